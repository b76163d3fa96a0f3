/*
 * Groups named integer resource identifiers for sign-in button text states and tint as static
 * fields; they are not final, so any code can reassign them at run time.
 */
package unnamed;

public abstract class GoogleSignInResourceIds
{
    /**
     * The eleven values are consecutive, rising by one in declaration order.
     */
    public static int common_google_signin_btn_text_dark = 2131034163;
    public static int common_google_signin_btn_text_dark_default = 2131034164;
    public static int common_google_signin_btn_text_dark_disabled = 2131034165;
    public static int common_google_signin_btn_text_dark_focused = 2131034166;
    public static int common_google_signin_btn_text_dark_pressed = 2131034167;
    public static int common_google_signin_btn_text_light = 2131034168;
    public static int common_google_signin_btn_text_light_default = 2131034169;
    public static int common_google_signin_btn_text_light_disabled = 2131034170;
    public static int common_google_signin_btn_text_light_focused = 2131034171;
    public static int common_google_signin_btn_text_light_pressed = 2131034172;
    public static int common_google_signin_btn_tint = 2131034173;
}
