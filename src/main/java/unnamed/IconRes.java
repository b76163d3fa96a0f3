// Mirrors com.synoza.appdialog.R.mipmap: only the names the app's code uses.
package unnamed;

/**
 * Abstract, so it is never instantiated; each field copies its id from the generated R class when
 * this class loads.
 */
public abstract class IconRes {

    public static int icon = com.synoza.appdialog.R.mipmap.icon;
    public static int ic_launcher_square = com.synoza.appdialog.R.mipmap.ic_launcher_square;

}
