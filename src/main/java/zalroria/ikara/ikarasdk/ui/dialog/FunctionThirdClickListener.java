/*
 * Routes a click to one of two UserInfoDialog handlers, giving each the stored callback, User and
 * dialog plus the clicked view.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.view.View;

import kotlin.jvm.functions.Function1;

import model.User;

public final class FunctionThirdClickListener implements View.OnClickListener {
  // Selects which handler this listener dispatches to.
  public final int mode;
  public final Function1 callback;
  public final User item;
  public final UserInfoDialog owner;

  public FunctionThirdClickListener(final Function1 callback, final User item, final UserInfoDialog owner, final int mode) {
    this.mode = mode;
    this.callback = callback;
    this.item = item;
    this.owner = owner;
  }

  @Override
  public final void onClick(final View view) {
    // Mode 0 calls onBlockUserClick, and every other value, for example 1, goes through the
    // default branch to onOpenPersonTap.
    switch (mode) {
      default: {
        UserInfoDialog.onOpenPersonTap(callback, item, owner, view);
        break;
      }
      case 0: {
        UserInfoDialog.onBlockUserClick(callback, item, owner, view);
        break;
      }
    }
  }
}
