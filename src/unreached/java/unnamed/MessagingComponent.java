/*
 * Extends MessagingBase with one accessor that supplies a TokenStore.
 */
package unnamed;

public interface MessagingComponent extends MessagingBase {
    TokenStore getTokenStore();
}
