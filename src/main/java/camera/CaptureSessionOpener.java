/*
 * Opens camera capture sessions only after earlier sessions settle, and builds an init future that
 * depends on whether CaptureStartQuirk is present. createCaptureSession gathers each prior
 * session's future, waits for them with Futures.successfulAsList, then opens the new session
 * through CaptureSessionFunction on the completing thread. The capture callback works on the
 * shared completer field: a capture start completes it with null, an aborted sequence cancels its
 * future, and either way the field is cleared, so only the first such event acts.
 */
package camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;

import androidx.camera.core.impl.Quirks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import adapter.FutureAdapter;
import app.bridge2.CaptureSession;
import app.bridge2.SessionOpenHandler;
import app.bridge2.SessionResolver;
import compat.SessionConfig;
import com.google.common.util.concurrent.FluentFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import quirks.CaptureStartQuirk;

public final class CaptureSessionOpener {

    public final Object lock;

    public final boolean enabled;

    public final CameraCaptureSession.CaptureCallback captureCallback;

    public final ListenableFuture<Void> initFuture;

    public FutureAdapter.Completer<Void> completer;

    public boolean aborted;

    public static FluentFuture createCaptureSession(CameraDevice cameraDevice, SessionConfig sessionConfig, SessionOpenHandler handler, List list, ArrayList sessions) {
        ArrayList sessionFutures = new ArrayList();
        Iterator it = sessions.iterator();
        while (it.hasNext()) {
            sessionFutures.add(((CaptureSession) it.next()).getFuture());
        }
        // successfulAsList succeeds even when some prior futures fail, putting null in their
        // slots, so a failed earlier session does not stop the new one from opening.
        return FluentFuture.from(Futures.successfulAsList(new ArrayList(sessionFutures))).transformAsync(new CaptureSessionFunction(handler, cameraDevice, sessionConfig, list), MoreExecutors.directExecutor());
    }

    public CaptureSessionOpener(Quirks defaultSessionConfig) {
        this.lock = new Object();
        this.captureCallback = new CameraCaptureSession.CaptureCallback() {
            @Override
            public final void onCaptureSequenceAborted(CameraCaptureSession cameraCaptureSession, int sequenceId) {
                final FutureAdapter.Completer<Void> completer = CaptureSessionOpener.this.completer;
                if (completer != null) {
                    completer.attemptedSetting = true;
                    final FutureAdapter.SafeFuture<Void> future = completer.future;
                    boolean cancelled = false;
                    // cancel(true) may interrupt the waiting work; the completer's fields are
                    // cleared only when cancellation really happened, so an already finished
                    // future keeps its state.
                    if (future != null && future.delegate.cancel(true)) {
                        cancelled = true;
                    }
                    if (cancelled) {
                        completer.tag = null;
                        completer.future = null;
                        completer.cancellationFuture = null;
                    }
                    // Cleared whether or not cancellation worked, so a later callback finds no
                    // completer and does nothing.
                    CaptureSessionOpener.this.completer = null;
                }
            }

            @Override
            public final void onCaptureStarted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, long timestamp, long frameNumber) {
                final FutureAdapter.Completer<Void> completer = CaptureSessionOpener.this.completer;
                if (completer != null) {
                    completer.set(null);
                    CaptureSessionOpener.this.completer = null;
                }
            }
        };
        // enabled is true exactly when the quirks contain CaptureStartQuirk, and it picks which
        // initFuture is built.
        boolean enabled = defaultSessionConfig.contains(CaptureStartQuirk.class);
        this.enabled = enabled;
        if (enabled) {
            // With the quirk, initFuture comes from FutureAdapter.getFuture with a SessionResolver
            // over this opener.
            this.initFuture = FutureAdapter.getFuture(new SessionResolver(this, 2));
            return;
        }
        // Without the quirk nothing waits, so initFuture is already complete with null.
        this.initFuture = Futures.immediateFuture(null);
    }

    public interface SessionCallback {
    }
}
