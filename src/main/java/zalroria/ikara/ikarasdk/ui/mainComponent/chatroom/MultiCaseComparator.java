/*
 * Comparator choosing one of three rules by kind: 0 and 1 cast target to Function2 and delegate to
 * ChatRoomFragment2 or UserListDialog, while other kinds compare the ints that target's e returns.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom;

import java.util.Comparator;
import java.util.regex.Pattern;

import fe.p_2;

import kotlin.jvm.functions.Function2;

import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.UserListDialog;

public final class MultiCaseComparator implements Comparator {
  public final int kind;

  public final Object target;

  public MultiCaseComparator(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final int compare(Object a1, Object a2) {
    switch (kind) {
      case 0:
        return ChatRoomFragment2.lambda$sortTopGift$18((Function2) target, a1, a2);
      case 1:
        return UserListDialog.lambda$sortListUser$23((Function2) target, a1, a2);
      default:
        // With e giving 5 for a1 and 3 for a2, the result is 3 - 5 = -2, placing a1 first.
        p_2.f_2 scorer = (p_2.f_2) target;
        // Reads the static pattern field; the value is not used.
        Pattern pattern = p_2.a;
        // Higher score sorts first.
        return scorer.e(a2) - scorer.e(a1);
    }
  }
}
