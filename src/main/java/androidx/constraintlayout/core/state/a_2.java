package androidx.constraintlayout.core.state;

/**
 * A location task listener; see b_2.
 */
public final class a_2 extends b_2 {

    public a_2(int kind) {
        super(kind);
    }
}
