/*
 * Factory for the sign and verify handlers. Each getter may throw SigningException.
 */
package security.signing;

import security.error.SigningException;

public interface SignatureProvider {

    SignHandler getSignHandler() throws SigningException;

    VerifyHandler getVerifyHandler() throws SigningException;

}
