/*
 * Plays a single audio track reached through a scanned code. handleQRCodeAudio asks the server for
 * the audio by code and id, parses the reply into QRCodeAudioInfo, and opens this screen only when
 * an mp3 URL is present. initView wires the play/pause button and seek bar to the shared
 * AudioPlayerMgr singleton and registers mPlayerListener. initData reads the parcelled info back
 * and starts a one-item playlist. The listener's callbacks then drive the seek bar, both time
 * labels and the spinning cover image, and onDestroy undoes the registration and shuts the player
 * down.
 */
package com.evrovo.yyb.main.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.media.audioplayer.lrc.LrcHelper;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.PlayPauseView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 音频二维码Activity
 */

public class QRCodeAudioActivity extends BaseActivity {

    private ImageView mPlayImageView;
    private PlayPauseView mPlayPauseBtn;
    private SeekBar mPlaySeekBar;
    private TextView mPlayDurationTextView;
    private TextView mTotalDurationTextView;
    /**
     * Loaded in initData and spun on the cover image while playing; it stays null if initData
     * finishes early.
     */
    private Animation mRotateAnim;

    /**
     * The keys "audio_info" and "id" are read back by initData and initView, so renaming one side
     * breaks the other.
     */
    public static Intent newIntent(Context context, QRCodeAudioInfo qrCodeAudioInfo, String id) {
        Intent intent = new Intent(context, QRCodeAudioActivity.class);
        intent.putExtra("audio_info", qrCodeAudioInfo);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void initView() {

        mPlayImageView = (ImageView) findViewById(R.id.play_imageview);

        mPlayPauseBtn = (PlayPauseView) findViewById(R.id.play_pause_btn);
        // Button presses only forward to the shared player; the button's playing flag is also set
        // from the onStart and onPause callbacks below.
        mPlayPauseBtn.setPlayPauseListener(new PlayPauseView.PlayPauseListener() {
            @Override
            public void play() {
                AudioPlayerMgr.getInstance().play();
            }

            @Override
            public void pause() {
                AudioPlayerMgr.getInstance().pause();
            }
        });

        mPlaySeekBar = (SeekBar) findViewById(R.id.play_seekbar);
        mPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Needed because this listener is attached before mPlayDurationTextView is looked
                // up a few lines down.
                if (mPlayDurationTextView != null) {
                    mPlayDurationTextView.setText(LrcHelper.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Seeks only once the drag ends, not on every tick. Progress uses the same units
                // as the times the player reports: dragging to 30000 calls playByRange(30000).
                AudioPlayerMgr.getInstance().playByRange(seekBar.getProgress());
            }
        });
        mPlayDurationTextView = (TextView) findViewById(R.id.play_duration_textview);
        mTotalDurationTextView = (TextView) findViewById(R.id.total_duration_textview);

        // Registration on the singleton; onDestroy removes this same listener instance.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mPlayerListener);


        // Captured as final so the click lambda below can use it.
        final String id = getIntent().getStringExtra("id");
        // Opens downloadNotMoney.html in WebActivity with a two-entry map of the current user id
        // and this audio id. The positional flags and "28" are passed through as given.
        getTextView(R.id.tv_result).setOnClickListener(v -> {
            SerializableMap map = new SerializableMap();
            HashMap<String, String> params = new HashMap<>(2);
            params.put("userid", GloableParams.getCurrUserId());
            params.put("id", id);
            map.setMap(params);

            startActivity(WebActivity.newIntent(this, "", "28",
                    false, true, true,
                    false, false, map,
                    "", "downloadNotMoney.html"));
        });



    }

    @Override
    protected void initData() {

        QRCodeAudioInfo qrCodeAudioInfo = getIntent().getParcelableExtra("audio_info");
        // Without the parcelled info there is nothing to play, so the screen closes before any of
        // the null-dependent steps below run.
        if (qrCodeAudioInfo == null) {
            finish();
            return;
        }
        setToolBarTitle(qrCodeAudioInfo.getExamName());

        ArrayList<AudioInfo> audioInfos = new ArrayList<>();
        // Builds a one-item playlist: id, exam name as title, two null fields, then the mp3 URL.
        audioInfos.add(new AudioInfo(qrCodeAudioInfo.getId(), qrCodeAudioInfo.getExamName(), null, null, qrCodeAudioInfo.getMp3Url()));

        AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), audioInfos);

        mRotateAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_repeat_anim);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation speed constant, with no easing at the start or
        // end of each repeat.
        mRotateAnim.setInterpolator(lin);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode_audio;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unhooks this activity's listener from the singleton, then calls the manager's own
        // onDestroy, ending the setup made in initView and initData.
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mPlayerListener);
        AudioPlayerMgr.getInstance().onDestroy();
    }

    /**
     * Callbacks from the player update this screen; each view except the loading layout is
     * null-checked before use.
     */
    private OnAudioPlayerListener mPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onPrepared(long totalTime, AudioInfo audioInfo) {
            super.onPrepared(totalTime, audioInfo);

            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            if (mTotalDurationTextView != null) {
                mTotalDurationTextView.setText(LrcHelper.formatTime(totalTime));
            }

            if (mPlaySeekBar != null) {
                // The seek bar needs an int, so the long total is cast. For example, 185000 gives
                // a max of 185000 and a total label of formatTime(185000).
                mPlaySeekBar.setMax((int) totalTime);
            }
        }

        @Override
        public void onStart(AudioInfo audioInfo) {
            super.onStart(audioInfo);

            if (mPlayPauseBtn!= null) {
                mPlayPauseBtn.setPlaying(true);
            }

            if (mPlayImageView != null) {
                // Clears first so each start runs the rotation again from its beginning.
                mPlayImageView.clearAnimation();
                mPlayImageView.startAnimation(mRotateAnim);
            }
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);

            if (mPlayPauseBtn != null) {
                mPlayPauseBtn.setPlaying(false);
            }

            if (mPlayImageView != null) {
                // clearAnimation stops the spin and draws the image without the animation's
                // transformation.
                mPlayImageView.clearAnimation();
            }
        }

        @Override
        public void onProgress(int time, int duration, AudioInfo audioInfo) {
            super.onProgress(time, duration, audioInfo);

            if (mPlaySeekBar != null) {
                // setProgress also fires onProgressChanged above, which writes the same formatted
                // time into the label.
                mPlaySeekBar.setProgress(time);
            }

            if (mPlayDurationTextView != null) {
                mPlayDurationTextView.setText(LrcHelper.formatTime(time));
            }
        }
    };

    /**
     * 处理音频二维码
     *
     * @param activity
     * @param id       音频id
     */
    public static void handleQRCodeAudio(final BaseActivity activity, String code, final String id) {

        // Only the activity and id are checked; an empty code still goes to the server.
        if (activity == null || TextUtils.isEmpty(id)) {
            Utils.showToast("音频不存在！");
            return;
        }

        // Each of the three callbacks below calls hideLoading first, so the indicator ends on
        // success, failure and error alike.
        activity.showLoading();
        HttpUtil.createV2Req()
                .queryQRCodeAudio(code, id)
                .enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem<JSONObject> result) throws JSONException {
                        activity.hideLoading();
                        QRCodeAudioInfo audioInfo = null;
                        String data = result.obj;
                        if (data != null) {
                            // fastjson fills a new QRCodeAudioInfo through its setters. A null
                            // data string leaves audioInfo null, which the check below turns into
                            // a toast.
                            audioInfo = JSON.parseObject(data, QRCodeAudioInfo.class);
                        }

                        // Without an mp3 URL there is nothing to play, so a parsed object with an
                        // empty URL is rejected the same way as a missing one.
                        if (audioInfo == null || TextUtils.isEmpty(audioInfo.getMp3Url())) {
                            activity.showToast("音频信息不存在！");
                            return;
                        }

                        // The intent is built from the application context but started through the
                        // activity itself.
                        activity.startActivity(QRCodeAudioActivity.newIntent(activity.getApplicationContext(), audioInfo, id));
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem<JSONObject> result) {
                        activity.hideLoading();
                        // Shows the server-supplied message as it stands.
                        activity.showToast(result.msg);
                    }

                    @Override
                    public void onMyError(String errorMsg) {
                        activity.hideLoading();
                        activity.showToast(errorMsg);
                    }
                });
    }


    /**
     * Holds the three strings passed from the server reply to the player screen. writeToParcel,
     * readFromParcel and the Parcel constructor must all use the same order: id, exam name, mp3
     * URL. Reordering one of them silently swaps the fields.
     */
    static class QRCodeAudioInfo implements Parcelable {

        private String mId;
        private String mExamName;
        private String mMp3Url;

        /**
         * Parcelable requires this static CREATOR so getParcelableExtra can rebuild the object.
         */
        public static final Creator<QRCodeAudioInfo> CREATOR = new Creator<QRCodeAudioInfo>() {
            @Override
            public QRCodeAudioInfo createFromParcel(Parcel in) {
                return new QRCodeAudioInfo(in);
            }

            @Override
            public QRCodeAudioInfo[] newArray(int size) {
                return new QRCodeAudioInfo[size];
            }
        };

        /**
         * The no-argument constructor that JSON.parseObject uses before calling the setters.
         */
        public QRCodeAudioInfo() {}

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mId);
            dest.writeString(mExamName);
            dest.writeString(mMp3Url);
        }

        public void readFromParcel(Parcel source) {
            mId = source.readString();
            mExamName = source.readString();
            mMp3Url = source.readString();
        }

        /**
         * Reads in the same order that writeToParcel writes.
         */
        protected QRCodeAudioInfo(Parcel in) {
            mId = in.readString();
            mExamName = in.readString();
            mMp3Url = in.readString();
        }

        public String getExamName() {
            return mExamName;
        }

        public String getId() {
            return mId;
        }

        public String getMp3Url() {
            return mMp3Url;
        }

        public void setExamName(String examName) {
            mExamName = examName;
        }

        public void setId(String id) {
            mId = id;
        }

        public void setMp3Url(String mp3Url) {
            mMp3Url = mp3Url;
        }
    }
}
