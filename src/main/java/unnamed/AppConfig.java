/*
 * Holds the app's configuration as read from info.xml. load picks where to read from and returns
 * the first parsed element. Every field is a string except one flag. A field stays null when the
 * element does not give it. Readers elsewhere pick out the fields they need.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The app's configuration, one {@code <info>} element of info.xml. AppLocalesStorage.parseList
 * fills it; each element is stored under the names its readers use.
 */
public final class AppConfig {
    /**
     * These fields are public and can be changed by any caller, so code that loads a config gets
     * its own copy and sees no one else's changes.
     */
    public String path, uuid, type, url, gcm, autorefreshsilent, user;
    public String appId, appName;
    public String lastSync, lastFullSync, forceSyncDays;
    public String mobileDownloadLimit, wifiDownloadLimit, syncInterval, wakeUpInterval;
    public String lazyLoad, maxSize, language, nfcCallback;
    public String urlScheme, serverProtocol, serverScheme, syncBase;
    public String urlHost, serverHost, syncHost;
    public String urlPath, serverPath, syncPath;
    public String urlFile, serverScript, syncEndpoint;
    public String serverUrl, chatPath;
    public String otpSeed, otpSecret;
    public String conversationSetting, replySetting, readSetting, action;
    public boolean hideNavigation;

    /**
     * Reads info.xml from the given folder, or the bundled app/info.xml when the folder has none.
     * Returns null when neither can be read.
     */
    public static AppConfig load(Context context, File dir) {
        try {
            File file = new File(dir, "info.xml");
            // A copy in the given folder takes priority. The bundled asset is read only when no
            // file exists there. A file that exists but cannot be read fails and does not fall
            // back.
            InputStream stream = file.exists() ? new FileInputStream(file) : context.getAssets().open("app/info.xml");
            try {
                // parseList is asked for elements named "info". A null or empty result gives null,
                // the same as a read error. When there are several elements, the first one is
                // used.
                ArrayList<AppConfig> list = AppLocalesStorage.parseList(stream, "info");
                return list == null || list.isEmpty() ? null : list.get(0);
            } finally {
                // The finally block closes the stream even when parsing throws. The exception then
                // reaches the catch below.
                stream.close();
            }
        } catch (Exception e) {
            // Any failure is logged and turned into null, so callers must handle a missing config.
            Log.w("AppConfig", "Could not read info.xml: " + e.getLocalizedMessage());
            return null;
        }
    }
}
