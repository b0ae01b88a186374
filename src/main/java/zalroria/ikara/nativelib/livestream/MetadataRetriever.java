/*
 * Lets the platform media metadata reader be used in try-with-resources; close calls release.
 */
package zalroria.ikara.nativelib.livestream;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

public final class MetadataRetriever extends MediaMetadataRetriever implements AutoCloseable {
    @Override
    public void close() throws IOException {
        this.release();
    }
}
