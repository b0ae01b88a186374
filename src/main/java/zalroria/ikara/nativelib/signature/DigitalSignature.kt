package zalroria.ikara.nativelib.signature

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Signs request parameters before they leave the SDK: the REST params string and the "parameters"
 * entry of every Cloud Function call.
 *
 * The text is encrypted with AES/CBC/PKCS5Padding under a 256-bit key, the SHA-256 of the setting
 * [KEY_PROPERTY] (system property, set by the host; the SDK holds no key of its own and refuses to
 * sign while it is unset). The result is Base64 (standard alphabet, no line breaks) of a fresh
 * 16-byte IV followed by the cipher text, so the servers, holding the same setting, read the text back.
 */
object DigitalSignature {
    const val KEY_PROPERTY = "ikara.signature.key"

    private val random = SecureRandom()

    @JvmStatic
    fun encryption(text: String?): String {
        val key = MessageDigest.getInstance("SHA-256")
            .digest(checkNotNull(System.getProperty(KEY_PROPERTY)) { "$KEY_PROPERTY is not set" }.toByteArray(Charsets.UTF_8))
        val iv = ByteArray(16)
        random.nextBytes(iv)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        val body = cipher.doFinal((text ?: "").toByteArray(Charsets.UTF_8))
        return Base64.getEncoder().encodeToString(iv + body)
    }

    /**
     * The Cloud Function parameters are signed the same way as the REST params.
     */
    @JvmStatic
    fun encryptForFirebase(text: String?): String = encryption(text)
}
