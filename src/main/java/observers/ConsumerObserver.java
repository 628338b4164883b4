/*
 * Bridges a ResultCallback source to two consumers: onStart keeps the upstream handle, and the
 * first of onResult or onError sets disposed and calls its consumer. Later signals are dropped.
 */
package observers;

import androidx.annotation.NonNull;

import callback.ResultCallback;
import disposal.DisposableHandle;
import functions.ValueConsumer;

/**
 * Hands the result or the failure to a consumer. It counts as disposed once either arrived or
 * dispose was called; disposing also cancels the upstream work.
 */
public final class ConsumerObserver<T> implements ResultCallback, DisposableHandle {
    private final ValueConsumer<T> onSuccess;
    private final ValueConsumer<Throwable> onFailure;
    private volatile DisposableHandle upstream;
    private volatile boolean disposed;

    public ConsumerObserver(ValueConsumer<T> onSuccess, ValueConsumer<Throwable> onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void onStart(@NonNull DisposableHandle d) {
        upstream = d;
        // dispose may run before onStart, while no handle exists yet; the handle that arrives late
        // is then disposed at once.
        if (disposed) {
            d.dispose();
        }
    }

    /**
     * The cast is unchecked because of erasure, so a result of another type fails only where the
     * consumer uses it as T.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onResult(@NonNull Object result) {
        if (disposed) {
            return;
        }
        // Set before the consumer runs, so a second signal sent from inside the consumer is
        // ignored.
        disposed = true;
        onSuccess.accept((T) result);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (disposed) {
            return;
        }
        disposed = true;
        onFailure.accept(e);
    }

    /**
     * Nothing to do: onResult has already delivered the value and marked the observer done.
     */
    @Override
    public void onComplete() {
    }

    @Override
    public void dispose() {
        disposed = true;
        if (upstream != null) {
            upstream.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
