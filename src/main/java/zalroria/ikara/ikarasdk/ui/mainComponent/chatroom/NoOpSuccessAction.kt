package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

/** Callback vô hiệu hóa cho Resource2 Success */
val NoOpSuccessAction: (Resource2.Success<*>) -> Unit = {}
