package schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import scheduling.WorkScheduler;

/**
 * Shared schedulers. BACKGROUND runs each task on a pooled daemon thread.
 */
public final class SchedulerPool {
    /**
     * Threads are made on demand and reused; as daemons they never keep the process alive.
     */
    private static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "background");
        thread.setDaemon(true);
        return thread;
    });

    public static final WorkScheduler BACKGROUND = BACKGROUND_EXECUTOR::execute;

    private SchedulerPool() {
    }
}
