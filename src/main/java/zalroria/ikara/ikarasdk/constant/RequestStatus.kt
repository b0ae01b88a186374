package zalroria.ikara.ikarasdk.constant

/**
 * Values of ApiResponse.status. NOTENOUGH means the user has too few coins.
 */
object RequestStatus {
    const val OK = "OK"
    const val FAILED = "FAILED"
    const val NOTENOUGH = "NOTENOUGH"
}
