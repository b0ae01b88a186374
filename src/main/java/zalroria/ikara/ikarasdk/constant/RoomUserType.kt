package zalroria.ikara.ikarasdk.constant

/**
 * A user's rank in a room (User.roomUserType, also compared with User.accountType), and the
 * Comment.userType/detailType values that announce a change of it.
 */
object RoomUserType {
    const val OWNER = "OWNER"
    const val ADMIN = "ADMIN"
    const val VIP = "VIP"
    const val USER = "USER"

    const val BECOMEADMIN = "BECOMEADMIN"
    const val CANCELADMIN = "CANCELADMIN"
    const val BLOCK = "BLOCK"
    const val SKIPTURN = "SKIPTURN"
    const val SWITCHUSER = "SWITCHUSER"
    const val REMOVESONG = "REMOVESONG"
    const val SERVERREMOVEUSER = "SERVERREMOVEUSER"
    const val REMOVE15SNOTSTART = "REMOVE15SNOTSTART"
    const val INVITEFAMILY = "INVITEFAMILY"
    const val CHANGETYPEROOM = "CHANGETYPEROOM"
    const val NOTADDCOMMENT = "NOTADDCOMMENT"

    @JvmStatic
    fun getVIP() = VIP
}
