// Stands in for ijkplayer-java (tv.danmaku.ijk.media.player.IjkMediaPlayer): the FFmpeg-based player
// is replaced by media3's ExoPlayer (see Media3MediaPlayer), which plays local files and the
// streams media3 supports.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer extends Media3MediaPlayer {

    public IjkMediaPlayer() {
        super(null);
    }

    public void setSpeed(float speed) {
        applySpeed(speed, 1f);
    }

    /** The current rate, or defaultSpeed when the player cannot tell. */
    public float getSpeed(float defaultSpeed) {
        return currentSpeed(defaultSpeed);
    }
}
