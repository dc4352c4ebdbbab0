// Stand-in for MediaResizer's ImageResizeOption (not served here): how an image is re-encoded.
package pyxis.uzuki.live.mediaresizer.data;

import android.graphics.Bitmap;

public class ImageResizeOption {
    final Bitmap.CompressFormat compressFormat;
    final int compressQuality;

    ImageResizeOption(Bitmap.CompressFormat compressFormat, int compressQuality) {
        this.compressFormat = compressFormat;
        this.compressQuality = compressQuality;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public int getCompressQuality() {
        return compressQuality;
    }

    public static class Builder {
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private int compressQuality = 100;

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public Builder setCompressQuality(int compressQuality) {
            this.compressQuality = compressQuality;
            return this;
        }

        public ImageResizeOption build() {
            return new ImageResizeOption(compressFormat, compressQuality);
        }
    }
}
