// Stand-in for the support chat's SignalR hub (the server NetHandler.SIGNALR_URL names; -Dsignalr.url in pom.xml
// points the app at this one): a small working hub on 127.0.0.1:8033/chatHub, started with the backend, that
// speaks SignalR's JSON hub protocol over a WebSocket (okhttp's MockWebServer serves the negotiation and the
// upgrade on one port). "SendMessage"(user, message) keeps the message in that citizen's room (Chat.keep), so
// the room's history shows it, and completes an invocation that has an id; each connected client is pinged
// every 10 s.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

final class ChatHub extends Dispatcher {
    private static final String SERVER = "backend.chatHub";
    /** Ends each message of the hub protocol. */
    private static final String END = "\u001e";
    private final Backend b;
    private final Set<WebSocket> clients = ConcurrentHashMap.newKeySet();

    private ChatHub(Backend b) {
        this.b = b;
    }

    /** Starts the hub (a hub left by another class loader is stopped first). */
    static void start(Backend b) {
        try {
            Object[] old = (Object[]) System.getProperties().get(SERVER);
            if (old != null) {
                ((Closeable) old[0]).close();
                ((ScheduledExecutorService) old[1]).shutdownNow();
            }
            ChatHub hub = new ChatHub(b);
            MockWebServer server = new MockWebServer();
            server.setDispatcher(hub);
            server.start(InetAddress.getByName("127.0.0.1"), 8033);
            ScheduledExecutorService pings = Executors.newSingleThreadScheduledExecutor(task -> {
                Thread thread = new Thread(task, "chat hub pings");
                thread.setDaemon(true);
                return thread;
            });
            pings.scheduleAtFixedRate(() -> hub.clients.forEach(c -> c.send("{\"type\":6}" + END)), 10, 10, TimeUnit.SECONDS);
            System.getProperties().put(SERVER, new Object[] {server, pings});
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (request.getPath().startsWith("/chatHub/negotiate")) {
            String id = UUID.randomUUID().toString();
            return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"negotiateVersion\":1,"
                    + "\"connectionId\":\"" + id + "\",\"connectionToken\":\"" + id + "\",\"availableTransports\":"
                    + "[{\"transport\":\"WebSockets\",\"transferFormats\":[\"Text\"]}]}");
        }
        return request.getPath().startsWith("/chatHub?id=") ? new MockResponse().withWebSocketUpgrade(new Client())
                : new MockResponse().setResponseCode(404);
    }

    /** One connected client; the Java client sends its messages in binary frames. */
    private final class Client extends WebSocketListener {
        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            onMessage(socket, bytes.utf8());
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            for (String part : text.split(END)) {
                JsonObject message = JsonParser.parseString(part).getAsJsonObject();
                int type = message.has("type") ? message.get("type").getAsInt() : 0;
                // Any protocol name is accepted; an ASP.NET Core SignalR hub answers one it lacks
                // with an error in the handshake.
                if (message.has("protocol")) {
                    clients.add(socket);
                    socket.send("{}" + END);
                } else if (type == 1 && message.get("target").getAsString().equals("SendMessage")) {
                    JsonArray arguments = message.getAsJsonArray("arguments");
                    synchronized (b) {
                        Chat.keep(b, arguments.get(0).getAsString(), arguments.get(1).getAsString());
                    }
                    if (message.has("invocationId")) {
                        // An invoke, not a send: its completion tells the client the message is kept.
                        socket.send("{\"type\":3,\"invocationId\":" + message.get("invocationId") + "}" + END);
                    }
                }
                // A client's close message ({"type":7}) is followed by its close frame, answered in onClosing:
                // closing here too would race that frame, and okhttp may then drop the hub's own close frame.
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            clients.remove(socket);
            socket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            clients.remove(socket);
        }
    }
}
