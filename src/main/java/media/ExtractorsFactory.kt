package media

import android.net.Uri
import com.google.android.exoplayer2.extractor.Extractor

/** Makes the extractors for a stream at a URI. */
interface ExtractorsFactory {
    fun getExtractorsForUri(uri: Uri, map: Map<*, *>): Array<Extractor>
}
