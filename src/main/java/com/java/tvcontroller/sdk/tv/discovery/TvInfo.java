/*
 * Plain holder for one TV's ip, port, name and uuid. The fields can be set directly or through the
 * setters. uuid starts as "", name and ip as null, and port as 0.
 */
package com.java.tvcontroller.sdk.tv.discovery;

public class  TvInfo {
    public String mIp;
    public int    mPort;
    public String mName;
    private String  muuid = "";
    public void setIp(String ip) {
        mIp = ip;
    }

    public String getIp() {
        return mIp;
    }

    public void setPort(int port) {
        mPort = port;
    }

    public int getPort() {
        return mPort;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }


    public void setUUid(String uuid) {
        muuid = uuid;
    }

    public String getUUid() {
        return muuid;
    }


    /**
     * Leaves out the uuid. For example, ip "a", name "b" and port 80 give "{ ip:'a', name: 'b',
     * port : 80} ".
     */
    @Override
    public String toString() {
        return "{ ip:'" + mIp + "', name: '" + mName + "', port : " + mPort + "} ";
    }
}
