/*
 * Previews the activity's edited lyrics in time with the song, rendering them in a karaoke display
 * while a media player plays the track. update() rebuilds the lyric lines and hands them to the
 * display, and it also rebuilds the player until one playback has completed. While the player
 * plays, a 100 ms tick reads the playback position, shifts it by the shared delay, and drives the
 * display, the time label and the seek bar. The play button starts and stops both the player and
 * the tick. onDestroy releases the player.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.lyric

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import di.AppComponentHolder
import k7.LogHelper
import model.KaraokeWord
import model.LyricLine
import model.LyricLine2
import model.LyricLine3
import model.LyricsObject
import java.io.FileInputStream
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.databinding.FragmentPreviewBinding
import zalroria.ikara.ikarasdk.ui.base.BaseBindingFragment
import zalroria.ikara.ikarasdk.ui.widget.discreteseekbar.DiscreteSeekBar
import zalroria.ikara.ikarasdk.ui.widget.lyrics.KaraokeDisplay2
import zalroria.ikara.ikarasdk.utils.CommonUtils

class LyricPreviewFragment : BaseBindingFragment<FragmentPreviewBinding>() {

    lateinit var factory: ViewModelProvider.Factory
    /**
     * Set to true only by the completion listener, so every update() call before the song first
     * finishes tears down and rebuilds the player.
     */
    private var inited = false
    private var karaokeDisplay: KaraokeDisplay2? = null
    var mp: MediaPlayer? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * ticks run on that thread.
     */
    var handler: Handler = Handler()

    var runnable: Runnable = object : Runnable {
        override fun run() {
            try {
                // Returning without reposting ends the loop, so a pause or a finished song stops
                // it until the play button posts it again.
                if (!mp!!.isPlaying) {
                    return
                }
                // Posting again before rendering keeps the 100 ms cadence even when a later player
                // call throws IllegalStateException, which the catch below swallows.
                handler.postDelayed(this, 100)

                val currentTime = mp!!.currentPosition

                // delay is expressed in steps of 100 ms
                val newTime = ((currentTime).toFloat() + delay * 100) / 1000
                karaokeDisplay!!.render(newTime)

                val s = CommonUtils.convertMilisecond2String(currentTime)
                val s1 = CommonUtils.convertMilisecond2String(
                    mp!!.duration
                )
                binding.currentPosition.setText("$s/$s1")

                // The seek bar works in milliseconds, so its progress and max are the raw position
                // and duration.
                binding.seekBar1.progress = currentTime
                binding.seekBar1.max = mp!!.duration
            } catch (e: IllegalStateException) {
            }
        }
    }

    /**
     * Releases any previous player and its tick loop, then builds a new one and prepares it in the
     * background. Playback does not start here.
     */
    private fun playSongById() {
        if (mp != null) {
            if (mp!!.isPlaying) {
                mp!!.stop()
            }

            mp!!.release()
        }

        // Clears any tick still queued for the old player.
        handler.removeCallbacks(runnable)

        mp = MediaPlayer()

        val attributes: AudioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
        mp!!.setAudioAttributes(attributes)

        // A local song url takes precedence over songUrl; both file cases pass a file descriptor
        // instead of a path.
        val song = (requireActivity() as LyricEditorActivity).song
        if (song?.localSongUrl == null) {
            // a song url inside the app's own storage is opened as a local file
            if (song?.songUrl != null && song.songUrl?.contains("zalroria.ikara") == true) {
                // use closes the stream once setDataSource returns; MediaPlayer allows the caller
                // to close the descriptor at that point.
                FileInputStream(song.songUrl).use { fis: FileInputStream ->
                    mp!!.setDataSource(fis.getFD())
                }
            } else {
                // Any other songUrl, including a null one, goes straight to MediaPlayer as a path
                // or URI string.
                mp!!.setDataSource(song?.songUrl)
            }
        } else {
            FileInputStream(song.localSongUrl).use { fis: FileInputStream ->
                mp!!.setDataSource(fis.getFD())
            }
        }

        mp!!.setLooping(false)
        // The source is prepared in the background. The play button is enabled once it is ready.
        binding.imageButton1.isEnabled = false
        mp!!.setOnPreparedListener { binding.imageButton1.isEnabled = true }
        mp!!.prepareAsync()
        mp!!.setVolume(1f, 1f)
        // On completion the controls return to their stopped look and the tick is cleared; marking
        // inited keeps later update() calls from rebuilding this player.
        mp!!.setOnCompletionListener(MediaPlayer.OnCompletionListener {
            binding.imageButton1.setBackgroundResource(DrawableRes.localplayer_play)
            binding.seekBar1.isEnabled = false
            binding.seekBar1.max = it.duration
            inited = true
            handler.removeCallbacks(runnable)
        })

        // The player is still preparing at this point, so this first tick finds it not playing and
        // returns; the loop really starts from the play button.
        handler.postDelayed(runnable, 100)
    }

    /**
     * Splits each line whose word texts add up to more than maxLength characters into several
     * LyricLine2 parts, breaking only at a space. Lines at or under the limit, including lines
     * with no words list, are kept as the same objects.
     */
    private fun splitTooLongLine(lyricsObject: LyricsObject?, maxLength: Int): LyricsObject? {
        val lyricLines = lyricsObject?.lines ?: return null
        val result = LyricsObject()
        result.lines = java.util.ArrayList()
        for (lyricLine in lyricLines) {
            // A single null line makes the whole result null.
            if (lyricLine == null) {
                return null
            }
            var totalLength = 0
            lyricLine.words?.let {
                for (word in it) {
                    totalLength += word.text.length
                }
            }
            if (totalLength > maxLength) {
                // split into roughly equal parts, breaking only at spaces
                val splitLength =
                    LogHelper.roundToLong(totalLength.toFloat() / LogHelper.floor(totalLength.toFloat() / maxLength + 0.5))
                var newLine = LyricLine2()
                newLine.words = java.util.ArrayList()
                newLine.sex = lyricLine.sex
                val size = lyricLine.words.size
                var currentLength = 0
                for (index in 0 until size) {
                    val word = lyricLine.words[index]
                    currentLength += word.text.length
                    // The last word always closes the current part, so no word is lost and no
                    // empty trailing part is added.
                    if (index == lyricLine.words.size - 1) {
                        newLine.words.add(word)
                        result.lines.add(newLine)
                    } else if (currentLength >= splitLength &&
                        (word.text.endsWith(" ") || lyricLine.words[index + 1].text.startsWith(" "))
                    ) {
                        // Example with a target of 17 and word lengths 6, 3, 5, 7, each ending in
                        // a space: the running totals are 6, 9, 14 and 21, so the part closes
                        // after the fourth word.
                        newLine.words.add(word)
                        result.lines.add(newLine)
                        newLine = LyricLine2()
                        // Split parts carry only sex and words from the source line; other fields
                        // are not copied.
                        newLine.sex = lyricLine.sex
                        newLine.words = java.util.ArrayList()
                        currentLength = 0
                    } else {
                        newLine.words.add(word)
                    }
                }
            } else {
                result.lines.add(lyricLine)
            }
        }
        return result
    }

    /**
     * Converts lines into LyricLine objects whose KaraokeWords each get a start and end time.
     * Returns null for a null object.
     */
    private fun convertLyricsInObjectToRKL(lyricsObject: LyricsObject?): java.util.ArrayList<LyricLine>? {
        val lyricLines = lyricsObject?.lines ?: return null
        val result = java.util.ArrayList<LyricLine>()
        var nextWords: java.util.ArrayList<LyricLine3>? = null
        for (i in 0 until lyricLines.size) {
            // Any exception drops only the current line. The loop goes on.
            try {
                // In practice this is always line i's own words: nextWords was set to them in the
                // previous iteration, and on the first iteration it is null.
                val words: java.util.ArrayList<LyricLine3>? =
                    if (nextWords == null) lyricLines[i].words else nextWords
                if (i < lyricLines.size - 1) {
                    nextWords = lyricLines[i + 1].words
                }
                // Only lines with an empty word list are skipped. A null list still yields a
                // LyricLine with a null start and no words.
                if (words == null || words.size != 0) {
                    val lyricLine = LyricLine()
                    val sex: String? = lyricLines[i].sex
                    // Codes other than b, f and m leave sex at the LyricLine default.
                    if ("b" == sex) {
                        lyricLine.sex = "both"
                    }
                    if ("f" == sex) {
                        lyricLine.sex = "female"
                    }
                    if ("m" == sex) {
                        lyricLine.sex = "male"
                    }
                    lyricLine.start = words?.get(0)?.startTime
                    val floatValue: Float = words?.get(words.size - 1)?.startTime ?: 0f
                    // a line ends at the next line's start, but at most 2 seconds after its last word
                    lyricLine.end = if (i < lyricLines.size - 1) {
                        val floatValue2: Float =
                            nextWords?.firstOrNull()?.let { it.startTime ?: 0f } ?: (floatValue + 2)
                        // Example: last word at 10.0 and next line at 11.5 gives end 11.5; next
                        // line at 14.0 gives end 12.0. An empty next line gives 12.0.
                        if (floatValue2 - floatValue < 2.0f) floatValue2 else floatValue + 2
                    } else {
                        floatValue + 2
                    }
                    val karaokeWords = java.util.ArrayList<KaraokeWord>()
                    if (words != null) {
                        for (index in 0 until words.size) {
                            val karaokeWord = KaraokeWord()
                            // Each word lasts until the next word's start; the last word ends with
                            // the line.
                            karaokeWord.end =
                                if (index == words.size - 1) lyricLine.end else words[index + 1].startTime
                            karaokeWord.start = words[index].startTime
                            karaokeWord.text = words[index].text
                            karaokeWords.add(karaokeWord)
                        }
                    }
                    lyricLine.line = karaokeWords
                    result.add(lyricLine)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * Stops and releases the player but leaves mp pointing at the released instance.
     */
    private fun releaseAudioPlayer() {
        if (mp != null) {
            if (mp!!.isPlaying) {
                mp!!.stop()
            }
        }
        if (mp != null) {
            mp!!.release()
        }
    }

    override val bindingInflater: (LayoutInflater) -> FragmentPreviewBinding
        get() = FragmentPreviewBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppComponentHolder.appComponent.inject(this)
    }

    companion object {
        /**
         * Kept on the companion, so the offset is shared by every instance and survives recreating
         * the fragment.
         */
        var delay = 0
    }

    override fun subscribeUI() {
    }

    override fun initViews() {
        binding.apply {
            karaokeDisplay = KaraokeDisplay2()
            karaokeDisplay!!.setup(
                context as LyricEditorActivity?,
                karaokeDisplayElement,
                5,
                null,
                null,
                null,
                null,
                true,
                true,
                true
            )
            seekBar1.setOnProgressChangeListener(object :
                DiscreteSeekBar.OnProgressChangeListener {
                override fun onProgressChanged(
                    seekBar: DiscreteSeekBar,
                    value: Int,
                    fromUser: Boolean
                ) {
                }

                override fun onStartTrackingTouch(seekBar: DiscreteSeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: DiscreteSeekBar) {
                    // Seeking only takes effect while playing, and the seek bar is disabled
                    // whenever playback is paused or finished.
                    if (mp?.isPlaying == true) {
                        mp?.seekTo(seekBar.progress)
                        karaokeDisplay!!.reset()
                    }
                }
            })

            leftButton.setOnClickListener {
                // Each press shifts the render time by 100 ms; the next tick picks up the new
                // value.
                delay--
                delayTextView.text = delay.toString()
            }

            rightButton.setOnClickListener {
                delay++
                delayTextView.text = delay.toString()
            }

            imageButton1.setOnClickListener {
                // mp stays null until update() first builds it, so clicks before that do nothing.
                if (mp != null) {
                    if (mp!!.isPlaying) {
                        mp!!.pause()
                        imageButton1.setBackgroundResource(DrawableRes.localplayer_play)
                        seekBar1.isEnabled = false
                        handler.removeCallbacks(runnable)
                    } else {
                        // The button is enabled only after preparation finishes, so start is not
                        // reached on an unprepared player.
                        mp!!.start()
                        handler.postDelayed(runnable, 100)
                        imageButton1.setBackgroundResource(DrawableRes.localplayer_pause)
                        seekBar1.isEnabled = true
                        karaokeDisplay!!.reset()
                    }
                }
            }

            updateSettings()
        }
    }

    /**
     * Public so the activity can pause the preview; unlike the button handler, it pauses without
     * checking isPlaying.
     */
    fun pauseAudioPlayer() {
        if (mp != null) {
            mp!!.pause()
            binding.imageButton1.setBackgroundResource(DrawableRes.localplayer_play)
            binding.seekBar1.isEnabled = false
            handler.removeCallbacks(runnable)
        }
    }

    private fun setLyrics() {
        // The cast fails unless the fragment is attached to a LyricEditorActivity.
        val activity: LyricEditorActivity = context as LyricEditorActivity
        karaokeDisplay?.setLyricPreview(
            convertLyricsInObjectToRKL(
                splitTooLongLine(
                    activity.lyricsInObject,
                    20
                )
            )
        )
    }

    /**
     * Lyrics are refreshed on every call; the player is rebuilt only while inited is false.
     */
    fun update() {
        setLyrics()
        if (!inited) {
            playSongById()
        }
    }

    private fun updateSettings() {
        // Passes fixed colour strings and a flag to the display; it must run after setup, which
        // initViews guarantees.
        karaokeDisplay!!.updateSettings("#EC645E", "#ffffff", "#8BDEFB", true)
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseAudioPlayer()
        // Removing the queued tick keeps it from touching the released player.
        handler.removeCallbacks(runnable)
    }
}
