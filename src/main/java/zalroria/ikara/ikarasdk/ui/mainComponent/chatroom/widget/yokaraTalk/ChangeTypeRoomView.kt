package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.ChangeTypeRoomViewBinding

/**
 * The panel that switches a room between talk ("TALK") and live singing ("KARA"). Choosing a type
 * hides the panel and tells the listener; tapping outside the choices only hides it.
 */
class ChangeTypeRoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface ChangeTypeRoomListener {
        fun onChangeTypeRoom(typeRoom: String)
    }

    private var listener: ChangeTypeRoomListener? = null
    private val binding = ChangeTypeRoomViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.rlChangeType.setOnClickListener { hideViewUpwards() }
        binding.rlChangeTypeTalk.setOnClickListener { choose("TALK") }
        binding.rlChangeTypeLive.setOnClickListener { choose("KARA") }
    }

    fun setListener(listener: ChangeTypeRoomListener) {
        this.listener = listener
    }

    /** Slides the panel up out of sight, then removes it from the layout. */
    fun hideViewUpwards() {
        animate().translationY(-height.toFloat()).withEndAction { visibility = View.GONE }.start()
    }

    /** Puts the panel back in the layout and slides it down into sight. */
    fun showViewDownwards() {
        visibility = View.VISIBLE
        animate().translationY(0f).start()
    }

    private fun choose(typeRoom: String) {
        hideViewUpwards()
        listener?.onChangeTypeRoom(typeRoom)
    }
}
