/*
 * Adds a Unity game player and button sounds to the chat room activity. onCreate lets the parent
 * parse the request and set isRoomGame, then starts the sound and Unity player and registers a
 * NativeBridge listener for sound, volume and wallet requests. Lifecycle, input, memory and
 * configuration callbacks reach UnityUtil only when isRoomGame is true, while stopping audio and
 * tracking the foreground run for every room. isInForeground gates button sounds: pause and stop
 * clear it, and resume sets it again one second later through the handler.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.navigation.fragment.NavHostFragment
import com.unity3d.player.NativeBridge
import com.unity3d.player.UnityUtil
import zalroria.ikara.ikarasdk.R

class GameChatRoomActivity : ChatRoomActivity() {

    /**
     * One UnityUtil per activity, created when the activity object is constructed.
     */
    val unityUtil = UnityUtil()

    private var isInForeground = true
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity.
     */
    private val handler: Handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both inits run after the parent's onCreate, whether or not the room is a game room.
        unityUtil.initSound(baseContext)
        unityUtil.initUnityPlayer(this)
        NativeBridge.getInstance().setListener(object : NativeBridge.NativeBridgeListener {
            override fun onCloseGameView() {}

            override fun onOpenWallet() {
                // Wallet requests end the activity with screen code 1 for the caller.
                closeActivity(1)
            }

            override fun onPlayAudio(jsonData: String?) {
                // Sounds are dropped while paused or stopped, and during the first second after
                // resume.
                if (isInForeground) {
                    unityUtil.soundClickButton(baseContext, jsonData)
                }
            }

            override fun onSetVolume(jsonData: String) {
                // Commas become dots so "0,5" parses as 0.5; text that still isn't a number makes
                // toFloat throw NumberFormatException.
                val volume = jsonData.replace(',', '.').toFloat()
                unityUtil.setVolume(volume)
            }

            override fun onStopAudio() {
                unityUtil.stopAudio()
            }

        })
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (isRoomGame && event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Non-up back events are consumed, so one press acts only once, on release.
            if (event.action != KeyEvent.ACTION_UP) return true
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.navigation_chat_room) as NavHostFragment
            // The primary navigation fragment is the screen currently shown by the nav host.
            val fragment = navHostFragment.childFragmentManager.primaryNavigationFragment
            if (fragment is GameRoomFragment) {
                fragment.onBackClick()
                return true
            }
            // Uses the parent's result code, RESULT_OK unless changed.
            resultIntent.putExtra("unity", "onCloseGameView")
            setResult(resultCode, resultIntent)
            finish()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Only game rooms started Unity-specific work, so only they destroy the player.
     */
    private fun closeGame() {
        if (isRoomGame) {
            supportFragmentManager.findFragmentById(R.id.navigation_chat_room)
            unityUtil.destroy()
        }
    }

    /**
     * Always returns RESULT_OK with the screen code, adding the user extra only when it is given.
     */
    fun closeActivity(screenCode: Int, user: String? = null) {
        val intent = Intent()
        intent.putExtra("screenCode", screenCode)
        if (user != null) {
            intent.putExtra("user", user)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isRoomGame) {
            unityUtil.onConfigurationChange(newConfig)
        }
    }

    override fun onDestroy() {
        // The game is closed before the parent is destroyed, and audio is released afterwards.
        closeGame()
        super.onDestroy()
        unityUtil.closeAudio()
    }

    override fun onGenericMotionEvent(motionEvent: MotionEvent?): Boolean {
        return if (isRoomGame) {
            // The value from injectEvent is returned as whether the event was handled.
            unityUtil.injectEvent(motionEvent)
        } else super.onGenericMotionEvent(motionEvent)
    }

    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        return if (isRoomGame) {
            unityUtil.injectEvent(keyEvent)
        } else super.onKeyDown(keyCode, keyEvent)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return if (isRoomGame) {
            unityUtil.injectEvent(event)
        } else super.onKeyUp(keyCode, event)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (isRoomGame) {
            unityUtil.onLowMemory()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Updating the intent means later reads of intent see the newest one.
        setIntent(intent)
        if (isRoomGame) {
            unityUtil.onNewIntent(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        unityUtil.stopAudio()
        // Dropping the pending callback stops a quick resume-then-pause from turning sounds back
        // on while in the background.
        handler.removeCallbacksAndMessages(null)
        isInForeground = false
        if (isRoomGame) {
            unityUtil.pause(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isRoomGame) {
            unityUtil.onResume(this)
        }
        // Sounds are held off for 1000 ms after every resume.
        handler.postDelayed({ isInForeground = true }, 1000)
    }

    override fun onStart() {
        super.onStart()
        if (isRoomGame) {
            unityUtil.start(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Audio stops and sounds are muted on stop for every room, not only game rooms.
        unityUtil.stopAudio()
        isInForeground = false
        if (isRoomGame) {
            unityUtil.stop(this)
        }
    }

    override fun onTouchEvent(motionEvent: MotionEvent?): Boolean {
        return if (isRoomGame) {
            unityUtil.injectEvent(motionEvent)
        } else super.onTouchEvent(motionEvent)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (isRoomGame) {
            unityUtil.onTrimMemory(level)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (isRoomGame) {
            unityUtil.windowFocusChanged(hasFocus)
        }
    }
}
