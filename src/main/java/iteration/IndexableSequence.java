package iteration;

import kotlin.sequences.Sequence;

/**
 * A sequence that hands out the sequence found at an index.
 */
public interface IndexableSequence<T> extends Sequence<T> {

    Sequence<T> getAt(int n);
}
