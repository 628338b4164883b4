package disposal;

/**
 * Cancels a running piece of work; after dispose its callbacks no longer fire.
 */
public interface DisposableHandle {

    /**
     * Repeated calls act like one in the implementations shown here.
     */
    void dispose();

    boolean isDisposed();
}
