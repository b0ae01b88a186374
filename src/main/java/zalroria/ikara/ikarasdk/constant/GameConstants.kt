package zalroria.ikara.ikarasdk.constant

/**
 * Game names as they come in User.clickedNew entries.
 */
object GameConstants {
    const val GAME = "GAME"
    const val ZODIACGAME = "ZODIACGAME"
}

/**
 * The footer reads the game name under this name.
 */
typealias Constants = GameConstants
