// Mirrors com.synoza.appdialog.R.id: only the names the app's code uses.
package unnamed;

/**
 * Abstract and holding only static fields, so it is never instantiated; it serves as a flat table
 * of resource ids that other classes read by name.
 */
public abstract class IdRes {

    /**
     * Each field is copied from the generated R.id when this class is first loaded. The fields are
     * not final, so they are not compile-time constants: callers read the value that R holds at
     * run time, not a number fixed into their own code.
     */
    public static int action_exit = com.synoza.appdialog.R.id.action_exit;
    public static int action_reset = com.synoza.appdialog.R.id.action_reset;
    public static int action_share = com.synoza.appdialog.R.id.action_share;
    public static int action_update = com.synoza.appdialog.R.id.action_update;
    public static int activity_main = com.synoza.appdialog.R.id.activity_main;
    public static int app_name = com.synoza.appdialog.R.id.app_name;
    public static int demo_setting_appid = com.synoza.appdialog.R.id.demo_setting_appid;
    public static int democancelButton = com.synoza.appdialog.R.id.democancelButton;
    public static int demosaveButton = com.synoza.appdialog.R.id.demosaveButton;
    public static int gcm_msg_on = com.synoza.appdialog.R.id.gcm_msg_on;
    public static int imageProgressBar = com.synoza.appdialog.R.id.imageProgressBar;
    public static int imageView = com.synoza.appdialog.R.id.imageView;
    public static int image_capture_button = com.synoza.appdialog.R.id.image_capture_button;
    public static int loadingSpinner = com.synoza.appdialog.R.id.loadingSpinner;
    public static int negativeButton = com.synoza.appdialog.R.id.negativeButton;
    public static int positiveButton = com.synoza.appdialog.R.id.positiveButton;
    public static int previewView = com.synoza.appdialog.R.id.previewView;
    public static int separator = com.synoza.appdialog.R.id.separator;
    public static int setting_title = com.synoza.appdialog.R.id.setting_title;
    public static int splash_logo = com.synoza.appdialog.R.id.splash_logo;
    public static int splash_logo_container = com.synoza.appdialog.R.id.splash_logo_container;
    public static int splashscreenBackground = com.synoza.appdialog.R.id.splashscreenBackground;
    public static int toast_title = com.synoza.appdialog.R.id.toast_title;

}
