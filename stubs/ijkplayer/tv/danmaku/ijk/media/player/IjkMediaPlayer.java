// Stands in for ijkplayer-java (tv.danmaku.ijk.media.player.IjkMediaPlayer): the FFmpeg-based player
// is replaced by Android's MediaPlayer (see AndroidMediaPlayer), which plays local files and the
// streams Android supports.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer extends AndroidMediaPlayer {

    public void setSpeed(float speed) {
        applySpeed(speed, 1f);
    }

    /** The current rate, or defaultSpeed when the player cannot tell. */
    public float getSpeed(float defaultSpeed) {
        return currentSpeed(defaultSpeed);
    }
}
