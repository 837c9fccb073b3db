/*
 * Holds two function values, built once when the object is first used. Each wraps one of the
 * stateless objects above with a fixed integer key and false, and callers invoke the wrapper
 * rather than the object directly.
 */
package com.prirero.android.fragments.agenda

import o.`ExtensionsManager$$ExternalSyntheticLambda1`
import o.`IntrinsicMeasureBlocks$VerticalMaxHeight$1`
import o.`LazySaveableStateHolder$Companion$saver$2`

@Suppress("ObjectPropertyName", "UNCHECKED_CAST")
internal object ComposableSingletonsAgendaNavFragmentKt {
    /**
     * The cast checks only that the wrapper is a Function3. The type arguments are erased, so a
     * wrong parameter type fails only when it is called.
     */
    internal val lambda_1: Function3<`ExtensionsManager$$ExternalSyntheticLambda1`, `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int, Unit> =
        `LazySaveableStateHolder$Companion$saver$2`(602950870, false).also {
            it.AudioAttributesCompatParcelizer(ComposableSingletonsAgendaNavFragment1)
        } as Function3<`ExtensionsManager$$ExternalSyntheticLambda1`, `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int, Unit>

    /**
     * The same pattern is used with a two-argument function type.
     */
    internal val lambda_2: Function2<`IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int, Unit> =
        `LazySaveableStateHolder$Companion$saver$2`(2093017132, false).also {
            it.AudioAttributesCompatParcelizer(ComposableSingletonsAgendaNavFragment2)
        } as Function2<`IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int, Unit>
}
