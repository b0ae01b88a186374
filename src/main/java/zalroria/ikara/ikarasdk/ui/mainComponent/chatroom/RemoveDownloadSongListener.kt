/*
 * Removes a beat from the view model's download queue. It then refreshes the progress bar and the
 * download dialog from the items that remain, and reports the removed id to the SDK listener.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.DownloadingBeat
import zalroria.ikara.ikarasdk.IkaraSdk

class RemoveDownloadSongListener(private val chatRoom: ChatRoomFragment2) : ((DownloadingBeat) -> Unit) {
            override fun invoke(it: DownloadingBeat) {
                chatRoom.viewModel.removeItemDownload(it)
                if (chatRoom.viewModel.listDownLoad.isEmpty()) {
                    chatRoom.downloadBeatDialog?.dismissDialog()
                    chatRoom.updateDownloadBeatProgressBar(null)
                } else {
                    // The bar follows the first remaining item. For example, with items at 40 and
                    // 70 percent, it shows 40.
                    val percent = chatRoom.viewModel.listDownLoad.firstOrNull()?.percent
                    chatRoom.updateDownloadBeatProgressBar(percent)
                    chatRoom.downloadBeatDialog?.updateList(chatRoom.viewModel.listDownLoad)
                }
                IkaraSdk.findKaraokeSDKChatRoomListener()?.onRemoveDownloadSong(it.id)
            }
        }
