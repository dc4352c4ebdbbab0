package ir.zalnetia.citizenqazvin.Activities.picker;

import android.app.Activity;
import android.content.Intent;

/**
 * Picks a video from the gallery or records one with the camera. build() opens
 * VideoPickerActivity for result: the caller's onActivityResult gets REQUEST_CODE and, on
 * RESULT_OK, the video's absolute path as the first entry of the String list EXTRA_VIDEO_PATH.
 */
public class VideoPicker {
    /**
     * Callers match this in onActivityResult. It must differ from every other request code the
     * calling Activity uses.
     */
    public static final int REQUEST_CODE = 53213;
    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";

    public enum Mode {
        CAMERA, GALLERY
    }

    /**
     * DEFAULT is the app's videos folder (FileHandler.getVideosPath()), the only one there is.
     */
    public enum Directory {
        DEFAULT
    }

    public enum Extension {
        MP4(".mp4");

        final String value;

        Extension(String value) {
            this.value = value;
        }
    }

    public static class Builder {
        private final Activity activity;
        private Mode mode = Mode.GALLERY;
        private Extension extension = Extension.MP4;
        private boolean debug;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder mode(Mode mode) {
            this.mode = mode;
            return this;
        }

        /**
         * The argument is ignored. VideoPickerActivity always writes into
         * FileHandler.getVideosPath().
         */
        public Builder directory(Directory directory) {
            return this;
        }

        public Builder extension(Extension extension) {
            this.extension = extension;
            return this;
        }

        /**
         * When on, VideoPickerActivity logs what it does.
         */
        public Builder enableDebuggingMode(boolean debug) {
            this.debug = debug;
            return this;
        }

        public void build() {
            Intent intent = new Intent(activity, VideoPickerActivity.class);
            // Mode is an enum, so it travels as a Serializable and is compared by identity on the
            // other side.
            intent.putExtra(VideoPickerActivity.EXTRA_MODE, mode);
            // Only the suffix travels. It is added to a millisecond timestamp to name the output
            // file, for example 1700000000000.mp4.
            intent.putExtra(VideoPickerActivity.EXTRA_EXTENSION, extension.value);
            intent.putExtra(VideoPickerActivity.EXTRA_DEBUG, debug);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
