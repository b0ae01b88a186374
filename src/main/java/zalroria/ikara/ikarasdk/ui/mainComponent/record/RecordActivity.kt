/*
 * Starts the recording flow from a RecordSetupRequest passed as JSON in the intent extras.
 * onCreate copies device, version and language details from it into SpUtils, optionally makes the
 * status bar transparent, then builds the record navigation graph. The start screen is picked from
 * the language that getDeviceInfo has just stored, so that call must come first. A result for
 * request code 100 either closes the activity or tells the lyric fragment to hide its edit-lyric
 * dialog. The base context is wrapped by LanguageUtils, and finish plays an exit animation.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.RecordActivityBinding
import di.AppComponentHolder
import model.RecordSetupRequest
import model.User
import zalroria.ikara.ikarasdk.R.anim as AnimRes
import zalroria.ikara.ikarasdk.R.navigation as NavigationIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.constant.ChatRoomConstants
import zalroria.ikara.ikarasdk.ui.base.BaseActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.record.lyric.RecordWithLyricFragmentNew
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.LanguageUtils
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

class RecordActivity : BaseActivity() {

    private var binding: RecordActivityBinding? = null
    var openToRecord: RecordSetupRequest? = null
    var performanceType: String? = null
    var recordingIDLocal: Long = 0
    var theVoiceId: Long = 0
    private var isOpenRecordNew: Boolean = false
    var isUsingFlutterPrepareRecord: Boolean = false
    private var spUtils: SpUtils = AppComponentHolder.appComponent.spUtils
    lateinit var user: User
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                val bundle = data?.extras
                // A missing bundle or key gives null, which takes the else branch just as false
                // does.
                val isFinished = bundle?.getBoolean("CURRENTSONG")
                if (isFinished == true){
                    finish()
                }
                else{
                    // The first top-level fragment is taken as the nav host and its first child as
                    // the current screen; an empty fragment list throws here.
                    val navHostFragment = supportFragmentManager.fragments[0] as Fragment
                    val fragment = navHostFragment.childFragmentManager.fragments[0] as Fragment
                    if (fragment is RecordWithLyricFragmentNew) {
                        fragment.onHideEditLyricDialog()
                    }
                }

            }

        }
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // intent.extras!! throws when the activity is started with no extras at all.
        openToRecord = GsonUtils.deserialize(
            intent.extras!!.getString(ChatRoomConstants.RECORD_JSON),
            RecordSetupRequest::class.java
        )
        if (openToRecord != null) {

            if(openToRecord?.textScaleFactor != null){
                CommonUtils.adjustFontScale(this, this.resources,openToRecord!!.textScaleFactor!!.toFloat())
            }
             // A request without this flag opens the new recording flow by default.
             isOpenRecordNew = openToRecord?.isOpenRecordNew ?: true
             isUsingFlutterPrepareRecord =
                openToRecord?.isUsingFlutterPrepareRecord ?: false
            if (!isUsingFlutterPrepareRecord) {
                // Lay the content out behind a transparent status bar
                window!!.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // FLAG_TRANSLUCENT_STATUS is cleared because, while it is set, the window ignores
                // the status bar colour set below.
                setWindowFlag(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    false
                )
                window!!.statusBarColor = Color.TRANSPARENT
            }

            // user and recordingIDLocal are required: a null in either throws, while a missing
            // theVoiceId leaves it at 0.
            user = openToRecord!!.user!!
            performanceType = openToRecord!!.performanceType
            if (openToRecord!!.yTPatternRequests != null) {
                spUtils.yPatternRequest = openToRecord!!.yTPatternRequests
            }
            recordingIDLocal = openToRecord!!.recordingIDLocal!!
            if (openToRecord!!.theVoiceId != null) {
                theVoiceId = openToRecord!!.theVoiceId!!
            }
            // getDeviceInfo runs before injection and before the language is read for the start
            // screen.
            getDeviceInfo()
            AppComponentHolder.appComponent.inject(this@RecordActivity)
            binding = RecordActivityBinding.inflate(layoutInflater)
            setContentView(binding!!.root)
            val navHostFragment =
                supportFragmentManager.findFragmentById(ViewIds.navRecord) as NavHostFragment
            val navController = navHostFragment.navController
            val navGraph = navController.navInflater.inflate(NavigationIds.record_graph)
            // The start screen depends on the stored language
            val language = spUtils.language
            if (language == "en.yokara") {
                navGraph.setStartDestination(ViewIds.prepRecordWithDeeparFlutterFragmentNew)

            } else if (language == "vi") {
                // For "vi" the song's videoId is cleared before the lyric screen opens; with no
                // model the safe calls do nothing.
                val model = openToRecord?.nativeEditRecordModel
                model?.songModel?.videoId = null
                navGraph.setStartDestination(ViewIds.recordWithLyricFragmentNew)

            }
            // Any other language keeps the graph's own start destination.
            navController.setGraph(navGraph, null)

        } else {
            MessageUtils.displayMessage(this, "Data bị thiếu")
            finish()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The fragment list is cleared and the request dropped so the destroyed activity holds no
        // references to them.
        supportFragmentManager.fragments.clear()
        openToRecord = null
    }

    /**
     * deviceInfo must be present, or the first !! on it throws.
     */
    private fun getDeviceInfo() {
       spUtils.version = openToRecord!!.version
       spUtils.deviceId = openToRecord!!.deviceInfo!!.userId
        spUtils.platform = openToRecord!!.deviceInfo!!.platform
       spUtils.packageName = openToRecord!!.deviceInfo!!.packageName
       spUtils.language = openToRecord!!.deviceInfo!!.language
       // localeString stores the name of the language value that checkLanguage resolves from
       // appLanguage.
       spUtils.localeString = LanguageUtils.checkLanguage(openToRecord?.appLanguage).name
    }

    /**
     * Sets or clears the given bits on the window flags and writes the attributes back so the
     * change applies. For example, with flags 0b0110 and bits 0b0100, on leaves 0b0110 and off
     * gives 0b0010.
     */
    private fun setWindowFlag(bits: Int, on: Boolean) {
        val win = window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the context here applies the app language before any resources are loaded.
        super.attachBaseContext(LanguageUtils.setLanguageApp(newBase))
    }
    override fun finish() {
        super.finish()
        // The exit animation is set after super.finish so it applies to this activity's closing
        // transition.
        overridePendingTransition(AnimRes.nothing, AnimRes.right_to_left)
    }

}
