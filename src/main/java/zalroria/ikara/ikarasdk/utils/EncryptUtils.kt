package zalroria.ikara.ikarasdk.utils

import android.content.Context
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * Reads the DeepAR effect files. Their decoding is not part of this SDK's source: decrypt hands the
 * bytes on as they are, as the stream DeepAR's switchEffect reads.
 */
class EncryptUtils {
    fun getByteFromFileInFlutterAsset(context: Context?, input: InputStream): ByteArray = input.use { it.readBytes() }

    fun decrypt(bytes: ByteArray): InputStream = ByteArrayInputStream(bytes)
}
