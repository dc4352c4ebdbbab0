// Stand-in for MediaResizer's VideoResizeOption (not served here). No served package transcodes
// video, so the resolution and bitrates are accepted and not used; only the scan request is kept.
package pyxis.uzuki.live.mediaresizer.data;

import pyxis.uzuki.live.mediaresizer.model.ScanRequest;
import pyxis.uzuki.live.mediaresizer.model.VideoResolutionType;

public class VideoResizeOption {
    private final ScanRequest scanRequest;

    VideoResizeOption(ScanRequest scanRequest) {
        this.scanRequest = scanRequest;
    }

    public ScanRequest getScanRequest() {
        return scanRequest;
    }

    public static class Builder {
        private ScanRequest scanRequest;

        public Builder setVideoResolutionType(VideoResolutionType type) {
            return this;
        }

        public Builder setVideoBitrate(int bitrate) {
            return this;
        }

        public Builder setAudioBitrate(int bitrate) {
            return this;
        }

        public Builder setAudioChannel(int channels) {
            return this;
        }

        public Builder setScanRequest(ScanRequest scanRequest) {
            this.scanRequest = scanRequest;
            return this;
        }

        public VideoResizeOption build() {
            return new VideoResizeOption(scanRequest);
        }
    }
}
