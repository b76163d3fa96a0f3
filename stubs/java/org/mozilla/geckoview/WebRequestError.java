// Stand-in for GeckoView's org.mozilla.geckoview.WebRequestError (GeckoView is not served here).
// The constant values are GeckoView's; only those the stand-in reports are here.
package org.mozilla.geckoview;

public class WebRequestError extends Exception {
    public static final int ERROR_CATEGORY_UNKNOWN = 0x1;
    public static final int ERROR_CATEGORY_NETWORK = 0x3;
    public static final int ERROR_CATEGORY_URI = 0x5;

    public static final int ERROR_UNKNOWN = 0x11;
    public static final int ERROR_NET_INTERRUPT = 0x23;
    public static final int ERROR_NET_TIMEOUT = 0x33;
    public static final int ERROR_CONNECTION_REFUSED = 0x43;
    public static final int ERROR_UNKNOWN_HOST = 0x25;
    public static final int ERROR_MALFORMED_URI = 0x35;
    public static final int ERROR_UNKNOWN_PROTOCOL = 0x45;
    public static final int ERROR_FILE_NOT_FOUND = 0x55;

    public final int code;
    public final int category;

    public WebRequestError(int code, int category) {
        super(String.format("Request failed, error=0x%x, category=0x%x", code, category));
        this.code = code;
        this.category = category;
    }
}
