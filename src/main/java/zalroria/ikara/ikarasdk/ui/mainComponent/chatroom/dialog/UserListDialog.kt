/*
 * Shows a non-draggable, undimmed bottom sheet of the room's users, split into four lists by
 * roomUserType (owner, admin, VIP, other), each backed by its own RoomUserAdapter. The constructor
 * builds the sheet, wires the adapters and headers, shows the sheet and fills it. Callers then
 * push new user lists through setValueUser or showDialog. Picking a user in any list calls
 * onClickUser and closes the sheet, while the level-VIP action is passed to showLevelVip and
 * leaves the sheet open.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.ui.binding.UserDialogBinding
import model.LiveRoom
import model.User
import vip.LevelVipInfo
import zalroria.ikara.ikarasdk.R.style as AppStyles
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchBottomSheetDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.RoomUserAdapter
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.click

/**
 * mContext must be a ChatRoomActivity, because init casts it to one when sizing the content area.
 * Any other Context throws ClassCastException during construction.
 */
class UserListDialog(
    private val mContext: Context,
    private val user: User,
    private val liveRoom: LiveRoom,
    private var userKaraokes: List<User>,
    private val onClickUser: (User) -> Unit,
    private val showLevelVip: (LevelVipInfo) -> Unit) {

    /**
     * Inflated with no parent; init makes its root the sheet's content view.
     */
    var binding =UserDialogBinding.inflate(LayoutInflater.from(mContext))

    private var dialogUser: SharedTouchBottomSheetDialog? = null
    private var adapter1: RoomUserAdapter? = null
    private var adapter2: RoomUserAdapter? = null
    private var adapter3: RoomUserAdapter? = null
    private var adapter4: RoomUserAdapter? = null

    init {
        // dialogUser is still null when init runs, so this setup block runs exactly once per
        // instance.
        if (dialogUser == null) {

            dialogUser = SharedTouchBottomSheetDialog(mContext,AppStyles.BottomSheetDialog)
            dialogUser!!.behavior?.isDraggable = false
            dialogUser?.behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
            // Clearing FLAG_DIM_BEHIND keeps the room behind the sheet undimmed.
            dialogUser?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialogUser?.setContentView(binding.root)


            //----------ADAPTER-----------------------//
            adapter1 = RoomUserAdapter(mContext, {
                onClickUser.invoke(it)
                dismissDialog()
            },{ showLevelVip.invoke(it) })
            adapter2 = RoomUserAdapter(mContext, {
                onClickUser.invoke(it)
                dismissDialog()
            },{ showLevelVip.invoke(it) })
            adapter3 = RoomUserAdapter(mContext, {
                onClickUser.invoke(it)
                dismissDialog()
            },{ showLevelVip.invoke(it) })
            adapter4 = RoomUserAdapter(mContext, {
                onClickUser.invoke(it)
                dismissDialog()
            },{ showLevelVip.invoke(it) })
            //-----------------OnclickListener-------------
            binding.lnHeader.click {
                // Closing from the header does not call onClickUser.
                dialogUser?.dismiss()
            }

            //-------RECYCLER-------------//
            binding.lvUserOnline1.itemAnimator?.changeDuration = 0
            binding.lvUserOnline1.itemAnimator?.removeDuration = 0
            binding.lvUserOnline1.itemAnimator?.addDuration = 0
            binding.lvUserOnline1.adapter = adapter1

            binding.lvUserOnline2.itemAnimator?.changeDuration = 0
            binding.lvUserOnline2.itemAnimator?.removeDuration = 0
            binding.lvUserOnline2.itemAnimator?.addDuration = 0
            binding.lvUserOnline2.adapter = adapter2

            binding.lvUserOnline3.itemAnimator?.changeDuration = 0
            binding.lvUserOnline3.itemAnimator?.removeDuration = 0
            binding.lvUserOnline3.itemAnimator?.addDuration = 0
            binding.lvUserOnline3.adapter = adapter3

            binding.lvUserOnline4.itemAnimator?.changeDuration = 0
            binding.lvUserOnline4.itemAnimator?.removeDuration = 0
            binding.lvUserOnline4.itemAnimator?.addDuration = 0
            binding.lvUserOnline4.adapter = adapter4
            // liveRoom is already non-null by type, so the !! has no effect. A non-null family
            // switches the three role headers to their family wording.
            if (liveRoom!!.family != null) {
                binding.tvTypeOwner.setText(StringRes.room_family_master)
                binding.tvTypeAdmin.setText(StringRes.room_family_manager)
                binding.tvTypeVip.setText(StringRes.room_family_vip)
            } else {
                binding.tvTypeOwner.setText(StringRes.room_master)
                binding.tvTypeAdmin.setText(StringRes.room_manager)
                binding.tvTypeVip.setText(StringRes.room_vip)
            }
            binding.tvNoType.setText(StringRes.room_no_type)
            // getSize's result is asserted non-null. The content area gets a fixed height of half
            // of size.y; for example, a value of 2400 gives lnContent a height of 1200.
            val size = CommonUtils.getSize(mContext as ChatRoomActivity)
            val height = size!!.y
            val height1 = height/2
            val layoutParams1 = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height1)
            binding.lnContent.setLayoutParams(layoutParams1)

        }
        // The sheet has to be showing before the lists are filled, because setValueUser renders
        // nothing while it is hidden.
        showDialog(userKaraokes)
        setValueUser(userKaraokes)
    }

    private fun dismissDialog() {
        dialogUser?.dismiss()
    }

    @SuppressLint("SetTextI18n")
    fun setValueUser(arrayUser: List<User>) {
        // The list is stored even when the sheet is hidden, although nothing is rendered in that
        // case.
        userKaraokes = arrayUser
        if (dialogUser != null && dialogUser!!.isShowing) {
            val listOwner: MutableList<User> = ArrayList()
            val listAdmin: MutableList<User> = ArrayList()
            val listVIP: MutableList<User> = ArrayList()
            val listNoType: MutableList<User> = ArrayList()
            for (i in userKaraokes.indices) {
                // Users with a null roomUserType go into no list. Any type other than OWNER, ADMIN
                // or VIP goes into listNoType.
                if (userKaraokes[i].roomUserType != null) {
                    if (userKaraokes[i].roomUserType == RoomUserType.OWNER) {
                        listOwner.add(userKaraokes[i])
                    } else if (userKaraokes[i].roomUserType == RoomUserType.ADMIN) {
                        listAdmin.add(userKaraokes[i])
                    } else if (userKaraokes[i].roomUserType == RoomUserType.VIP) {
                        listVIP.add(userKaraokes[i])
                    } else {
                        listNoType.add(userKaraokes[i])
                    }
                }
            }
            // Highest total score first; a missing score is stored as 0
            if (listAdmin.size > 0) {
                // The comparator writes 0 into the totalScore of any user whose score is null,
                // changing the User objects the caller passed in. For example, scores 5, null and
                // 9 end up ordered 9, 5, 0. Owners are not sorted and keep their input order.
                listAdmin.sortWith(Comparator<User> { user, adminUser ->
                    if (user?.totalScore == null) user?.totalScore = 0L
                    if (adminUser?.totalScore == null) adminUser?.totalScore = 0L
                    (adminUser?.totalScore ?:0L) .compareTo(user?.totalScore ?:0L)
                })
            }
            if (listVIP.size > 0) {
                listVIP.sortWith(Comparator<User> { user, vipUser ->
                    if (user?.totalScore == null) user?.totalScore = 0L
                    if (vipUser?.totalScore == null) vipUser?.totalScore = 0L
                    (vipUser?.totalScore ?:0L).compareTo(user?.totalScore ?:0L)
                })
            }
            if (listNoType.size > 0) {
                listNoType.sortWith(Comparator<User> { user, userNo ->
                    if (user?.totalScore == null) user?.totalScore = 0L
                    if (userNo?.totalScore == null) userNo?.totalScore = 0L
                    (userNo?.totalScore?:0L).compareTo(user?.totalScore?:0L)
                })
            }
            // Each adapter receives the room, the current user and its own bucket.
            adapter1?.setData(liveRoom, user, listOwner)
            adapter2?.setData(liveRoom, user, listAdmin)
            adapter3?.setData(liveRoom, user, listVIP)
            adapter4?.setData(liveRoom, user, listNoType)
            // A role header is hidden whenever its bucket is empty, so empty sections show no
            // title.
            if (listOwner.size == 0) {
                binding.tvTypeOwner.setVisibility(View.GONE)
            } else {
                binding.tvTypeOwner.setVisibility(View.VISIBLE)
            }
            if (listAdmin.size == 0) {
                binding.tvTypeAdmin.setVisibility(View.GONE)
            } else {
                binding.tvTypeAdmin.setVisibility(View.VISIBLE)
            }
            if (listVIP.size == 0) {
                binding.tvTypeVip.setVisibility(View.GONE)
            } else {
                binding.tvTypeVip.setVisibility(View.VISIBLE)
            }
            if (listNoType.size == 0) {
                binding.tvNoType.setVisibility(View.GONE)
            } else {
                binding.tvNoType.setVisibility(View.VISIBLE)
            }
            // The count uses the whole list, including users dropped for a null roomUserType. For
            // example, 7 users with one null type show "(7)" above 6 rows.
            binding.tvNumberUser.setText(mContext.getString(StringRes.chat_room_online) + " (" + userKaraokes.size + ")")
        }
    }
    /**
     * Reopens the sheet if it was dismissed, then refreshes it with arrayUser. dialogUser is set
     * in init, so the !! cannot fail here.
     */
    fun showDialog(arrayUser: List<User>) {
        if (!dialogUser!!.isShowing) {
            dialogUser?.show()
        }
        setValueUser(arrayUser)
    }
}
