// Stand-in for the Neshan map SDK's MapView (not served here): the map renderer is not rebuilt.
// A plain View that keeps the camera target, the zoom and the markers the app sets; it draws no tiles.
package org.neshan.mapsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.neshan.common.model.LatLng;
import org.neshan.mapsdk.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final List<Marker> markers = new ArrayList<>();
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
}
