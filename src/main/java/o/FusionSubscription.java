/*
 * Abstract fusion hooks: request a fusion mode, poll, or set a mode.
 */
package o;

public abstract class FusionSubscription {

    public abstract FusionSubscription requestFusion(int requestedFusionMode);

    public abstract FusionSubscription poll();

    public abstract FusionSubscription setMode(int i);

}
