package zalroria.ikara.ikarasdk.utils

import android.app.Activity
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/** Runs the action on a tap, ignoring taps that follow the last one too quickly (see ViewClickUtils). */
fun View.click(action: (View) -> Unit) = ViewClickUtils.click(this, action)

fun hideSoftInput(view: View) = KeyboardUtils.hideSoftInput(view)

fun showSoftInput(view: View) = KeyboardUtils.showSoftInput(view)

fun Fragment.longToast(message: String?) = ToastUtils.longToast(this, message)

fun Fragment.longToast(@StringRes messageId: Int) = ToastUtils.longToast(this, messageId)

val Activity.navBarHeight: Int
    get() = KeyboardUtils.getNavBarHeight(this)

val Activity.statusBarHeight: Int
    get() = KeyboardUtils.getStatusBarHeight(this)
