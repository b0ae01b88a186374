/*
 * Plays the song through a MediaPlayer that stays null until its async prepare finishes. A
 * main-looper runnable re-posts itself every 100 ms while playing to move the seek bar and the
 * position label. A cursor (currentLine, currentWord) marks the word the next sync tap stamps, and
 * every move goes through goToWord, which mirrors it in lyricsShowView. update must run first: it
 * shows the lyric, resets the cursor to (0, 0) and starts preparing the player. Pausing,
 * completion and onDestroy all remove the pending runnable so no tick outlives playback.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.lyric

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import app.ui.binding.FragmentSyncBinding
import java.io.FileInputStream
import model.LyricsObject
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.ui.base.BaseBindingFragment
import zalroria.ikara.ikarasdk.ui.widget.discreteseekbar.DiscreteSeekBar
import zalroria.ikara.ikarasdk.utils.CommonUtils

/**
 * The sync page: the song plays and each tap on sync gives the current word the player's position
 * (in seconds) as its start time, then moves to the next word. The words are the activity's
 * lyricsInObject, so the times are there for checkLyrics and the preview.
 */
class LyricSyncFragment : BaseBindingFragment<FragmentSyncBinding>() {
    override val bindingInflater: (LayoutInflater) -> FragmentSyncBinding
        get() = FragmentSyncBinding::inflate

    /**
     * Set only by the prepared listener; while it is null, every control returns early.
     */
    var mp: MediaPlayer? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Indexes into lyrics.lines and into that line's words; changed only through goToWord, so they
     * stay in range.
     */
    private var currentLine = 0
    private var currentWord = 0

    private val runnable: Runnable = object : Runnable {
        override fun run() {
            // The chain ends itself: with no player, or a player that is not playing, it returns
            // without re-posting.
            val player = mp ?: return
            try {
                if (!player.isPlaying) return
                handler.postDelayed(this, 100)
                val s = CommonUtils.convertMilisecond2String(player.currentPosition)
                val s1 = CommonUtils.convertMilisecond2String(player.duration)
                binding.currentPosition.text = "$s/$s1"
                // Max and progress are both in milliseconds, so the seekTo in onStopTrackingTouch
                // gets milliseconds too.
                binding.seekBar1.max = player.duration
                binding.seekBar1.progress = player.currentPosition
            } catch (e: IllegalStateException) {
            }
        }
    }

    /**
     * Read from the activity on each use, not cached, so a lyric the activity replaces is used by
     * the next tap.
     */
    private val lyrics: LyricsObject?
        get() = (requireActivity() as LyricEditorActivity).lyricsInObject

    override fun initViews() {
        binding.apply {
            imageButton1.setOnClickListener {
                val player = mp ?: return@setOnClickListener
                if (player.isPlaying) {
                    pauseAudioPlayer()
                } else {
                    player.start()
                    imageButton1.setBackgroundResource(DrawableRes.localplayer_pause)
                    // Starts the tick chain, which pauseAudioPlayer and the completion listener
                    // remove.
                    handler.postDelayed(runnable, 100)
                }
            }
            syncButton.setOnClickListener {
                val player = mp ?: return@setOnClickListener
                val word = lyrics?.lines?.getOrNull(currentLine)?.words?.getOrNull(currentWord)
                    ?: return@setOnClickListener
                // currentPosition is in ms, and float division gives seconds: 12345 ms becomes
                // 12.345.
                word.startTime = player.currentPosition.toFloat() / 1000
                nextWord()
            }
            nextWordButton.setOnClickListener { nextWord() }
            // At the last line (or, below, the first line), goToWord ignores the out-of-range
            // index and the cursor stays put.
            nextLineButton.setOnClickListener { goToWord(currentLine + 1, 0) }
            previousLineButton.setOnClickListener { goToWord(currentLine - 1, 0) }
            seekBar1.setOnProgressChangeListener(object : DiscreteSeekBar.OnProgressChangeListener {
                override fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean) {
                }

                override fun onStartTrackingTouch(seekBar: DiscreteSeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: DiscreteSeekBar) {
                    // Seeks only when the drag ends. Progress during the drag is not applied, and
                    // the next tick overwrites it.
                    mp?.seekTo(seekBar.progress)
                }
            })
        }
    }

    private fun nextWord() {
        val lines = lyrics?.lines ?: return
        // Guards against a cursor left past the end of a lyric that has since become shorter.
        if (currentLine >= lines.size) return
        // With a 4-word line and the cursor on word 3, 3 < 3 fails, so the cursor moves to word 0
        // of the next line.
        if (currentWord < lines[currentLine].words.size - 1) {
            goToWord(currentLine, currentWord + 1)
        } else if (currentLine < lines.size - 1) {
            goToWord(currentLine + 1, 0)
        } else {
            // past the last word there is nothing left to time
            binding.lyricsShowView.setCurrentWord(currentLine, currentWord)
        }
    }

    /** Shows the lyric from the activity and, the first time, loads the song. */
    fun update() {
        binding.lyricsShowView.setLyrics(lyrics)
        goToWord(0, 0)
        // mp stays null while preparing, so a second update before prepare ends starts another
        // player; the prepared listener keeps only one and releases the rest.
        if (mp == null) {
            preparePlayer()
        }
    }

    /** Makes (line, word) the word the next sync tap times; indexes outside the lyric are ignored. */
    fun goToWord(line: Int, word: Int) {
        val lines = lyrics?.lines ?: return
        if (line < 0 || line >= lines.size || word < 0 || word >= lines[line].words.size) return
        currentLine = line
        currentWord = word
        binding.lyricsShowView.setCurrentWord(line, word)
    }

    fun pauseAudioPlayer() {
        val player = mp ?: return
        if (player.isPlaying) {
            player.pause()
        }
        // The icon is reset even when the player was already paused, so the button always shows
        // play afterwards.
        binding.imageButton1.setBackgroundResource(DrawableRes.localplayer_play)
        handler.removeCallbacks(runnable)
    }

    /** The song's local file when it has one, otherwise its url, as the preview page plays it. */
    private fun preparePlayer() {
        val song = (requireActivity() as LyricEditorActivity).song ?: return
        // The local file wins over the url, and a song with neither gets no player.
        val path = song.localSongUrl ?: song.songUrl ?: return
        val player = MediaPlayer()
        player.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        )
        try {
            // Local files, and paths containing that package name, are opened as a stream and
            // given by descriptor; `use` closes the stream once setDataSource returns. Other paths
            // go in as a string, such as a url.
            if (song.localSongUrl != null || path.contains("zalroria.ikara")) {
                FileInputStream(path).use { player.setDataSource(it.fd) }
            } else {
                player.setDataSource(path)
            }
        } catch (e: Exception) {
            // A player that could not take its source is released, and mp stays null, so the
            // controls stay inert.
            player.release()
            return
        }
        player.setOnCompletionListener {
            binding.imageButton1.setBackgroundResource(DrawableRes.localplayer_play)
            handler.removeCallbacks(runnable)
        }
        // An error on a player that is not mp is handled by releasing it and returning true. For
        // the current player it returns false, so MediaPlayer then calls the completion listener,
        // which resets the icon and stops the ticks.
        player.setOnErrorListener { _, _, _ ->
            val unused = mp !== player
            if (unused) player.release()
            unused
        }
        player.setOnPreparedListener {
            // If the fragment is gone or a player was already kept, this one is released instead
            // of replacing it.
            if (isAdded && mp == null) mp = player else player.release()
        }
        player.prepareAsync()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The runnable is removed before release, so no pending tick touches a released player.
        handler.removeCallbacks(runnable)
        mp?.release()
        mp = null
    }
}
