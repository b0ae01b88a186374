package session;

/**
 * Tracks app sessions once enabled and initialized.
 */
public final class SessionTracker {

    public static final SessionTracker INSTANCE = new SessionTracker();

    public static volatile boolean enabled;

    public volatile boolean initialized;

    public void initialize() {
        initialized = true;
    }
}
