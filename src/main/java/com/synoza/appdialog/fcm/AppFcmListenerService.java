/*
 * Handles incoming Firebase Cloud Messaging messages and token refreshes. onMessageReceived turns
 * the message into a plain string payload map and follows one of two paths. A conversation message
 * stores its title, body, sender, channel and store on this instance, then either starts a
 * BackgroundTask or calls showNotification, which reads those fields. Any other message runs
 * scripts, landing pages and in-app alerts on the main thread while the app is in the foreground,
 * and posts a plain notification when required. onNewToken sends a refreshed token to the
 * configured server.
 */
package com.synoza.appdialog.fcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import com.synoza.appdialog.AppdialogApplication;
import com.synoza.appdialog.ConversationReadReceiver;
import com.synoza.appdialog.ConversationReplyReceiver;
import com.synoza.appdialog.WebViewActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BackgroundTask;
import unnamed.ConversationAlertTask;
import unnamed.DataMap;
import unnamed.DrawableIds;
import unnamed.FileUtils;
import unnamed.IconRes;
import unnamed.MainHandler;
import unnamed.MessageTarget;
import unnamed.MessagingStyle;
import unnamed.NotificationAction;
import unnamed.NotificationBuilder;
import unnamed.NotificationHelper;
import unnamed.NotificationIds;
import unnamed.Person;
import unnamed.ProcessingHelper;
import unnamed.PushActionTask;
import unnamed.PushAlertTask;
import unnamed.PushMessage;
import unnamed.PushNotification;
import unnamed.ReplyInput;
import unnamed.StateHolder;
import unnamed.StringRes;

/**
 * Receives the FCM messages, shows them as notifications and shares new FCM tokens with the server.
 */
public class AppFcmListenerService extends FirebaseMessagingService {

	/**
	 * The class name.
	 */
	public final String logTag = this.getClass().getName();

	/**
	 * The task loading the conversation.
	 */
	public BackgroundTask pendingTask;

	/**
	 * The id of the conversation.
	 */
	public Integer conversationId;

	/**
	 * The conversation store.
	 */
	public AppConfig conversationStore;

	/**
	 * The alert type: alert, toast, notification.
	 */
	public String alertType;

	/**
	 * The title in the push notification.
	 */
	public String title;

	/**
	 * The channel id.
	 */
	public String channelId;

	/**
	 * The channel name.
	 */
	public String channelName;

	/**
	 * The channel description.
	 */
	public String channelDescription;

	/**
	 * The sender of the push notification and conversation message.
	 */
	public String sender;

	/**
	 * The message.
	 */
	public String message;

	/**
	 * The landing page url.
	 */
	public String landingPage;

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage The received message.
	 */
	@Override
	public final void onMessageReceived(RemoteMessage remoteMessage) {
		// The wrapper's bundle, data and notification parts are filled in below when the wrapper
		// leaves them empty.
		PushMessage pushMessage = new PushMessage(remoteMessage);
		Log.d(this.logTag, "Message received!");

		// get all data from the message
		Bundle bundle = pushMessage.bundle;
		String from = bundle.getString("from");

		// collect the data payload of the message
		if (pushMessage.data == null) {
			// Rebuilt from the raw bundle only when no data map exists: only String values are
			// kept, and transport keys (google.*, gcm.*, from, message_type, collapse_key) are
			// dropped, e.g. {from, google.sent_time, title="Hi"} becomes {title="Hi"}.
			DataMap dataMap = new DataMap(0);
			for (String key : bundle.keySet()) {
				Object value = bundle.get(key);
				if (value instanceof String) {
					String str_value = (String) value;
					if (!key.startsWith("google.") && !key.startsWith("gcm.") &&
					!key.equals("from") && !key.equals("message_type") &&
					!key.equals("collapse_key")) {
						dataMap.put(key, str_value);
					}
				}
			}
			pushMessage.data = dataMap;
		}
		// Copied into a HashMap so every lookup below returns null for a missing key.
		HashMap<String, String> payloadMap = new HashMap<String, String>(pushMessage.data);

		// create the notification part of the message, if the payload contains one
		if (pushMessage.notification == null) {
			// A notification part is built from the bundle only when its flag check passes;
			// otherwise notification stays null and title and message come from the data keys.
			if (StateHolder.hasNotificationEventFlag(bundle)) {
				pushMessage.notification = new PushNotification(new StateHolder(bundle));
			}
		}

		PushNotification notification = pushMessage.notification;
		String landingPage = payloadMap.get("landingPage");
		String landingPageFG = payloadMap.get("landingPageFG");
		String script = payloadMap.get("script");
		String scriptFG = payloadMap.get("scriptFG");
		String msgAlert = payloadMap.get("alert");
		String msgAlertFG = payloadMap.get("alertFG");
		String soundValue = payloadMap.get("sound");
		String messageStr = payloadMap.get("message");
		String titleStr = payloadMap.get("title");
		String suppressNotificationStr = payloadMap.get("suppressNotification");
		String conversation = payloadMap.get("conversation");
		String channelId = payloadMap.get("channelId");
		String channelName = payloadMap.get("channelName");
		String channelDesc = payloadMap.get("channelDesc");
		// Kept on the instance because showNotification reads the sender for the notification
		// title and the reply and read intents.
		this.sender = payloadMap.get("sender");

		// the application
		AppdialogApplication app = (AppdialogApplication) this.getApplication();
		// An empty string means "not suppressed"; only the exact value "true" suppresses a
		// foreground notification below.
		String suppressNotification = "";

		// if the notification belongs to a conversation, load the local configuration
		if (conversation != null) {
			FileUtils fileUtils = new FileUtils(this.getApplicationContext());
			File msgFile = (File) fileUtils.dataFile;
   			// conversationStore is read later by showNotification, so it must be loaded before any
   			// path that reaches it.
   			this.conversationStore = AppConfig.load(this.getApplicationContext(), msgFile);
			try {
				// get the conversationId
				this.conversationId = Integer.parseInt(conversation);

				if (app != null) {
					String evalFG = "";
					// scriptFG wins over script and only one of them runs; each post uses its own
					// byte mode.
					if (scriptFG != null && !scriptFG.equals("")) {
						evalFG = scriptFG;

						// explicitly define a handler for executing the script
						MainHandler.post(new PushActionTask(app, evalFG, (byte) 0));
					} else if (script != null && !script.equals("")) {
						evalFG = script;

						// explicitly define a handler for executing the script
						MainHandler.post(new PushActionTask(app, evalFG, (byte) 1));
					}
					// The foreground landing page is posted independently of the scripts.
					if (landingPageFG != null && !landingPageFG.equals("")) {
						MainHandler.post(new PushActionTask(app, landingPageFG, (byte) 2));
					}
					// With an empty title and message, nothing more is shown: conversation stays
					// non-null, so the generic path at the end is skipped too.
					if ((titleStr != null && !titleStr.equals("")) || (messageStr != null && !messageStr.equals(""))) {
						// alertFG takes precedence whenever it is present, even if alert is also
						// set.
						if (msgAlertFG != null) {
							this.alertType = msgAlertFG;
						} else {
							this.alertType = msgAlert;
						}
						// Values from the notification part override the data keys; a missing data
						// title or message becomes "".
						this.title = notification != null ? notification.title : titleStr == null ? "" : titleStr;
						this.message = notification != null ? notification.body : messageStr == null ? "" : messageStr;
						String collapseKey = bundle.getString("collapse_key");
						this.channelId = channelId;
						this.channelName = channelName;
						this.channelDescription = channelDesc;
						this.landingPage = landingPage;

						// show the conversation message to the user
						if (this.conversationStore.conversationSetting != null) {
							Context context = this.getApplicationContext();
							this.pendingTask = new BackgroundTask();
							this.pendingTask.target = new MessageTarget(this);
							this.pendingTask.context = context;
							this.pendingTask.conversationId = conversation;
							Thread thread = new Thread(this.pendingTask);
							thread.start();
						} else {
							this.showNotification();
						}
						// Skips the generic path, so a conversation message never also produces
						// the plain notification.
						return;
					}
				}
			} catch (Exception e) {
				// ignore and handle the whole notification as started in background
				conversation = null;
			}
		}
		// Also reached after the conversation block failed, because the catch set conversation to
		// null.
		if (conversation == null) {
			boolean isAppInForeground = this.isAppInForeground();

			// execute the scripts of the payload while the app is in the foreground
			String evalFG = "";
			// Scripts and landing pages run only while the app is in the foreground; in the
			// background they travel in the notification's intent extras instead.
			if (isAppInForeground && app != null) {
				if (scriptFG != null && !scriptFG.equals("")) {
					evalFG = scriptFG;

					// explicitly define a handler for executing the script
					MainHandler.post(new PushActionTask(app, evalFG, (byte) 3));
				} else if (script != null && !script.equals("")) {
					evalFG = script;

					// explicitly define a handler for executing the script
					MainHandler.post(new PushActionTask(app, evalFG, (byte) 4));
				}
				if (landingPageFG != null && !landingPageFG.equals("")) {
					MainHandler.post(new PushActionTask(app, landingPageFG, (byte) 5));
				}
				// Alert type: null or "alert" posts an alert, "toast" posts a toast,
				// "notification" clears suppression so a notification is still created, and any
				// other value shows nothing in the app.
				if (messageStr != null && !messageStr.equals("")) {
					// if a WebView is not started send nothing to client
					if (app.webViewActivity != null) {
		    			String alertType = msgAlertFG != null ? msgAlertFG : msgAlert;
						if (alertType != null && !alertType.equals("alert")) {
							if (alertType.equals("toast")) {
								MainHandler.post(new PushAlertTask(app, titleStr, messageStr, (byte) 1));
							} else if (alertType.equals("notification")) {
								// keep the notification
								suppressNotificationStr = "";
							}
						} else {
							MainHandler.post(new PushAlertTask(app, messageStr, titleStr, (byte) 0));
						}
						suppressNotification = suppressNotificationStr;
					}
				} else {
					suppressNotification = suppressNotificationStr;
				}
			} else {
				suppressNotification = suppressNotificationStr;
			}

			// if the app is in the background, create a notification;
			// in the foreground only for a notification payload which is not suppressed
			if (!this.isAppInForeground() ||
		    	(notification != null && (suppressNotification == null || !suppressNotification.equals("true")))) {
				String title = notification != null ? notification.title : titleStr;
				String message = notification != null ? notification.body : messageStr;
				String collapseKey = bundle.getString("collapse_key");
	
				Log.d(this.logTag, "From: " + from);
				Log.d(this.logTag, "Message: " + message);
				Log.d(this.logTag, "title: " + title);
				Log.d(this.logTag, "collapseKey: " + collapseKey);
				Log.d(this.logTag, "landingPage: " + landingPage);
				Log.d(this.logTag, "conversation: " + conversation);
	
				int notifId;
		
				// messages sent to a topic don't create a notification
				if (from == null || !from.startsWith("/topics/")) {
					// With a collapse key, every message reuses one fixed id, so each replaces the
					// previous notification; otherwise the shared counter gives a new id and
					// notifications stack.
					if (collapseKey != null) {
						// there is a collapse key in FCM
						notifId = 9001;
					} else {
						// no collapse key in FCM
						notifId = NotificationIds.counter.incrementAndGet();
					}
		
					Intent notificationIntent = new Intent(this, WebViewActivity.class);
		
					// add parameters
					Bundle extras = new Bundle();
					extras.putString("message", message);
					extras.putString("title", title);
					extras.putString("landingPage", landingPage);
					extras.putString("script", script);
					extras.putString("alert", msgAlert);
		
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// This is needed to make this intent different from its previous intents
					notificationIntent.setAction(Long.toString(System.currentTimeMillis()) );
					notificationIntent.putExtras(extras);
		
					// Masking keeps the low 28 bits of the time, giving a non-negative request
					// code that changes between messages.
					PendingIntent contentIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() & 0xfffffff), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
					// Defaults become 7 instead of 6 only when the payload's sound value is
					// exactly "default".
					int defaults = 6;
					if ((soundValue != null && soundValue.equals("default"))) {
						defaults = 7;
					}
		
			        AudioAttributes audioAttributes = new AudioAttributes.Builder()
		                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
		                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
		                    .build();
					Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		            // Created on every message; registering an existing channel id again only
		            // updates its name and description.
		            NotificationChannel notificationChannel = new NotificationChannel("pnChannelId", "pushNotifications", NotificationManager.IMPORTANCE_DEFAULT);
		        	notificationChannel.setDescription("Push Notifications");
		            notificationChannel.setSound(defaultSoundUri, audioAttributes);
		            NotificationManager notificationManager = getSystemService(NotificationManager.class);
		            notificationManager.createNotificationChannel(notificationChannel);

					// Looks up the mipmap "noti_icon" by name; 0 means it does not exist, so the
					// app icon is used.
					int iconId = app.getResources().getIdentifier("noti_icon", "mipmap", app.getPackageName());
					if (iconId <= 0) {
						iconId = IconRes.icon;
					}
				    NotificationBuilder nb = new NotificationBuilder(app, "pnChannelId");
				    nb.contentTitle = NotificationBuilder.limitCharSequenceLength(title);
				    nb.contentText = NotificationBuilder.limitCharSequenceLength(message);
				    nb.setDefaults(defaults);
				    nb.setFlag(Notification.FLAG_AUTO_CANCEL, true);
					nb.notification.icon = iconId;
					nb.setSound(null);
					nb.priority = Notification.PRIORITY_LOW;
				    nb.category = "status";
				    nb.visibility = Notification.VISIBILITY_PUBLIC;
				    nb.contentIntent = contentIntent;
					NotificationHelper nh = new NotificationHelper(app);
					Notification notif = nb.build();
					// An existing notification with the same id is replaced, which gives the
					// collapse-key behaviour above.
					nh.notify(notifId, notif);
				}
			}
		}
	}

	/**
	 * Called when there's a new token. Shares the token with the server.
	 */
	@Override
	public final void onNewToken(String token) {
		Log.d(this.logTag, "Refreshed FCM token");

		AppdialogApplication app = (AppdialogApplication) this.getApplication();
		if (app != null) {
			// The raw token is also stored on the application as pendingScript.
			app.pendingScript = token;

			ProcessingHelper phandler = new ProcessingHelper((byte) 0);
    		HashMap<String, String> paramsMap = new HashMap<>();
			paramsMap.put("token", token);
	        Log.d(this.logTag, "regId added");
	        paramsMap.put("app", "employee");
    		FileUtils fileUtils = new FileUtils(this);
    		AppConfig conf = AppConfig.load(this, (File) fileUtils.dataFile);
			String data = "";
	        String url = "https://sync.example/app/app.php";
	        if (conf != null && conf.serverProtocol != null && !conf.serverProtocol.equals("") && conf.serverHost != null && !conf.serverHost.equals("") && conf.serverPath != null && !conf.serverPath.equals("") && conf.serverScript != null && !conf.serverScript.equals("")) {
	            url = conf.serverProtocol + conf.serverHost + conf.serverPath + conf.serverScript;
		    }
			// The query string is appended in both cases, so every request hits the fcm share
			// action.
			url += "?action=fcm&method=share";
			// The uuid is sent only when a configuration loaded and contains one.
			if (conf != null) {
				if (conf.uuid != null) {
					paramsMap.put("uuid", conf.uuid);
				}
			}
		    try {
			    // Blocks until the server answers; on any failure the exception is logged and data
			    // stays "", which is what gets logged below.
			    data = phandler.sendHttpRequest(url, "POST", paramsMap);
			} catch (Exception jex) {
		        // code in case of error
		        Log.w(this.logTag, "The JSON call to store reg id failed");
		        jex.printStackTrace();
		    }
			String logMsg = "response from server: " + data; 
	        Log.d(this.logTag, logMsg);
		}
	}

	/**
	 * Checks if the app process runs in the foreground.
	 */
	public final boolean isAppInForeground() {
		ActivityManager activityManager = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String pkgName = this.getApplicationContext().getPackageName();
		// A null process list counts as background.
		List<ActivityManager.RunningAppProcessInfo> appProceses = activityManager.getRunningAppProcesses();
		if (appProceses == null) {
			Log.d(this.logTag, "app runs in background");
			return false;
		}
		// Returns true only for a process whose name equals the package name and whose importance
		// is exactly IMPORTANCE_FOREGROUND; any other importance counts as background.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProceses) {
			if (appProcess != null) {
				if (appProcess.processName != null && appProcess.processName.equals(pkgName)) {
					if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						Log.d(this.logTag, "app runs in foreground");
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Create a notification and send it to the notification bar.
	 */
	public final void showNotification() {
		// get the application context
		AppdialogApplication app = (AppdialogApplication) this.getApplication();
		// While a WebView activity exists, "alert" and "toast" are shown inside the app and no
		// notification is posted.
		if (app.webViewActivity != null && "alert".equals(this.alertType)) {
			MainHandler.post(new ConversationAlertTask(this, app, (byte) 1));
			return;
		}
		if (app.webViewActivity != null && "toast".equals(this.alertType)) {
			MainHandler.post(new ConversationAlertTask(this, app, (byte) 0));
			return;
		}

		Intent highPriorityIntent = new Intent(this, WebViewActivity.class);
		Bundle extras = new Bundle();
		extras.putString("landingPage", this.landingPage);

		highPriorityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// This is needed to make this intent different from its previous intents
		highPriorityIntent.setAction(Long.toString(System.currentTimeMillis()));
		highPriorityIntent.putExtras(extras);

		// Uses the same unique action and masked-time request code as the plain notification, for
		// the same reason.
		PendingIntent highPriorityPendingIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() & 0xfffffff), highPriorityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
	                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
	                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
	                    .build();
		Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// Payload channel values override the defaults one by one; the builder below uses the same
		// id, so the notification always lands in the channel created here.
		String chId = this.channelId != null ? this.channelId : "pnChannelId";
		String chn = this.channelName != null ? this.channelName : "pushNotifications";
		String chd = this.channelDescription != null ? this.channelDescription : "Push Notifications";
        NotificationChannel notificationChannel = new NotificationChannel(chId, chn, NotificationManager.IMPORTANCE_DEFAULT);
    	notificationChannel.setDescription(chd);
        notificationChannel.setSound(defaultSoundUri, audioAttributes);
	    NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
	    notificationManager.createNotificationChannel(notificationChannel);

		int resourceId = app.getResources().getIdentifier("noti_icon", "mipmap", app.getPackageName());
		int iconId = resourceId > 0 ? resourceId : IconRes.icon;
		PendingIntent readIntent = null;
		// conversationId is unboxed below, so it must have been set by onMessageReceived before
		// this runs.
		if (this.conversationStore.readSetting != null) {
			Intent conversationReadIntent = new Intent(this, ConversationReadReceiver.class);
			conversationReadIntent.setAction("read");
			conversationReadIntent.putExtra("conversation_id", this.conversationId);
			Context context = this.getApplicationContext();
			// the conversation id is the request code for the intent
			int requestCode = this.conversationId;
			Intent intent = new Intent(this.getApplicationContext(), ConversationReadReceiver.class);
			intent.putExtra("conversation_id", String.valueOf(requestCode));
			intent.putExtra("title", this.title);
			intent.putExtra("message", this.message);
			intent.putExtra("sender", this.sender);
			// The conversation id is the request code, so each conversation keeps its own read
			// PendingIntent; the reply intent uses the same code but a different receiver class,
			// so the two never merge.
			readIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
		}
		NotificationAction replyAction = null;
		if (this.conversationStore.replySetting != null) {
			String replyLabel = this.getResources().getString(StringRes.reply);
			HashSet<String> allowedDataTypes = new HashSet<>();
			Bundle replyExtras = new Bundle();
			ReplyInput remoteInput = new ReplyInput(replyLabel, replyExtras, allowedDataTypes);
			Context context = this.getApplicationContext();
			// the conversation id is the request code for the intent
			int requestCode = this.conversationId;
			Intent intent = new Intent(this.getApplicationContext(), ConversationReplyReceiver.class);
			intent.putExtra("conversation_id", String.valueOf(requestCode));
			intent.putExtra("title", this.title);
			intent.putExtra("message", this.message);
			intent.putExtra("sender", this.sender);
			// The reply PendingIntent is mutable so the system can add the typed reply text before
			// it is delivered.
			PendingIntent replyIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
			IconCompat replyIcon = null;
			// No icon is attached when the logo resource id is 0.
			if (DrawableIds.appdialog_logo != 0) {
			    replyIcon = IconCompat.createWithResource(this, DrawableIds.appdialog_logo);
			}
			Bundle actionExtras = new Bundle();
			String replyTitle = this.getString(StringRes.reply);
			replyAction = new NotificationAction(replyIcon, NotificationBuilder.limitCharSequenceLength(replyTitle), replyIntent, actionExtras,
			    new ReplyInput[] {remoteInput});
		}
 
		// the sender of the conversation message
		Person messageSender = new Person();
		messageSender.name = this.sender;
		MessagingStyle messageStyle = new MessagingStyle(messageSender);
		// An empty sender falls back to the title, and an empty message falls back to the title,
		// so the style always gets some text.
		String senderName = this.sender != null && !this.sender.equals("") ? this.sender : this.title;
		messageStyle.conversationTitle = senderName;
		String messageText = this.message != null && !this.message.equals("") ? this.message : this.title;
		messageStyle.addMessage(messageText, System.currentTimeMillis(), messageSender);

		Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); 
		NotificationBuilder nb = new NotificationBuilder(app, this.channelId != null ? this.channelId : "pnChannelId");
		nb.contentTitle = NotificationBuilder.limitCharSequenceLength(this.sender != null && !this.sender.equals("") ? this.sender : this.title);
		nb.contentText = NotificationBuilder.limitCharSequenceLength(this.message);
		nb.setDefaults(7);
		nb.setFlag(Notification.FLAG_AUTO_CANCEL, true);
		nb.notification.icon = iconId;
		nb.setSound(notificationSound);
		nb.priority = Notification.PRIORITY_DEFAULT;
		nb.category = "msg";
		nb.visibility = Notification.VISIBILITY_PUBLIC;
		// Alert-once makes later updates to the same notification id silent after the first alert.
		nb.alertOnce = true;
		nb.setStyle(messageStyle);
		if (this.conversationStore.readSetting != null) {
			nb.addAction(
				DrawableIds.appdialog_logo,
				readIntent,
				this.getString(StringRes.read)
			);
		}
		// The reply action is added only if it was actually built above under the same setting.
		if (this.conversationStore.replySetting != null && replyAction != null) {
			nb.actions.add(replyAction);
		}

		nb.contentIntent = highPriorityPendingIntent;

		// Send the notification data to the Notification Manager.
		NotificationHelper nh = new NotificationHelper(app);
		Notification notif = nb.build();
		// Integer.hashCode returns the value itself, so conversation 42 always gets id 42 and each
		// new message replaces that conversation's previous notification.
		nh.notify(this.conversationId.hashCode(), notif);
	}
}
