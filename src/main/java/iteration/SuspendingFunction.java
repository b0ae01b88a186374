/*
 * Base for a step that takes a value and a continuation and returns a coroutine marker.
 */
package iteration;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class SuspendingFunction<T> {

    public abstract CoroutineSingletons invokeSuspend(final Object value, final Continuation continuation);
}
