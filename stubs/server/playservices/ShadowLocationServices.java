// Stand-in for the Google Play services location host, which does not exist under Robolectric: a
// Robolectric shadow of LocationServices (registered for every run in robolectric.properties) whose
// clients are backed by the device's android.location.LocationManager, so positions come from
// Robolectric's ShadowLocationManager. The settings check succeeds while a provider is enabled;
// updates are GPS fixes handed on as LocationResults on the given looper.
package playservices;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@Implements(LocationServices.class)
public class ShadowLocationServices {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Map<LocationCallback, LocationListener> listeners = new HashMap<>();
        return client(FusedLocationProviderClient.class, (method, args) -> {
            if (method.getName().equals("requestLocationUpdates") && args[1] instanceof LocationCallback) {
                LocationRequest request = (LocationRequest) args[0];
                LocationCallback callback = (LocationCallback) args[1];
                LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                // The request's priority is ignored and only the GPS provider is asked, whereas
                // the fused provider picks its sources by priority.
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getMinUpdateIntervalMillis(),
                        request.getMinUpdateDistanceMeters(), listener, (Looper) args[2]);
                // A callback asked for again replaces its earlier request, as the fused provider does.
                LocationListener earlier = listeners.put(callback, listener);
                if (earlier != null)
                    manager.removeUpdates(earlier);
                return Tasks.forResult(null);
            }
            if (method.getName().equals("removeLocationUpdates") && args[0] instanceof LocationCallback) {
                LocationListener listener = listeners.remove(args[0]);
                if (listener != null)
                    manager.removeUpdates(listener);
                return Tasks.forResult(null);
            }
            // Every other client call, such as getLastLocation or getCurrentLocation, throws here,
            // while the real client implements them.
            throw new UnsupportedOperationException(method.getName());
        });
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return client(SettingsClient.class, (method, args) -> {
            if (!method.getName().equals("checkLocationSettings"))
                throw new UnsupportedOperationException(method.getName());
            // The LocationSettingsRequest argument is ignored: any enabled GPS or network provider
            // passes, whereas the real check tests the settings that the request asks for.
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS, null)));
            // Location is off: the resolution opens the system's location settings.
            PendingIntent settings = PendingIntent.getActivity(activity, 0, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            return Tasks.forException(new ResolvableApiException(new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "location is off", settings)));
        });
    }

    private interface Calls {
        Object handle(Method method, Object[] args);
    }

    private static <T> T client(Class<T> type, Calls calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
                method.getName().equals("equals") ? proxy == args[0]
                        : method.getDeclaringClass() == Object.class ? method.invoke(calls, args) : calls.handle(method, args)));
    }
}
