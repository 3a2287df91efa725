/*
 * Holds the uuid shared by this package as a single lazily created instance, and derives strings
 * from it.
 */
package com.java.tvcontroller.sdk.tv.connectserver;

public class uuidMgr {
    public String m_uuid = "";
    public String m_uuid_connect = "";
    static uuidMgr g_uuidMgr;
    public static  uuidMgr getMe(){
        if (g_uuidMgr == null) {
            g_uuidMgr = new uuidMgr();
        }
        return g_uuidMgr;
    }
    public String getUUid_mygame(){
        return  m_uuid+"game";
    }
    public String getUUid_target(){
        return  m_uuid_connect;
    }
    /**
     * For example, m_uuid "abc" gives {"id"="abc"}.
     */
    public String geterweima(){
        return "{\"id\"=\""+m_uuid+"\"}";
    }

}
