/*
 * Immutable wrapper holding one capture result in a final field.
 */
package unnamed;

public final class SessionHolder {
    public final CaptureResultBase result;

    public SessionHolder(CaptureResultBase result) {
        this.result = result;
    }
}
