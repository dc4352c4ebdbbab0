// Stand-in for MediaResizer's ScanRequest (not served here): TRUE asks for a media scan of the output.
package pyxis.uzuki.live.mediaresizer.model;

public enum ScanRequest {
    TRUE
}
