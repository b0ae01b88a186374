/*
 * Forwards each animation frame to one of two targets chosen by the kind code. Kind 0 fades a gift
 * panel by applying the animated value as alpha to its background, center and minimal views,
 * skipping any that are null. Any other kind hands the frame to the full-screen gift view's scale
 * update with the target cast to an ImageView.
 */
package ui.listeners;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.GiftFullScreenViewNew;

public final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public FadeUpdateListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 0: {
                Gift gift = (Gift) target;
                // Throws NullPointerException when the target is null, before any view is touched.
                gift.getClass();
                // This cast requires an animator that produces Float values, such as one built
                // with ofFloat; any other value type throws ClassCastException.
                float alpha = (Float) animation.getAnimatedValue();
                View view;
                view = gift.backgroundView;
                if (view != null) {
                    view.setAlpha(alpha);
                }

                view = gift.centerView;
                if (view != null) {
                    view.setAlpha(alpha);
                }

                view = gift.minimalView;
                if (view != null) {
                    view.setAlpha(alpha);
                }

                return;
            }
            default: {
                GiftFullScreenViewNew.updateGiftScale(((ImageView) target), animation);
                return;
            }
        }
    }
}
