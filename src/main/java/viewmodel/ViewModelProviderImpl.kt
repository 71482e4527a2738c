/*
 * Returns the ViewModel stored under a key. When the stored value is missing or of another class,
 * it creates one through the factory and stores it, all under one lock so concurrent callers get
 * the same instance.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import kotlin.reflect.KClass
import viewmodelsupport.SynchronizedObject
import viewmodelsupport.ViewModelKeys

internal class ViewModelProviderImpl(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val defaultExtras: CreationExtras,
){
    private val lock = SynchronizedObject()

       fun <T: ViewModel> getViewModel(modelClass: KClass<T>, key: String = ViewModelKeys.getDefaultKey(modelClass)): T {
        synchronized(lock) {
            var viewModel = store.get(key)
            // A stored instance of the requested class is reused, and an OnRequeryFactory is told
            // of the reuse. Anything else under that key is replaced by a new instance, whose
            // extras copy the defaults and add the key.
            if (modelClass.isInstance(viewModel)) {
                (factory as? ViewModelProvider.OnRequeryFactory)?.onRequery(viewModel!!)
            } else {
                val creationExtras = MutableCreationExtras(defaultExtras)
                creationExtras[ViewModelProvider.VIEW_MODEL_KEY] = key
                viewModel = ViewModelCreator.create(factory, modelClass, creationExtras)
                store.put(key, viewModel)
            }
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }
}

}
