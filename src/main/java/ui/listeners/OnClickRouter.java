/*
 * A second click router of the same shape: on each click, a target object and a kind code select a
 * cast and a static handler on the matching dialog, fragment, adapter or widget. Only kind 0 has
 * inline logic, turning the clicked row's adapter position into a call on the controller. Kinds 1
 * to 18 delegate, and every other kind goes to the header view's edit-lyric handler. The target
 * must match the type its kind casts to, or the click throws ClassCastException.
 */
package ui.listeners;

import android.view.View;

import com.google.android.exoplayer2.ui.d_2;

import app.ui.binding.FragmentSyncBinding;

import zalroria.ikara.ikarasdk.ui.dialog.InviteFriendDialog;
import zalroria.ikara.ikarasdk.ui.dialog.MoreActionDialog;
import zalroria.ikara.ikarasdk.ui.dialog.TopUsersDialog;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.GameRoomFragment;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.YoKaraTalkRoomFragment;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.ShareInviteAdapter;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.SofaSlotAdapter;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.ExitPopup;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.gift.GiftDialogManager;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.luckygift.LuckyGiftDialog;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.BottomShowTimeView;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.OtherUserLiveView;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.LiveStageYokaraTalkViewTablet;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.SoundWaveCustom;
import zalroria.ikara.ikarasdk.ui.mainComponent.edit.effect.KaraokeEffectFragment;
import zalroria.ikara.ikarasdk.ui.mainComponent.lyric.LyricSyncFragment;
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.ButtonView;
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.HeaderNewView;

public final class OnClickRouter implements View.OnClickListener {
    /**
     * Final and set once in the constructor, so a given instance always takes the same branch.
     */
    public final int kind;
    public final Object target;

    public OnClickRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                d_2.f_2 owner = (d_2.f_2) target;
                int position = owner.getAdapterPosition();
                d_2 controller = owner.this$0;
                View positionProvider = controller.z;
                // Row 0 passes g and row 1 passes i to controller.f together with z; any other
                // position, including a negative one, only dismisses k.
                if (position == 0) {
                    // getClass() throws NullPointerException if z is null, so f is never called
                    // with a null view.
                    positionProvider.getClass();
                    controller.f(controller.g, positionProvider);
                } else if (position == 1) {
                    positionProvider.getClass();
                    controller.f(controller.i, positionProvider);
                } else {
                    controller.k.dismiss();
                }

                return;
            }
            case 1: {
                Gift.onViewClicked(((Gift) target), view);
                return;
            }
            case 2: {
                InviteFriendDialog.onViewClicked(((InviteFriendDialog) target), view);
                return;
            }
            case 3: {
                MoreActionDialog.onCloseClicked(((MoreActionDialog) target), view);
                return;
            }
            case 4: {
                TopUsersDialog.onViewClicked(((TopUsersDialog) target), view);
                return;
            }
            case 5: {
                GameRoomFragment.onViewClicked(((GameRoomFragment) target), view);
                return;
            }
            case 6: {
                YoKaraTalkRoomFragment.onViewClicked(((YoKaraTalkRoomFragment) target), view);
                return;
            }
            case 7: {
                // For kinds 7 and 8 the target is the adapter, not a view holder, and the view
                // holder's static handler receives that adapter.
                ShareInviteAdapter.ShareFriendViewHolder.onClickIconShare(((ShareInviteAdapter) target), view);
                return;
            }
            case 8: {
                SofaSlotAdapter.SofaSlotViewHolder.onEmptySlotClick(((SofaSlotAdapter) target), view);
                return;
            }
            case 9: {
                ExitPopup.onViewClicked(((ExitPopup) target), view);
                return;
            }
            case 10: {
                GiftDialogManager.onSendGiftClick(((GiftDialogManager) target), view);
                return;
            }
            case 11: {
                LuckyGiftDialog.onRootClick(((LuckyGiftDialog) target), view);
                return;
            }
            case 12: {
                BottomShowTimeView.onViewClicked(((BottomShowTimeView) target), view);
                return;
            }
            case 13: {
                OtherUserLiveView.onCloseClicked(((OtherUserLiveView) target), view);
                return;
            }
            case 14: {
                LiveStageYokaraTalkViewTablet.dispatchSelectSongA(((LiveStageYokaraTalkViewTablet) target), view);
                return;
            }
            case 15: {
                SoundWaveCustom.onTonePlusClick(((SoundWaveCustom) target), view);
                return;
            }
            case 16: {
                KaraokeEffectFragment.onTrebleTabClicked(((KaraokeEffectFragment) target), view);
                return;
            }
            case 17: {
                // Kind 17 expects the sync fragment's binding object as its target rather than the
                // fragment.
                LyricSyncFragment.onViewClicked(((FragmentSyncBinding) target), view);
                return;
            }
            case 18: {
                ButtonView.onCloseClicked(((ButtonView) target), view);
                return;
            }
            // Catch-all branch: any code outside 0 to 18, including a negative one, casts the
            // target to HeaderNewView.
            default: {
                HeaderNewView.dispatchEditLyricClick(((HeaderNewView) target), view);
                return;
            }
        }
    }
}
