/*
 * Gathers seven click actions from different screens into one View.OnClickListener: kind picks a
 * static handler, and the two stored objects are cast to that handler's argument types and passed
 * with the clicked view. Nothing is checked when the listener is built, so matching kind to
 * objects is up to whoever constructs it.
 */
package zalroria.ikara.ikarasdk.ui.dialog;

import android.view.View;
import android.widget.TextView;

import app.ui.binding.EffectRoomDialogBinding;
import app.ui.binding.FragmentPassWordBinding;
import app.ui.binding.PreviewFragmentBinding;
import app.ui.binding.YokaraTalkCommentsBinding;

import kotlin.jvm.functions.Function1;

import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.PassWordFragment;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.SoundAdapter;
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ListCommentYokaraTalkView;
import zalroria.ikara.ikarasdk.ui.mainComponent.lyric.LyricPreviewFragment;
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordFragment2;

import model.SoundForMCModel;

public final class DialogMultiClickListenerJ implements View.OnClickListener {
    public final Object first;

    public final Object second;

    public final int kind;

    /**
     * After kind, the two objects come in the order each handler takes them: for kind 2 the
     * binding is first and the fragment second, while for kind 0 the dialog is first.
     */
    public DialogMultiClickListenerJ(int kind, Object first, Object second) {
        this.kind = kind;

        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: EffectDialog.onEarBackClick((EffectDialog) first, (EffectRoomDialogBinding) second, view); break;
            case 1: LuckyGiftDialog.onHistoryClicked((LuckyGiftDialog) first, (LuckyGiftDialog.LuckyGiftListener) second, view); break;
            case 2: PassWordFragment.onPassWordClick((FragmentPassWordBinding) first, (PassWordFragment) second, view); break;
            case 3: SoundAdapter.SoundViewHolder.onSoundClick((SoundForMCModel) first, (SoundAdapter) second, view); break;
            case 4: ListCommentYokaraTalkView.onCommentClick((ListCommentYokaraTalkView) first, (YokaraTalkCommentsBinding) second, view); break;
            case 5: LyricPreviewFragment.onPlayPauseClick((LyricPreviewFragment) first, (PreviewFragmentBinding) second, view); break;
            // Every kind from 6 upward, and every negative kind, lands here.
            default: RecordFragment2.forwardDecreaseFontSize((TextView) first, (Function1) second, view); break;
        }
    }
}
