/*
 * Builds the settle screen's figures from the tab and the current tab user through an AutoValue
 * builder whose every property is nullable.
 */
package uk.co.galvibex.bartabsui.settle.models;

import androidx.annotation.Nullable;

import uk.co.galvibex.bartabs.models.local.TabUser;
import uk.co.galvibex.bartabs.models.response.Tab;
import uk.co.galvibex.bartabs.models.response.TabUserValues;
import uk.co.galvibex.core.classes.ClassMoney;

/**
 * What settling the tab pays: the user's share without tip, the service charge and the tip.
 */
public abstract class SettleViewModel {

    /**
     * Takes the three amounts as money from the user's values and adds their raw numbers for the
     * total; for example 20.00 without tip, 2.00 service and 3.00 tip give a total of 25.00.
     */
    public static SettleViewModel create(Tab tab, TabUser tabUser) {
        TabUserValues values = tabUser.values();
        ClassMoney payWithoutTip = values.getToPayExcludingTip();
        ClassMoney service = values.getToPayService();
        ClassMoney tip = values.getToPayTip();
        // A null tip percent on the user becomes 0.0, and the service charge flag is true only
        // when the service amount is not zero.
        return builder()
                .setLocationId(tab.bill().table().getLocation().getId())
                .setPayWithoutTip(payWithoutTip)
                .setServiceChargeToPay(service)
                .setTipToPay(tip)
                .setTotalToPay(new ClassMoney(values.toPayExcludingTip() + values.toPayService() + values.toPayTip()))
                .setCurrentTipPercent(tabUser.tip() != null ? tabUser.tip() : 0.0)
                .setHasServiceCharge(service.isNotZero())
                .setTabId(tab.billTabId())
                .setUserId(tabUser.userId())
                .build();
    }

    public static Builder builder() {
        return new AutoValue_SettleViewModel.Builder();
    }

    @Nullable
    public abstract Integer locationId();

    @Nullable
    public abstract ClassMoney payWithoutTip();

    @Nullable
    public abstract ClassMoney serviceChargeToPay();

    @Nullable
    public abstract ClassMoney totalToPay();

    @Nullable
    public abstract Double currentTipPercent();

    @Nullable
    public abstract Boolean hasServiceCharge();

    @Nullable
    public abstract ClassMoney tipToPay();

    @Nullable
    public abstract Integer tabId();

    @Nullable
    public abstract Integer userId();

    /**
     * Each setter returns the builder so calls chain, as create does; the generated class supplies
     * the bodies.
     */
    public abstract static class Builder {
        public abstract Builder setLocationId(Integer locationId);

        public abstract Builder setPayWithoutTip(ClassMoney payWithoutTip);

        public abstract Builder setServiceChargeToPay(ClassMoney serviceChargeToPay);

        public abstract Builder setTotalToPay(ClassMoney totalToPay);

        public abstract Builder setCurrentTipPercent(Double currentTipPercent);

        public abstract Builder setHasServiceCharge(Boolean hasServiceCharge);

        public abstract Builder setTipToPay(ClassMoney tipToPay);

        public abstract Builder setTabId(Integer tabId);

        public abstract Builder setUserId(Integer userId);

        public abstract SettleViewModel build();
    }
}
