/*
 * Opens a map app at a given point by firing a geo: view intent.
 */
package ir.zalnetia.citizenqazvin.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

public class NavigationApi {

    public static final String GOOGLE_NAVIGATION="google.navigation:q=%s,%s";
    public static final String SHOW_ON_MAP="geo:%s,%s?q=%s,%s(%s)";
    private static final String WAZE_NAVIGATION="waze://?ll=%s,%s&navigate=yes";

    public static void start(Context context,LatLng latLng)
    {
        // Fills SHOW_ON_MAP with the latitude and longitude twice, once as the center and once as
        // the query, with an empty label.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format(SHOW_ON_MAP,latLng.latitude,latLng.longitude,latLng.latitude,latLng.longitude,"")));

        Intent.createChooser(intent, "Open with ...");

        context.startActivity(intent);
    }
}
