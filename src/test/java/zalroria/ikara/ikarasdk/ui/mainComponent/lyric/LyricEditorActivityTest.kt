/*
 * Calls the lyric editor's text helpers on an activity object that is never started. autoFormat
 * tidies the typed text, and convertStringToObject splits each line into words at spaces and
 * backslashes. checkLyrics then reports the first word that has no start time.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.lyric

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zalroria.ikara.ikarasdk.ui.widget.lyrics.LyricError

/** N2 and N4: typed lyrics become timed words, and the sync check finds the first untimed word. */
@RunWith(RobolectricTestRunner::class)
class LyricEditorActivityTest {

    @Test
    fun typedLyricsBecomeWordsAndTheCheckStopsAtTheFirstUntimedWord() {
        val activity = LyricEditorActivity()
        val text = activity.autoFormat("Hel\\lo world !\n\n  next   line")
        // Empty lines and runs of spaces collapse, the space before "!" goes, and the backslash
        // stays.
        assertEquals("Hel\\lo world!\nnext line", text)

        val lyrics = activity.convertStringToObject(text)
        assertEquals(listOf("Hel", "lo ", "world!"), lyrics.lines[0].words.map { it.text })
        lyrics.lines[0].words.forEachIndexed { i, word -> word.startTime = i.toFloat() }
        activity.lyricsInObject = lyrics

        val error = activity.checkLyrics()!!
        assertEquals(LyricError.WORD_ISNT_SYNCHRONIZED, error.type)
        assertEquals(1, error.line)
        assertEquals(0, error.word)
        assertEquals(2, error.previousWord)
    }
}
