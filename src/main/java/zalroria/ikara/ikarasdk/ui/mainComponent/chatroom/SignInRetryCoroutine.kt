/*
 * Signs in with the user's custom Firebase token, asking for a new token and waiting between
 * failed attempts. After repeated failure it closes the screen.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import kotlinx.coroutines.delay
import model.User
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomFragment2 as YoKaraBaseTalkRoomFragment

/**
 * Coroutine that handles Firebase sign-in retry logic
 */
internal class SignInRetryCoroutine(
    private val fragment: YoKaraBaseTalkRoomFragment,
    private val user: User
) {
    suspend fun signInWithRetry() {
        val maxRetries = 5
        var retryCount = 0
        var signInSuccess = false

        // There are at most five passes. A missing token and a failed sign-in both trigger a token
        // request and a 2 s wait, so full failure waits 5 × 2000 = 10 s.
        while (retryCount < maxRetries && !signInSuccess) {
            // The token is read again on every pass, so a value stored on this User since the last
            // pass is used.
            val firebaseToken = user.firebaseToken
            if (firebaseToken.isNullOrEmpty()) {
                fragment.getFirebaseTokenAndRetry(user)
                delay(2000L)
            } else {
                signInSuccess = fragment.attemptSignInWithCustomToken(user)
                if (!signInSuccess) {
                    fragment.getFirebaseTokenAndRetry(user)
                    delay(2000L)
                }
            }
            retryCount++
        }

        // Reached only when all five attempts have failed.
        if (!signInSuccess) {
            fragment.getFirebaseTokenAndcloseActivity()
        }
    }
}
