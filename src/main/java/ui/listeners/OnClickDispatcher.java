/*
 * Routes clicks from many screens through one listener class. Each instance holds a target object
 * and a kind code, and onClick casts the target to the type that kind expects and calls that
 * type's static click handler with the clicked view. Kind 0 is handled inline and resets a
 * player's track selection. Kinds 1 to 17 each map to one dialog, popup, widget or fragment, and
 * every other kind goes to the confirm dialog's yes handler. A kind paired with a target of the
 * wrong type throws ClassCastException on click.
 */
package ui.listeners;

import android.view.View;

import bf.TrackSelectionConfig;

import zalroria.ikara.ikarasdk.R;

import com.google.android.exoplayer2.ui.d_2;

import app.ui.binding.PreviewFragmentBinding;

import ef.Build2;

import od.LivePlayer;

import zalroria.ikara.ikarasdk.ui.dialog.EffectCustomRecordDialog;
import zalroria.ikara.ikarasdk.ui.dialog.EffectDialog2;
import zalroria.ikara.ikarasdk.ui.dialog.MoreActionDialog;
import zalroria.ikara.ikarasdk.ui.dialog.UserInfoDialog;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.BulletinPopup;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.SuggestGiftPopup;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.CommentBoxView;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.OtherUserLiveView;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ListChairYokaraTalkView;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.LiveStageYoKaraTalkView;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.LuckyGiftTalkView;
import zalroria.ikara.ikarasdk.ui.mainComponent.edit.effect.KaraokeEffectFragment;
import zalroria.ikara.ikarasdk.ui.mainComponent.lyric.LyricPreviewFragment;
import zalroria.ikara.ikarasdk.ui.mainComponent.record.mp4.deepar.PrepAndRecordWithDeeparFlutterFragment;
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.ButtonView;
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.HeaderNewView;
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord.ButtonFilterStickerView;
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord.ConfirmDialog;

public final class OnClickDispatcher implements View.OnClickListener {
    /**
     * Set once in the constructor. Only 0 to 17 have their own cases, so any other value,
     * including a negative one, reaches the default branch.
     */
    public final int kind;
    public final Object target;

    public OnClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                d_2.a_2 owner = (d_2.a_2) target;
                d_2 controller = owner.this$0$;
                LivePlayer player = controller.F0;
                // Acts only when a player exists and reports command 29 as available; otherwise
                // the click does nothing, and the dismiss call further down is skipped.
                if (player != null && player.isCommandAvailable(29)) {
                    TrackSelectionConfig parameters = controller.F0.getTrackSelectionConfig();
                    LivePlayer player1 = controller.F0;
                    int trackType = Build2.a;
                    // Builds a new config from the current one, clearing the overrides for track
                    // type 1 and enabling that type, while the other parameters carry over through
                    // buildUpon.
                    player1.setTrackSelectionConfig(parameters.buildUpon().clearOverridesOfType(1).setTrackTypeDisabled(1, false).build());
                    String autoLabel = controller.getResources().getString(R.string.exo_track_selection_auto);
                    // Slot 1 of controller.f.b receives the localized auto-selection string before
                    // k is dismissed.
                    controller.f.b[1] = autoLabel;
                    controller.k.dismiss();
                }

                return;
            }
            case 1: {
                EffectCustomRecordDialog.onViewClicked(((EffectCustomRecordDialog) target), view);
                return;
            }
            case 2: {
                EffectDialog2.onViewClicked(((EffectDialog2) target), view);
                return;
            }
            case 3: {
                MoreActionDialog.onOptionClicked(((MoreActionDialog) target), view);
                return;
            }
            case 5: {
                BulletinPopup.onViewClicked(((BulletinPopup) target), view);
                return;
            }
            case 6: {
                SuggestGiftPopup.onViewClicked(((SuggestGiftPopup) target), view);
                return;
            }
            case 7: {
                CommentBoxView.onViewClicked(((CommentBoxView) target), view);
                return;
            }
            // Case 4 follows case 7 in the source, but a switch matches labels by value, so this
            // order has no effect.
            case 4: {
                UserInfoDialog.onViewClicked(((UserInfoDialog) target), view);
                return;
            }
            case 8: {
                OtherUserLiveView.onActionClicked(((OtherUserLiveView) target), view);
                return;
            }
            case 9: {
                ListChairYokaraTalkView.onChairClicked(((ListChairYokaraTalkView) target), view);
                return;
            }
            case 10: {
                LiveStageYoKaraTalkView.onStageClicked(((LiveStageYoKaraTalkView) target), view);
                return;
            }
            case 11: {
                LuckyGiftTalkView.onViewClicked(((LuckyGiftTalkView) target), view);
                return;
            }
            case 12: {
                KaraokeEffectFragment.onEchoTabClicked(((KaraokeEffectFragment) target), view);
                return;
            }
            case 13: {
                // Here the target is the preview fragment's binding rather than the fragment
                // itself, so this dispatcher must be constructed with that binding.
                LyricPreviewFragment.onDecrementDelayClick(((PreviewFragmentBinding) target), view);
                return;
            }
            case 14: {
                PrepAndRecordWithDeeparFlutterFragment.setContentBelowMp4LandscapeStatic(((PrepAndRecordWithDeeparFlutterFragment) target), view);
                return;
            }
            case 15: {
                ButtonView.onActionClicked(((ButtonView) target), view);
                return;
            }
            case 16: {
                HeaderNewView.dispatchBackClick(((HeaderNewView) target), view);
                return;
            }
            case 17: {
                ButtonFilterStickerView.onViewClicked(((ButtonFilterStickerView) target), view);
                return;
            }
            // Catch-all branch: any kind outside 0 to 17 casts the target to ConfirmDialog.
            default: {
                ConfirmDialog.onYesClick(((ConfirmDialog) target), view);
                return;
            }
        }
    }
}
