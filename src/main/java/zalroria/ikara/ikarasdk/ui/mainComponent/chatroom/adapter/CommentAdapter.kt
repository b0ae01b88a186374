/*
 * Backs a live-room chat list with a RecyclerView adapter that draws five kinds of rows: plain
 * comments, gifts, lucky gifts, notifications and bulletins. The row kind comes from each
 * comment's roomType. The adapter reads rows from its own arrayComment list, which the caller
 * replaces through setData, addData, updateData and removeData along with the current LiveRoom.
 * Comment-style rows share showLevelVip, which shows role, VIP, room-type and level badges and
 * returns their total width; that width becomes a first-line indent so the text starts beside the
 * badges. Notification and bulletin rows also fire room callbacks (user entered, family join,
 * chair removal) while binding, and they share checkIntoRoom and handledEvents to avoid firing
 * repeats.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.ui.binding.BulletinItemBinding
import app.ui.binding.CommentItemBinding
import app.ui.binding.ItemCommentGiftBinding
import app.ui.binding.ItemCommentLuckyBinding
import app.ui.binding.NotiItemBinding
import model.BgLevel
import model.Comment
import model.LiveRoom
import model.User
import zalroria.ikara.ikarasdk.R.color as ColorRes
import zalroria.ikara.ikarasdk.R.dimen as DimenRes
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.constant.EventType
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.SvgUtils

class CommentAdapter(
    context: Context,
    private val user: User,
    private val onTagUserComment: (user: User) -> Unit,
    private val onShowInfoUser: (user: User) -> Unit,
    private val onShowLuckyGift: (comment: Comment) -> Unit,
    private val onAddUserIntoRoom: (comment: Comment) -> Unit,
    private val onAddUserFamilyRoom: (comment: Comment) -> Unit,
    private val onMCRemoveChair: (comment: Comment) -> Unit,
    private val onJoinLive: (comment: Comment) -> Unit
) : BaseAdapter<Comment, BaseViewHolder<Comment>>(context, CommentDiffCallback()) {
    /**
     * The list that onBindViewHolder, getItemCount and getItemViewType all index into; it is
     * replaced as a whole by the data methods below and is never changed here.
     */
    private var arrayComment: List<Comment> = ArrayList()
    /**
     * The last ENTER_ROOM comment passed to onAddUserIntoRoom. It starts as an empty Comment, so
     * the first enter event fires unless that comment's userId equals the empty one's.
     */
    private var checkIntoRoom: Comment = Comment()
    /**
     * idFirebase of each family-join and chair-removal event already passed on, so a rebound row
     * does not repeat it.
     */
    private val handledEvents = HashSet<String?>()
    /**
     * Set by every data method; showRoomType reads its family field to choose between family and
     * ordinary role labels.
     */
    private var liveRoom: LiveRoom? = null
    /**
     * The level ranges and backgrounds that showUserLevel scans for every bound row.
     */
    private var listBgLevel: ArrayList<BgLevel> = BgLevel().getArrList()

    /**
     * The string keys match Comment.roomType or roomUserType. The Int keys are view types, and
     * onCreateViewHolder uses them to pick a holder.
     */
    companion object {
        private const val NOTIFICATION = "NOTIFICATION"
        private const val BULLETIN = "BULLETIN"
        private const val GIFT = "GIFT"
        private const val LUCKYGIFT = "LUCKYGIFT"
        private const val INVITE_LIVE_DUET = "INVITE_LIVE_DUET"
        private const val COMMENT = 3
        private const val COMMENTBULLETIN = 4
        private const val COMMENTNOTI = 1
        private const val COMMENTLUCKY = 2
        private const val COMMENTGIFT = 0
        private const val COMMENTLIVEDUET = 5
        private const val STRANGER = "STRANGER"
        private const val COLOR_CHAT = "#FFFFFF"
        private const val COLOR_NAME = "#E5BA2F"
        private const val COLOR_TAG_NAME = "#F9A400"
    }


    /**
     * Binds from arrayComment, not from any list kept by the base adapter, so the caller must set
     * arrayComment before the matching notify call. localeContext is force-unwrapped and must be
     * set by the time rows bind.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<Comment>, position: Int) {
        holder.bind(
            localeContext!!,
            arrayComment[position]
        )
    }

    override fun getItemCount(): Int {
        return arrayComment.size
    }

    override fun getItemViewType(
        position: Int
    ): Int {
        // Any roomType other than the four listed, null included, falls to the ordinary comment
        // row.
        return when (arrayComment[position].roomType) {
            NOTIFICATION
            -> COMMENTNOTI
            BULLETIN
            -> COMMENTBULLETIN

            LUCKYGIFT
            -> COMMENTLUCKY

            GIFT
            -> COMMENTGIFT
            else
            -> COMMENT

        }

    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Comment> {
        // The holder classes are inner, so each row can reach the adapter's callbacks and the
        // shared event state.
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            COMMENTGIFT
            -> GiftViewHolder(
                ItemCommentGiftBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )

            COMMENTNOTI
            -> NotiViewHolder(
                NotiItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )

            COMMENTBULLETIN
            -> BulletinViewHolder(
                BulletinItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )

            COMMENTLUCKY
            -> LuckyGiftViewHolder(
                ItemCommentLuckyBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )

            else
            -> CommentViewHolder(
                CommentItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
        }
    }

    // Shows the role, VIP, room type and level badges and returns their total width,
    // used as the leading margin of the comment text.
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showLevelVip(
        context: Context,
        comment: Comment,
        icVip: ImageView,
        rlIcVip: LinearLayout,
        tvLevelUser: TextView,
        tvLevelUser1: TextView,
        rlLevelUser1: RelativeLayout,
        imgLevelUser1: ImageView,
        tvTypeUser: TextView,
        rlIcRole: LinearLayout,
        icRole: ImageView
    ): Int {
        // Badges are measured in the order role, VIP, room type, level, and each visible one adds
        // its width to the indent.
        var width = 0
        if (comment.role != null) {
            // showRoleUser decides whether icRole is visible; its container copies that state so
            // an empty role leaves no gap.
            CommonUtils.showRoleUser(context, comment.role!!, icRole)
            rlIcRole.visibility = if (icRole.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            // measure(0, 0) passes an UNSPECIFIED spec in both directions, so measuredWidth is the
            // view's natural width even before layout.
            rlIcRole.measure(0, 0)
            width += (rlIcRole.measuredWidth)

        } else {
            rlIcRole.visibility = View.GONE
        }
        // A VIP level of 1 or lower counts as no VIP, and the icon row is hidden.
        if (comment.vipInfo != null && comment.vipInfo!!.vipLevel > 1) {
            rlIcVip.visibility = View.VISIBLE
            // The room-type label is hidden here, but showRoomType further down shows it again
            // whenever userType is set, so a row can show both badges.
            tvTypeUser.visibility = View.GONE
            tvTypeUser.background = null
            when (comment.vipInfo!!.vipLevel) {
                in 2..12 -> {
                    rlIcVip.visibility = View.VISIBLE
                    // The SVG path is built from the level; for example level 5 loads ic_vip5.svg.
                    // The ?: 1 fallback cannot be reached inside this branch.
                    icVip.setImageBitmap(
                        SvgUtils.getBitmapFromSVG(
                            context, "svg",
                            "assets/images/svg/ic_vip/ic_vip${comment.vipInfo?.vipLevel ?: 1}.svg"
                        )
                    )
                }

                else -> rlIcVip.visibility = View.GONE
            }
            rlIcVip.measure(0, 0)
            // dp_3 is the spacing after the VIP badge, counted into the indent along with the
            // badge width.
            width += (rlIcVip.measuredWidth) + context.resources.getDimension(DimenRes.dp_3).toInt()
        } else {
            rlIcVip.visibility = View.GONE
        }


        // userType and userLevel are checked here before the helpers run, because showUserLevel
        // force-unwraps userLevel.
        if (comment.userType != null) {
            width += showRoomType(context, comment, tvTypeUser)
        } else {
            tvTypeUser.visibility = View.GONE
            tvTypeUser.background = null
        }

        if (comment.userLevel != null) {
            width += showUserLevel(
                context,
                comment,
                tvLevelUser,
                tvLevelUser1,
                rlLevelUser1,
                imgLevelUser1,
            )
        } else {
            tvLevelUser.visibility = View.GONE
            rlLevelUser1.visibility = View.GONE
        }
        return width
    }

    /**
     * Returns true when the rendered name is narrower than the lucky-gift image container,
     * measured at natural size; LuckyGiftViewHolder then uses the second image slot.
     */
    private fun checkWidthLucky(
        nameUser: TextView,
        rlImgLuckyGift: RelativeLayout
    ): Boolean {
        nameUser.measure(0, 0)
        rlImgLuckyGift.measure(0, 0)
        return nameUser.measuredWidth - rlImgLuckyGift.measuredWidth < 0

    }

    inner class CommentViewHolder(private val binding: CommentItemBinding) :
        BaseViewHolder<Comment>(binding) {

        @SuppressLint("ResourceAsColor")
        override fun bind(context: Context, item: Comment) {
            super.bind(context, item)
            // The leading space becomes part of the coloured name span and keeps the name off the
            // first-line indent. For userName "Ann " it gives " Ann". A null userName throws.
            val nameSpace = " ${item.userName!!.trim()}"
            val width = showLevelVip(
                context = context,
                comment = item,
                icVip = binding.icVip,
                rlIcVip = binding.rlIcVip,
                tvLevelUser = binding.tvLevelUser,
                tvLevelUser1 = binding.tvLevelUser1,
                rlLevelUser1 = binding.rlLevelUser1,
                imgLevelUser1 = binding.imgLevelUser1,
                tvTypeUser = binding.tvTypeUser,
                icRole = binding.icRole,
                rlIcRole = binding.rlIcRole
            )
            // The placeholder shows while the avatar loads, and it also shows when userProfile is
            // null.
            Glide.with(context)
                .load(item.userProfile)
                .apply(
                    RequestOptions().placeholder(DrawableRes.ic_no_singer)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )

                .into(binding.avatar)
            binding.lnTypeUser.visibility = View.VISIBLE
            // A comment with colorCode gets a bubble drawn in code: a translucent dark fill with a
            // 2px stroke in that colour. colorCode is written without '#', for example "FF0000"
            // becomes "#FF0000". Without colorCode, the default chat box background is used.
            if (item.colorCode != null) {
                val sd = GradientDrawable()
                val strokeWidth = 2
                val strokeColor = "#${item.colorCode.toString()}".toColorInt()
                sd.setColor(Color.parseColor("#33000000"))
                sd.setStroke(strokeWidth, strokeColor)
                sd.cornerRadius = 17f
                binding.rlComment.background = sd
            } else
                binding.rlComment.setBackgroundResource(DrawableRes.bg_chat_box)
            // The decoration icon is tied to colorCode as well. INVISIBLE, not GONE, keeps its
            // space so the layout does not shift between recycled rows.
            if (item.colorCode != null) {
                Glide.with(context)
                    .load(item.resourceUrl)
                    .apply(
                        RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .into(binding.iconComment)
                binding.iconComment.visibility = View.VISIBLE
            } else {
                binding.iconComment.visibility = View.INVISIBLE
            }
            binding.rlComment.visibility = View.VISIBLE
            binding.nameUser.visibility = View.VISIBLE
            var str: SpannableStringBuilder
            // For a reply (targetId set), the "@target" prefix is added only if the message does
            // not already mention it. With name "Ann", target "Bo" and message "hi", the text is "
            // Ann: @Bo hi". A message "Bo hi" or "x @Bo hi" is kept as it is.
            val comment: String = if (item.targetId != null) {
                val checkTagname = if (item.targetName != null && item.message!!.startsWith(item.targetName!!, false))
                    true
                else
                    false
                val comment = if (item.message!!.contains("@${item.targetName}", false)) {
                    "$nameSpace: ${item.message}"
                } else if (checkTagname) {
                    "$nameSpace: ${item.message}"
                } else {
                    "$nameSpace: @${item.targetName} ${item.message}"

                }
                // The mention is highlighted only when the reply is aimed at the signed-in user.
                val indexColorTag = item.targetId == user.facebookId

                str = SpannableStringBuilder(comment)
                // The name colour covers the name plus its colon. For " Ann: @Bo hi" that is
                // indices 0 to 5.
                str.setSpan(
                    ForegroundColorSpan(
                        COLOR_NAME.toColorInt()
                    ), 0, "$nameSpace:".length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // This checks the built text, not the raw message, so a prefix added above is also
                // highlighted.
                if (indexColorTag && comment.contains("@${item.targetName}", false)) {
                    val startIndexOfLink =
                        comment.indexOf("@${item.targetName}")
                    val lastIndexOfLink = startIndexOfLink + "@${item.targetName}".length
                    str.setSpan(
                        ForegroundColorSpan(
                            COLOR_TAG_NAME.toColorInt()
                        ), startIndexOfLink, lastIndexOfLink,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                // A LeadingMarginSpan.Standard of (width, 0) on the first character indents only
                // the first line by the badge width; wrapped lines start at the left edge under
                // the badges.
                str.setSpan(
                    LeadingMarginSpan.Standard(
                        width, 0
                    ), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                comment
            } else {
                val comment = "$nameSpace: ${item.message}"
                str = SpannableStringBuilder(comment)
                str.setSpan(
                    ForegroundColorSpan(
                        COLOR_NAME.toColorInt()
                    ), 0, "$nameSpace:".length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                str.setSpan(
                    LeadingMarginSpan.Standard(
                        width, 0
                    ), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                comment
            }

            // In plain comments the name colour switches for VIP level 8 and above; the gift and
            // lucky rows below switch only at exactly 8.
            val colorResId =  if(item.vipInfo != null && item.vipInfo!!.vipLevel >= 8) ColorRes.red_2_yellow else ColorRes.name_comment
            // Receives the plain text and the styled builder, and the target view is passed in
            // explicitly.
            CommonUtils.renderNameComment(
                context,
                comment,
                item,
                str,
                binding.nameUser,
                colorResId
            )
            // Tapping the name tags the author; tapping the avatar opens their info. Listeners are
            // reset on every bind, so recycled rows never keep an older comment.
            binding.nameUser.setOnClickListener { tagComment(item) }
            binding.avatar.setOnClickListener { showInfoUser(item) }
        }

    }

    inner class GiftViewHolder(private val binding: ItemCommentGiftBinding) :
        BaseViewHolder<Comment>(binding) {
        @SuppressLint("SetTextI18n")
        override fun bind(
            context: Context,
            item: Comment
        ) {
            super.bind(context, item)
            // width starts at 0 and only gets the badge total, so this row indents the same way as
            // a plain comment.
            var width = 0
            val nameSpace = " ${item.userName!!.trim()}"

            width += showLevelVip(
                context = context,
                comment = item,
                icVip = binding.icVip,
                rlIcVip = binding.rlIcVip,
                tvLevelUser = binding.tvLevelUser,
                tvLevelUser1 = binding.tvLevelUser1,
                rlLevelUser1 = binding.rlLevelUser1,
                imgLevelUser1 = binding.imgLevelUser1,
                tvTypeUser = binding.tvTypeUser,
                icRole = binding.icRole,
                rlIcRole = binding.rlIcRole
            )
            binding.lnTypeUser.visibility = View.VISIBLE
            binding.rlGift.visibility = View.VISIBLE
            binding.rlGift
                .setBackgroundResource(DrawableRes.bg_chat_box)
            Glide.with(context)
                .load(item.giftUrl)
                .into(binding.imgGift)
            // Count priority: noItemSent if nonzero, otherwise giftNoItem, with 0 shown as x1. For
            // example noItemSent 0 and giftNoItem 5 show "x5", and both 0 show "x1".
            if (item.noItemSent != 0L)
                binding.message1.text = "x${item.noItemSent}"
            else if (item.giftNoItem == 0L)
                binding.message1.text = "x1"
            else
                binding.message1.text = "x${item.giftNoItem}"
            Glide.with(context)
                .load(item.userProfile)
                .apply(
                    RequestOptions().placeholder(DrawableRes.ic_no_singer)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(binding.avatar)
            // The text is the name, a colon, the localized "give" phrase and, if known, the
            // receiver's name. The gift image and count are separate views.
            val comment =
                nameSpace + ": " + if (item.userNameTo != null) context.getString(StringRes.main_user_gift_give) + " " + item.userNameTo else context.getString(
                    StringRes.main_user_gift_give
                )
            val str = SpannableStringBuilder(comment)
            str.setSpan(
                ForegroundColorSpan(
                    COLOR_NAME.toColorInt()
                ), 0, "$nameSpace:".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            str.setSpan(
                LeadingMarginSpan.Standard(
                    width, 0
                ), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val colorResId = if (item.vipInfo != null && item.vipInfo!!.vipLevel == 8) ColorRes.red_2_yellow else ColorRes.name_comment
            CommonUtils.renderNameComment(
                context,
                comment,
                item,
                str,
                binding.nameUserGift,
                colorResId
            )

            binding.nameUserGift.setOnClickListener { tagComment(item) }
            binding.avatar.setOnClickListener { showInfoUser(item) }
        }
    }

    inner class LuckyGiftViewHolder(private val binding: ItemCommentLuckyBinding) :
        BaseViewHolder<Comment>(binding) {

        override fun bind(
            context: Context,
            item: Comment
        ) {
            super.bind(context, item)
            val nameSpace = " ${item.userName!!.trim()}"
            val width = showLevelVip(
                context = context,
                comment = item,
                icVip = binding.icVip,
                rlIcVip = binding.rlIcVip,
                tvLevelUser = binding.tvLevelUser,
                tvLevelUser1 = binding.tvLevelUser1,
                rlLevelUser1 = binding.rlLevelUser1,
                imgLevelUser1 = binding.imgLevelUser1,
                tvTypeUser = binding.tvTypeUser,
                icRole = binding.icRole,
                rlIcRole = binding.rlIcRole
            )
            Glide.with(context)
                .load(item.userProfile)
                .apply(
                    RequestOptions().placeholder(DrawableRes.ic_no_singer)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(binding.avatar)
            binding.lnTypeUser.visibility = View.VISIBLE
            binding.rlComment.visibility = View.VISIBLE
            binding.rlComment.setBackgroundResource(DrawableRes.bg_chat_box)
            // The text is only the name and a colon; the lucky gift itself is an image whose URL
            // is carried in item.message.
            var comment = "$nameSpace: "
            val str = SpannableStringBuilder(comment)
            str.setSpan(
                ForegroundColorSpan(
                    COLOR_NAME.toColorInt()
                ), 0, "$nameSpace:".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            str.setSpan(
                LeadingMarginSpan.Standard(
                    width, 0
                ), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val colorResId = if (item.vipInfo != null && item.vipInfo!!.vipLevel == 8) ColorRes.red_2_yellow else ColorRes.name_comment
            CommonUtils.renderNameComment(
                context,
                comment,
                item,
                str,
                binding.nameUser,
                colorResId
            )
            // Runs after renderNameComment so the measurement uses the name as rendered. The check
            // picks one of two image slots and hides the other, so a recycled row never shows
            // both.
            val check = checkWidthLucky(
                nameUser = binding.nameUser,
                rlImgLuckyGift = binding.rlImgLuckyGift
            )
            if (check) {
                binding.imgLuckyGift1.visibility = View.VISIBLE
                binding.rlImgLuckyGift1.visibility = View.VISIBLE
                binding.imgLuckyGift.visibility = View.GONE
                Glide.with(context)
                    .load(item.message)
                    .apply(
                        RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .into(binding.imgLuckyGift1)
                // Only the visible slot gets a click listener; either one opens the lucky-gift
                // callback with this comment.
                binding.imgLuckyGift1.setOnClickListener { onShowLuckyGift(item) }
            } else {
                binding.imgLuckyGift1.visibility = View.GONE
                binding.rlImgLuckyGift1.visibility = View.GONE
                binding.imgLuckyGift.visibility = View.VISIBLE
                Glide.with(context)
                    .load(item.message)
                    .apply(
                        RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .into(binding.imgLuckyGift)
                binding.imgLuckyGift.setOnClickListener { onShowLuckyGift(item) }
            }
            binding.nameUser.setOnClickListener { tagComment(item) }
            binding.avatar.setOnClickListener { showInfoUser(item) }
        }
    }

    inner class NotiViewHolder(private val binding: NotiItemBinding) :
        BaseViewHolder<Comment>(binding) {
        override fun bind(
            context: Context,
            item: Comment
        ) {
            // Enter, family-join and chair-removal events fire from bind, so they happen only when
            // the row is bound, not when the comment arrives.
            super.bind(context, item)
            // Event side effects run inside bind, not when the comment arrives. A family join or
            // chair removal is passed on once per comment; ENTER_ROOM has its own guard.
            if (item.detailType == EventType.ENTER_ROOM) {
                // Only the latest entrant is remembered, so an entrant matching the previous one
                // is skipped. The pattern A, A, B, A fires three times, and rebinding a row fires
                // again if another entrant came between.
                if (!item.userId.equals(checkIntoRoom.userId)) {
                    onAddUserIntoRoom(item)
                    checkIntoRoom = item
                }
            } else if (item.detailType == EventType.ACCEPT_JOIN_FAMILY) {
                // HashSet.add returns false for an id already seen, so each idFirebase fires once.
                // Comments with a null idFirebase share one null entry, so only the first of them
                // fires.
                if (handledEvents.add(item.idFirebase)) onAddUserFamilyRoom(item)
            } else if (item.detailType == EventType.MC_REMOVE_CONVERSATION_ROOM_CHAIR) {
                // The chair-removal callback fires only for the signed-in user's own removal, and
                // only once per idFirebase.
                if (user.facebookId == item.userId && handledEvents.add(item.idFirebase)) {
                    onMCRemoveChair(item)
                }
            }
            binding.lnNoti
                .setBackgroundResource(DrawableRes.bg_chat_box)
            binding.lnNoti
                .visibility = View.VISIBLE
            // Strangers get a null listener, which also clears a listener left from an earlier
            // binding of a recycled row.
            binding.lnNoti.setOnClickListener(if (item.roomUserType != STRANGER) View.OnClickListener { tagComment(item) } else null)
            binding.notiAvatar.setOnClickListener { showInfoUser(item) }
            Glide.with(context)
                .load(item.userProfile)
                .apply(
                    RequestOptions().placeholder(DrawableRes.ic_no_singer)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )

                .into(binding.notiAvatar)
            // If userName or message is null the text is not set, so a recycled row keeps its
            // previous text and avatar visibility.
            if (item.userName != null && item.message != null) {
                val sName = item.userName!!
                // The name is searched for in the message so it can be coloured in place; the
                // message is not changed.
                val indexName = item.message!!.indexOf(sName, 0)

                // If the name does not appear, the whole message is white and the avatar is
                // hidden.
                if (indexName < 0) {
                    val str = SpannableStringBuilder()
                    str.append(item.message)
                    str.setSpan(
                        ForegroundColorSpan(
                            COLOR_CHAT.toColorInt()
                        ), 0, str.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    binding.noti.text = str
                    binding.notiAvatar.visibility = View.GONE
                } else {
                    if (indexName == 0) {
                        // replace removes every copy of the name, not just the leading one. "Ann
                        // joined" becomes "Ann " plus " joined", which shows as "Ann  joined" with
                        // two spaces.
                        val sContent = item.message!!.replace(sName, "")
                        val str = SpannableStringBuilder()
                        val startIndexOfLink = 0 + str.length
                        str.append("$sName ")
                        str.setSpan(
                            ForegroundColorSpan(
                                COLOR_NAME.toColorInt()
                            ), startIndexOfLink, str.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        val startIndexOfLink1 = 0 + str.length
                        str.append(sContent)
                        str.setSpan(
                            ForegroundColorSpan(
                                COLOR_CHAT.toColorInt()
                            ), startIndexOfLink1, str.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        binding.noti.text = str
                    } else {
                        // A name in the middle is split into three parts. "Welcome Ann" gives
                        // "Welcome " in white and "Ann " in the name colour; the tail is empty
                        // because 8 + 3 equals the length 11.
                        val sFrom = item.message!!.substring(0, indexName)
                        val str = SpannableStringBuilder()
                        val startIndexOfLink = 0 + str.length
                        str.append(sFrom)
                        str.setSpan(
                            ForegroundColorSpan(
                                COLOR_CHAT.toColorInt()
                            ), startIndexOfLink, str.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        val startIndexOfLink2 = 0 + str.length
                        str.append("$sName ")
                        str.setSpan(
                            ForegroundColorSpan(
                                COLOR_NAME.toColorInt()
                            ), startIndexOfLink2, str.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        // Text after the name is only added when the name does not end the message
                        if (indexName + sName.length < item.message!!.length) {
                            val sTo = item.message!!.substring(
                                indexName + sName.length, item.message!!.length
                            )
                            val startIndexOfLink3 = 0 + str.length
                            str.append(sTo)
                            str.setSpan(
                                ForegroundColorSpan(
                                    COLOR_CHAT.toColorInt()
                                ), startIndexOfLink3, str.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                        binding.noti.text = str
                    }
                    binding.notiAvatar.visibility = View.VISIBLE
                }
            }

        }
    }

    inner class BulletinViewHolder(private val binding: BulletinItemBinding) :
        BaseViewHolder<Comment>(binding) {
        override fun bind(
            context: Context,
            item: Comment
        ) {
            super.bind(context, item)
            // Same event handling as NotiViewHolder, using the same checkIntoRoom and
            // handledEvents, so an event is handled once whichever row type shows it.
            if (item.detailType == EventType.ENTER_ROOM) {
                if (!item.userId.equals(checkIntoRoom.userId)) {
                    onAddUserIntoRoom(item)
                    checkIntoRoom = item
                }
            } else if (item.detailType == EventType.ACCEPT_JOIN_FAMILY) {
                if (handledEvents.add(item.idFirebase)) onAddUserFamilyRoom(item)
            } else if (item.detailType == EventType.MC_REMOVE_CONVERSATION_ROOM_CHAIR) {
                if (user.facebookId == item.userId && handledEvents.add(item.idFirebase)) {
                    onMCRemoveChair(item)
                }
            }

            binding.lnBulletin
                .setBackgroundResource(DrawableRes.bg_chat_box)
            // Null userName or message leaves bulletinContent as it was from any earlier binding.
            if (item.userName != null && item.message != null) {
                val sName = item.userName!!
                // The name is prepended to item.message itself, so the Comment object is changed,
                // and the change persists in the adapter's list after this bind.
                item.message = "$sName${item.message}"
                // Because of the prepend, the name is always found at index 0 here.
                val indexName = item.message!!.indexOf(sName, 0)
                val str: SpannableStringBuilder
                val sContent: String?
                if (indexName == 0) {
                    str = SpannableStringBuilder()
                    val startIndexOfLink = 0 + str.length
                    str.append(sName)
                    str.setSpan(
                        ForegroundColorSpan(
                            COLOR_NAME.toColorInt()
                        ),
                        startIndexOfLink,
                        str.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // As in notifications, every copy of the name is removed from the body,
                    // including any later mention inside the message.
                    sContent = item.message!!.replace(sName, "")
                    val startIndexOfLink1 = 0 + str.length
                    str.append(sContent)
                    str.setSpan(
                        ForegroundColorSpan(
                            COLOR_CHAT.toColorInt()
                        ), startIndexOfLink1, str.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    binding.bulletinContent.text = str
                } else {
                    val sFrom = item.message!!.substring(0, indexName)

                    str = SpannableStringBuilder()
                    val startIndexOfLink = 0 + str.length
                    str.append(sFrom)
                    str.setSpan(
                        ForegroundColorSpan(
                            COLOR_CHAT.toColorInt()
                        ), startIndexOfLink, str.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    val startIndexOfLink3 = 0 + str.length
                    str.append(sName)
                    str.setSpan(
                        ForegroundColorSpan(
                            COLOR_NAME.toColorInt()
                        ), startIndexOfLink3, str.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // Text after the name is only added when the name does not end the message
                    if (indexName + sName.length < item.message!!.length) {
                        val sTo = item.message!!.substring(
                            indexName + sName.length, item.message!!.length
                        )
                        val startIndexOfLink2 = 0 + str.length
                        str.append(sTo)
                        str.setSpan(
                            ForegroundColorSpan(
                                COLOR_CHAT.toColorInt()
                            ), startIndexOfLink2, str.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    binding.bulletinContent.text = str
                }
            }
        }
    }


    /**
     * The caller passes the whole list already containing the change; only the row at position is
     * redrawn. The same holds for removeData and addData with their own notify calls.
     */
    fun updateData(liveRoom: LiveRoom, arrayComment: List<Comment>, position: Int) {
        this.liveRoom = liveRoom
        this.arrayComment = arrayComment
        notifyItemChanged(position)
    }

    /**
     * Redraws every row, so the event callbacks in notification and bulletin rows can run again,
     * subject to their guards.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(liveRoom: LiveRoom, arrayComment: List<Comment>) {
        this.liveRoom = liveRoom
        this.arrayComment = arrayComment
        notifyDataSetChanged()
    }

    /**
     * The list passed in must already lack the removed item, or the count and the notification
     * will not match.
     */
    fun removeData(liveRoom: LiveRoom, arrayComment: List<Comment>, position: Int) {
        this.liveRoom = liveRoom
        this.arrayComment = arrayComment
        notifyItemRemoved(position)
    }

    /**
     * The list passed in must already hold the new item at position.
     */
    fun addData(liveRoom: LiveRoom, arrayComment: List<Comment>, position: Int) {
        this.liveRoom = liveRoom
        this.arrayComment = arrayComment
        notifyItemInserted(position)
    }

    /**
     * Two comments are the same item when their idFirebase matches, and have the same contents
     * when Comment equality holds.
     */
    class CommentDiffCallback : DiffUtil.ItemCallback<Comment>() {
        override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean {
            return oldItem.idFirebase == newItem.idFirebase
        }

        override fun areContentsTheSame(oldItem: Comment, newItem: Comment): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Builds a minimal User (id, name, avatar) from the comment for the tag callback; other fields
     * keep User defaults.
     */
    private fun tagComment(item: Comment) {
        val tagUser = User()
        tagUser.facebookId = item.userId
        tagUser.name = item.userName
        tagUser.profileImageLink = item.userProfile
        onTagUserComment(tagUser)
    }

    /**
     * Builds a User from the comment's author fields, including room role and VIP info, and passes
     * it to onShowInfoUser.
     */
    private fun showInfoUser(item: Comment) {
        val infoUser = User()
        infoUser.facebookId = item.userId
        infoUser.uid = item.userUid
        infoUser.profileImageLink = item.userProfile
        infoUser.name = item.userName
        infoUser.roomUserType = item.userType
        if (item.vipInfo != null)
            infoUser.vipInfo = item.vipInfo
        val followedUser = ArrayList<String>()
        if (infoUser.facebookId != null)
            followedUser.add(infoUser.facebookId!!)

        onShowInfoUser(infoUser)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showRoomType(context: Context, comment: Comment, tvTypeUser: TextView): Int {
        // Resets the background first, so a recycled label never keeps another role's drawable.
        var width = 0
        tvTypeUser.background = null
        tvTypeUser.visibility = View.VISIBLE
        // Only OWNER, VIP and ADMIN get a label. In a family room (liveRoom.family not null) the
        // family wording is used. Any other type hides the label and adds no width.
        when (comment.userType) {
            RoomUserType.OWNER -> {

                val roomMaster = if (liveRoom?.family != null) StringRes.room_family_master else StringRes.room_master
                tvTypeUser.text = context.getString(roomMaster)
                tvTypeUser.background = context.getDrawable(DrawableRes.bg_type_user_owner)
            }

            RoomUserType.VIP -> {
                val roomMaster = if (liveRoom?.family != null) StringRes.room_family_vip else StringRes.room_vip
                tvTypeUser.text = context.getString(roomMaster)
                tvTypeUser.background = context.getDrawable(DrawableRes.bg_type_user_vip)
            }

            RoomUserType.ADMIN -> {
                val roomMaster = if (liveRoom?.family != null) StringRes.room_family_manager else StringRes.room_manager
                tvTypeUser.text = context.getString(roomMaster)
                tvTypeUser.background = context.getDrawable(DrawableRes.bg_type_user_admin)
            }

            else -> {
                tvTypeUser.visibility = View.GONE
                tvTypeUser.background = null
                return width
            }

        }
        // Measured after the text and background are set, so the width matches this role's label;
        // dp_3 adds the gap before the next badge.
        tvTypeUser.measure(0, 0)
        width += tvTypeUser.measuredWidth + context.resources.getDimension(DimenRes.dp_3).toInt()
        return width
    }

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    private fun showUserLevel(
        context: Context, comment: Comment,
        tvLevelUser: TextView,
        tvLevelUser1: TextView,
        rlLevelUser1: RelativeLayout,
        imgLevelUser1: ImageView
    ): Int {
        // Both level badges start hidden, so a level that matches no range shows nothing and adds
        // no width.
        var width = 0
        tvLevelUser.visibility = View.GONE
        rlLevelUser1.visibility = View.GONE
        // Every range is checked, with no early stop. If two ranges both matched, the later one
        // would win the badge and both widths would be added.
        for (i in listBgLevel) {
            if (i.minLevel <= comment.userLevel!! && comment.userLevel!! <= i.maxLevel) {
                // Ranges that end at 39 or below use the text badge, for example "Lv25". Higher
                // ranges use the image badge with just the number drawn over a background scaled
                // to its aspect ratio.
                if (i.maxLevel <= 39) {
                    tvLevelUser.background = context.getDrawable(i.bgLevel)
                    tvLevelUser.text = "Lv${comment.userLevel}"
                    tvLevelUser.visibility = View.VISIBLE
                    rlLevelUser1.visibility = View.GONE
                    tvLevelUser.measure(0, 0)
                    width += tvLevelUser.measuredWidth
                } else {
                    CommonUtils.setBackgroundWithAspectRatio(
                        context,
                        imgLevelUser1,
                        i.bgLevel
                    )
                    tvLevelUser1.text = comment.userLevel.toString()
                    tvLevelUser.visibility = View.GONE
                    rlLevelUser1.visibility = View.VISIBLE
                    rlLevelUser1.measure(0, 0)
                    width += rlLevelUser1.measuredWidth
                }

                width += context.resources.getDimension(DimenRes.dp_3).toInt()
            } else {
                // A level of 190 or more that is outside the range it is checked against reuses
                // the background of the range starting at 190. This covers levels above that
                // range's maximum.
                if (comment.userLevel!! >= 190) {
                    if (i.minLevel == 190) {
                        CommonUtils.setBackgroundWithAspectRatio(
                            context,
                            imgLevelUser1,
                            i.bgLevel
                        )
                        tvLevelUser1.text = comment.userLevel.toString()
                        tvLevelUser.visibility = View.GONE
                        rlLevelUser1.visibility = View.VISIBLE

                        rlLevelUser1.measure(0, 0)
                        width += rlLevelUser1.measuredWidth
                        width += context.resources.getDimension(DimenRes.dp_3).toInt()
                    }
                }
            }
        }
        // The sum of level-badge widths plus spacing, added to the indent by showLevelVip.
        return width
    }
}
