package com.java.tvcontroller.sdk.tv.connectserver;

/**
 * 回调函数
 */
 public interface CallbackDemo {
    /**
     * 操作回调方法
     * @param command       命令
     * @param parameter     备用参数
     * @param data          数据
     * @param extra         后面数据
     */
    void command_callback(String command, String parameter, String data, String extra);
}
