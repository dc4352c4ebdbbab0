/*
 * Runs the citizen's support chat screen. On create it finds the views, builds and starts a
 * SignalR hub connection, and asks the API whether the user already has a chat room. If a room
 * exists, its history is loaded and the message input is shown; if not, a start button is shown,
 * and tapping it creates a room. Messages are sent through the hub, and each time the hub answers,
 * the whole history is fetched again over HTTP and the list is rebuilt. The chatRoom field is set
 * by either room callback and read when history is reloaded after a send.
 */
package ir.zalnetia.citizenqazvin.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.Volley;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;

import io.reactivex.rxjava3.functions.Action;

import ir.zalnetia.citizenqazvin.Adapters.ChatMessagesAdapter;
import ir.zalnetia.citizenqazvin.InnerCache.SpHandler;
import ir.zalnetia.citizenqazvin.Model.ChatMessage;
import ir.zalnetia.citizenqazvin.Model.ChatRoom;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Network.ApiServices;
import ir.zalnetia.citizenqazvin.Network.NetHandler;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Views.NotifDialog;

import java.util.List;

public class SupportChatActivity extends AppCompatActivity {
    /**
     * Log tag used by every Log call in this class, including ones not tied to the hub.
     */
    public static final String TAG = "SignalR";
    private ProgressBar progressBar;
    private LinearLayout linInputMessage;
    private EditText edtMessage;
    private ImageView imgSend;
    private RecyclerView recChatMessages;
    /**
     * Stays null until getChatRoomInfo or createSupportChat gets a room back; the send handler's
     * success callback reads its id.
     */
    private ChatRoom chatRoom;
    /**
     * start() completes asynchronously, so the connection may still be opening when the first
     * message is sent.
     */
    private HubConnection hubConnection;
    private Button btnStartChat;
    /**
     * Replaced by a new instance on every history load rather than updated.
     */
    private ChatMessagesAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_chat);
        // Views are looked up first because the hub and API callbacks below write to them.
        initViews();
        initHubConnection();
        getChatRoomInfo();
    }

    private void initViews() {
        progressBar = findViewById(R.id.progressBar);
        linInputMessage = findViewById(R.id.linInputMessage);
        edtMessage = findViewById(R.id.edtMessage);
        imgSend = findViewById(R.id.imgSend);
        recChatMessages = findViewById(R.id.recChatMessages);
        btnStartChat = findViewById(R.id.btnStartChat);
        btnStartChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createSupportChat();
            }
        });
        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is empty after trimming is refused, so "   " gives length 0 and the
                // error dialog, and nothing is sent.
                if (edtMessage.getText().toString().trim().length() < 1) {
                    new NotifDialog(SupportChatActivity.this).setType(NotifDialog.ERROR).setMessage("پیام نمیتواند خالی باشد").show();
                    return;
                }
                try {
                    // Invokes the hub method "SendMessage" with the citizen's id and the typed text,
                    // then reads the room's history again once the hub has answered; any exception is
                    // caught below and only logged.
                    hubConnection.invoke("SendMessage", SpHandler.get(SupportChatActivity.this).getUser().getAgentId(), edtMessage.getText().toString().trim())
                            .subscribe(() -> runOnUiThread(() -> getChatHistory(chatRoom.getRoomId())),
                                    e -> Log.i(TAG, "onClick: SignalR connection error : " + e.getMessage()));
                    // The field is cleared as soon as invoke is issued, not when the hub answers,
                    // so the text is gone even if the send later fails.
                    edtMessage.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "onClick: SignalR connection error : " + e.getMessage());
                }
            }
        });
    }

    private void initHubConnection() {
        try {
            // A failure to build or start the connection is only logged; the screen carries on
            // without a working hub.
            hubConnection = HubConnectionBuilder.create(NetHandler.SIGNALR_URL).build();
            hubConnection.start().subscribe(new Action() {
                @Override
                public void run() throws Throwable {
                    Log.i(TAG, "initHubConnection: Connected !");
                }
            }, e -> Log.i(TAG, "initHubConnection: " + e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "initHubConnection: " + e.getMessage());
        }


    }

    private void getChatRoomInfo() {

        // Each request gets a new Volley queue. The listener handles three cases: an error, an
        // existing room, or no room.
        ApiServices.getShared().getChatRoom(this, Volley.newRequestQueue(this), new ApiServices.OnSupportChatCreated() {
            @Override
            public void onCreated(ErrorModel errorModel, ChatRoom chatRoom) {
                if (errorModel != null) {
                    // In the error case the visibilities are left unchanged, so the progress bar
                    // keeps showing.
                    new NotifDialog(SupportChatActivity.this)
                            .setType(NotifDialog.ERROR).setMessage(errorModel.getMessage()).show();
                } else if (chatRoom != null) {
                    // The room is kept in the field so later calls can use it.
                    SupportChatActivity.this.chatRoom = chatRoom;
                    getChatHistory(chatRoom.getRoomId());
                    progressBar.setVisibility(View.GONE);
                    btnStartChat.setVisibility(View.GONE);
                    recChatMessages.setVisibility(View.VISIBLE);
                    linInputMessage.setVisibility(View.VISIBLE);
                } else {
                    // No error and no room means the user has no chat yet, so only the start
                    // button is offered.
                    progressBar.setVisibility(View.GONE);
                    btnStartChat.setVisibility(View.VISIBLE);
                    recChatMessages.setVisibility(View.GONE);
                    linInputMessage.setVisibility(View.GONE);
                }

            }
        });


    }


    private void createSupportChat() {


        // The progress bar is shown and the start button hidden before the request goes out, so
        // the button is not available while it is pending.
        progressBar.setVisibility(View.VISIBLE);
        btnStartChat.setVisibility(View.GONE);
        ApiServices.getShared().createSupportChat(this, Volley.newRequestQueue(this), new ApiServices.OnSupportChatCreated() {
            @Override
            public void onCreated(ErrorModel errorModel, ChatRoom chatRoom) {
                if (errorModel != null) {
                    new NotifDialog(SupportChatActivity.this)
                            .setType(NotifDialog.ERROR).setMessage(errorModel.getMessage()).show();
                } else if (chatRoom != null) {
                    // Unlike getChatRoomInfo, no history is requested here; the list stays empty
                    // until a send succeeds and the hub answer calls getChatHistory.
                    SupportChatActivity.this.chatRoom = chatRoom;
                    progressBar.setVisibility(View.GONE);
                    btnStartChat.setVisibility(View.GONE);
                    recChatMessages.setVisibility(View.VISIBLE);
                    linInputMessage.setVisibility(View.VISIBLE);
                }


            }
        });


    }

    private void getChatHistory(int chatRoomId) {
        ApiServices.getShared().getChatRoomMessages(this, Volley.newRequestQueue(this), new ApiServices.OnChatMessagesReceived() {
            @Override
            public void onRecieve(ErrorModel errorModel, List<ChatMessage> messages) {
                // The layout manager and adapter are rebuilt on every call, so each load replaces
                // the whole list instead of appending to it.
                recChatMessages.setLayoutManager(new LinearLayoutManager(SupportChatActivity.this));
                adapter = new ChatMessagesAdapter(SupportChatActivity.this, messages);
                recChatMessages.setAdapter(adapter);
                // Jumps to the newest message: with 5 messages the last index is 4.
                recChatMessages.scrollToPosition(messages.size() - 1);
            }
        }, chatRoomId);
    }
}
