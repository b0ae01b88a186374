/*
 * Guards a delegate continuation so it is resumed at most once and tells the caller whether the
 * result came synchronously. The result field moves from UNDECIDED to the resume value when resume
 * comes first, or to COROUTINE_SUSPENDED when getOrThrow comes first, and from COROUTINE_SUSPENDED
 * to RESUMED; every move goes through compare-and-set on RESULT_UPDATER, so racing threads agree
 * on one winner.
 */
package coroutines;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

public final class SafeContinuation<T> implements Continuation<T>, CoroutineStackFrame {

    public final static java.util.concurrent.atomic.AtomicReferenceFieldUpdater RESULT_UPDATER;
    public final Continuation<T> delegate;
    /**
     * Holds UNDECIDED, COROUTINE_SUSPENDED, RESUMED, or the stored value, which may be a
     * Result.Failure.
     */
    private volatile Object result;

    static {
        RESULT_UPDATER = java.util.concurrent.atomic.AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");
    }

    public SafeContinuation(final Continuation<? super T> delegate) {
        super();
        final CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
        this.delegate = (Continuation<T>)delegate;
        this.result = undecided;
    }

    public final Object getOrThrow() {
        Object state = this.result;
        final CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
        if (state == undecided) {
            while (true) {
                if (SafeContinuation.RESULT_UPDATER.compareAndSet(this, undecided, CoroutineSingletons.COROUTINE_SUSPENDED)) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
                // A failed compare-and-set while still UNDECIDED is retried; once another thread
                // has stored something, the loop exits and the new state is read.
                if (SafeContinuation.RESULT_UPDATER.get(this) != undecided) {
                    break;
                }
            }
            state = this.result;
        }
        // RESUMED means the value already went to the delegate, so the caller still sees the
        // suspended marker.
        if (state == CoroutineSingletons.RESUMED) {
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        if (state instanceof Result.Failure) {
            throw SafeContinuation.<RuntimeException>sneakyThrow(((Result.Failure)state).exception);
        }
        return state;
    }

    @Override
    public final void resumeWith(final Object o) {
        do {
            final Object result = this.result;
            final CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
            Object suspended;
            if (result == undecided) {
                do {
                    if (SafeContinuation.RESULT_UPDATER.compareAndSet(this, undecided, o)) {
                        return;
                    }
                } while (SafeContinuation.RESULT_UPDATER.get(this) == undecided);
                continue;
            }
            suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            if (result == suspended) {
                do {
                    if (SafeContinuation.RESULT_UPDATER.compareAndSet(this, suspended, CoroutineSingletons.RESUMED)) {
                        this.delegate.resumeWith(o);
                        return;
                    }
                } while (SafeContinuation.RESULT_UPDATER.get(this) == suspended);
                continue;
            }
            break;
        } while (true);
        // Reached when a value or RESUMED is already stored, so a second resume fails.
        throw new IllegalStateException("Already resumed");
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        final Continuation<T> delegate = this.delegate;
        CoroutineStackFrame frame;
        if (delegate instanceof CoroutineStackFrame) {
            frame = (CoroutineStackFrame)delegate;
        }
        else {
            frame = null;
        }
        return frame;
    }

    @Override
    public final StackTraceElement getStackTraceElement() {
        return null;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    @Override
    public final String toString() {
        return "SafeContinuation for " + this.delegate;
    }

    // Rethrows any throwable without declaring it.
    private static <E extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws E {
        // The cast is erased, so the original throwable, checked or not, propagates unwrapped.
        throw (E) thrown;
    }
}
