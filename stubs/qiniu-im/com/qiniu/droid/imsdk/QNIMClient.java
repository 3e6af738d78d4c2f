// Stands in for the Qiniu IM SDK (com.qiniu.droid.imsdk.QNIMClient): the entry point of a remote
// chat service (see im.floo.manager). All answers come on one SDK thread.
package com.qiniu.droid.imsdk;

import im.floo.floolib.BMXMessage;
import im.floo.floolib.BMXSDKConfig;
import im.floo.manager.ChatManager;
import im.floo.manager.ChatRoomManager;
import im.floo.manager.UserManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QNIMClient {
    private static BMXSDKConfig sConfig;
    private static UserManager sUserManager;
    private static ChatManager sChatManager;
    private static ChatRoomManager sChatRoomManager;

    public static synchronized void init(BMXSDKConfig config) {
        sConfig = config;
        if (sUserManager == null) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            sUserManager = new UserManager(executor);
            sChatManager = new ChatManager(executor, sUserManager);
            sChatRoomManager = new ChatRoomManager(executor, sUserManager);
        }
    }

    private static void checkInit() {
        if (sUserManager == null) {
            throw new IllegalStateException("QNIMClient.init has not been called");
        }
    }

    public static UserManager getUserManager() {
        checkInit();
        return sUserManager;
    }

    public static ChatManager getChatManager() {
        checkInit();
        return sChatManager;
    }

    public static ChatRoomManager getChatRoomManager() {
        checkInit();
        return sChatRoomManager;
    }

    public static void sendMessage(BMXMessage message) {
        getChatManager().sendMessage(message);
    }
}
