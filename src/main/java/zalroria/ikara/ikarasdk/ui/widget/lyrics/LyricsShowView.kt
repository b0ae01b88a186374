package zalroria.ikara.ikarasdk.ui.widget.lyrics

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import model.LyricsObject

/**
 * The lyric being synchronised: the current line with the lines around it. The word to time next
 * is underlined in the current colour, words that have a start time take the synced colour, the
 * others keep the view's text colour.
 */
class LyricsShowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var lyrics: LyricsObject? = null
    private var currentLine = 0
    private var currentWord = 0

    fun setLyrics(lyrics: LyricsObject?) {
        this.lyrics = lyrics
        currentLine = 0
        currentWord = 0
        draw()
    }

    fun setCurrentWord(line: Int, word: Int) {
        currentLine = line
        currentWord = word
        draw()
    }

    private fun draw() {
        val lines = lyrics?.lines
        if (lines == null) {
            text = ""
            return
        }
        val builder = SpannableStringBuilder()
        val first = maxOf(0, currentLine - LINES_BEFORE)
        val last = minOf(lines.size - 1, currentLine + LINES_AFTER)
        for (i in first..last) {
            val words = lines[i].words
            for (j in words.indices) {
                val begin = builder.length
                // Words are appended back to back, so any spacing between them must come from
                // their own text.
                builder.append(words[j].text)
                // The marked word gets the current colour and an underline even when it already
                // has a start time. The current mark wins over the synced colour.
                if (i == currentLine && j == currentWord) {
                    builder.setSpan(ForegroundColorSpan(CURRENT_COLOR), begin, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.setSpan(UnderlineSpan(), begin, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else if (words[j].startTime != null) {
                    builder.setSpan(ForegroundColorSpan(SYNCED_COLOR), begin, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            // The last shown line gets no trailing newline.
            if (i != last) builder.append("\n")
        }
        text = builder
    }

    companion object {
        private const val LINES_BEFORE = 2
        private const val LINES_AFTER = 3
        private val CURRENT_COLOR = Color.parseColor("#EC645E")
        private val SYNCED_COLOR = Color.parseColor("#8BDEFB")
    }
}
