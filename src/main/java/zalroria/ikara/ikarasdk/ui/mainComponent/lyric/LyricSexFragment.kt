/*
 * Lists the lines of the activity's lyric object and lets the user mark each line's sex code
 * through LyricLineAdapter. The adapter reports a row position and an option. The fragment maps
 * the option to a code, stores it on that line and refreshes the row. update reloads the list from
 * LyricEditorActivity.lyricsInObject.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.lyric

import android.content.Context
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import di.AppComponentHolder
import javax.inject.Inject
import model.LyricLine2
import app.ui.binding.FragmentMfdBinding
import zalroria.ikara.ikarasdk.ui.base.BaseBindingFragment
import zalroria.ikara.ikarasdk.ui.mainComponent.lyric.adapter.LyricLineAdapter

class LyricSexFragment : BaseBindingFragment<FragmentMfdBinding>() {
    override val bindingInflater: (LayoutInflater) -> FragmentMfdBinding
        get() = FragmentMfdBinding::inflate

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    var adapter: LyricLineAdapter? = null

    /**
     * addAll copies references, so these are the same LyricLine2 objects as the activity's lyric,
     * and marks set here change that object too.
     */
    var lines: MutableList<LyricLine2> = mutableListOf()

    override fun initViews() {
        binding.run {
            adapter = LyricLineAdapter(requireContext()) { position, gender ->
                val oldSex = lines[position].sex
                // 0 clears the mark, other options map to the line's sex code
                val newSex = when (gender) {
                    0 -> null
                    1 -> "b"
                    2 -> "m"
                    else -> "f"
                }
                // The row is redrawn only when the code actually changes. Choosing the current
                // value does nothing.
                if (oldSex != newSex) {
                    lines[position].sex = newSex
                    adapter?.notifyItemChanged(position)
                }
            }
            listView1.layoutManager = LinearLayoutManager(requireContext())
            listView1.adapter = adapter
            resetButton.setOnClickListener {
                // Marks are cleared on the shared objects, so the activity's lyric loses them too
                // before update rebuilds the list.
                lines.forEach {
                    it.sex = null
                }
                update()
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppComponentHolder.getAppComponent().inject(this)
    }

    override fun subscribeUI() {

    }

    /**
     * The list becomes the lines of the activity's lyric object. A null object or null lines
     * leaves it empty, and the adapter is refreshed either way.
     */
    fun update() {
        val activity = requireActivity() as LyricEditorActivity
        lines.clear()
        with(activity.lyricsInObject) {
            if (this != null) {
                this.lines?.let { this@LyricSexFragment.lines.addAll(it) }
            }
        }
        adapter?.update(lines)
    }


}
