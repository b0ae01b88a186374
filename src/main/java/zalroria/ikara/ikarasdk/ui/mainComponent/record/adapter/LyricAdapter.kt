/*
 * Lists a possibly null list, which shows as empty. Each row reuses convertView when one is given
 * and otherwise inflates the platform's simple_list_item_1.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import model.Lyric

/** The song's lyric versions in the "choose another lyric" list, one row each, by key. */
class LyricAdapter(private val context: Context, private val lyrics: List<Lyric>?) : BaseAdapter() {

    override fun getCount(): Int = lyrics?.size ?: 0

    override fun getItem(position: Int): Lyric? = lyrics?.get(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView
            ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        // Numbering is one-based: position 0 with key "abc" shows "1. abc", and a null item or key
        // shows just "1. ".
        view.findViewById<TextView>(android.R.id.text1).text = "${position + 1}. ${getItem(position)?.key ?: ""}"
        return view
    }
}
