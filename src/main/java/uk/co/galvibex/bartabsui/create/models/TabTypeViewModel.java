/*
 * Holds what the create-tab screen needs to lay out either tab type. setupTabType reads
 * getAuthAmounts only when the type is "auth" and reads getTrustAmount otherwise, so only the
 * field for the shown type is used.
 */
package uk.co.galvibex.bartabsui.create.models;

import java.util.List;

import uk.co.galvibex.core.classes.ClassMoney;

/**
 * Auth tab (the limits to choose from, highest first) or trust tab (the amount the venue trusts).
 */
public class TabTypeViewModel {
    private final String mTabType;
    private final List<ClassMoney> mAuthAmounts;
    private final ClassMoney mTrustAmount;

    public TabTypeViewModel(String tabType, List<ClassMoney> authAmounts, ClassMoney trustAmount) {
        mTabType = tabType;
        mAuthAmounts = authAmounts;
        mTrustAmount = trustAmount;
    }

    public String getTabType() {
        return mTabType;
    }

    public List<ClassMoney> getAuthAmounts() {
        return mAuthAmounts;
    }

    public ClassMoney getTrustAmount() {
        return mTrustAmount;
    }
}
