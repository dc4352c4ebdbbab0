/*
 * Runs the support chat screen against the test backend. Each test first seeds citizens 1 and 2,
 * then open() logs a citizen in, opens the chat from the home drawer and takes the activity's
 * private hub connection by reflection. send() waits for that connection before tapping send, and
 * shown() reads the rows the list currently shows. Assertions check both the screen and the
 * backend's chatRooms and chatMessages lists.
 */
package ir.zalnetia.citizenqazvin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ir.zalnetia.citizenqazvin.Activities.StartPageActivity;
import ir.zalnetia.citizenqazvin.Activities.SupportChatActivity;

public class SupportChatTest extends AppTestBase {
    /**
     * Set only by open(); send() polls its state and closeHub() stops it.
     */
    private HubConnection hub;

    /** The backend knows citizens 1 (who has the seed's room) and 2. */
    @Before
    public void citizens() {
        for (String id : new String[] {"1", "2"}) {
            JsonObject citizen = new JsonObject();
            citizen.addProperty("AgentId", id);
            backend.list("citizens").add(citizen);
        }
    }

    /**
     * Stops the connection within five seconds so it cannot carry into the next test; hub stays
     * null when a test fails before reaching open().
     */
    @After
    public void closeHub() {
        if (hub != null) {
            hub.stop().blockingAwait(5, TimeUnit.SECONDS);
        }
    }

    @Test
    public void showsTheRoomsHistoryAndSendsTheTypedMessageThroughTheHub() throws Exception {
        SupportChatActivity chat = open("1");
        // Citizen 1's room already holds two messages, so the history has loaded once two rows
        // show; the start button is hidden because the room exists.
        waitFor(() -> shown(chat).size() == 2);
        assertEquals("سلام، پیام شما به واحد روشنایی ارجاع شد", shown(chat).get(1));
        assertEquals(View.GONE, chat.findViewById(R.id.btnStartChat).getVisibility());

        // Each message shows at the end of the list once the hub has kept it, even when the server is busy for a
        // moment as it arrives (no other refresh of the list).
        for (String typed : new String[] {"لطفا پیگیری کنید", "چراغ کوچه هنوز خاموش است", "ممنون"}) {
            // Any backend code that synchronizes on backend waits until this block ends, 300 ms
            // after the tap, which is how the busy server is produced.
            synchronized (backend) {
                send(chat, typed);
                Thread.sleep(300);
            }
            // Asserted without waiting, so the input must already be empty when the held block
            // ends, whatever the server has done by then.
            assertEquals("", ((EditText) chat.findViewById(R.id.edtMessage)).getText().toString());
            waitFor(() -> typed.equals(shown(chat).get(shown(chat).size() - 1)));
        }
        // Two seeded messages plus three sent gives 5; index 2 is the first typed message, kept in
        // room 1 with citizen 1 as sender.
        assertEquals(5, backend.list("chatMessages").size());
        JsonObject kept = backend.list("chatMessages").get(2).getAsJsonObject();
        assertEquals("1", kept.get("RoomId").getAsString());
        assertEquals(1, kept.get("SenderAgentId").getAsInt());
    }

    @Test
    public void withoutARoomStartChatCreatesItAndAnEmptyMessageIsNotSent() throws Exception {
        SupportChatActivity chat = open("2");
        // Citizen 2 has no room, so the start button shows; clicking it must create that room and
        // reveal the input row.
        waitFor(() -> chat.findViewById(R.id.btnStartChat).getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.btnStartChat).performClick();
        waitFor(() -> chat.findViewById(R.id.linInputMessage).getVisibility() == View.VISIBLE);
        assertNotNull(backend.find("chatRooms", "AgentId", "2"));

        // Two spaces count as empty, so only the notice appears; the later count, 2 seeded + 1
        // sent = 3, shows the blank message was never stored.
        send(chat, "  ");
        assertEquals("پیام نمیتواند خالی باشد", notice());
        send(chat, "سلام");
        waitFor(() -> shown(chat).size() == 1);
        assertEquals("سلام", shown(chat).get(0));
        assertEquals(3, backend.list("chatMessages").size());
    }

    @Test
    public void aGuestAndAnUnknownCitizenGetANoticeInsteadOfTheChat() throws Exception {
        registeredDevice();
        launch(StartPageActivity.class).findViewById(R.id.nav_support_chat).performClick();
        assertEquals("ابتدا باید ثبت نام کنید", notice());
        assertNull(nextStarted());

        // Agent 99 is not among the seeded citizens, so the screen shows the not-found notice and
        // hides both the start button and the input row.
        SupportChatActivity chat = open("99");
        waitFor(() -> "کاربر پیدا نشد".equals(notice()));
        assertEquals(View.GONE, chat.findViewById(R.id.btnStartChat).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.linInputMessage).getVisibility());
    }

    /** Logs the citizen in and opens the chat from the home screen's drawer. */
    private SupportChatActivity open(String agentId) throws Exception {
        loggedIn(agentId, "مریم", "احمدی", "09121234567", "0012345678");
        launch(StartPageActivity.class).findViewById(R.id.nav_support_chat).performClick();
        SupportChatActivity chat = launch(SupportChatActivity.class, waitForStarted());
        // Reads the field by reflection so the test waits on and stops the same connection the
        // activity uses.
        Field field = SupportChatActivity.class.getDeclaredField("hubConnection");
        field.setAccessible(true);
        hub = (HubConnection) field.get(chat);
        return chat;
    }

    /** Types the text and taps send once the hub is connected. */
    private void send(SupportChatActivity chat, String text) {
        waitFor(() -> hub.getConnectionState() == HubConnectionState.CONNECTED);
        ((EditText) chat.findViewById(R.id.edtMessage)).setText(text);
        chat.findViewById(R.id.imgSend).performClick();
    }

    private static List<String> shown(SupportChatActivity chat) {
        ViewGroup list = chat.findViewById(R.id.recChatMessages);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.txtMessage)).getText().toString());
        }
        return texts;
    }

}
