/*
 * A Sampler subclass whose only own behavior is a fixed toString reporting sample=true.
 */
package o;

public final class AllSampler extends Sampler {
    @Override
    public final String toString() {
        return "AllSampler { sample=true }";
    }
}
