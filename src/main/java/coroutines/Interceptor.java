/*
 * Coroutine context element that wraps continuations through intercept and takes them back through
 * releaseInterceptedContinuation; Key.INSTANCE is the single key for finding it in a context.
 */
package coroutines;

import dispatch.InterceptedContinuation;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public interface Interceptor extends CoroutineContext.Element {

    static int defaultValue() {
        return 0;
    }

    public final static class Key implements CoroutineContext.Key<Interceptor> {

        public final static Interceptor.Key INSTANCE;

        static {
            INSTANCE = new Interceptor.Key();
        }
    }

    /**
     * DEFAULT is 0, read from defaultValue().
     */
    public final static int DEFAULT = Interceptor.defaultValue();

    InterceptedContinuation intercept(final Continuation continuation);

    void releaseInterceptedContinuation(final Continuation<?> continuation);
}
