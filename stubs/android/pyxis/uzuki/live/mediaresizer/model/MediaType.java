// Stand-in for MediaResizer's MediaType (not served here).
package pyxis.uzuki.live.mediaresizer.model;

public enum MediaType {
    IMAGE, VIDEO
}
