/*
 * Renders each lyric line as the joined text of its words, next to a spinner whose starting choice
 * comes from the line's sex value. The adapter keeps its own list, which update swaps in whole
 * before a full rebind; item count and binding both read that list. Each bound row gets a fresh
 * listener, which reports a spinner change to onItemSelected as the line's index in that list and
 * the chosen spinner position.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.lyric.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import databinding.LyricLineBinding
import model.LyricLine2
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder

class LyricLineAdapter(context: Context, val onItemSelected: Function2<Int, Int, Unit>) :
    BaseAdapter<LyricLine2, BaseViewHolder<LyricLine2>>(context, LyricDiffCallback()) {
    private var data: List<LyricLine2> = ArrayList()
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LyricLine2>, position: Int) {
        // localeContext comes from BaseAdapter and must be set before binding, or the !! throws.
        holder.bind(localeContext!!, data.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<LyricLine2> {
        val binding = LyricLineBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LyricViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun update(data: List<LyricLine2>) {
        // The caller's list is held by reference, and notifyDataSetChanged rebinds every row
        // instead of diffing.
        this.data = data
        notifyDataSetChanged()
    }

    inner class LyricViewHolder(private val binding: LyricLineBinding) :
        BaseViewHolder<LyricLine2>(binding) {
        @SuppressLint("SetTextI18n")
        override fun bind(context: Context, item: LyricLine2) {
            super.bind(context, item)
            binding.apply {
                // Spinner index mapping: null gives 0, "b" gives 1, "m" gives 2, and any other
                // string gives 3.
                when (item.sex) {
                    null -> {
                        spinner1.setSelection(0)
                    }

                    "b" -> {
                        spinner1.setSelection(1)
                    }

                    "m" -> {
                        spinner1.setSelection(2)
                    }

                    else -> {
                        spinner1.setSelection(3)

                    }
                }
                // A new listener is attached on every bind, so a recycled row reports for the line
                // it was last bound to.
                spinner1.onItemSelectedListener = LyricItemSelectedListener(this@LyricLineAdapter, item )
                val text = StringBuilder()
                // Words are appended with no separator, so words "Hel" and "lo" show as "Hello".
                for (i in 0 until item.words.size) {
                    text.append(item.words[i].text)
                }
                lyricsLine.text = text.toString()

            }

        }

      // Reports the line's position in the list together with the chosen spinner index
      inner class  LyricItemSelectedListener(private val adapter: LyricLineAdapter ,private val item: LyricLine2) :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                parent: AdapterView<*>, view: View?, position: Int, id: Long
            ) {
                // The spinner's first child is its selected view, which is recoloured white on
                // each selection.
                val selectedView = parent.getChildAt(0) as TextView
                selectedView.setTextColor(Color.WHITE)
                // indexOf looks up the first element equal to this line in the current list, so
                // the index reflects later updates; it is -1 if the line is no longer present.
                adapter.onItemSelected(adapter.data.indexOf(item) , position )
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }

    }

    /**
     * Both checks compare the words list and sex, so a line counts as the same item only when its
     * content is unchanged.
     */
    class LyricDiffCallback : DiffUtil.ItemCallback<LyricLine2>() {
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: LyricLine2, newItem: LyricLine2): Boolean {
            return oldItem.words == newItem.words && oldItem.sex == newItem.sex
        }

        override fun areItemsTheSame(oldItem: LyricLine2, newItem: LyricLine2): Boolean {
            return oldItem.words == newItem.words && oldItem.sex == newItem.sex
        }

    }
}
