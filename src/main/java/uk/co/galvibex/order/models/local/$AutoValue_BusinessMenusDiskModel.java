/*
 * Holds a timestamp and a menus response in two required final fields, and defines equality,
 * hashing and text output from both.
 */
package uk.co.galvibex.order.models.local;

import uk.co.galvibex.order.models.response.BusinessMenusResponse;

public abstract class $AutoValue_BusinessMenusDiskModel extends BusinessMenusDiskModel {

    private final Long timestamp;
    private final BusinessMenusResponse menus;

    public $AutoValue_BusinessMenusDiskModel(
        Long timestamp,
        BusinessMenusResponse menus
    ) {
        // Both checks run in the constructor, so equals and hashCode can dereference the fields
        // unguarded.
        if (timestamp == null) {
            throw new NullPointerException("Null timestamp");
        }
        this.timestamp = timestamp;
        if (menus == null) {
            throw new NullPointerException("Null menus");
        }
        this.menus = menus;
    }

    @Override
    public Long timestamp() {
        return timestamp;
    }

    @Override
    public BusinessMenusResponse menus() {
        return menus;
    }

    @Override
    public String toString() {
        return "BusinessMenusDiskModel{"
             + "timestamp=" + timestamp + ", "
             + "menus=" + menus
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any BusinessMenusDiskModel with an equal timestamp and equal menus counts as equal,
        // whatever its concrete class.
        if (o instanceof BusinessMenusDiskModel) {
            BusinessMenusDiskModel that = (BusinessMenusDiskModel) o;
            return (this.timestamp.equals(that.timestamp()))
                 && (this.menus.equals(that.menus()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the multiplier 1000003 in wrapping int arithmetic. With a timestamp of 0L, whose
        // hash is 0, the result is -721379959 XOR the menus hash.
        int h = 1;
        h *= 1000003;
        h ^= this.timestamp.hashCode();
        h *= 1000003;
        h ^= this.menus.hashCode();
        return h;
    }

}
