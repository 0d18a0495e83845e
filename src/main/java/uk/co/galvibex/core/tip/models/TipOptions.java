/*
 * Gson-mapped list of tip percentages, with a default set and null-safe access.
 */
package uk.co.galvibex.core.tip.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tips a location offers, as percentages of the amount paid.
 */
public class TipOptions {

    /**
     * A fixed-size list; createDefaultTipOptions copies it so each caller gets a list it can
     * change.
     */
    private static final List<Double> DEFAULT_TIP_AMOUNTS = Arrays.asList(0.0, 10.0, 12.5, 15.0);

    @Expose
    private List<Double> tipAmounts;

    public TipOptions() {
    }

    public TipOptions(List<Double> tipAmounts) {
        this.tipAmounts = tipAmounts;
    }

    /**
     * The options used when the location sets none.
     */
    public static TipOptions createDefaultTipOptions() {
        return new TipOptions(new ArrayList<>(DEFAULT_TIP_AMOUNTS));
    }

    /**
     * @return the tip percentages, never null
     */
    public List<Double> tipAmounts() {
        // A list Gson left unset becomes an empty list on first read, so equals and hashCode never
        // see null.
        if (tipAmounts == null) {
            tipAmounts = new ArrayList<>();
        }
        return tipAmounts;
    }

    @Override
    public boolean equals(Object o) {
        // Element order matters, so the same percentages in another order are not equal.
        return o instanceof TipOptions && tipAmounts().equals(((TipOptions) o).tipAmounts());
    }

    @Override
    public int hashCode() {
        return tipAmounts().hashCode();
    }
}
