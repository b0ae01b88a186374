/*
 * Pairs one tone step's label and wave icon with its tone value.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk

import android.view.View

data class ToneView(val textView: View, val imageView: View,val value:Int)
