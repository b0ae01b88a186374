package primitive

/** The key manager a KeyRegistry.Creator makes. */
class KeyManager
