/*
 * Immutable store response code and message; toString turns code 0 with message "OK" into
 * "PurchaseResult: OK (response: 0)".
 */
package unnamed;

/** The store's answer to a purchase: 0 is paid, anything else not. */
public final class PurchaseResult {
    public final int responseCode;
    public final String message;

    public PurchaseResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    @Override
    public final String toString() {
        return "PurchaseResult: " + this.message + " (response: " + this.responseCode + ")";
    }
}
