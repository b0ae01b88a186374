package zalroria.ikara.ikarasdk.ui.widget.lyrics

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The lyric sync screen's lyric area (fragment_sync's lyricsShowView): a vertical layout of lines. */
class LyricsShowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }
}
