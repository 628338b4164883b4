/*
 * Signing contract. Feed data through either from overload, which returns a handler, then call
 * sign to get the signature bytes.
 */
package security.signing;

import security.error.SigningException;

public interface SignHandler {

    SignHandler from(byte[] data) throws SigningException;

    SignHandler from(String data) throws SigningException;

    byte[] sign() throws SigningException;

}
