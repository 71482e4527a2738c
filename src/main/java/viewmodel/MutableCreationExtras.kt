package viewmodel

import viewmodel.CreationExtras.Key

/**
 * Modifiable [CreationExtras] implementation where you can manually set values associated with
 * keys.
 *
 * @see CreationExtras
 */
class MutableCreationExtras(
    /** Initial [extras]. The default value is [CreationExtras.Empty]. */
    initialExtras: CreationExtras = CreationExtras.Empty
) : CreationExtras() {
    init {
        // Copies the entries rather than sharing the map, so later changes on either side are not
        // seen by the other.
        extras.putAll(initialExtras.extras)
    }

    /** Initial [extras]. */
    constructor(initialExtras: Map<Key<*>, Any?>) : this() {
        // Delegates to the primary constructor with Empty, so the init block copies nothing and
        // only these entries are present.
        extras.putAll(initialExtras)
    }

    /**
     * Returns a [T] instance.
     *
     * Use [extras] for changing elements inside [CreationExtras]
     *
     * @param [T] - the type of your value.
     * @param [key] instance that matches the saved value.
     * @return The value stored in the container.
     *
     * @see extras
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun <T> get(key: Key<T>): T? = extras[key] as T?

    /**
     * Sets a new value for the [key]. If there was an old [T] value associated with the [key], it
     * would be overridden.
     *
     * Use [extras] for changing elements inside [CreationExtras]
     *
     * @param [key] for new element
     * @param [t] value for new element
     *
     * @see extras
     */
    operator fun <T> set(key: Key<T>, t: T) {
        // Replaces any earlier value for the key. A null value is still stored as an entry, so get
        // returns null but the key still counts in equals and hashCode.
        extras[key] = t
    }
}
