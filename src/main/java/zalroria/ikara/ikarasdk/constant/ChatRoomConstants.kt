package zalroria.ikara.ikarasdk.constant

/**
 * Intent extra keys the host-facing API puts and the activities read.
 */
object ChatRoomConstants {
    const val CHATROOM_JSON = "CHATROOM_JSON"
    const val RECORD_JSON = "RECORD_JSON"
    const val EDIT_RECORD_JSON = "EDIT_RECORD_JSON"
    const val PERFORMANCE_TYPE = "PERFORMANCE_TYPE"
}
