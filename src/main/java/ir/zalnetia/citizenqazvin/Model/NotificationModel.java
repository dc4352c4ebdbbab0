/*
 * Public-field record of one message: id, full and summary text, time string, personal flag and
 * user name.
 */
package ir.zalnetia.citizenqazvin.Model;

public class NotificationModel {
    public int MessageId;
    public String MessageDesc;
    public String MessageTimeSolar;
    public String MessageSummaryDesc;
    public boolean MessageIsPersonal;
    public String UserFullName;
}
