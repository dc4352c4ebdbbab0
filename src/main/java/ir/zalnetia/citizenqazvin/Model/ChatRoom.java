/*
 * Getter-only room record of id, name and description; with no setters, unset values stay 0 or
 * null.
 */
package ir.zalnetia.citizenqazvin.Model;

public class ChatRoom {
    private String RoomDesc;
    private int RoomId;
    private String RoomName;

    public int getRoomId() {
        return RoomId;
    }

    public String getRoomName() {
        return RoomName;
    }

    public String getRoomDesc() {
        return RoomDesc;
    }
}
