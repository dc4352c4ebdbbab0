// Stand-in for MediaResizer's VideoResolutionType (not served here); AS480 is a 480p target.
package pyxis.uzuki.live.mediaresizer.model;

public enum VideoResolutionType {
    AS480
}
