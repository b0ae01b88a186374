package firebase

import com.google.firebase.functions.FirebaseFunctions

/**
 * The one place the rooms get their Firebase services from.
 */
object FirebaseProvider {
    @JvmStatic
    fun getFunctions(): FirebaseFunctions = FirebaseFunctions.getInstance()
}
