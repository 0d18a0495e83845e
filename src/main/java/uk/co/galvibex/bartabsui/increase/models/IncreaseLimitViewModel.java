/*
 * Turns a tab, a tab user and service data into the increase-limit view model. create always sets
 * the four identifiers and then branches on whether the tab is an auth tab. For an auth tab, it
 * sets either a fixed limit, when the user's state is "increase", or a sorted list of limits to
 * choose from. For any other tab, it sets the payment breakdown instead. Fields belonging to the
 * branch not taken stay null. builder() gives an empty Builder for callers that set the fields
 * themselves.
 */
package uk.co.galvibex.bartabsui.increase.models;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import uk.co.galvibex.bartabs.models.local.TabUser;
import uk.co.galvibex.bartabs.models.response.BarTabsServiceData;
import uk.co.galvibex.bartabs.models.response.Tab;
import uk.co.galvibex.bartabs.models.response.TabUserValues;
import uk.co.galvibex.core.classes.ClassMoney;

public abstract class IncreaseLimitViewModel {
    public static IncreaseLimitViewModel create(
            Tab tab,
            TabUser tabUser,
            BarTabsServiceData barTabsServiceData,
            Boolean useBarclayColours) {
        Builder builder = new AutoValue_IncreaseLimitViewModel.Builder();
        // Walks bill, table and location in one chain, so a null at any step throws
        // NullPointerException.
        builder.setLocationId(tab.bill().table().getLocation().getId());
        builder.setTabId(tab.billTabId());
        builder.setUserId(tabUser.userId());
        builder.setIsBarclay(useBarclayColours);

        if (tab.isAuth()) {
            builder.setIsAuth(true);

            // The match is exact and case-sensitive. A null state throws, because equals is called
            // on it.
            if (tabUser.state().equals("increase")) {
                builder.setAllowChooseLimit(false);
                // A fixed limit means the user is not offered a choice, so increaseLimits stays
                // null.
                builder.setLimit(new ClassMoney(tab.increaseAmount().doubleValue()));
            } else {
                builder.setAllowChooseLimit(true);

                List<ClassMoney> authLimits = barTabsServiceData.authLimits();
                // Sorts in place the list object returned by authLimits(), then stores that same
                // object. The order is ascending by pennies, so amounts of 500, 200 and 1000
                // become 200, 500, 1000; the sort is stable, so equal amounts keep their order.
                Collections.sort(authLimits, (prev, curr) -> prev.getPriceAsPennie() - curr.getPriceAsPennie());
                builder.setIncreaseLimits(authLimits);
            }
        } else {
            builder.setIsAuth(false);

            TabUserValues tabUserValue = tabUser.values();
            builder.setPayWithoutTip(tabUserValue.getToPayExcludingTip());
            builder.setTotalToPay(tabUser.getSpentWithTipAmount());
            // Derived from the same service amount that is stored on the next line: true exactly
            // when that amount is nonzero.
            builder.setHasServiceCharge(tabUserValue.getToPayService().isNotZero());
            builder.setServiceChargeToPay(tabUserValue.getToPayService());
            builder.setTipPercent(tabUser.tip());
            builder.setTipToPay(tabUserValue.getToPayTip());
        }

        // isAuth is set on both branches and the identifiers before them, so build() only throws
        // if one of the source getters returned null.
        return builder.build();
    }

    /**
     * Returns a Builder with every field null, so all five required fields must be set before
     * build().
     */
    public static Builder builder() {
        return new AutoValue_IncreaseLimitViewModel.Builder();
    }

    public abstract Boolean isAuth();
    @Nullable
    public abstract Boolean allowChooseLimit();
    @Nullable
    public abstract ClassMoney limit();
    @Nullable
    public abstract List<ClassMoney> increaseLimits();
    @Nullable
    public abstract ClassMoney payWithoutTip();
    @Nullable
    public abstract ClassMoney totalToPay();
    @Nullable
    public abstract ClassMoney serviceChargeToPay();
    @Nullable
    public abstract Boolean hasServiceCharge();
    @Nullable
    public abstract Double tipPercent();
    @Nullable
    public abstract ClassMoney tipToPay();
    public abstract Integer locationId();
    public abstract Integer tabId();
    public abstract Integer userId();
    public abstract Boolean isBarclay();

    /**
     * Each setter returns the Builder so that calls can be chained.
     */
    public abstract static class Builder {
        public abstract IncreaseLimitViewModel build();
        public abstract Builder setIsAuth(Boolean isAuth);
        public abstract Builder setAllowChooseLimit(Boolean allowChooseLimit);
        public abstract Builder setLimit(ClassMoney limit);
        public abstract Builder setIncreaseLimits(List<ClassMoney> increaseLimits);
        public abstract Builder setPayWithoutTip(ClassMoney payWithoutTip);
        public abstract Builder setTotalToPay(ClassMoney totalToPay);
        public abstract Builder setServiceChargeToPay(ClassMoney serviceChargeToPay);
        public abstract Builder setHasServiceCharge(Boolean hasServiceCharge);
        public abstract Builder setTipPercent(Double tipPercent);
        public abstract Builder setTipToPay(ClassMoney tipToPay);
        public abstract Builder setLocationId(Integer locationId);
        public abstract Builder setTabId(Integer tabId);
        public abstract Builder setUserId(Integer userId);
        public abstract Builder setIsBarclay(Boolean isBarclay);
    }
}
