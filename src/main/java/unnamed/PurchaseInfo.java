/*
 * Immutable pair of product id and purchase token; toString renders it as, e.g., PurchaseInfo(sku:
 * a, token: b).
 */
package unnamed;

/** A purchase the store made: its product and purchase token. */
public final class PurchaseInfo {
    public final String sku;
    public final String token;

    public PurchaseInfo(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    @Override
    public final String toString() {
        return "PurchaseInfo(sku: " + this.sku + ", token: " + this.token + ")";
    }
}
