package androidx.constraintlayout.core.state;

/**
 * A location task listener; see b_2.
 */
public final class c extends b_2 {

    public c(int kind) {
        super(kind);
    }
}
