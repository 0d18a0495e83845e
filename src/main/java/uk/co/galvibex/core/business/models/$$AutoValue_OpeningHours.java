/*
 * Immutable pair of open and close strings, both required; the strings are held as given, with no
 * parsing or format check.
 */
package uk.co.galvibex.core.business.models;

public abstract class $$AutoValue_OpeningHours extends OpeningHours {
    private final String close;
    private final String open;
    /**
     * Parameters run open then close, and a null open is reported before close is looked at.
     */
    public $$AutoValue_OpeningHours(String open, String close) {
        if (open != null) {
            this.open = open;
            if (close != null) {
                this.close = close;
                return;
            }
            throw new NullPointerException("Null close");
        }
        throw new NullPointerException("Null open");
    }

    public String open() {
        return this.open;
    }

    public String close() {
        return this.close;
    }

    public String toString() {
        return "OpeningHours{open=" + this.open + ", close=" + this.close + "}";
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof OpeningHours) {
            OpeningHours that = (OpeningHours) o;
            // Exact, case-sensitive string comparison on both fields; any OpeningHours, even one
            // of another class, can match.
            return this.open.equals(that.open()) && this.close.equals(that.close());
        }
        return false;
    }

    public int hashCode() {
        return ((this.open.hashCode() ^ 1000003) * 1000003) ^ this.close.hashCode();
    }
}
