package events;

/**
 * Logs app events once enabled and initialized.
 */
public final class EventLogger {

    public static final EventLogger INSTANCE = new EventLogger();

    public static volatile boolean enabled;

    public volatile boolean initialized;

    public void initialize() {
        initialized = true;
    }
}
