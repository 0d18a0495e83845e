/*
 * Builds the tip slider's stops in order and picks the one matching the user's current tip,
 * defaulting to the first.
 */
package uk.co.galvibex.bartabsui.models;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.bartabs.R;
import uk.co.galvibex.bartabs.models.body.AddTipBody;
import uk.co.galvibex.bartabs.models.local.TabUser;
import uk.co.galvibex.core.core.DataManagerConstants;
import uk.co.galvibex.core.tip.models.TipOptions;

/**
 * The tip slider: no tip, each percentage the venue offers, then a cash tip at the bar. The index
 * is the user's current choice.
 */
public abstract class TipOptionsViewModel {

    public static TipOptionsViewModel create(TabUser user, TipOptions tipOptions) {
        List<TipSelectionViewModel> options = new ArrayList<>();
        DecimalFormat percent = new DecimalFormat("0.##");
        // No tip is always the first stop, index 0, which is also the default choice.
        options.add(new TipSelectionViewModel("0%", AddTipBody.create(0.0, Boolean.FALSE)));
        int index = 0;
        for (Double amount : tipOptions.tipAmounts()) {
            // Null and zero amounts are skipped because no tip is already offered.
            if (amount == null || amount == 0) {
                continue;
            }
            // Labels drop trailing zeros, so 10.0 shows as "10%" and 12.5 as "12.5%".
            options.add(new TipSelectionViewModel(percent.format(amount) + "%", AddTipBody.create(amount, Boolean.FALSE)));
            // A percentage stop is chosen only when the tip equals it exactly and is not a cash
            // tip. For example, amounts 10, 0 and 15 with a tip of 15 give the stops 0%, 10%, 15%,
            // cash and index 2.
            if (user.tip() != null && user.tip().equals(amount) && !Boolean.TRUE.equals(user.cashTip())) {
                index = options.size() - 1;
            }
        }
        options.add(new TipSelectionViewModel(DataManagerConstants.getString(R.string.fp_bartabs_cash_tip),
                AddTipBody.create(0.0, Boolean.TRUE)));
        // A cash tip overrides any percentage match and selects the last stop.
        if (Boolean.TRUE.equals(user.cashTip())) {
            index = options.size() - 1;
        }
        return new AutoValue_TipOptionsViewModel(options, index);
    }

    public abstract List<TipSelectionViewModel> tipOptions();

    public abstract Integer index();
}
