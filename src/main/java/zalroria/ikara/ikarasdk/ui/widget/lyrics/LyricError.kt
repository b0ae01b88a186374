package zalroria.ikara.ikarasdk.ui.widget.lyrics

/**
 * The first word a lyric check refused: its kind, its line and word index, and the last word that
 * passed (previousLine, previousWord).
 */
class LyricError {
    var type = 0
    var line = 0
    var word = 0
    var previousLine = 0
    var previousWord = 0

    companion object {
        /** The word has no start time. */
        const val WORD_ISNT_SYNCHRONIZED = 1

        /** The word starts before the word before it. */
        const val WRONGLY_SYNCHRONIZE = 2
    }
}
