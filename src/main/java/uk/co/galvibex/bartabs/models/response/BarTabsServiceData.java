/*
 * Parsed from a location's service data, then read through helpers that turn the raw values into
 * ClassMoney and fill in defaults. isAuth and authLimits serve auth tabs, and trustAmount serves
 * trust tabs. tipOptions always returns options, even when the data carried none.
 */
package uk.co.galvibex.bartabs.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.services.models.local.BaseServiceData;
import uk.co.galvibex.core.tip.models.TipOptions;

/**
 * Bar-tab service data of a location: the tab type, the limits a user may pre-authorise (auth
 * tabs), the amount the venue trusts a group with (trust tabs) and the tip options.
 */
public class BarTabsServiceData extends BaseServiceData {

    public static final String SERVICE_ID = "bar_tabs";

    /**
     * Must be non-null before isAuth, authLimits or trustAmount is called, because each of them
     * dereferences it directly.
     */
    @SerializedName("barTabs")
    private BarTabsInfo mBarTabsInfo;

    @SerializedName("tipOptions")
    private TipOptions mTipOptions;

    public BarTabsServiceData() {
    }

    public BarTabsServiceData(BarTabsInfo barTabsInfo, TipOptions tipOptions) {
        mBarTabsInfo = barTabsInfo;
        mTipOptions = tipOptions;
    }

    public boolean isAuth() {
        return Tab.TYPE_AUTH.equals(mBarTabsInfo.tabType());
    }

    /**
     * A new list on every call; callers sort it in place.
     */
    public List<ClassMoney> authLimits() {
        List<ClassMoney> limits = new ArrayList<>();
        // A missing list gives an empty result, never null. For example, [10.0, 20.0] gives two
        // ClassMoney values in the same order.
        if (mBarTabsInfo.authLimits() != null) {
            for (Double limit : mBarTabsInfo.authLimits()) {
                limits.add(new ClassMoney(limit));
            }
        }
        return limits;
    }

    public ClassMoney trustAmount() {
        // An absent value or a JSON null gives a default ClassMoney. Otherwise getAsDouble reads
        // both 50 and "50" as 50.0.
        if (mBarTabsInfo.trustAmount() == null || mBarTabsInfo.trustAmount().isJsonNull()) {
            return new ClassMoney();
        }
        return new ClassMoney(mBarTabsInfo.trustAmount().getAsDouble());
    }

    public TipOptions tipOptions() {
        // Falls back to the default options when the data has none.
        return mTipOptions != null ? mTipOptions : TipOptions.createDefaultTipOptions();
    }
}
