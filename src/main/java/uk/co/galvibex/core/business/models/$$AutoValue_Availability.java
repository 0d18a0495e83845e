/*
 * Immutable value holding a regular and a special opening-hours map, both required to be non-null;
 * equality, hashing and text form all come from the two maps.
 */
package uk.co.galvibex.core.business.models;

import java.util.List;
import java.util.Map;

public abstract class $$AutoValue_Availability extends Availability {
    private final Map<String, List<OpeningHours>> regular;
    private final Map<String, SpecialOpeningHours> special;
    /**
     * Regular is checked first, so when both are null the message names regular. The maps are
     * stored by reference, not copied.
     */
    public $$AutoValue_Availability(Map<String, List<OpeningHours>> regular, Map<String, SpecialOpeningHours> special) {
        if (regular != null) {
            this.regular = regular;
            if (special != null) {
                this.special = special;
                return;
            }
            throw new NullPointerException("Null special");
        }
        throw new NullPointerException("Null regular");
    }

    @Override
    public Map<String, List<OpeningHours>> regular() {
        return this.regular;
    }

    @Override
    public Map<String, SpecialOpeningHours> special() {
        return this.special;
    }

    public String toString() {
        return "Availability{regular=" + this.regular + ", special=" + this.special + "}";
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any Availability, not just this class, and compares through the other object's
        // accessors.
        if (o instanceof Availability) {
            Availability that = (Availability) o;
            return this.regular.equals(that.regular()) && this.special.equals(that.special());
        }
        return false;
    }

    public int hashCode() {
        // Combines the two hashes from the same fields that equals compares, so equal values hash
        // alike; the multiplication may overflow and wrap.
        return ((this.regular.hashCode() ^ 1000003) * 1000003) ^ this.special.hashCode();
    }
}
