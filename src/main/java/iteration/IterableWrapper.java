package iteration;

import java.util.Iterator;

import markers.MappedMarker;

/**
 * Lets a Sequence be used in for-each loops; every iterator call asks the source afresh.
 */
public final class IterableWrapper implements Iterable<Object>, MappedMarker {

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
