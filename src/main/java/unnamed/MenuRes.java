// Mirrors com.synoza.appdialog.R.menu: only the names the app's code uses.
package unnamed;

/**
 * Never instantiated; menu_main is copied from R.menu when this class loads.
 */
public abstract class MenuRes {

    public static int menu_main = com.synoza.appdialog.R.menu.menu_main;

}
