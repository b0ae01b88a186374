/*
 * Shows a PIN entry screen for a password-protected live room inside ChatRoomActivity, and moves
 * on to a room screen once the server accepts the code. onCreate copies the room and user from the
 * host activity and closes it if either lacks an id. initViews sizes the layout, picks the
 * background and sends each completed PIN through ChatRoomViewModel. subscribeUI reacts to the
 * result: OK opens the talk or chat room screen by room kind, anything else clears the PIN and
 * shows the server's message.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.FragmentPassWordBinding
import di.AppComponentHolder
import javax.inject.Inject
import model.LiveRoom
import model.User
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.constant.RequestStatus
import zalroria.ikara.ikarasdk.ui.base.BaseBindingFragment
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.ChatRoomViewModel
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.KeyboardUtils
import zalroria.ikara.ikarasdk.utils.ToastUtils

class PassWordFragment : BaseBindingFragment<FragmentPassWordBinding>() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Built with the injected factory, so injection in onAttach must happen before the first
     * access.
     */
    val viewModel: ChatRoomViewModel by viewModels { factory }

    /**
     * The layout listener is never removed, so this flag limits the resize to the first layout
     * pass.
     */
    private var isSetHeightScreen = false
    lateinit var liveRoom: LiveRoom
    lateinit var user: User

    override val bindingInflater: (LayoutInflater) -> FragmentPassWordBinding
        get() = FragmentPassWordBinding::inflate

    private fun setBackgroundPassword() {
        liveRoom.run {
            // Only kind "TALK" gets the talk background; null or any other kind falls to the live
            // background.
            if (kind != null && kind == "TALK") {
                binding.background.setBackgroundResource(DrawableRes.bg_password_yokara_talk)
            } else {
                binding.background.setBackgroundResource(DrawableRes.bg_password_live)
            }
        }
    }

    override fun initViews() {
        binding.apply {
            // Size the content once to the screen height without the navigation and status bars
            contentView.viewTreeObserver.addOnGlobalLayoutListener {
                if (!isSetHeightScreen) {
                    isSetHeightScreen = true
                    val resource = binding.contentView.rootView
                    var heightScreen: Int = resource.height
                    val heightNaviBar = KeyboardUtils.getNavBarHeight(requireActivity())
                    // Example: root height 2400, nav bar 120 and status bar 80 give a content
                    // height of 2200.
                    heightScreen -= heightNaviBar

                    val statusBar = KeyboardUtils.getStatusBarHeight(requireActivity())
                    heightScreen -= statusBar
                    // The width is the screen width from CommonUtils.getSize; the non-null
                    // assertion throws if that returns null.
                    val size: Point = requireActivity().let { CommonUtils.getSize(it) }!!
                    val params = RelativeLayout.LayoutParams(
                        size.x ,
                        heightScreen
                    )
                    binding.rlContent.setLayoutParams(params)
                }
            }
            setBackgroundPassword()

            pinView.requestFocus()
            // Called once the PIN view holds a full code; the room uid goes as a string, with the
            // user's personal language.
            pinView.setOtpCompletionListener { otp ->
                viewModel.authenPasswordLiveRoom(
                    liveRoom.uid.toString(),
                    otp,
                    user.personalLanguage
                )
            }

            // Both close controls hide the keyboard before finishing the whole activity.
            rlClosePassword.setOnClickListener {
                KeyboardUtils.hideSoftInput(pinView)
                requireActivity().finish()
            }
            tvClosePassword.setOnClickListener {
                KeyboardUtils.hideSoftInput(pinView)
                requireActivity().finish()
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppComponentHolder.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults keep the lateinit fields set when the activity has no room or user, so the id
        // check below can catch them; the casts throw if the host is not ChatRoomActivity.
        liveRoom = LiveRoom()
        user = User()
        (requireActivity() as ChatRoomActivity).liveRoom?.let { liveRoom = it }
        (requireActivity() as ChatRoomActivity).user?.let { user = it }


        if (user.facebookId == null || liveRoom.id == null) {
            Toast.makeText(
                context,
                resources.getString(StringRes.error_happen),
                Toast.LENGTH_SHORT
            ).show()
            requireActivity().finish()
        }
    }

    override fun subscribeUI() {
        viewModel.authenPasswordLiveRoomStatusObserver.observe(this) {
            handleNetworkResult(it, onSuccess = {
                if (it.data.status == RequestStatus.OK) {
                    KeyboardUtils.hideSoftInput(binding.pinView)
                    if (liveRoom.kind != null && liveRoom.kind == "TALK") {
                        (requireActivity() as ChatRoomActivity).navController?.navigate(
                            ViewIds.action_passwordFragment_to_yoKaraTalkRoomFragment
                        )
                    } else {
                        (requireActivity() as ChatRoomActivity).navController?.navigate(
                            ViewIds.action_passwordFragment_to_chatRoomFragmentNew
                        )
                    }
                } else {
                    // Clearing the PIN and reopening the keyboard lets the user retry, and the
                    // next completed code sends a fresh request.
                    binding.pinView.setText("")
                    KeyboardUtils.showSoftInput(binding.pinView)
                    binding.tvWrongPass.text = it.data.message
                    binding.tvWrongPass.visibility = View.VISIBLE
                }
            }, onError = {
                ToastUtils.longToast(this@PassWordFragment, it.message)
            })
        }
    }
}
