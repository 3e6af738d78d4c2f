/*
 * Plays one listening item's audio and shows its segments in a five-column grid, where each
 * segment can be played on its own. The item, its index, the total count and the unit id come in
 * through newInstance's arguments and are read back in onCreate. Views are bound in
 * initViewsAndEvents, while the AudioPlayer, the seek bar listener and the grid are built later in
 * onFirstUserVisible. The player's state callbacks drive the play checkbox, the seek bar and the
 * time labels, and the back, forward, play and segment clicks all act on that same player. The
 * player is released and set to null in detoryViewAndThing, which is why several handlers test it
 * before use.
 */
package com.evrovo.book.grounding;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleQuestionItem;
import com.evrovo.book.grounding.adapter.ListenerMaterialDetialRecyclerViewAdapter;
import com.evrovo.book.grounding.bean.RectinfoBean;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.Date;
import java.util.List;

/**
 * 类描述:听力材料Fragment
 */
public class GroundingListenerFragment extends BaseFragment {

    private ModuleQuestionItem mQuestionListBean;
    /**
     * Step for the back and forward buttons in milliseconds, the same unit as the player progress
     * and the seek bar, whose max is set to the duration.
     */
    public static final int SPEED_TIME = 5000;//前进/后退5秒

    private TextView mTVNowTime;
    private TextView mTvTotalTime;
    /**
     * Used only to hold a millisecond value; it is created once a duration is known, and until
     * then drag and tick updates skip the current-time label.
     */
    private Date mDate;

    private SeekBar mSeekBar;
    private AudioPlayer mAudioPlayer;

    private RecyclerView mRecyclerView;
    private ListenerMaterialDetialRecyclerViewAdapter mAdapter;
    private TextView mTvToolBarTitle;
    private ImageView mIBBack;
    private CheckBox mIBPlay;
    private ImageView mIBSpeed;
    //当前位置
    private int currentPosition;
    //总数量
    private int totalCount;
    private String unitId;
    /**
     * Set by the single-play checkbox; when it is true, completion (case 5) plays the highlighted
     * segment or the whole track again.
     */
    private boolean isSingle;

    /**
     * The arguments carry everything the fragment needs, so it can be rebuilt from its Bundle;
     * currentPosition and totalCount let it tell whether it is the last item.
     */
    public static GroundingListenerFragment newInstance(ModuleQuestionItem moduleQuestionItem, int currentPosition, int totalCount, String unitId) {
        GroundingListenerFragment fragment = new GroundingListenerFragment();
        Bundle args = new Bundle();
        args.putParcelable("questionListBean", moduleQuestionItem);
        args.putInt("currentPosition", currentPosition);
        args.putInt("totalCount", totalCount);
        args.putString("unitId", unitId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mQuestionListBean stays null, and onFirstUserVisible returns before
        // building the player or the grid.
        if (getArguments() != null) {
            mQuestionListBean = getArguments().getParcelable("questionListBean");
            currentPosition = getArguments().getInt("currentPosition");
            totalCount = getArguments().getInt("totalCount");
            unitId = getArguments().getString("unitId");
        }
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mTVNowTime = getTextView(R.id.tv_now_time);
        mTvTotalTime = getTextView(R.id.tv_total_time);
        mTvToolBarTitle = getTextView(R.id.tv_toolbar_title);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // Item animations are off, so highlight changes made through setPosition redraw the cells
        // without animating.
        mRecyclerView.setItemAnimator(null);
        mSeekBar = (SeekBar) rootView.findViewById(R.id.seekBar);

        mIBBack = getImageView(R.id.ib_back);
        mIBPlay = (CheckBox) $(R.id.ib_play);
        mIBSpeed = getImageView(R.id.ib_speed);
        CheckBox ibSinglePlay = (CheckBox) $(R.id.ib_single_play);

        FitUtils.setWidthAndHeight($(R.id.tape_iv), 129.5, 86.33);
        FitUtils.setMargin($(R.id.tape_iv), 0.0, 25.0, 0.0, 40.0);
        FitUtils.setWidthAndHeight(mIBBack, 20.0, 20.0);
        FitUtils.setWidthAndHeight(mIBPlay, 27.0, 27.0);
        FitUtils.setWidthAndHeight(mIBSpeed, 20.0, 20.0);
        FitUtils.setWidthAndHeight(ibSinglePlay, 27.0, 27.0);

        // Only the play box is wired here; back and forward get their listeners in
        // onFirstUserVisible, after the player exists, so taps on them before then do nothing.
        $(R.id.play_box).setOnClickListener(this);

        ibSinglePlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GroundingListenerFragment.this.isSingle = isChecked;
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        if (mQuestionListBean == null) return;
        mTvToolBarTitle.setText(mQuestionListBean.getName());
        // The player must exist before the grid, because segment clicks and the seek bar listener
        // both drive it.
        initAudioPlayer();
        mIBBack.setOnClickListener(this);
        mIBSpeed.setOnClickListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        if (mRecyclerView == null) return;
        String rectInfo = "";
        if (mQuestionListBean != null) {
            rectInfo = mQuestionListBean.getRectInfo();
        }
        // rectInfo is a JSON array of segments whose start and end strings are multiplied by 1000
        // before playback; with no text, no adapter is set and the grid stays empty.
        if (TextUtils.isEmpty(rectInfo)) return;
        List<RectinfoBean> rectinfo = JSON.parseArray(rectInfo, RectinfoBean.class);
        mAdapter = new ListenerMaterialDetialRecyclerViewAdapter(mActivity, rectinfo);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(onItemClickListener);
    }

    private MRecyclerAdapter.OnItemClickListener onItemClickListener = new MRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Any playback is paused first, so the range call below starts from a stopped player.
            if (mAdapter.getItem(position) == null || mAudioPlayer == null) return;
            if(mAudioPlayer.isPlaying()){
                mAudioPlayer.pause();
            }
            final RectinfoBean rectinfoBean = mAdapter.getItem(position);
            // A segment missing a start or an end is ignored and the previous highlight stays.
            if (rectinfoBean == null || TextUtils.isEmpty(rectinfoBean.getStart()) || TextUtils.isEmpty(rectinfoBean.getEnd()))
                return;
            mAdapter.setPosition(position);
            // A one-shot 200 ms timer delays the range playback; onTick does nothing and only
            // onFinish plays. Example: start "1.5" and end "4.25" give playByRange(1500, 4250).
            new CountDownTimer(200,200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The player may have been released during the 200 ms wait, hence the null
                    // check.
                    if (mAudioPlayer != null) {
                        mAudioPlayer.playByRange((int) (Float.parseFloat(rectinfoBean.getStart()) * 1000), (int) (Float.parseFloat(rectinfoBean.getEnd()) * 1000));
                    }
                }
            }.start();

        }
    };

    private void initAudioPlayer() {
        // The player is created only once; calling this method again keeps the existing one and
        // only resets the seek bar listener.
        if (mAudioPlayer == null)
            mAudioPlayer = new AudioPlayer(mActivity, mQuestionListBean.getMp3FilePath(),
                    audioPlayerListener, false);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here, from the thumb position, while playback
                // ticks go through setTvNowTime. Example: progress 65000 shows secToTime(65).
                if (fromUser && mDate != null) {
                    mDate.setTime(progress);
                    mTVNowTime.setText(Utils.secToTime((int) (mDate.getTime() / 1000)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing during the drag stops the progress ticks (case 6 runs only while
                // playing), so the thumb is not moved under the finger.
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mAudioPlayer != null) {
                    int progress = seekBar.getProgress();
                    mAudioPlayer.setProgress(progress);
                    // Seeks to where the thumb was dropped and always resumes, even if playback
                    // was paused before the drag started.
                    mAudioPlayer.play();
                }
            }
        });
    }

    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerError(int error, int model, Object... objects) {
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... objects) {
        }

        @Override
        public void audioPlayerUpdate(int state, Object... objects) {
            switch (state) {
                // Reads the duration in milliseconds; the label shows it as seconds, and the seek
                // bar max equals it, so player progress and seek bar values share one scale.
                // Example: 95000 ms shows secToTime(95).
                case 0:
                    // 设置播放总时间
                    int duration = mAudioPlayer == null ? 0 : (int) mAudioPlayer.getDuration();
                    if (duration != 0) {
                        mDate = new Date();
                        mDate.setTime(duration);
                        mTvTotalTime.setText(Utils.secToTime((int) (mDate.getTime() / 1000)));
                        // 设置进度条最大值
                        mSeekBar.setMax(duration);
                    }
                    break;
                case 2:// 正在播放
                    mIBPlay.setChecked(true);
                    break;
                // Unchecks the play box and leaves the highlight as it is.
                case 3:
                    mIBPlay.setChecked(false);
                    break;
                // Unchecks the play box and clears the highlighted segment.
                case 4:
                    mIBPlay.setChecked(false);
                    if (mAdapter != null) {
                        mAdapter.setPosition(-1);
                    }
                    break;
                case 5:// 播放完成
                    mIBPlay.setChecked(false);
                    if (isSingle) {
                        // With a highlighted segment, completion re-runs the click handler on it,
                        // which pauses, waits 200 ms and plays the range again; otherwise the
                        // whole track restarts from zero. Passing a null view works because the
                        // handler never reads it.
                        if (mAdapter != null && mAdapter.getPosition() >= 0) {
                            onItemClickListener.onItemClick(null, mAdapter.getPosition());
                        } else {
                            mAudioPlayer.setProgress(0);
                            mSeekBar.setProgress(0);
                            mAudioPlayer.play();
                        }
                    } else {
                        if (mAdapter != null) {
                            mAdapter.setPosition(-1);
                        }
                    }
                    // Only the last item in the pager records the finish event, and it does so on
                    // every completion, including repeats in single mode.
                    if(currentPosition == totalCount - 1){
                        BroadcastUtils.addPoint(getActivity(),"finish_grounding","31",unitId);
                    }
                    break;
                case 6:// 更新进度
                    // Ticks are ignored while paused, which keeps a dragged thumb where the user
                    // left it.
                    if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                        mSeekBar.setProgress((int) mAudioPlayer.getProgress());
                        setTvNowTime();
                    }
                    break;
            }
        }
    };

    // 页面不可见
    @Override
    protected void onUserInvisible() {
        // Leaving the page only pauses; the player and its position are kept until
        // detoryViewAndThing.
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            // 后退
            if (mAudioPlayer == null) return;
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            // When no time remains after the current position, the track restarts from zero;
            // otherwise the player and the seek bar both step back 5000 ms. Example: at 12000 ms
            // the new position is 7000.
            if (mAudioPlayer.getTotalLength() - mAudioPlayer.getProgress() <= 0) {
                mAudioPlayer.setProgress(0);
                mSeekBar.setProgress(0);
            } else {
                mAudioPlayer.setProgress((int) (mAudioPlayer.getProgress() - SPEED_TIME));
                mSeekBar.setProgress(mSeekBar.getProgress() - SPEED_TIME);
            }
            // setTvNowTime writes only while playing, and the player was just paused, so the label
            // catches up on the first progress tick after play.
            setTvNowTime();
            mAudioPlayer.play();
        } else if (id == R.id.ib_speed) {
            // 前进
            if (mAudioPlayer == null) return;
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            // Jumps 5000 ms forward when at least that much remains, and otherwise to the end.
            // Example: with a total of 60000 at 57000, the position becomes 60000.
            if (mAudioPlayer.getTotalLength() - mAudioPlayer.getProgress() >= SPEED_TIME) {
                mAudioPlayer.setProgress((int) (mAudioPlayer.getProgress() + SPEED_TIME));
                mSeekBar.setProgress(mSeekBar.getProgress() + SPEED_TIME);
            } else {
                mAudioPlayer.setProgress(mAudioPlayer.getTotalLength());
                mSeekBar.setProgress(mAudioPlayer.getTotalLength());
            }
            setTvNowTime();
            mAudioPlayer.play();
        } else if (id == R.id.play_box) {
            // 播放
            if (mAdapter != null) {
                // The play box always clears the highlight, so after a toggle no segment is marked
                // and single mode restarts the whole track on completion.
                mAdapter.setPosition(-1);
            }
            if (mAudioPlayer == null) return;
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                mAudioPlayer.play();
            }
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_listening_material;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setTvNowTime() {
        // Needs a known duration and a playing player; the label shows whole seconds taken from
        // the millisecond progress.
        if (mDate != null && mTVNowTime != null && mAudioPlayer != null
                && mAudioPlayer.isPlaying()) {
            mDate.setTime(mAudioPlayer.getProgress());
            mTVNowTime.setText(Utils.secToTime((int) (mDate.getTime() / 1000)));
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {
        // Releasing and nulling the player makes a pending segment timer and later state callbacks
        // skip their work through their null checks.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }
}
