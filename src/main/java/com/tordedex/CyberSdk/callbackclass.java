package com.tordedex.CyberSdk;

import com.java.tvcontroller.sdk.tv.connectserver.CallbackDemo;
import com.unity3d.player.UnityPlayer;

public class callbackclass implements CallbackDemo {
    @Override
    public void command_callback(String tv_name, String id, String intent, String content) {
        // Only tv_name is forwarded to Unity's IapMgr.yuyinCallBack. id, intent and content are
        // dropped.
        UnityPlayer.UnitySendMessage("IapMgr","yuyinCallBack",tv_name);
    }
}
