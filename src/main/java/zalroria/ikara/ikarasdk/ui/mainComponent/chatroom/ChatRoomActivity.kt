/*
 * Opens a chat room screen from a JSON InitRequest passed in the launching intent's extras. It
 * copies the request's user, room, device and settings into fields and shared preferences, then
 * picks the start screen of the chat room navigation graph. If the request or its room is missing,
 * it shows an error toast, calls the SDK chat room listener's onFinish and finishes. The start
 * screen comes from the privacy check in onCreate and from getStartNavigation, which reads
 * isRoomGame, so that flag is set first. showProgress and hideProgress share one lazily created
 * ProgressHud, and attachBaseContext applies the app language before onCreate runs.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.FirebaseApp
import app.ui.binding.ActivityChatRoomBinding
import di.AppComponentHolder
import model.DeviceInfo
import model.InitRequest
import model.LiveRoom
import model.User
import progresshud.ProgressHud
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.constant.ChatRoomConstants
import zalroria.ikara.ikarasdk.ui.base.BaseActivity
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.LanguageUtils
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

open class ChatRoomActivity : BaseActivity() {

    /**
     * These fields are filled only on onCreate's success branch and stay null when the request
     * carries no room.
     */
    var liveRoom: LiveRoom? = null
    var user: User? = null
    var deviceInfo: DeviceInfo? = null
    var hud: ProgressHud? = null
    var isHaveGame = false
    /**
     * Compared with the room id's string form, so for example "42" matches a room whose id is 42
     * and lets the user skip the password screen.
     */
    var currentLiveRoomPlayId = ""
    /**
     * The result intent and code are shared with subclasses, which send them back when they
     * finish.
     */
    var resultIntent = Intent()
    var resultCode: Int = RESULT_OK


    /**
     * Dismisses only when the hud exists, its dialog is showing and its content is non-null;
     * otherwise it does nothing.
     */
    fun hideProgress() {
        if (hud?.dialog?.isShowing == true)
            hud?.let {
                val dialog = it.dialog
                if (it.content != null && dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }
    }

    var isRoomGame = false
    var isRoomFishHunter = false

    private var binding: ActivityChatRoomBinding? = null
    var navController: NavController? = null
    /**
     * Read once, when the activity object is constructed, which is before onCreate.
     */
    private var spUtils = AppComponentHolder.appComponent.spUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FirebaseApp.initializeApp(this)

        // The !! throws NullPointerException if the activity was started with no extras at all.
        val initRequest =
            GsonUtils.deserialize(intent.extras!!.getString(ChatRoomConstants.CHATROOM_JSON), InitRequest::class.java)

        spUtils.liveRoomServiceDestroy = false

        // A request that failed to parse or has no room ends the screen at once, and the SDK
        // listener hears onFinish.
        if (initRequest?.liveRoom == null) {
            Toast.makeText(this, resources.getString(R.string.error_happen), Toast.LENGTH_SHORT)
                .show()
            IkaraSdk.findKaraokeSDKChatRoomListener()?.onFinish()
            finish()
        } else {
            // The font scale is optional and is applied before the layout is inflated further
            // down.
            initRequest.textScaleFactor?.let {
                CommonUtils.adjustFontScale(
                    this,
                    resources,
                    it.toFloat()
                )
            }


            user = initRequest.user
            liveRoom = initRequest.liveRoom
            deviceInfo = initRequest.deviceInfo
            // Guests have no facebookId, so the device userId stands in for it; for example, a
            // null facebookId with device userId "abc" gives facebookId "abc" and isLogin false.
            if (user?.facebookId == null) {
                user?.facebookId = deviceInfo?.userId
                user?.isLogin = false
            } else {
                user?.isLogin = true
            }
            // A missing token is stored as an empty string rather than null.
            spUtils.tokenWebView = initRequest.tokenWebView ?: ""
            spUtils.version = initRequest.version
            currentLiveRoomPlayId = initRequest.currentLiveRoomPlayId
            isHaveGame = initRequest.isHaveGame

            // Rooms with uid 100000 are game rooms
            isRoomGame = (liveRoom?.uid == 100000)

            // Only the name of the language value returned by checkLanguage is stored.
            this.spUtils.localeString = LanguageUtils.checkLanguage(initRequest.appLanguage).name
            initRequest.yTPatternRequests?.let {
                spUtils.yPatternRequest = it
            }
            spUtils.roleUser = user?.role

            // Injection runs after the fields are set, and only on the success branch.
            AppComponentHolder.appComponent.inject(this)
            binding = ActivityChatRoomBinding.inflate(layoutInflater)
            setContentView(binding?.root)
            // The cast throws if the container with that id is not a NavHostFragment.
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.navigation_chat_room) as NavHostFragment
            navController = navHostFragment.navController
            val graph =
                navController?.navInflater?.inflate(R.navigation.chatroom_graph)
            // Private rooms ask for a password unless the user owns, joined or is already playing the room
            when {
                // The null-safe equals gives false when privacyLevel is null, so such rooms take
                // the default branch.
                liveRoom?.privacyLevel.equals("PRIVATE") -> {
                    if (liveRoom?.owner?.facebookId
                            == user?.facebookId || liveRoom?.isJoinRoom == true
                    ) {
                        graph?.setStartDestination(getStartNavigation(liveRoom?.kind, liveRoom?.uid))
                    } else {
                        if (currentLiveRoomPlayId.isNotEmpty() && currentLiveRoomPlayId == liveRoom?.id.toString()) {
                            graph?.setStartDestination(getStartNavigation(liveRoom?.kind, liveRoom?.uid))
                        } else {
                            graph?.setStartDestination(R.id.passwordFragment)
                        }
                    }
                }
                else -> {
                    graph?.setStartDestination(getStartNavigation(liveRoom?.kind, liveRoom?.uid))
                }
            }
            // The !! throws if the nav controller or its inflater was null and no graph was built.
            navController?.setGraph(graph!!, null)
        }

    }

    /**
     * The game check wins over the kind; a TALK room with isRoomGame false opens the talk
     * fragment, and any other kind opens the default chat room.
     */
    private fun getStartNavigation(roomType: String?, uid: Int?): Int {
        return when {
            isRoomGame -> R.id.gameRoomFragment
            roomType == "TALK" -> R.id.yoKaraTalkRoomFragment
            else -> R.id.chatRoomFragmentNew
        }
    }

    /**
     * The first call builds and shows a cancelable spinner with no cancel listener; later calls
     * only re-show the same dialog if it is hidden.
     */
    fun showProgress() {
        if (hud == null) {
            hud = ProgressHud(this).also {
                it.setStyle(ProgressHud.ProgressHudStyle.SPIN_INDETERMINATE)
                val dialog = it.dialog
                dialog.setCancelable(true)
                dialog.setOnCancelListener(null)
                it.backgroundType = 2
                it.dimAmount = 0.5f
                if (!dialog.isShowing) {
                    dialog.show()
                }
            }
        } else if (hud?.dialog?.isShowing != true) {
            if (hud!!.dialog?.isShowing != true) {
                hud!!.dialog.show()
            }
        }
    }

    /**
     * The context is wrapped before it is attached, so the resources of the whole activity use the
     * chosen language.
     */
    override fun attachBaseContext(newBase: Context) {
        val context: Context = LanguageUtils.setLanguageApp(newBase)
        super.attachBaseContext(context)
    }

    /**
     * The animation is set after super.finish so it applies to the closing transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.nothing, R.anim.right_to_left)
    }
}
