/*
 * Sets up an editing screen from a JSON request passed in the launching intent. onCreate
 * deserializes the request and keeps the user, device and recording session in fields. It writes
 * device and language values to SpUtils and applies the requested locale, then injects
 * dependencies, inflates the layout and builds the navigation graph. Old recording types are
 * converted to current ones, and the start fragment is chosen by account type. If the request
 * cannot be read, a message is shown and the activity closes.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.edit

import android.os.Build
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.ActivityEditBinding
import di.AppComponentHolder
import java.util.Locale
import model.DeviceInfo
import model.RecordingSession
import model.RecordSetupRequest
import model.User
import zalroria.ikara.ikarasdk.R.anim as AnimRes
import zalroria.ikara.ikarasdk.R.navigation as NavigationIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.constant.ChatRoomConstants
import zalroria.ikara.ikarasdk.constant.RecordingType
import zalroria.ikara.ikarasdk.ui.base.BaseActivity
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

class EditActivity : BaseActivity() {
    private val spUtils: SpUtils = AppComponentHolder.appComponent.getSpUtils()
    /**
     * These lateinit fields are assigned only when the request deserializes, so reading them after
     * the missing-data path throws UninitializedPropertyAccessException.
     */
    lateinit var nativeEditRecordModel: RecordingSession
    lateinit var deviceInfo: DeviceInfo
    lateinit var user: User
    private lateinit var binding: ActivityEditBinding
    /**
     * Set to true only when onCreate converts an old audio or video recording type; otherwise it
     * stays false.
     */
    var recordingMigrate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launching intent must carry extras, because the !! throws when they are absent.
        val bundle = intent.extras!!
        val editDataJson = bundle.getString(ChatRoomConstants.EDIT_RECORD_JSON)
        val recordSetupRequest =
            GsonUtils.deserialize(editDataJson, RecordSetupRequest::class.java)
        if (recordSetupRequest != null) {
            user = recordSetupRequest.user
            nativeEditRecordModel = recordSetupRequest.nativeEditRecordModel
            // The local recording ID travels separately in the request, so it is copied onto the
            // session's new recording here.
            nativeEditRecordModel.newRecording.recordingIDLocal =
                recordSetupRequest.recordingIDLocal
            deviceInfo = recordSetupRequest.deviceInfo
            spUtils.version = recordSetupRequest.version
            spUtils.deviceId = recordSetupRequest.deviceInfo.userId
            spUtils.platform = recordSetupRequest.deviceInfo.platform
            spUtils.packageName = recordSetupRequest.deviceInfo.packageName
            spUtils.language = recordSetupRequest.deviceInfo.language

            val config = resources.configuration
            val locale =
                Locale(recordSetupRequest.appLanguage)

            spUtils.localeString = recordSetupRequest.appLanguage
            // The locale is applied before the layout is inflated below, so the views resolve
            // their strings in the requested language.
            Locale.setDefault(locale)
            config.setLocale(locale)
            // updating locale for app resource
            resources.configuration.locale = locale
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                createConfigurationContext(config)
            }
            resources.updateConfiguration(config, resources.displayMetrics)


            // saving YPatternRequest list
            if (recordSetupRequest.yTPatternRequests != null) {
                spUtils.setYPatternRequest(recordSetupRequest.yTPatternRequests)
            }
            // Injection and inflation happen only after the request values are stored and the
            // locale is set.
            AppComponentHolder.appComponent.inject(this)
            binding = ActivityEditBinding.inflate(layoutInflater)
            setContentView(binding.root)

            val navHostFragment =
                supportFragmentManager.findFragmentById(ViewIds.nav_main) as NavHostFragment
            val navController = navHostFragment.navController
            val navGraph = navController.navInflater.inflate(NavigationIds.edit_graph)
            // old recording types are migrated to the current ones
            if (nativeEditRecordModel.newRecording.recordingType == RecordingType.AUDIO_RECORDING_OLD) {
                recordingMigrate = true
                nativeEditRecordModel.newRecording.recordingType = RecordingType.AUDIO_RECORDING
            } else if (nativeEditRecordModel.newRecording.recordingType == RecordingType.VIDEO_RECORDING_OLD) {
                recordingMigrate = true
                nativeEditRecordModel.newRecording.recordingType = RecordingType.VIDEO_RECORDING
            }
            // start screen depends on the account type
            navGraph.setStartDestination(
                if (user.accountType == "VIP") ViewIds.editForVipFragment else ViewIds.editForNormalFragment
            )
            // The graph is set last, so the start fragment it creates already sees the migrated
            // recording type and the chosen start destination.
            navController.setGraph(navGraph, null)
        } else {
            MessageUtils.displayMessage(this, "Data bị thiếu")
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish, so the exit animation applies on every close, including
        // the missing-data path.
        overridePendingTransition(AnimRes.nothing, AnimRes.right_to_left)
    }

}
