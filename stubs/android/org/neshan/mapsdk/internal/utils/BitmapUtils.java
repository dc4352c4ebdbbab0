// Stand-in for the Neshan map SDK's BitmapUtils (not served here): wraps an Android bitmap for a marker style.
package org.neshan.mapsdk.internal.utils;

import com.carto.graphics.Bitmap;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap createBitmapFromAndroidBitmap(android.graphics.Bitmap bitmap) {
        return new Bitmap(bitmap);
    }
}
