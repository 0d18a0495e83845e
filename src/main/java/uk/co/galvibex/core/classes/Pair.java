/*
 * Immutable two-value holder whose equality and hash are null-safe and component-wise.
 */
package uk.co.galvibex.core.classes;

/**
 * Two values held together, e.g. an error's title and message.
 */
public class Pair<F, S> {

    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> that = (Pair<?, ?>) o;
        // Null matches only null. Any Pair is accepted whatever its type parameters, since they
        // are erased at run time.
        return (first == null ? that.first == null : first.equals(that.first))
                && (second == null ? that.second == null : second.equals(that.second));
    }

    @Override
    public int hashCode() {
        // XOR of both hashes, with 0 for null, so swapped components hash alike while equals still
        // tells them apart.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
