package zalroria.ikara.ikarasdk.constant

import zalroria.ikara.ikarasdk.core.api.RetrofitService

/**
 * Game names as they come in User.clickedNew entries.
 */
object GameConstants {
    const val GAME = "GAME"
    const val ZODIACGAME = "ZODIACGAME"

    /** Setting (system property) naming the Zodiac game page; by default the page the REST server serves. */
    const val ZODIAC_URL_PROPERTY = "ikara.zodiac.url"

    fun zodiacGameUrl(): String = System.getProperty(ZODIAC_URL_PROPERTY, RetrofitService.baseUrl() + "zodiac-game/")
}

/**
 * The footer reads the game name under this name.
 */
typealias Constants = GameConstants
