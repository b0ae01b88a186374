/*
 * Implemented by anything that can hand out its annotations as an Annotations.
 */
package annotations;

public interface HasAnnotations {

    Annotations getAnnotations();
}
