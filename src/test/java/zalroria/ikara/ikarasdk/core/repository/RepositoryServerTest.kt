/*
 * Runs Repository over RemoteSource2 against an ApiServer started with port 0, and checks the
 * statuses the server returns and the coin balances it keeps. sendRoses and authen build a request
 * object, serialise it with GsonUtils and sign it with DigitalSignature.encryption. They then
 * return the first item of the repository's flow. The server is stopped after each test.
 */
package zalroria.ikara.ikarasdk.core.repository

import apiserver.ApiServer
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import messages.AuthenPasswordRequest
import messages.ComboGiftRequest
import messages.ResponseWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import response.ApiResponse
import zalroria.ikara.ikarasdk.constant.RequestStatus
import zalroria.ikara.ikarasdk.core.api.RetrofitService
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.core.repository.remote.RemoteSource2
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import zalroria.ikara.nativelib.signature.DigitalSignature

/**
 * Repository calls go over HTTP to the REST server replacement (stubs/apiserver, seeded from its
 * seed.json), signed by DigitalSignature, and come back with what that server computed.
 */
@RunWith(RobolectricTestRunner::class)
class RepositoryServerTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and store.
     */
    private val server = ApiServer(0).start()
    private val repository = Repository(
        RemoteSource2(RetrofitService.create(server.baseUrl()), FirebaseDatabase.getInstance())
    )

    @After
    fun stop() = server.stop()

    /**
     * Throws a ClassCastException if the call returned anything other than Success.
     */
    private fun status(result: Resource2<ApiResponse>): String? =
        (result as Resource2.Success<ApiResponse>).data.status

    private fun sendRoses(userId: String, count: Long) = runBlocking {
        val request = ComboGiftRequest().apply {
            this.userId = userId
            giftId = "rose"
            noItem = count
            liveRoomId = 501L
            toFacebookId = "fb-chi"
        }
        // first() takes only the first emission, and runBlocking makes the helper return it
        // directly.
        repository.sendGiftInLiveRoom(DigitalSignature.encryption(GsonUtils.serialize(request))).first()
    }

    private fun authen(pass: String) = runBlocking {
        val request = ResponseWrapper<AuthenPasswordRequest>().apply {
            userId = "user-binh"
            data = AuthenPasswordRequest().apply {
                uid = "9501"
                this.pass = pass
            }
        }
        repository.authenPasswordLiveRoom(DigitalSignature.encryption(GsonUtils.serialize(request))).first()
    }

    @Test
    fun giftsAreChargedAndPasswordsChecked() {
        // 3 roses at 10 coins: An holds 1000, Binh only 5.
        assertEquals(RequestStatus.OK, status(sendRoses("user-an", 3)))
        // 970 is 1000 minus 3 × 10.
        assertEquals(970L, server.store().coins("fb-an"))
        assertEquals(RequestStatus.NOTENOUGH, status(sendRoses("user-binh", 1)))
        // The refused gift leaves Binh's 5 coins untouched.
        assertEquals(5L, server.store().coins("fb-binh"))

        assertEquals(RequestStatus.OK, status(authen("1234")))
        // A wrong password still comes back as Success; the refusal is carried in its status and
        // message.
        val wrong = (authen("0000") as Resource2.Success<ApiResponse>).data
        assertEquals(RequestStatus.FAILED, wrong.status)
        assertEquals("Wrong password", wrong.message)
    }

    @Test
    fun nothingIsSignedWithoutTheKeySetting() {
        // clearProperty returns the old value, which the finally puts back so later tests can sign
        // again.
        val key = System.clearProperty(DigitalSignature.KEY_PROPERTY)
        try {
            assertThrows(IllegalStateException::class.java) { DigitalSignature.encryption("{}") }
        } finally {
            System.setProperty(DigitalSignature.KEY_PROPERTY, key)
        }
    }
}
