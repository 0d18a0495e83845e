/*
 * Holds a user's money figures as plain doubles, read through the AutoValue_TabUserValues Gson
 * adapter. The three getters wrap the to-pay figures in ClassMoney for display and build a new
 * ClassMoney on every call.
 */
package uk.co.galvibex.bartabs.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import uk.co.galvibex.core.classes.ClassMoney;

/**
 * A user's money figures on the tab, in pounds.
 */
public abstract class TabUserValues {

    public static TypeAdapter<TabUserValues> typeAdapter(Gson gson) {
        return new AutoValue_TabUserValues.GsonTypeAdapter(gson);
    }

    public abstract Double toPayExcludingTip();

    public abstract Double toPayTip();

    public abstract Double toPayService();

    public abstract Double spentExcludingTip();

    public abstract Double spentService();

    public abstract Double spentTip();

    public abstract Double authed();

    public abstract Double remaining();

    /**
     * The wrapper is built from the raw double each time, so two calls return separate ClassMoney
     * objects with equal amounts.
     */
    public ClassMoney getToPayExcludingTip() {
        return new ClassMoney(toPayExcludingTip());
    }

    public ClassMoney getToPayService() {
        return new ClassMoney(toPayService());
    }

    public ClassMoney getToPayTip() {
        return new ClassMoney(toPayTip());
    }
}
