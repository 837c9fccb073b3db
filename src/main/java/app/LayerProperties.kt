/*
 * Holds a mutable set of layer transform values: unit scale, camera distance 8, no rotation or
 * translation, and Clock.center() as the origin; copyFrom overwrites all nine values from a
 * TransformSnapshot.
 */
package app

class LayerProperties {

    final var scaleX = 1.0f
    final var scaleY = 1.0f
    final var cameraDistance = 8.0f
    final var transformOrigin: Long = Clock.center()
    final var rotationZ: Float = 0.0f
    final var rotationY: Float = 0.0f
    final var rotationX: Float = 0.0f
    final var translationX: Float = 0.0f
    final var translationY: Float = 0.0f

    fun copyFrom(transformSnapshot: TransformSnapshot) {
        this.scaleX = transformSnapshot.scaleX()
        this.scaleY = transformSnapshot.scaleY()
        this.translationX = transformSnapshot.translationX()
        this.translationY = transformSnapshot.translationY()
        this.rotationX = transformSnapshot.rotationX()
        this.rotationY = transformSnapshot.rotationY()
        this.rotationZ = transformSnapshot.rotationZ()
        this.cameraDistance = transformSnapshot.cameraDistance()
        this.transformOrigin = transformSnapshot.transformOrigin()
    }

    class Styleable {

        companion object {
            @JvmField
            val attrs: IntArray = intArrayOf(2130969948, 2130969949)
        }
    }
}
