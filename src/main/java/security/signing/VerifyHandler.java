/*
 * Give the signed data to fromData, then check a signature against it with verify.
 */
package security.signing;

import security.error.SigningException;

public interface VerifyHandler {

    VerifyHandler fromData(byte[] data) throws SigningException;

    boolean verify(byte[] signature) throws SigningException;

}
