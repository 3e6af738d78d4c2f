// Stands in for GSYVideoPlayer's exo2 bridge (tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer): an
// IMediaPlayer over media3's ExoPlayer (see Media3MediaPlayer).
package tv.danmaku.ijk.media.exo2;

import android.content.Context;

import tv.danmaku.ijk.media.player.Media3MediaPlayer;

public class IjkExo2MediaPlayer extends Media3MediaPlayer {
    public IjkExo2MediaPlayer(Context context) {
        super(context);
    }

    public void setSpeed(float speed, float pitch) {
        applySpeed(speed, pitch);
    }
}
