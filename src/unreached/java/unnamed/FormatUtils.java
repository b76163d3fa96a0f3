/*
 * Formats a template by replacing each %s in turn with the text of the next argument, after first
 * turning every argument into text so that null values and failing toString calls still produce
 * output. Arguments left over once the placeholders run out are appended in square brackets.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class FormatUtils {
    public static final Object sentinel = new Object();

    public static String formatPlaceholders(String template, Object... args) {
        int i = 0;
        while (i < args.length) {
            Object object = args[i];
            String text;
            if (object == null) {
                text = "null";
            } else {
                try {
                    text = object.toString();
                } catch (Exception e) {
                    // toString() failed: describe the object by class name and identity hash instead
                    String objectId = new StringBuilder(object.getClass().getName()).append('@')
                            .append(Integer.toHexString(System.identityHashCode(object))).toString();
                    Logger.getLogger("com.google.common.base.Strings")
                            .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                            "Exception during lenientFormat for ".concat(objectId), e);
                    text = StringBuilderUtils.of("<", objectId, " threw ").append(e.getClass().getName()).append(">").toString();
                }
            }
            // The caller's array is overwritten in place, so after the call args holds strings
            // instead of the original objects.
            args[i] = text;
            i++;
        }
        // The capacity is a guess of the template length plus 16 characters per argument; for
        // example, a 10-character template with 3 arguments reserves 58.
        int placeholderSize = template.length() + (args.length << 4);
        StringBuilder builder = new StringBuilder(placeholderSize);
        int currentEntry = 0;
        int i2 = 0;
        while (i2 < args.length) {
            // The search resumes after the previous placeholder, so substituted text is never
            // scanned for %s.
            int placeholderIndex = template.indexOf("%s", currentEntry);
            if (placeholderIndex != -1) {
                builder.append(template, currentEntry, placeholderIndex);
                builder.append(args[i2]);
                currentEntry = placeholderIndex + 2;
                i2++;
            } else {
                break;
            }
        }
        builder.append(template, currentEntry, template.length());
        // For example, "a %s" with x, y and z gives "a x [y, z]", while a surplus %s with no
        // argument stays literal.
        if (i2 < args.length) {
            builder.append(" [");
            builder.append(args[i2]);
            int i3 = i2 + 1;
            while (i3 < args.length) {
                builder.append(", ");
                builder.append(args[i3]);
                i3++;
            }
            builder.append(']');
        }
        return builder.toString();
    }
}
