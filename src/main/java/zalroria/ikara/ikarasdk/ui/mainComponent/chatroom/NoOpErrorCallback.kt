package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2
import response.ApiResponse

/** Callback vô hiệu hóa cho handler Resource2 Error */
val NoOpErrorCallback: (Resource2.ErrorResult<out ApiResponse>) -> Unit = {}
