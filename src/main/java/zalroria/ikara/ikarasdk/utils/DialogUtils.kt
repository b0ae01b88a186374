package zalroria.ikara.ikarasdk.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog

/** Dialogs shared by the screens. */
object DialogUtils {
    /**
     * Tells the user that a permission was refused for good and offers the app's system settings.
     * Opening the settings runs finishAction; cancelling runs cancelAction.
     */
    fun showSettingsDialog(
        context: Context,
        message: String?,
        finishAction: () -> Unit = {},
        cancelAction: () -> Unit = {},
    ) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", context.packageName, null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                finishAction()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                cancelAction()
            }
            .show()
    }
}
