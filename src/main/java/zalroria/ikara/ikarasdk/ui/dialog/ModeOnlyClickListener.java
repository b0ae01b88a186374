/*
 * Routes a click to one of three handlers that need only the clicked view, so the mode is the
 * listener's sole state.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.view.View;

import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.TopGiftAdapter;
import zalroria.ikara.ikarasdk.ui.mainComponent.edit.effect.KaraokeEffectFragment;

public final class ModeOnlyClickListener implements View.OnClickListener {
  // Selects which handler this listener dispatches to.
  public final int mode;

  public ModeOnlyClickListener(final int mode) {
    this.mode = mode;
  }

  @Override
  public final void onClick(final View view) {
    // Mode 0 goes to InviteFriendDialog2, mode 1 to TopGiftAdapter, and any other value, say 2, to
    // KaraokeEffectFragment.onRowClicked.
    switch (mode) {
      default: {
        KaraokeEffectFragment.onRowClicked(view);
        break;
      }
      case 0: {
        InviteFriendDialog2.onNoopClick(view);
        break;
      }
      case 1: {
        TopGiftAdapter.TopGiftViewHolder.onNoOpClick(view);
        break;
      }
    }
  }
}
