package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.progressTask

import android.os.CountDownTimer

/**
 * Counts a daily task's remaining seconds down, once a second. Each tick reports the seconds left
 * and the end is reported once; starting again cancels the running count.
 */
class CountdownTimer {
    private var timer: CountDownTimer? = null

    fun startCountdownTimer(seconds: Float, tick: (Float) -> Unit, finish: () -> Unit) {
        cancelCountdown()
        timer = object : CountDownTimer((seconds * 1000).toLong(), 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                tick(millisUntilFinished / 1000f)
            }

            override fun onFinish() {
                finish()
            }
        }.start()
    }

    fun cancelCountdown() {
        timer?.cancel()
        timer = null
    }
}
