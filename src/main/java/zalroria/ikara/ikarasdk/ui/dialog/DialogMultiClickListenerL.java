/*
 * Turns one click into a call on one of six static handlers across chatroom, lyric, record and
 * virtual-background code; kind chooses the handler, and the two stored objects are cast to its
 * parameter types. If the objects do not match the kind, a ClassCastException appears only when
 * the view is clicked.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.content.Context;
import android.view.View;

import app.ui.binding.FragmentSyncBinding;
import app.ui.binding.RecordHeaderNewBinding;

import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.AcceptUserAdapter;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.SocialAdapter;
import zalroria.ikara.ikarasdk.ui.mainComponent.lyric.SyncFragment;
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.HeaderNewView;
import zalroria.ikara.ikarasdk.ui.widget.yokaraTalk.VirtualItemAdapter;

import model.SocialLink;
import model.User;
import model.VirtualBackgroundItem;

public final class DialogMultiClickListenerL implements View.OnClickListener {
    public final Object first;

    public final Object second;

    public final int kind;

    public DialogMultiClickListenerL(int kind, Object first, Object second) {
        this.kind = kind;

        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: LuckyGiftDialog.onHistoryLinkClicked((LuckyGiftDialog) first, (LuckyGiftDialog.LuckyGiftListener) second, view); break;
            case 1: SocialAdapter.SocialViewHolder.onSocialClick((SocialAdapter) first, (SocialLink) second, view); break;
            case 2: AcceptUserAdapter.AcceptUserViewHolder.onConfirmClick((AcceptUserAdapter) first, (User) second, view); break;
            case 3: SyncFragment.onSyncClick((FragmentSyncBinding) first, (SyncFragment) second, view); break;
            // Here first is a Context rather than an adapter or dialog, so a caller building kind
            // 4 passes a Context and the header binding.
            case 4: HeaderNewView.enterFullScreen((Context) first, (RecordHeaderNewBinding) second, view); break;
            // Reached for kind 5 and for any kind outside 0 to 4.
            default: VirtualItemAdapter.VirtualItemViewHolder.onItemClick((VirtualItemAdapter) first, (VirtualBackgroundItem) second, view); break;
        }
    }
}
