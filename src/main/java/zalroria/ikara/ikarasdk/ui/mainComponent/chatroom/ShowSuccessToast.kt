package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.utils.ToastUtils
import response.ApiResponse

/** Ẩn progress và hiển thị toast khi kết quả thành công. */
class ShowSuccessToast(private val fragment: ChatRoomFragment2) : (Resource2<out ApiResponse>) -> Unit {
    override fun invoke(it: Resource2<out ApiResponse>) {
        (fragment.requireActivity() as ChatRoomActivity).hideProgress()
        // Progress is hidden for every result, so errors clear it too; only Success shows a toast.
        if (it is Resource2.Success) {
            ToastUtils.longToast(fragment, it.data.message)
        }
    }
}
