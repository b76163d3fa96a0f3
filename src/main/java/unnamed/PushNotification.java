/*
 * Reads title and body once, at construction, from the given StateHolder's gcm.n.title and
 * gcm.n.body keys.
 */
package unnamed;

/** The notification part of an FCM message. */
public final class PushNotification {
    public final String title;
    public final String body;

    public PushNotification(StateHolder params) {
        this.title = params.getStringValue("gcm.n.title");
        this.body = params.getStringValue("gcm.n.body");
    }
}
