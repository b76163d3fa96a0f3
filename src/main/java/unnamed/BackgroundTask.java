/*
 * Runs off the UI thread in one of two modes, chosen by whether a helper was given.
 * conversationCall builds the signed server call shared with replies. Its numeric result travels
 * back to the caller as the what of a Message.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.synoza.appdialog.AppdialogApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Without arguments: asks the backend whether a pushed conversation is to be shown (message 1
 * show, 2 ignore, 99 failed). With arguments: posts the push token to the given URL.
 */
public final class BackgroundTask implements Runnable {
    /**
     * The no-argument mode needs target, context and conversationId set before run. The token mode
     * needs helper, url and params.
     */
    public MessageTarget target;
    public Context context;
    public String conversationId;
    public AppdialogApplication application;
    public ProcessingHelper helper;
    public String url;
    public HashMap<String, String> params;

    public BackgroundTask() {
    }

    public BackgroundTask(AppdialogApplication application, ProcessingHelper helper, String url, HashMap<String, String> params) {
        this.application = application;
        this.helper = helper;
        this.url = url;
        this.params = params;
    }

    @Override
    public final void run() {
        // A non-null helper means token mode. The server's reply is only logged, and the
        // conversation check below never runs.
        if (this.helper != null) {
            try {
                Log.d("FcmRegisterManager", "response from server: " + this.helper.sendHttpRequest(this.url, "POST", this.params));
            } catch (Exception e) {
                Log.w("FcmRegisterManager", "The call to store the token failed: " + e.getLocalizedMessage());
            }
            return;
        }
        // The config is read again on each run, so a changed info.xml is seen. A null config still
        // goes on to conversationCall, which then returns 99.
        AppConfig config = AppConfig.load(this.context, (File) new FileUtils(this.context).baseDir);
        Message message = new Message();
        // The action sent is the config's conversationSetting, with no reply text.
        message.what = conversationCall(config, config != null ? config.conversationSetting : null, this.conversationId, null);
        // The result is always sent, including 99, so the receiver always gets an answer.
        this.target.sendMessage(message);
    }

    /**
     * Sends a conversation action as a server call; the backend answers {@code <SUCCESS/>} (1) or
     * {@code <IGNORE/>} (2); anything else is 99.
     */
    public static int conversationCall(AppConfig config, String action, String conversationId, String reply) {
        // A null config throws a NullPointerException at config.appId. The catch turns that into
        // 99, the same as a network failure.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "servercall");
            params.put("app", config.appId);
            params.put("uuid", config.uuid);
            params.put("app_version", "9.5");
            params.put("os_version", OsInfo.osVersion);
            params.put("os_lang", Locale.getDefault().getLanguage());
            // A one-time code is only added when the config has an OTP secret.
            if (config.otpSecret != null) {
                params.put("otp", String.valueOf(new OtpGenerator().generate(config.otpSecret)));
            }
            // The conversation fields are packed into a JSON string sent as one "params" field. A
            // null reply leaves the "reply" key out.
            JSONObject inner = new JSONObject();
            inner.put("action", action);
            inner.put("conversation", conversationId);
            if (reply != null) {
                inner.put("reply", reply);
            }
            params.put("params", inner.toString());
            String response = new ProcessingHelper((byte) 0).sendHttpRequest(UnzipOrMarkReadTask.buildServerUrl(config), "POST", params);
            // Only an exact match counts. A reply with extra whitespace or different case gives
            // 99.
            return "<SUCCESS/>".equals(response) ? 1 : "<IGNORE/>".equals(response) ? 2 : 99;
        } catch (Exception e) {
            Log.w("Conversation", "Conversation call failed: " + e.getLocalizedMessage());
            return 99;
        }
    }
}
