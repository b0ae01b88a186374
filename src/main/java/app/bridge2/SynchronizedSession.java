package app.bridge2;

import android.hardware.camera2.CameraDevice;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

import compat.SessionConfig;

/**
 * A capture session that is opened on a camera device once the sessions before it are closed.
 */
public abstract class SynchronizedSession {

    public abstract ListenableFuture<Void> openCaptureSession(CameraDevice cameraDevice, SessionConfig sessionConfig, List outputs);

    public static ListenableFuture<Void> openSession(SynchronizedSession session, CameraDevice cameraDevice, SessionConfig sessionConfig, List outputs) {
        return session.openCaptureSession(cameraDevice, sessionConfig, outputs);
    }
}
