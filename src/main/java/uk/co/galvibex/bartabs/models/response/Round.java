/*
 * One round, parsed through the Gson adapter. It records who created it and when, the tab users
 * and bill items in it, any voided items, and its total, each and service figures.
 */
package uk.co.galvibex.bartabs.models.response;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.List;

/**
 * One round of drinks on the tab.
 */
public abstract class Round {

    public static TypeAdapter<Round> typeAdapter(Gson gson) {
        return new AutoValue_Round.GsonTypeAdapter(gson);
    }

    public abstract Integer billTabRoundId();

    public abstract Integer round();

    public abstract Long created();

    public abstract Integer createdUserId();

    public abstract List<Integer> billTabUsers();

    public abstract List<Integer> billItems();

    public abstract List<Integer> voidedItems();

    public abstract Double total();

    public abstract Double each();

    public abstract Double service();

    /**
     * Null when no staff id was sent.
     */
    @Nullable
    public abstract Integer staffId();
}
