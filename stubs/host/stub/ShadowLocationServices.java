// Stand-in for Google Play services' fused location provider, which has no device here. Under Robolectric,
// LocationServices.getFusedLocationProviderClient(activity) hands out a plain client whose getLastLocation()
// answers the device's last known position from its LocationManager (GPS, else network), which a test sets
// with ShadowLocationManager.simulateLocation. The app calls nothing else of the client; every other call throws.
package stub;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocationServices.class)
public class ShadowLocationServices {
    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        LocationManager manager = activity.getSystemService(LocationManager.class);
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    // Every call but getLastLocation() throws here, hashCode, equals and toString
                    // too, all of which a real client answers; its Task is always already
                    // complete.
                    if (!method.getName().equals("getLastLocation") || args != null) {
                        throw new UnsupportedOperationException(method.getName());
                    }
                    Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    return Tasks.forResult(gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
                });
    }
}
