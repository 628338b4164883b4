/*
 * Wraps deferred work that produces one result: the work defined in subscribeActual begins only
 * when subscribe is called with a callback. subscribeOn, unsubscribeOn and observeOn each return a
 * new source around this one. subscribeOn moves the whole subscription onto a scheduler. The relay
 * behind the other two forwards every callback and moves either result delivery or dispose onto
 * its scheduler. Operators chain outward, so the last one applied wraps the others.
 */
package async;

import androidx.annotation.NonNull;

import callback.ResultCallback;
import disposal.DisposableHandle;
import scheduling.WorkScheduler;

/**
 * A source of one result that runs when subscribed. The operators choose the scheduler the work
 * starts on, the one disposal runs on and the one the callbacks are delivered on.
 */
public abstract class AsyncSource {

    protected abstract void subscribeActual(ResultCallback callback);

    public final void subscribe(ResultCallback callback) {
        subscribeActual(callback);
    }

    public final AsyncSource subscribeOn(WorkScheduler scheduler) {
        AsyncSource upstream = this;
        return new AsyncSource() {
            @Override
            protected void subscribeActual(ResultCallback callback) {
                // The upstream subscribe, and with it all work it starts synchronously, runs on
                // the scheduler instead of the caller's thread.
                scheduler.schedule(() -> upstream.subscribe(callback));
            }
        };
    }

    public final AsyncSource unsubscribeOn(WorkScheduler scheduler) {
        return relay(scheduler, false);
    }

    public final AsyncSource observeOn(WorkScheduler scheduler) {
        return relay(scheduler, true);
    }

    /**
     * Passes every callback on; with observe set the results are moved to the scheduler,
     * otherwise the handle's dispose is.
     */
    private AsyncSource relay(WorkScheduler scheduler, boolean observe) {
        AsyncSource upstream = this;
        return new AsyncSource() {
            @Override
            protected void subscribeActual(ResultCallback callback) {
                upstream.subscribe(new ResultCallback() {
                    @Override
                    public void onStart(@NonNull DisposableHandle d) {
                        // With observe set, the handle passes through unchanged. Otherwise it is
                        // wrapped so that dispose is queued on the scheduler, while isDisposed
                        // still reads the upstream handle directly.
                        callback.onStart(observe ? d : new DisposableHandle() {
                            @Override
                            public void dispose() {
                                scheduler.schedule(d::dispose);
                            }

                            @Override
                            public boolean isDisposed() {
                                return d.isDisposed();
                            }
                        });
                    }

                    @Override
                    public void onResult(@NonNull Object result) {
                        deliver(() -> callback.onResult(result));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        deliver(() -> callback.onError(e));
                    }

                    @Override
                    public void onComplete() {
                        deliver(callback::onComplete);
                    }

                    // onStart is never routed through here, so with observe set the handle still
                    // arrives on the upstream's thread while the results do not.
                    private void deliver(Runnable task) {
                        if (observe) {
                            scheduler.schedule(task);
                        } else {
                            task.run();
                        }
                    }
                });
            }
        };
    }
}
