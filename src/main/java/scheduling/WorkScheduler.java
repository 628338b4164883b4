package scheduling;

/**
 * Runs tasks on the thread or threads it stands for.
 */
public interface WorkScheduler {

    /**
     * Both shown schedulers run the task later, never inline.
     */
    void schedule(Runnable task);
}
