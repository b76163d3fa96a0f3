/*
 * Holds one version-check result and the state of its sync. Fields arrive as strings, and the size
 * is only turned into a number when asked for.
 */
package unnamed;

import com.synoza.appdialog.AppdialogApplication;

/**
 * The answer of a version check (AppLocalesStorage.parseDetail fills it) and the state of the sync
 * it belongs to: status 1 nothing to do, 2 update, 3 offline, 4 error, 5 socket error.
 */
public final class AppSettings {
    public final AppdialogApplication application;
    public final MessageTarget handler;
    public byte status;
    public String errorTrace;
    public String size, url, sha1, syncType, transferType, expandSize, landingPage, startUrl, script, forceUpdate, secret;

    public AppSettings(AppdialogApplication application) {
        this.application = application;
        // Each instance makes its own message target of kind 1 on the application.
        this.handler = new MessageTarget(application, (byte) 1);
    }

    public final String getData() {
        return this.url;
    }

    public final Long getDownloadSize() {
        try {
            // A null or non-numeric size makes parseLong throw. The catch turns that into null.
            // For example, "1024" gives 1024 and "abc" gives null.
            return Long.parseLong(this.size);
        } catch (Exception e) {
            return null;
        }
    }

    public final long fileSize() {
        Long size = getDownloadSize();
        // -1 means the size is unknown, so callers can tell it apart from a real size of 0.
        return size != null ? size : -1L;
    }
}
