/*
 * Supplies traversal neighbours for callable descriptors: the children of a node are the
 * descriptors it overrides, read from its original when recursive is set.
 */
package camera;

import androidx.camera.core.impl.Quirks;

import java.util.Collection;

import graph.Traversal;
import model.CallableDescriptor;
import quirks.SessionQuirk;
import resolve.DescriptorUtils;
import kotlin.collections.EmptyList;

public final class ChildrenProvider implements Traversal.Neighbors {

    public boolean recursive;

    @Override
    public Iterable getChildren(final Object node) {
        final boolean recursive = this.recursive;
        CallableDescriptor descriptor = (CallableDescriptor) node;
        // Reads the shared constant so its holder is initialized.
        int defaultValue = DescriptorUtils.DEFAULT;
        // With recursive on, the overrides come from getOriginal() instead of the node itself.
        if (recursive) {
            if (descriptor != null) {
                descriptor = descriptor.getOriginal();
            }
            else {
                descriptor = null;
            }
        }
        Collection d;
        if (descriptor != null) {
            d = descriptor.getOverriddenDescriptors();
        }
        else {
            d = null;
        }
        // A null node or a null override collection yields the empty list, so traversal stops at
        // that node instead of failing.
        return d == null ? EmptyList.INSTANCE : (Iterable) d;
    }

    public ChildrenProvider() {
    }

    public ChildrenProvider(final boolean recursive) {

        this.recursive = recursive;
    }

    /**
     * recursive is on exactly when the quirks contain SessionQuirk.
     */
    public ChildrenProvider(Quirks defaultSessionConfig) {
        this(defaultSessionConfig.contains(SessionQuirk.class));
    }
}
