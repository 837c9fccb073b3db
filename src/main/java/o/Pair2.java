package o;

/**
 * Represents an immutable value pair.
 *
 */
public class Pair2<F, S> {
    public final F first;
    public final S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also accepts subclasses. Type arguments are not checked because generics are
        // erased.
        if (!(o instanceof Pair2)) {
            return false;
        }

        Pair2 p = (Pair2) o;
        return java.util.Objects.equals(p.first, first) && java.util.Objects.equals(p.second, second);
    }

    @Override
    public int hashCode() {
        // A null component hashes as 0. Because of XOR, (a, b) and (b, a) get equal hashes.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }

    /**
     * Convenience method for creating a {@link Pair2}.
     *
     * @param a First value of the pair
     * @param b Second value of the pair
     * @param  <A> Type of a
     * @param  <B> Type of b
     * @return a Pair<A, B>
     */
    public static <A, B> Pair2<A, B> of(A a, B b) {
        return new Pair2<>(a, b);
    }
}
