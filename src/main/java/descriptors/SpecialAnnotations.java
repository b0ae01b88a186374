package descriptors;

import java.util.Set;

import helpers.ViewUtils;
import names.FqName;

public final class SpecialAnnotations {

    /**
     * NoInfer and Exact; the names must match their kotlin.internal declarations exactly.
     */
    public final static Set<FqName> ANNOTATIONS;

    static {
        ANNOTATIONS = ViewUtils.setOf(new FqName[]{new FqName("kotlin.internal.NoInfer"), new FqName("kotlin.internal.Exact")});
    }
}
