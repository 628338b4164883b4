package security.error;

/**
 * A signing or verifying step failed.
 */
public class SigningException extends Exception {
    /**
     * This exception is checked, so callers must catch or declare it; the cause is kept.
     */
    public SigningException(String message, Throwable cause) {
        super(message, cause);
    }
}
