// Stand-in for the phone's SMS service, which Robolectric's device lacks: SmsManager asks it for the
// subscription to send on (divideMessage does) and fails with "Sms is not supported" without it. This
// answers Robolectric's default SMS subscription; sending is recorded by Robolectric's ShadowSmsManager.
package stub;

import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

@Implements(SmsManager.class)
public class ShadowSmsService extends ShadowSmsManager {
    @Implementation
    protected int getSubscriptionId() {
        // Always the default, even for a manager of another subscription, unlike Android.
        return SubscriptionManager.getDefaultSmsSubscriptionId();
    }
}
