/*
 * Integer codes for the "type" field of the JSON messages sent over the LAN socket.
 * connectLanServerMgr handles 1006 and 1007 in what it receives, and sends 1009, 2000 and 2001
 * (2001 is also received).
 */
package com.java.tvcontroller.sdk.tv.connectserver;

public class e_basemsg {
    public static  final   int     e_lan_login = 1000;
    public static  final   int     e_lan_heart = 1001;
    public static  final   int     e_lan_KeyEvent = 1002;
    public static  final   int     e_lan_MotionEvent = 1003;
    public static  final   int     e_lan_Track = 1004;
    public static  final   int     e_lan_Generic = 1005;
    public static  final   int     e_lan_getgamename = 1006;
    public static  final   int     e_lan_yuyin = 1007;
    public static  final   int     e_lan_isBack = 1008;

    /**
     * Reply type for e_lan_getgamename; it carries the requester's uuid along with the game name
     * and pbname.
     */
    public static  final   int     e_lan_getgamename_back = 1009;

    public static  final   int     e_lanlocal_benji = 2000;
                public static  final   int     e_lanlocal_tvinfo = 2001;
}
