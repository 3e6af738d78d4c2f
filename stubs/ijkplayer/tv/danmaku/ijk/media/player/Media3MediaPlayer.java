// Part of the ijkplayer-java stand-in (not a class of ijkplayer): the IMediaPlayer engine that
// IjkMediaPlayer and GSY's IjkExo2MediaPlayer hand on to, over media3's ExoPlayer
// (androidx.media3.exoplayer). Each listener is called with this player, on the player's thread.
// As ijkplayer does, the first picture is reported (MEDIA_INFO_VIDEO_RENDERING_START) only once the
// player is prepared and started, though ExoPlayer shows it while still preparing.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import java.io.IOException;
import java.util.Map;

public class Media3MediaPlayer implements IMediaPlayer {
    protected final Context mContext;
    protected final ExoPlayer mInternalPlayer;
    private boolean mPreparing;
    private boolean mSeeking;
    private boolean mBuffering;
    private boolean mFirstFrameDue;
    private int mBufferedPercent = -1;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    public Media3MediaPlayer(Context context) {
        mContext = context != null ? context.getApplicationContext() : currentApplication();
        mInternalPlayer = new ExoPlayer.Builder(mContext).build();
        mInternalPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY) {
                    if (mPreparing) {
                        mPreparing = false;
                        if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(Media3MediaPlayer.this);
                        reportFirstFrame();
                    }
                    if (mSeeking) {
                        mSeeking = false;
                        if (mOnSeekCompleteListener != null) mOnSeekCompleteListener.onSeekComplete(Media3MediaPlayer.this);
                    }
                    if (mBuffering) {
                        mBuffering = false;
                        info(MEDIA_INFO_BUFFERING_END);
                    }
                } else if (state == Player.STATE_BUFFERING && !mPreparing && !mBuffering) {
                    mBuffering = true;
                    info(MEDIA_INFO_BUFFERING_START);
                } else if (state == Player.STATE_ENDED) {
                    if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(Media3MediaPlayer.this);
                }
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                int percent = mInternalPlayer.getBufferedPercentage();
                if (percent != mBufferedPercent) {
                    mBufferedPercent = percent;
                    if (mOnBufferingUpdateListener != null) mOnBufferingUpdateListener.onBufferingUpdate(Media3MediaPlayer.this, percent);
                }
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                if (mOnVideoSizeChangedListener != null) {
                    // The sample aspect ratio is always given as 1:1 and
                    // videoSize.pixelWidthHeightRatio is dropped, unlike ijkplayer, which passes
                    // the stream's own ratio.
                    mOnVideoSizeChangedListener.onVideoSizeChanged(Media3MediaPlayer.this, videoSize.width, videoSize.height, 1, 1);
                }
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                // after the start() that began playing has returned
                new Handler(mInternalPlayer.getApplicationLooper()).post(() -> reportFirstFrame());
            }

            @Override
            public void onRenderedFirstFrame() {
                mFirstFrameDue = true;
                reportFirstFrame();
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                mPreparing = false;
                // The listener's return value is ignored, so no completion follows an error,
                // unlike ijkplayer, which calls onCompletion when onError returns false. Here what
                // is always MEDIA_ERROR_UNKNOWN and extra is media3's error code.
                if (mOnErrorListener != null) mOnErrorListener.onError(Media3MediaPlayer.this, MEDIA_ERROR_UNKNOWN, error.errorCode);
            }
        });
    }

    private void reportFirstFrame() {
        if (mFirstFrameDue && !mPreparing && mInternalPlayer.getPlayWhenReady()) {
            mFirstFrameDue = false;
            info(MEDIA_INFO_VIDEO_RENDERING_START);
        }
    }

    private void info(int what) {
        if (mOnInfoListener != null) mOnInfoListener.onInfo(this, what, 0);
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application to play in", e);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        mInternalPlayer.setVideoSurface(surface);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        Uri uri = path.startsWith("/") ? Uri.fromFile(new java.io.File(path)) : Uri.parse(path);
        mInternalPlayer.setMediaItem(MediaItem.fromUri(uri));
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        if (headers == null || headers.isEmpty()) {
            mInternalPlayer.setMediaItem(MediaItem.fromUri(uri));
            return;
        }
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory().setDefaultRequestProperties(headers);
        mInternalPlayer.setMediaSource(new DefaultMediaSourceFactory(new DefaultDataSource.Factory(mContext, http))
                .createMediaSource(MediaItem.fromUri(uri)));
    }

    @Override
    public void prepareAsync() {
        mPreparing = true;
        mInternalPlayer.setPlayWhenReady(false);
        mInternalPlayer.prepare();
    }

    @Override
    public void start() {
        mInternalPlayer.play();
    }

    @Override
    public void stop() {
        mInternalPlayer.stop();
    }

    @Override
    public void pause() {
        mInternalPlayer.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Local wake mode holds only a CPU wake lock, so the screen may still turn off, unlike
        // ijkplayer, which keeps the screen on through the display's SurfaceHolder.
        mInternalPlayer.setWakeMode(screenOn ? C.WAKE_MODE_LOCAL : C.WAKE_MODE_NONE);
    }

    @Override
    public boolean isPlaying() {
        int state = mInternalPlayer.getPlaybackState();
        return mInternalPlayer.getPlayWhenReady() && (state == Player.STATE_READY || state == Player.STATE_BUFFERING);
    }

    @Override
    public void seekTo(long msec) {
        mSeeking = true;
        mInternalPlayer.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return mInternalPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        long duration = mInternalPlayer.getDuration();
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    public int getVideoWidth() {
        return mInternalPlayer.getVideoSize().width;
    }

    public int getVideoHeight() {
        return mInternalPlayer.getVideoSize().height;
    }

    @Override
    public void release() {
        mInternalPlayer.release();
    }

    @Override
    public void reset() {
        mPreparing = false;
        mSeeking = false;
        mBuffering = false;
        mFirstFrameDue = false;
        mBufferedPercent = -1;
        mInternalPlayer.stop();
        mInternalPlayer.clearMediaItems();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // ExoPlayer has one volume, so the two channels are averaged: left 1 and right 0 give 0.5
        // on both, where ijkplayer sets each channel on its own.
        mInternalPlayer.setVolume((leftVolume + rightVolume) / 2f);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        mInternalPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(Util.getAudioUsageForStreamType(streamtype))
                .setContentType(Util.getAudioContentTypeForStreamType(streamtype))
                .build(), false);
    }

    @Override
    public void setLooping(boolean looping) {
        mInternalPlayer.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    /** Changes the rate and pitch (a paused player stays paused). */
    protected void applySpeed(float speed, float pitch) {
        mInternalPlayer.setPlaybackParameters(new PlaybackParameters(speed, pitch));
    }

    protected float currentSpeed(float defaultSpeed) {
        return mInternalPlayer.getPlaybackParameters().speed;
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
