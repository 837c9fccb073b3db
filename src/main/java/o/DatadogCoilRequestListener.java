/*
 * Function that returns its input cast to ld, throwing ClassCastException for other types.
 */
package o;

import com.pspdfkit.internal.ld;

public final class DatadogCoilRequestListener implements KeySelector
{
    @Override
    public final Object apply(final Object o) {
        return (ld)o;
    }
}
