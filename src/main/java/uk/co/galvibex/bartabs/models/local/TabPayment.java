/*
 * Groups the three money amounts of one payment with a cash-tip flag. BarTabsPaymentBody converts
 * each amount to pennies.
 */
package uk.co.galvibex.bartabs.models.local;

import uk.co.galvibex.core.classes.ClassMoney;

/**
 * Amounts of one tab payment: the amount without tip, the tip and the service charge.
 */
public abstract class TabPayment {

    /**
     * The flag comes last here, although the constructor takes it first. Keep the argument order
     * in mind when calling either one.
     */
    public static TabPayment create(ClassMoney amount, ClassMoney tip, ClassMoney service, Boolean hasCashTip) {
        return new AutoValue_TabPayment(hasCashTip, amount, tip, service);
    }

    public abstract Boolean hasCashTip();

    public abstract ClassMoney amount();

    public abstract ClassMoney tip();

    public abstract ClassMoney service();
}
