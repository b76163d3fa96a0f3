/*
 * Describes a notification reply field and converts it to an androidx.core RemoteInput under KEY,
 * adding the label, the extras and each allowed data type.
 */
package unnamed;

import android.os.Bundle;

import androidx.core.app.RemoteInput;

import java.util.Set;

/** The reply field of a conversation notification; the text arrives under "key_text_reply". */
public final class ReplyInput {
    public static final String KEY = "key_text_reply";
    public final CharSequence label;
    public final Bundle extras;
    public final Set<String> allowedDataTypes;

    public ReplyInput(CharSequence label, Bundle extras, Set<String> allowedDataTypes) {
        this.label = label;
        this.extras = extras;
        this.allowedDataTypes = allowedDataTypes;
    }

    public final RemoteInput toCompat() {
        // The result key is KEY, so the reply text is read back under that same key from the reply
        // intent's results.
        RemoteInput.Builder builder = new RemoteInput.Builder(KEY).setLabel(this.label).addExtras(this.extras);
        // Each listed MIME type is enabled; an empty set leaves the input text only.
        for (String type : this.allowedDataTypes) {
            builder.setAllowDataType(type, true);
        }
        return builder.build();
    }
}
