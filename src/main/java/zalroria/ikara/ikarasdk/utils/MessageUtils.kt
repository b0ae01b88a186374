package zalroria.ikara.ikarasdk.utils

import android.content.Context
import android.widget.Toast
import zalroria.ikara.ikarasdk.constant.RoleConstants

/** Short messages to the user. */
object MessageUtils {
    fun displayMessage(context: Context?, message: String?) {
        context ?: return
        if (message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /** Shown only to testers: any role other than USER. */
    fun toastRoleTester(context: Context?, content: String?) {
        context ?: return
        if (SpUtils(context).roleUser != RoleConstants.USER) displayMessage(context, content)
    }
}
