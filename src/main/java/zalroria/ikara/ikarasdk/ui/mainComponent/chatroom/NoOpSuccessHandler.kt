package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2
import response.ApiResponse

/** Callback vô hiệu hóa cho Resource2 Success handler */
val NoOpSuccessHandler: (Resource2.Success<out ApiResponse>) -> Unit = {}
