/*
 * Dispatches a click to one of eleven static handlers chosen by the mode fixed at construction.
 * They cover the effect record dialog, chat room adapters, the comment box, record font size,
 * record items and the record button. The two untyped fields are cast to the chosen handler's
 * parameter types only when the click happens, and the clicked view is passed on last.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.view.View;
import android.widget.TextView;

import app.ui.binding.EffectRecordDialogBinding;
import app.ui.binding.RecordButtonBinding;
import app.ui.binding.RoomCommentBoxBinding;

import kotlin.jvm.functions.Function1;

import model.Comment;
import model.DownloadingBeat;
import model.Effect;
import model.Gift;
import model.User;

import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.CommentAdapter;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.DownloadingBeatAdapter;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.GiftListAdapter;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.RoomUserAdapter;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.UserListAdapter;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.CommentBoxView;
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordFragment;
import zalroria.ikara.ikarasdk.ui.mainComponent.record.adapter.RecordItemAdapter;
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.ButtonView;
import zalroria.ikara.ikarasdk.ui.widget.record.StickerEffectAdapter;

public final class ModeClickListener implements View.OnClickListener {
  // Selects which handler this listener dispatches to.
  public final int mode;
  /**
   * In mode 3 and the default branch this holds the item (Gift or Effect) and argument holds the
   * adapter. In modes 1, 2, 4 and 5 the adapter is here and the item is in argument. In mode 8 it
   * is a RecordItemViewHolder.
   */
  public final Object target;
  public final Object argument;

  public ModeClickListener(final int mode, final Object target, final Object argument) {
    this.mode = mode;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void onClick(final View view) {
    // The default branch runs only when mode is outside 0 to 9, for example 10 or -1, and then
    // expects an Effect and a StickerEffectAdapter. Objects that don't match a mode's expected
    // types make the cast throw ClassCastException.
    switch (mode) {
      default: {
        StickerEffectAdapter.StickerViewHolder.onDownloadOrBuyClick((Effect) target, (StickerEffectAdapter) argument, view);
        break;
      }
      case 0: {
        EffectDialog2.onEarBackClick((EffectDialog2) target, (EffectRecordDialogBinding) argument, view);
        break;
      }
      case 1: {
        CommentAdapter.LuckyGiftViewHolder.onTagClick((CommentAdapter) target, (Comment) argument, view);
        break;
      }
      case 2: {
        DownloadingBeatAdapter.DownloadingBeatViewHolder.bindRemoveClick((DownloadingBeatAdapter) target, (DownloadingBeat) argument, view);
        break;
      }
      case 3: {
        GiftListAdapter.GiftListViewHolder.handleGiftClick((Gift) target, (GiftListAdapter) argument, view);
        break;
      }
      case 4: {
        UserListAdapter.UserViewHolder.onRankClick((UserListAdapter) target, (User) argument, view);
        break;
      }
      case 5: {
        RoomUserAdapter.RoomUserViewHolder.onUserClick((RoomUserAdapter) target, (User) argument, view);
        break;
      }
      case 6: {
        CommentBoxView.onSubmitClick((CommentBoxView) target, (RoomCommentBoxBinding) argument, view);
        break;
      }
      case 7: {
        // This is the counterpart of increaseFontSize in mode 6 of DialogModeClickListener and
        // takes the same TextView and Function1 pair.
        RecordFragment.decreaseFontSize((TextView) target, (Function1) argument, view);
        break;
      }
      case 8: {
        RecordItemAdapter.RecordItemViewHolder.onItemClick((RecordItemAdapter.RecordItemViewHolder) target, (RecordItemAdapter) argument, view);
        break;
      }
      case 9: {
        ButtonView.onButtonClick((ButtonView) target, (RecordButtonBinding) argument, view);
        break;
      }
    }
  }
}
