// Stand-in for GeckoView's org.mozilla.geckoview.AllowOrDeny (GeckoView is not served here).
package org.mozilla.geckoview;

public enum AllowOrDeny {
    ALLOW,
    DENY
}
