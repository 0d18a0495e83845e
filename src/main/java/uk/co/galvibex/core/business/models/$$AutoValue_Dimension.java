/*
 * Immutable width and height pair of boxed Integers, each required to be non-null; equals and
 * hashCode use both values.
 */
package uk.co.galvibex.core.business.models;

public abstract class $$AutoValue_Dimension extends Dimension {
    private final Integer height;
    private final Integer width;
    /**
     * Parameters come as width then height, and width is checked first.
     */
    public $$AutoValue_Dimension(Integer width, Integer height) {
        if (width != null) {
            this.width = width;
            if (height != null) {
                this.height = height;
                return;
            }
            throw new NullPointerException("Null height");
        }
        throw new NullPointerException("Null width");
    }

    public Integer width() {
        return this.width;
    }

    public Integer height() {
        return this.height;
    }

    public String toString() {
        return "Dimension{width=" + this.width + ", height=" + this.height + "}";
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Dimension) {
            Dimension that = (Dimension) o;
            return this.width.equals(that.width()) && this.height.equals(that.height());
        }
        return false;
    }

    public int hashCode() {
        // Example: width 2 gives 2 ^ 1000003 = 1000001, because bit 1 is already set in 1000003;
        // that result is multiplied by 1000003 with int overflow, then XORed with the height hash.
        return ((this.width.hashCode() ^ 1000003) * 1000003) ^ this.height.hashCode();
    }
}
