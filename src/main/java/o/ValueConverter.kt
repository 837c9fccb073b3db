package o

import androidx.compose.animation.core.AnimationVector

/**
 * Converts values of type [T] to their representation of type [V] and back.
 */
public interface ValueConverter<T, V : AnimationVector> {
    /**
     * Converts a value of type [T] to type [V].
     */
    public val toTarget: (T) -> V

    /**
     * Converts a value of type [V] back to type [T].
     */
    public val fromTarget: (V) -> T
}
