// Stands in for ijkplayer-java (tv.danmaku.ijk.media.player.AndroidMediaPlayer): IMediaPlayer over
// Android's android.media.MediaPlayer. Each listener is called with this player.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public class AndroidMediaPlayer implements IMediaPlayer {
    protected final MediaPlayer mInternalMediaPlayer = new MediaPlayer();
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    public AndroidMediaPlayer() {
        mInternalMediaPlayer.setOnPreparedListener(mp -> {
            if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(this);
        });
        mInternalMediaPlayer.setOnCompletionListener(mp -> {
            if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(this);
        });
        mInternalMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (mOnBufferingUpdateListener != null) mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
        });
        mInternalMediaPlayer.setOnSeekCompleteListener(mp -> {
            if (mOnSeekCompleteListener != null) mOnSeekCompleteListener.onSeekComplete(this);
        });
        mInternalMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mOnVideoSizeChangedListener != null) mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height, 1, 1);
        });
        mInternalMediaPlayer.setOnErrorListener((mp, what, extra) ->
                mOnErrorListener != null && mOnErrorListener.onError(this, what, extra));
        mInternalMediaPlayer.setOnInfoListener((mp, what, extra) ->
                mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra));
    }

    @Override
    public void setSurface(Surface surface) {
        mInternalMediaPlayer.setSurface(surface);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mInternalMediaPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mInternalMediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void prepareAsync() {
        mInternalMediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mInternalMediaPlayer.start();
    }

    @Override
    public void stop() {
        mInternalMediaPlayer.stop();
    }

    @Override
    public void pause() {
        mInternalMediaPlayer.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mInternalMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public boolean isPlaying() {
        try {
            return mInternalMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void seekTo(long msec) {
        mInternalMediaPlayer.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        try {
            return mInternalMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            return mInternalMediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public void release() {
        mInternalMediaPlayer.release();
    }

    @Override
    public void reset() {
        mInternalMediaPlayer.reset();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mInternalMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        // Sets the legacy stream type through AudioAttributes, where ijkplayer's
        // AndroidMediaPlayer calls MediaPlayer.setAudioStreamType. In either case it takes effect
        // only if called before prepareAsync.
        mInternalMediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamtype).build());
    }

    @Override
    public void setLooping(boolean looping) {
        mInternalMediaPlayer.setLooping(looping);
    }

    /** Changes the rate; like Android's player, this also starts a paused player. */
    protected void applySpeed(float speed, float pitch) {
        PlaybackParams params = mInternalMediaPlayer.getPlaybackParams();
        mInternalMediaPlayer.setPlaybackParams(params.setSpeed(speed).setPitch(pitch));
    }

    protected float currentSpeed(float defaultSpeed) {
        try {
            return mInternalMediaPlayer.getPlaybackParams().getSpeed();
        } catch (IllegalStateException e) {
            return defaultSpeed;
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }
}
