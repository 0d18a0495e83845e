/*
 * An immutable value saying whether a given user is choosing a split. getNoSplitting pairs false
 * with a user id of -1.
 */
package uk.co.galvibex.payattable.models.local;

/**
 * "User X is (not) choosing how to split the bill", as sent between the diners of a bill.
 */
public abstract class PayAtTableSplittingEvent {

    public abstract boolean isSplitting();

    public abstract Integer userId();

    public static PayAtTableSplittingEvent create(boolean isSplitting, Integer userId) {
        return new AutoValue_PayAtTableSplittingEvent(isSplitting, userId);
    }

    public static PayAtTableSplittingEvent getNoSplitting() {
        return create(false, -1);
    }
}
