package util

/**
 * Reflection and list helpers of the view-semantics code in app.view.compat.
 */
object ViewUtils {
    /** The class of that name, or null when it is not on the class path. */
    @JvmStatic
    fun classForNameOrNull(name: String): Class<*>? = try {
        Class.forName(name)
    } catch (e: ClassNotFoundException) {
        null
    }

    @JvmStatic
    fun <T> addIfNotNull(item: T?, list: MutableList<in T>) {
        if (item != null) list.add(item)
    }

    /** The value of a field declared by the target's class or a superclass, or null. */
    @JvmStatic
    fun getFieldValue(target: Any, fieldName: String): Any? {
        val field = findField(target.javaClass, fieldName) ?: return null
        return field.get(target)
    }

    @JvmStatic
    fun setFieldValue(fieldName: String, target: Any, value: Any?) {
        findField(target.javaClass, fieldName)?.set(target, value)
    }

    private fun findField(start: Class<*>, fieldName: String): java.lang.reflect.Field? {
        var cls: Class<*>? = start
        while (cls != null) {
            try {
                return cls.getDeclaredField(fieldName).apply { isAccessible = true }
            } catch (e: NoSuchFieldException) {
                cls = cls.superclass
            }
        }
        return null
    }
}
