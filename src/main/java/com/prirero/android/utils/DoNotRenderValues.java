/*
 * Shared singleton RenderValues subtype; the private constructor blocks other instances.
 */
package com.prirero.android.utils;

public class DoNotRenderValues extends RenderValues {
    public static DoNotRenderValues INSTANCE = new DoNotRenderValues();

    private DoNotRenderValues() {
    }
}
