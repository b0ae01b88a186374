package iteration;

import coroutines.Continuation2;
import intrinsics.CoroutineSingletons;

public abstract class SuspendingFunction<T> {

    /**
     * The declared return type limits results to CoroutineSingletons markers.
     */
    public abstract CoroutineSingletons invokeSuspend(final Object value, final Continuation2 continuation);
}
