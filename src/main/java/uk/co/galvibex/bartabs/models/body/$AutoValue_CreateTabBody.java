/*
 * Carries a business location id and a tab name for a CreateTabBody. Both are required, and
 * equals, hashCode and toString give the pair value semantics.
 */
package uk.co.galvibex.bartabs.models.body;

public abstract class $AutoValue_CreateTabBody extends CreateTabBody {
    private final Integer businessLocationId;
    private final String name;

    /**
     * businessLocationId is checked before name, so if both are null the exception reads "Null
     * businessLocationId". A name that is non-null but empty is accepted.
     */
    public $AutoValue_CreateTabBody(Integer businessLocationId, String name) {
        if (businessLocationId != null) {
            this.businessLocationId = businessLocationId;
            if (name != null) {
                this.name = name;
                return;
            }
            throw new NullPointerException("Null name");
        }
        throw new NullPointerException("Null businessLocationId");
    }

    @Override
    public Integer businessLocationId() {
        return this.businessLocationId;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CreateTabBody{businessLocationId=");
        stringBuilder.append(this.businessLocationId);
        stringBuilder.append(", name=");
        stringBuilder.append(this.name);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (obj instanceof CreateTabBody) {
            CreateTabBody createTabBody = (CreateTabBody) obj;
            // Matches any CreateTabBody whose accessor values equal these, whatever its concrete
            // class.
            if (!(this.businessLocationId.equals(createTabBody.businessLocationId()) && this.name.equals(createTabBody.name()))) {
                equal = false;
            }
            return equal;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the two fields in the order equals uses them. The location hash is XORed with
        // 1000003 and multiplied by 1000003, then XORed with the name's hash.
        return ((this.businessLocationId.hashCode() ^ 1000003) * 1000003) ^ this.name.hashCode();
    }

    @Override
    public String name() {
        return this.name;
    }
}
