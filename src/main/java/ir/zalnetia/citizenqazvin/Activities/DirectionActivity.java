package ir.zalnetia.citizenqazvin.Activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Declares no behaviour of its own beyond AppCompatActivity.
 */
public class DirectionActivity extends AppCompatActivity {
}
