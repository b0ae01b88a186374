/*
 * Annotations backed by a plain list: emptiness, iteration and text come straight from the list,
 * while findAnnotation and hasAnnotation reuse the shared logic in Annotations.DefaultImpls,
 * passing this instance.
 */
package annotations;

import java.util.Iterator;
import java.util.List;

import names.FqName;

public final class AnnotationsList implements Annotations {

    public final List<AnnotationDescriptor> annotations;

    public AnnotationsList(final List<? extends AnnotationDescriptor> annotations) {
        super();
        // The given list is kept as is, not copied, so later changes made by the caller show
        // through here.
        this.annotations = (List<AnnotationDescriptor>)annotations;
    }

    @Override
    public final String toString() {
        return this.annotations.toString();
    }

    @Override
    public final AnnotationDescriptor findAnnotation(final FqName fqName) {
        return Annotations.DefaultImpls.findAnnotation(this, fqName);
    }

    @Override
    public final boolean hasAnnotation(final FqName fqName) {
        return Annotations.DefaultImpls.hasAnnotation(this, fqName);
    }

    @Override
    public final boolean isEmpty() {
        return this.annotations.isEmpty();
    }

    @Override
    public final Iterator<AnnotationDescriptor> iterator() {
        return this.annotations.iterator();
    }
}
