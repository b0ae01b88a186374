package app.bridge

import com.yokara.v3.MainActivity
import io.flutter.plugin.common.MethodChannel

/** The host's RecordListener for the edit calls ("showEditRecordView", "startUploadRecording"). */
class EditRecordCallback(activity: MainActivity, result: MethodChannel.Result) : RecordCallback(activity, result)
