// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.player.IjkPlayerManager): the ijk kernel
// choice. Playback here always uses Android's MediaPlayer.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager implements IPlayerManager {
}
