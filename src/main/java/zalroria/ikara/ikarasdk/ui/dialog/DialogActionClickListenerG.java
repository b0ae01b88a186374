/*
 * Dispatches a click to one of two ConfirmDialog2 static handlers, passing the stored callback and
 * dialog.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DialogActionClickListenerG implements View.OnClickListener {
    public final Function0 callback;

    public final ConfirmDialog2 dialog;

    public final int kind;

    public DialogActionClickListenerG(Function0 callback, ConfirmDialog2 dialog, int kind) {
        this.kind = kind;

        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // With only two outcomes, kind 0 gives onConfirmDismiss23, and every other value, 1
        // included, gives onCancelDismiss9.
        switch (kind) {
            case 0: ConfirmDialog2.onConfirmDismiss23(callback, dialog, view); break;
            default: ConfirmDialog2.onCancelDismiss9(callback, dialog, view); break;
        }
    }
}
