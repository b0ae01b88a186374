/*
 * Forwards a click, with the stored callback and dialog, to one of three ConfirmDialog2 static
 * handlers chosen by kind.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DialogActionClickListenerF implements View.OnClickListener {
    public final Function0 callback;

    public final ConfirmDialog2 dialog;

    public final int kind;

    public DialogActionClickListenerF(Function0 callback, ConfirmDialog2 dialog, int kind) {
        this.kind = kind;

        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 and 1 go to the two cancel handlers; every other value ends in
        // onConfirmDismiss12.
        switch (kind) {
            case 0: ConfirmDialog2.onCancelDismiss15(callback, dialog, view); break;
            case 1: ConfirmDialog2.onCancelDismiss23(callback, dialog, view); break;
            default: ConfirmDialog2.onConfirmDismiss12(callback, dialog, view); break;
        }
    }
}
