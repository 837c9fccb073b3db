/*
 * Defines one shared ShapeSet from three rounded shapes: two with 4 dp corners and one with 0 dp
 * corners.
 */
@file:JvmName("DefaultShapes")

package o

import androidx.room.RoomDatabase

val shapes: ShapeSet = ShapeSet(FocusableSupport.roundedShape(ComposedModifierResult.dp(4.0f)) as RoomDatabase.AudioAttributesCompatParcelizer, FocusableSupport.roundedShape(ComposedModifierResult.dp(4.0f)) as RoomDatabase.AudioAttributesCompatParcelizer, FocusableSupport.roundedShape(ComposedModifierResult.dp(0.0f)) as RoomDatabase.AudioAttributesCompatParcelizer)
