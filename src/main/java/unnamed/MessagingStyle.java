/*
 * Collects a conversation's title and messages, then converts them into androidx's MessagingStyle
 * in one step.
 */
package unnamed;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/** The conversation style of a notification: its title and messages. */
public final class MessagingStyle {
    public final Person user;
    public CharSequence conversationTitle;
    /**
     * Each entry is {text, time as a Long, sender}, and toCompat casts by these positions, so the
     * order must stay the same.
     */
    private final ArrayList<Object[]> messages = new ArrayList<>();

    public MessagingStyle(Person user) {
        this.user = user;
    }

    public final void addMessage(CharSequence text, long time, Person sender) {
        this.messages.add(new Object[]{text, time, sender});
    }

    public final NotificationCompat.MessagingStyle toCompat() {
        // Each call builds a new compat style with the messages in the order they were added; user
        // must be non-null.
        NotificationCompat.MessagingStyle style = new NotificationCompat.MessagingStyle(this.user.toCompat()).setConversationTitle(this.conversationTitle);
        for (Object[] message : this.messages) {
            style.addMessage((CharSequence) message[0], (Long) message[1], ((Person) message[2]).toCompat());
        }
        return style;
    }
}
