package extractor

import android.net.Uri
import com.google.android.exoplayer2.extractor.Extractor
import config.ExtractorConfig

/** Makes the audio extractors for a stream; configured through withBuilder and withFlag. */
interface ExtractorsFactory {
    fun getAudioExtractorsForUri(uri: Uri, map: Map<*, *>): Array<Extractor>

    fun withBuilder(builder: ExtractorConfig.Builder): ExtractorsFactory

    fun withFlag(flag: Boolean): ExtractorsFactory
}
