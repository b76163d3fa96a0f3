/*
 * Holds public static int identifiers named after screens, dialogs and views. The class is
 * abstract, so it cannot be instantiated directly. Its fields are not final, so they can be
 * reassigned at run time.
 */
package unnamed;

public abstract class ResourceIds {

    /**
     * Values rise in name order but skip some numbers, for example 2131427365 is followed by
     * 2131427367.
     */
    public static int activity_browser_view = 2131427356;
    public static int activity_browser_view_bottom = 2131427357;
    public static int activity_camera = 2131427358;
    public static int activity_image_view = 2131427359;
    public static int activity_main_view = 2131427360;
    public static int activity_qr = 2131427361;
    public static int activity_reset = 2131427362;
    public static int activity_restart_web_view = 2131427363;
    public static int activity_splash_screen = 2131427364;
    public static int activity_web_view = 2131427365;
    public static int demo_gcm_setting = 2131427367;
    public static int demo_setting_dialog = 2131427368;
    public static int dialog_toast = 2131427384;
    public static int download_noti = 2131427385;
    public static int menu_view = 2131427413;
    public static int softupdate_progress = 2131427464;
    public static int timepicker_caption = 2131427466;

}
