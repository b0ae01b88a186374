/*
 * Orders users by total score, highest first. Ties are broken by dateTime ascending when both
 * users have one.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User

internal class UserScoreComparator : Function2<User?, User?, Int> {
    override fun invoke(p1: User?, p2: User?): Int {
        var result1 = 0
        if (p1 != null) {
            // A null score is written back as 0 on the user itself, so comparing changes the list
            // items.
            if (p1.totalScore == null) p1.totalScore = 0
            result1 = p1.totalScore?.toInt() ?: 0
        }
        var result2 = 0
        if (p2 != null) {
            if (p2.totalScore == null) p2.totalScore = 0
            result2 = p2.totalScore?.toInt() ?: 0
        }
        var result: Int
        // For equal scores, the earlier dateTime sorts first. If either dateTime is missing, the
        // comparison falls to the score branch, which returns 0.
        if (result1 == result2 && p1!!.dateTime != null && p2!!.dateTime != null) {
            result = (p1.dateTime ?: 0).compareTo(p2.dateTime ?: 0)
        } else {
            // The swapped operands give descending order. For scores (10, 30) the result is
            // positive, so 30 is placed first.
            result = result2.compareTo(result1)
        }
        return result
    }
}
