/*
 * Forwards a click, with the stored callback and dialog, to one of three ConfirmDialog2 static
 * handlers selected by kind.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DialogActionClickListenerD implements View.OnClickListener {
    public final Function0 callback;

    public final ConfirmDialog2 dialog;

    public final int kind;

    public DialogActionClickListenerD(Function0 callback, ConfirmDialog2 dialog, int kind) {
        this.kind = kind;

        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 and 1 are matched; any other kind, such as 2 or -1, reaches onCancelDismiss26.
        switch (kind) {
            case 0: ConfirmDialog2.onConfirmDismiss3(callback, dialog, view); break;
            case 1: ConfirmDialog2.onConfirmDismiss20(callback, dialog, view); break;
            default: ConfirmDialog2.onCancelDismiss26(callback, dialog, view); break;
        }
    }
}
