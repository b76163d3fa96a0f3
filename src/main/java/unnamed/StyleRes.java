// Mirrors com.synoza.appdialog.R.style: only the names the app's code uses.
package unnamed;

/**
 * Static copy of the app's R.style id for the alert dialog style.
 */
public abstract class StyleRes {

    public static int myAlertDialogStyle = com.synoza.appdialog.R.style.myAlertDialogStyle;

}
