/*
 * Runs the callable synchronously inside subscribeActual. It first hands the callback a handle
 * backed by an AtomicBoolean, then makes the call, and checks that flag before sending any signal.
 */
package sources;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import async.AsyncSource;
import callback.ResultCallback;
import disposal.DisposableHandle;

/**
 * Calls the callable on the subscribing thread and delivers its value, or its failure (a null
 * value counts as one), unless the handle was disposed first.
 */
public final class CallableSource<T> extends AsyncSource {
    private final Callable<T> callable;

    public CallableSource(Callable<T> callable) {
        this.callable = callable;
    }

    @Override
    protected void subscribeActual(ResultCallback callback) {
        AtomicBoolean disposed = new AtomicBoolean();
        // onStart comes before the call so the callback can dispose early; the callable still
        // runs, and only the signals are suppressed.
        callback.onStart(new DisposableHandle() {
            @Override
            public void dispose() {
                disposed.set(true);
            }

            @Override
            public boolean isDisposed() {
                return disposed.get();
            }
        });
        T value;
        try {
            value = callable.call();
            // Turning null into a failure means onResult never receives null.
            if (value == null) {
                throw new NullPointerException("The callable returned a null value");
            }
        } catch (Throwable e) {
            if (!disposed.get()) {
                callback.onError(e);
            }
            return;
        }
        // Success sends onResult and then onComplete; a failure sends only onError.
        if (!disposed.get()) {
            callback.onResult(value);
            callback.onComplete();
        }
    }
}
