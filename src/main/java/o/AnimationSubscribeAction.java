/*
 * Runs a 150 ms animation on the given config from startValue to endValue using the supplied
 * interpolator, and calls the listener's complete method from the animation's end callback.
 */
package o;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public final class AnimationSubscribeAction implements SubscribeAction {
    /**
     * This fixed duration is used for every animation this action starts; the constructor offers
     * no way to change it.
     */
    private final long durationMillis = 150;
    private final FilePersistenceConfig$Companion config;
    /**
     * The linear default only lasts until the constructor assigns the interpolator argument.
     */
    private Interpolator interpolator = new LinearInterpolator();
    private final int startValue;
    private final int endValue;

    public AnimationSubscribeAction(FilePersistenceConfig$Companion config,
                                    int startValue,
                                    int endValue,
                                    Interpolator interpolator) {
        this.config = config;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
    }

    @Override
    public final void subscribe(OreoFragmentLifecycleCallbacks listener) throws Exception {
        // The listener is completed from the onEnd callback rather than here, so subscribe returns
        // before the animation finishes.
        AndroidCompositionLocals_androidKt$LocalImageVectorCache$1.animate(this.config)
                .from((float) startValue)
                .to(endValue)
                .duration(durationMillis)
                .interpolator(interpolator)
                .onEnd(listener::complete);
    }
}
