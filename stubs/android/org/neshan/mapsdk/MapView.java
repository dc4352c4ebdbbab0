// Stand-in for the Neshan map SDK's MapView (not served here): the map renderer is not rebuilt.
// A plain View that keeps the camera target, the zoom and the markers the app sets; it draws no tiles.
// A tap hands the marker nearest to it (within TAP_DP, on a Web Mercator map centred on the camera target)
// to the click listener the app registers.
package org.neshan.mapsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.neshan.common.model.LatLng;
import org.neshan.mapsdk.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    /** Called with the marker the user tapped. */
    public interface OnMarkerClickListener {
        void OnMarkerClicked(Marker marker);
    }

    private static final float TAP_DP = 24;
    private final List<Marker> markers = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float zoom;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** durationSeconds is the animation time of the real map; the camera moves at once here. */
    public void moveCamera(LatLng target, float durationSeconds) {
        cameraTarget = target;
    }

    /**
     * The duration is ignored and the zoom changes at once, while the real map animates it.
     */
    public void setZoom(float zoom, float durationSeconds) {
        this.zoom = zoom;
    }

    public float getZoom() {
        return zoom;
    }

    public LatLng getCameraTargetPosition() {
        return cameraTarget;
    }

    public void addMarker(Marker marker) {
        markers.add(marker);
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public void clearMarkers() {
        markers.clear();
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && markerClickListener != null) {
            float density = getResources().getDisplayMetrics().density;
            double[] centre = pixels(cameraTarget, density);
            Marker nearest = null;
            double best = TAP_DP * density;
            for (Marker marker : markers) {
                double[] at = pixels(marker.getLatLng(), density);
                double distance = Math.hypot(at[0] - centre[0] + getWidth() / 2.0 - event.getX(), at[1] - centre[1] + getHeight() / 2.0 - event.getY());
                if (distance <= best) {
                    best = distance;
                    nearest = marker;
                }
            }
            if (nearest != null) {
                markerClickListener.OnMarkerClicked(nearest);
            }
        }
        return true;
    }

    /** The point's position in pixels on the whole world map at the current zoom (256 dp tiles). */
    private double[] pixels(LatLng point, float density) {
        double size = 256 * density * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(point.getLatitude()));
        return new double[]{(point.getLongitude() + 180) / 360 * size, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }
}
