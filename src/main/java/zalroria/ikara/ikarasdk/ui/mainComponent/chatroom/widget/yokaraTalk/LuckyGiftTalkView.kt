/*
 * Shows a single lucky-gift button whose visibility the caller toggles, and forwards taps to a
 * LuckyGiftListener given through setListener; until one is set, taps do nothing.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.TalkViewLuckyGiftBinding

class LuckyGiftTalkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val binding =
        TalkViewLuckyGiftBinding.inflate(
            LayoutInflater.from(context),
            this
        )

    private var listener: LuckyGiftListener? = null

    init {
        binding.btnLuckyGift.setOnClickListener {
            listener?.onClickLuckyGift()
        }
    }

    fun setLuckyGiftVisible(isLuckyGift: Boolean) {
        with(binding) {
            // GONE rather than INVISIBLE, so a hidden button takes no layout space.
            btnLuckyGift.visibility = if (isLuckyGift) View.VISIBLE else View.GONE
        }
    }

    fun setListener(listener: LuckyGiftListener) {
        this.listener = listener
    }

    interface LuckyGiftListener {
        fun onClickLuckyGift()
    }
}
