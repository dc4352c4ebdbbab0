/*
 * Public-field chat entry with message text, title, summary, times and sender name; type starts at
 * 0 and file at null until set.
 */
package ir.zalnetia.citizenqazvin.Model;

public class ChatModel {
    public int type = 0;
    public String MessageDesc;
    public String UserFullName;
    public String MessageId;
    public String MessageTime;
    public String MessageTitle;
    public String MessageSummaryDesc;
    public boolean MessageIsPersonal;
    public String MessageTimeSolar;
    public InternalFileModel file = null;
}
