package com.gj.basemodule.common;

/**
 * The servers' base addresses. Each comes from a setting: the system property named beside it,
 * else the app's backend on this machine.
 */
public class Consts {
    private static final String LOCAL_SERVER = System.getProperty("chatapp.server", "http://127.0.0.1:8080");

    public static String BASE_URL_SERVER = LOCAL_SERVER;
    public static String BASE_STAT_URL_SERVER = System.getProperty("chatapp.statServer", LOCAL_SERVER + "/stat/");
    public static String BASE_M_URL_SERVER = System.getProperty("chatapp.webServer", LOCAL_SERVER);
    /** The server's socket, that pushes the app's messages. */
    public static String SOCKET_SERVER = System.getProperty("chatapp.socketServer", "ws://127.0.0.1:8081/socket");

    /** The text of a sex value: 1 male, any other female. */
    public static int getGender(int sex) {
        return sex == 1 ? com.gj.basemodule.R.string.male : com.gj.basemodule.R.string.female;
    }
}
