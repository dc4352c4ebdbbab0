/*
 * Shrinks a picked video or image before it is attached, skips files that are already small, and
 * reports the resulting path through CompressMediaListener. The constructor fixes the output file
 * name and the resize options for the media type. compress then either reports the input path
 * unchanged or passes the file to MediaResizer and reports from its callback. setListener must
 * come before compress, because the small-file cases call the listener at once. For any type other
 * than VIDEO or IMAGE, compress does nothing and the listener is never called.
 */
package ir.zalnetia.citizenqazvin.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import ir.zalnetia.citizenqazvin.Entity.MyMediaType;
import ir.zalnetia.citizenqazvin.Model.CompressMediaResult;
import ir.zalnetia.citizenqazvin.Views.DialogAddAttachMent;

import java.io.File;

import pyxis.uzuki.live.mediaresizer.MediaResizer;
import pyxis.uzuki.live.mediaresizer.MediaResizerGlobal;
import pyxis.uzuki.live.mediaresizer.data.ImageResizeOption;
import pyxis.uzuki.live.mediaresizer.data.ResizeOption;
import pyxis.uzuki.live.mediaresizer.data.VideoResizeOption;
import pyxis.uzuki.live.mediaresizer.model.MediaType;
import pyxis.uzuki.live.mediaresizer.model.ScanRequest;
import pyxis.uzuki.live.mediaresizer.model.VideoResolutionType;
import pyxis.uzuki.live.richutilskt.impl.F2;

public class CompressMediaAsync {
    private Context context;
    private MyMediaType type;
    private VideoResizeOption videoResizeOption;
    private ImageResizeOption imageResizeOption;
    private String outputName;
    private CompressMediaListener listener;
    private Uri inputUri;
    private String thumbnamePath;

    /**
     * Output names are stamped with the current time in milliseconds, so each instance normally
     * writes to its own file name.
     */
    public CompressMediaAsync(Context context, Uri inputUri, MyMediaType type) {
        this.context = context;
        this.inputUri = inputUri;
        this.type = type;
        MediaResizerGlobal.INSTANCE.initializeApplication(context);
        MediaResizerGlobal.INSTANCE.initializeApplication(context);
        Log.i("==>", "compress 1 : " + type);

        if (type == MyMediaType.VIDEO) {
            outputName = "Video_" + System.currentTimeMillis() + ".mp4";
            // Videos are re-encoded at the AS480 resolution type with a video bitrate of 1,000,000
            // and an audio bitrate of 128,000 on one audio channel, and ScanRequest.TRUE is passed
            // to the resizer.
            videoResizeOption = new VideoResizeOption.Builder()
                    .setVideoResolutionType(VideoResolutionType.AS480)
                    .setVideoBitrate(1000000)
                    .setAudioBitrate(128000)
                    .setAudioChannel(1)
                    .setScanRequest(ScanRequest.TRUE)
                    .build();
        } else if (type == MyMediaType.IMAGE) {
            outputName = "Image_" + System.currentTimeMillis() + ".jpg";
            // Images are re-encoded as JPEG at quality 50; no target dimensions are set.
            imageResizeOption = new ImageResizeOption.Builder()
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setCompressQuality(50)
                    .build();
        }

    }

    public void compress() {
        if (type == MyMediaType.VIDEO) {
            // The size from getVideoInfo is integer-divided by 1024; a result of 2000 or less
            // skips resizing, and the original path is reported with the flag false.
            long size = DialogAddAttachMent.getVideoInfo(context, inputUri).size / 1024;
            if (size <= 2000) {
                if (listener != null)
                    listener.onComplete(new CompressMediaResult(inputUri.getPath(), thumbnamePath, false));
                return;
            }
            MediaResizer.process(
                    new ResizeOption.Builder()
                            .setMediaType(MediaType.VIDEO)
                            .setVideoResizeOption(videoResizeOption)
                            .setTargetPath(inputUri.getPath())
                            .setOutputPath(new File(FileHandler.getVideosPath(), outputName).getPath())
                            .setCallback(new F2<Integer, String>() {
                                @Override
                                public void invoke(Integer code, String output) {
                                    // The resizer signals success with code 1, in which case the
                                    // new file in the videos folder is reported; any other code
                                    // reports the original path, and isOk is passed along.
                                    boolean isOk = code == 1;
                                    Log.i("==>", "the one is: " + code + " and the two is: " + output);
                                    if (listener != null)
                                        listener.onComplete(new CompressMediaResult(
                                                isOk ? new File(FileHandler.getVideosPath(), outputName).getPath() : inputUri.getPath(),
                                                thumbnamePath,
                                                isOk
                                        ));

                                }
                            })
                            .build()
            );


        } else if (type == MyMediaType.IMAGE) {
            // Integer division turns bytes into whole kilobytes, so a 1,049,599-byte file gives
            // 1024 and is kept as is, while only files of 1,049,600 bytes or more (1025 KB) are
            // compressed; a missing file has length 0 and is passed through.
            int sizeKb = Integer.parseInt(String.valueOf(new File(inputUri.getPath()).length() / 1024));
            Log.i("==>", "compress: size: " + sizeKb + "KB");
            if (sizeKb > 1024)
                MediaResizer.process(
                        new ResizeOption.Builder()
                                .setMediaType(MediaType.IMAGE)
                                .setImageResizeOption(imageResizeOption)
                                .setTargetPath(inputUri.getPath())
                                .setOutputPath(new File(FileHandler.getImagesPath(), outputName).getPath())
                                .setCallback(new F2<Integer, String>() {
                                    @Override
                                    public void invoke(Integer code, String output) {
                                        // The same success rule as for video applies: code 1
                                        // reports the new file in the images folder, and any other
                                        // code reports the untouched input.
                                        boolean isOk = code == 1;
                                        Log.i("==>", "the one is: " + code + " and the two is: " + output);
                                        if (listener != null)
                                            listener.onComplete(new CompressMediaResult(
                                                    isOk ? new File(FileHandler.getImagesPath(), outputName).getPath() : inputUri.getPath(),
                                                    thumbnamePath,
                                                    isOk));

                                    }
                                })
                                .build()
                );
            else if (listener != null)
                listener.onComplete(new CompressMediaResult(inputUri.getPath(), thumbnamePath, false));


        }
    }

    /**
     * The callbacks read this field at the moment they fire, so replacing it also redirects a
     * resize that is already running.
     */
    public void setListener(CompressMediaListener listener) {
        this.listener = listener;
    }

    public interface CompressMediaListener {
        void onComplete(CompressMediaResult result);
    }
}
