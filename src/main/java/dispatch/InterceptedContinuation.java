package dispatch;

import kotlin.coroutines.Continuation;

/**
 * The continuation an Interceptor hands back from intercept: it wraps the original one.
 */
public interface InterceptedContinuation<T> extends Continuation<T> {
}
