/*
 * Click listener for CommentAdapter items that forwards the adapter, its Comment and the clicked
 * view to a static handler: kind 0 uses CommentViewHolder.lambda$new$0, any other kind
 * LuckyGiftViewHolder.lambda$new$6.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter;

import android.view.View;

import model.Comment;

public final class AdapterPrimaryClickListener implements View.OnClickListener {
  public final int kind;

  public final CommentAdapter owner;

  public final Comment item;

  /**
   * The item is fixed at creation, not looked up at click time.
   */
  public AdapterPrimaryClickListener(CommentAdapter self, Comment item, int kind) {
    this.kind = kind;
    owner = self;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0:
        CommentAdapter.CommentViewHolder.lambda$new$0(this.owner, this.item, view);
        break;
      default:
        CommentAdapter.LuckyGiftViewHolder.lambda$new$6(this.owner, this.item, view);
    }
  }
}
