// Stand-in for MediaResizer's ResizeOption (not served here): one resize job, its files and callback.
package pyxis.uzuki.live.mediaresizer.data;

import pyxis.uzuki.live.mediaresizer.model.MediaType;
import pyxis.uzuki.live.richutilskt.impl.F2;

public class ResizeOption {
    private final MediaType mediaType;
    private final ImageResizeOption imageResizeOption;
    private final VideoResizeOption videoResizeOption;
    private final String targetPath;
    private final String outputPath;
    private final F2<Integer, String> callback;

    ResizeOption(Builder b) {
        mediaType = b.mediaType;
        imageResizeOption = b.imageResizeOption;
        videoResizeOption = b.videoResizeOption;
        targetPath = b.targetPath;
        outputPath = b.outputPath;
        callback = b.callback;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public ImageResizeOption getImageResizeOption() {
        return imageResizeOption;
    }

    public VideoResizeOption getVideoResizeOption() {
        return videoResizeOption;
    }

    /** The file to resize. */
    public String getTargetPath() {
        return targetPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /** Called with 1 and the output path on success, 0 and the error message on failure. */
    public F2<Integer, String> getCallback() {
        return callback;
    }

    public static class Builder {
        private MediaType mediaType;
        private ImageResizeOption imageResizeOption;
        private VideoResizeOption videoResizeOption;
        private String targetPath;
        private String outputPath;
        private F2<Integer, String> callback;

        public Builder setMediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder setImageResizeOption(ImageResizeOption option) {
            this.imageResizeOption = option;
            return this;
        }

        public Builder setVideoResizeOption(VideoResizeOption option) {
            this.videoResizeOption = option;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public Builder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public Builder setCallback(F2<Integer, String> callback) {
            this.callback = callback;
            return this;
        }

        public ResizeOption build() {
            return new ResizeOption(this);
        }
    }
}
