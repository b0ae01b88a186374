/*
 * Sends a click to one of three ConfirmDialog2 static handlers picked by kind, each receiving the
 * stored callback, the dialog and the clicked view.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DialogActionClickListenerC implements View.OnClickListener {
    public final Function0 callback;

    public final ConfirmDialog2 dialog;

    public final int kind;

    public DialogActionClickListenerC(Function0 callback, ConfirmDialog2 dialog, int kind) {
        this.kind = kind;

        this.callback = callback;
        this.dialog = dialog;
    }

    /**
     * Fixes kind at 1, so clicks go to onDismissThenCancel; dialog comes before callback here,
     * unlike the three-argument form.
     */
    public DialogActionClickListenerC(ConfirmDialog2 dialog, Function0 callback) {
        this.kind = 1;

        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Every value other than 0 and 1, negatives included, takes the default branch to
        // onConfirmDismiss26.
        switch (kind) {
            case 0: ConfirmDialog2.onCancelDismiss29(callback, dialog, view); break;
            case 1: ConfirmDialog2.onDismissThenCancel(callback, dialog, view); break;
            default: ConfirmDialog2.onConfirmDismiss26(callback, dialog, view); break;
        }
    }
}
