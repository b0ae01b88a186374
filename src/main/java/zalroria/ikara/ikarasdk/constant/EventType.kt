package zalroria.ikara.ikarasdk.constant

/**
 * Values of Comment.detailType for the room's event notices.
 */
object EventType {
    const val ENTER_ROOM = "ENTER_ROOM"
    const val ACCEPT_JOIN_FAMILY = "ACCEPT_JOIN_FAMILY"
    const val MC_REMOVE_CONVERSATION_ROOM_CHAIR = "MC_REMOVE_CONVERSATION_ROOM_CHAIR"
}
