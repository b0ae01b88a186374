/*
 * Async step run once earlier session futures settle: it opens a new synchronized session on the
 * stored camera device with the stored config and outputs, and returns that open future.
 */
package camera;

import android.hardware.camera2.CameraDevice;

import java.util.List;

import app.bridge2.SessionOpenHandler;
import app.bridge2.SynchronizedSession;
import compat.SessionConfig;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

public final class CaptureSessionFunction implements AsyncFunction {

    public final CaptureSessionOpener.SessionCallback callback;

    public final CameraDevice cameraDevice;

    public final SessionConfig sessionConfig;

    public final List outputs;

    @Override
    public final ListenableFuture apply(Object obj) {
        // The settled results in list are not used; only the handler's session and the stored
        // fields decide what is opened.
        List list = (List) obj;
        return SynchronizedSession.openSession((SynchronizedSession) ((SessionOpenHandler) this.callback).session, this.cameraDevice, this.sessionConfig, this.outputs);
    }

    public CaptureSessionFunction(SessionOpenHandler handler, CameraDevice cameraDevice, SessionConfig sessionConfig, List list) {
        this.callback = handler;
        this.cameraDevice = cameraDevice;
        this.sessionConfig = sessionConfig;
        this.outputs = list;
    }
}
