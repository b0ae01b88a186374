/*
 * Shows a non-draggable bottom sheet listing ranked users for three periods (day, week and month),
 * switched by header buttons. The constructor builds and shows the sheet, and it requests day data
 * through onLoadDataDay. Week and month data are requested the first time their tab is chosen
 * while their list is still empty. Results arrive later through the setData methods. Each one
 * appends to its period's list and refreshes the adapter only if that period is currently
 * selected.
 */
package zalroria.ikara.ikarasdk.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.ui.binding.TopUserDialogBinding
import model.User
import vip.LevelVipInfo
import zalroria.ikara.ikarasdk.R.style as AppStyles
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchBottomSheetDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.UserListAdapter
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.click

class TopUsersDialog(mContext: Context, private val onLoadDataDay: () -> Unit, private val onLoadDataWeek: () -> Unit, private val onLoadDataMonth: () -> Unit, private val openUser: (User) -> Unit, var showLevelVip: (LevelVipInfo) -> Unit) {
    private val arrayUserDay = ArrayList<User>()
    private val arrayUserWeek = ArrayList<User>()
    private val arrayUserMonth = ArrayList<User>()
    var binding: TopUserDialogBinding
    /**
     * Selected period: 0 is day, 1 is week and 2 is month. It starts at 0, so the day list is the
     * first one shown.
     */
    var type = 0
    private var dialogTotalGift: SharedTouchBottomSheetDialog? = null
    var adapter: UserListAdapter? = null

    init {
        binding = TopUserDialogBinding.inflate(LayoutInflater.from(mContext))
        if (dialogTotalGift == null) {
            dialogTotalGift = SharedTouchBottomSheetDialog(mContext, AppStyles.BottomSheetDialog)
            dialogTotalGift?.behavior?.let {
                it.isDraggable = false
                it.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
            dialogTotalGift?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialogTotalGift?.setContentView(binding.root)
            // Picking a user hands it to openUser and then dismisses the sheet. The second
            // callback forwards VIP level info without closing it.
            adapter = UserListAdapter(mContext, {
                openUser.invoke(it)
                dialogTotalGift?.dismiss()
            }) {
                showLevelVip.invoke(it)
            }
            binding.lnHeader.click {
                dialogTotalGift?.dismiss()
            }
            // zero out the item animator durations
            binding.listView.itemAnimator?.run {
                changeDuration = 0L
                removeDuration = 0L
                addDuration = 0L
            }
            binding.listView.adapter = adapter

            // Content height is half the screen's y size, so 1920 gives 960. The cast means the
            // context must be a ChatRoomActivity, or a ClassCastException is thrown.
            val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    CommonUtils.getSize(mContext as ChatRoomActivity)!!.y / 2
            )
            binding.lnContent.layoutParams = lp

            binding.header.btnDay.setOnClickListener {
                // Tapping the tab that is already selected does nothing.
                if(type != 0) {
                    type = 0
                    adapter?.changeData(arrayUserDay)
                }
            }
            binding.header.btnWeek.setOnClickListener {
                if(type != 1) {
                    // An empty list counts as not yet loaded. The load callback fires and the
                    // adapter is reset with the empty list until setDataWeek fills it. A period
                    // that loads with no users is requested again on every later visit.
                    if(arrayUserWeek.size == 0) {
                        onLoadDataWeek.invoke()
                        adapter?.resetData(arrayUserWeek)
                    } else {
                        adapter?.changeData(arrayUserWeek)
                    }
                    type = 1
                }
            }
            binding.header.btnMonth.setOnClickListener {
                if(type != 2) {
                    if(arrayUserMonth.size == 0) {
                        onLoadDataMonth.invoke()
                        adapter?.resetData(arrayUserMonth)
                    } else {
                        adapter?.changeData(arrayUserMonth)
                    }
                    type = 2
                }
            }

            // The lists are cleared before the day request, so setDataDay starts from an empty
            // list.
            arrayUserDay.clear()
            arrayUserWeek.clear()
            arrayUserMonth.clear()
            onLoadDataDay.invoke()
        }
        showDialog()
    }

    fun setDataDay(arrayUser: ArrayList<User>) {
        // New users are appended rather than replacing the list, so repeated deliveries
        // accumulate. The same holds for the week and month setters.
        this.arrayUserDay.addAll(arrayUser)
        if(adapter != null && type == 0) {
            adapter?.setData(arrayUserDay)
        }
    }

    fun setDataMonth(arrayUser: ArrayList<User>) {
        this.arrayUserMonth.addAll(arrayUser)
        if(adapter != null && type == 2) {
            adapter?.setData(arrayUserMonth)
        }
    }

    fun setDataWeek(arrayUser: ArrayList<User>) {
        this.arrayUserWeek.addAll(arrayUser)
        if(adapter != null && type == 1) {
            adapter?.setData(arrayUserWeek)
        }
    }

    fun showDialog() {
        // Calls show only while the sheet is hidden, so a second showDialog on a visible sheet has
        // no effect.
        if (!dialogTotalGift!!.isShowing) {
            dialogTotalGift?.show()
        }
    }
}
