/*
 * Click listener that forwards its CommentAdapter, Comment and the clicked view to a static
 * handler chosen by kind: 0 calls GiftViewHolder.lambda$new$10, any other value
 * NotiViewHolder.lambda$new$3.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter;

import android.view.View;

import model.Comment;

public final class AdapterTertiaryClickListener implements View.OnClickListener {
  public final int kind;

  public final CommentAdapter owner;

  public final Comment item;

  public AdapterTertiaryClickListener(CommentAdapter self, Comment item, int kind) {
    this.kind = kind;
    owner = self;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    // A negative kind also reaches the default branch.
    switch (kind) {
      case 0:
        CommentAdapter.GiftViewHolder.lambda$new$10(this.owner, this.item, view);
        break;
      default:
        CommentAdapter.NotiViewHolder.lambda$new$3(this.owner, this.item, view);
    }
  }
}
