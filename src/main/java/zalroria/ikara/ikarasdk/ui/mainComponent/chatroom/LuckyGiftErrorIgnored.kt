/*
 * An error handler for the lucky-gifts-given request that does nothing: failures show no toast and
 * leave isOpenLucky untouched.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.AllLuckyGiftsGaveResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

internal object LuckyGiftErrorIgnored : (Resource2.ErrorResult<AllLuckyGiftsGaveResponse>) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: Resource2.ErrorResult<AllLuckyGiftsGaveResponse>) {}
}
