/*
 * Applies the stored language choice: wrap() gives a context whose resources use that language,
 * getString() looks text up through it, and apply() records the language on the application and
 * recreates the web view activity so it shows in that language.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.synoza.appdialog.AppdialogApplication;

import java.util.Locale;

/** Applies the language stored in the preference "lang" (the device language when empty). */
public final class LocaleHelper {
    public static Context wrap(Context context) {
        // Read afresh on every call, so a changed preference takes effect at the next lookup.
        String lang = OsInfo.get(context).getString("lang", "");
        if (lang == null || lang.isEmpty()) {
            return context;
        }
        Locale locale = new Locale(lang);
        // This changes the default locale of the whole process, not just this context.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Updates the given context's own resources in place as well as returning a new context;
        // apply() depends on this side effect because it discards the return value.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }

    public static String getString(Context context, int id) {
        return wrap(context).getString(id);
    }

    /** Switches the running app to the stored language and shows the web view in it. */
    public static void apply(AppdialogApplication app) {
        String lang = OsInfo.get(app).getString("lang", "");
        // An empty value means the device language is followed: with nothing stored on a German
        // device, currentLanguage becomes "de".
        app.currentLanguage = lang.isEmpty() ? Locale.getDefault().getLanguage() : lang;
        wrap(app);
        if (app.webViewActivity != null) {
            // recreate runs on the activity's UI thread, whatever thread called apply.
            app.webViewActivity.runOnUiThread(app.webViewActivity::recreate);
        }
    }
}
