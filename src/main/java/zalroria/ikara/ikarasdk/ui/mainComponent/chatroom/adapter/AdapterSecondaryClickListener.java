/*
 * Click listener passing its CommentAdapter, Comment and the clicked view to one of two static
 * handlers: kind 0 calls CommentViewHolder.lambda$new$5, any other kind
 * LuckyGiftViewHolder.lambda$new$13.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter;

import android.view.View;

import model.Comment;

public final class AdapterSecondaryClickListener implements View.OnClickListener {
  public final int kind;

  public final CommentAdapter owner;

  public final Comment item;

  /**
   * The Comment is fixed at construction.
   */
  public AdapterSecondaryClickListener(CommentAdapter self, Comment item, int kind) {
    this.kind = kind;
    owner = self;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0:
        CommentAdapter.CommentViewHolder.lambda$new$5(this.owner, this.item, view);
        break;
      default:
        CommentAdapter.LuckyGiftViewHolder.lambda$new$13(this.owner, this.item, view);
    }
  }
}
