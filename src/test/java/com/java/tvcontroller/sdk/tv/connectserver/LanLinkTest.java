/*
 * Robolectric tests of the game's link to the LAN server that TestHost runs. Before each test the
 * servers start, the uuid is cleared and a DemoActivity is built. Setup then waits until a LAN
 * login fills the uuid again; afterwards the link is closed. The tests check the state this start
 * leaves, the uuid the server hands out, a simulated phone's requests and voice commands, and a
 * reconnect.
 */
package com.java.tvcontroller.sdk.tv.connectserver;

import static com.java.tvcontroller.sdk.tv.connectserver.TestHost.await;
import static com.java.tvcontroller.sdk.tv.connectserver.TestHost.awaitUnity;
import static com.java.tvcontroller.sdk.tv.connectserver.TestHost.lan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.java.tvcontroller.client.WebSocket;
import com.java.tvcontroller.sdk.tv.TvSdk;
import com.tordedex.CyberSdk.DemoActivity;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanLinkTest {
    DemoActivity game;

    @Before
    public void startGame() throws Exception {
        TestHost.startServers();
        // Cleared first, so the wait below can only end once a new login has set the uuid.
        uuidMgr.getMe().m_uuid = "";
        game = Robolectric.buildActivity(DemoActivity.class).setup().get();
        await(() -> !uuidMgr.getMe().m_uuid.isEmpty());
    }

    @After
    public void stopGame() throws Exception {
        TestHost.closeLanLink();
    }

    @Test
    public void gameStartOpensTheLanLink() {
        assertTrue(game.isControllerServiceEnable());
        assertSame(game.m_keymap, TvSdk.getInstance().m_keymap);
        assertSame(DemoActivity.m_callbackclass, connectLanServerMgr.getMe().m_callbackDemo);
        assertTrue(connectLanServerMgr.getMe().isConnected());
        // The server holds exactly one game socket, so starting the game opened one link.
        assertEquals(1, lan.games.size());
    }

    @Test
    public void lanLoginGivesTheTvsUuid() throws Exception {
        assertEquals(lan.uuid, uuidMgr.getMe().m_uuid);
        // The QR pairing code is JSON whose id field carries the same uuid.
        assertEquals(lan.uuid, new JSONObject(TvSdk.getInstance().geterweimaCode()).getString("id"));
    }

    @Test
    public void phoneGetsTheGamesName() throws Exception {
        TestHost.Phone phone = new TestHost.Phone();
        // Type 1006 asks for the game's name; the expected reply is type 1009 and echoes the
        // phone's uuid.
        phone.send("{\"type\":1006,\"uuid\":\"phone1\"}");
        // poll waits up to 10 seconds and gives null on timeout, and the JSONObject constructor
        // then throws, failing the test.
        JSONObject reply = new JSONObject(phone.received.poll(10, TimeUnit.SECONDS));
        assertEquals(1009, reply.getInt("type"));
        assertEquals("phone1", reply.getString("uuid"));
        assertEquals("保龄球", reply.getString("name"));
        assertEquals("baolingqiu", reply.getString("pbname"));
        phone.closeBlocking();
    }

    @Test
    public void voiceCommandReachesUnityThroughTheKeyMap() throws Exception {
        TestHost.Phone phone = new TestHost.Phone();
        phone.send("{\"type\":1007,\"key\":\"confirm\",\"top2\":\"a\",\"top3\":\"b\"}");
        awaitUnity("IapMgr.yuyinCallBack: ok");
        // Clearing what Unity was sent keeps the first command's output from satisfying the next
        // wait.
        TestHost.printed.clear();
        // An unmapped key, here sent along with top1, is expected to reach Unity with an empty
        // value.
        phone.send("{\"type\":1007,\"key\":\"nothing\",\"top1\":\"Left\",\"top2\":\"a\",\"top3\":\"b\"}");
        awaitUnity("IapMgr.yuyinCallBack: ");
        phone.closeBlocking();
    }

    @Test
    public void reconnectClosesTheOldSocketAndLogsInAgain() throws Exception {
        WebSocket old = connectLanServerMgr.getMe().m_WebSocket;
        // A copy of the game sockets before the reconnect; afterwards the server must hold one
        // socket that is not in this set.
        final Set<org.java_websocket.WebSocket> before = new HashSet<>(lan.games);
        uuidMgr.getMe().m_uuid = "";
        connectLanServerMgr.getMe().reconnectEx();
        // Waits until four conditions all hold: the old socket is closed, there is exactly one
        // game socket, that socket is new, and a new login has set the uuid again.
        await(() -> !old.isOpen() && lan.games.size() == 1 && !before.containsAll(lan.games)
                && lan.uuid.equals(uuidMgr.getMe().m_uuid));
        // The manager must now hold a different wrapper object.
        assertFalse(old == connectLanServerMgr.getMe().m_WebSocket);

        // Voice commands still reach Unity over the new socket.
        TestHost.Phone phone = new TestHost.Phone();
        phone.send("{\"type\":1007,\"key\":\"Left\",\"top2\":\"a\",\"top3\":\"b\"}");
        awaitUnity("IapMgr.yuyinCallBack: left");
        phone.closeBlocking();
    }
}
