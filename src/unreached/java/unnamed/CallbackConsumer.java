/*
 * Routes each object by kind: 0 starts a capture with it, 1 starts a capture and also records the
 * request as the helper's single pending request, and any other kind treats the object as a
 * capture failure report.
 */
package unnamed;

public final class CallbackConsumer implements ObjectConsumer {
    public final byte kind;

    public final ProcessingHelper helper;

    public CallbackConsumer(ProcessingHelper helper, byte kind) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                this.helper.startCapture((CaptureRequest2) obj);
                break;
            case 1:
                CaptureRequest2 captureRequest2 = (CaptureRequest2) obj;
                this.helper.startCapture(captureRequest2);
                PendingSlot pendingSlot = (PendingSlot) this.helper.extra;
                // The request has already been started before this check, so a second kind-1
                // request while the slot is still occupied fails here after its capture began.
                StateChecks.checkState("Pending request should be null", pendingSlot.pendingRequest == null);
                pendingSlot.pendingRequest = captureRequest2;
                break;
            default:
                this.helper.onCaptureFailure((FailureInfo) obj);
                break;
        }
    }
}
