package response

import java.io.Serializable

/**
 * The custom token for signing in to Firebase.
 */
data class FirebaseAuthData(
    val firebaseToken: String? = null
) : Serializable
