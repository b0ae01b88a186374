package app.bridge

import com.yokara.v3.MainActivity

/** The host's mixing listener for the edit calls ("showEditRecordView", "startUploadRecording"). */
class PreviewFragment(activity: MainActivity) : SubmitFragment(activity)
