/*
 * A type tag that extends BuiltInsMarker and declares no members of its own.
 */
package builtins;

public interface ClassMarker extends BuiltInsMarker {
}
