package lookup;

/**
 * Who asks for a declaration; lookups from the built-ins say FROM_BUILTINS.
 */
public enum LookupLocation {
    FROM_BUILTINS
}
