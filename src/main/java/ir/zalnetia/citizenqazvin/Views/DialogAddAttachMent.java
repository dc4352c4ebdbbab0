/*
 * Gathers a video's file size, duration and frame dimensions from a URI into a VideoInfoModel, and
 * applies a ratio threshold to a long array. The two static methods stand alone, and an instance
 * only keeps the context passed to its constructor.
 */
package ir.zalnetia.citizenqazvin.Views;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import ir.zalnetia.citizenqazvin.Model.VideoInfoModel;

import java.io.File;
import java.io.IOException;

public class DialogAddAttachMent {
    Context context;

    public DialogAddAttachMent(Context context) {
        this.context = context;
    }

    /**
     * Reads duration, width and height through MediaMetadataRetriever and the size from the URI
     * path. A missing metadata key yields null, which the number parsing rejects with
     * NumberFormatException, and the finally block releases the retriever whether or not parsing
     * succeeds.
     */
    public static VideoInfoModel getVideoInfo(Context context, Uri uri) {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(context, uri);

            String timeText = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            // File.length() returns 0 when no file exists at the path, so size can be 0 while the
            // metadata still reads.
            File file = new File(uri.getPath());

            VideoInfoModel model = new VideoInfoModel();

            model.size = file.length();
            model.timeInMillisec = Long.parseLong(timeText);
            model.width = Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            model.height = Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            return model;
        } finally {
            // the retriever holds native media resources until it is released
            try {
                metaRetriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    public static boolean needCompression(long[] values) {
        long videoSize = values[0];
        long timeSize = values[1];
        long sizeW = values[2];
        long sizeH = values[3];
        // compression is needed when the second value exceeds 300 times the first
        long ratio = (timeSize / videoSize);
        Log.d("heyhey", "ss is: " + ratio);
        return (timeSize / videoSize) > 300;
    }
}
