/*
 * Builds and immediately shows a full-screen, transparent-backed dialog that presents a live
 * room's bulletin. All of the work happens in the constructor: it inflates the layout, attaches it
 * to a SharedTouchDialog, fills in the room name and the bulletin text (or a default message when
 * there is none), and shows the dialog. Tapping the root container dismisses it. Nothing else is
 * public beyond the binding and dialog fields, so callers only need to construct an instance.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import app.ui.binding.BulletinDialogBinding
import model.LiveRoom
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchDialog

/**
 * The lint suppression covers the string concatenation used for the header text below.
 */
class BulletinPopup @SuppressLint("SetTextI18n")
constructor(mContext: Context, liveRoom: LiveRoom) {

    var binding: BulletinDialogBinding

    var dialogBulletin: SharedTouchDialog? = null

    init {
        binding = BulletinDialogBinding.inflate(LayoutInflater.from(mContext))
        if (dialogBulletin == null) {
            dialogBulletin = SharedTouchDialog(mContext)
            dialogBulletin!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogBulletin?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialogBulletin?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialogBulletin?.setContentView(binding.root)

            // The header is the localised notice label, then a colon, then the room name, for
            // example "<notice>: Room A".
            binding.tvNotiRoom.text = mContext.getString(StringRes.common_notice) + ": " + liveRoom.name

            // A bulletin counts as missing when it is null, empty or the literal text "null", so
            // the word "null" is never shown to the user.
            if(liveRoom.bulletin != null && liveRoom.bulletin .toString().isNotEmpty() && liveRoom.bulletin != "null"){
                val spannable = SpannableStringBuilder()
                var range = spannable.length
                spannable.append(liveRoom.bulletin)
                // range is 0 because the builder starts empty, so the span covers the whole text.
                // For a bulletin "Hi" it runs from 0 to 2, and INCLUSIVE_EXCLUSIVE lets text
                // inserted at the start take the colour too.
                spannable.setSpan(ForegroundColorSpan(Color.parseColor("#000000")), range, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                binding.tvNotiRoom1.text = spannable
            }else{
                val spannable = SpannableStringBuilder()
                val range = spannable.length
                spannable.append(mContext.getString(StringRes.room_bulletin_default))
                spannable.setSpan(ForegroundColorSpan(Color.parseColor("#000000")), range, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                binding.tvNotiRoom1.text = spannable
            }
            // Lets a long bulletin scroll inside its text view instead of being cut off.
            binding.tvNotiRoom1.movementMethod = ScrollingMovementMethod()

            binding.rlNotiRoom.setOnClickListener {
                dismissDialog()
            }
        }

        if (!dialogBulletin!!.isShowing) {
            dialogBulletin?.show()
        }
    }

    private fun dismissDialog() {
        dialogBulletin?.dismiss()
    }
}
