package util

/** Small helpers of the view-compat code. */
object ViewUtils {
    fun <T> addIfNotNull(item: T?, list: MutableCollection<in T>) {
        if (item != null) list.add(item)
    }

    /** The class of this name, or null when it is not on this platform. */
    fun classForNameOrNull(name: String): Class<*>? = try {
        Class.forName(name)
    } catch (e: ClassNotFoundException) {
        null
    }
}
