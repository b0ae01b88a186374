/*
 * Provides a chat comment input that inflates its layout into itself, sends typed text through a
 * CommentListener and offers an '@' mention list of online users. The host must call setListener
 * and setDataUserOnline: the listener receives send, tag and untag events, and the user list feeds
 * the mention filter. Each text change runs through CommentTextWatcher, which reads this view's
 * private listener, isFirstTag, adapter and arrayUser to filter the list and switch the send icon.
 * Choosing a user in the list rewrites the input through the adapter callback and reports
 * onTagUser. The send button, a tap on the content area and the keyboard Done action each end by
 * hiding the soft keyboard.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.RoomCommentBoxBinding
import model.User
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.UserListAdapter2
import zalroria.ikara.ikarasdk.utils.KeyboardUtils

class CommentBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {
    private var listener: CommentListener? = null
    private val binding: RoomCommentBoxBinding =
        RoomCommentBoxBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Online users given by setDataUserOnline; the watcher shows them in full or filtered by name
     * prefix.
     */
    private var arrayUser: List<User> = ArrayList();
    /**
     * Gates the mention list: the watcher makes rvTag visible only while this is true. Choosing a
     * user clears it until the text is emptied, loses its '@', or showCommentBox runs.
     */
    private var isFirstTag: Boolean = true
    private var adapter: UserListAdapter2? = null

    init {
        if (adapter == null) {
            adapter = UserListAdapter2(
                context,
                {
                    isFirstTag = false
                    binding.rvTag.visibility = View.GONE
                    val inputText = binding.edtComment.text.toString()
                    // Only the first '@' counts. For "hi @an", picking "Anna" gives textBegin "hi
                    // " and the new text "hi @Anna ".
                    val index = inputText.indexOf("@")
                    val textBegin = inputText.substring(0, index)
                    // The chosen name replaces the filter typed after the first '@', followed by a
                    // space.
                    val textComment = textBegin + "@" + it.name + " "
                    // setText fires CommentTextWatcher again; since isFirstTag was cleared above,
                    // the list stays hidden even though the text still has an '@'.
                    binding.edtComment.setText(textComment)
                    // Puts the cursor at the end so typing continues after the inserted name.
                    binding.edtComment.setSelection(textComment.length)
                    listener?.onTagUser(it)
                }
            )
            // Zero add, remove and move durations make the list change at once on each keystroke
            // instead of animating.
            binding.rvTag.itemAnimator?.addDuration = 0
            binding.rvTag.itemAnimator?.removeDuration = 0
            binding.rvTag.itemAnimator?.moveDuration = 0
            binding.rvTag.layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            binding.rvTag.adapter = adapter
        }
        binding.rlSubmitButton.setOnClickListener {
            listener?.onSendComment(binding.edtComment.text.toString())
            binding.edtComment.text.clear()
            binding.edtComment.setText("")
            // Runs after the input is cleared, so hideCommentBox sees empty text, restores the
            // default hint and calls removeTagUser.
            hideCommentBox()
        }
        binding.contentView.setOnClickListener {
            hideCommentBox()
        }
        binding.edtComment.addTextChangedListener(CommentTextWatcher(binding, this))
        // Done sends only non-empty text, then drops focus and hides the keyboard. Returning true
        // consumes the action; any other action returns false and gets default handling.
        binding.edtComment.setOnEditorActionListener { _, actId, _ ->
            if (actId == EditorInfo.IME_ACTION_DONE) {
                if (binding.edtComment.text.isNotEmpty()) {
                    listener?.onSendComment(binding.edtComment.text.toString())
                    binding.edtComment.text.clear()
                }
                onHideKeyBoard()
                true
            } else {
                false
            }
        }
    }

    private fun onHideKeyBoard() {
        binding.edtComment.clearFocus()
        KeyboardUtils.hideSoftInput(binding.edtComment)
    }

    fun hideCommentBox() {
        // Only an empty input resets the hint and calls removeTagUser, so a typed draft keeps its
        // reply hint when the keyboard is hidden.
        if (binding.edtComment.text.isEmpty()) {
            binding.edtComment.hint = resources.getString(StringRes.room_hint_start_converstion)
            listener?.removeTagUser()
        }
        KeyboardUtils.hideSoftInput(binding.edtComment)
    }

    fun openCommentBox() {
        binding.edtComment.hint = resources.getString(StringRes.room_hint_start_converstion)
        binding.edtComment.requestFocus()
        KeyboardUtils.showSoftInput(binding.edtComment)
    }

    fun setDataUserOnline(arrayUser: List<User>) {
        this.arrayUser = arrayUser
    }

    fun setListener(listener: CommentListener) {
        this.listener = listener
    }

    fun showCommentBox() {
        // Lets the next '@' show the mention list again.
        isFirstTag = true
        binding.edtComment.requestFocus()
        KeyboardUtils.showSoftInput(binding.edtComment)
    }

    @SuppressLint("SetTextI18n")
    fun tagComment(name: String) {
        // The hint names the reply target. The '@name ' prefill below runs the watcher, which
        // filters online users by that name.
        binding.edtComment.hint = String.format(
            resources.getString(StringRes.player_comment_reply),
            name
        )
        binding.edtComment.setText("@$name ")
        binding.edtComment.requestFocus()
        // Puts the cursor after the trailing space so the reply text follows the mention.
        binding.edtComment.setSelection(binding.edtComment.text.length)
        KeyboardUtils.showSoftInput(binding.edtComment)
    }

    interface CommentListener {
        /**
         * Send Comment to User
         *
         * @param comment The content of comment
         */
        fun onSendComment(comment: String)

        /**
         * Click Comment Button
         *
         * @param user The information of user
         */
        fun onClickComment(user: User)


        fun onTagUser(user: User)

        fun removeTagUser()
    }

    /**
     * Filters the online users by the text typed after '@' and toggles the send button icon.
     */
    class CommentTextWatcher(
        private val binding: RoomCommentBoxBinding,
        private val owner: CommentBoxView
    ) : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence?,
            start: Int,
            count: Int,
            after: Int,
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence?,
            start: Int,
            before: Int,
            count: Int,
        ) {
            // Empty text resets all state: the tag is removed, the default hint returns, the
            // mention list is hidden and re-armed, and the send icon turns off.
            if (charSequence.isNullOrEmpty()) {
                owner.listener?.removeTagUser()
                owner.binding.edtComment.hint =
                    owner.resources.getString(StringRes.room_hint_start_converstion)
                owner.isFirstTag = true
                binding.rvTag.visibility = View.GONE
                binding.submitButton.setImageResource(DrawableRes.send_mess_off)
            } else {
                if (binding.edtComment.text.contains('@')) {
                    val arrayResult = ArrayList<User>()
                    if (owner.isFirstTag) {
                        binding.rvTag.visibility = View.VISIBLE
                    }
                    val beginAt = binding.edtComment.text.indexOf("@")
                    // When '@' is the last character there is no filter text yet, so all online
                    // users are listed.
                    if (beginAt == -1 || beginAt >= binding.edtComment.text.length - 1) {
                        owner.adapter?.setData(owner.arrayUser)
                    } else {
                        // The filter is everything after the first '@', lower-cased. For "hey @Jo"
                        // it is "jo" and keeps users whose lower-cased name starts with "jo";
                        // users with a null name are skipped.
                        val extractText = binding.edtComment.text.subSequence(
                            beginAt + 1,
                            binding.edtComment.text.length
                        ).toString().lowercase()
                        owner.arrayUser.forEach {
                            if (it.name?.lowercase()?.startsWith(extractText) == true) {
                                arrayResult.add(it)
                            }
                        }
                        owner.adapter?.setData(arrayResult)
                    }
                } else {
                    // With no '@', the full list is restored, the gate re-armed and the list
                    // hidden.
                    owner.adapter?.setData(owner.arrayUser)
                    owner.isFirstTag = true
                    binding.rvTag.visibility = View.GONE
                }
                // Any non-empty text switches the send icon on.
                binding.submitButton.setImageResource(DrawableRes.send_mess_on)
            }
        }

        override fun afterTextChanged(editable: Editable?) {
        }
    }
}
