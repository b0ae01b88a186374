/*
 * Click listener that hands its CommentAdapter, its Comment and the clicked view to a static
 * view-holder handler: kind 0 picks GiftViewHolder.lambda$new$4, any other kind
 * NotiViewHolder.lambda$new$8.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter;

import android.view.View;

import model.Comment;

public final class AdapterQuaternaryClickListener implements View.OnClickListener {
  public final int kind;

  public final CommentAdapter owner;

  public final Comment item;

  public AdapterQuaternaryClickListener(CommentAdapter self, Comment item,
      int kind) {
    this.kind = kind;
    owner = self;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    // Any value besides 0 takes the default branch.
    switch (kind) {
      case 0:
        CommentAdapter.GiftViewHolder.lambda$new$4(this.owner, this.item, view);
        break;
      default:
        CommentAdapter.NotiViewHolder.lambda$new$8(this.owner, this.item, view);
    }
  }
}
