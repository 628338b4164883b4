package callback;

import androidx.annotation.NonNull;

import disposal.DisposableHandle;

/**
 * Observer of one asynchronous result: onStart hands over the handle that cancels the work, then
 * either onResult followed by onComplete, or onError, is called.
 */
public interface ResultCallback {

    void onStart(@NonNull DisposableHandle d);

    /**
     * result is typed Object; a receiver casts it to the type its source produces.
     */
    void onResult(@NonNull Object result);

    void onError(@NonNull Throwable e);

    void onComplete();
}
