/*
 * Writes log text to standard output through the static log method.
 */
package com.java.tvcontroller.sdk.tv;

public class logMgr {
    static logMgr g_logMgr;

    static logMgr getMe() {
        if (g_logMgr == null) {
            g_logMgr = new logMgr();
        }
        return g_logMgr;
    }

    public static void log(String ss) {
        System.out.println(ss);
    }

}
