package app.bridge2;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * An open or opening capture session; its future completes when the session is done with.
 */
public interface CaptureSession {

    ListenableFuture<Void> getFuture();
}
