/*
 * Picks between two UserInfoDialog handlers by which constructor was used rather than by a mode
 * parameter, passing the stored callback, User and dialog plus the clicked view.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.view.View;

import kotlin.jvm.functions.Function1;

import model.User;

public final class FunctionModeClickListener implements View.OnClickListener {
  // Selects which handler this listener dispatches to; set by the constructor used.
  public final int mode;
  public final Function1 callback;
  public final User item;
  public final UserInfoDialog owner;

  public FunctionModeClickListener(final Function1 callback, final User item, final UserInfoDialog owner) {
    this.mode = 0;
    this.callback = callback;
    this.item = item;
    this.owner = owner;
  }

  /**
   * Both constructors take the same three types, so only the parameter order, dialog first,
   * separates this one from the other. It sets mode 1, which reaches onOpenChatRoomClick through
   * the default branch.
   */
  public FunctionModeClickListener(final UserInfoDialog owner, final Function1 callback, final User item) {
    this.mode = 1;
    this.owner = owner;
    this.callback = callback;
    this.item = item;
  }

  @Override
  public final void onClick(final View view) {
    switch (mode) {
      default: {
        UserInfoDialog.onOpenChatRoomClick(callback, item, owner, view);
        break;
      }
      case 0: {
        UserInfoDialog.onSetAdminTap(callback, item, owner, view);
        break;
      }
    }
  }
}
