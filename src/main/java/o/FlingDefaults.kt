package o

object FlingDefaults {
   @JvmStatic
   val springSpec: SpringSpec<Float>
   @JvmStatic
   val maximumFlingDistance: (Dimension) -> Float

   init {
      springSpec = Animations.spring(0.0f, 400.0f, null, 5) as SpringSpec<Float>
      // There is no upper bound on fling distance.
      maximumFlingDistance = { Float.MAX_VALUE }
      // Index selector that returns its last argument; not stored
      val indexSelector: (Dimension, Int, Int) -> Int = { _, _, index -> index }
   }
}
