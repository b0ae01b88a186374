package app.bridge2;

import camera.CaptureSessionOpener;

/**
 * Opens a capture session: the session it opens is kept in session.
 */
public class SessionOpenHandler implements CaptureSessionOpener.SessionCallback {

    public SynchronizedSession session;
}
