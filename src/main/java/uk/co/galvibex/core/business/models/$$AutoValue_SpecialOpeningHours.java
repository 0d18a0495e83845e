/*
 * Immutable named set of opening hours: a required name plus a required list of OpeningHours, with
 * value equality over both.
 */
package uk.co.galvibex.core.business.models;

import java.util.List;

public abstract class $$AutoValue_SpecialOpeningHours extends SpecialOpeningHours {
    private final List<OpeningHours> hours;
    private final String name;
    /**
     * Name is checked before hours, so with both null the message is "Null name".
     */
    public $$AutoValue_SpecialOpeningHours(String name, List<OpeningHours> hours) {
        if (name != null) {
            this.name = name;
            if (hours != null) {
                this.hours = hours;
                return;
            }
            throw new NullPointerException("Null hours");
        }
        throw new NullPointerException("Null name");
    }

    public String name() {
        return this.name;
    }

    public List<OpeningHours> hours() {
        return this.hours;
    }

    public String toString() {
        return "SpecialOpeningHours{name=" + this.name + ", hours=" + this.hours + "}";
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SpecialOpeningHours) {
            SpecialOpeningHours that = (SpecialOpeningHours) o;
            // The list comparison depends on order, so the same hours in a different order are
            // unequal.
            return this.name.equals(that.name()) && this.hours.equals(that.hours());
        }
        return false;
    }

    public int hashCode() {
        // Mixes the fields the same way: name hash XOR 1000003, times 1000003 with int overflow,
        // then XOR the list hash.
        return ((this.name.hashCode() ^ 1000003) * 1000003) ^ this.hours.hashCode();
    }
}
