package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

/** Callback vô hiệu hóa cho action kiểu 1-param */
val NoOpRoomArgAction: (Resource.FirebaseUpdateResult<*>) -> Unit = {}
