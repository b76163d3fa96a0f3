/*
 * Exception for a credential operation that carries up to two detail strings and two StatusInfo
 * values. The superclass message joins detail, secondaryDetail and secondaryStatus, while
 * getMessage and toString list each non-null field on its own line.
 */
package unnamed;

public abstract class CredentialOperationException extends ChainedException {
  private static final long serialVersionUID = -9119388488683035101L;

  public final String detail;
  public final StatusInfo primaryStatus;
  public final String secondaryDetail;
  public final StatusInfo secondaryStatus;

  public CredentialOperationException(
      final String detail,
      final StatusInfo primaryStatus,
      final String secondaryDetail,
      final StatusInfo secondaryStatus,
      final Exception cause) {
    // primaryStatus is left out of this joined message, and a null part shows up as the text null.
    super(detail + "; " + secondaryDetail + "; " + secondaryStatus, cause);

    this.detail = detail;
    this.primaryStatus = primaryStatus;
    this.secondaryDetail = secondaryDetail;
    this.secondaryStatus = secondaryStatus;
  }

  @Override
  public final String getMessage() {
    return toString();
  }

  @Override
  public final String toString() {
    // Null fields are skipped, so with all four null the result is an empty string.
    final StringBuilder builder = new StringBuilder();
    if (detail != null) {
      builder.append(detail);
      builder.append("\n");
    }
    if (primaryStatus != null) {
      builder.append(primaryStatus);
      builder.append("\n");
    }
    if (secondaryDetail != null) {
      builder.append(secondaryDetail);
      builder.append("\n");
    }
    if (secondaryStatus != null) {
      builder.append(secondaryStatus);
      builder.append("\n");
    }

    return builder.toString();
  }
}
