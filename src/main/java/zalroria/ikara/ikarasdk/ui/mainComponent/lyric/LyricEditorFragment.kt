/*
 * Shows an editable lyrics box inside LyricEditorActivity, prefilled from the activity's
 * lyricsInString. The file button opens a picker for any file type. It is started on the activity,
 * so the activity gets the result under PICK_FILE_RESULT_CODE. getLyricsInString passes the
 * current text through the activity's autoFormat and returns the formatted text.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.lyric

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import di.AppComponentHolder
import javax.inject.Inject
import app.ui.binding.FragmentLyricsBinding
import zalroria.ikara.ikarasdk.ui.base.BaseBindingFragment

class LyricEditorFragment : BaseBindingFragment<FragmentLyricsBinding>() {
    companion object {
        const val PICK_FILE_RESULT_CODE = 0
    }

    override val bindingInflater: (LayoutInflater) -> FragmentLyricsBinding
        get() = FragmentLyricsBinding::inflate

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    fun getLyricsInString(): String {
        // The cast throws if the fragment is hosted by any other activity.
        val activity = requireActivity() as LyricEditorActivity
        val lines = activity.autoFormat(binding.lyricsEditText.text.toString())
        // Writing the formatted text back keeps the box equal to the string callers receive.
        binding.lyricsEditText.setText(lines)
        return lines
    }

    override fun initViews() {
        binding.run {
            (context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(lyricsEditText.windowToken, 0)
            fromFileButton.setOnClickListener {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                requireActivity().startActivityForResult(intent,
                    PICK_FILE_RESULT_CODE)
            }
            lyricsEditText.setText((requireActivity() as LyricEditorActivity).lyricsInString ?: "")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppComponentHolder.getAppComponent().inject(this)
    }

    override fun subscribeUI() {
    }

}
