// Part of the backend stand-in (see Backend): the support chat's rooms and messages. A citizen has at most one
// support room ("chatRooms": RoomId, RoomName, RoomDesc, AgentId); its messages ("chatMessages") are those the
// chat hub stand-in (ChatHub) was sent, and the support's answers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;

final class Chat {
    private Chat() {
    }

    static void register(Backend b) {
        ChatHub.start(b);
        b.on("CitizenService/GetChatRoom", body -> {
            String agentId = Backend.text(body, "AgentId");
            return b.find("citizens", "AgentId", agentId) == null ? refused("کاربر پیدا نشد")
                    : Backend.valid(true, "Succeed", room(b, agentId));
        });
        b.on("CitizenService/CreateSupportChat", body -> {
            String agentId = Backend.text(body, "AgentId");
            if (b.find("citizens", "AgentId", agentId) == null) {
                return refused("کاربر پیدا نشد");
            }
            if (room(b, agentId) == null) {
                JsonObject room = new JsonObject();
                room.addProperty("RoomId", b.list("chatRooms").size() + 1);
                room.addProperty("RoomName", "پشتیبانی");
                room.addProperty("RoomDesc", "گفتگو با پشتیبانی سامانه ۱۳۷");
                room.addProperty("AgentId", agentId);
                b.list("chatRooms").add(room);
            }
            return Backend.valid(true, "Succeed", room(b, agentId));
        });
        b.on("CitizenService/GetChatRoomMessages", body -> {
            JsonObject room = room(b, Backend.text(body, "AgentId"));
            if (room == null || !room.get("RoomId").getAsString().equals(Backend.text(body, "RoomId"))) {
                return refused("گفتگو پیدا نشد");
            }
            JsonArray messages = new JsonArray();
            for (JsonElement message : b.list("chatMessages")) {
                if (message.getAsJsonObject().get("RoomId").getAsString().equals(room.get("RoomId").getAsString())) {
                    messages.add(message);
                }
            }
            return Backend.valid(true, "Succeed", messages);
        });
    }

    /** Keeps a message the citizen sent through the hub in the citizen's room (none without a room). */
    static void keep(Backend b, String agentId, String text) {
        JsonObject room = room(b, agentId);
        if (room == null) {
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("MessageId", b.list("chatMessages").size() + 1);
        message.addProperty("SenderUserId", 0);
        message.addProperty("SenderAgentId", Integer.parseInt(agentId));
        message.add("RoomId", room.get("RoomId"));
        message.addProperty("MessageText", text);
        message.addProperty("SentTime", Backend.solarNow() + " " + LocalTime.now().withNano(0).withSecond(0));
        b.list("chatMessages").add(message);
    }

    private static JsonObject room(Backend b, String agentId) {
        return b.find("chatRooms", "AgentId", agentId);
    }

    private static JsonObject refused(String description) {
        JsonObject answer = Backend.valid(false, description, null);
        answer.addProperty("ErrorCode", 1);
        return answer;
    }
}
