/*
 * Creates presenters from initializers whose modelClass equals the requested class exactly; the
 * overload without extras defers to a default creator.
 */
package app

class ViewModelFactory (
    vararg initializers: ViewModelInitializer<*>
) : ModelProvider.Factory {
    private val initializers = initializers

    // The last initializer registered for the class wins.
    override fun <T : CoroutinePresenter> create(c: Class<T>, extras: ModelExtras): T {
        val initializers: Collection<ViewModelInitializer<Any>> = this.initializers.filter { it.modelClass == c } as Collection<ViewModelInitializer<Any>>
        var viewModel = null as T?
        for (initializer in initializers) {
            val v = initializer.initialize(extras)
            // Every matching initializer runs; a result that is not a T resets viewModel to null,
            // so the require check then throws IllegalArgumentException.
            viewModel = v as? T
        }
        require(viewModel != null) {
            "No initializer set for given class ${c.name}"
        }
        return viewModel!!
    }

    override fun create(c: Class<*>): CoroutinePresenter {
        return ViewModelCreator.createDefault(c)
    }
}
