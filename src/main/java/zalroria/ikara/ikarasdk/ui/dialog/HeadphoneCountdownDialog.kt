/*
 * Shows a modal go-live dialog as soon as it is constructed, plays a notification sound at once
 * and a tick sound on each countdown update. For users whose role is USER it styles the yes button
 * as inactive and shows a headphone hint while no headset is plugged, and a yes click does nothing
 * for them until one is. Other roles can always confirm. The caller pushes updates through
 * setTextCountDown and hideTexHeadset while the dialog is open. dismiss releases both players, so
 * they serve a single showing of the dialog.
 */
package zalroria.ikara.ikarasdk.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.media.MediaPlayer
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import app.ui.binding.DialogShowtimeBinding
import di.AppComponentHolder
import model.LiveRoom
import zalroria.ikara.ikarasdk.R.color as ColorRes
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.R.raw as RawRes
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.constant.RoleConstants
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchDialog
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.ikarasdk.utils.UtilsProvider

@SuppressLint("UseCompatLoadingForDrawables")
class HeadphoneCountdownDialog(
    var mContext: Context,
    var liveRoom: LiveRoom,
    private var onStartLive: () -> Unit,
    private var onRemoveSong: () -> Unit
) : SharedTouchDialog(mContext) {
    /**
     * Read in init and again on every yes click, so the role check uses the stored value at the
     * moment of the click.
     */
    private var spUtils: SpUtils
    var binding: DialogShowtimeBinding
    private var notificationSound: MediaPlayer
    private var countDownSound: MediaPlayer

    init {
        spUtils = AppComponentHolder.appComponent.spUtils

        notificationSound = MediaPlayer()
        countDownSound = MediaPlayer()
        binding = DialogShowtimeBinding.inflate(LayoutInflater.from(mContext))
        // MediaPlayer.create returns an already prepared player, so start can be called without a
        // prepare step.
        notificationSound.release()
        notificationSound = MediaPlayer.create(mContext, RawRes.sound_coundown_final)
        notificationSound.setVolume(VOLUME, VOLUME)
        // The notification plays once here, while the tick player only starts from
        // setTextCountDown.
        notificationSound.start()
        countDownSound.release()
        countDownSound = MediaPlayer.create(mContext, RawRes.sound_coundown_tic)
        countDownSound.setVolume(VOLUME, VOLUME)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
        // Swallow every key event so the dialog cannot be closed with Back
        setOnKeyListener { _, _, _ -> true }
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        window!!.setBackgroundDrawableResource(ColorRes.transparent)
        setContentView(binding.root)

        // This sets the opening look only, and hideTexHeadset applies the same two styles when the
        // headset state changes later.
        if (spUtils.roleUser == RoleConstants.USER) {
            if (!UtilsProvider.headsetUtils.isHeadsetPlug(mContext)) {
                binding.yesButton.background = mContext.getDrawable(DrawableRes.bg_btn_dialog_info)
                binding.yesButton.setTextColor(mContext.getColor(ColorRes.standard_no))
                binding.tvRecommendHeadphone.visibility = View.VISIBLE
            } else {
                binding.yesButton.background =
                    mContext.getDrawable(DrawableRes.bg_noti_live_room_dialog)
                binding.yesButton.setTextColor(mContext.getColor(ColorRes.white))
                binding.tvRecommendHeadphone.visibility = View.GONE
            }
        } else {
            binding.tvRecommendHeadphone.visibility = View.GONE
        }

        // For a USER without a headset, the click is ignored and the dialog stays open, which
        // keeps the button style and the behaviour in step.
        binding.yesButton.setOnClickListener {
            if (spUtils.roleUser == RoleConstants.USER) {
                if (UtilsProvider.headsetUtils.isHeadsetPlug(mContext)) {
                    onStartLive()
                    dismiss()
                }
            } else {
                onStartLive()
                dismiss()
            }


        }

        binding.noButton.setOnClickListener {
            onRemoveSong()
            dismiss()
        }

        // Showing from init means constructing the object is enough to display it.
        show()
    }

    /**
     * Both players are released after the window closes, so neither sound can be started through
     * this instance afterwards.
     */
    override fun dismiss() {
        super.dismiss()
        notificationSound.release()
        countDownSound.release()
    }

    /**
     * This applies the styling whatever the role is, so a non-USER caller passing false would see
     * the hint.
     */
    fun hideTexHeadset(isPlugged: Boolean) {
        if (isPlugged) {
            binding.tvRecommendHeadphone.visibility = View.GONE
            binding.yesButton.background = mContext.getDrawable(DrawableRes.bg_noti_live_room_dialog)
            binding.yesButton.setTextColor(mContext.getColor(ColorRes.white))
        } else {
            binding.yesButton.background = mContext.getDrawable(DrawableRes.bg_btn_dialog_info)
            binding.yesButton.setTextColor(mContext.getColor(ColorRes.standard_no))
            binding.tvRecommendHeadphone.visibility = View.VISIBLE
        }
    }

    fun setTextCountDown(second: Int) {
        // For second = 5 the text ends in " 05s", and "05s" is then coloured red, because indexOf
        // finds its first occurrence in the built string.
        val spannableString = SpannableStringBuilder("${mContext.getText(StringRes.text_noti_recommend_headphone_before)} 0${second}s")
        val foregroundColorSpan = ForegroundColorSpan(Color.RED)
        val startIndex = spannableString.indexOf("0${second}s")
        val endIndex = startIndex + "0${second}s".length
        spannableString.setSpan(
            foregroundColorSpan,
            startIndex,
            endIndex,
            0
        )
        binding.tvCountDown.text = spannableString
        // Plays the tick once for each update.
        countDownSound.start()

    }

    companion object {
        /**
         * Used for both channels of both players.
         */
        const val VOLUME = 0.2f
    }
}
