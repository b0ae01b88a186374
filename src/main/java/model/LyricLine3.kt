/*
 * Stores one lyric line's text with its start time, kept both as a number and as text so either
 * form can be supplied.
 */
package model

import java.io.Serializable
import zalroria.ikara.ikarasdk.utils.TimeUtils

class LyricLine3 : Serializable {
    // Falls back to parsing stringTime when no numeric start time is stored.
    var startTime: Float? = null
        get() {
            // The parsed value is not cached, so each read with a null field parses stringTime
            // again.
            var startTime: Float? = field
            if (startTime == null) {
                if (stringTime.length > 0) {
                    startTime =
                        TimeUtils.convertTimeFromTextToNumber(stringTime);
                } else {
                    startTime = null;
                }
            }
            return startTime
        }
        set(startTime) {
            field = startTime
            // Reads back through the getter, so assigning null rewrites stringTime from its own
            // parsed value, or leaves it empty when blank.
            this.stringTime = this.startTime?.toString() ?: ""
        }
    var stringTime : String = ""
    var text : String = ""
}
