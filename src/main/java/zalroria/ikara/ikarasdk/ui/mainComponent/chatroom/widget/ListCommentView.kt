/*
 * Keeps the room's comments in arrayComment and mirrors each change into CommentAdapter by index.
 * Comments arrive as JSON, deduplicated by idFirebase and with INVITE_LIVE_DUET entries dropped,
 * while NOTIFICATION entries leave on a ten-second timer. The scroll listener tracks whether the
 * list rests at its bottom: there, new comments scroll into view; above it, they are counted on
 * the tvNewComment badge. Adapter updates are skipped until setListCommentData has created the
 * adapter.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListCommentViewBinding
import model.Comment
import model.LiveRoom
import model.User
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.CommentAdapter
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ListCommentYokaraTalkView.CommentListListener
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

/**
 * The comment list of the KARA and game rooms: the talk room's ListCommentYokaraTalkView on the
 * view_list_comment layout, calling back the same CommentListListener.
 */
class ListCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    private val binding = ListCommentViewBinding.inflate(LayoutInflater.from(context), this)

    internal var commentAdapter: CommentAdapter? = null
    /**
     * Display order; positions here are the ones handed to the adapter. setDataComment swaps in a
     * new list rather than editing this one.
     */
    internal var arrayComment: MutableList<Comment> = mutableListOf()
    /**
     * Comments that arrived while scrolled away from the bottom, shown on the badge; reset to 0 at
     * the bottom, on a badge tap or on the user's own comment.
     */
    var numCommentNotVisible = 0
    internal var liveRoom: LiveRoom? = null
    /**
     * True only while the last scroll ended idle at the bottom; any other scroll state, such as
     * the start of a drag, sets it false.
     */
    private var isListViewBottom = true
    private var listener: CommentListListener? = null

    companion object {
        /** The new-comment badge's click (DialogMultiClickListenerM kind 5): back to the bottom. */
        @JvmStatic
        fun onCommentClick(view: ListCommentView, binding: ListCommentViewBinding, v: View?) {
            view.isListViewBottom = true
            view.numCommentNotVisible = 0
            binding.tvNewComment.visibility = View.GONE
            view.scrollBottom()
        }
    }

    init {
        binding.rcvComment.layoutManager = LinearLayoutManager(context)
        binding.tvNewComment.visibility = View.GONE
        binding.tvNewComment.setOnClickListener { onCommentClick(this, binding, it) }
        binding.rcvComment.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false when nothing is left below, so this matches a
                // list at rest at its end.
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
        // The last index is read when the post runs 50 ms later, so comments added meanwhile are
        // covered; an empty list is skipped.
        Handler(Looper.getMainLooper()).postDelayed({
            if (arrayComment.size > 0) {
                binding.rcvComment.smoothScrollToPosition(arrayComment.size - 1)
            }
        }, 50)
    }

    // Removes a system notification comment from the list after 10 seconds
    private fun timerRemoveCommentSystem(comment: Comment) {
        object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                // Looked up again at finish, since earlier removals shift positions; a comment
                // already gone gives -1 and is left alone.
                val index = arrayComment.indexOf(comment)
                if (index >= 0) {
                    arrayComment.removeAt(index)
                    commentAdapter?.removeData(liveRoom!!, arrayComment, index)
                }
            }
        }.start()
    }

    fun setListener(listener: CommentListListener) {
        this.listener = listener
    }

    fun setListCommentData(liveRoom: LiveRoom, user: User) {
        this.liveRoom = liveRoom
        if (commentAdapter == null) {
            // Built once; later calls only replace liveRoom, and the first user stays. Each lambda
            // reads listener when it fires, so setListener may come before or after.
            commentAdapter = CommentAdapter(context, user, { this.listener?.onClickComment(it) }, { this.listener?.onShowUserInfo(it) }, {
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
            binding.rcvComment.adapter = commentAdapter
        }
    }

    /** A comment the user just sent, shown at once and scrolled to. */
    fun addNewComment(comment: Comment) {
        // A duplicate idFirebase is not added again, yet the list still jumps to the bottom.
        if (arrayComment.none { it.idFirebase == comment.idFirebase }) {
            val index = arrayComment.size
            arrayComment.add(index, comment)
            commentAdapter?.addData(liveRoom!!, arrayComment, index)
        }
        isListViewBottom = true
        numCommentNotVisible = 0
        binding.tvNewComment.visibility = View.GONE
        scrollBottom()
    }

    fun addComment(commentString: String, facebookId: String) {
        try {
            val comment = GsonUtils.deserialize(commentString, Comment::class.java)
            if (comment.roomType == "INVITE_LIVE_DUET") return
            if (arrayComment.none { it.idFirebase == comment.idFirebase }) {
                val index = arrayComment.size
                arrayComment.add(index, comment)
                commentAdapter?.let {
                    it.addData(liveRoom!!, arrayComment, index)
                    if (comment.roomType == "NOTIFICATION") {
                        timerRemoveCommentSystem(comment)
                    }
                }
            }
            if (isListViewBottom) {
                numCommentNotVisible = 0
                binding.tvNewComment.visibility = View.GONE
            } else {
                // Scrolled up, the user's own non-notification comment clears the badge and
                // scrolls down; any other comment, even a duplicate not added, bumps the counter
                // and keeps the position. Example: three comments from others while scrolled up
                // show 3.
                if (comment.userId == facebookId && comment.roomType != "NOTIFICATION") {
                    numCommentNotVisible = 0
                    binding.tvNewComment.visibility = View.GONE
                } else {
                    numCommentNotVisible++
                    binding.tvNewComment.visibility = View.VISIBLE
                    binding.tvNewComment.text = String.format(resources.getString(R.string.number_comment_not_visible), numCommentNotVisible)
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
            // Notifications leave only through their own timer, so remove requests for them are
            // ignored.
            if (comment!!.isNotification) return
            val index = arrayComment.indexOf(comment)
            if (index >= 0) {
                arrayComment.removeAt(index)
                commentAdapter?.removeData(liveRoom!!, arrayComment, index)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setDataComment(commentString: String) {
        // The whole list is replaced, so timers started earlier search the new list; this parse
        // has no try, so errors reach the caller.
        arrayComment = GsonUtils.deserializeArrayList(commentString, Comment::class.java)
        arrayComment.removeAll { it.roomType == "INVITE_LIVE_DUET" }
        commentAdapter?.setData(liveRoom!!, arrayComment)
        if (isListViewBottom) {
            numCommentNotVisible = 0
            binding.tvNewComment.visibility = View.GONE
            scrollBottom()
        } else {
            // Off the bottom, a full reload adds one to the badge however many comments it
            // brought.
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
                // The entry whose comboId equals indexArray is replaced in place; an empty list
                // takes the comment as its first entry instead.
                val index = arrayComment.indexOfFirst { it.comboId == indexArray }
                if (index >= 0) {
                    arrayComment[index] = comment
                }
                commentAdapter?.updateData(liveRoom!!, arrayComment, index)
            } else {
                arrayComment.add(0, comment)
                commentAdapter?.addData(liveRoom!!, arrayComment, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
