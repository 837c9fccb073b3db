/*
 * Holds shared fling settings: a Float spring with stiffness 400 and a maximum fling distance that
 * returns Float.MAX_VALUE for any dimension.
 */
package o

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring

object FlingDefaults {
   @JvmStatic
   val springSpec: SpringSpec<Float>
   @JvmStatic
   val maximumFlingDistance: (Dimension) -> Float

   init {
      springSpec = spring<Float>(stiffness = 400.0f) as SpringSpec<Float>
      maximumFlingDistance = { Float.MAX_VALUE }
      // Index selector that returns its last argument; not stored
      val indexSelector: (Dimension, Int, Int) -> Int = { _, _, index -> index }
   }
}
