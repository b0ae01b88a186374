/*
 * Routes a click to one of three static handlers chosen by kind; the three stored objects are cast
 * to the types that handler takes and passed along with the clicked view.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.view.View;

import app.ui.binding.ItemInviteFriendShareDialogBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.ShareInviteAdapter;

import model.FriendInvite;
import model.User;

public final class DialogActionClickListenerA implements View.OnClickListener {
    public final Object first;

    public final Object second;

    public final Object third;

    public final int kind;

    public DialogActionClickListenerA(int kind, Object first, Object second, Object third) {
        this.kind = kind;

        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        // Casts run only when a click arrives, so a kind paired with objects of the wrong types
        // throws ClassCastException then, not in the constructor; any kind other than 0 or 1
        // reaches the share-invite handler, so kind 7 acts like kind 2.
        switch (kind) {
            case 0: DownChairDialog.onChairClicked((Function1) first, (User) second, (DownChairDialog) third, view); break;
            case 1: ConfirmDialog2.onConfirmDismissIf15((Function0) first, (Boolean) second, (ConfirmDialog2) third, view); break;
            default: ShareInviteAdapter.ShareFriendViewHolder.onClickInvite((FriendInvite) first, (ItemInviteFriendShareDialogBinding) second, (ShareInviteAdapter) third, view); break;
        }
    }
}
