/*
 * Shows one image, whose address comes from the "image_uri" extra, in a zoomable BigImageView and
 * can save it to the gallery. The loader callback hides the progress bar once loading succeeds and
 * shows a notice if it fails. The download button saves at once when write permission is already
 * granted. Otherwise it asks for permission, and onRequestPermissionsResult performs the save once
 * permission is granted. Pending loads are cancelled in onDestroy.
 */
package ir.zalnetia.citizenqazvin.Activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.github.piasy.biv.view.ImageSaveCallback;

import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Views.NotifDialog;

import java.io.File;

public class ImageViewerActivity extends AppCompatActivity {
    private BigImageView bigImageView;
    private ProgressBar progressBar;
    /**
     * This request code links the permission request in the download button to the matching branch
     * in onRequestPermissionsResult.
     */
    public static final int WRITE_STORAGE_PERMISSION = 103;
    /**
     * Only success and failure act here: success hides the progress bar and failure shows an error
     * notice, while the other events are ignored.
     */
    ImageLoader.Callback myImageLoaderCallback = new ImageLoader.Callback() {
        @Override
        public void onCacheHit(int imageType, File image) {

        }

        @Override
        public void onCacheMiss(int imageType, File image) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(File image) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onFail(Exception error) {
            new NotifDialog(ImageViewerActivity.this)
                    .setType(NotifDialog.ERROR)
                    .setMessage("خطایی در دریافت تصویر رخ داده است !")
                    .show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops loads that are still running once the screen is gone.
        BigImageViewer.imageLoader().cancelAll();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_STORAGE_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission is checked again before saving, so the save goes ahead only when
                    // write access is really held.
                    if (ActivityCompat.checkSelfPermission(ImageViewerActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        return;
                    // Without "image_uri" nothing was loaded, so there is nothing to save.
                    bigImageView.saveImageIntoGallery();
                }
            }
        }
    }

    private void initViews() {
        progressBar = findViewById(R.id.progressBar);
        String imageUri = getIntent().getStringExtra("image_uri");
        bigImageView = findViewById(R.id.mBigImage);
        // When the extra is missing, no image is loaded and no load or save callbacks are
        // attached, but the back and download buttons are still wired.
        if (imageUri != null) {
            bigImageView.showImage(Uri.parse(imageUri));
            bigImageView.setImageLoaderCallback(myImageLoaderCallback);
            bigImageView.setImageSaveCallback(new ImageSaveCallback() {
                @Override
                public void onSuccess(String uri) {
                    new NotifDialog(ImageViewerActivity.this)
                            .setType(NotifDialog.SUCCESS)
                            .setMessage("تصویر با موفقیت ذخیره شد !")
                            .show();
                }

                @Override
                public void onFail(Throwable error) {
                    new NotifDialog(ImageViewerActivity.this)
                            .setType(NotifDialog.ERROR)
                            .setMessage("خطایی در ذخیره تصویر رخ داده است !")
                            .show();
                }
            });

        }
        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ImageView imgDl = findViewById(R.id.imgDl);
        imgDl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If permission is not held yet, the tap only asks for it and returns; the save is
                // then done in onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(ImageViewerActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    ActivityCompat.requestPermissions(ImageViewerActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            WRITE_STORAGE_PERMISSION);
                    return;
                }
                bigImageView.saveImageIntoGallery();
            }
        });
    }
}
