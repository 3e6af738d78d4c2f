// Stands in for GSYVideoPlayer's exo2 bridge (tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer): the
// ExoPlayer behind it is replaced by Android's MediaPlayer (see AndroidMediaPlayer).
package tv.danmaku.ijk.media.exo2;

import android.content.Context;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;

public class IjkExo2MediaPlayer extends AndroidMediaPlayer {
    public IjkExo2MediaPlayer(Context context) {
    }

    public void setSpeed(float speed, float pitch) {
        applySpeed(speed, pitch);
    }
}
