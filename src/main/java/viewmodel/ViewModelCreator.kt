/*
 * Creates a ViewModel from a factory by first trying create with a KClass and extras, then with a
 * Java Class and extras, then with the Class alone. It moves to the next form whenever the factory
 * throws AbstractMethodError.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

internal object ViewModelCreator {
 fun <VM : ViewModel> create(
    factory: ViewModelProvider.Factory,
    modelClass: KClass<VM>,
    extras: CreationExtras,
): VM {
    try {
        @Suppress("UNCHECKED_CAST")
        return factory.create(modelClass, extras) as VM
    } catch (e: AbstractMethodError) {
        try {
            @Suppress("UNCHECKED_CAST")
            return factory.create(modelClass.java, extras) as VM
        } catch (e: AbstractMethodError) {
            @Suppress("UNCHECKED_CAST")
            return factory.create(modelClass.java) as VM
        }
    }
}
}
