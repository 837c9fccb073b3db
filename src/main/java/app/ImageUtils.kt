/*
 * Converts image inputs and sizes. Data becomes a setColumnOrderPreserved request, a content scale
 * becomes a coil Scale, and dimensions are clamped or rounded. The only stored state is the
 * constraints value computed when the file loads.
 */
package app

import android.content.Context
import coil.size.Scale
import kotlin.math.roundToInt
import o.`DrawModifierKt$drawBehind$$inlined$debugInspectorInfo$1`
import o.`DrawerKt$rememberDrawerState$2$1`
import o.`InspectionTablesKt$LocalInspectionTables$1`
import o.`IntrinsicMeasureBlocks$VerticalMaxHeight$1`
import o.`LongPressTextDragObserverKt$detectDragGesturesWithObserver$3`
import o.`SwipeableKt$PreUpPostDownNestedScrollConnection$1$onPreFling$1`
import o.setColumnOrderPreserved

/**
 * Computed once from read(0, 0) and returned unchanged by getZeroConstraints.
 */
private val zeroConstraints: Long = `InspectionTablesKt$LocalInspectionTables$1`.IconCompatParcelizer.read(0, 0)

// Uses the data as the request when it already is one, else builds a request for it with the current context.
internal fun requestOf(
    data: Any?,
    composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`
): setColumnOrderPreserved {
    return if (data is setColumnOrderPreserved) data else {
        // The cast throws ClassCastException if the value looked up is not a Context. Null data
        // still reaches the builder.
        val context = composer.IconCompatParcelizer(`SwipeableKt$PreUpPostDownNestedScrollConnection$1$onPreFling$1`.AudioAttributesCompatParcelizer()) as Context
        val builder = setColumnOrderPreserved.read(context)
        builder.AudioAttributesCompatParcelizer = data
        builder.write()
    }
}

/**
 * Only the two values from write map to FIT; every other content scale gives FILL.
 */
internal fun toScale(contentScale: `DrawerKt$rememberDrawerState$2$1`): Scale {
    return if (contentScale == `DrawerKt$rememberDrawerState$2$1`.write.read() || contentScale == `DrawerKt$rememberDrawerState$2$1`.write.AudioAttributesCompatParcelizer()) {
        Scale.FIT
    } else {
        Scale.FILL
    }
}

/**
 * coerceIn throws IllegalArgumentException if the lower bound exceeds the upper. For example, with
 * bounds 0 and 100, an input of 150 gives 100 and -5 gives 0.
 */
internal fun constrainWidth(constraints: Long, width: Float): Float {
    return width.coerceIn(
        `InspectionTablesKt$LocalInspectionTables$1`.`MediaBrowserCompat$ItemReceiver`(constraints),
        `InspectionTablesKt$LocalInspectionTables$1`.AudioAttributesImplBaseParcelizer(constraints)
    )
}

internal fun constrainHeight(constraints: Long, height: Float): Float {
    return height.coerceIn(
        `InspectionTablesKt$LocalInspectionTables$1`.AudioAttributesImplApi26Parcelizer(constraints),
        `InspectionTablesKt$LocalInspectionTables$1`.`MediaBrowserCompat$CustomActionResultReceiver`(constraints)
    )
}

// Rounds both float components and packs them into one long, the first in the high 32 bits.
internal fun toIntSize(size: Long): Long {
    // roundToInt rounds ties up and throws on NaN. The mask keeps a negative second value from
    // sign-extending over the first. For example, 10.6 and 4.4 become (11 shl 32) or 4.
    val width = `LongPressTextDragObserverKt$detectDragGesturesWithObserver$3`.IconCompatParcelizer(size).roundToInt()
    return `DrawModifierKt$drawBehind$$inlined$debugInspectorInfo$1`.write(
        (`LongPressTextDragObserverKt$detectDragGesturesWithObserver$3`.RemoteActionCompatParcelizer(size).roundToInt().toLong() and 0xffffffffL)
            or (width.toLong() shl 32)
    )
}

internal fun getZeroConstraints(): Long {
    return zeroConstraints
}
