package zalroria.ikara.ikarasdk.utils

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * Long toasts shown from a fragment. A fragment no longer attached to a context shows nothing.
 */
object ToastUtils {
    fun longToast(fragment: Fragment, message: String?) {
        val context = fragment.context ?: return
        Toast.makeText(context, message.orEmpty(), Toast.LENGTH_LONG).show()
    }

    fun longToast(fragment: Fragment, @StringRes messageId: Int) {
        val context = fragment.context ?: return
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show()
    }
}
