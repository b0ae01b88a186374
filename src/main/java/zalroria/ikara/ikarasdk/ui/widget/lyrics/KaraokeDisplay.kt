package zalroria.ikara.ikarasdk.ui.widget.lyrics

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import model.LyricLine

/**
 * Karaoke lyrics in a vertical layout: the line being sung and the next one. Words already sung
 * take the sung colour, the rest the unsung colour. In a duet, a line for the other voice part is
 * drawn in the partner colour and a line for both ("b") in the both colour; the singer's part is
 * askDuetLyricGender ("f" or "m"). Times are in seconds.
 */
class KaraokeDisplay {
    var fontSize: Int = 20
        private set

    private var lines: List<LyricLine> = emptyList()
    private var currentView: TextView? = null
    private var nextView: TextView? = null
    private var sungColor = Color.RED
    private var unsungColor = Color.WHITE
    private var partnerColor = Color.WHITE
    private var bothColor = Color.YELLOW
    private var performanceType: String? = null
    private var singerPart: String? = null
    private var ownerProfileImage: String? = null
    private var askDuetProfileImage: String? = null
    private var lastTime = 0f

    fun setup(
        activity: Activity,
        element: LinearLayout,
        sungColor: String,
        unsungColor: String,
        partnerColor: String,
        bothColor: String,
        performanceType: String?,
        ownerProfileImage: String?,
        askDuetProfileImage: String?,
        askDuetLyricGender: String?
    ) {
        this.sungColor = Color.parseColor(sungColor)
        this.unsungColor = Color.parseColor(unsungColor)
        this.partnerColor = Color.parseColor(partnerColor)
        this.bothColor = Color.parseColor(bothColor)
        this.performanceType = performanceType
        this.ownerProfileImage = ownerProfileImage
        this.askDuetProfileImage = askDuetProfileImage
        singerPart = askDuetLyricGender
        element.removeAllViews()
        currentView = lineView(activity).also { element.addView(it) }
        nextView = lineView(activity).also { element.addView(it) }
        applySize()
    }

    private fun lineView(activity: Activity) = TextView(activity).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        setTextColor(unsungColor)
    }

    /** No lines (a lyric without lines) shows nothing. */
    fun setLyric(lyric: ArrayList<LyricLine>?) {
        lines = lyric ?: emptyList()
        render(lastTime)
    }

    fun clearLyric() {
        lines = emptyList()
        currentView?.text = ""
        nextView?.text = ""
    }

    fun setLyricSize(size: Int) {
        fontSize = size
        applySize()
    }

    /** Draws the lines again at the last rendered time. */
    fun reset() {
        render(lastTime)
    }

    fun render(time: Float) {
        lastTime = time
        // The current line is the last one that has started; before the first, the first one.
        var index = lines.indexOfLast { (it.start ?: 0f) <= time }
        if (index < 0) index = 0
        currentView?.text = lines.getOrNull(index)?.let { spanned(it, time) } ?: ""
        nextView?.text = lines.getOrNull(index + 1)?.let { spanned(it, -1f) } ?: ""
    }

    private fun spanned(line: LyricLine, time: Float): CharSequence {
        val text = SpannableStringBuilder()
        val baseColor = when {
            performanceType == null || performanceType == "SOLO" || singerPart == null -> unsungColor
            line.sex == "b" -> bothColor
            line.sex != null && line.sex != singerPart -> partnerColor
            else -> unsungColor
        }
        for (word in line.line ?: arrayListOf()) {
            if (text.isNotEmpty()) text.append(' ')
            val from = text.length
            text.append(word.text ?: "")
            val sung = time >= 0 && (word.end ?: Float.MAX_VALUE) <= time
            text.setSpan(ForegroundColorSpan(if (sung) sungColor else baseColor), from, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    private fun applySize() {
        currentView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat())
        nextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize * 0.8f)
    }
}
