// Mirrors com.synoza.appdialog.R.string: only the names the app's code uses.
package unnamed;

/**
 * Static copies of the app's R.string ids under the same names, used for example as
 * StringRes.gcm_message in the push alert; the class is abstract and defines only these fields.
 */
public abstract class StringRes {

    /**
     * Each field is set once when the class initializes, from the generated R.string id. The
     * fields are not final, so a write to one changes the id every later reader gets.
     */
    public static int OK_btn = com.synoza.appdialog.R.string.OK_btn;
    public static int back_exit = com.synoza.appdialog.R.string.back_exit;
    public static int cancel_btn = com.synoza.appdialog.R.string.cancel_btn;
    public static int connect_server = com.synoza.appdialog.R.string.connect_server;
    public static int download_in_background = com.synoza.appdialog.R.string.download_in_background;
    public static int download_toast_bt_n = com.synoza.appdialog.R.string.download_toast_bt_n;
    public static int download_toast_info = com.synoza.appdialog.R.string.download_toast_info;
    public static int downlod_not_complete = com.synoza.appdialog.R.string.downlod_not_complete;
    public static int fcm_not_available = com.synoza.appdialog.R.string.fcm_not_available;
    public static int file_not_found = com.synoza.appdialog.R.string.file_not_found;
    public static int file_open_error = com.synoza.appdialog.R.string.file_open_error;
    public static int filechooser_error = com.synoza.appdialog.R.string.filechooser_error;
    public static int filechooser_size_error_big = com.synoza.appdialog.R.string.filechooser_size_error_big;
    public static int filechooser_size_error_hint = com.synoza.appdialog.R.string.filechooser_size_error_hint;
    public static int filechooser_size_error_zero = com.synoza.appdialog.R.string.filechooser_size_error_zero;
    /**
     * Fallback alert body for a push message that has no second text.
     */
    public static int gcm_message = com.synoza.appdialog.R.string.gcm_message;
    public static int gcm_message_active = com.synoza.appdialog.R.string.gcm_message_active;
    public static int gcm_message_deactive = com.synoza.appdialog.R.string.gcm_message_deactive;
    public static int install_finish = com.synoza.appdialog.R.string.install_finish;
    public static int js_title_error = com.synoza.appdialog.R.string.js_title_error;
    public static int js_title_message = com.synoza.appdialog.R.string.js_title_message;
    public static int js_title_success = com.synoza.appdialog.R.string.js_title_success;
    public static int js_title_warn = com.synoza.appdialog.R.string.js_title_warn;
    public static int later_btn = com.synoza.appdialog.R.string.later_btn;
    public static int location_permission_rationale = com.synoza.appdialog.R.string.location_permission_rationale;
    public static int me = com.synoza.appdialog.R.string.me;
    public static int minor_error = com.synoza.appdialog.R.string.minor_error;
    public static int missed_notification = com.synoza.appdialog.R.string.missed_notification;
    public static int need_filechooser_permissions = com.synoza.appdialog.R.string.need_filechooser_permissions;
    public static int no_app_for_file = com.synoza.appdialog.R.string.no_app_for_file;
    public static int no_internet = com.synoza.appdialog.R.string.no_internet;
    public static int no_permission = com.synoza.appdialog.R.string.no_permission;
    public static int noneed_update = com.synoza.appdialog.R.string.noneed_update;
    public static int not_enough_space_on_device = com.synoza.appdialog.R.string.not_enough_space_on_device;
    public static int one_moment = com.synoza.appdialog.R.string.one_moment;
    public static int page_not_found = com.synoza.appdialog.R.string.page_not_found;
    public static int proceed_btn = com.synoza.appdialog.R.string.proceed_btn;
    public static int qr_mismatch = com.synoza.appdialog.R.string.qr_mismatch;
    public static int read = com.synoza.appdialog.R.string.read;
    public static int recording_permission_rationale = com.synoza.appdialog.R.string.recording_permission_rationale;
    public static int reply = com.synoza.appdialog.R.string.reply;
    public static int reset = com.synoza.appdialog.R.string.reset;
    public static int reset_menuitem = com.synoza.appdialog.R.string.reset_menuitem;
    public static int send_not_possible = com.synoza.appdialog.R.string.send_not_possible;
    public static int share_using = com.synoza.appdialog.R.string.share_using;
    public static int sms_failure = com.synoza.appdialog.R.string.sms_failure;
    public static int sms_success = com.synoza.appdialog.R.string.sms_success;
    public static int socket_error = com.synoza.appdialog.R.string.socket_error;
    public static int sync_file = com.synoza.appdialog.R.string.sync_file;
    public static int sync_file_progress = com.synoza.appdialog.R.string.sync_file_progress;
    public static int sync_file_success = com.synoza.appdialog.R.string.sync_file_success;
    public static int sync_in_background = com.synoza.appdialog.R.string.sync_in_background;
    public static int sync_in_progress = com.synoza.appdialog.R.string.sync_in_progress;
    public static int task_cancel = com.synoza.appdialog.R.string.task_cancel;
    public static int title_info = com.synoza.appdialog.R.string.title_info;
    public static int update_title = com.synoza.appdialog.R.string.update_title;
    public static int update_warning = com.synoza.appdialog.R.string.update_warning;
    public static int versioncheck_dialog_info = com.synoza.appdialog.R.string.versioncheck_dialog_info;
    public static int versioncheck_dialog_title = com.synoza.appdialog.R.string.versioncheck_dialog_title;
    public static int versioncheck_error = com.synoza.appdialog.R.string.versioncheck_error;
    public static int warning_title = com.synoza.appdialog.R.string.warning_title;
    public static int yes_btn = com.synoza.appdialog.R.string.yes_btn;

}
