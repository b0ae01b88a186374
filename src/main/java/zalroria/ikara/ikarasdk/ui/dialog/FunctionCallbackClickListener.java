/*
 * Dispatches a click to one of three UserInfoDialog handlers, each given the same stored callback,
 * User and owning dialog plus the clicked view.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.view.View;

import kotlin.jvm.functions.Function1;

import model.User;

public final class FunctionCallbackClickListener implements View.OnClickListener {
  // Selects which handler this listener dispatches to.
  public final int mode;
  public final Function1 callback;
  public final User item;
  public final UserInfoDialog owner;

  public FunctionCallbackClickListener(final Function1 callback, final User item, final UserInfoDialog owner, final int mode) {
    this.mode = mode;
    this.callback = callback;
    this.item = item;
    this.owner = owner;
  }

  @Override
  public final void onClick(final View view) {
    // Mode 0 sets VIP and mode 1 opens a duet. Any other value, such as 2, falls to the default
    // branch, which calls onSetAdminClick.
    switch (mode) {
      default: {
        UserInfoDialog.onSetAdminClick(callback, item, owner, view);
        break;
      }
      case 0: {
        UserInfoDialog.onSetVipClick(callback, item, owner, view);
        break;
      }
      case 1: {
        UserInfoDialog.onOpenDuetClick(callback, item, owner, view);
        break;
      }
    }
  }
}
