/*
 * Lets a Kotlin Sequence be used as a Java Iterable, for example in for-each loops; each
 * iterator() call asks the sequence for a new iterator.
 */
package iteration;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

public final class IterableWrapper implements Iterable<Object>, KMappedMarker {

    public final Sequence source;

    public IterableWrapper(final Sequence source) {
        super();
        this.source = source;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.source.iterator();
    }
}
