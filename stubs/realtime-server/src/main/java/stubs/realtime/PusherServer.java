/*
 * Stand-in for the Pusher service, which can't be reached from here: a small WebSocket server on this machine that
 * speaks the Pusher channels protocol (version 7) as the pusher-java-client uses it: connection_established, ping/pong,
 * subscribe/unsubscribe to presence channels (with the auth string the app got from its authorizer), client events
 * relayed to the channel's other members, and server events that the API stand-in publishes.
 */
package stubs.realtime;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

public class PusherServer extends WebSocketServer {

    private static volatile PusherServer instance;

    private final String appKey;
    private final AtomicLong socketIds = new AtomicLong(1000);
    private final Map<WebSocket, String> socketIdOf = new ConcurrentHashMap<>();
    private final Map<String, Set<WebSocket>> members = new ConcurrentHashMap<>();

    public PusherServer(int port, String appKey) {
        super(new InetSocketAddress("localhost", port));
        this.appKey = appKey;
        setReuseAddr(true);
    }

    /** Starts the stand-in once; later calls return the running one. */
    public static synchronized PusherServer start(int port, String appKey) {
        if (instance == null) {
            instance = new PusherServer(port, appKey);
            instance.start();
        }
        return instance;
    }

    /** Sends a server event to every member of a channel (a no-op when the stand-in is not running). */
    public static void publish(String channel, String event, JsonObject data) {
        PusherServer server = instance;
        if (server == null) return;
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        message.addProperty("channel", channel);
        message.addProperty("data", data.toString());
        for (WebSocket socket : server.members.getOrDefault(channel, Set.of())) {
            if (socket.isOpen()) socket.send(message.toString());
        }
    }

    /** How many connections are subscribed to a channel. */
    public static int memberCount(String channel) {
        PusherServer server = instance;
        return server == null ? 0 : server.members.getOrDefault(channel, Set.of()).size();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        // ws://host:port/app/<key>?client=java-client&protocol=7&version=...
        String path = handshake.getResourceDescriptor();
        if (!path.startsWith("/app/" + appKey)) {
            conn.send(message("pusher:error", "{\"message\":\"Unknown app key\",\"code\":4001}", null));
            conn.close(4001, "Unknown app key");
            return;
        }
        String socketId = socketIds.incrementAndGet() + "." + socketIds.incrementAndGet();
        socketIdOf.put(conn, socketId);
        conn.send(message("pusher:connection_established",
                "{\"socket_id\":\"" + socketId + "\",\"activity_timeout\":120}", null));
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String event = message.get("event").getAsString();
        JsonObject data = dataOf(message);
        switch (event) {
            case "pusher:ping":
                conn.send(message("pusher:pong", "{}", null));
                break;
            case "pusher:subscribe":
                subscribe(conn, data);
                break;
            case "pusher:unsubscribe":
                members.getOrDefault(data.get("channel").getAsString(), Set.of()).remove(conn);
                break;
            default:
                if (event.startsWith("client-") && message.has("channel")) {
                    relay(conn, message.get("channel").getAsString(), text);
                }
        }
    }

    private void subscribe(WebSocket conn, JsonObject data) {
        String channel = data.get("channel").getAsString();
        String auth = data.has("auth") ? data.get("auth").getAsString() : "";
        // Private and presence channels need the signature the app's authorizer got from the API ("<key>:<signature>").
        if ((channel.startsWith("presence-") || channel.startsWith("private-")) && !auth.startsWith(appKey + ":")) {
            conn.send(message("pusher:subscription_error", "{\"type\":\"AuthError\",\"error\":\"Invalid auth\",\"status\":401}", channel));
            return;
        }
        Set<WebSocket> channelMembers = members.computeIfAbsent(channel, c -> new CopyOnWriteArraySet<>());
        channelMembers.add(conn);
        String userId = socketIdOf.getOrDefault(conn, "?");
        if (data.has("channel_data")) {
            JsonObject channelData = JsonParser.parseString(data.get("channel_data").getAsString()).getAsJsonObject();
            if (channelData.has("user_id")) userId = channelData.get("user_id").getAsString();
        }
        JsonObject presence = new JsonObject();
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        JsonObject hash = new JsonObject();
        for (WebSocket member : channelMembers) {
            String id = socketIdOf.getOrDefault(member, "?");
            ids.add(id);
            hash.add(id, new JsonObject());
        }
        presence.add("ids", ids);
        presence.add("hash", hash);
        presence.addProperty("count", channelMembers.size());
        JsonObject wrapper = new JsonObject();
        wrapper.add("presence", presence);
        conn.send(message("pusher_internal:subscription_succeeded", wrapper.toString(), channel));
        for (WebSocket member : channelMembers) {
            if (member != conn && member.isOpen()) {
                member.send(message("pusher_internal:member_added", "{\"user_id\":\"" + userId + "\",\"user_info\":{}}", channel));
            }
        }
    }

    /** A client event goes to the channel's other members only. */
    private void relay(WebSocket sender, String channel, String text) {
        Set<WebSocket> channelMembers = members.getOrDefault(channel, Set.of());
        if (!channelMembers.contains(sender)) return;
        for (WebSocket member : channelMembers) {
            if (member != sender && member.isOpen()) member.send(text);
        }
    }

    private static JsonObject dataOf(JsonObject message) {
        JsonElement data = message.get("data");
        if (data == null || data.isJsonNull()) return new JsonObject();
        if (data.isJsonPrimitive()) {
            JsonElement parsed = JsonParser.parseString(data.getAsString());
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }
        return data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }

    private static String message(String event, String data, String channel) {
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        message.addProperty("data", data);
        if (channel != null) message.addProperty("channel", channel);
        return message.toString();
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        socketIdOf.remove(conn);
        for (Set<WebSocket> channelMembers : members.values()) {
            channelMembers.remove(conn);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) ex.printStackTrace();
    }

    @Override
    public void onStart() {
    }
}
