package zalroria.ikara.ikarasdk.constant

/**
 * Values of User.role; every role other than USER counts as staff or tester.
 */
object RoleConstants {
    const val USER = "USER"
    const val TESTER = "TESTER"
    const val SINGER = "SINGER"
    const val ICOIN_MANAGER = "ICOIN_MANAGER"
    const val CUSTOMER_SUPPORTER = "CUSTOMER_SUPPORTER"
    const val IDOL = "IDOL"
    const val COLLABORATOR = "COLLABORATOR"
}
