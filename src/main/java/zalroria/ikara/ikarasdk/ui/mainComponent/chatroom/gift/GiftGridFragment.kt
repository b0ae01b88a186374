/*
 * Shows one page of a gift picker: a four-column grid of up to eight gifts, cut from a shared list
 * by the page index count. The creator passes the activity, the full list, the current pick, a
 * click callback and the page index. The view is built from these in onViewCreated. Taps go
 * straight to onClick, while refresh lets the owner push a new pick into the live grid.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.gift

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import databinding.LyricLine
import model.Gift
import di.AppComponentHolder
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.GiftPickerAdapter

/**
 * Create it with newInstance or the secondary constructor. The no-arg constructor, which the system
 * uses to restore the page, takes its activity on attach and shows no gifts.
 */
class GiftGridFragment() : Fragment() {
    /**
     * Holds only this page's slice. It is cleared before each fill, so a recreated view does not
     * repeat gifts.
     */
    private val giftItems: ArrayList<Gift> = ArrayList()
    lateinit var factory: ViewModelProvider.Factory
    lateinit var binding: LyricLine
    private var adapterGift: GiftPickerAdapter? = null
    private lateinit var mContext: FragmentActivity
    private var gifts: List<Gift> = emptyList()
    private var giftChoose: Gift? = null
    private var onClick: (Gift) -> Unit = {}
    /**
     * Zero-based page index: page 0 shows gifts 0 to 7.
     */
    private var count = 0

    constructor(
        mContext: FragmentActivity,
        gifts: List<Gift>,
        giftChoose: Gift?,
        onClick: (Gift) -> Unit,
        count: Int
    ) : this() {
        this.mContext = mContext
        this.gifts = gifts
        this.giftChoose = giftChoose
        this.onClick = onClick
        this.count = count
    }

    companion object {
        fun newInstance(
            mContext: FragmentActivity,
            gifts: List<Gift>,
            giftChoose: Gift?,
            onClick: (Gift) -> Unit,
            count: Int
        ): GiftGridFragment {
            val fragment = GiftGridFragment()
            fragment.mContext = mContext
            fragment.gifts = gifts
            fragment.giftChoose = giftChoose
            fragment.onClick = onClick
            fragment.count = count
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            LyricLine.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Replaces any activity given at creation with the one the fragment is attached to, so the
        // no-arg constructor still has a context.
        mContext = requireActivity()
        AppComponentHolder.appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    fun initViews() {
        binding.run {
            // Each page shows the 8 gifts at position count
            giftItems.clear()
            // For 19 gifts and count 2, i runs from 16 to 23, but only 16, 17 and 18 exist, giving
            // three gifts in one row. Indices past the end are skipped, so a page beyond the list
            // is empty.
            for (i in count * 8..count * 8 + 8 - 1) {
                if (i < gifts.size) {
                    giftItems.add(gifts[i])
                }
            }
            adapterGift = GiftPickerAdapter(
                mContext,
                giftItems,
                giftChoose
            ) { gift: Gift -> onClick(gift) }
            // With four columns, a full page of eight gifts fills two rows.
            val mLayoutManager = GridLayoutManager(
                mContext, 4
            )

            gridViewItem.layoutManager = mLayoutManager
            gridViewItem.setAdapter(adapterGift)
        }
    }

    /**
     * Does nothing until onViewCreated has built the adapter. After that, the new pick is passed
     * to the adapter.
     */
    fun refresh(giftChoose: Gift) {
        adapterGift?.refresh(giftChoose)
    }

    fun subscribeUI() {}
}
