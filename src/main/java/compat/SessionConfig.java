package compat;

/**
 * The configuration a capture session is opened with; it is handed through to the session.
 */
public final class SessionConfig {
}
