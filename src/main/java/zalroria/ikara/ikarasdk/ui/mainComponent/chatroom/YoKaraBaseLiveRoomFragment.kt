/*
 * Extends ChatRoomFragment2 with a coroutine that retries Firebase custom-token sign-in, plus
 * small function objects used as callbacks. Success handlers put leaderboard, lucky gift and
 * friend status data into the view model or into dialogs the fragment holds. Most error handlers
 * do nothing, but two show the API message as a long toast. Other objects check runtime
 * permissions through Dexter, sort users by score, close the room, or open the wallet and hide the
 * room.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.lifecycleScope
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.User
import response.AllLuckyGiftsResponse
import response.ApiResponse
import response.FriendsStatusResponse
import response.TopUserDayResponse
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.constant.RequestStatus
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.utils.DialogUtils
import zalroria.ikara.ikarasdk.utils.longToast

open class YoKaraBaseLiveRoomFragment : ChatRoomFragment2() {

    private object BlankChatRoomEventHandler : (Resource2.DataError<*>) -> Unit {
        override fun invoke(it: Resource2.DataError<*>): Unit {
        }
    }

    /**
     * Stores the weekly leaderboard in the view model first. The users reach the dialog only if
     * topUserInRoomDialog is open; when it is null, only the view model changes.
     */
    private class WeekTopUserHandler(private val fragment: YoKaraBaseLiveRoomFragment) : (Resource.Success<TopUserDayResponse>) -> Unit {
        override fun invoke(it: Resource.Success<TopUserDayResponse>): Unit {
            fragment.viewModel.topUserInLiveRoomWeekRespone.value = it.data
            fragment.topUserInRoomDialog?.setDataWeek(it.data.users)
        }
    }

    private object WeekTopUserFailureHandler : (Resource.ErrorResult<TopUserDayResponse>) -> Unit {
        override fun invoke(it: Resource.ErrorResult<TopUserDayResponse>): Unit {}
    }

    private object NoopActionA : () -> Unit {
        override fun invoke(): Unit {
            // nothing
        }
    }

    private object NoopActionB : () -> Unit {
        override fun invoke(): Unit {
            // nothing
        }
    }

    /**
     * A request that completes but has a status other than RequestStatus.OK shows the server
     * message. An OK status shows nothing.
     */
    private class StatusErrorToastHandler(private val fragment: YoKaraBaseLiveRoomFragment) : (Resource.Success<ApiResponse>) -> Unit {
        override fun invoke(it: Resource.Success<ApiResponse>): Unit {
            if (it.data.status != RequestStatus.OK) {
                fragment.longToast(it.data.message)
            }
        }
    }

    /**
     * Handles requests that failed outright by showing the error's own message as a long toast.
     */
    private class RequestErrorToastHandler(private val fragment: YoKaraBaseLiveRoomFragment) : (Resource.ErrorResult<ApiResponse>) -> Unit {
        override fun invoke(it: Resource.ErrorResult<ApiResponse>): Unit = fragment.longToast(it.message)
    }

    private object BlankChatRoomEventHandlerB : (Resource2.FirebaseUpdateResult<*>) -> Unit {
        override fun invoke(it: Resource2.FirebaseUpdateResult<*>): Unit {
        }
    }

    /**
     * Works like the weekly handler, but fills the monthly view model field and the dialog's month
     * data.
     */
    private class MonthTopUserHandler(private val fragment: YoKaraBaseLiveRoomFragment) : (Resource.Success<TopUserDayResponse>) -> Unit {
        override fun invoke(it: Resource.Success<TopUserDayResponse>): Unit {
            fragment.viewModel.topUserInLiveRoomMonthRespone.value = it.data
            fragment.topUserInRoomDialog?.setDataMonth(it.data.users)
        }
    }

    private object MonthTopUserFailureHandler : (Resource.ErrorResult<TopUserDayResponse>) -> Unit {
        override fun invoke(it: Resource.ErrorResult<TopUserDayResponse>): Unit {}
    }

    /**
     * Runs callbackSuccess only when every requested permission is granted. A null report or any
     * denial opens a settings dialog with errorsMessage. requireActivity throws if the fragment is
     * no longer attached.
     */
    private class PermissionsCheckListener(
        private val callbackSuccess: () -> Unit,
        private val fragment: YoKaraBaseLiveRoomFragment,
        private val errorsMessage: String
    ) : MultiplePermissionsListener {
        override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
            if (report?.areAllPermissionsGranted() == true) {
                callbackSuccess()
            } else {
                DialogUtils.showSettingsDialog(
                    fragment.requireActivity(),
                    errorsMessage
                )
            }
        }

        override fun onPermissionRationaleShouldBeShown(
            permissions: MutableList<PermissionRequest>?,
            token: PermissionToken?
        ) {
            // Continuing the token lets the system permission prompt appear again. Dexter holds a
            // request pending until the token is continued or cancelled.
            token?.continuePermissionRequest()
        }
    }

    /**
     * Runs in lifecycleScope, so the loop is cancelled when the fragment's lifecycle is destroyed.
     * It makes at most 5 passes with a 2000 ms pause after each failure. For example, if the token
     * stays empty every time, that is 5 token fetches and about 10 s of waiting before giving up.
     */
    fun signInWithRetry(user: User) {
        lifecycleScope.launch {
            val maxRetries = 5
            val delayMillis = 2000L
            var signedIn = false

            for (i in 0 until maxRetries) {
                // Each pass reads user.firebaseToken again, so a token set between passes is used
                // on the next pass.
                if (user.firebaseToken.isNullOrEmpty()) {
                    getFirebaseTokenAndRetry(user)
                    delay(delayMillis)
                } else {
                    signedIn = attemptSignInWithCustomToken(user)
                    if (signedIn) {
                        break
                    } else {
                        getFirebaseTokenAndRetry(user)
                        delay(delayMillis)
                    }
                }
            }

            // The loop breaks only on a successful sign-in, so reaching this point with signedIn
            // false means all five passes failed.
            if (!signedIn) {
                getFirebaseTokenAndcloseActivity()
            }
        }
    }

    /**
     * The lucky gift list goes only to an open luckyGiftDialog; when the dialog is null, the data
     * is dropped.
     */
    private class LuckyGiftsLoadedHandler(private val fragment: YoKaraBaseLiveRoomFragment) : (Resource.Success<AllLuckyGiftsResponse>) -> Unit {
        override fun invoke(it: Resource.Success<AllLuckyGiftsResponse>): Unit {
            fragment.luckyGiftDialog?.getAllLuckyGiftsSuccess(it.data)
        }
    }

    private object LuckyGiftsFailureHandler : (Resource.ErrorResult<AllLuckyGiftsResponse>) -> Unit {
        override fun invoke(it: Resource.ErrorResult<AllLuckyGiftsResponse>): Unit {}
    }

    private object BlankRequestHandler : (Resource.Success<*>) -> Unit {
        override fun invoke(it: Resource.Success<*>): Unit {
            // Nothing here
        }
    }

    /**
     * Friend status is passed to userGiveLuckyGiftDialog only if that dialog currently exists.
     */
    private class FriendStatusHandler(private val fragment: YoKaraBaseLiveRoomFragment) : (Resource.Success<FriendsStatusResponse>) -> Unit {
        override fun invoke(it: Resource.Success<FriendsStatusResponse>): Unit {
            fragment.userGiveLuckyGiftDialog?.setFriendStatus(it.data)
        }
    }

    private object FriendStatusFailureHandler : (Resource.ErrorResult<FriendsStatusResponse>) -> Unit {
        override fun invoke(it: Resource.ErrorResult<FriendsStatusResponse>): Unit {}
    }

    private object NoopActionC : () -> Unit {
        override fun invoke(): Unit {
            // nothing
        }
    }

    private class CloseRoomAction(private val fragment: YoKaraBaseLiveRoomFragment) : () -> Unit {
        override fun invoke(): Unit = fragment.closeActivity()
    }

    /**
     * Sorts higher totalScore first. Equal scores where both users have a dateTime are ordered by
     * earlier dateTime first. As a side effect, a null totalScore on a user is overwritten with
     * 0L. Scores are cut from Long to Int before comparing.
     */
    private object TopUserScoreComparator : (User?, User?) -> Int {
        override fun invoke(x: User?, y: User?): Int {
            // A missing score is stored back as 0 before comparing
            val totalScores1 = x?.also { if (it.totalScore == null) it.totalScore = 0L }?.totalScore?.toInt() ?: 0
            val totalScores2 = y?.also { if (it.totalScore == null) it.totalScore = 0L }?.totalScore?.toInt() ?: 0

            // Example: scores 7 and 7 with dateTime 100 and 200 give -1, so x comes first. With
            // scores 10 and 5, Integer.compare(5, 10) gives -1, so x comes first. With equal
            // scores and one dateTime null, the result is 0.
            return if (totalScores1 == totalScores2 && x!!.dateTime != null && y!!.dateTime != null) {
                (x.dateTime ?: 0L).compareTo(y.dateTime ?: 0L)
            } else {
                Integer.compare(totalScores2, totalScores1)
            }
        }
    }

    /**
     * Looks up the SDK chat room listener twice: once to open the wallet, once to hide liveRoom
     * with false. If no listener is registered, neither step runs.
     */
    private class OpenWalletAndHideAction(private val fragment: YoKaraBaseLiveRoomFragment) : () -> Unit{
        override fun invoke(): Unit{
            IkaraSdk.findKaraokeSDKChatRoomListener()?.let {
                it.openWallet(true)
            }
            IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(fragment.liveRoom, false)
        }
    }

    private object NoopActionD : () -> Unit{
        override fun invoke(): Unit {
            // nothing
        }
    }
}
