package app.bridge2;

import adapter.FutureAdapter;
import camera.CaptureSessionOpener;

/**
 * Hands the completer of the opener's start future to the opener, which completes it on the
 * first capture start.
 */
public final class SessionResolver implements FutureAdapter.Resolver<Void> {

    public final CaptureSessionOpener opener;
    public final int kind;

    public SessionResolver(CaptureSessionOpener opener, int kind) {
        this.opener = opener;
        this.kind = kind;
    }

    @Override
    public Object attachCompleter(FutureAdapter.Completer<Void> completer) {
        synchronized (opener.lock) {
            opener.completer = completer;
        }
        return "CaptureSessionOpener[" + opener + "]";
    }
}
