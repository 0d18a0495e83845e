/*
 * Holds an immutable description of one user at a table. The userId, color, hash and status must
 * be present, while name, profilePicture and isMaster are optional. The constructor enforces which
 * values may be null, and equals and hashCode follow the same rule, so optional values that are
 * null on both sides count as equal.
 */
package uk.co.galvibex.payattable.models.local;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.business.models.GalleryImage;

public abstract class $AutoValue_PayAtTableUser extends PayAtTableUser {
    private final String color;
    private final String hash;
    private final Boolean isMaster;
    private final String name;
    private final GalleryImage profilePicture;
    private final String status;
    private final Integer userId;

    /**
     * Required values are checked in the order userId, color, hash, status, and when several are
     * null the exception names the earliest. For example, a null color and a null status give
     * "Null color". Nullable values are stored without a check.
     */
    public $AutoValue_PayAtTableUser(Integer userId, @Nullable String name, String color, @Nullable GalleryImage profilePicture, @Nullable Boolean isMaster, String hash, String status) {
        if (userId != null) {
            this.userId = userId;
            this.name = name;
            if (color != null) {
                this.color = color;
                this.profilePicture = profilePicture;
                this.isMaster = isMaster;
                if (hash != null) {
                    this.hash = hash;
                    if (status != null) {
                        this.status = status;
                        return;
                    }
                    throw new NullPointerException("Null status");
                }
                throw new NullPointerException("Null hash");
            }
            throw new NullPointerException("Null color");
        }
        throw new NullPointerException("Null userId");
    }

    public Integer userId() {
        return this.userId;
    }

    @Nullable
    public String name() {
        return this.name;
    }

    public String color() {
        return this.color;
    }

    @Nullable
    public GalleryImage profilePicture() {
        return this.profilePicture;
    }

    @Nullable
    public Boolean isMaster() {
        return this.isMaster;
    }

    public String hash() {
        return this.hash;
    }

    public String status() {
        return this.status;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PayAtTableUser{userId=");
        sb.append(this.userId);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", color=");
        sb.append(this.color);
        sb.append(", profilePicture=");
        sb.append(this.profilePicture);
        sb.append(", isMaster=");
        sb.append(this.isMaster);
        sb.append(", hash=");
        sb.append(this.hash);
        sb.append(", status=");
        sb.append(this.status);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Walks the fields in declaration order and returns false at the first mismatch. It accepts
     * any PayAtTableUser and reads its values through the accessors. Each nullable field matches
     * when both sides are null or both are equal, so a null name matches only another null name.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PayAtTableUser)) {
            return false;
        }
        PayAtTableUser that = (PayAtTableUser) o;
        // If userId differs, control skips straight to the final return false.
        if (this.userId.equals(that.userId())) {
            String name = this.name;
            if (name == null) {
                if (that.name() != null) {
                    return false;
                }
            } else if (!name.equals(that.name())) {
                return false;
            }
            // A color mismatch also falls through to the final return false.
            if (this.color.equals(that.color())) {
                GalleryImage profilePicture = this.profilePicture;
                if (profilePicture == null) {
                    if (that.profilePicture() != null) {
                        return false;
                    }
                } else if (!profilePicture.equals(that.profilePicture())) {
                    return false;
                }
                Boolean isMaster = this.isMaster;
                if (isMaster == null) {
                    if (that.isMaster() != null) {
                        return false;
                    }
                } else if (!isMaster.equals(that.isMaster())) {
                    return false;
                }
                if (this.hash.equals(that.hash()) && this.status.equals(that.status())) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Starts from the userId hash, then for each following field XORs in that field's hash and
     * multiplies by 1000003, in the order name, color, profilePicture, isMaster, hash, status.
     * Null optional fields contribute 0, which matches equals, so equal users always produce the
     * same hash.
     */
    public int hashCode() {
        int h = (this.userId.hashCode() ^ 1000003) * 1000003;
        String name = this.name;
        int isMasterHash = 0;
        int withColor = (((h ^ (name == null ? 0 : name.hashCode())) * 1000003) ^ this.color.hashCode()) * 1000003;
        GalleryImage profilePicture = this.profilePicture;
        int withPicture = (withColor ^ (profilePicture == null ? 0 : profilePicture.hashCode())) * 1000003;
        Boolean isMaster = this.isMaster;
        if (isMaster != null) {
            isMasterHash = isMaster.hashCode();
        }
        return ((((withPicture ^ isMasterHash) * 1000003) ^ this.hash.hashCode()) * 1000003) ^ this.status.hashCode();
    }
}
