package keys

/** A registry of key managers; a Creator makes one from its input. */
class KeyRegistry {
    interface Creator {
        @Throws(java.security.GeneralSecurityException::class)
        fun create(input: Any): Any
    }
}
