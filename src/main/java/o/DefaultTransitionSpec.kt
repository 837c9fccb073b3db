/*
 * Returns a motion spec with all default parameters for any segment, built inside one composer
 * group; segment and changed flags are unused.
 */
package o

object DefaultTransitionSpec : Function3<StateTransition.TransitionSegment, GroupComposer, Int, MotionSpec> {

    override fun invoke(segment: StateTransition.TransitionSegment, composer: GroupComposer, changed: Int): MotionSpec {
        composer.startGroup(-251233035)
        // All spec parameters use their defaults
        val spec = MotionSpecs.create()
        composer.endGroup()

        return spec
    }

}
