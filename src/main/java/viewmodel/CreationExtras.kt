package viewmodel

import viewmodel.CreationExtras.Key

/**
 * Container for extra data for a [ViewModelProvider] to pass to [ViewModel] constructor.
 */
abstract class CreationExtras internal constructor() {
    /**
     * Backing map shared by every subclass. equals, hashCode and toString read only this map, so
     * two instances with the same entries are equal even if their classes differ.
     */
    internal val extras: MutableMap<Key<*>, Any?> = mutableMapOf()

    /**
     * Returns a [T] instance.
     *
     * @param [T] - the type of your value.
     * @param key instance that matches the saved value.
     * @return The value stored in the container, or null if there is none.
     */
    abstract operator fun <T> get(key: Key<T>): T?

    override fun equals(other: Any?): Boolean = other is CreationExtras && extras == other.extras

    override fun hashCode(): Int = extras.hashCode()

    override fun toString(): String = "CreationExtras(extras=$extras)"

    /**
     * Key for the elements of [CreationExtras]. Every key has to be an instance of the [Key]
     * class.
     * @see CreationExtras
     */
    interface Key<T>

    /** An extras instance with no elements inside. */
    object Empty : CreationExtras() {
        /**
         * Empty holds no entries, so every key returns null.
         */
        override fun <T> get(key: Key<T>): T? = null
    }

    companion object
}
