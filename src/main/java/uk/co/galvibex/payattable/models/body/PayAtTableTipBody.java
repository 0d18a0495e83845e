/*
 * Holds the tip sent with a payment. PayAtTablePayment.create charges the amount only when cashTip
 * is false.
 */
package uk.co.galvibex.payattable.models.body;

import uk.co.galvibex.core.classes.ClassMoney;

/**
 * The tip chosen on the tip page: an amount, or a tip left in cash (nothing is charged for it).
 */
public abstract class PayAtTableTipBody {

    public abstract ClassMoney amount();

    public abstract Boolean cashTip();

    public static PayAtTableTipBody create(ClassMoney amount) {
        return new AutoValue_PayAtTableTipBody(amount, false);
    }

    public static PayAtTableTipBody createCash() {
        // A cash tip and an empty tip both carry a zero amount; only the cashTip flag tells them
        // apart.
        return new AutoValue_PayAtTableTipBody(new ClassMoney(), true);
    }

    public static PayAtTableTipBody createEmpty() {
        return new AutoValue_PayAtTableTipBody(new ClassMoney(), false);
    }
}
