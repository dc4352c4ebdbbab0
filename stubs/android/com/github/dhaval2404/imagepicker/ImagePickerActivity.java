// Part of the stand-in for the ImagePicker library (not served here): a screen without a view that
// starts the system gallery (ACTION_GET_CONTENT image/*) or camera (ACTION_IMAGE_CAPTURE into
// cacheDir/images through the app's FileProvider "<package>.provider"), scales the picture down
// and re-encodes it as JPEG in cacheDir/images, and returns its file:// Uri as the result's data.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImagePickerActivity extends Activity {
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_MAX_KB = "maxKb";
    static final String EXTRA_MAX_WIDTH = "maxWidth";
    static final String EXTRA_MAX_HEIGHT = "maxHeight";
    private static final String STATE_CAMERA_FILE = "cameraFile";
    private static final int PICK = 1;

    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_CAMERA_FILE);
            cameraFile = path == null ? null : new File(path);
            return;
        }
        Intent pick;
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            cameraFile = newImageFile();
            pick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", cameraFile))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        startActivityForResult(pick, PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null)
            outState.putString(STATE_CAMERA_FILE, cameraFile.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri source = cameraFile != null ? Uri.fromFile(cameraFile) : data == null ? null : data.getData();
        File result = null;
        if (resultCode == RESULT_OK && source != null) {
            try {
                result = resize(source);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (cameraFile != null)
            cameraFile.delete();
        // A failed resize answers RESULT_CANCELED in this stub, unlike the ImagePicker library,
        // which reports errors with its own RESULT_ERROR code and an error message.
        if (result == null)
            setResult(RESULT_CANCELED);
        else
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(result)));
        finish();
    }

    private File newImageFile() {
        File dir = new File(getCacheDir(), "images");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.nanoTime() + ".jpg");
    }

    private File resize(Uri source) throws IOException {
        int maxWidth = getIntent().getIntExtra(EXTRA_MAX_WIDTH, 0);
        int maxHeight = getIntent().getIntExtra(EXTRA_MAX_HEIGHT, 0);
        int maxKb = getIntent().getIntExtra(EXTRA_MAX_KB, 0);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        // Decode at the largest power-of-two reduction that still covers the wanted size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (maxWidth > 0 && maxHeight > 0
                && options.outWidth / (options.inSampleSize * 2) >= maxWidth
                && options.outHeight / (options.inSampleSize * 2) >= maxHeight)
            options.inSampleSize *= 2;
        Bitmap bitmap = decode(source, options);
        if (bitmap == null)
            throw new IOException("not an image: " + source);

        float scale = maxWidth > 0 && maxHeight > 0
                ? Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight())) : 1f;
        if (scale < 1f)
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int quality = 90; ; quality -= 10) {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            if (maxKb <= 0 || bytes.size() <= maxKb * 1024 || quality <= 10)
                break;
        }
        File out = newImageFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
        return out;
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            if (in == null)
                throw new IOException("cannot open " + source);
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
