/*
 * Shows a song's lyrics on recording screens, either as timed karaoke through a KaraokeDisplay or
 * as plain scrollable text, along with a progress bar. A host first calls a setup method to bind
 * the display to its activity, then an update method to load lyrics from the song, then
 * updatePositionLyric repeatedly during playback. The solo loader and isJsonValid share the parsed
 * lyrics through the contentLyrics field. setLayoutAudio and setLayoutVideo resize the lyric
 * container for each mode.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.RecordLyricViewBinding
import com.google.gson.JsonSyntaxException
import model.LyricLine
import model.LyricsObject
import model.Song
import zalroria.ikara.ikarasdk.R.dimen as DimenRes
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.edit.EditActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordActivity
import zalroria.ikara.ikarasdk.ui.widget.lyrics.KaraokeDisplay
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

class LyricView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val binding = RecordLyricViewBinding.inflate(LayoutInflater.from(context), this)

    interface LyricListener

    /**
     * isJsonValid writes this on each successful parse, and updateLyricSolo then replaces it with
     * the split form. It starts as an empty LyricsObject.
     */
    private var contentLyrics: LyricsObject? = LyricsObject()

    var karaokeDisplay = KaraokeDisplay()
    private var listener: LyricListener? = null

    fun setListener(listener: LyricListener) {}

    /**
     * Besides validating, this stores the parsed result in contentLyrics, which updateLyricSolo
     * reads right after a true result. If deserialize throws JsonSyntaxException, contentLyrics
     * keeps its previous value.
     */
    private fun isJsonValid(jsonInString: String): Boolean {
        try {
            contentLyrics = GsonUtils.deserialize(jsonInString, LyricsObject::class.java)
            if (contentLyrics != null) return true
        } catch (ex: JsonSyntaxException) {
            return false
        }
        return false
    }

    fun clearLyric() {
        karaokeDisplay.clearLyric()
    }

    fun setViewRecord() {
        binding.progressBarRecord.visibility = VISIBLE
    }

    fun setupLyricDuet(
        performanceType: String?,
        ownerProfileImage: String?,
        askDuetProfileImage: String?,
        askDuetLyricGender: String?
    ) {
        // Setup runs only when the view's context is one of these three activity types, and any
        // other context leaves karaokeDisplay without setup. The duet variant forwards the
        // performance type, both profile images and the gender, while the four colour strings are
        // fixed.
        if (context is RecordActivity)
            karaokeDisplay.setup(
                (context as RecordActivity),
                binding.karaokeDisplayElement,
                "#EC645E",
                "#ffffff",
                "#8BDEFB",
                "#FBB03B",
                performanceType,
                ownerProfileImage,
                askDuetProfileImage,
                askDuetLyricGender
            )
        if (context is ChatRoomActivity) {
            karaokeDisplay.setup(
                (context as ChatRoomActivity),
                binding.karaokeDisplayElement,
                "#EC645E",
                "#ffffff",
                "#8BDEFB",
                "#FBB03B",
                performanceType,
                ownerProfileImage,
                askDuetProfileImage,
                askDuetLyricGender
            )
        }
        if (context is EditActivity) {
            karaokeDisplay.setup(
                (context as EditActivity),
                binding.karaokeDisplayElement,
                "#EC645E",
                "#ffffff",
                "#8BDEFB",
                "#FBB03B",
                performanceType,
                ownerProfileImage,
                askDuetProfileImage,
                askDuetLyricGender
            )
        }
    }

    fun setupLyricSolo() {
        // Uses the same dispatch as setupLyricDuet, but passes the performance type "SOLO", no
        // duet images or gender, and "#ffffff" in the third colour slot where the duet setup
        // passes "#8BDEFB".
        if (context is RecordActivity)
            karaokeDisplay.setup(
                (context as RecordActivity),
                binding.karaokeDisplayElement,
                "#EC645E",
                "#ffffff",
                "#ffffff",
                "#FBB03B",
                "SOLO",
                null,
                null,
                null
            )
        if (context is ChatRoomActivity) {
            karaokeDisplay.setup(
                (context as ChatRoomActivity),
                binding.karaokeDisplayElement,
                "#EC645E",
                "#ffffff",
                "#ffffff",
                "#FBB03B",
                "SOLO",
                null,
                null,
                null
            )
        }
        if (context is EditActivity) {
            karaokeDisplay.setup(
                (context as EditActivity),
                binding.karaokeDisplayElement,
                "#EC645E",
                "#ffffff",
                "#ffffff",
                "#FBB03B",
                "SOLO",
                null,
                null,
                null
            )
        }
    }

    fun updateLyricDuet(song: Song) {
        // Unlike updateLyricSolo, this deserializes the content without a validity check and has
        // no plaintext fallback. A null selectedLyric leaves both views as they were.
        if (song.selectedLyric != null) {
            binding.scrollLyricPlaintext.visibility = GONE
            binding.karaokeDisplayElement.visibility = VISIBLE
            val lyricObjects: LyricsObject = GsonUtils.deserialize(
                song.selectedLyric?.content,
                LyricsObject::class.java
            )
            // The parsed lines go through splitTooLongLine with the argument 25, the same value
            // the solo path uses, before conversion for the display.
            val listOfLyricOject: ArrayList<LyricLine>? =
                CommonUtils.convertLyricsInObjectToRKL(CommonUtils.splitTooLongLine(lyricObjects, 25))

            karaokeDisplay.setLyric(listOfLyricOject)
        }
    }

    fun updateLyricSolo(song: Song) {
        // A null lyric or content does nothing. Content that parses takes the karaoke path. Any
        // content that fails to parse is shown verbatim in the plaintext view, and the karaoke
        // element is hidden.
        song.selectedLyric?.content?.let {lyricContent ->
            if (isJsonValid(lyricContent)) {
                binding.scrollLyricPlaintext.visibility = GONE
                binding.karaokeDisplayElement.visibility = VISIBLE
                // This overwrites the field with the split result, so contentLyrics keeps the
                // split form after the call.
                contentLyrics = CommonUtils.splitTooLongLine(contentLyrics, 25)
                val listOfLyricOject: ArrayList<LyricLine>? = CommonUtils.convertLyricsInObjectToRKL(contentLyrics)
                karaokeDisplay.setLyric(listOfLyricOject)
            } else {
                binding.karaokeDisplayElement.visibility = GONE
                binding.scrollLyricPlaintext.visibility = VISIBLE
                binding.tvLyricPlaintext.text = lyricContent
            }
        }
    }

    fun updatePositionLyric(position: Int, duration: Int) {
        // max is set before progress because ProgressBar clamps progress to the current max.
        // Reversing the order could cut a new position down to an older, smaller duration.
        binding.progressBarRecord.max = duration
        binding.progressBarRecord.progress = position
        // Float division keeps the fraction: position 12500 renders at 12.5, where integer
        // division would give 12.
        karaokeDisplay.render((position.toFloat() / 1000))
    }

    fun setLayoutAudio() {
        // The cast requires rlLyric to sit in a RelativeLayout. Audio mode fills the parent height
        // between a dp_25 top margin and a dp_200 bottom margin. getDimension returns pixels as a
        // float, which toInt truncates.
        val newParams = binding.rlLyric.layoutParams as RelativeLayout.LayoutParams
        newParams.topMargin = resources.getDimension(DimenRes.dp_25).toInt()
        newParams.bottomMargin = resources.getDimension(DimenRes.dp_200).toInt()
        newParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
        binding.rlLyric.layoutParams = newParams
    }

    /**
     * Video mode uses a fixed dp_200 height and does not touch bottomMargin, so a bottom margin
     * set earlier by setLayoutAudio stays in place.
     */
    fun setLayoutVideo() {
        val newParams = binding.rlLyric.layoutParams as RelativeLayout.LayoutParams
        newParams.topMargin = resources.getDimension(DimenRes.dp_25).toInt()
        newParams.height = resources.getDimension(DimenRes.dp_200).toInt()
        binding.rlLyric.layoutParams = newParams
    }

}
