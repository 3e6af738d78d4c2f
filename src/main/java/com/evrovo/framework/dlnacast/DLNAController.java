/*
 * Casts one media item to a DLNA renderer and acts as its on-screen remote control. Construction
 * inflates the layout, wires the listeners and connects to the device through DLNACastManager.
 * When onConnected arrives, startDLNA resolves the media URL, serving local files over the local
 * HTTP server, then sets the transport URI, starts playback and starts a polling loop that
 * refreshes position, duration and progress. The device's transport state drives the play/pause
 * box, while the volume bar, the hardware volume keys and the seek bar send changes back to the
 * device. mDurationMillSeconds is shared: the poller fills it once per cast and the seek bar uses
 * it to turn progress into time.
 */
package com.evrovo.framework.dlnacast;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.ztzb.dlna.core.http.LocalServer;
import com.android.ztzb.dlna.dmc.DLNACastManager;
import com.android.ztzb.dlna.dmc.control.DeviceControl;
import com.android.ztzb.dlna.dmc.control.OnDeviceControlListener;
import com.android.ztzb.dlna.dmc.control.ServiceActionCallback;
import com.evrovo.framework.R;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.seekbar.VerticalSeekBar;

import java.io.File;
import java.net.URI;

import org.jetbrains.annotations.NotNull;
import org.jupnp.model.meta.Device;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.TransportState;

public class DLNAController extends FrameLayout {

    /**
     * Polls the renderer on the main looper, 1000 ms after each run, once startDLNA starts it.
     * Each tick requests position info, updates the elapsed label and the progress bar, and
     * redraws the duration label from the cached value.
     */
    private final CircleMessageHandler mPositionHandler = new CircleMessageHandler(1000, new Runnable() {
        @Override
        public void run() {
            mDeviceControl.getPositionInfo(new ServiceActionCallback<PositionInfo>() {
                @Override
                public void onSuccess(PositionInfo positionInfo) {
                    if (positionInfo==null) return;
                    // Duration is read only while it is still 0, and startDLNA resets it to 0 for
                    // each cast. A reply that reports 0 seconds leaves it at 0, so the next tick
                    // tries again. For example, 125 seconds becomes 125000 ms.
                    if (mDurationMillSeconds==0) {
                        mDurationMillSeconds = positionInfo.getTrackDurationSeconds()*1000l;
                    }
                    TextViewUtils.setText(mPositionTV, TimeUtils.formatMillisecondsToMMSS(positionInfo.getTrackElapsedSeconds()*1000l));
                    TextViewUtils.setText(mDurationTV, TimeUtils.formatMillisecondsToMMSS(mDurationMillSeconds));
                    if (mProgressSB != null) {
                        mProgressSB.setProgress(positionInfo.getElapsedPercent());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // A failed query resets both labels to 00:00 but keeps mDurationMillSeconds,
                    // and the loop keeps running.
                    TextViewUtils.setText(mPositionTV, "00:00");
                    TextViewUtils.setText(mDurationTV, "00:00");
                }
            });
        }
    });

    private final Context mContext;
    private final DLNAMediaInfo mMediaInfo;
    private final Device<?, ?, ?> mDevice;
    /**
     * Stays null when construction stopped on a missing device or when connectDevice returned
     * null, which is why every listener checks it before use.
     */
    private DeviceControl mDeviceControl;

    private CheckBox mPlayOrPauseCB;
    private TextView mPositionTV;
    private TextView mDurationTV;
    private SeekBar mProgressSB;
    private CheckBox mFullScreenCB;
    private TextView mVolumeNumTV;
    private VerticalSeekBar mVolumeSB;
    private TransportState mCurrState;

    /**
     * With a null device the constructor asks a DLNAMainActivity host to exit, shows a toast and
     * returns before initView, so no views are inflated and mDeviceControl stays null.
     */
    public DLNAController(@NonNull Context context, DLNAMediaInfo media, Device<?, ?, ?> device) {
        super(context);
        mContext = context;
        mMediaInfo = media;
        mDevice = device;

        if (mDevice == null) {
            if (context instanceof DLNAMainActivity) {
                ((DLNAMainActivity) context).exitDLNA();
            }
            Utils.showToast("投屏失败，设备不存在，请点击退出投屏重试");
            return;
        }

        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_dlna_controller, this, true);

        TextView titleTV = findViewById(R.id.title_tv);
        // Shows an empty title when no media info was given.
        TextViewUtils.setText(titleTV, mMediaInfo != null ? mMediaInfo.getName() : "");

        mPlayOrPauseCB = findViewById(R.id.play_or_pause_cb);
        // This also fires on programmatic setChecked, from onAvTransportStateChanged.
        mPlayOrPauseCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mDeviceControl == null) return;
            if (isChecked) {
                mDeviceControl.play("1", null);
            } else {
                mDeviceControl.pause(null);
            }
        });
        mPositionTV = findViewById(R.id.position_tv);
        mProgressSB = findViewById(R.id.progress_sb);
        mProgressSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label, as a preview of the target time with no seek
                // sent. For example, progress 50 of max 100 with a duration of 200000 ms shows
                // 100000 ms.
                if (fromUser) {
                    try {
                        long position = (long)((float)progress / (float)seekBar.getMax() * (float)mDurationMillSeconds);
                        String formatedDuration = VideoUtil.formatTime(position);
                        TextViewUtils.setText(mPositionTV, formatedDuration);
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The seek is sent only after the duration is known and the bar has a positive
                // max; otherwise releasing the bar does nothing.
                if (mDeviceControl == null || mDurationMillSeconds <=0 || seekBar.getMax()<=0) {
                    return;
                }
                long seekTo = (long) ((float) seekBar.getProgress() / (float) seekBar.getMax() * (float) mDurationMillSeconds);

                // The seek request is issued from a new thread. Its success callback posts the
                // label update back through runOnUiThread, which needs mContext to be an Activity;
                // a failed cast is caught and logged.
                Thread thread = new Thread(()-> {
                    mDeviceControl.seek(seekTo, new ServiceActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void mTest1) {
                            try {
                                ((Activity)mContext).runOnUiThread(()-> {
                                    TextViewUtils.setText(mPositionTV, VideoUtil.formatTime(seekTo));
                                });
                            } catch (Throwable e) {
                                LogUtils.e(e);
                            }
                        }

                        // A failed seek is ignored, and the next poll tick puts the device's real
                        // position back on the label.
                        @Override
                        public void onFailure(String msg) {
                        }
                    });
                });
                thread.start();
            }
        });
        mDurationTV = findViewById(R.id.duration_tv);
        mFullScreenCB = findViewById(R.id.full_screen_cb);
        mVolumeNumTV = findViewById(R.id.volume_num_tv);
        mVolumeSB = findViewById(R.id.volume_sb);
        mVolumeSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // During a drag only the number label follows. The volume is sent to the device
                // once, when the drag is released.
                if (fromUser) {
                    TextViewUtils.setText(mVolumeNumTV, String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mDeviceControl == null) {
                    return;
                }
                mDeviceControl.setVolume(seekBar.getProgress(), new ServiceActionCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                    }

                    @Override
                    public void onFailure(@NotNull String msg) {
                        LogUtils.e("设置音量失败: " + msg);
                    }
                });
            }
        });
        // The exit button acts only when the host is a DLNAMainActivity.
        findViewById(R.id.exit_dlna_tv).setOnClickListener(v -> {
            if (mContext instanceof DLNAMainActivity) {
                ((DLNAMainActivity) mContext).exitDLNA();
            }
        });

        initData();
    }

    private void initData() {
        // 连接设备
        mDeviceControl = DLNACastManager.getInstance(mContext).connectDevice(mDevice, new OnDeviceControlListener() {
            @Override
            public void onConnected(@NonNull Device<?, ?, ?> device) {
                Utils.showToast("成功连接: " + (device.getDetails() != null ? device.getDetails().getFriendlyName() : "未知设备"));
                startDLNA();
            }

            @Override
            public void onDisconnected(@NonNull Device<?, ?, ?> device) {
                // A disconnect shows the device name, or a fallback text, and asks the host to
                // exit.
                Utils.showToast("无法连接: " + (device.getDetails() != null ? device.getDetails().getFriendlyName() : "未知设备"));
                if (mContext instanceof DLNAMainActivity) {
                    ((DLNAMainActivity) mContext).exitDLNA();
                }
            }

            @Override
            public void onAvTransportStateChanged(@NonNull TransportState state) {
                mCurrState = state;
                if (mPlayOrPauseCB != null && state != TransportState.TRANSITIONING) {
                    // TRANSITIONING leaves the box as it is. Any other state than PLAYING unchecks
                    // the box, e.g. PAUSED_PLAYBACK or STOPPED.
                    mPlayOrPauseCB.setChecked(state == TransportState.PLAYING);
                }
            }
        });
        // Without a controller, the mute and volume queries are skipped and nothing is cast.
        if (mDeviceControl == null) {
            LogUtils.e("连接设备失败, mDeviceControl 为 null");
            return;
        }

        mDeviceControl.getMute(new ServiceActionCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });

        // Sets the volume bar and label from the device's current volume.
        onRefreshVolumeUI();
    }

    /**
     * Casting needs a non-empty URL from mMediaInfo; otherwise only a toast is shown.
     */
    private void startDLNA() {

        // 开始投屏
        if (mMediaInfo != null && !TextUtils.isEmpty(mMediaInfo.getUrl())) {
            String mediaUrl = mMediaInfo.getUrl();

            // 如果是本地文件，构造本地HTTP服务URI
            if (!TextTools.isHttpUrl(mediaUrl)) {
                File localFile = DLNAUtils.parseUri2File(mContext, Uri.parse(mediaUrl));
                if (localFile==null) {
                    localFile = new File(mediaUrl);
                }
                if (!localFile.exists() || !localFile.isFile()) {
                    Utils.showToast("视频文件不存在");
                    LogUtils.e("视频文件不存在::->"+mediaUrl);
                    return;
                }
                // 启动本地HTTP服务器
                DLNACastManager.getInstance(mContext).startLocalHttpServer(8192, true);

                // 获取本地HTTP服务基础URL
                LocalServer localServer = DLNACastManager.getInstance(mContext).getmLocalServer();
                if (localServer == null || TextUtils.isEmpty(localServer.getBaseUrl())) {
                    Utils.showToast("本地服务器启动失败，无法投屏本地文件");
                    return;
                }

                // 将文件路径编码到URL中
                try {
                    // The four-argument URI constructor percent-encodes the path, and
                    // toASCIIString also escapes non-ASCII characters. For example, "/sdcard/My
                    // Video.mp4" becomes "/sdcard/My%20Video.mp4", which is appended to the base
                    // URL. On failure the raw path is appended instead.
                    String encodedPath = new URI(null, null,
                            localFile.getAbsolutePath(), null)
                            .toASCIIString();
                    mediaUrl = localServer.getBaseUrl() + encodedPath;
                } catch (Exception e) {
                    // 如果编码失败，使用未编码的路径
                    mediaUrl = localServer.getBaseUrl() + localFile.getAbsolutePath();
                }

            }
            LogUtils.d("开始投屏:" + mediaUrl);
            // Clears the cached duration so the poller reads the new media's length on its first
            // successful reply.
            mDurationMillSeconds=0;
            mDeviceControl.setAVTransportURI(mediaUrl, TextTools.toString(mMediaInfo.getName()), new ServiceActionCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    // The device plays the media it was given; the box follows its transport state.
                    mDeviceControl.play("1", null);
                    // Polling starts only after the device accepts the URI. start() removes any
                    // pending tick first, so casting again does not create a second loop.
                    mPositionHandler.start();
                }

                @Override
                public void onFailure(@NotNull String msg) {
                    Utils.showToast("投屏失败:" + msg);
                }
            });
        } else {
            Utils.showToast("未找到视频文件");
        }


    }

    private void onRefreshVolumeUI() {
        if (mDeviceControl == null) {
            return;
        }
        mDeviceControl.getVolume(new ServiceActionCallback<Integer>() {
            @Override
            public void onSuccess(Integer curValue) {
                // Clamps the reported volume into 0–100: 130 becomes 100 and -5 becomes 0.
                int volumeInt = Integer.min(Integer.max(curValue, 0), 100);
                if (mVolumeSB != null) {
                    mVolumeSB.setProgress(volumeInt);
                }
                TextViewUtils.setText(mVolumeNumTV, String.valueOf(volumeInt));
            }

            @Override
            public void onFailure(@NotNull String msg) {
                if (mVolumeSB != null) {
                    // On failure the bar and label show 30 locally, and nothing is sent to the
                    // device.
                    mVolumeSB.setProgress(30);
                }
                TextViewUtils.setText(mVolumeNumTV, String.valueOf(30));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys move the phone's music stream by one step and show the system volume UI. The
        // new level is converted to a percentage, mirrored on the bar and label, and sent to the
        // renderer, and the key is consumed. Without a controller, or if anything throws, the key
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            try {
                if (mDeviceControl == null) {
                    // 向上传递事件
                    return super.onKeyDown(keyCode, event);
                }
                AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, (keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1), AudioManager.FLAG_SHOW_UI);
                int currVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Multiplying before dividing keeps integer division from truncating to 0. For
                // example, level 7 of max 15 gives 700 / 15 = 46.
                int currVolumePercent = 100 * currVolume / maxVolume;
                if (mVolumeSB != null) {
                    mVolumeSB.setProgress(currVolumePercent);
                }
                TextViewUtils.setText(mVolumeNumTV, String.valueOf(currVolumePercent));
                mDeviceControl.setVolume(currVolumePercent, new ServiceActionCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                    }

                    @Override
                    public void onFailure(@NotNull String msg) {
                        LogUtils.e("按键设置音量失败: " + msg);
                    }
                });

                // 消费按键事件
                return true;
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }
        // 向上传递事件
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops the local HTTP server, disconnects the device and stops the position loop. Any
     * Throwable is logged rather than thrown.
     */
    public void onDestroy() {
        try {
            // 停止HTTP服务器
            DLNACastManager.getInstance(mContext).stopLocalHttpServer();
            // 释放资源
            DLNACastManager.getInstance(mContext).disconnectDevice(mDevice);
            mPositionHandler.stop();
        } catch (Throwable e) {
            LogUtils.e(e);
        }

    }

    /**
     * Track length in milliseconds, where 0 means not yet known. The poller writes it and the seek
     * bar reads it.
     */
    private long mDurationMillSeconds;

    /**
     * Repeats a Runnable on the main looper. Each handled message runs the Runnable and then
     * reposts itself after the given duration, so the period is that duration plus the run time.
     * start(delay) calls stop() first, which keeps at most one message pending. stop() removes it,
     * which ends the loop.
     */
    private static class CircleMessageHandler extends Handler {


        private final long duration;
        private final Runnable runnable;
        private static final int MSG = 0x65;

        public CircleMessageHandler(long duration, Runnable runnable) {
            super(Looper.getMainLooper());
            this.duration = duration;
            this.runnable = runnable;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            runnable.run();
            sendEmptyMessageDelayed(MSG, duration);
        }

        public void start() {
            start(0);
        }

        public void start(long delayMillis) {
            stop();
            sendEmptyMessageDelayed(MSG, delayMillis);
        }

        public void stop() {
            removeMessages(MSG);
        }

    }

}
