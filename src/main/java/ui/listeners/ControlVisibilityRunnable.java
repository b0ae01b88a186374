/*
 * Runs one of three UI updates on a shared panel, chosen by the kind code fixed at construction,
 * so one Runnable class serves several deferred jobs. Kind 0 refreshes the bars. Kind 1 moves the
 * panel to UX state 2. Every other kind re-applies the minimal-mode layout to the minimal view,
 * the time bar and each shown view, reading the panel's minimalMode and uxState when run()
 * executes rather than when the runnable is created.
 */
package ui.listeners;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import zalroria.ikara.ikarasdk.R;

public final class ControlVisibilityRunnable implements Runnable {
    /**
     * Only 0 and 1 have their own cases, so any other value, including a negative one, takes the
     * layout branch.
     */
    public final int kind;
    public final Gift panel;

    public ControlVisibilityRunnable(Gift panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                panel.refreshBars();
                return;
            }
            case 1: {
                panel.setUxState(2);
                return;
            }
            default: {
                View controlView = panel.minimalView;
                if (controlView != null) {
                    // INVISIBLE rather than GONE keeps the view's space in the layout while it is
                    // hidden.
                    final int playPauseVisibility =
                            panel.minimalMode ? View.VISIBLE : View.INVISIBLE;
                    controlView.setVisibility(playPauseVisibility);
                }
                final View bottomBar = panel.timeBarView;
                if (bottomBar != null) {
                    final int timeBarMinHideMarginBottom =
                            panel.hostView.getResources().getDimensionPixelSize(R.dimen.exo_styled_progress_margin_bottom);
                    final ViewGroup.MarginLayoutParams margins =
                            (ViewGroup.MarginLayoutParams) bottomBar.getLayoutParams();
                    Gift player = panel;
                    if (margins != null) {
                        // Minimal mode drops the margin to 0; otherwise the styled progress
                        // bottom-margin dimension, in pixels, is used.
                        margins.bottomMargin = player.minimalMode ? 0 : timeBarMinHideMarginBottom;
                        // Reassigning the params is what makes the view pick up the changed margin
                        // and request a new layout.
                        bottomBar.setLayoutParams(margins);
                    }
                    if ((bottomBar instanceof com.google.android.exoplayer2.ui.b_2)) {
                        com.google.android.exoplayer2.ui.b_2 timeBar = (com.google.android.exoplayer2.ui.b_2) bottomBar;
                        boolean minimal = panel.minimalMode;
                        Rect bounds = timeBar.a;
                        ValueAnimator animator = timeBar.f0;
                        // In minimal mode any started animator is cancelled, h0 is set true and g0
                        // is set to 0, whatever the UX state.
                        if (minimal) {
                            if (animator.isStarted()) {
                                animator.cancel();
                            }
                            timeBar.h0 = true;
                            timeBar.g0 = 0.0F;
                            timeBar.invalidate(bounds);
                        } else {
                            // Outside minimal mode, uxState 1 sets h0 false and g0 to 0, uxState 3
                            // leaves the time bar untouched, and any other state, such as 0 or 2,
                            // sets h0 false and g0 to 1.
                            int uxState = panel.uxState;
                            if (uxState != 1) {
                                if (uxState != 3) {
                                    if (animator.isStarted()) {
                                        animator.cancel();
                                    }
                                    timeBar.h0 = false;
                                    timeBar.g0 = 1.0F;
                                    timeBar.invalidate(timeBar.a);
                                }
                            } else {
                                if (animator.isStarted()) {
                                    animator.cancel();
                                }
                                timeBar.h0 = false;
                                timeBar.g0 = 0.0F;
                                timeBar.invalidate(bounds);
                            }
                        }
                    }
                }

                // Each shown view becomes INVISIBLE only when minimal mode is on and
                // Gift.isHiddenInMinimalMode returns true for it; otherwise it is made VISIBLE.
                for (View view : panel.shownViews) {
                    Gift player = panel;
                    boolean isToBeHidden =
                            player.minimalMode && Gift.isHiddenInMinimalMode(view);
                    view.setVisibility(isToBeHidden ? View.INVISIBLE : View.VISIBLE);
                }

                return;
            }
        }
    }
}
