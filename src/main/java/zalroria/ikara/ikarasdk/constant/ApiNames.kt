package zalroria.ikara.ikarasdk.constant

/**
 * The API a daily task is reported from (ProgressTask.fromAPI): the calls that count time for it.
 */
object ApiNames {
    const val ADDUSERONLINE = "AddUserOnline"
    const val UPDATESONG = "UpdateSong"
    const val ADDCONVERSATIONROOMCHAIR = "AddConversationRoomChair"
}
