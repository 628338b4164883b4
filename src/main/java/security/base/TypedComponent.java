package security.base;

/**
 * Base of components bound to one type T, built for a version of their format.
 */
public abstract class TypedComponent<T> {
    /**
     * Fixed at construction; subclasses read it directly.
     */
    protected final int ver;

    public TypedComponent(int ver) {
        this.ver = ver;
    }
}
