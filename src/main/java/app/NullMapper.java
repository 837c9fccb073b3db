/*
 * Function that ignores its input and always returns null.
 */
package app;

import androidx.arch.core.util.Function;

public final class NullMapper implements Function {
    @Override
    public final Object apply(Object value) {
        return null;
    }
}
