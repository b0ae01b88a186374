package iteration;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;
import markers.MappedMarker;
import model.MemberFilters;

/**
 * Lazily yields the leading source elements that the predicate accepts; computeNext shows where
 * iteration stops.
 */
public final class FilteredIterable<T> implements Sequence<T> {

    public final Sequence<T> source;
    public final Function1<T, Boolean> predicate;

    public FilteredIterable(final Sequence source, final MemberFilters.Predicate predicate) {
        super();
        this.source = (Sequence<T>)source;
        this.predicate = (Function1<T, Boolean>)predicate;
    }

    @Override
    public final Iterator<T> iterator() {
        final class PredicateIterator implements Iterator<T>, MappedMarker {
            private T nextValue;
            private final Iterator<T> iterator = FilteredIterable.this.source.iterator();
            /**
             * -1 means not yet computed, 1 means a value is buffered in nextValue, 0 means
             * finished.
             */
            private int nextState = -1;

            // Looks at one element only: the first element rejected by the predicate ends the iteration.
            private void computeNext() {
                if (this.iterator.hasNext()) {
                    final T next = this.iterator.next();
                    if (FilteredIterable.this.predicate.invoke(next)) {
                        this.nextState = 1;
                        this.nextValue = next;
                        return;
                    }
                }
                // Once this is 0, hasNext stays false even if the source still has elements.
                this.nextState = 0;
            }

            @Override
            public boolean hasNext() {
                if (this.nextState == -1) {
                    this.computeNext();
                }
                return this.nextState == 1;
            }

            @Override
            public T next() {
                if (this.nextState == -1) {
                    this.computeNext();
                }
                if (this.nextState == 0) {
                    throw new NoSuchElementException();
                }
                final T nextValue = this.nextValue;
                // Drops the buffered reference and resets the state so the next call pulls a fresh
                // element.
                this.nextValue = null;
                this.nextState = -1;
                return nextValue;
            }

            @Override
            public void remove() {
                // This view is read-only, so removal always throws.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new PredicateIterator();
    }
}
