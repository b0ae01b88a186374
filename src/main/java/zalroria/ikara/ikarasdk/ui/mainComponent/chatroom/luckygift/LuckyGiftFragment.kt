/*
 * Shows one lucky-gift package as a pager page, with its background image, name, HTML description,
 * title, price and the gifts it contains. The dialog builds it through newInstance with the host
 * activity and the gift. After that, onAttach injects dependencies, onCreateView inflates the
 * binding and onViewCreated calls initViews. The text fields and gift list are filled only in
 * Glide's success callback, so they stay unfilled if the background fails to load. mContext and
 * luckyGift are set only by newInstance or the secondary constructor, so a fragment made with the
 * no-argument constructor alone has a null gift and loads nothing.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.luckygift

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import app.ui.binding.ItemLuckyGiftBinding
import di.AppComponentHolder
import javax.inject.Inject
import model.LuckyGift
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.LuckyGiftAdapter

class LuckyGiftFragment() : Fragment() {

    /**
     * Filled by the inject call in onAttach.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory
    lateinit var binding: ItemLuckyGiftBinding
    /**
     * Used for the price string and for the gift list's adapter and layout manager.
     */
    private lateinit var mContext: FragmentActivity
    private var luckyGift: LuckyGift? = null

    /**
     * Does the same as newInstance.
     */
    constructor(mContext: FragmentActivity, luckyGift: LuckyGift?) : this() {
        this.mContext = mContext
        this.luckyGift = luckyGift
    }

    companion object {
        fun newInstance(mContext: FragmentActivity, luckyGift: LuckyGift?): LuckyGiftFragment {
            return LuckyGiftFragment().apply {
                this.mContext = mContext
                this.luckyGift = luckyGift
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment's container adds the returned view itself.
        binding = ItemLuckyGiftBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun initViews() {
        binding.apply {
            if (luckyGift != null) {
                // The request is tied to the activity's lifecycle. DiskCacheStrategy.ALL caches
                // both the source image and the resized one on disk, so returning to a page reuses
                // the disk copy.
                Glide.with(requireActivity())
                    .load(luckyGift?.backgroundUrl)
                    .apply(
                        RequestOptions().diskCacheStrategy(
                            DiskCacheStrategy.ALL
                        )
                    )
                    .listener(object : RequestListener<Drawable> {
                        // The gift details are filled in once the background has loaded
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            lnIcoin.visibility = View.VISIBLE
                            name.text = luckyGift?.name
                            val descriptionHtml = luckyGift?.description ?: ""
                            // The two-argument fromHtml exists from API 24, and older versions use
                            // the one-argument form. A null description becomes "" and shows as
                            // empty text.
                            description.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Html.fromHtml(descriptionHtml, Html.FROM_HTML_MODE_LEGACY)
                            } else {
                                Html.fromHtml(descriptionHtml)
                            }
                            title.text = luckyGift?.title
                            // The string resource is a format pattern. buyPrice goes through
                            // toString, so a null price is shown as the text "null".
                            sumIcoin.text = String.format(
                                mContext.getString(StringRes.sum_icoin_package_lucky_gift),
                                luckyGift?.buyPrice.toString()
                            )
                            rvGifts.run {
                                // The !! holds because initViews starts the load only when
                                // luckyGift is non-null, and nothing here sets it back to null.
                                val giftsAdapter = LuckyGiftAdapter(this@LuckyGiftFragment.mContext, luckyGift!!.gifts)
                                layoutManager = LinearLayoutManager(this@LuckyGiftFragment.mContext).also { it.orientation = LinearLayoutManager.VERTICAL }
                                adapter = giftsAdapter
                            }
                            // Returning false lets Glide still put the image into bgLuckyGift.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false leaves Glide's normal failure handling for the
                            // target in place.
                            return false
                        }
                    })
                    .into(bgLuckyGift)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills the @Inject fields before any view work starts.
        AppComponentHolder.appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the binding exists, because initViews reads its views.
        initViews()
    }
}
