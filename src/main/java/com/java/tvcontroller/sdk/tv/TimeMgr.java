/*
 * Lazily created singleton whose init starts a java.util.Timer that ticks every 16 ms after a 2000
 * ms start delay. On each tick it passes the wall-clock time since the previous tick to loop, in
 * seconds. shutdown cancels the timer, and it does nothing before init because m_timer is still
 * null.
 */
package com.java.tvcontroller.sdk.tv;

import java.util.Timer;
import java.util.TimerTask;

public class TimeMgr {

    long m_oldcurrentTime = System.currentTimeMillis();
    Timer m_timer = null;

    static TimeMgr g_TimeMgr = null;

    static TimeMgr getMe() {
        if (g_TimeMgr == null)
            g_TimeMgr = new TimeMgr();
        return g_TimeMgr;
    }


    void init() {
        final long timerdelay = 16;
        // 每帧计算与上一帧的时间差（秒）并调用 loop
        TimerTask task = new TimerTask() {
            public void run() {

                long currentTime = System.currentTimeMillis();
                // m_oldcurrentTime is set when the instance is built, so the first tick sees about
                // 2000 ms, that is 2.0 seconds, and later ticks see about 16 ms, that is 0.016.
                long delta = currentTime - m_oldcurrentTime;
                m_oldcurrentTime = currentTime;
                TimeMgr.getMe().loop((float) (delta / 1000.0));
            }
        };
        m_timer = new Timer();
        m_timer.schedule(task, 2000, timerdelay);
    }


    void loop(float d) {

    }


    void shutdown() {
        if (m_timer != null)
            m_timer.cancel();
    }

}
