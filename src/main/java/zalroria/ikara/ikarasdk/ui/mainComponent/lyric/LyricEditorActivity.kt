/*
 * Hosts a five-page editor that takes a song's lyric from plain text through sync timing to
 * preview and submit, keeping the shared lyric state in this activity's fields. onCreate reads the
 * song from the intent, fills lyricsInString and, for type 1 lyrics, lyricsInObject from the
 * stored content. A page-change callback runs one step each time the user moves forward. The steps
 * turn the text into a LyricsObject while keeping earlier timings, check that word start times are
 * set and do not go down, and serialize the result. A move is rejected by posting the pager back
 * to the last accepted page.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.lyric

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.ui.binding.ActivityLyricEditorBinding
import di.AppComponentHolder
import model.LyricLine2 as LyricLine
import model.LyricLine3 as LyricWord
import model.LyricsObject
import model.Song
import zalroria.ikara.ikarasdk.R.anim as AnimRes
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.base.BaseActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.lyric.LyricSyncFragment as SyncFragment
import zalroria.ikara.ikarasdk.ui.widget.lyrics.LyricError
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

class LyricEditorActivity : BaseActivity() {
    private lateinit var binding: ActivityLyricEditorBinding
    lateinit var viewPagerAdapter: LyricPagerAdapter
    /**
     * Index of the last page whose move was accepted; the callback compares every new selection
     * with it and only updates it at the end of an accepted move.
     */
    private var currentPage = 0
    // Lyric string by user
    var lyricsInString: String? = null
    // Lyric Object
    var lyricsInObject: LyricsObject? = null
    // Lyrics in xml by user
    var lyricsInXml: String? = null
    // If user submit
    var submited = false
    var song: Song? = null

    /**
     * Rebuilds editable text from a LyricsObject: one output line per lyric line, with trailing
     * whitespace trimmed only on a line's last word. Worked example: words "Hello ", "wor", "ld"
     * give "Hello wor\ld", which convertStringToObject splits back into the same three words.
     * Returns null when the object or its lines are null.
     */
    private fun convertObjectToString(lyricsObject: LyricsObject?): String? {
        if (lyricsObject == null || null == lyricsObject.lines) return null
        val noidungxml = StringBuilder()
        for (i in lyricsObject.lines.indices) {
            for (j in lyricsObject.lines[i].words.indices) {
                val s = lyricsObject.lines[i].words[j].text
                // last word
                if (j == lyricsObject.lines[i].words.size - 1) {
                    if (i == lyricsObject.lines.size - 1) {
                        noidungxml.append(s.trim { it <= ' ' })
                    } else {
                        noidungxml.append(s.trim { it <= ' ' }).append("\n")
                    }
                } else {
                    // a word without a space is joined to the next one with a backslash
                    if (s.contains(" ")) {
                        noidungxml.append(s)
                    } else {
                        noidungxml.append(s).append("\\")
                    }
                }
            }
        }
        return noidungxml.toString()
    }


    /**
     * Normalizes raw lyric text. Runs of newlines become one newline, a space is put after one of
     * the class's punctuation marks when a letter follows, and a space between a letter and such a
     * mark is removed. Example: "Hi,there !\n\n\nOk" becomes "Hi, there!\nOk". A null argument
     * reaches lines!! and throws.
     */
    fun autoFormat(lyrics: String?): String {
        var lyricsAuFor = lyrics
        lyricsAuFor = lyricsAuFor?.replace("(\\n)+".toRegex(), "\n")
        lyricsAuFor = lyricsAuFor?.replace("([.|,|?|!])(\\p{L})".toRegex(), "$1 $2")
        lyricsAuFor = lyricsAuFor?.replace("(\\p{L}) ([.|,|?|!])".toRegex(), "$1$2")
        val lines = lyricsAuFor?.split("\n".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        val builder = StringBuilder()
        for (i in lines!!.indices) {
            // Each line is trimmed and its inner whitespace runs are collapsed to one space; lines
            // that end up empty are left out.
            val line = lines[i].trim { it <= ' ' }
            val lineAutoFormat = line.replace("\\s+".toRegex(), " ")
            if (lineAutoFormat != "") {
                builder.append(lineAutoFormat)
                if (i != lines.size - 1) {
                    builder.append("\n")
                }
            }
        }
        return builder.toString()
    }


    /**
     * Inverse of convertObjectToString. Each text line becomes a LyricLine, split on single
     * spaces, and a backslash inside a space-separated token splits it into further words. Every
     * word except the last of its line keeps a trailing space, while the pieces before a backslash
     * get none. So the line "Hello wor\ld" yields "Hello ", "wor" and "ld". The new words have no
     * start times; transferData copies those in.
     */
    fun convertStringToObject(lyrics: String): LyricsObject {
        val lyricsObject = LyricsObject()
        lyricsObject.lines = ArrayList()
        val lines = lyrics.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (line in lines) {
            val lyricLine = LyricLine()
            lyricLine.words = ArrayList()
            val words = line.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (wordIndex in words.indices) {
                val word = words[wordIndex]
                // The regex "\\\\" matches a single backslash character. A token without one
                // splits into a single element and takes the plain-word branch.
                val word2 = word.split("\\\\".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (word2.size == 1) {
                    val lyricWord = LyricWord()
                    lyricWord.text = if (wordIndex != words.size - 1) {
                        "$word "
                    } else {
                        word
                    }
                    lyricLine.words.add(lyricWord)
                } else {
                    for (subIndex in word2.indices) {
                        val subWord = word2[subIndex]
                        val lyricWord = LyricWord()
                        lyricWord.text = if (subIndex != word2.size - 1) {
                            subWord
                        } else {
                            if (wordIndex != words.size - 1) {
                                "$subWord "
                            } else {
                                subWord
                            }
                        }
                        lyricLine.words.add(lyricWord)
                    }
                }
            }
            lyricsObject.lines.add(lyricLine)
        }
        return lyricsObject
    }

    /**
     * Walks every word in reading order and returns the first problem it finds, or null if there
     * is none. A word with no startTime gives WORD_ISNT_SYNCHRONIZED. A start time below the one
     * before it gives WRONGLY_SYNCHRONIZE, with previousLine/previousWord pointing at that earlier
     * word. Example: times 1.0, 2.5, 2.0 fail at the third word, with the second word as the
     * previous one. Equal times pass.
     */
    fun checkLyrics(): LyricError? {
        try {
            // Starting at 0 means a negative first start time is also reported as wrong, with
            // previous indices 0,0 pointing at that same word.
            var startPreviousTime = 0f
            var previousLineIndex = 0
            var previousWordIndex = 0

            for (i in lyricsInObject!!.lines.indices) {
                for (j in lyricsInObject!!.lines[i].words.indices) {
                    if (lyricsInObject!!.lines[i].words[j].startTime == null) {
                        val error = LyricError()
                        error.type = LyricError.WORD_ISNT_SYNCHRONIZED
                        error.line = i
                        error.word = j
                        error.previousLine = previousLineIndex
                        error.previousWord = previousWordIndex
                        return error
                    }
                    val newStartTime = lyricsInObject!!.lines[i].words[j].startTime!!
                    if (newStartTime < startPreviousTime) {
                        val error = LyricError()
                        error.type = LyricError.WRONGLY_SYNCHRONIZE
                        error.line = i
                        error.word = j
                        error.previousLine = previousLineIndex
                        error.previousWord = previousWordIndex
                        return error
                    }
                    previousLineIndex = i
                    previousWordIndex = j
                    startPreviousTime = newStartTime
                }
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        // Requires a "song" extra in the intent; extras!! throws when the intent has none.
        song = GsonUtils.deserialize(extras!!.getString("song"), Song::class.java)
        if (song!= null && song!!.selectedLyric !=null) {
            // Get lyrics
            val lyrictInXml =  song!!.selectedLyric!!.content

            if (lyrictInXml != null) {
                // Type 1 content is parsed with GsonUtils into a LyricsObject that already carries
                // timings, and the editable text is derived from it. Any other type is treated as
                // plain text and only goes through autoFormat.
                if (song!!.selectedLyric!!.type == 1L) {
                    lyricsInXml = song!!.selectedLyric!!.content
                    lyricsInObject = GsonUtils.deserialize(lyricsInXml, LyricsObject::class.java)
                    lyricsInString = convertObjectToString(lyricsInObject)
                } else {
                    lyricsInString = autoFormat(song!!.selectedLyric!!.content)
                }
            }
        }
        // Init view
        AppComponentHolder.appComponent.inject(this)
        binding = ActivityLyricEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewPagerAdapter = LyricPagerAdapter(this)
        // The order in which pages are added fixes their positions 0–4, which the tab titles and
        // the callback's position checks depend on.
        viewPagerAdapter.addFragment(LyricEditorFragment())
        viewPagerAdapter.addFragment(LyricSexFragment())
        viewPagerAdapter.addFragment(SyncFragment())
        viewPagerAdapter.addFragment(LyricPreviewFragment())
        viewPagerAdapter.addFragment(LyricSubmitFragment())
        binding.viewPager.adapter = viewPagerAdapter
        TabLayoutMediator(
                binding.tabLayout, binding.viewPager
        ) { tab: TabLayout.Tab, position: Int ->
            if (position == 0) {
                tab.text = getString(StringRes.edit_lyric_lyrics)
            }
            if (position == 1) {
                tab.text = getString(StringRes.edit_lyric_mfd)
            }
            if (position == 2) {
                tab.text = getString(StringRes.edit_lyric_sync)
            }
            if (position == 3) {
                tab.text = getString(StringRes.edit_lyric_preview)
            }
            if (position == 4) {
                tab.text = getString(StringRes.edit_lyric_submit)
            }
        }.attach()
        // A limit of 5 covers all pages, so none of them are dropped while the user moves between
        // tabs.
        binding.viewPager.offscreenPageLimit = 5
        binding.viewPager.registerOnPageChangeCallback(callback)
        binding.imgIconBack
            .setOnClickListener { onBackPressed() }
    }

    /**
     * Selecting a page runs the step that prepares it from the page being left. To reject a move,
     * the callback posts setting currentItem back to currentPage (once the pager has finished the
     * move it is making) and returns before currentPage changes. That reset fires onPageSelected
     * again, which stops at the equality check.
     */
    var callback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            if (currentPage == position) {
                return
            }
            // Moving forward is one page at a time, so every preparing step runs.
            if (position > currentPage + 1) {
                binding.viewPager.post { binding.viewPager.currentItem = currentPage }
                return
            }
            // Arriving at page 1. Coming from page 0, the editor's text is read, empty text is
            // rejected, and the text is parsed and merged with the old object so earlier timings
            // survive. Coming back from page 2, the sync page's player is paused instead.
            if (position == 1) {
                if (currentPage == 0) {
                    val lyricsFragment = viewPagerAdapter.createFragment(0)
                    if (lyricsFragment is LyricEditorFragment) {
                        lyricsInString = lyricsFragment.getLyricsInString()
                    }
                    // Only the empty string is rejected here; any other value goes on to
                    // convertStringToObject.
                    if (lyricsInString == "") {
                        MessageUtils.displayMessage(this@LyricEditorActivity, getString(StringRes.msg_error_not_enter_lyrics_yet))
                        binding.viewPager.post { binding.viewPager.currentItem = currentPage }
                        return
                    } else {
                        val newLyricsInObject = convertStringToObject(lyricsInString!!)
                        lyricsInObject = transferData(lyricsInObject, newLyricsInObject)
                    }
                    val sexFragment = viewPagerAdapter.createFragment(1)
                    if (sexFragment is LyricSexFragment) {
                        sexFragment.update()
                    }
                    // The soft keyboard opened by the editor's text field is hidden once the user
                    // leaves that page.
                    val editorFragment = viewPagerAdapter.createFragment(0)
                    if (editorFragment is LyricEditorFragment) {
                        // Keyboards hide
                        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        editorFragment.apply {
                            imm.hideSoftInputFromWindow(
                                    binding.lyricsEditText.windowToken, 0)
                        }
                    }
                } else {
                    val syncFragment = viewPagerAdapter.createFragment(2)
                    if (syncFragment is SyncFragment) {
                        syncFragment.pauseAudioPlayer()
                    }
                }
            }

            // If right to tabTime then update tabTime
            if (position == 2) {
                // Arriving at page 2 from page 1 refreshes the sync page from lyricsInObject, but
                // only if text was ever loaded or entered. Arriving back from page 3 pauses the
                // preview player.
                if (currentPage == 1) {
                    val syncFragment = viewPagerAdapter.createFragment(2)
                    if (syncFragment is SyncFragment) {
                        if (lyricsInString == null) {
                            binding.viewPager.post { binding.viewPager.currentItem = currentPage }
                            return
                        }
                        syncFragment.update()
                    }
                }else {
                    val previewFragment = viewPagerAdapter.createFragment(3)
                    if (previewFragment is LyricPreviewFragment) {
                        previewFragment.pauseAudioPlayer()
                    }
                }
            }
            // When leaving tabTime for the preview then pause media
            if (position == 3) {
                // Moving on from sync to preview first pauses the sync player. Then the timings
                // must pass checkLyrics before the preview is refreshed and the object is
                // serialized into lyricsInXml for submitting.
                if (currentPage == 2) {
                    val syncFragment = viewPagerAdapter.createFragment(2)
                    if (syncFragment is SyncFragment) {
                        syncFragment.pauseAudioPlayer()
                    }

                    // check first
                    val error = checkLyrics()
                    if (error != null) {
                        val msg : String
                        when (error.type) {
                            LyricError.WORD_ISNT_SYNCHRONIZED -> {
                                msg = getString(StringRes.msg_error_word_is_not_synchronized)
                                // The message string is a format pattern; it receives the trimmed
                                // text of the word that failed, and for a wrong order also the
                                // word before it.
                                val currentWord = lyricsInObject!!.lines[error.line].words[error.word].text.trim()
                                MessageUtils.displayMessage(this@LyricEditorActivity, msg.format(currentWord))
                            }
                            LyricError.WRONGLY_SYNCHRONIZE -> {
                                msg = getString(StringRes.msg_error_wrongly_synchronize)
                                val currentWord = lyricsInObject!!.lines[error.line].words[error.word].text.trim()
                                val previousWord = lyricsInObject!!.lines[error.previousLine].words[error.previousWord].text.trim()
                                MessageUtils.displayMessage(this@LyricEditorActivity, msg.format(currentWord, previousWord))
                            }
                        }

                        // Before bouncing back to the sync page, that page is sent to the word
                        // that failed so the user can fix it there.
                        val errorSyncFragment = viewPagerAdapter.createFragment(2)
                        if (errorSyncFragment is SyncFragment) {
                            errorSyncFragment.goToWord(error.line, error.word)
                        }
                        binding.viewPager.post { binding.viewPager.currentItem = currentPage }
                        return

                    } else {
                        val previewFragment = viewPagerAdapter.createFragment(3)
                        if (previewFragment is LyricPreviewFragment) {
                            previewFragment.update()
                        }
                        lyricsInXml = GsonUtils.serialize(lyricsInObject)
                    }
                }

            }
            // Arriving at page 4 pauses the preview player. Arriving at page 3 from page 4 runs no
            // step, and a backward jump of several pages runs none of the forward steps.
            if (position == 4) {
                // Go to Submit fragment
                val previewFragment = viewPagerAdapter.createFragment(3)
                if (previewFragment is LyricPreviewFragment) {
                    previewFragment.pauseAudioPlayer()
                }
            }
            currentPage = position
        }
    }

    /**
     * Ends the editor with RESULT_OK and a boolean extra, stored under CURRENT_SONG_STR, that
     * tells whether the lyric was submitted.
     */
    fun closeActivity(){
        val returnIntent = Intent()
        returnIntent.putExtra(CURRENT_SONG_STR, submited)
        setResult(RESULT_OK, returnIntent)
        finish()
    }
    /**
     * Every finish, whether through closeActivity or otherwise, uses the same exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(AnimRes.nothing, AnimRes.right_to_left)
    }

    /**
     * The back arrow in the layout also routes here. Before a submit the user must confirm in a
     * dialog; after a submit the editor closes directly.
     */
    override fun onBackPressed() {
        // Show alert if user still not submit
        if (!submited) {
            val builder1 = AlertDialog.Builder(this)
            builder1
                    .setMessage(StringRes.msg_info_confirm_close_edit_lyric)
            builder1
                    .setPositiveButton(StringRes.common_yes) { dialog, which -> closeActivity() }
            builder1
                    .setNegativeButton(StringRes.common_no) { dialog, which -> }
            builder1.show()
        } else {
           closeActivity()
        }
    }

    /**
     * Carries sex values and start times from the old object onto matching words of the freshly
     * parsed one. Each new word's trimmed text is searched forward in the old words, starting just
     * after the last match. Example: old "a","b","c" timed 1,2,3 and new "a","x","c". Here "a"
     * takes 1, "x" finds no match and gets none, and "c" still finds its match and takes 3. Values
     * already set on the new data are never overwritten.
     */
    fun transferData(oldData: LyricsObject?, newData: LyricsObject): LyricsObject {
        try {
            // With no earlier lines there is nothing to carry over, so the parsed object is
            // returned as it is.
            if (oldData?.lines == null || oldData.lines.size == 0) return newData
            var resultsLine = 0
            var resultsWord = -1
            for (newLineIndex in newData.lines.indices) {
                for (newSubIndex in newData.lines[newLineIndex].words.indices) {
                    val newWord = newData.lines[newLineIndex].words[newSubIndex].text.trim()
                    var lineIndex = resultsLine
                    var wordIndex = resultsWord
                    // find the word after the last match
                    do {
                        // Advances the cursor one word, moving to the next line's first word at
                        // the end of a line. Past the last old word it marks "not found" with -1.
                        if (wordIndex < oldData.lines[lineIndex].words.size - 1) {
                            wordIndex++
                        } else if (lineIndex < oldData.lines.size - 1) {
                            lineIndex++
                            wordIndex = 0
                        } else {
                            lineIndex = -1
                        }
                    } while (lineIndex != -1 && oldData.lines[lineIndex].words[wordIndex].text.trim() != newWord)

                    // if found
                    if (lineIndex != -1) {
                        if (newData.lines[newLineIndex].sex == null && oldData.lines[lineIndex].sex != null) {
                            newData.lines[newLineIndex].sex = oldData.lines[lineIndex].sex
                        }
                        if (newData.lines[newLineIndex].words[newSubIndex].startTime == null && oldData.lines[lineIndex].words[wordIndex].startTime != null) {
                            newData.lines[newLineIndex].words[newSubIndex].startTime = oldData.lines[lineIndex].words[wordIndex].startTime
                        }
                        // The search cursor moves only on a match, so a new word with no match
                        // does not stop later words from matching.
                        resultsLine = lineIndex
                        resultsWord = wordIndex
                    }

                }
            }
        } catch (e: Exception) {
            // keep what has been transferred so far
            return newData
        }
        return newData
    }

    companion object {
        /**
         * Result-intent key under which closeActivity returns the submited flag.
         */
        const val CURRENT_SONG_STR = "CURRENTSONG"
    }
}
