/*
 * Carries one claimed item of a split-by-item payment, written by Gson.
 */
package uk.co.galvibex.payattable.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * One bill item of a split-by-item payment: paid for payFor shares out of splitBetween.
 */
public abstract class PayAtTableSplitItemBody {

    public abstract Integer billItemId();

    /**
     * createPayPartially sets this to the number of users who claimed the item, at least 1, and
     * sets payFor to 1. An item with two claimants is sent as splitBetween 2, payFor 1.
     */
    public abstract Integer splitBetween();

    public abstract Integer payFor();

    public static PayAtTableSplitItemBody create(Integer billItemId, Integer splitBetween, Integer payFor) {
        return new AutoValue_PayAtTableSplitItemBody(billItemId, splitBetween, payFor);
    }

    public static TypeAdapter<PayAtTableSplitItemBody> typeAdapter(Gson gson) {
        return new AutoValue_PayAtTableSplitItemBody.GsonTypeAdapter(gson);
    }
}
