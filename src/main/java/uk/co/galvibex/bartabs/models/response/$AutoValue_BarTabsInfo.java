/*
 * Holds a value made of a tab type name, an optional JSON trust amount and a list of authorisation
 * limits, and rejects null for the two required parts when it is built. The accessors return the
 * stored references. equals, hashCode and toString all work over the same three properties in the
 * order tabType, trustAmount, authLimits, so two instances with equal parts compare equal and hash
 * alike.
 */
package uk.co.galvibex.bartabs.models.response;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;

import java.util.List;

public abstract class $AutoValue_BarTabsInfo extends BarTabsInfo {
    private final String tabType;

    /**
     * Typed as any JSON element rather than a number, so it keeps whatever shape the response
     * held. A null value is stored as is and handled separately in equals and hashCode.
     */
    @Nullable
    private final JsonElement trustAmount;
    private final List<Double> authLimits;

    public $AutoValue_BarTabsInfo(String tabType, @Nullable JsonElement trustAmount, List<Double> authLimits) {
        if (tabType == null) {
            throw new NullPointerException("Null tabType");
        }
        this.tabType = tabType;
        this.trustAmount = trustAmount;
        if (authLimits == null) {
            throw new NullPointerException("Null authLimits");
        }
        this.authLimits = authLimits;
    }

    @Override
    public List<Double> authLimits() {
        return this.authLimits;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any BarTabsInfo, not only this class, and reads the other side through its
        // accessors.
        if (!(o instanceof BarTabsInfo)) {
            return false;
        }
        BarTabsInfo that = (BarTabsInfo) o;
        if (this.tabType.equals(that.tabType())) {
            JsonElement trustAmount = this.trustAmount;
            if ((trustAmount != null ? trustAmount.equals(that.trustAmount()) : that.trustAmount() == null)
                    && this.authLimits.equals(that.authLimits())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashCode = (1000003 * (this.tabType.hashCode() ^ 1000003)) ^ (this.trustAmount == null ? 0 : this.trustAmount.hashCode());
        return (hashCode * 1000003) ^ this.authLimits.hashCode();
    }

    @Override
    public String tabType() {
        return this.tabType;
    }

    @Override
    public String toString() {
        return "BarTabsInfo{tabType=" + this.tabType + ", trustAmount=" + this.trustAmount + ", authLimits=" + this.authLimits + "}";
    }

    @Override
    @Nullable
    public JsonElement trustAmount() {
        return this.trustAmount;
    }
}
