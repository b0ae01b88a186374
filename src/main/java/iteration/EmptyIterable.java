/*
 * Shared sequence with no elements: iterating gives the empty iterator, and getAt returns this
 * same instance whatever the argument.
 */
package iteration;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;
import kotlin.sequences.Sequence;

public final class EmptyIterable implements Sequence, IndexableSequence {

    public static final EmptyIterable INSTANCE;

    static {
        INSTANCE = new EmptyIterable();
    }

    @Override
    public final Sequence getAt(final int n) {
        return EmptyIterable.INSTANCE;
    }

    @Override
    public final Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
