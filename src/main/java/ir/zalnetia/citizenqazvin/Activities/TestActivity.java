/*
 * Shows an autocomplete text field that suggests nine fixed language names, each drawn with the
 * platform's single-choice dialog row layout.
 */
package ir.zalnetia.citizenqazvin.Activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AppCompatActivity;

import ir.zalnetia.citizenqazvin.R;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        AutoCompleteTextView acTxtSearch = findViewById(R.id.acTxtSearch);
        String[] languages = new String[]{"C", "C++", "Java", "C#", "PHP", "JavaScript", "jQuery", "AJAX", "JSON"};

        // The ArrayAdapter filters this array against the typed text to build the suggestions.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice, languages);
        // Suggestions appear from the first character typed, so "C" and "C#" can be chosen too.
        acTxtSearch.setThreshold(1);
        acTxtSearch.setAdapter(adapter);

    }
}
