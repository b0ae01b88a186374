/*
 * Dispatches clicks for eight actions spread over gifts, lucky gifts, password entry, comments,
 * sync and recording: kind selects a static handler, and the stored pair of objects is cast to
 * what that handler takes and passed with the clicked view. Casts run on each click, not at
 * construction.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.view.View;
import android.widget.TextView;

import app.ui.binding.DialogGiftRoomBinding;
import app.ui.binding.FragmentPassWordBinding;
import app.ui.binding.FragmentSyncBinding;
import app.ui.binding.ListCommentViewBinding;
import app.ui.binding.LuckyGiftDialogBinding;

import kotlin.jvm.functions.Function1;

import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.PassWordFragment;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.TopGiftAdapter;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.gift.GiftDialogManager;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.ListCommentView;
import zalroria.ikara.ikarasdk.ui.mainComponent.lyric.SyncFragment;
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordFragment2;

import model.User;

public final class DialogMultiClickListenerM implements View.OnClickListener {
    public final Object first;

    public final Object second;

    public final int kind;

    public DialogMultiClickListenerM(int kind, Object first, Object second) {
        this.kind = kind;

        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // The simple name resolves to the LuckyGiftDialog in this dialog package, since that
            // class needs no import.
            case 0: LuckyGiftDialog.onSeeHistoryClicked((LuckyGiftDialog) first, (LuckyGiftDialog.LuckyGiftListener) second, view); break;
            case 1: PassWordFragment.onPassWordCancelClick((FragmentPassWordBinding) first, (PassWordFragment) second, view); break;
            case 2: TopGiftAdapter.TopGiftViewHolder.onTopGiftClick((TopGiftAdapter) first, (User) second, view); break;
            case 3: GiftDialogManager.onSendComboClick((GiftDialogManager) first, (DialogGiftRoomBinding) second, view); break;
            // Fully qualified because a different class named LuckyGiftDialog lives in the
            // luckygift package; the simple name would resolve to the dialog-package class used in
            // case 0.
            case 4: zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.luckygift.LuckyGiftDialog.onSendClick((zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.luckygift.LuckyGiftDialog) first, (LuckyGiftDialogBinding) second, view); break;
            case 5: ListCommentView.onCommentClick((ListCommentView) first, (ListCommentViewBinding) second, view); break;
            case 6: SyncFragment.onSyncCancelClick((FragmentSyncBinding) first, (SyncFragment) second, view); break;
            // Kinds 7 and above, and negative kinds, all fall through to this font-size handler.
            default: RecordFragment2.forwardIncreaseFontSize((TextView) first, (Function1) second, view); break;
        }
    }
}
