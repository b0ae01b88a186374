/*
 * Forwards a dialog's dismissal to UserInfoDialog.onDialogDismissed, along with the owner,
 * callback and User captured at construction, and adds the dismissed dialog as the last argument.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

import model.User;

public final class DismissFunctionListener implements DialogInterface.OnDismissListener {
  public final ew.f0_2 owner;
  public final Function1 callback;
  public final User item;

  public DismissFunctionListener(final jw.d_2 owner, final Function1 callback, final User item) {
    this.owner = owner;
    this.callback = callback;
    this.item = item;
  }

  @Override
  public final void onDismiss(final DialogInterface dialog) {
    UserInfoDialog.onDialogDismissed(owner, callback, item, dialog);
  }
}
