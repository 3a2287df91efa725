/*
 * Stand-in for the TV's LAN controller server (the TV's own service, not here). A WebSocket
 * server on netconfig.localip:netconfig.localserverport:
 * - type 2001 is answered with this server's name, ip, port and uuid (made when it starts);
 * - a connection that sent type 2000 is a game; any other message from another connection (a
 *   phone) goes to the games, and what a game sends goes to the phones;
 * - run from main, each line typed on standard input goes to the games as a phone's message.
 */
package standin;

import com.java.tvcontroller.sdk.tv.netconfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

public class LanControllerServer extends WebSocketServer {

    public final String uuid = UUID.randomUUID().toString();
    public final Set<WebSocket> games = ConcurrentHashMap.newKeySet();

    public LanControllerServer(String ip, int port) {
        super(new InetSocketAddress(ip, port));
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        games.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            JSONObject obj = new JSONObject(message);
            int type = obj.optInt("type");
            if (type == 2000) {
                games.add(conn);
            } else if (type == 2001) {
                JSONObject reply = new JSONObject();
                reply.put("type", 2001);
                reply.put("name", "LAN controller stand-in");
                reply.put("ip", getAddress().getAddress().getHostAddress());
                reply.put("port", getPort());
                reply.put("uuid", uuid);
                conn.send(reply.toString());
            } else if (games.contains(conn)) {
                System.out.println("game -> phones: " + message);
                for (WebSocket phone : getConnections())
                    if (!games.contains(phone))
                        phone.send(message);
            } else {
                sendToGames(message);
            }
        } catch (Exception ex) {
            System.out.println("not a message: " + message);
        }
    }

    /** Hands a phone's message to every game. */
    public void sendToGames(String message) {
        System.out.println("phone -> games: " + message);
        for (WebSocket game : games)
            game.send(message);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
        System.out.println("LAN controller stand-in on ws://" + netconfig.localip + ":" + getPort() + " uuid " + uuid);
    }

    public static void main(String[] args) throws Exception {
        LanControllerServer server = new LanControllerServer(netconfig.localip, netconfig.localserverport);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null)
            if (!line.trim().isEmpty())
                server.sendToGames(line);
    }

}
