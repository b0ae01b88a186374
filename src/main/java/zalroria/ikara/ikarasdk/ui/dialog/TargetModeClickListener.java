/*
 * Routes a click to one of six handlers chosen by the mode fixed at construction. They cover a
 * sticker adapter, a text input dialog, the gift picker and gift dialog, and the lyric submit and
 * sync fragments. The two untyped fields are cast to the selected handler's parameter types when
 * the click happens, and the clicked view is passed last.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.view.View;

import app.ui.binding.DialogGiftRoomBinding;
import app.ui.binding.FragmentSyncBinding;
import app.ui.binding.SubmitFragmentBinding;

import model.Effect;
import model.Gift;

import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.GiftPickerAdapter;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.gift.GiftDialogManager;
import zalroria.ikara.ikarasdk.ui.mainComponent.lyric.LyricSubmitFragment;
import zalroria.ikara.ikarasdk.ui.mainComponent.lyric.LyricSyncFragment;
import zalroria.ikara.ikarasdk.ui.widget.record.StickerEffectAdapter;

public final class TargetModeClickListener implements View.OnClickListener {
  // Selects which handler this listener dispatches to.
  public final int mode;
  public final Object target;
  public final Object argument;

  public TargetModeClickListener(final int mode, final Object target, final Object argument) {
    this.mode = mode;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void onClick(final View view) {
    // Only modes 0 to 4 have their own case, and any other value, such as 5, reaches the default
    // branch. That branch expects target to be a StickerEffectAdapter and argument an Effect, the
    // reverse of the order the sticker handlers in ModeClickListener and DialogModeClickListener
    // use.
    switch (mode) {
      default: {
        StickerEffectAdapter stickerEffectAdapter = (StickerEffectAdapter) target;
        StickerEffectAdapter.StickerViewHolder.onVirtualClick((Effect) argument, stickerEffectAdapter, view);
        break;
      }
      case 0: {
        InputTextDialog.onCancelClick((lt.a_2) target, (InputTextDialog) argument, view);
        break;
      }
      case 1: {
        GiftPickerAdapter.GiftPickerViewHolder.handleGiftClick((Gift) target, (GiftPickerAdapter) argument, view);
        break;
      }
      case 2: {
        GiftDialogManager.onCloseClick((GiftDialogManager) target, (DialogGiftRoomBinding) argument, view);
        break;
      }
      case 3: {
        LyricSubmitFragment.onSubmitClicked((LyricSubmitFragment) target, (SubmitFragmentBinding) argument, view);
        break;
      }
      case 4: {
        // Mode 4 keeps the binding in target and the fragment in argument, the reverse of mode 5
        // in DialogModeClickListener, which calls onSyncTap.
        LyricSyncFragment.onSyncClick((FragmentSyncBinding) target, (LyricSyncFragment) argument, view);
        break;
      }
    }
  }
}
