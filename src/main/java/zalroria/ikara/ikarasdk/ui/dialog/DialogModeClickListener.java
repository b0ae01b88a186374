/*
 * Routes a click to one of nine static handlers, chosen by the integer mode fixed at construction,
 * so one listener class serves dialogs, adapters and fragments alike. The two untyped fields carry
 * whatever each handler needs. They are cast to that handler's parameter types only when the click
 * arrives, and the clicked view is passed on as the last argument.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.ui.binding.DialogPrepFilterBeautyBinding;
import app.ui.binding.FragmentSyncBinding;
import app.ui.binding.UserGiveLuckyGiftBinding;

import kotlin.jvm.functions.Function1;

import model.Comment;
import model.Effect;
import model.ItemPreset;
import model.User;

import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.CommentAdapter;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.PresetAdapter;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.UserListAdapter;
import zalroria.ikara.ikarasdk.ui.mainComponent.lyric.LyricSyncFragment;
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordFragment;
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord.FilterBeautyDialog;
import zalroria.ikara.ikarasdk.ui.widget.record.StickerEffectAdapter;

public final class DialogModeClickListener implements View.OnClickListener {
  // Selects which handler this listener dispatches to.
  public final int mode;
  /**
   * What this holds depends on the mode. In mode 3 and the default branch it is the item
   * (ItemPreset or Effect) and argument is the adapter. In modes 2 and 4 the adapter is here and
   * the item (Comment or User) is in argument.
   */
  public final Object target;
  public final Object argument;

  public DialogModeClickListener(final int mode, final Object target, final Object argument) {
    this.mode = mode;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void onClick(final View view) {
    // Cases match by value whatever their order, so the default branch, though written first, runs
    // only for modes other than 0 to 7, such as 8 or -1, and then expects an Effect and a
    // StickerEffectAdapter. If the stored objects don't fit the types a mode expects, the cast
    // throws ClassCastException.
    switch (mode) {
      default: {
        StickerEffectAdapter.StickerViewHolder.onSelectOrBuyClick((Effect) target, (StickerEffectAdapter) argument, view);
        break;
      }
      case 0: {
        RoomActionDialog.onYesClick((RoomActionDialog) target, (Dialog) argument, view);
        break;
      }
      case 1: {
        LuckyGiftDialog.onFollowClicked((LuckyGiftDialog.LuckyGiftListener) target, (UserGiveLuckyGiftBinding) argument, view);
        break;
      }
      case 2: {
        CommentAdapter.LuckyGiftViewHolder.onLuckyGiftImageClick((CommentAdapter) target, (Comment) argument, view);
        break;
      }
      case 3: {
        PresetAdapter.PresetViewHolder.onPresetClick((ItemPreset) target, (PresetAdapter) argument, view);
        break;
      }
      case 4: {
        UserListAdapter.UserViewHolder.onMessageClick((UserListAdapter) target, (User) argument, view);
        break;
      }
      case 5: {
        LyricSyncFragment lyricSyncFragment = (LyricSyncFragment) target;
        // The order flips here: argument, the sync binding, is passed before target, the fragment.
        LyricSyncFragment.onSyncTap((FragmentSyncBinding) argument, lyricSyncFragment, view);
        break;
      }
      case 6: {
        // This pairs with mode 7 of ModeClickListener, which passes the same TextView and
        // Function1 pair to RecordFragment.decreaseFontSize.
        RecordFragment.increaseFontSize((TextView) target, (Function1) argument, view);
        break;
      }
      case 7: {
        FilterBeautyDialog.invokeResetClick((FilterBeautyDialog) target, (DialogPrepFilterBeautyBinding) argument, view);
        break;
      }
    }
  }
}
