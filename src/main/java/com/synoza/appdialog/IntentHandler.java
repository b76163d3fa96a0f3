/*
 * Receives VIEW and NFC NDEF intents, stores what they carry, and always hands off to
 * SplashScreenActivity before finishing. For the "employee" host, the first path segment goes to
 * the application's pendingUrl, and every query parameter is saved as "cli_<name>" in the
 * "AppdialogApplication" preferences. An NFC tag's id is saved as "cli_nfc".
 */
package com.synoza.appdialog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import java.util.List;
import java.util.Set;


public class IntentHandler extends Activity {
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    SharedPreferences globalSettings = getSharedPreferences("AppdialogApplication", MODE_PRIVATE);
    AppdialogApplication application = (AppdialogApplication) getApplication();

    Intent i = getIntent();
    String action = i.getAction();

    // deep links and NFC tags to "$scheme://employee/..." pass their first path segment and query parameters on to the app
    if (Intent.ACTION_VIEW.equals(action) || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
      // The intent must carry a data Uri here, because getHost on a null Uri throws.
      Uri data = getIntent().getData();

      if ("employee".equals(data.getHost())) {
        List<String> params = data.getPathSegments();

        if (!params.isEmpty() && params.get(0) != null) { // the first path segment
          String handling = params.get(0);

          // An empty first segment leaves any earlier pendingUrl untouched.
          if (application != null && handling != null && !handling.equals("")) {
            application.pendingUrl = handling; // keep the first path segment for the app to handle
          }
        }
        
        Set<String> queryParametersList = data.getQueryParameterNames();
        for(String qParam : queryParametersList) {
          SharedPreferences.Editor localSettings = globalSettings.edit();
          String key = "cli_".concat(qParam);
          String value = data.getQueryParameter(qParam);
          localSettings.putString(key, value);
          localSettings.apply();
        }
      }
    }

    // An NDEF intent can pass through both blocks, storing both its Uri data and the tag id.
    if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
      Tag tag = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);

      if(tag != null) {
        SharedPreferences.Editor editor = globalSettings.edit();
        // the tag id as "0x" followed by its hex digits, or null if there is none
        byte[] id = tag.getId();
        StringBuilder hex = new StringBuilder("0x");
        String tagId;
        if (id != null && id.length > 0) {
          for (int index = 0; index < id.length; index++) {
            // Sign extension does not reach the result, because each nibble is masked: byte 0xA3
            // gives 'a' and '3', so the id {0x04, 0xA3} becomes "0x04a3".
            char[] digits = {Character.forDigit(id[index] >>> 4 & 0xf, 16), Character.forDigit(id[index] & 0xf, 16)};
            System.out.println(digits);
            hex.append(digits);
          }
          tagId = hex.toString();
        } else {
          tagId = null;
        }
        // putString with null removes the key, so a tag without an id clears any earlier
        // "cli_nfc".
        editor.putString("cli_nfc", tagId);
        editor.apply();
      }
    }

    // VIEW intents pass on only their action, not their data Uri.
    if (action != null && action.equals(Intent.ACTION_VIEW)) { // forward VIEW intents to the splash screen
      Intent intent = new Intent(IntentHandler.this, SplashScreenActivity.class);
      intent.setAction(action);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    } else { // otherwise start the splash screen as launcher
      Intent intent = new Intent(IntentHandler.this, SplashScreenActivity.class);
      intent.setDataAndType(getIntent().getData(), getIntent().getType());
      intent.setAction(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivityIfNeeded(intent, 0);
      finish();
    }
  }
}
