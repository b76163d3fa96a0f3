/*
 * On the settings dialog's save button, writes the typed app id into the <app> element of info.xml
 * in appDir. When the file is missing, it is first restored from the bundled app/info.xml. The
 * listener then reloads the application config and closes the dialog.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;

/** Saves the app id typed into the settings dialog to info.xml and reloads the configuration. */
public final class SaveSettingsListener implements View.OnClickListener {
    public final JsBridge bridge;
    public final EditText appIdView;
    public final File appDir;
    public final SettingsDialog dialog;

    public SaveSettingsListener(JsBridge bridge, EditText appIdView, File appDir, SettingsDialog dialog) {
        this.bridge = bridge;
        this.appIdView = appIdView;
        this.appDir = appDir;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        File file = new File(this.appDir, "info.xml");
        try {
            if (!file.exists()) {
                // Restoring first gives replaceFirst a file to work on, on first use or after the
                // file was removed.
                FileUtils.restore(this.bridge.activity, "app/info.xml", file);
            }
            // & is escaped before <, so the &lt; added here is not escaped again: "a<b&c" becomes
            // "a&lt;b&amp;c", whereas the other order would give "a&amp;lt;b&amp;c".
            String appId = this.appIdView.getText().toString().replace("&", "&amp;").replace("<", "&lt;");
            // Only the first <app> element whose content holds no '<' is replaced, and
            // quoteReplacement keeps any $ or \ in the id literal; with no such element, the file
            // is rewritten unchanged.
            String xml = FileUtils.readText(file.getPath()).replaceFirst("<app>[^<]*</app>", Matcher.quoteReplacement("<app>" + appId + "</app>"));
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(xml.getBytes(StandardCharsets.UTF_8));
            }
            // Called only once the write has finished and the stream is closed; a failure anywhere
            // above skips it.
            this.bridge.application.loadConfig();
        } catch (Exception e) {
            Log.w(this.bridge.tag, "Could not save the app id: " + e.getLocalizedMessage());
        }
        // The dialog closes whether or not saving worked; a failure shows only in the log.
        this.dialog.dismiss();
    }
}
