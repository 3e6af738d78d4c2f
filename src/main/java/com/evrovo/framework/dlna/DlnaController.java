/*
 * Drives a remote DLNA renderer from an on-screen panel. Every command goes through the
 * DlnaManager singleton, and the result callbacks update the panel's views. A play/pause checkbox
 * starts or pauses playback, a seek bar seeks, and a vertical seek bar sets the volume. While
 * playing, a single-thread scheduler polls the remote position every refreshIntervalMs and writes
 * it into the seek bar and text. The first successful play resumes from the media's saved progress
 * by seeking. release stops polling and sends a stop command.
 */
package com.evrovo.framework.dlna;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.dlna.bean.DlnaMediaInfo;
import com.evrovo.framework.media.videoplayer.TimeFormatter;
import com.evrovo.framework.utils.ToastUtils;
import com.evrovo.framework.widget.seekbar.VerticalSeekBar;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.jupnp.support.model.PositionInfo;

/**
 * Dlna控制面板
 */
public class DlnaController extends FrameLayout {

    private Context context;

    private TextView positionText;

    private TextView durationText;

    private TextView volumeText;

    private SeekBar positionSeekBar;

    private CheckBox pauseCheckBox;

    private CheckBox fullScreenCheckBox;

    private VerticalSeekBar volumeSeekBar;

    private DlnaMediaInfo mediaInfo;

    private ScheduledExecutorService scheduler;

    /**
     * Polling period: 200 ms means about five position requests per second while playing.
     */
    private int refreshIntervalMs = 200;

    /**
     * Only the first successful play checks the saved progress; later plays just resume polling.
     */
    private boolean firstPlay = true;

    /**
     * Last polled position, kept so a drop from a positive value to zero can be read as end of
     * playback.
     */
    private int lastPosition;

    public DlnaController(Context context, DlnaMediaInfo info) {
        super(context);
        this.context = context;
        this.mediaInfo = info;
        initView();
    }

    private void initView() {

        // attachToRoot is true, so the inflated views become children of this panel and
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.dlna_controller, this, true);

        ((TextView) findViewById(R.id.title_tv)).setText(mediaInfo.getTitle());

        pauseCheckBox = (CheckBox) findViewById(R.id.restart_or_pause);
        fullScreenCheckBox = (CheckBox) findViewById(R.id.full_screen);
        positionSeekBar = (SeekBar) findViewById(R.id.seek);
        volumeSeekBar = (VerticalSeekBar) findViewById(R.id.volume_seek);
        volumeText = (TextView) findViewById(R.id.volume_tv);
        positionText = (TextView) findViewById(R.id.position);
        durationText = (TextView) findViewById(R.id.duration);

        // Checked means playing. Calls to setChecked from seekTo and getPosition also fire this
        // listener and send play or pause.
        pauseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    play();
                } else {
                    pause();
                }
            }
        });

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the text here; getDlnaVolume sets the text itself when it
                // moves the bar.
                if (fromUser) volumeText.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is sent once when the drag ends, not on every progress step.
                int volume = seekBar.getProgress();
                setVolume(volume);
            }
        });


        positionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) positionText.setText(TimeFormatter.format(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //拖动到指定位置
                int progress = seekBar.getProgress();
                // The seek is sent when the drag ends; the text above only previews the target
                // while dragging.
                seekTo(progress);
            }
        });

        // Besides the duration, this also fetches the remote volume once when the panel is built.
        updateDuration();
    }

    private void updateDuration() {
        getDlnaVolume();
        // The duration is both the seek bar maximum and a TimeFormatter input, so seek progress,
        // polled positions and saved progress all share the unit TimeFormatter uses.
        durationText.setText(TimeFormatter.format(mediaInfo.getDurlation()));
        positionSeekBar.setMax(mediaInfo.getDurlation());
    }

    /**
     * 获取远端播放器音量
     */
    private void getDlnaVolume() {
        DlnaManager.getInstance().getVolume(new DlnaManager.DlnaCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onVolumeChanged(int volume) {
                // setProgress here is not from the user, so the listener won't update the text and
                // it is set directly.
                volumeSeekBar.setProgress(volume);
                volumeText.setText(volume + "");
            }
        });
    }

    /**
     * 播放
     */
    private void play() {

        DlnaManager.getInstance().play(new DlnaManager.DlnaCallback() {
            @Override
            public void onSuccess() {
                // Example: saved progress 90 on the first play leads to seekTo(90). The box is
                // already checked, so seek's success starts polling. With saved progress 0,
                // polling starts here.
                if (firstPlay) {
                    firstPlay = false;
                    if (mediaInfo.getProgress() > 0) {
                        seekTo(mediaInfo.getProgress());
                    } else {
                        startPositionPolling();
                    }
                } else startPositionPolling();

                // The toast appears after every successful play, including resumes after a pause.
                ToastUtils.show("播放成功");
            }


            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onVolumeChanged(int volume) {

            }
        });
    }

    /**
     * 暂停播放
     */
    private void pause() {

        DlnaManager.getInstance().pause(new DlnaManager.DlnaCallback() {
            @Override
            public void onSuccess() {
                // Polling stops only if the remote pause succeeds; on error it keeps running.
                stopPositionPolling();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onVolumeChanged(int volume) {

            }
        });
    }

    /**
     * 跳进
     *
     * @param progress 进度
     */
    private void seekTo(int progress) {


        // The remote seek target is sent as the formatted time string of the progress value.
        String target = TimeFormatter.format(progress);
        DlnaManager.getInstance().seek(target, new DlnaManager.DlnaCallback() {
            @Override
            public void onSuccess() {
                // If paused, checking the box fires the listener, which calls play(), and its
                // success starts polling. If already playing, polling is started directly;
                // repeated starts are ignored.
                if (!pauseCheckBox.isChecked()) {
                    pauseCheckBox.setChecked(true);
                } else startPositionPolling();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.show(errorMsg);
                // A failed seek clears the saved progress, and polling starts anyway from wherever
                // the device is.
                mediaInfo.setProgress(0);
                startPositionPolling();
            }

            @Override
            public void onVolumeChanged(int volume) {

            }
        });
    }

    /**
     * 设置音量
     *
     * @param volume 音量值
     */
    private void setVolume(final int volume) {
        DlnaManager.getInstance().setVolume(volume, new DlnaManager.DlnaCallback() {
            @Override
            public void onSuccess() {
                // After a successful set, the volume is read back from the device so the bar and
                // text show the value it reports.
                getDlnaVolume();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onVolumeChanged(int volume) {

            }
        });
    }

    /**
     * 获取当前播放进度信息
     */
    private void getPosition() {
        DlnaManager.getInstance().getPositionInfo(new DlnaManager.PositionCallback() {
            @Override
            public void onPosition(PositionInfo positionInfo) {
                // A null PositionInfo counts as position 0.
                int currentPosition = 0;
                if (positionInfo != null) {
                    // The elapsed time is read from the string form.
                    currentPosition = (int) TimeFormatter.parse(positionInfo.getRelTime());
                }
                // Example: lastPosition 120 followed by a poll returning 0 unchecks the box, and
                // the listener then calls pause(). Starting at 0 does not trigger this, because
                // lastPosition is still 0.
                if (lastPosition > 0 && currentPosition == 0) {
                    // 播放结束，重置按钮状态
                    pauseCheckBox.setChecked(false);
                }
                lastPosition = currentPosition;
                positionSeekBar.setProgress(lastPosition);
                positionText.setText(TimeFormatter.format(lastPosition));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 开始获取播放进度
     */
    public void startPositionPolling() {
        // Only one scheduler exists at a time; further starts from play or seek callbacks do
        // nothing while it is running.
        if (scheduler != null) {
            return;
        }
        ThreadFactory threadFactory = Executors.defaultThreadFactory();
        // A single worker thread, so this executor never runs two polls at once.
        scheduler = new ScheduledThreadPoolExecutor(1, threadFactory);
        // Initial delay 0, so the first poll happens immediately.
        scheduler.scheduleAtFixedRate(positionUpdater, 0, refreshIntervalMs, TimeUnit.MILLISECONDS);
    }

    private Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            getPosition();
        }
    };

    /**
     * 取消播放进度获取
     */
    public void stopPositionPolling() {
        if (scheduler != null) {
            // shutdown cancels future periodic runs, and clearing the field lets a later start
            // create a fresh scheduler.
            scheduler.shutdown();
            scheduler = null;
        }
    }

    public void release() {

        // Polling is stopped first, so no position requests follow the stop command.
        stopPositionPolling();

        // Success is ignored; only a failure is shown to the user.
        DlnaManager.getInstance().stop(new DlnaManager.DlnaCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onVolumeChanged(int volume) {

            }
        });
    }
}
