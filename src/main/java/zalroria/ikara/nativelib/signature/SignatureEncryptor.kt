package zalroria.ikara.nativelib.signature

/**
 * Signs the lyric requests; the same cipher and key setting as [DigitalSignature].
 */
object SignatureEncryptor {
    @JvmStatic
    fun encryption(text: String?): String = DigitalSignature.encryption(text)
}
