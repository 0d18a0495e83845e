/*
 * Holds the full state of a bill tab as one value: its identifiers and secret, name, the
 * remaining, spent and total amounts, the linked Bill, creation, closing and update values with
 * their users, the tab users and rounds, a revision, preauth details, increase data, an optional
 * ad and rating message, the tab type and two flags. The constructor fixes which of these may be
 * null, and equals, hashCode and toString follow from that split. Nested Bill, Preauth, TabAd,
 * Round and TabUserResponse values are compared through their own equals and hashCode. All four
 * methods work over the properties in constructor parameter order, not in the declaration order of
 * the fields.
 */
package uk.co.galvibex.bartabs.models.response;

import androidx.annotation.Nullable;

import java.util.List;

import uk.co.galvibex.core.bill.models.Bill;

public abstract class $AutoValue_Tab extends Tab {
    /**
     * The constructor accepts null for ad, closed, closedUserId, increaseAmount, increaseUserId
     * and updated as well as rateTabMessage, so code reading these fields must allow for null.
     */
    private final TabAd ad;
    /**
     * Required. Two tabs are equal only if their bills are equal by Bill.equals, and the bill's
     * hash feeds into the tab's.
     */
    private final Bill bill;
    private final Integer billTabId;
    private final Long closed;
    private final Integer closedUserId;
    private final Long created;
    private final Integer createdUserId;
    private final Double increaseAmount;
    private final Integer increaseUserId;
    private final String name;
    private final Preauth preauth;
    @Nullable
    private final String rateTabMessage;
    private final Double remaining;
    private final Integer revision;
    /**
     * Each round is a Round value, so a Tab's equality and hashing take in every round's ids,
     * lists and amounts.
     */
    private final List<Round> rounds;
    private final String secret;
    private final Double spent;
    private final String tabType;
    private final Double total;
    private final Long updated;
    /**
     * The list reference passed to the constructor is stored and returned as given.
     */
    private final List<TabUserResponse> users;
    /**
     * Required, like increaseEnabled; the caller must supply both flags as non-null.
     */
    private final Boolean preSettleUserId;
    private final Boolean increaseEnabled;

    /**
     * Null checks run in parameter order, so the first missing required value names the exception;
     * for example, "Null secret" when secret and name are both null. Nullable parameters are
     * assigned between the checks without being tested.
     */
    public $AutoValue_Tab(Integer billTabId, String secret, String name, Double remaining, Double spent, Double total, Bill bill, Long created, @Nullable Long closed, @Nullable Long updated, Integer createdUserId, @Nullable Integer closedUserId, List<TabUserResponse> users, List<Round> rounds, Integer revision, Preauth preauth, @Nullable Integer increaseUserId, @Nullable Double increaseAmount, @Nullable TabAd ad, @Nullable String rateTabMessage, String tabType, Boolean preSettleUserId, Boolean increaseEnabled) {
        if (billTabId == null) {
            throw new NullPointerException("Null billTabId");
        }
        this.billTabId = billTabId;
        if (secret == null) {
            throw new NullPointerException("Null secret");
        }
        this.secret = secret;
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        if (remaining == null) {
            throw new NullPointerException("Null remaining");
        }
        this.remaining = remaining;
        if (spent == null) {
            throw new NullPointerException("Null spent");
        }
        this.spent = spent;
        if (total == null) {
            throw new NullPointerException("Null total");
        }
        this.total = total;
        if (bill == null) {
            throw new NullPointerException("Null bill");
        }
        this.bill = bill;
        if (created == null) {
            throw new NullPointerException("Null created");
        }
        this.created = created;
        // closed and updated may be null, unlike created, so their accessors and equals must
        // handle null.
        this.closed = closed;
        this.updated = updated;
        if (createdUserId == null) {
            throw new NullPointerException("Null createdUserId");
        }
        this.createdUserId = createdUserId;
        this.closedUserId = closedUserId;
        if (users == null) {
            throw new NullPointerException("Null users");
        }
        this.users = users;
        if (rounds == null) {
            throw new NullPointerException("Null rounds");
        }
        this.rounds = rounds;
        if (revision == null) {
            throw new NullPointerException("Null revision");
        }
        this.revision = revision;
        if (preauth == null) {
            throw new NullPointerException("Null preauth");
        }
        this.preauth = preauth;
        this.increaseUserId = increaseUserId;
        this.increaseAmount = increaseAmount;
        this.ad = ad;
        this.rateTabMessage = rateTabMessage;
        if (tabType == null) {
            throw new NullPointerException("Null tabType");
        }
        this.tabType = tabType;
        if (preSettleUserId == null) {
            throw new NullPointerException("Null preSettleUserId");
        }
        this.preSettleUserId = preSettleUserId;
        // The last check is written the other way round but has the same effect. The final field
        // is assigned on the normal return path, and the throw path leaves the object
        // unconstructed.
        if (increaseEnabled != null) {
            this.increaseEnabled = increaseEnabled;
            return;
        }
        throw new NullPointerException("Null increaseEnabled");
    }

    @Override
    @Nullable
    public TabAd ad() {
        return this.ad;
    }

    @Override
    public Bill bill() {
        return this.bill;
    }

    @Override
    public Integer billTabId() {
        return this.billTabId;
    }

    /**
     * Null when no closed value was passed to the constructor.
     */
    @Override
    @Nullable
    public Long closed() {
        return this.closed;
    }

    @Override
    @Nullable
    public Integer closedUserId() {
        return this.closedUserId;
    }

    @Override
    public Long created() {
        return this.created;
    }

    @Override
    public Integer createdUserId() {
        return this.createdUserId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Tab)) {
            return false;
        }
        Tab that = (Tab) o;
        // Required properties use equals directly. Each nullable one goes through a null-aware
        // test, so two nulls match and a null never matches a value. Doubles compare by
        // Double.equals, so 0.0 and -0.0 differ. The && chain stops at the first mismatch.
        return this.billTabId.equals(that.billTabId()) && this.secret.equals(that.secret()) && this.name.equals(that.name())
                && this.remaining.equals(that.remaining()) && this.spent.equals(that.spent()) && this.total.equals(that.total())
                && this.bill.equals(that.bill()) && this.created.equals(that.created())
                && (this.closed == null ? that.closed() == null : this.closed.equals(that.closed()))
                && (this.updated == null ? that.updated() == null : this.updated.equals(that.updated()))
                && this.createdUserId.equals(that.createdUserId())
                && (this.closedUserId == null ? that.closedUserId() == null : this.closedUserId.equals(that.closedUserId()))
                && this.users.equals(that.users()) && this.rounds.equals(that.rounds())
                && this.revision.equals(that.revision()) && this.preauth.equals(that.preauth())
                && (this.increaseUserId == null ? that.increaseUserId() == null : this.increaseUserId.equals(that.increaseUserId()))
                && (this.increaseAmount == null ? that.increaseAmount() == null : this.increaseAmount.equals(that.increaseAmount()))
                && (this.ad == null ? that.ad() == null : this.ad.equals(that.ad()))
                && (this.rateTabMessage == null ? that.rateTabMessage() == null : this.rateTabMessage.equals(that.rateTabMessage()))
                && this.tabType.equals(that.tabType()) && this.preSettleUserId.equals(that.preSettleUserId())
                && this.increaseEnabled.equals(that.increaseEnabled());
    }

    @Override
    public int hashCode() {
        int i = 0;
        // Each step XORs a property's hash into the running value and multiplies by 1000003 with
        // int wraparound. A null nullable property contributes 0, which mirrors equals.
        int hashCode = (((((((((((((((1000003 * (this.billTabId.hashCode() ^ 1000003)) ^ this.secret.hashCode()) * 1000003) ^ this.name.hashCode()) * 1000003) ^ this.remaining.hashCode()) * 1000003) ^ this.spent.hashCode()) * 1000003) ^ this.total.hashCode()) * 1000003) ^ this.bill.hashCode()) * 1000003) ^ this.created.hashCode()) * 1000003) ^ (this.closed == null ? 0 : this.closed.hashCode());
        int hashCode2 = (hashCode * 1000003) ^ (this.updated == null ? 0 : this.updated.hashCode());
        // Continues the same fold from createdUserId through preauth, leaving the running value
        // already multiplied and ready for increaseUserId.
        int hashCode3 = ((((((((((((hashCode2 * 1000003) ^ this.createdUserId.hashCode()) * 1000003) ^ (this.closedUserId == null ? 0 : this.closedUserId.hashCode())) * 1000003) ^ this.users.hashCode()) * 1000003) ^ this.rounds.hashCode()) * 1000003) ^ this.revision.hashCode()) * 1000003) ^ this.preauth.hashCode()) * 1000003;
        int hashCode4 = (hashCode3 ^ (this.increaseUserId == null ? 0 : this.increaseUserId.hashCode())) * 1000003;
        int hashCode5 = (hashCode4 ^ (this.increaseAmount == null ? 0 : this.increaseAmount.hashCode())) * 1000003;
        int hashCode6 = (hashCode5 ^ (this.ad == null ? 0 : this.ad.hashCode())) * 1000003;
        int hashCode7 = (hashCode6 ^ (this.rateTabMessage == null ? 0 : this.rateTabMessage.hashCode())) * 1000003;
        // Folds in tabType and preSettleUserId, then multiplies the result once more before
        // increaseEnabled is XORed in last.
        int hashCode8 = ((hashCode7 ^ this.tabType.hashCode()) * 1000003) ^ this.preSettleUserId.hashCode();
        int i2 = hashCode8 * 1000003;
        if (this.increaseEnabled != null) {
            i = this.increaseEnabled.hashCode();
        }
        return i2 ^ i;
    }

    @Override
    @Nullable
    public Double increaseAmount() {
        return this.increaseAmount;
    }

    @Override
    public Boolean increaseEnabled() {
        return this.increaseEnabled;
    }

    @Override
    @Nullable
    public Integer increaseUserId() {
        return this.increaseUserId;
    }

    @Override
    public String name() {
        return this.name;
    }

    @Override
    public Boolean preSettleUserId() {
        return this.preSettleUserId;
    }

    @Override
    public Preauth preauth() {
        return this.preauth;
    }

    @Override
    @Nullable
    public String rateTabMessage() {
        return this.rateTabMessage;
    }

    @Override
    public Double remaining() {
        return this.remaining;
    }

    @Override
    public Integer revision() {
        return this.revision;
    }

    @Override
    public List<Round> rounds() {
        return this.rounds;
    }

    @Override
    public String secret() {
        return this.secret;
    }

    @Override
    public Double spent() {
        return this.spent;
    }

    @Override
    public String tabType() {
        return this.tabType;
    }

    /**
     * Prints every property in constructor order. Nested objects use their own toString, and null
     * values appear as null.
     */
    @Override
    public String toString() {
        return "Tab{billTabId=" + this.billTabId + ", secret=" + this.secret + ", name=" + this.name + ", remaining=" + this.remaining + ", spent=" + this.spent + ", total=" + this.total + ", bill=" + this.bill + ", created=" + this.created + ", closed=" + this.closed + ", updated=" + this.updated + ", createdUserId=" + this.createdUserId + ", closedUserId=" + this.closedUserId + ", users=" + this.users + ", rounds=" + this.rounds + ", revision=" + this.revision + ", preauth=" + this.preauth + ", increaseUserId=" + this.increaseUserId + ", increaseAmount=" + this.increaseAmount + ", ad=" + this.ad + ", rateTabMessage=" + this.rateTabMessage + ", tabType=" + this.tabType + ", preSettleUserId=" + this.preSettleUserId + ", increaseEnabled=" + this.increaseEnabled + "}";
    }

    @Override
    public Double total() {
        return this.total;
    }

    @Override
    @Nullable
    public Long updated() {
        return this.updated;
    }

    @Override
    public List<TabUserResponse> users() {
        return this.users;
    }
}
