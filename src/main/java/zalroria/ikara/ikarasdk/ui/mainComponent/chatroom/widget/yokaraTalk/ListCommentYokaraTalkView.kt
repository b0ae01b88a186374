/*
 * Shows a live room's comments in a RecyclerView, with a badge counting comments that arrived
 * while the user was scrolled up. Callers send comments as JSON strings, which are deserialized
 * with GsonUtils, stored in arrayComment, and passed to CommentAdapter along with the index that
 * changed. setListCommentData creates the adapter and stores liveRoom together, so the liveRoom!!
 * arguments are only evaluated once both exist; before that, changes reach arrayComment only. The
 * flag isListViewBottom, kept by the scroll listener, decides whether a new comment scrolls the
 * list or increments the badge. NOTIFICATION comments remove themselves ten seconds after being
 * added.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.YokaraTalkCommentsBinding
import model.Comment
import model.LiveRoom
import model.User
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.CommentAdapter
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

class ListCommentYokaraTalkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    private val binding = YokaraTalkCommentsBinding.inflate(LayoutInflater.from(context), this)

    internal var commentAdapter: CommentAdapter? = null
    internal var arrayComment: MutableList<Comment> = mutableListOf()
    /**
     * Count shown in tvNewComment; every path that reaches or jumps to the bottom resets it to 0.
     */
    var numCommentNotVisible = 0
    internal var liveRoom: LiveRoom? = null
    /**
     * Starts true, so comments that arrive before any scrolling auto-scroll to the bottom.
     */
    private var isListViewBottom = true

    init {
        // Zero durations make inserts, removals and changes appear at once, without animation.
        binding.lvComment.itemAnimator?.changeDuration = 0L
        binding.lvComment.itemAnimator?.addDuration = 0L
        binding.lvComment.itemAnimator?.removeDuration = 0L
        binding.tvNewComment.setOnClickListener {
            isListViewBottom = true
            numCommentNotVisible = 0
            binding.tvNewComment.visibility = View.GONE
            scrollBottom()
        }
        binding.lvComment.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false when nothing lies below, so the list counts as
                // at the bottom only when it is idle there; any other state, even dragging at the
                // bottom, clears the flag.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isListViewBottom = true
                    numCommentNotVisible = 0
                    binding.tvNewComment.visibility = View.GONE
                } else {
                    isListViewBottom = false
                }
            }
        })
    }

    private fun scrollBottom() {
        // Runs 50 ms later on the main thread and reads arrayComment.size at that moment, so the
        // scroll targets the last item as it is then.
        Handler(Looper.getMainLooper()).postDelayed({
            if (arrayComment.size > 0) {
                binding.lvComment.smoothScrollToPosition(arrayComment.size - 1)
            }
        }, 50)
    }

    // Removes a system notification comment from the list after 10 seconds
    private fun timerRemoveCommentSystem(comment: Comment) {
        var startTime = 0
        object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (startTime == 10) return
                startTime++
            }


            /**
             * Looks the comment up again with indexOf, so if it was already removed, or the list
             * was replaced by setDataComment without it, the index is -1 and nothing changes.
             */
            override fun onFinish() {
                startTime = 0
                (arrayComment.indexOf(comment)).let { index ->
                    if (index >= 0) {
                        arrayComment.removeAt(index)
                        commentAdapter?.removeData(liveRoom!!, arrayComment, index)
                    }
                }
            }
        }.start()
    }

    interface CommentListListener {
        fun onClickComment(userCurrent: User)
        fun onShowUserInfo(user: User)
        fun onLuckyGift(comment: Comment)
        fun onAddUserIntoRoom(comment: Comment)
        fun onAddUserFamilyRoom(comment: Comment)
        fun onMCRemoveChair(comment: Comment)
        fun onJoinLive(comment: Comment)
    }

    private var listener: CommentListListener? = null

    fun setListener(listener: CommentListListener) {
        this.listener = listener
    }

    fun setListCommentData(liveRoom: LiveRoom, user: User) {
        this.liveRoom = liveRoom
        if (commentAdapter == null) {
            // Each lambda reads listener when it fires, so setListener may be called before or
            // after this.
            commentAdapter = CommentAdapter(context,user, { this.listener?.onClickComment(it) }, { this.listener?.onShowUserInfo(it) }, {
                this.listener?.onLuckyGift(it)
            }, {
                this.listener?.onAddUserIntoRoom(it)
            }, {
                this.listener?.onAddUserFamilyRoom(it)
            }, {
                this.listener?.onMCRemoveChair(it)
            }, {
                this.listener?.onJoinLive(it)
            })
            binding.lvComment.adapter = commentAdapter
        }

    }

    /** A comment the user just sent (the KARA room), shown at once and scrolled to. */
    fun addNewComment(comment: Comment) {
        // Deduplicates by idFirebase, but the scroll below runs even for a duplicate.
        if (arrayComment.none { it.idFirebase == comment.idFirebase }) {
            val index = arrayComment.size
            arrayComment.add(index, comment)
            commentAdapter?.addData(liveRoom!!, arrayComment, index)
        }
        // Forces the bottom state and hides the badge whatever the previous scroll position was.
        scrollToLastVisibleItem()
    }

    fun addComment(commentString: String, facebookId: String) {
        try {
            val comment = GsonUtils.deserialize(commentString, Comment::class.java)
            // Duet invitations are dropped and never enter the list.
            if (comment.roomType == "INVITE_LIVE_DUET") return

            if (arrayComment.none { it.idFirebase == comment.idFirebase }) {
                val index = arrayComment.size
                arrayComment.add(index, comment)
                commentAdapter?.let {
                    it.addData(liveRoom!!, arrayComment, index)
                    // The removal timer starts only when the adapter exists and the comment was
                    // newly added.
                    if (comment.roomType == "NOTIFICATION") {
                        timerRemoveCommentSystem(comment)
                    }
                }
            }
            // Hide the new-comment badge when the list is at the bottom or the comment is the current user's
            if (isListViewBottom) {
                numCommentNotVisible = 0
                binding.tvNewComment.visibility = View.GONE
            } else {
                // While scrolled up, the user's own non-notification comment clears the badge and
                // falls through to scroll. Example: two comments from others make the badge 2,
                // then the user's own comment sets it to 0 and scrolls.
                if (comment.userId == facebookId && comment.roomType != "NOTIFICATION") {
                    numCommentNotVisible = 0
                    binding.tvNewComment.visibility = View.GONE
                } else {
                    numCommentNotVisible++
                    binding.tvNewComment.visibility = View.VISIBLE
                    binding.tvNewComment.text = String.format(resources.getString(R.string.number_comment_not_visible), numCommentNotVisible)
                    // Leaves before scrollBottom, so the user's position is kept. A duplicate
                    // idFirebase still increments the count.
                    return
                }
            }
            scrollBottom()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun removeComment(commentString: String) {
        try {
            val comment = GsonUtils.deserialize(commentString, Comment::class.java)
            // Notification comments are never removed here; they leave only through the timer. A
            // null result throws here and is caught below.
            if (comment!!.isNotification) return

            (arrayComment.indexOf(comment)).let { index ->
                if (index >= 0) {
                    arrayComment.removeAt(index)
                    commentAdapter?.removeData(liveRoom!!, arrayComment, index)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun scrollToLastVisibleItem() {
        isListViewBottom = true
        numCommentNotVisible = 0
        binding.tvNewComment.visibility = View.GONE
        if (arrayComment.size > 0) {
            binding.lvComment.smoothScrollToPosition(arrayComment.size - 1)

        }
    }

    fun setDataComment(commentString: String) {
        // Replaces the whole list object, so the adapter and any pending removal timers work on
        // the new list from now on.
        arrayComment = GsonUtils.deserializeArrayList(commentString, Comment::class.java)
        arrayComment.removeAll { it.roomType == "INVITE_LIVE_DUET" }
        commentAdapter?.setData(liveRoom!!, arrayComment)
        if (isListViewBottom) {
            numCommentNotVisible = 0
            binding.tvNewComment.visibility = View.GONE
            scrollBottom()
        } else {
            // A full reload while scrolled up raises the badge by one, not by the number of
            // comments loaded.
            numCommentNotVisible++
            binding.tvNewComment.visibility = View.VISIBLE
            binding.tvNewComment.text = String.format(resources.getString(R.string.number_comment_not_visible), numCommentNotVisible)
        }
    }

    fun updateComment(commentString: String, indexArray: String) {
        try {
            val comment = GsonUtils.deserialize(commentString, Comment::class.java)
            if (comment.roomType == "INVITE_LIVE_DUET") return
            if (arrayComment.size > 0) {
                // Finds the first comment whose comboId equals indexArray and replaces it in
                // place.
                val index = arrayComment.indexOfFirst { it.comboId == indexArray }
                if (index >= 0) {
                    arrayComment[index] = comment
                }
                commentAdapter?.updateData(liveRoom!!, arrayComment, index)
            } else {
                // With an empty list the comment is inserted as the first item instead of being
                // matched.
                arrayComment.add(0, comment)
                commentAdapter?.addData(liveRoom!!, arrayComment, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
