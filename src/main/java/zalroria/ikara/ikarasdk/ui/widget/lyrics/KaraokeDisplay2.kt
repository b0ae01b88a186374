package zalroria.ikara.ikarasdk.ui.widget.lyrics

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import model.LyricLine

/**
 * Karaoke text for the lyric preview: a few lines from the one being sung, in a LinearLayout
 * given to setup. Words whose start time has passed take the sung colour; the rest keep the text
 * colour, or the female colour on a "female" line when sex colours are on. Times are in seconds.
 */
class KaraokeDisplay2 {
    private var container: LinearLayout? = null
    private val lineViews = ArrayList<TextView>()
    private var lines: List<LyricLine> = ArrayList()
    private var sungColor = Color.RED
    private var textColor = Color.WHITE
    private var femaleColor = Color.WHITE
    private var showSex = false
    private var hideSungLines = true
    private var boldCurrentLine = false
    // the time drawn last; -1 makes the next render redraw
    private var lastTime = -1f

    /**
     * Makes lineCount text rows in container. The preview gives no duet data (performanceType,
     * profile images, gender): lines are drawn without singer images.
     */
    fun setup(
        activity: Activity?,
        container: LinearLayout,
        lineCount: Int,
        performanceType: String?,
        ownerProfileImage: String?,
        askDuetProfileImage: String?,
        askDuetLyricGender: String?,
        centered: Boolean,
        boldCurrentLine: Boolean,
        hideSungLines: Boolean
    ) {
        this.container = container
        container.removeAllViews()
        lineViews.clear()
        val context = activity ?: container.context
        for (i in 0 until lineCount) {
            val textView = TextView(context)
            textView.gravity = if (centered) Gravity.CENTER_HORIZONTAL else Gravity.START
            if (boldCurrentLine && i == 0) {
                textView.setTypeface(textView.typeface, android.graphics.Typeface.BOLD)
            }
            container.addView(
                textView,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            )
            lineViews.add(textView)
        }
        this.hideSungLines = hideSungLines
        this.boldCurrentLine = boldCurrentLine
    }

    /** Colours as "#RRGGBB": sung words, other words, words of a female line. */
    fun updateSettings(sungColor: String, textColor: String, femaleColor: String, showSex: Boolean) {
        this.sungColor = Color.parseColor(sungColor)
        this.textColor = Color.parseColor(textColor)
        this.femaleColor = Color.parseColor(femaleColor)
        this.showSex = showSex
        reset()
    }

    /** A null list shows nothing. */
    fun setLyricPreview(lines: ArrayList<LyricLine>?) {
        this.lines = lines ?: ArrayList()
        reset()
        render(0f)
    }

    /** Forgets what was drawn, so the next render draws again (after a seek or a restart). */
    fun reset() {
        lastTime = -1f
    }

    fun render(time: Float) {
        if (lineViews.isEmpty() || time == lastTime) return
        lastTime = time
        // the line being sung: the last one that has started, or the first before any starts
        var current = 0
        for (i in lines.indices) {
            val start = lines[i].start ?: continue
            if (start <= time) current = i
        }
        // a sung line stays shown until the next one starts, unless hideSungLines is off
        val first = if (hideSungLines) current else maxOf(0, current - 1)
        for (row in lineViews.indices) {
            val index = first + row
            lineViews[row].text = if (index < lines.size) lineText(lines[index], time) else ""
            if (boldCurrentLine) {
                lineViews[row].setTypeface(null, if (index == current) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
            }
        }
    }

    private fun lineText(line: LyricLine, time: Float): CharSequence {
        val builder = SpannableStringBuilder()
        val restColor = if (showSex && line.sex == "female") femaleColor else textColor
        val words = line.line ?: return builder
        for (word in words) {
            val text = word.text ?: continue
            val begin = builder.length
            builder.append(text)
            val start = word.start
            val color = if (start != null && start <= time) sungColor else restColor
            builder.setSpan(ForegroundColorSpan(color), begin, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }
}
