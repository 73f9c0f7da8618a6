/*
 * Unchecked exception that carries only a message, so callers need no throws clause.
 */
package unnamed;

public final class AppException extends RuntimeException {
    public AppException(String message) {
        super(message);
    }

}
