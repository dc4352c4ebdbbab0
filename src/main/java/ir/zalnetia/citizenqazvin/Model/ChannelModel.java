/*
 * Public-field record of a channel's id, name and integer cartable count.
 */
package ir.zalnetia.citizenqazvin.Model;

public class ChannelModel {
    public String CookieChannelId ;
    public String CookieChannelName ;
    public int CartableCount ;

    public ChannelModel() {
    }
}
