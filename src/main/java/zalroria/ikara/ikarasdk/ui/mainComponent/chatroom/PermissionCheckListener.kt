/*
 * Dexter multi-permission listener that runs the given success action only when every requested
 * permission is granted. Otherwise it shows a settings dialog carrying the supplied message.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import zalroria.ikara.ikarasdk.utils.DialogUtils
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomFragment2 as YoKaraBaseTalkRoomFragment

internal class PermissionCheckListener(
    private val callbackSuccess: () -> Unit,
    private val fragment: YoKaraBaseTalkRoomFragment,
    private val errorsMessage: String
) : MultiplePermissionsListener {
    override fun onPermissionRationaleShouldBeShown(
        permissions: List<PermissionRequest>?,
        token: PermissionToken?
    ) {
        // No rationale is shown; the permission request is resumed at once.
        token?.continuePermissionRequest()
    }

    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
        // A null report counts as a denial, so it also leads to the settings dialog.
        if (report != null && report.areAllPermissionsGranted()) {
            callbackSuccess()
        } else {
            // requireActivity throws if the fragment is no longer attached when the result
            // arrives.
            DialogUtils.showSettingsDialog(fragment.requireActivity(), errorsMessage)
        }
    }

}
