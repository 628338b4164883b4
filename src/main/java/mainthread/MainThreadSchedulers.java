package mainthread;

import android.os.Handler;
import android.os.Looper;

import scheduling.WorkScheduler;

/**
 * Scheduler that posts tasks to the main looper.
 */
public final class MainThreadSchedulers {

    private MainThreadSchedulers() {
    }

    public static WorkScheduler mainThread() {
        Handler handler = new Handler(Looper.getMainLooper());
        // post always queues, so a task never runs inline, even when called on the main thread.
        return handler::post;
    }
}
