package viewmodelsupport

import kotlin.reflect.KClass

object ViewModelKeys {
    private const val DEFAULT_KEY = "androidx.lifecycle.ViewModelProvider.DefaultKey"

    /** The store key of a view model asked for without a key: one per class. */
    fun <T : Any> getDefaultKey(modelClass: KClass<T>): String {
        val name = requireNotNull(modelClass.qualifiedName) {
            "Local and anonymous classes can not be ViewModels"
        }
        return "$DEFAULT_KEY:$name"
    }
}
