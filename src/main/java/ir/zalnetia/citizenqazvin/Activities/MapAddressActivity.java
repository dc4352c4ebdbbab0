package ir.zalnetia.citizenqazvin.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ir.zalnetia.citizenqazvin.R;

import org.neshan.common.model.LatLng;
import org.neshan.mapsdk.MapView;

/**
 * Picks a point on the map for the user's address: the point under the centre pin when the
 * confirm button is tapped goes back as the String extras "newLat" and "newLong". The optional
 * extra "addressLatLng" (a Google LatLng) is where the map starts; otherwise it starts on Qazvin.
 */
public class MapAddressActivity extends AppCompatActivity {
    private MapView map;
    private LatLng qazvinLatLang = new LatLng(36.269363, 50.003201);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_address);
        map = findViewById(R.id.map);

        LatLng start = qazvinLatLang;
        // The caller passes a Google Maps LatLng; its fields are copied into the Neshan LatLng
        // that the map takes.
        com.google.android.gms.maps.model.LatLng address = getIntent().getParcelableExtra("addressLatLng");
        if (address != null)
            start = new LatLng(address.latitude, address.longitude);
        // A failure to place the camera is only logged. The screen still opens and the confirm
        // button still returns the map's centre.
        try {
            map.moveCamera(start, 0);
            map.setZoom(15f, 0.25f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LatLng center = map.getCameraTargetPosition();
                Intent data = new Intent();
                // Both coordinates go back as Strings, not doubles, so the caller has to parse
                // them.
                data.putExtra("newLat", String.valueOf(center.getLatitude()));
                data.putExtra("newLong", String.valueOf(center.getLongitude()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
