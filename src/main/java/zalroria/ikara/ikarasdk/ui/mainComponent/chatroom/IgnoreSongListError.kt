/*
 * Ignores an error from a song list request, so no song count is shown or changed.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.Song
import zalroria.ikara.ikarasdk.core.data.Resource2

object IgnoreSongListError : ((Resource2.ErrorResult<out List<Song>>) -> Unit){
            override fun invoke(p1: Resource2.ErrorResult<out List<Song>>) {

            }
        }
