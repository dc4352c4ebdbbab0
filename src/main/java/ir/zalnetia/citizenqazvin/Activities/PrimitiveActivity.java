package ir.zalnetia.citizenqazvin.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ir.zalnetia.citizenqazvin.InnerCache.SpHandler;
import ir.zalnetia.citizenqazvin.R;

/**
 * First-run screen for a user who is neither logged in nor a guest: log in, register, or go on
 * as a guest. Choosing guest is remembered, so the splash goes straight to the home screen after.
 */
public class PrimitiveActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primitive);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.btnRegister).setOnClickListener(this);
        findViewById(R.id.btnGuest).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Login and register leave this screen in the back stack, so pressing back there returns
        // here.
        if (v.getId() == R.id.btnLogin)
            startActivity(new Intent(this, LoginActivity.class));
        if (v.getId() == R.id.btnRegister)
            startActivity(new Intent(this, RegisterActivity.class));
        if (v.getId() == R.id.btnGuest) {
            // The flag is stored before leaving, so the choice holds on the next launch even if
            // the home screen is closed at once.
            SpHandler.get(this).setGuest(true);
            startActivity(new Intent(this, StartPageActivity.class));
            finish();
        }
    }
}
