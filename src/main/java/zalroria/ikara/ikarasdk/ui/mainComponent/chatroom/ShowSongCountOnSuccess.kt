/*
 * Shows the number of songs in a successful song list result; an empty list shows zero.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.Song
import zalroria.ikara.ikarasdk.core.data.Resource2

class ShowSongCountOnSuccess(private val chatRoom: ChatRoomFragment2) : ((Resource2.Success<out List<Song>>) -> Unit) {
            override fun invoke(it1: Resource2.Success<out List<Song>>) {
                chatRoom.showNumOfSong(it1.data.size)
            }
        }
