/*
 * Turns XML into app objects and keeps one app-wide language-tag string in a record file in the
 * context's private file storage. parseList and parseDetail each walk a pull parser event by
 * event, copying the text of recognised elements into fields of the object being filled and
 * passing over unknown elements. saveLocales writes the tags as an attribute of a single root
 * element and loadLocales reads that attribute back. Both run inside a block synchronized on
 * sAppLocaleStorageSync, so a read cannot interleave with a write. An empty tag string is not
 * kept: saving it deletes the file, and a load that finds nothing deletes the file too.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class AppLocalesStorage {
    /**
     * Name of the record file; saveLocales writes it with MODE_PRIVATE and loadLocales reads it
     * through the same context.
     */
    private static final String APP_LOCALE_RECORD_FILE = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";
    /**
     * The record is one root element whose attribute holds the whole tag string, e.g. <locales
     * application_locales="en-US"/>.
     */
    private static final String APPLICATION_LOCALES_RECORD_ATTR_TAG = "application_locales";
    private static final String APPLICATION_LOCALES_RECORD_ROOT_TAG = "locales";
    private static final String DEBUG_LOG_TAG = "AppLocalesStorageHelper";
    /**
     * Lock held by both saveLocales and loadLocales; it is public, so other code can hold it
     * around a sequence of calls as well.
     */
    public static final Object sAppLocaleStorageSync = new Object();

    /**
     * Parses every element named {@code tag} in the given stream into an {@link AppConfig}.
     */
    public static ArrayList<AppConfig> parseList(InputStream inputStream, String tag) throws IOException, XmlPullParserException {
        // Stays null until the parser reports START_DOCUMENT, which a freshly set input reports
        // first, so the END_TAG branch has a list to add to.
        ArrayList<AppConfig> list = null;
        // The record being filled; non-null only between a start tag named tag and its matching
        // end tag, so child elements outside a record are ignored.
        AppConfig o = null;

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    list = new ArrayList<AppConfig>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Each start tag named tag begins a new, empty record; its own name matches
                    // none of the field names below unless tag is one of them.
                    if (tag.equals(name)) {
                        o = new AppConfig();
                    }
                    if (o != null) {
                        // nextText reads the element's text and leaves the parser on that
                        // element's end tag, so the next loop step moves past it; e.g.
                        // <uuid>abc</uuid> sets uuid to "abc".
                        if ("path".equals(name)) {
                            o.path = parser.nextText();
                        } else if ("uuid".equals(name)) {
                            o.uuid = parser.nextText();
                        } else if ("date".equals(name)) {
                            o.lastSync = parser.nextText();
                        } else if ("type".equals(name)) {
                            o.type = parser.nextText();
                        } else if ("full".equals(name)) {
                            o.lastFullSync = parser.nextText();
                        } else if ("app".equals(name)) {
                            // One value fills both appId and appName.
                            o.appId = o.appName = parser.nextText();
                        } else if ("url".equals(name)) {
                            o.url = parser.nextText();
                        } else if ("gcm".equals(name)) {
                            o.gcm = parser.nextText();
                        } else if ("askumts".equals(name)) {
                            o.mobileDownloadLimit = parser.nextText();
                        } else if ("askwifi".equals(name)) {
                            o.wifiDownloadLimit = parser.nextText();
                        } else if ("autorefresh".equals(name)) {
                            o.syncInterval = parser.nextText();
                        } else if ("autorefreshsilent".equals(name)) {
                            o.autorefreshsilent = parser.nextText();
                        } else if ("wakeuprefresh".equals(name)) {
                            o.wakeUpInterval = parser.nextText();
                        } else if ("lazyload".equals(name)) {
                            o.lazyLoad = parser.nextText();
                        } else if ("serverprotocol".equals(name)) {
                            // The server* elements each copy the same text into several alias
                            // fields; for example serverprotocol sets urlScheme, serverProtocol,
                            // serverScheme and syncBase alike.
                            o.urlScheme = o.serverProtocol = o.serverScheme = o.syncBase = parser.nextText();
                        } else if ("servername".equals(name)) {
                            o.urlHost = o.serverHost = o.syncHost = parser.nextText();
                        } else if ("serverpath".equals(name)) {
                            o.urlPath = o.serverPath = o.syncPath = parser.nextText();
                        } else if ("serverfile".equals(name)) {
                            o.urlFile = o.serverScript = o.syncEndpoint = parser.nextText();
                        } else if ("socketserverurl".equals(name)) {
                            o.serverUrl = parser.nextText();
                        } else if ("socketserverpath".equals(name)) {
                            o.chatPath = parser.nextText();
                        } else if ("user".equals(name)) {
                            o.user = parser.nextText();
                        } else if ("offlineretention".equals(name)) {
                            o.forceSyncDays = parser.nextText();
                        } else if ("otpkey".equals(name)) {
                            // otpkey fills both otpSeed and otpSecret with the same text.
                            o.otpSeed = o.otpSecret = parser.nextText();
                        } else if ("hidesoftbuttons".equals(name)) {
                            String value = parser.nextText();
                            if (value != null) {
                                // Only the exact lowercase text "true" sets hideNavigation; any
                                // other value, such as "TRUE" or "1", leaves the field as it was.
                                if (value.equals("true")) {
                                    o.hideNavigation = true;
                                }
                            }
                        } else if ("maxuploadsize".equals(name)) {
                            o.maxSize = parser.nextText();
                        } else if ("lang".equals(name)) {
                            o.language = parser.nextText();
                        } else if ("nfcread".equals(name)) {
                            o.nfcCallback = parser.nextText();
                        } else if ("conversationCheckHandler".equals(name)) {
                            o.conversationSetting = parser.nextText();
                        } else if ("conversationReplyHandler".equals(name)) {
                            o.replySetting = parser.nextText();
                        } else if ("conversationReadHandler".equals(name)) {
                            // Element names are compared case-sensitively, so these mixed-case
                            // names must match exactly; this one fills both readSetting and
                            // action.
                            o.readSetting = o.action = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The record's closing tag adds the filled object and clears o, so children
                    // are ignored again until the next record starts.
                    if (tag.equals(parser.getName())) {
                        list.add(o);
                        o = null;
                    }
                    break;
                case XmlPullParser.TEXT:
                    break;
            }
            eventType = parser.next();
        }
        // An empty list comes back when the stream holds no element named tag.
        return list;
    }

    /**
     * Fills the given {@link AppSettings} from the response document in the given stream.
     */
    public static void parseDetail(AppSettings o, InputStream inputStream) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");

        // There is no record boundary here: every recognised element anywhere in the document
        // writes into o, so a later occurrence overwrites an earlier one.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                case XmlPullParser.END_TAG:
                case XmlPullParser.TEXT:
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // With a null o the whole stream is still read but nothing is stored.
                    if (o != null) {
                        if ("size".equals(name)) {
                            o.size = parser.nextText();
                        } else if ("path".equals(name)) {
                            // The path element fills url, while an element actually named url is
                            // read and discarded further down.
                            o.url = parser.nextText();
                        } else if ("uuid".equals(name)) {
                            // uuid, date, full, app and url are consumed with nextText and their
                            // values dropped.
                            parser.nextText();
                        } else if ("date".equals(name)) {
                            parser.nextText();
                        } else if ("sha1".equals(name)) {
                            o.sha1 = parser.nextText();
                        } else if ("type".equals(name)) {
                            // type fills both syncType and transferType; landingpage likewise
                            // fills both landingPage and startUrl.
                            o.syncType = o.transferType = parser.nextText();
                        } else if ("full".equals(name)) {
                            parser.nextText();
                        } else if ("app".equals(name)) {
                            parser.nextText();
                        } else if ("url".equals(name)) {
                            parser.nextText();
                        } else if ("expandsize".equals(name)) {
                            o.expandSize = parser.nextText();
                        } else if ("landingpage".equals(name)) {
                            o.landingPage = o.startUrl = parser.nextText();
                        } else if ("script".equals(name)) {
                            o.script = parser.nextText();
                        } else if ("force".equals(name)) {
                            o.forceUpdate = parser.nextText();
                        } else if ("error".equals(name)) {
                            o.errorTrace = parser.nextText();
                        } else if ("secret".equals(name)) {
                            o.secret = parser.nextText();
                        }
                    }
                    break;
            }
            eventType = parser.next();
        }
    }

    /**
     * Saves the app-wide locales, or deletes the record when they are empty.
     */
    public static void saveLocales(Context context, String languageTags) {
        synchronized (sAppLocaleStorageSync) {
            // An empty string means no app-wide locales, so the record is removed instead of
            // written; languageTags must not be null, since equals is called on it.
            if (!languageTags.equals("")) {
                FileOutputStream localesRecordFOS;
                try {
                    // MODE_PRIVATE replaces any earlier content, so each save leaves just the one
                    // new root element.
                    localesRecordFOS = context.openFileOutput(APP_LOCALE_RECORD_FILE,
                            Context.MODE_PRIVATE);
                } catch (FileNotFoundException e) {
                    // A file that cannot be opened is only logged; the save is skipped and the
                    // caller gets no error.
                    Log.w(DEBUG_LOG_TAG, "Storing App Locales : FileNotFoundException: "
                            + "Cannot open file " + APP_LOCALE_RECORD_FILE + " for writing ");
                    return;
                }
                XmlSerializer serializer = Xml.newSerializer();
                try {
                    serializer.setOutput(localesRecordFOS, null);
                    // Declares UTF-8 with standalone set to true before the single root element is
                    // written.
                    serializer.startDocument("UTF-8", true);
                    serializer.startTag(null, APPLICATION_LOCALES_RECORD_ROOT_TAG);
                    serializer.attribute(null, APPLICATION_LOCALES_RECORD_ATTR_TAG, languageTags);
                    serializer.endTag(null, APPLICATION_LOCALES_RECORD_ROOT_TAG);
                    // endDocument closes any open tags and flushes the output before the stream is
                    // closed in finally.
                    serializer.endDocument();
                } catch (Exception e) {
                    // Any serialization failure is logged, not thrown, so callers cannot tell from
                    // the return whether the save succeeded.
                    Log.w(DEBUG_LOG_TAG, "Storing App Locales : Failed to persist "
                            + "app-locales in storage ", e);
                } finally {
                    // Closing happens on both the success and the failure path; close errors are
                    // ignored.
                    if (localesRecordFOS != null) {
                        try {
                            localesRecordFOS.close();
                        } catch (IOException e) {
                            // Ignore exception.
                        }
                    }
                }
            } else {
                context.deleteFile(APP_LOCALE_RECORD_FILE);
            }
        }
    }

    /**
     * Reads the stored app-wide locales; deletes the record when nothing was found.
     */
    public static String loadLocales(Context context) {
        // Returned unchanged when the file does not exist, so a first run yields an empty string
        // without creating or deleting anything.
        String stored_app_locales = "";
        synchronized (sAppLocaleStorageSync) {
            FileInputStream localesRecordFIS;
            try {
                localesRecordFIS = context.openFileInput(APP_LOCALE_RECORD_FILE);
            } catch (FileNotFoundException e) {
                return stored_app_locales;
            }
            try {
                XmlPullParser xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(localesRecordFIS, "UTF-8");
                int outerDepth = xmlPullParser.getDepth();
                while (true) {
                    int type = xmlPullParser.next();
                    // The loop stops at end of document or at an end tag back at the starting
                    // depth.
                    if (type == XmlPullParser.END_DOCUMENT || (type == XmlPullParser.END_TAG && xmlPullParser.getDepth() <= outerDepth)) {
                        break;
                    }
                    // Only start tags carry a name worth checking here.
                    if (type != XmlPullParser.END_TAG && type != XmlPullParser.TEXT) {
                        String tagName = xmlPullParser.getName();
                        if (tagName.equals(APPLICATION_LOCALES_RECORD_ROOT_TAG)) {
                            // The first locales start tag wins and reading stops there, so
                            // anything after it in the file is never parsed.
                            stored_app_locales = xmlPullParser.getAttributeValue(null,
                                    APPLICATION_LOCALES_RECORD_ATTR_TAG);
                            break;
                        }
                    }
                }
            } catch (XmlPullParserException | IOException e) {
                // A malformed file is logged and treated as holding no locales, which leads to its
                // deletion below.
                Log.w(DEBUG_LOG_TAG, "Reading app Locales : Unable to parse through file :"
                        + APP_LOCALE_RECORD_FILE);
            } finally {
                if (localesRecordFIS != null) {
                    try {
                        localesRecordFIS.close();
                    } catch (IOException e) {
                        // Ignore exception.
                    }
                }
            }
            // Removes a record that yielded nothing, such as one that failed to parse or whose
            // attribute is empty, so the next load finds no file.
            if (stored_app_locales.isEmpty()) {
                context.deleteFile(APP_LOCALE_RECORD_FILE);
            }
        }
        return stored_app_locales;
    }
}
