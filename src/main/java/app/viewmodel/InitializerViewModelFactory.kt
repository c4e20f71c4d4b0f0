/*
 * Creates ViewModels by matching the requested class against the initializers given at
 * construction, passing the CreationExtras to the match. The overload without extras always
 * throws, so callers must go through the extras path.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class InitializerViewModelFactory(
    vararg initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {

    private val initializers: Array<out ViewModelInitializer<*>> = initializers

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: T? = null

        // The loop never stops early, so if several initializers share a class, the last one
        // listed wins.
        initializers.forEach {
            if (it.clazz == modelClass) {
                viewModel = it.initializer(extras) as? T
            }
        }

        // If no initializer matched, viewModel is still null here and creation fails with
        // IllegalArgumentException.
        return viewModel
            ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        throw UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.")
}
