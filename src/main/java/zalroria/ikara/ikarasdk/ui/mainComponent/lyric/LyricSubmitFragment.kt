/*
 * Submits the edited lyrics of the song held by LyricEditorActivity and shows the result. A submit
 * click reads the activity's lyrics object and song, fills in missing line sex values, shifts word
 * start times by the preview delay, serializes the lyrics to JSON and hands them to
 * AddLyricViewModel. subscribeUI sends the view model's result to handleNetworkResult. A success
 * merges the returned lyric into the song and writes the song and a submitted flag back to the
 * activity; an error shows its message. Both outcomes reveal the close button.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.lyric

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import di.AppComponentHolder
import model.Lyric
import model.LyricsObject as LyricsData
import model.Song
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.ui.base.BaseBindingFragment
import zalroria.ikara.ikarasdk.databinding.FragmentSubmitBinding
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import response.LyricResponse

class LyricSubmitFragment : BaseBindingFragment<FragmentSubmitBinding>() {
    var lyricsInObject: LyricsData? = null

    override val bindingInflater: (LayoutInflater) -> FragmentSubmitBinding =
        FragmentSubmitBinding::inflate
    /**
     * Set by the injection in onAttach; the lazy view model reads it only on first access, so it
     * must not be touched before attach.
     */
    lateinit var factory: ViewModelProvider.Factory
    private val editLyricViewModel: AddLyricViewModel by viewModels { factory }
    private lateinit var currentSong: Song
    private var newLyric: Lyric? = null

    fun addLyricSuccess(response: LyricResponse) {
        // Reads the activity's state again, because this runs from an observer and the fields may
        // not have been set yet in this fragment instance.
        lyricsInObject = (requireActivity() as LyricEditorActivity).lyricsInObject
        currentSong = (requireActivity() as LyricEditorActivity).song!!
        newLyric = response.lyric
        binding.closeButton.visibility = View.VISIBLE
        if (newLyric != null) {
            binding.successTextView.text =
                java.lang.String.format(
                    this.getString(R.string.msg_success_submit_lyric), currentSong!!
                        .songName, newLyric?.privatedId
                )
        }
        val lyrics = currentSong.lyrics

        if (lyrics != null) {
            // Matches on key. If the song already has a lyric with the returned key, that lyric is
            // only selected; otherwise the returned lyric is appended and selected.
            var isNewLyric = true
            for (i in lyrics.indices) {
                val lyric = lyrics[i]
                if (lyric.key == newLyric?.key) {
                    currentSong!!.selectedLyric = newLyric
                    isNewLyric = false
                    break
                }
            }

            if (isNewLyric) {
                currentSong.lyrics.add(newLyric)
                currentSong.selectedLyric = newLyric
            }
        }
        (context as LyricEditorActivity).submited = true
        (context as LyricEditorActivity).song = currentSong
    }

    private fun onSubmitClicked(binding: FragmentSubmitBinding, view: View) {
        lyricsInObject = (requireActivity() as LyricEditorActivity).lyricsInObject
        currentSong = (requireActivity() as LyricEditorActivity).song!!
        binding.successTextView.text =
            getString(R.string.msg_error_wait_for_sending_lyrics)
        if (lyricsInObject?.lines != null) {
            for (line in lyricsInObject!!.lines) {
                if (line.sex == null) {
                    // Lines with no sex value get "b" before serializing.
                    line.sex = "b"
                }
                // Shift each word's start time by the preview delay
                for (word in line.words) {
                    // A missing start time counts as 0. For example, a delay of 5 gives 5 * 100 /
                    // 1000 = 0.5, so a start time of 2.0 becomes 1.5.
                    word.startTime = ((word?.startTime ?: 0.0f) - LyricPreviewFragment.delay.toFloat() * 100 / 1000)
                }
            }
        }

        // The lines are changed in place on the activity's shared object, so resetting the delay
        // keeps a second submit from subtracting it again.
        LyricPreviewFragment.delay = 0

        val json = GsonUtils.serialize(lyricsInObject)

        // The outcome arrives later through addLyricObserve, not as a return value.
        editLyricViewModel.addLyric(currentSong, json!!)
    }

    private fun onCloseClicked(view: View) {
        (requireActivity() as LyricEditorActivity).closeActivity()
    }

    override fun initViews() {
        binding.submitButton.setOnClickListener {
            this.onSubmitClicked(binding, it)
        }
        binding.closeButton.setOnClickListener {
            this.onCloseClicked(it)
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection fills factory here, before any view model access in initViews or subscribeUI.
        AppComponentHolder.getAppComponent().inject(this)
    }

    override fun subscribeUI() {
        // Bound to the view lifecycle, so results are not delivered to a destroyed view.
        editLyricViewModel.addLyricObserve.observe(viewLifecycleOwner) {
            handleNetworkResult (
                networkCall = it,
                handleBusiness = {
                    this@LyricSubmitFragment.addLyricSuccess(it.data)
                },
                handleError = {
                    binding.successTextView.text = it.message
                    binding.closeButton.visibility = View.VISIBLE
                },
            )
        }
    }

    /** A success goes to handleBusiness, an error to handleError; other states are ignored. */
    private fun <T> handleNetworkResult(
        networkCall: Resource2<T>,
        handleBusiness: (Resource2.Success<T>) -> Unit,
        handleError: (Resource2.ErrorResult<T>) -> Unit
    ) {
        // Any Resource2 state other than Success or ErrorResult leaves the UI unchanged.
        when (networkCall) {
            is Resource2.Success -> handleBusiness(networkCall)
            is Resource2.ErrorResult -> handleError(networkCall)
            else -> {}
        }
    }
}
