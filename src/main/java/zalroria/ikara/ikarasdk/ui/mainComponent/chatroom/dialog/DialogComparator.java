/*
 * Comparator that passes both items and a stored UserListDialog.SortFunction, held as a Function2,
 * to UserListDialog.lambda$new$9 and returns its result.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

public final class DialogComparator implements Comparator {
  public final Function2 source;

  public DialogComparator(UserListDialog.SortFunction source) {
    this.source = source;
  }

  @Override
  public final int compare(Object first, Object second) {
    return UserListDialog.lambda$new$9(this.source, first, second);
  }
}
