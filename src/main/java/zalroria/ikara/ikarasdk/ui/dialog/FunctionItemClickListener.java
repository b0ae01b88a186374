/*
 * Sends a click to one of two UserInfoDialog handlers with the stored callback, User and dialog,
 * plus the clicked view.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.view.View;

import kotlin.jvm.functions.Function1;

import model.User;

public final class FunctionItemClickListener implements View.OnClickListener {
  // Selects which handler this listener dispatches to.
  public final int mode;
  public final Function1 callback;
  public final User item;
  public final UserInfoDialog owner;

  public FunctionItemClickListener(final Function1 callback, final User item, final UserInfoDialog owner, final int mode) {
    this.mode = mode;
    this.callback = callback;
    this.item = item;
    this.owner = owner;
  }

  @Override
  public final void onClick(final View view) {
    // Only mode 0 calls onSetVipTap, and every other value, 1 or anything else, reaches
    // onOpenPersonClick through the default branch.
    switch (mode) {
      default: {
        UserInfoDialog.onOpenPersonClick(callback, item, owner, view);
        break;
      }
      case 0: {
        UserInfoDialog.onSetVipTap(callback, item, owner, view);
        break;
      }
    }
  }
}
