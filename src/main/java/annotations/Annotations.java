package annotations;

import names.FqName;

/**
 * The annotations on an element, read by iterating them or looking one up by its qualified name.
 */
public interface Annotations extends Iterable<AnnotationDescriptor> {

    boolean isEmpty();

    AnnotationDescriptor findAnnotation(FqName fqName);

    boolean hasAnnotation(FqName fqName);

    /**
     * The lookups shared by every Annotations: the first annotation with that name, or null.
     */
    final class DefaultImpls {

        private DefaultImpls() {
        }

        public static AnnotationDescriptor findAnnotation(Annotations annotations, FqName fqName) {
            for (AnnotationDescriptor annotation : annotations) {
                if (fqName.equals(annotation.getFqName())) {
                    return annotation;
                }
            }
            return null;
        }

        public static boolean hasAnnotation(Annotations annotations, FqName fqName) {
            return annotations.findAnnotation(fqName) != null;
        }
    }
}
