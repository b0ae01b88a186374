package guard

import java.util.Collections

/** Turns off a feature class once it has thrown, so it is not run again. */
object CrashGuard {
    private val blocked: MutableSet<Class<*>> = Collections.synchronizedSet(HashSet())

    @JvmStatic
    fun isBlocked(cls: Class<*>): Boolean = blocked.contains(cls)

    @JvmStatic
    fun handleThrowable(cls: Class<*>, throwable: Throwable) {
        blocked.add(cls)
    }
}
