package functions;

/**
 * Receives one value.
 */
public interface ValueConsumer<T> {

    /**
     * ConsumerObserver calls one of its two consumers at most once.
     */
    void accept(T value);
}
