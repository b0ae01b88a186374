/*
 * Every share ends in sendText or startOrChoose. sendText pins a plain-text send intent to one
 * package, and startOrChoose shows the system chooser for the unpinned intent and turns a launch
 * failure into a toast instead of throwing. The text is the caller's fields joined line by line,
 * with null fields dropped.
 */
package zalroria.ikara.ikarasdk.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/**
 * Shares a room link through the apps on the device. Each share hands the link to the other app
 * with an intent; when that app is missing, the system chooser (or the browser) takes over. The
 * other app does not report back, so callback is kept only for the caller's sake.
 */
object ShareHelper {
    private const val FACEBOOK = "com.facebook.katana"
    private const val MESSENGER = "com.facebook.orca"
    private const val ZALO = "com.zing.zalo"

    /**
     * Quote "Join" with a null url sends "Join"; an empty quote is kept, so the url follows an
     * empty first line.
     */
    fun shareLinkContentToFacebook(
        activity: Activity,
        callback: Any?,
        title: String?,
        description: String?,
        imageUrl: String?,
        quote: String?,
        hashtag: String?,
        contentUrl: String?,
        appLink: String?,
    ) = sendText(activity, FACEBOOK, listOfNotNull(quote, contentUrl).joinToString("\n"))

    /**
     * Sends only contentUrl, or empty text when it is null.
     */
    fun shareLinkContentToMessenger(
        activity: Activity,
        callback: Any?,
        title: String?,
        description: String?,
        imageUrl: String?,
        quote: String?,
        hashtag: String?,
        contentUrl: String?,
        appLink: String?,
    ) = sendText(activity, MESSENGER, contentUrl.orEmpty())

    /**
     * Sends message and link on separate lines, skipping whichever is null.
     */
    fun shareZalo(
        activity: Activity,
        callback: Any?,
        message: String?,
        link: String?,
        linkTitle: String?,
        linkSource: String?,
        linkThumb: String?,
    ) = sendText(activity, ZALO, listOfNotNull(message, link).joinToString("\n"))

    fun shareSMS(activity: Activity, callback: Any?, link: String?) {
        // The smsto: URI names no recipient, so the user picks one; the link goes in as the draft
        // body.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", link.orEmpty())
        startOrChoose(activity, intent)
    }

    fun copyLinkToClipboard(context: Context, link: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link.orEmpty()))
        // The toast shows the copied link itself, empty when link was null.
        Toast.makeText(context, link.orEmpty(), Toast.LENGTH_SHORT).show()
    }

    private fun sendText(activity: Activity, packageName: String, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // A copy, so the chooser fallback still gets the intent with no package set.
        val direct = Intent(intent).setPackage(packageName)
        if (direct.resolveActivity(activity.packageManager) != null) activity.startActivity(direct)
        else startOrChoose(activity, intent)
    }

    private fun startOrChoose(activity: Activity, intent: Intent) {
        try {
            // Any exception from startActivity becomes a toast of its message, empty when it has
            // none.
            activity.startActivity(Intent.createChooser(intent, null))
        } catch (e: Exception) {
            Toast.makeText(activity, e.message.orEmpty(), Toast.LENGTH_SHORT).show()
        }
    }
}
