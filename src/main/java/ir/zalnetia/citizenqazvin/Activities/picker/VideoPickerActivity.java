/*
 * Runs a single pick. onCreate names a target file in FileHandler.getVideosPath() after the
 * current time plus the extension passed by VideoPicker. It then starts either a camera capture
 * that writes straight into that file through a FileProvider uri, or a gallery pick of any video
 * type. onActivityResult copies a picked video into the file if the file is still empty, returns
 * the file's absolute path, and finishes. outputFile survives recreation through
 * onSaveInstanceState, so the answer lands in the file that was named first.
 */
package ir.zalnetia.citizenqazvin.Activities.picker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import ir.zalnetia.citizenqazvin.Utils.FileHandler;

import java.io.File;
import java.util.ArrayList;

/**
 * Has no screen of its own: it opens the gallery or the camera app, brings the video into the
 * app's videos folder and returns its path to the Activity that started VideoPicker.
 */
public class VideoPickerActivity extends AppCompatActivity {
    private static final String TAG = "VideoPicker";
    /**
     * These extra keys are package-private so that VideoPicker.Builder.build can fill them.
     */
    static final String EXTRA_MODE = "mode";
    static final String EXTRA_EXTENSION = "extension";
    static final String EXTRA_DEBUG = "debug";
    /**
     * Only this screen's own request is handled; results with any other code are ignored.
     */
    private static final int PICK_REQUEST = 1;

    private File outputFile;
    private boolean debug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        debug = getIntent().getBooleanExtra(EXTRA_DEBUG, false);
        // Recreated while the gallery or camera is open: its answer is still on the way.
        if (savedInstanceState != null) {
            outputFile = new File(savedInstanceState.getString("outputFile"));
            return;
        }
        // The file name is the time in milliseconds plus the extension, for example
        // 1700000000000.mp4 for ".mp4".
        outputFile = new File(FileHandler.getVideosPath(), System.currentTimeMillis() + getIntent().getStringExtra(EXTRA_EXTENSION));

        Intent intent;
        if (getIntent().getSerializableExtra(EXTRA_MODE) == VideoPicker.Mode.CAMERA) {
            // getUriForFile needs a FileProvider declared under the authority packageName +
            // ".provider". The grant flags let the camera app write into this file.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", outputFile);
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
        }
        if (debug)
            Log.i(TAG, "onCreate: " + intent + " -> " + outputFile);
        // If no app can handle the intent, the screen finishes with no result set, so the caller
        // gets RESULT_CANCELED.
        try {
            startActivityForResult(intent, PICK_REQUEST);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // outputFile is set on both paths of onCreate before any save can happen.
        outState.putString("outputFile", outputFile.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_REQUEST)
            return;
        if (resultCode == RESULT_OK) {
            try {
                // A gallery pick, or a camera app that ignored EXTRA_OUTPUT, hands back a uri to copy.
                if (outputFile.length() == 0)
                    FileHandler.copy(this, data.getData(), outputFile);
                ArrayList<String> paths = new ArrayList<>();
                paths.add(outputFile.getAbsolutePath());
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(VideoPicker.EXTRA_VIDEO_PATH, paths));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On cancel the target is deleted. delete() just returns false if the file was never
            // created.
            outputFile.delete();
        }
        if (debug)
            Log.i(TAG, "onActivityResult: " + resultCode + " -> " + outputFile + " (" + outputFile.length() + " bytes)");
        finish();
    }
}
