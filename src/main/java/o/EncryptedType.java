/*
 * Pairs a non-null name with a non-null algorithm; create wraps both in a SimpleEncryptedType.
 */
package o;

import javax.annotation.Nonnull;

abstract class EncryptedType {

    @Nonnull
    public abstract String algorithm();

    @Nonnull
    public abstract String name();

    static EncryptedType create(String name, String algorithm) {
        return new SimpleEncryptedType(name, algorithm);
    }
}
