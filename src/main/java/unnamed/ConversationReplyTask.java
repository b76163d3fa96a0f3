/*
 * Runs off the UI thread. The caller fills the four fields first. It reads info.xml again and
 * sends the reply through the shared conversation call.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import java.io.File;

/** Sends a reply typed into a conversation notification to the backend. */
public final class ConversationReplyTask implements Runnable {
    public MessageTarget callback;
    public Context context;
    public String conversationId;
    public String replyText;

    @Override
    public final void run() {
        AppConfig config = AppConfig.load(this.context, (File) new FileUtils(this.context).baseDir);
        Message message = new Message();
        // The action comes from the config's replySetting. A missing config or a failed call gives
        // 99, which is still delivered.
        message.what = BackgroundTask.conversationCall(config, config != null ? config.replySetting : null, this.conversationId, this.replyText);
        this.callback.sendMessage(message);
    }
}
