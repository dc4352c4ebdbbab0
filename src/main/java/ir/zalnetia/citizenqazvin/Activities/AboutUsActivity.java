/*
 * Shows the about page: it inflates activity_about_us, writes the version label with its digits
 * turned into Persian by NumberHelper.toPersian, and closes when the back icon is tapped.
 */
package ir.zalnetia.citizenqazvin.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Utils.NumberHelper;

/**
 * About page: the app's name and version.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // The same version text as the home screen's drawer.
        ((TextView) findViewById(R.id.txtAppVersion)).setText(NumberHelper.toPersian(String.format("نسخه: %s", "1.0.3")));
        // The back icon calls onBackPressed, so it leaves this screen the same way the system back
        // key does.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
