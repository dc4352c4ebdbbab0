// Stand-in for the MediaResizer library (not served here). Images are really decoded and re-encoded
// in the requested format and quality; no served package transcodes video, so a video is copied to
// the output unchanged. The work runs on a background thread and the callback on the main looper.
package pyxis.uzuki.live.mediaresizer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pyxis.uzuki.live.mediaresizer.data.ImageResizeOption;
import pyxis.uzuki.live.mediaresizer.data.ResizeOption;
import pyxis.uzuki.live.mediaresizer.model.MediaType;
import pyxis.uzuki.live.mediaresizer.model.ScanRequest;

public final class MediaResizer {

    private MediaResizer() {
    }

    public static void process(final ResizeOption option) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 1;
                String message = option.getOutputPath();
                try {
                    if (option.getMediaType() == MediaType.IMAGE)
                        resizeImage(option);
                    else
                        copyVideo(option);
                } catch (Exception e) {
                    code = 0;
                    message = String.valueOf(e.getMessage());
                }
                final int one = code;
                final String two = message;
                if (option.getCallback() != null)
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            option.getCallback().invoke(one, two);
                        }
                    });
            }
        }).start();
    }

    private static void resizeImage(ResizeOption option) throws IOException {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(option.getTargetPath())) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null)
            throw new IOException("not an image: " + option.getTargetPath());
        ImageResizeOption image = option.getImageResizeOption() != null
                ? option.getImageResizeOption() : new ImageResizeOption.Builder().build();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        boolean encoded = bitmap.compress(image.getCompressFormat(), image.getCompressQuality(), bytes);
        bitmap.recycle();
        if (!encoded)
            throw new IOException("could not encode " + option.getOutputPath());
        try (OutputStream out = new FileOutputStream(option.getOutputPath())) {
            bytes.writeTo(out);
        }
    }

    private static void copyVideo(ResizeOption option) throws IOException {
        try (InputStream in = new FileInputStream(option.getTargetPath());
             OutputStream out = new FileOutputStream(option.getOutputPath())) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
        }
        if (option.getVideoResizeOption() != null && option.getVideoResizeOption().getScanRequest() == ScanRequest.TRUE
                && MediaResizerGlobal.INSTANCE.getContext() != null)
            MediaScannerConnection.scanFile(MediaResizerGlobal.INSTANCE.getContext(),
                    new String[]{option.getOutputPath()}, null, null);
    }
}
