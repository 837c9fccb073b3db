/*
 * Abstract plan that adds a sampled flag for subclasses such as Repetition.
 */
package o;

public abstract class SampledPlan extends ViewEvent$Plan {
    public boolean sampled;
}
