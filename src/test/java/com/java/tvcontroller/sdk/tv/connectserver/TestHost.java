/*
 * Shared fixture for the Robolectric tests. startServers starts the LAN WebSocket server and the
 * HTTP platform server once per JVM. It also wraps System.out so every println(String) line is
 * kept in printed, which awaitUnity and the tests search. await pumps the main looper while it
 * polls, so work posted to the main thread can run during the wait. closeLanLink ends the game's
 * LAN connection after each test, and Phone is a client that queues whatever the server sends it.
 */
package com.java.tvcontroller.sdk.tv.connectserver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.java.tvcontroller.sdk.tv.netconfig;

import java.io.PrintStream;
import java.net.URI;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import standin.LanControllerServer;
import standin.PlatformServer;

/** The stand-in servers, a phone, and what Unity is sent, shared by the tests of one run. */
public class TestHost {
    /**
     * Static, so the servers and the printed lines outlive each test and are shared by every test
     * class that calls startServers.
     */
    public static LanControllerServer lan;
    public static PlatformServer platform;
    public static final List<String> printed = new CopyOnWriteArrayList<String>();

    public static synchronized void startServers() throws Exception {
        // The null check makes repeated calls do nothing, and synchronized keeps two first calls
        // from both binding the ports.
        if (lan != null)
            return;
        // Only println(String) is overridden: print, or println of other types, still reaches the
        // console but is not recorded in printed.
        System.setOut(new PrintStream(System.out, true, "UTF-8") {
            @Override
            public void println(String line) {
                printed.add(line);
                super.println(line);
            }
        });
        lan = new LanControllerServer(netconfig.localip, netconfig.localserverport);
        lan.start();
        platform = new PlatformServer(PlatformServer.configuredPort());
    }

    /** Closes the game's LAN socket, so that a later test's game is the only one. */
    public static void closeLanLink() throws Exception {
        final connectLanServerMgr mgr = connectLanServerMgr.getMe();
        // Waits until the manager is connected and the server has registered it as a game (type
        // 2000), so there is a live link to close.
        await(() -> mgr.isConnected() && !lan.games.isEmpty());
        mgr.m_WebSocket.sendClose();
        await(() -> !mgr.isConnected() && lan.games.isEmpty());
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The condition is tested before the deadline, so a condition that already holds
            // passes even when the time is up.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs the tasks queued on the main thread, and the sleep gives the socket
            // threads time to deliver.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void awaitUnity(String message) throws InterruptedException {
        // Matches a whole line as UnityPlayer.UnitySendMessage prints it, so message must be
        // "Object.method: payload" exactly.
        await(() -> printed.contains("UnitySendMessage " + message));
    }

    /** A phone on the LAN server. */
    public static class Phone extends WebSocketClient {
        public final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

        public Phone() throws InterruptedException {
            super(URI.create("ws://" + netconfig.localip + ":" + netconfig.localserverport));
            // connectBlocking waits for the handshake, so a new Phone is normally connected once
            // the constructor returns.
            connectBlocking();
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            // A blocking queue, because the client's socket thread adds while the test thread
            // reads.
            received.add(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
