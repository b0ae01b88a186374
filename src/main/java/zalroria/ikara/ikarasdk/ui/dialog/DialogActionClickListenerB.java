/*
 * Sends a click to one of three ConfirmDialog2 static handlers, chosen by kind, passing the stored
 * callback and dialog along with the clicked view.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DialogActionClickListenerB implements View.OnClickListener {
    public final Function0 callback;

    public final ConfirmDialog2 dialog;

    public final int kind;

    public DialogActionClickListenerB(Function0 callback, ConfirmDialog2 dialog, int kind) {
        this.kind = kind;

        this.callback = callback;
        this.dialog = dialog;
    }

    /**
     * Shortcut for kind 1, onDismissThenConfirm; its parameters come in dialog-then-callback
     * order, the reverse of the three-argument constructor.
     */
    public DialogActionClickListenerB(ConfirmDialog2 dialog, Function0 callback) {
        this.kind = 1;

        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 or 1, negatives included, falls to onCancelDismiss12.
        switch (kind) {
            case 0: ConfirmDialog2.onConfirmDismiss29(callback, dialog, view); break;
            case 1: ConfirmDialog2.onDismissThenConfirm(callback, dialog, view); break;
            default: ConfirmDialog2.onCancelDismiss12(callback, dialog, view); break;
        }
    }
}
