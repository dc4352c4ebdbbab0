/*
 * Public-field record pairing a status id and name with a count.
 */
package ir.zalnetia.citizenqazvin.Model;

public class StatusModel {
    public int CartableCount;
    public int CookieStatusId;
    public String CookieStatusName;
}
