/*
 * Immutable Quality.Constant that holds a value and a name, with equality and hashing based on
 * both.
 */
package o;

final class ConstantQuality extends Quality.Constant {
    private final int value;
    private final String name;

    ConstantQuality(int value, String name) {
        this.value = value;
        this.name = name;
    }

    @Override
    final int value() {
        return this.value;
    }

    @Override
    final String name() {
        return this.name;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ConstantQuality{value=").append(this.value).append(", name=").append(this.name).append("}").toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any Quality.Constant is accepted, and it is compared through its accessors, so an
        // instance of another subclass with the same value and name counts as equal.
        if (!(o instanceof Quality.Constant)) {
            return false;
        }
        Quality.Constant that = (Quality.Constant) o;
        return this.value == that.value() && this.name.equals(that.name());
    }

    @Override
    public final int hashCode() {
        // name must be non-null, because both equals and hashCode call methods on it.
        return ((this.value ^ 1000003) * 1000003) ^ this.name.hashCode();
    }
}
