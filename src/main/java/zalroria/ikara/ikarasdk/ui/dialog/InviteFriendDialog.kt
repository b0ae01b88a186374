/*
 * Shows a bottom sheet listing friends to invite, with a search box that filters the list by name
 * or uid. Construction inflates the layout, builds the sheet and adapter, wires the touch,
 * keyboard and text listeners, and then shows the sheet at once. Adapter callbacks pass a VIP
 * level or an invited user back to the caller through the two lambdas. arrayUser stays the
 * unfiltered source that every search starts from.
 */
package zalroria.ikara.ikarasdk.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import app.ui.binding.FriendInviteBinding
import model.FriendInvite
import model.User
import vip.LevelVipInfo
import zalroria.ikara.ikarasdk.R.style as AppStyles
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchBottomSheetDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.InviteFriendAdapter
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.click
import zalroria.ikara.ikarasdk.utils.hideSoftInput
import zalroria.ikara.ikarasdk.utils.showSoftInput

class InviteFriendDialog(
    private val mContext: Context,
    listFriend: MutableList<FriendInvite>,
    private val showLevelVip: (levelVipInfo: LevelVipInfo) -> Unit,
    private val onInviteFriend: (user: User) -> Unit
) {
    var binding: FriendInviteBinding
    private var dialog: SharedTouchBottomSheetDialog? = null
    private var adapter: InviteFriendAdapter? = null
    /**
     * Holds the same list reference as listFriend, so changes made here to its items reach the
     * caller's list as well.
     */
    private var arrayUser: MutableList<FriendInvite>

    init {
        binding = FriendInviteBinding.inflate(LayoutInflater.from(mContext))
        arrayUser = listFriend

        if (dialog == null) {

            dialog =
                SharedTouchBottomSheetDialog(
                    mContext,
                    AppStyles.BottomSheetDialog
                )
            // The sheet opens fully expanded, cannot be dragged, and leaves the screen behind it
            // undimmed.
            dialog?.behavior?.isDraggable = false
            dialog?.behavior?.state = STATE_EXPANDED
            dialog?.window?.clearFlags(FLAG_DIM_BEHIND)
            dialog?.setContentView(binding.root)

            adapter = InviteFriendAdapter(
                mContext,
                listFriend,
                {
                    showLevelVip(it)
                },
                {
                    // The callback is forwarded first, then isInvite is cleared on every friend
                    // whose facebookId equals the invited user's, case-sensitively, so duplicate
                    // entries are all reset.
                    onInviteFriend(it)
                    // Reset the invite flag of the friend that was just invited
                    for (item in arrayUser) {
                        if (item.friend.facebookId.equals(it.facebookId, false)) {
                            item.isInvite = false
                        }
                    }
                },
                {

                }
            )

            binding.apply {
                lnHeader.click {
                    dialog?.dismiss()
                }
                edtInput.setOnClickListener {
                    onShowKeyboard()
                }

                lnContent.setOnClickListener {
                    onHideKeyBoard()
                }

                lvListFriend.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                    // Hides the keyboard on any touch in the list, but returns false so that
                    // scrolling and item clicks still reach the list.
                    override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
                        onHideKeyBoard()
                        return false
                    }

                    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                    }

                    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                    }
                })

                // With zero durations, each setData call shows the new rows at once, with no
                // animation between search results.
                lvListFriend.itemAnimator?.addDuration = 0
                lvListFriend.itemAnimator?.removeDuration = 0
                lvListFriend.itemAnimator?.changeDuration = 0

                lvListFriend.adapter = adapter

                // Throws if mContext is not a ChatRoomActivity or if getSize returns null. The
                // height divides before it multiplies, so for point.y of 2000 or 2001 the content
                // is 1200 pixels tall.
                val point = CommonUtils.getSize(mContext as ChatRoomActivity)!!
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    point.y / 5 * 3
                )
                lnContent.layoutParams = params

                edtInput.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        text: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(
                        text: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        val newSearchText = text.toString()
                        // An empty search restores the full unfiltered list.
                        if (newSearchText.isNotEmpty()) {
                            // Keep friends whose name or uid contains the search text
                            val newArrayList = ArrayList<FriendInvite>()
                            for (item in arrayUser) {
                                // A friend with a null name is skipped, even when the uid would
                                // match.
                                val name = item.friend.name ?: continue
                                // Because contains ignores case, "ann" matches "Anna". Against the
                                // uid, "234" matches uid 12345.
                                if (name.uppercase()
                                        .contains(newSearchText, true) || item.friend.uid.toString()
                                        .contains(newSearchText, true)
                                ) {
                                    newArrayList.add(item)
                                }
                            }
                            adapter?.setData(newArrayList)
                        } else {
                            adapter?.setData(arrayUser)
                        }
                    }

                    override fun afterTextChanged(text: Editable?) {

                    }
                })

                edtInput.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        onHideKeyBoard()
                        return@setOnEditorActionListener true
                    }
                    return@setOnEditorActionListener false
                }
            }
        }
        // Creating the object is enough to display the sheet.
        showDialog()
    }

    /**
     * Set after a show request, so repeated taps on edtInput don't request focus again until
     * onHideKeyBoard clears the flag.
     */
    var hasRequestedFocus = false
    private fun onHideKeyBoard() {
        binding.edtInput.clearFocus()
        hideSoftInput(binding.edtInput)
        hasRequestedFocus = false
    }

    private fun onShowKeyboard() {
        if (!hasRequestedFocus) {
            binding.edtInput.requestFocus()
            showSoftInput(binding.edtInput)
            hasRequestedFocus = true
        }
    }

    fun showDialog() {
        // The isShowing check keeps show from being called on a sheet that is already visible.
        if (!dialog!!.isShowing) {
            dialog?.show()
        }
    }

}
