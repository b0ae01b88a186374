package model;

import kotlin.jvm.functions.Function1;

/**
 * Filters over members; FilteredIterable takes a Predicate and calls it as a function.
 */
public final class MemberFilters {

    public interface Predicate extends Function1<Object, Boolean> {
    }
}
