/*
 * Integer codes for a media source, either base64 content or URL.
 */
package ir.zalnetia.citizenqazvin.Constants;

public class MediaSourceType {
    public static final int BASE64 = 1;
    public static final int URL = 2;
}
