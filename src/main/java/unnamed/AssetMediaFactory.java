/*
 * Keeps a JSON array of scheduled notifications in shared preferences under
 * "scheduledNotifications", each with a "datetime" string in yyyyMMddHHmmss form. Pruning splits
 * off entries whose time has come and writes only future ones back. Scheduling reads the same
 * stored array and arms a single exact wake-up alarm for its earliest entry. The preference key
 * and the date format are the only state the two methods share.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.synoza.appdialog.AlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AssetMediaFactory {
    public final byte mode;
    public Context context;

    /**
     * Entries whose datetime is later than now are stored back; past and current ones are removed
     * and returned. A missing "datetime" key is rethrown unchecked.
     */
    public final JSONArray pruneScheduledNotifications() {
        Context context = this.context;
        SharedPreferences sharedPreferences = OsInfo.get(context);
        String stored = sharedPreferences.getString("scheduledNotifications", "[]");
        try {
            JSONArray notifications = new JSONArray(stored);
            JSONArray pending = new JSONArray();
            // Fixed-width, zero-padded digits make plain string comparison follow time order, so
            // nothing is parsed here; an entry equal to now counts as due.
            String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Calendar.getInstance().getTime());
            // Walking backwards means remove(i) only shifts entries already visited; as a side
            // effect, the saved future entries end up in reverse of their stored order.
            for (int i = notifications.length() - 1; i >= 0; i--) {
                String dateTime = notifications.getJSONObject(i).getString("datetime");
                if (dateTime.compareTo(now) > 0) {
                    pending.put(notifications.remove(i));
                }
            }
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("scheduledNotifications", pending.toString());
            edit.apply();
            return notifications;
        } catch (JSONException e) {
            ImplementationSwitch.throwUnchecked(e);
            return null;
        }
    }

    public final void scheduleNextAlarm() {
        String earliest;
        Context context = this.context;
        SharedPreferences sharedPreferences = OsInfo.get(context);
        String stored = sharedPreferences.getString("scheduledNotifications", "[]");
        try {
            JSONArray notifications = new JSONArray(stored);
            earliest = null;
            for (int i = notifications.length() - 1; i >= 0; i--) {
                JSONObject notification = notifications.getJSONObject(i);
                // Uses the same string ordering, so the smallest string is the earliest time; on
                // an empty array earliest stays null and no alarm is set or cancelled.
                if (earliest == null || notification.getString("datetime").compareTo(earliest) < 0) {
                    earliest = notification.getString("datetime");
                }
            }
        } catch (JSONException e) {
            ImplementationSwitch.throwUnchecked(e);
            return;
        }
        if (earliest != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT gives a matching PendingIntent on every
            // call, so AlarmManager replaces the earlier alarm instead of adding a second one.
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Reads the digits in the device's default time zone, so stored values are treated as
            // local wall-clock time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            try {
                Date date = simpleDateFormat.parse(earliest);
                // Exact and allowed while idle, so the alarm fires on time even in Doze;
                // RTC_WAKEUP wakes the device.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, date.getTime(), broadcast);
            } catch (ParseException e) {
                // A malformed datetime is only logged and leaves no alarm set.
                Log.v("Exception", e.getLocalizedMessage());
            }
        }
    }

    public AssetMediaFactory(Context context, byte mode) {
        this.mode = mode;
        this.context = context;
    }
}
