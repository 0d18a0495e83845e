/*
 * A mutable request body built by chaining its with-methods. Each with-method sets one field and
 * returns the same instance.
 */
package uk.co.galvibex.payattable.models.body;

/**
 * Asks the server to change how the bill is split ("items" or "equal", with the guest count).
 */
public class SplitTypeBody {

    private String splitType;
    /**
     * Stays null unless withConfirmedGuests is called, so a body that only changes the split type
     * can leave it unset.
     */
    private Integer confirmedGuests;

    public SplitTypeBody withSplitType(String splitType) {
        this.splitType = splitType;
        return this;
    }

    public SplitTypeBody withConfirmedGuests(int confirmedGuests) {
        this.confirmedGuests = confirmedGuests;
        return this;
    }

    public String getSplitType() {
        return splitType;
    }

    public Integer getConfirmedGuests() {
        return confirmedGuests;
    }
}
