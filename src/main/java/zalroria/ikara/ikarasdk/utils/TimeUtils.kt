package zalroria.ikara.ikarasdk.utils

/** Times written in lyric files. */
object TimeUtils {
    /**
     * Seconds from "ss.xx", "mm:ss.xx" or "hh:mm:ss.xx"; null when the text is not a time. For
     * example "01:02.5" gives 62.5.
     */
    @JvmStatic
    fun convertTimeFromTextToNumber(text: String): Float? {
        var seconds = 0f
        for (part in text.trim().split(":")) {
            val value = part.trim().toFloatOrNull() ?: return null
            seconds = seconds * 60 + value
        }
        return seconds
    }
}
