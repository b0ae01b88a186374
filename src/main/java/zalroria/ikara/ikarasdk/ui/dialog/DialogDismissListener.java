/*
 * Relays a dialog dismissal to one of three static handlers chosen by kind, casting the stored
 * target to the dialog class that handler expects.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.content.DialogInterface;

import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.ConfirmPopup;
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord.FilterBeautyDialog;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final Object target;

    public final int kind;

    public DialogDismissListener(Object target, int kind) {
        this.kind = kind;

        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The cast runs only when the dismissal fires, so a mismatched kind and target fail at
        // that point; kinds other than 0 and 1 go to FilterBeautyDialog.
        switch (kind) {
            case 0: EffectCustomRecordDialog.onDismissed((EffectCustomRecordDialog) target, dialog); break;
            case 1: ConfirmPopup.onDismissed((ConfirmPopup) target, dialog); break;
            default: FilterBeautyDialog.invokeDismissCallback((FilterBeautyDialog) target, dialog); break;
        }
    }
}
