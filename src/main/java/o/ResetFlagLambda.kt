/*
 * Callback that sets the held QuestionsState's flag value to false.
 */
package o

internal class ResetFlagLambda(private val expanded: QuestionsState) : () -> Unit {

    override fun invoke() {
        this.expanded.flag.value = false
    }
}
