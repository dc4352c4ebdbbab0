// Stand-in for the ImagePicker library (not served here): the builder chain the app calls. start()
// opens ImagePickerActivity, which runs the system gallery or camera and answers the caller's
// request code with RESULT_OK and getData() = a file:// Uri of the resulting JPEG.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Without cameraOnly() this stub goes straight to the gallery, unlike the library, which
         * first lets the user choose between camera and gallery.
         */
        private boolean camera;
        private int maxSizeKb;
        private int maxWidth;
        private int maxHeight;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder cameraOnly() {
            camera = true;
            return this;
        }

        public Builder galleryOnly() {
            camera = false;
            return this;
        }

        /** The result is re-encoded until it holds at most maxSizeKb kilobytes. */
        public Builder compress(int maxSizeKb) {
            this.maxSizeKb = maxSizeKb;
            return this;
        }

        /** The result is scaled down to fit maxWidth x maxHeight. */
        public Builder maxResultSize(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            return this;
        }

        /** The cropping screen is not rebuilt: the whole image is kept. */
        public Builder crop() {
            return this;
        }

        public void start(int requestCode) {
            activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class)
                    .putExtra(ImagePickerActivity.EXTRA_CAMERA, camera)
                    .putExtra(ImagePickerActivity.EXTRA_MAX_KB, maxSizeKb)
                    .putExtra(ImagePickerActivity.EXTRA_MAX_WIDTH, maxWidth)
                    .putExtra(ImagePickerActivity.EXTRA_MAX_HEIGHT, maxHeight), requestCode);
        }
    }
}
