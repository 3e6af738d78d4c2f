// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.player.IPlayerManager): marks a playback
// kernel choice.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
