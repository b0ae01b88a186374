package model

import java.io.Serializable

/**
 * A game entry of the user: its name and the level from which it is unlocked.
 */
data class ClickedNew(
    var name: String? = null,
    var level: Long = 0
) : Serializable
