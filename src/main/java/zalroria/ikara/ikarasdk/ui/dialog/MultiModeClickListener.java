/*
 * Dispatches a click to one of three handlers, each taking three stored objects plus the clicked
 * view. The untyped fields are cast at click time to the selected handler's types.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.view.View;

import kotlin.jvm.functions.Function1;

import app.ui.binding.DialogNotiShakeBinding;

import model.User;

public final class MultiModeClickListener implements View.OnClickListener {
  // Selects which handler this listener dispatches to.
  public final int mode;
  public final Object target;
  public final Object argument;
  public final Object owner;

  public MultiModeClickListener(final int mode, final Object target, final Object argument, final Object owner) {
    this.mode = mode;
    this.target = target;
    this.argument = argument;
    this.owner = owner;
  }

  /**
   * This typed constructor for the UserInfoDialog case fixes mode 2, which no case lists, so
   * clicks land in the default branch and call onOpenRankClick.
   */
  public MultiModeClickListener(final Function1 argument, final User target, final UserInfoDialog owner) {
    this.mode = 2;
    this.argument = argument;
    this.target = target;
    this.owner = owner;
  }

  @Override
  public final void onClick(final View view) {
    switch (mode) {
      default: {
        UserInfoDialog.onOpenRankClick((Function1) argument, (User) target, (UserInfoDialog) owner, view);
        break;
      }
      case 0: {
        InputTextDialog.onConfirmClick((DialogNotiShakeBinding) target, (Function1) argument, (InputTextDialog) owner, view);
        break;
      }
      case 1: {
        // Mode 1 expects target to hold an lt.a_2 and argument a Boolean.
        ConfirmDialog2.onConfirmDismissIf17((lt.a_2) target, (Boolean) argument, (ConfirmDialog2) owner, view);
        break;
      }
    }
  }
}
