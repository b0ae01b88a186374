package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

/** Callback vô hiệu hóa cho action kiểu 0-param */
val NoOpAction: () -> Unit = {}
