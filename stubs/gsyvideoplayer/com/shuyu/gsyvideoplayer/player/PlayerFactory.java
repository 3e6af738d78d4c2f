// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.player.PlayerFactory): keeps the chosen
// kernel class.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<? extends IPlayerManager> sPlayManager = IjkPlayerManager.class;

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayManager = playManager;
    }
}
