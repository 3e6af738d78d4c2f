/*
 * Process-wide wrapper around the JPush API: getInstance lazily builds one shared instance, and
 * each method forwards to JPushInterface with the given context. Alias and tag calls each take a
 * fresh sequence number from the shared counter.
 */
package com.evrovo.yyb.framework.messagepush.jpush;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送: starts and stops JPush and keeps the user's alias and tags there.
 */
public class JupshManager {

    private static JupshManager sInstance;
    /**
     * Sequence for alias and tag requests; setAlias, deleteAlias, addTags and deleteTags each
     * pre-increment it, so the first request sends 1, the next 2, and so on. The increment itself
     * is not synchronized.
     */
    private int mSequence = 0;

    /**
     * Synchronized so two threads racing on the first call cannot each build an instance.
     */
    public static synchronized JupshManager getInstance() {
        if (sInstance == null) {
            sInstance = new JupshManager();
        }
        return sInstance;
    }

    public void initPush(Context context, boolean debug) {
        JPushInterface.setDebugMode(debug);
        JPushInterface.init(context);
    }

    public boolean isPushStopped(Context context) {
        return JPushInterface.isPushStopped(context);
    }

    public void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }

    public void stopJPush(Context context) {
        JPushInterface.stopPush(context);
    }

    public void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context, ++mSequence, alias);
    }

    public void deleteAlias(Context context) {
        JPushInterface.deleteAlias(context, ++mSequence);
    }

    public void addTags(Context context, Set<String> tags) {
        JPushInterface.addTags(context, ++mSequence, tags);
    }

    public void deleteTags(Context context, Set<String> tags) {
        JPushInterface.deleteTags(context, ++mSequence, tags);
    }

    public void clearAllNotifications(Context context) {
        JPushInterface.clearAllNotifications(context);
    }
}
