/*
 * Holds the server switches and URLs: whether to use the local asset server, the local URLs on a
 * randomly chosen port, and the remote endpoint URLs, which are reached through a lazily created
 * singleton.
 */
package com.store.game.server;

import java.util.Random;

public class ServerConfig {
    private static ServerConfig instance;

    public static boolean useLocalServer = true;

    public static boolean isDebug = false;

    /**
     * Both local URLs call getPort() during class initialization, so they share one port.
     */
    public static final String localGameUrl = "http://127.0.0.1:" + getPort() + "/web-mobile/index.html";
    public static final String localPageUrl = "http://127.0.0.1:" + getPort() + "/ysxy.html";

    /**
     * Declared without an initializer, so the value that getPort() stores while the URLs above are
     * built is not reset to 0 afterwards.
     */
    private static int port;

    public static int getPort() {
        if (port == 0) {
            port = randomPort();
        }
        return port;
    }

    public String identityAuthUrl = "https://api.gamehub.example/api/user_web/iden_authentication";
    public String controlGameUrl = "https://control.gamehub.example/api/user_web/control_mini_game";
    public String otherConfigUrl = "https://api.gamehub.example/api/user_web/get_other_config";

    public static ServerConfig getInstance() {
        synchronized (ServerConfig.class) {
            if (instance == null) {
                instance = new ServerConfig();
            }
            return instance;
        }
    }

    /**
     * Inclusive on both ends: nextInt(max - min + 1) spans 0..max-min, so 30000..50000 becomes
     * nextInt(20001) + 30000.
     */
    public static int randomInt(int min, int max) {
        Random random = new Random();
        return random.nextInt(max - min + 1) + min;
    }

    private static int randomPort() {
        return randomInt(30000, 50000);
    }
}
