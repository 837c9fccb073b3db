/*
 * Value provider whose value is read as a primitive double.
 */
package app;

import o.ValueProvider;

public interface DoubleValueProvider extends ValueProvider {
    double getValue();
}
