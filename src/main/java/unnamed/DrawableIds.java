// Mirrors com.synoza.appdialog.R.drawable: only the names the app's code uses.
package unnamed;

/**
 * The ids are copied once into mutable statics when the class loads. Nothing in this class assigns
 * them again.
 */
public abstract class DrawableIds {

    public static int animround_log = com.synoza.appdialog.R.drawable.animround_log;
    public static int appdialog_logo = com.synoza.appdialog.R.drawable.appdialog_logo;

}
