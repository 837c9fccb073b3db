/*
 * Abstract base that holds an optional list of tasks and a position in it; the no-argument
 * constructor leaves the list null and the index 0.
 */
package o

abstract class TaskChain {
    private var tasks: List<(FocusSearchTask) -> Unit>? = null
    private var index: Int = 0

    constructor()

    constructor(tasks: List<(FocusSearchTask) -> Unit>, index: Int) {
        this.tasks = tasks
        this.index = index
    }
}
