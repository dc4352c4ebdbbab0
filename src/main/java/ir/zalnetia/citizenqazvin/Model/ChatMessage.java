/*
 * Getter-only chat message: ids of the message, sending user, sending agent and room, plus text
 * and sent time; with no setters, fields stay 0 or null unless filled outside its methods.
 */
package ir.zalnetia.citizenqazvin.Model;

public class ChatMessage {
    private int MessageId;
    private int SenderUserId;
    private int SenderAgentId;
    private int RoomId;
    private String MessageText;
    private String SentTime;

    public int getMessageId() {
        return MessageId;
    }

    public int getSenderUserId() {
        return SenderUserId;
    }

    public int getSenderAgentId() {
        return SenderAgentId;
    }

    public int getRoomId() {
        return RoomId;
    }

    public String getMessageText() {
        return MessageText;
    }

    public String getSentTime() {
        return SentTime;
    }
}
