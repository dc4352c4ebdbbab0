/*
 * Public-field record of a size, a millisecond time value, a height and a width, all starting at
 * 0.
 */
package ir.zalnetia.citizenqazvin.Model;

public class VideoInfoModel {
    public long size=0;
    public long timeInMillisec=0;
    public int height =0;
    public int width=0;
}
