/*
 * Comparator whose order comes from a stored Function2: kind 0 sends both items to
 * ChatRoomFragment.sortTopGift2 and any other kind to UserListDialog.compareUsers, returning their
 * result unchanged.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.UserListDialog;

public final class DelegatingComparator implements Comparator {
  public final int kind;

  public final Function2 source;

  public DelegatingComparator(Function2 source, int kind) {
    this.kind = kind;
    this.source = source;
  }

  @Override
  public final int compare(Object first, Object second) {
    // kind is final, so an instance never switches rules.
    switch (kind) {
      case 0:
        return ChatRoomFragment.sortTopGift2(this.source, first, second);
      default:
        return UserListDialog.compareUsers(this.source, first, second);
    }
  }
}
