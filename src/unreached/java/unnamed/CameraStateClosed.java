/*
 * Immutable record of a camera's closed state: its id, why it closed, the retry count and retry
 * time, any exception, the time spent opening, active and closing, and an error code. Value-based
 * toString, equals and hashCode let two closed states with the same details compare equal.
 */
package unnamed;

public final class CameraStateClosed extends CameraState {

  public final String cameraId;
  public final CameraClosedReason closedReason;
  /**
   * Null when no retry count is recorded; hashCode then adds 0 for this field.
   */
  public final Integer retryCount;
  public final DurationNs retryDurationNs;
  public final Throwable cameraException;
  public final DurationNs openDurationNs;
  public final DurationNs activeDurationNs;
  public final DurationNs closingDurationNs;
  public final CameraErrorCode errorCode;

  public CameraStateClosed(
      String cameraId,
      CameraClosedReason closedReason,
      Integer retryCount,
      DurationNs retryDurationNs,
      Throwable cameraException,
      DurationNs openDurationNs,
      DurationNs activeDurationNs,
      DurationNs closingDurationNs,
      CameraErrorCode errorCode) {
    this.cameraId = cameraId;
    this.closedReason = closedReason;
    this.retryCount = retryCount;
    this.retryDurationNs = retryDurationNs;
    this.cameraException = cameraException;
    this.openDurationNs = openDurationNs;
    this.activeDurationNs = activeDurationNs;
    this.closingDurationNs = closingDurationNs;
    this.errorCode = errorCode;
  }

  @Override
  public final String toString() {
    // The id goes through CameraIds.describe rather than being printed raw. The labels differ from
    // the field names; for example, closedReason prints as cameraClosedReason.
    return "CameraStateClosed("
        + "cameraId=" + CameraIds.describe(cameraId)
        + ", cameraClosedReason=" + closedReason
        + ", cameraRetryCount=" + retryCount
        + ", cameraRetryDurationNs=" + retryDurationNs
        + ", cameraException=" + cameraException
        + ", cameraOpenDurationNs=" + openDurationNs
        + ", cameraActiveDurationNs=" + activeDurationNs
        + ", cameraClosingDurationNs=" + closingDurationNs
        + ", cameraErrorCode=" + errorCode
        + ")";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CameraStateClosed) {
      CameraStateClosed that = (CameraStateClosed) o;
      // The close reason is compared with ==, so it matches only the identical object; every other
      // field goes through Equality.areEqual.
      return Equality.areEqual(this.cameraId, that.cameraId)
          && this.closedReason == that.closedReason
          && Equality.areEqual(this.retryCount, that.retryCount)
          && Equality.areEqual(this.retryDurationNs, that.retryDurationNs)
          && Equality.areEqual(this.cameraException, that.cameraException)
          && Equality.areEqual(this.openDurationNs, that.openDurationNs)
          && Equality.areEqual(this.activeDurationNs, that.activeDurationNs)
          && Equality.areEqual(this.closingDurationNs, that.closingDurationNs)
          && Equality.areEqual(this.errorCode, that.errorCode);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each step adds one field's hash and then multiplies by 31. Duration fields add Long.hashCode
    // of their value, the error code adds Integer.hashCode of its value, and each null optional
    // field adds 0. With an id hash of 1 and a reason hash of 2, h is 31 after the id and
    // (2+31)*31 = 1023 after the reason.
    int h = this.cameraId.hashCode() * 31;
    h = (this.closedReason.hashCode() + h) * 31;
    h = (h + ((retryCount == null) ? 0 : this.retryCount.hashCode())) * 31;
    h = (h + ((retryDurationNs == null) ? 0 : Long.hashCode(this.retryDurationNs.value))) * 31;
    h = (h + ((cameraException == null) ? 0 : this.cameraException.hashCode())) * 31;
    h = (h + ((openDurationNs == null) ? 0 : Long.hashCode(this.openDurationNs.value))) * 31;
    h = (h + ((activeDurationNs == null) ? 0 : Long.hashCode(this.activeDurationNs.value))) * 31;
    h = (h + ((closingDurationNs == null) ? 0 : Long.hashCode(this.closingDurationNs.value))) * 31;
    return h + ((errorCode == null) ? 0 : Integer.hashCode(this.errorCode.value));
  }

}
