package zalroria.ikara.ikarasdk.utils

import java.text.DecimalFormat

/** Numbers shown in lists. */
object NumberFormatUtils {
    private val units = arrayOf("", "K", "M", "B", "T")

    /** Large numbers with a unit and one decimal, e.g. "1530" gives "1.5K"; text that is no number is shown as it is. */
    fun pretty(number: String?): String {
        var value = number?.toDoubleOrNull() ?: return number.orEmpty()
        var unit = 0
        while (value >= 1000 && unit < units.size - 1) {
            value /= 1000
            unit++
        }
        return DecimalFormat("###.#").format(value) + units[unit]
    }
}
