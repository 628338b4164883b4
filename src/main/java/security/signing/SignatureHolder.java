/*
 * Typed component built with a version number. It holds a public, reassignable sign handler for
 * its provider type.
 */
package security.signing;

import security.base.TypedComponent;

public abstract class SignatureHolder<T extends SignatureProvider>
        extends TypedComponent<T> {

    public SignHandler handler;

    public SignatureHolder(int ver) {
        super(ver);
    }

}
