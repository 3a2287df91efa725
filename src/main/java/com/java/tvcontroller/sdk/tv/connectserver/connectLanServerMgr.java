/*
 * Keeps one WebSocket connection to a local server, reached through the shared getMe() instance.
 * init stores an activity and a callback, then connect opens the socket in the background with
 * this object as listener. When the socket opens, login sends two typed JSON messages.
 * onTextMessage then acts on each reply by its "type": it stores a uuid, answers a game-name
 * query, or passes a key either to SaomiaoActivity's handler or to the callback. The uuid held in
 * uuidMgr is shared state, and sendMsg adds it to outgoing messages.
 */
package com.java.tvcontroller.sdk.tv.connectserver;

import android.app.Activity;
import android.os.Message;

import com.java.tvcontroller.client.WebSocket;
import com.java.tvcontroller.client.WebSocketAdapter;
import com.java.tvcontroller.client.WebSocketException;
import com.java.tvcontroller.client.WebSocketFactory;
import com.java.tvcontroller.client.WebSocketFrame;
import com.java.tvcontroller.sdk.tv.TvSdk;
import com.java.tvcontroller.sdk.tv.logMgr;
import com.java.tvcontroller.sdk.tv.netconfig;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class connectLanServerMgr extends WebSocketAdapter {
    private static final int TIMEOUT = 10000;
    /**
     * Built once when the class is initialised, so later changes to netconfig do not change the
     * address.
     */
    private static final String SERVER_URL = "ws://"+netconfig.localip+":"+netconfig.localserverport;
    public static connectLanServerMgr g_connectLanServerMgr = null;

    /**
     * Creates the instance on first call; reconnectEx and every other caller then work on that
     * same object.
     */
    public static connectLanServerMgr getMe() {
        if (g_connectLanServerMgr == null) {
            g_connectLanServerMgr = new connectLanServerMgr();

        }
        return g_connectLanServerMgr;
    }
          /**
           * Closes the current socket and opens a new one. init(null, null) keeps the stored
           * activity and callback.
           */
          public void reconnectEx(){
            logMgr.log("reconnectEx");
            if (g_connectLanServerMgr!=null) {
                g_connectLanServerMgr.m_WebSocket.sendClose();
            }
              getMe().init(null, null);
    }
    /**
     * While false, e_lan_yuyin messages go to m_callbackDemo instead of SaomiaoActivity's handler.
     */
    static boolean g_isinit = false;
    public CallbackDemo m_callbackDemo = null;
    public void init(Activity _Activity, CallbackDemo callback) {
        try {
            if (_Activity!=null)
            this.m_Activity = _Activity;
            if (callback!=null)
            m_callbackDemo = callback;

            logMgr.log("connectLanServerMgr："+SERVER_URL);
            // If connect throws, the error is only printed, and m_WebSocket keeps whatever connect
            // last assigned.
            m_WebSocket = connect();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    WebSocket m_WebSocket = null;
    WebSocketFactory m_WebSocketFactory = null;

    /**
     * A new factory is made on every call. The listener is added before connectAsynchronously so
     * that onConnected and onConnectError reach this object. The method returns at once, and
     * isConnected stays false until the handshake finishes.
     */
    private WebSocket connect() throws IOException, WebSocketException {
        m_WebSocketFactory = new WebSocketFactory();
        m_WebSocketFactory.setConnectionTimeout(TIMEOUT);
        m_WebSocket =
                m_WebSocketFactory.createSocket(SERVER_URL);
        m_WebSocket.addListener(this);

        // Asks the server for permessage-deflate compression during the handshake.
        m_WebSocket.addExtension("permessage-deflate");

        m_WebSocket.connectAsynchronously();
        return  m_WebSocket;
    }
    float m_connectTime = 300.0f;
    /**
     * Counts m_connectTime down by t only while disconnected and resets it below zero. For
     * example, with t = 0.5 each call, it reaches 0 after 600 calls and goes to -0.5 on the 601st,
     * so it is set back to 300.
     */
    public void loop(float t){
        if (!isConnected()){
            m_connectTime-=t;
            if (m_connectTime<0)
                m_connectTime = 300.0f;
        }
    }
    public boolean isConnected(){
        return m_WebSocket!=null&&m_WebSocket.isOpen();
    }
    /**
     * When disconnected, the message is dropped without error. When connected, the caller's object
     * itself gets the uuid field added.
     */
    public void sendMsg(JSONObject obj){
        try {
            if (isConnected()) {
                // Keeps a uuid the caller already put, such as the requester's in the game-name
                // reply.
                if (!obj.has("uuid"))
                obj.put("uuid", uuidMgr.getMe().m_uuid);
                m_WebSocket.sendText(obj.toString());
                // Pushes any queued frames out now instead of waiting.
                m_WebSocket.flush();
            }
            }catch (Exception ex){
                ex.printStackTrace();
            }
    }

    Activity m_Activity = null;
    @Override
    public void onTextMessage(WebSocket websocket, String message) {
        try {
            JSONObject obj = new JSONObject(message);
            int type = obj.getInt("type");
            switch (type){
                case e_basemsg.e_lanlocal_tvinfo:
                    // All four fields are read with getString, so the uuid is stored only when
                    // name, ip and port are present too.
                    String name = obj.getString("name");
                    String ip = obj.getString("ip");
                    String port = obj.getString("port");
                    uuidMgr.getMe().m_uuid = obj.getString("uuid");
                    logMgr.log("收到uuid"+uuidMgr.getMe().m_uuid);
                    break;
                case e_basemsg.e_lan_getgamename:
                    try {
                        JSONObject objex = new JSONObject();
                        objex.put("type", e_basemsg.e_lan_getgamename_back);
                        // Copies the requester's uuid into the reply, so sendMsg leaves it and
                        // does not put in our own.
                        objex.put("uuid", obj.getString("uuid"));
                        objex.put("name", TvSdk.getInstance().m_curGameName);
                        objex.put("pbname", TvSdk.getInstance().m_pbname);
                        sendMsg(objex);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    break;
                case e_basemsg.e_lan_yuyin:
                    String key = obj.getString("key");
                    String top1 = null;
                    // top1 is optional and is found by a text search of the raw message. top2 and
                    // top3 are required, and if either is missing the whole message is dropped.
                    if (message.indexOf("top1")>-1){
                        top1 = obj.getString("top1");
                    }
                    String top2 = obj.getString("top2");
                    String top3 = obj.getString("top3");

                    logMgr.log("key:"+key);

                     // Each received key is looked up in m_keymap, and a missing entry becomes "".
                     String key_yinwen = TvSdk.getInstance().m_keymap.get(key);
                     String key_top1 = TvSdk.getInstance().m_keymap.get(top1);
                     String key_top2 = TvSdk.getInstance().m_keymap.get(top2);
                     String key_top3 =  TvSdk.getInstance().m_keymap.get(top3);
                     if(key_top1==null)key_top1="";
                     if(key_top2==null)key_top2="";
                     if(key_top3==null)key_top3="";
                     if(key_yinwen==null)key_yinwen="";
                    try {
                        // Posts the raw key, not the mapped one, with what = 1, arg1 = 2 and arg2
                        // = 3. The break leaves the switch, so the callback is skipped.
                        if (g_isinit&&SaomiaoActivity.getMe()!=null) {

                            Message mes = Message.obtain();
                            mes.what = 1;
                            mes.arg1 = 2;
                            mes.arg2 = 3;
                            mes.obj = key;
                            SaomiaoActivity.handler.sendMessage(mes);
                            break;
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    m_callbackDemo.command_callback(key_yinwen,key_top1,key_top2,key_top3 );
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
        logMgr.log("connectLanServerMgr connect ok");
        // Runs on every successful connect, including after reconnectEx.
        login();
    }
    /**
     * Sends e_lanlocal_benji, then e_lanlocal_tvinfo. Both carry the current uuid. The server's
     * e_lanlocal_tvinfo reply is where onTextMessage sets the uuid.
     */
    public void login(){
        try {
            JSONObject obj = new JSONObject();
            obj.put("type",e_basemsg.e_lanlocal_benji);
            sendMsg(obj);

            JSONObject objex = new JSONObject();
            objex.put("type",e_basemsg.e_lanlocal_tvinfo);

            sendMsg(objex);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override
    public void onConnectError(WebSocket websocket, WebSocketException exception) {
        logMgr.log("connectLanServerMgr onConnectError");
        exception.printStackTrace();
    }
    @Override
    public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame,
                               WebSocketFrame clientCloseFrame, boolean closedByServer) {
        // After this, isConnected returns false, so loop starts counting down again.
        logMgr.log("connectLanServerMgr onDisconnected");
    }
}
