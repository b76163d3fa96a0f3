/*
 * Credential error that adds nothing of its own and forwards a status code, cause and optional
 * message to the matching CodedException constructors.
 */
package unnamed;

public final class CredentialRuntimeException extends CodedException {
  public CredentialRuntimeException(
      final int statusCode, final Exception cause, final String message) {
    super(statusCode, cause, message);
  }

  public CredentialRuntimeException(
      final Exception cause, final int statusCode) {
    super(cause, statusCode);
  }
}
