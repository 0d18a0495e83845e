/*
 * Holds one round of a bill tab: its ids, round number, creation value and creating user, the user
 * and item id lists, the voided item ids, the total, each and service amounts, and an optional
 * staff id. The constructor checks every property except staffId for null in parameter order and
 * throws NullPointerException naming the first missing one, so later methods can dereference those
 * fields without checks. equals, hashCode and toString walk the properties in that same parameter
 * order, not in the alphabetical order of the field declarations.
 */
package uk.co.galvibex.bartabs.models.response;

import androidx.annotation.Nullable;

import java.util.List;

public abstract class $AutoValue_Round extends Round {
    private final List<Integer> billItems;
    private final Integer billTabRoundId;
    private final List<Integer> billTabUsers;
    private final Long created;
    private final Integer createdUserId;
    private final Double each;

    /**
     * The only optional property. A null staffId is stored as is and counts as equal only to
     * another null.
     */
    @Nullable
    private final Integer staffId;
    private final Double service;
    private final Integer round;
    private final Double total;
    private final List<Integer> voidedItems;

    /**
     * Each check runs just before its assignment. With both round and total null, the message is
     * "Null round", because round is checked first.
     */
    public $AutoValue_Round(Integer billTabRoundId, Integer round, Long created, Integer createdUserId, List<Integer> billTabUsers, List<Integer> billItems, List<Integer> voidedItems, Double total, Double each, Double service, @Nullable Integer staffId) {
        if (billTabRoundId == null) {
            throw new NullPointerException("Null billTabRoundId");
        }
        this.billTabRoundId = billTabRoundId;
        if (round == null) {
            throw new NullPointerException("Null round");
        }
        this.round = round;
        if (created == null) {
            throw new NullPointerException("Null created");
        }
        this.created = created;
        if (createdUserId == null) {
            throw new NullPointerException("Null createdUserId");
        }
        this.createdUserId = createdUserId;
        if (billTabUsers == null) {
            throw new NullPointerException("Null billTabUsers");
        }
        this.billTabUsers = billTabUsers;
        if (billItems == null) {
            throw new NullPointerException("Null billItems");
        }
        this.billItems = billItems;
        if (voidedItems == null) {
            throw new NullPointerException("Null voidedItems");
        }
        this.voidedItems = voidedItems;
        if (total == null) {
            throw new NullPointerException("Null total");
        }
        this.total = total;
        if (each == null) {
            throw new NullPointerException("Null each");
        }
        this.each = each;
        if (service == null) {
            throw new NullPointerException("Null service");
        }
        this.service = service;
        this.staffId = staffId;
    }

    @Override
    public List<Integer> billItems() {
        return this.billItems;
    }

    @Override
    public Integer billTabRoundId() {
        return this.billTabRoundId;
    }

    @Override
    public List<Integer> billTabUsers() {
        return this.billTabUsers;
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
    public Double each() {
        return this.each;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Round)) {
            return false;
        }
        Round that = (Round) o;
        // Compares the ten required properties with their own equals. For the Double amounts that
        // is Double.equals, under which 0.0 and -0.0 differ and NaN equals NaN. Any mismatch
        // returns false at once, before staffId is looked at.
        if (!this.billTabRoundId.equals(that.billTabRoundId()) || !this.round.equals(that.round()) || !this.created.equals(that.created()) || !this.createdUserId.equals(that.createdUserId()) || !this.billTabUsers.equals(that.billTabUsers()) || !this.billItems.equals(that.billItems()) || !this.voidedItems.equals(that.voidedItems()) || !this.total.equals(that.total()) || !this.each.equals(that.each()) || !this.service.equals(that.service())) {
            return false;
        }
        Integer staffId = this.staffId;
        if (staffId != null ? staffId.equals(that.staffId()) : that.staffId() == null) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XORs each required property's hash into the running value, then multiplies by 1000003
        // and lets int overflow wrap. The order matters, so swapping two properties here would
        // change every hash.
        int hashCode = ((((((((((((((1000003 * (this.billTabRoundId.hashCode() ^ 1000003)) ^ this.round.hashCode()) * 1000003) ^ this.created.hashCode()) * 1000003) ^ this.createdUserId.hashCode()) * 1000003) ^ this.billTabUsers.hashCode()) * 1000003) ^ this.billItems.hashCode()) * 1000003) ^ this.voidedItems.hashCode()) * 1000003) ^ this.total.hashCode()) * 1000003;
        int hashCode2 = 0;
        int hashCode3 = this.each.hashCode();
        int hashCode4 = (((hashCode ^ hashCode3) * 1000003) ^ this.service.hashCode()) * 1000003;
        Integer staffId = this.staffId;
        // A null staffId adds 0, which matches equals, where two null staff ids count as equal.
        if (staffId != null) {
            hashCode2 = staffId.hashCode();
        }
        return hashCode4 ^ hashCode2;
    }

    @Override
    public Integer round() {
        return this.round;
    }

    @Override
    public Double service() {
        return this.service;
    }

    @Override
    @Nullable
    public Integer staffId() {
        return this.staffId;
    }

    /**
     * Lists every property in constructor order, with a null staffId shown as the text null.
     */
    @Override
    public String toString() {
        return "Round{billTabRoundId=" + this.billTabRoundId + ", round=" + this.round + ", created=" + this.created + ", createdUserId=" + this.createdUserId + ", billTabUsers=" + this.billTabUsers + ", billItems=" + this.billItems + ", voidedItems=" + this.voidedItems + ", total=" + this.total + ", each=" + this.each + ", service=" + this.service + ", staffId=" + this.staffId + "}";
    }

    @Override
    public Double total() {
        return this.total;
    }

    @Override
    public List<Integer> voidedItems() {
        return this.voidedItems;
    }
}
