/*
 * The four modalities a ClassDescriptorImpl's modality field can hold.
 */
package descriptors;

public enum Modality {
    FINAL,
    SEALED,
    OPEN,
    ABSTRACT
}
