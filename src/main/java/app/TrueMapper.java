/*
 * Function that ignores its input and always yields Boolean.TRUE.
 */
package app;

import androidx.arch.core.util.Function;

public final class TrueMapper implements Function {
    @Override
    public final Object apply(Object value) {
        return Boolean.TRUE;
    }
}
