/*
 * Fixed set of two annotation names, kotlin.internal.NoInfer and kotlin.internal.Exact, built once
 * at class load.
 */
package descriptors;

import java.util.Set;

import kotlin.collections.SetsKt;
import names.FqName;

public final class SpecialAnnotations {

    public final static Set<FqName> ANNOTATIONS;

    static {
        ANNOTATIONS = SetsKt.setOf(new FqName[]{new FqName("kotlin.internal.NoInfer"), new FqName("kotlin.internal.Exact")});
    }
}
