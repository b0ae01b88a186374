package model

import java.io.Serializable

/**
 * A lucky gift that a user gave in the room and that others may take.
 */
data class LuckyGiftGave(
    var id: Long = 0,
    var user: User = User()
) : Serializable
