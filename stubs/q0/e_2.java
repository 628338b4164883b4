/*
 * Stand-in for the HMS task that the location client returns (HMS Core is not served by a
 * registry here). The stand-in client finishes its work before it returns the task, so a
 * listener added later is told the outcome at once: b adds a success listener, a a failure one.
 */
package q0;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

public final class e_2<T> {
    private final T result;
    private final Exception exception;

    public e_2(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public e_2<T> b(OnSuccessListener<T> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public e_2<T> a(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
