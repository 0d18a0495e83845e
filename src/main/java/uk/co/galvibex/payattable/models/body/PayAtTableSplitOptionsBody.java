/*
 * Describes how a payment divides the bill, written by Gson. Each factory fills only its own
 * type's fields and leaves the rest null: unsplit has none, equal has splitBetween and payFor, and
 * items has the item list.
 */
package uk.co.galvibex.payattable.models.body;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.List;

import uk.co.galvibex.core.bill.models.Bill;

/**
 * How a payment splits the bill: its type ("equal", "items" or "unsplit") and the shares paid.
 */
public abstract class PayAtTableSplitOptionsBody {

    public abstract String type();

    /**
     * The total number of shares in an equal split. payFor is how many of them this payment
     * covers, for example 4 and 2 for two seats out of four.
     */
    @Nullable
    public abstract Integer splitBetween();

    @Nullable
    public abstract Integer payFor();

    @Nullable
    public abstract List<PayAtTableSplitItemBody> items();

    public static PayAtTableSplitOptionsBody createUnsplit() {
        // Type names come from Bill.SPLIT_TYPE, the same enum PayAtTableBill uses to read the
        // bill's split type back.
        return new AutoValue_PayAtTableSplitOptionsBody(Bill.SPLIT_TYPE.UNSPLIT.getName(), null, null, null);
    }

    public static PayAtTableSplitOptionsBody createEqual(Integer splitBetween, Integer payFor) {
        return new AutoValue_PayAtTableSplitOptionsBody(Bill.SPLIT_TYPE.EQUAL.getName(), splitBetween, payFor, null);
    }

    public static PayAtTableSplitOptionsBody createItems(List<PayAtTableSplitItemBody> items) {
        return new AutoValue_PayAtTableSplitOptionsBody(Bill.SPLIT_TYPE.SPLIT_ITEM.getName(), null, null, items);
    }

    public static TypeAdapter<PayAtTableSplitOptionsBody> typeAdapter(Gson gson) {
        return new AutoValue_PayAtTableSplitOptionsBody.GsonTypeAdapter(gson);
    }
}
