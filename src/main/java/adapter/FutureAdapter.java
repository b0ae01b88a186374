package adapter;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Turns a callback into a future: the resolver gets a Completer and completes the future through it.
 * The Completer's fields are open to the code that cancels through it.
 */
public final class FutureAdapter {

    private FutureAdapter() {
    }

    public interface Resolver<T> {

        /** Keeps the completer; the result is a tag that tells the future in its toString. */
        Object attachCompleter(Completer<T> completer) throws Exception;
    }

    public static <T> ListenableFuture<T> getFuture(Resolver<T> resolver) {
        Completer<T> completer = new Completer<>();
        SafeFuture<T> future = new SafeFuture<>(completer);
        completer.future = future;
        completer.tag = resolver.getClass();
        try {
            Object tag = resolver.attachCompleter(completer);
            if (tag != null) {
                completer.tag = tag;
            }
        } catch (Exception e) {
            future.delegate.setException(e);
        }
        return future;
    }

    public static final class Completer<T> {

        public Object tag;
        public SafeFuture<T> future;
        public SettableFuture<Void> cancellationFuture = SettableFuture.create();
        public boolean attemptedSetting;

        /** Completes the future with the value; true when this call completed it. */
        public boolean set(T value) {
            attemptedSetting = true;
            SafeFuture<T> target = future;
            boolean wasSet = target != null && target.delegate.set(value);
            if (wasSet) {
                tag = null;
                future = null;
                cancellationFuture = null;
            }
            return wasSet;
        }
    }

    /** The future handed out; the completer completes its delegate. */
    public static final class SafeFuture<T> implements ListenableFuture<T> {

        public final Completer<T> completer;
        public final SettableFuture<T> delegate = SettableFuture.create();

        SafeFuture(Completer<T> completer) {
            this.completer = completer;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            delegate.addListener(listener, executor);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return delegate.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return delegate.isCancelled();
        }

        @Override
        public boolean isDone() {
            return delegate.isDone();
        }

        @Override
        public T get() throws InterruptedException, ExecutionException {
            return delegate.get();
        }

        @Override
        public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return delegate.get(timeout, unit);
        }
    }
}
