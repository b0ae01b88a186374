/*
 * Runnable that passes a stored YoKaraTalkRoomBinding to one of two static methods of
 * YoKaraTalkRoomFragment: kind 0 selects lambda$showHeaderAfterShowAnimation$19, and any other
 * value, negative included, selects lambda$showHeaderAfterAnimation$17.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom;

import binding.YoKaraTalkRoomBinding;

public final class DeferredFragmentAction implements Runnable {
  public final int kind;

  public final YoKaraTalkRoomBinding target;

  public DeferredFragmentAction(YoKaraTalkRoomBinding target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        YoKaraTalkRoomFragment.lambda$showHeaderAfterShowAnimation$19(this.target);
        break;
      default:
        YoKaraTalkRoomFragment.lambda$showHeaderAfterAnimation$17(this.target);
    }
  }
}
