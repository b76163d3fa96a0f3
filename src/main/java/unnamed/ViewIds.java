// Mirrors com.synoza.appdialog.R.id: only the names the app's code uses.
package unnamed;

public abstract class ViewIds {

    /**
     * Copies the splashscreen view id from the library's generated R class.
     */
    public static int splashscreen = com.synoza.appdialog.R.id.splashscreen;

}
