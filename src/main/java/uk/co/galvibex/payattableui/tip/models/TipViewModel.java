/*
 * AutoValue model for the tip page, built by create from the user's payment, the venue's tip
 * percentages and its service-charge settings. Each percentage becomes an option labelled with the
 * percent, whose amount is that share of the payment. A cash option with an empty amount follows.
 * The service-charge fields are copied, with null flags read as false and a null message as empty.
 * The first option is the default.
 */
package uk.co.galvibex.payattableui.tip.models;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.classes.ClassTip;
import uk.co.galvibex.core.classes.ClassTipOption;
import uk.co.galvibex.core.tip.models.TipOptions;
import uk.co.galvibex.payattable.models.local.PayAtTablePayment;
import uk.co.galvibex.payattable.models.local.ServiceChargeOptions;

/**
 * What the tip page offers: one option per tip percentage of the venue, worked out on this user's
 * payment, then a "cash" option.
 */
public abstract class TipViewModel {

    /**
     * Tip types of ClassTip: a percentage of the payment, and a tip left in cash.
     */
    public static final int TIP_TYPE_PERCENTAGE = 0;
    public static final int TIP_TYPE_CASH = 3;

    public abstract Boolean hasServiceCharge();

    public abstract Double serviceChargePercent();

    public abstract String serviceChargeMsg();

    public abstract Boolean allowExtraTip();

    public abstract List<ClassTipOption> tipOptions();

    public abstract Integer defaultIndex();

    public static TipViewModel create(PayAtTablePayment payment, TipOptions tipOptions, String cashTipLabel,
                                      ServiceChargeOptions serviceChargeOptions) {
        List<ClassTipOption> options = new ArrayList<>();
        // Works in pennies, so the percentage is applied to a whole-number amount.
        long amount = payment.getAmount().getPriceAsPennie();
        for (Double percent : tipOptions.tipAmounts()) {
            // Rounds to whole pennies, then divides back to major units. For example, 2,350
            // pennies at 12.5% is 293.75, which rounds to 294 and gives 2.94.
            ClassMoney tip = new ClassMoney(Math.round(amount * percent / 100.0) / 100.0);
            // Going through BigDecimal of the string form drops trailing zeros without scientific
            // notation: 10.0 gives "10%" and 12.5 gives "12.5%".
            options.add(new ClassTipOption(new BigDecimal(String.valueOf(percent)).stripTrailingZeros().toPlainString() + "%",
                    tip.getPriceAsStringCurrency(), percent, new ClassTip(tip, TIP_TYPE_PERCENTAGE)));
        }
        // The cash option uses its label as both name and amount text, with percent 0 and an empty
        // money amount.
        options.add(new ClassTipOption(cashTipLabel, cashTipLabel, 0.0, new ClassTip(new ClassMoney(), TIP_TYPE_CASH)));
        // Boolean.TRUE.equals reads null as false. serviceChargePercent is passed through as it
        // is.
        boolean hasServiceCharge = Boolean.TRUE.equals(serviceChargeOptions.hasServiceCharge());
        String message = serviceChargeOptions.serviceChargeMessage() == null ? "" : serviceChargeOptions.serviceChargeMessage();
        // The default index 0 is the first percentage, or the cash option when the venue has no
        // percentages.
        return new AutoValue_TipViewModel(hasServiceCharge, serviceChargeOptions.serviceChargePercent(), message,
                Boolean.TRUE.equals(serviceChargeOptions.allowExtraTip()), options, 0);
    }
}
