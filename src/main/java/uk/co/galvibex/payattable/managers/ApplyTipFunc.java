/*
 * Maps each PayAtTablePayment that passes through this RxJava Func1 to the result of its withTip
 * call, using the tip body fixed at construction.
 */
package uk.co.galvibex.payattable.managers;

import rx.functions.Func1;

import uk.co.galvibex.payattable.models.body.PayAtTableTipBody;
import uk.co.galvibex.payattable.models.local.PayAtTablePayment;

public final class ApplyTipFunc implements Func1 {
    public final PayAtTableTipBody tipBody;

    @Override
    public final Object call(Object obj) {
        return ((PayAtTablePayment) obj).withTip(this.tipBody);
    }

    public ApplyTipFunc(PayAtTableTipBody tipBody) {
        this.tipBody = tipBody;
    }
}
