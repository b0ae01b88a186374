package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

/** Callback vô hiệu hóa cho action kiểu void (không tham số) */
val NoOpVoidAction: () -> Unit = {}
