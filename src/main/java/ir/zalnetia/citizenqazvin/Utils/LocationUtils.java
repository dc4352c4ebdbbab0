/*
 * Reads the device position and location settings without asking for a new fix: getCurrentLocation
 * picks the most accurate cached location across enabled providers, and checkLocationEnabled
 * reports whether both GPS and network providers are on.
 */
package ir.zalnetia.citizenqazvin.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class LocationUtils {


    @SuppressLint("MissingPermission")
    public static LatLng getCurrentLocation(Context mContext) {
        // Returns null unless both fine and coarse location permissions are granted; lacking
        // either one is enough.
        if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        } else {

            LocationManager mLocationManager = (LocationManager) mContext.

                    getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are queried, and each one gives its last known location,
            // which can be null or old.
            List<String> providers = mLocationManager.getProviders(true);
            Location bestLocation = null;
            for (String provider : providers) {
                Location l = mLocationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                // A smaller getAccuracy value means a tighter radius, so the lowest wins; for
                // example, fixes of 30 m and 12 m leave the 12 m one.
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            }

            if(bestLocation!=null)
                return new LatLng(bestLocation.getLatitude(),bestLocation.getLongitude());
            else
                return null;
        }



    }

    /**
     * Returns true only when the GPS and network providers are both enabled; an exception from
     * either check counts as disabled.
     */
    public static boolean checkLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        if (gps_enabled && network_enabled) {
            return true;
        }

        return false;
    }
}
