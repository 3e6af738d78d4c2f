/*
 * Plays the listening-material audio of one ModuleQuestionItem taken from the fragment arguments.
 * Two AudioPlayer instances open the same mp3. The main player drives full playback, the seek bar
 * and the time labels, while the clip player plays the sections listed in the item's rectInfo
 * JSON, shown in a three-column grid. Tapping a section pauses and rewinds the main player, and
 * the play button stops the clip and resumes the main player. Players are built when the page
 * becomes visible and released when it is hidden or its views are destroyed, while clipPlaying,
 * singleLoop, currentRectIndex and currentSpeakerView link the click handlers to the player
 * callbacks.
 */
package com.evrovo.book.grounding;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleQuestionItem;
import com.evrovo.book.grounding.adapter.RectAdapter;
import com.evrovo.book.grounding.bean.RectinfoBean;
import com.evrovo.book.grounding.model.AudioPlayerListener;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.ui.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ListenerMaterialDetailFragment extends BaseFragment {

    private static final String TAG = ListenerMaterialDetailFragment.class.getSimpleName();
    private TextView nowTimeView;
    private TextView totalTimeView;
    private TextView titleView;
    private RecyclerView recyclerView;
    private SeekBar seekBar;
    private ImageButton backButton;
    private ImageButton playButton;
    private ImageButton speedButton;
    private ImageButton singlePlayButton;
    private ModuleQuestionItem questionItem;
    private AudioPlayer mainPlayer;
    private AudioPlayer clipPlayer;
    /**
     * Shared by initPlayers, the seek bar listener and updateNowTime. currentTime holds a position
     * in milliseconds and timeFormat prints it as mm:ss in UTC, so 65000 ms shows as 01:05.
     */
    private SimpleDateFormat timeFormat;
    private Date currentTime;
    /**
     * Speaker icon of the last tapped section; pausing, stopping and hiding set it back to the
     * idle trumpet4 image.
     */
    private ImageView currentSpeakerView;
    /**
     * Grid position of the last tapped section, or -1 before any tap. A tap on the same position
     * toggles that clip instead of starting a new one.
     */
    private int currentRectIndex = -1;
    /**
     * Set by a section tap and cleared only by the play button. While it is true, the loop logic
     * in onStopped and onCompleted leaves the main player alone.
     */
    private boolean clipPlaying;
    /**
     * Toggled by the single-play button; when it is true and no clip is active, the main player
     * restarts after it completes.
     */
    private boolean singleLoop;
    private RectAdapter rectAdapter;

    /**
     * Stores the item under the key that onCreate reads back. The later lifecycle methods use
     * questionItem without a null check, so the item is expected to arrive this way.
     */
    public static ListenerMaterialDetailFragment newInstance(ModuleQuestionItem questionItem) {
        ListenerMaterialDetailFragment fragment = new ListenerMaterialDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("questionListBean",questionItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!= null){
            questionItem = getArguments().getParcelable("questionListBean");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_listening_material;
    }

    /**
     * Only looks up views; listeners, players and the grid are set up in onFirstUserVisible.
     */
    @Override
    protected void initViews(View rootView) {
        Log.d(TAG, "initViewsAndEvents------" + questionItem.getId());
        nowTimeView = (TextView) rootView.findViewById(R.id.tv_now_time);
        totalTimeView = (TextView) rootView.findViewById(R.id.tv_total_time);
        titleView = (TextView) rootView.findViewById(R.id.tv_toolbar_title);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        seekBar = (SeekBar) rootView.findViewById(R.id.seekBar);
        backButton = (ImageButton) rootView.findViewById(R.id.ib_back);
        playButton = (ImageButton) rootView.findViewById(R.id.ib_play);
        speedButton = (ImageButton) rootView.findViewById(R.id.ib_speed);
        singlePlayButton = (ImageButton) rootView.findViewById(R.id.ib_single_play);
    }

    @Override
    protected void onFirstUserVisible() {
        Log.d(TAG, "onFirstUserVisible------" + questionItem.getId());
        titleView.setText(questionItem.getName());
        initPlayers();
        backButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        singlePlayButton.setOnClickListener(this);
        initRectList();
    }

    private void initRectList() {
        // rectInfo is a JSON array of sections. The click listener below captures this list, so
        // the grid position indexes straight into it.
        final List<RectinfoBean> rects = JSON.parseArray(questionItem.getRectInfo(), RectinfoBean.class);
        rectAdapter=new RectAdapter(rects, l());
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(l(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(rectAdapter);
        rectAdapter.setOnRectClickListener(new RectAdapter.OnRectClickListener() {
            @Override
            public void onRectClick(ImageView imageView, int position) {
                // Taps are ignored while the players are released, between onUserInvisible and the
                // next initPlayers.
                if (mainPlayer == null || clipPlayer == null) return;

                clipPlaying = true;
                final RectinfoBean rectInfo = rects.get(position);
                playButton.setBackgroundResource(R.drawable.play);
                mainPlayer.pause();
                // Rewinds the main player to 0 and clears the seek bar and label, so pressing play
                // after a clip starts the main audio from the beginning.
                resetProgress();

                if (currentRectIndex != position) {//bof 点击的图标不是之前播放的时候
                    // start and end are seconds held as text. Each becomes milliseconds with the
                    // fraction dropped, e.g. "1.5" becomes 1500.
                    clipPlayer.playSection((int) (Float.parseFloat(rectInfo.getStart()) * 1000),
                            (int) (Float.parseFloat(rectInfo.getEnd()) * 1000));
                    imageView.setImageResource(R.drawable.trumpet_play_anmilist);
                    ((AnimationDrawable) imageView.getDrawable()).start();
                    if (currentRectIndex != -1) {//bof 不是第一次点击的时候
                        //查找到之前播放的view并重置状态
                        View beforeView = recyclerView.getLayoutManager().h(currentRectIndex);
                        // The earlier icon is reset only when a non-null view comes back for its
                        // position; otherwise it is left as it is.
                        if (beforeView != null) {
                            RectAdapter.RectViewHolder holder = (RectAdapter.RectViewHolder) recyclerView.b(beforeView);
                            holder.speakerView.setImageResource(R.drawable.trumpet4);
                        }
                    }//eof 不是第一次点击的时候
                } else {//bof 点击的图标就是之前播放的时候
                    //与上次点击为同一播放位置的时候，判断声片播放器是否正在播放中
                    if (clipPlayer.isPlaying()) {
                        clipPlayer.pause();
                        imageView.setImageResource(R.drawable.trumpet4);
                    } else {
                        clipPlayer.playSection((int) (Float.parseFloat(rectInfo.getStart()) * 1000),
                                (int) (Float.parseFloat(rectInfo.getEnd()) * 1000));
                        imageView.setImageResource(R.drawable.trumpet_play_anmilist);
                        ((AnimationDrawable) imageView.getDrawable()).start();
                    }

                }//eof 点击的图标就是之前播放的时候
                // Recorded after both branches so the next tap compares against this one.
                currentSpeakerView = imageView;
                currentRectIndex = position;
            }
        });
    }

    @Override
    protected void onUserVisible() {
        Log.d(TAG, "onUserVisible------" + questionItem.getId());
        // Recreates the players that onUserInvisible released; the grid and button listeners from
        // the first visit are kept.
        initPlayers();
    }

    private void initPlayers() {
        // Each player is built only when null, so repeat calls keep existing players, but the seek
        // bar listener is replaced on every call.
        if (mainPlayer == null) {
            mainPlayer = new AudioPlayer(context, questionItem.getMp3File(), playerListener, false);
        }
        if (clipPlayer == null) {
            clipPlayer = new AudioPlayer(context, questionItem.getMp3File(), playerListener, false);
        }
        // Duration fills the total-time label, e.g. 125000 ms prints as 02:05.
        int totalTime = (int) mainPlayer.getDuration();
        currentTime = new Date();
        currentTime.setTime(totalTime);
        timeFormat = new SimpleDateFormat("mm:ss");
        // UTC keeps the local time-zone offset from being added, so the millisecond count prints
        // as elapsed minutes and seconds.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        totalTimeView.setText(timeFormat.format(currentTime));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here; playback progress updates it through
                // updateNowTime.
                if (fromUser) {
                    currentTime.setTime(progress);
                    nowTimeView.setText(timeFormat.format(currentTime));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once when the drag ends, not on every step.
                int progress = seekBar.getProgress();
                mainPlayer.seekTo(progress);
            }
        });
    }


    @Override
    protected void onUserInvisible() {
        Log.d(TAG, "onUserInvisible------" + questionItem.getId());
        // Both players are released and nulled so initPlayers builds fresh ones next time.
        if (mainPlayer != null) {
            if (currentSpeakerView != null) {
                currentSpeakerView.setImageResource(R.drawable.trumpet4);
            }
            mainPlayer.release();
            mainPlayer = null;
        }
        if (clipPlayer != null) {
            clipPlayer.release();
            // mainPlayer is already null here, so resetProgress only clears the seek bar and
            // label.
            resetProgress();
            if (playButton != null)
                playButton.setBackgroundResource(R.drawable.play);
            clipPlayer = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Steps back 5000 ms, or jumps to 0 once the position has reached the end. The seek bar is
        // moved by the same amount.
        if (id == R.id.ib_back) {//播放前5秒
            if (mainPlayer.getEndPosition() - mainPlayer.getCurrentPosition() <= 0) {
                mainPlayer.seekTo(0);
                seekBar.setProgress(0);
                updateNowTime();
            } else {
                mainPlayer.seekTo((int) mainPlayer.getCurrentPosition() - 5000);
                seekBar.setProgress(seekBar.getProgress() - 5000);
                updateNowTime();
            }
        } else if (id == R.id.ib_play) {
            if (mainPlayer == null || clipPlayer == null) return;
            // A clip was started last, so the clip stops and the main player starts. Because of
            // the rewind at the section tap, it plays from 0 unless seeked since.
            if (clipPlaying) {
                if (currentSpeakerView != null) {
                    currentSpeakerView.setImageResource(R.drawable.trumpet4);
                }
                clipPlaying = false;
                clipPlayer.pause();
                playButton.setBackgroundResource(R.drawable.pause);
                mainPlayer.start();
            } else {
                // The pause image is shown while the main audio plays and the play image while it
                // is paused.
                if (mainPlayer.isPlaying()) {//播放时
                    playButton.setBackgroundResource(R.drawable.play);
                    mainPlayer.pause();
                } else {//暂停时
                    playButton.setBackgroundResource(R.drawable.pause);
                    mainPlayer.start();
                }
            }
        } else if (id == R.id.ib_speed) {//播放后5秒
            // Skips ahead 5000 ms when at least that much remains, else jumps to the end. For
            // example, end 60000 and position 57000 leave 3000, so it seeks to 60000.
            if (mainPlayer.getEndPosition() - mainPlayer.getCurrentPosition() >= 5000) {
                mainPlayer.seekTo((int) mainPlayer.getCurrentPosition() + 5000);
                seekBar.setProgress(seekBar.getProgress() + 5000);
            } else {
                mainPlayer.seekTo(mainPlayer.getEndPosition());
                seekBar.setProgress(mainPlayer.getEndPosition());
            }
            updateNowTime();
        } else if (id == R.id.ib_single_play) {
            if (singleLoop) {
                singlePlayButton.setBackgroundResource(R.drawable.single_play);
                singleLoop = false;
            } else {
                singlePlayButton.setBackgroundResource(R.drawable.circulation_play);
                singleLoop = true;
            }
        }
    }
    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView------" + questionItem.getId());
        super.onDestroyView();
    }
    private void updateNowTime() {
        // Needs initPlayers to have run first, since that is where currentTime and timeFormat are
        // set.
        currentTime.setTime(mainPlayer.getCurrentPosition());
        nowTimeView.setText(String.valueOf(timeFormat.format(currentTime)));
    }

    /**
     * Each step is null-checked, so this can run after the players are released or before the
     * views exist.
     */
    private void resetProgress() {
        if (mainPlayer != null) {
            mainPlayer.seekTo(0);
        }
        if (seekBar != null)
            seekBar.setProgress(0);
        if (nowTimeView != null)
            nowTimeView.setText("00:00");
    }
    @Override
    protected void destroyViewAndThing() {
        Log.d(TAG, "detoryViewAndThing------" + questionItem.getId());
        if (mainPlayer != null) {
            mainPlayer.release();
            mainPlayer = null;
        }
        if (clipPlayer != null) {
            clipPlayer.release();
            clipPlayer = null;
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause------" + questionItem.getId());
        super.onPause();
        // Pauses rather than releases, so the position is kept; clipPlaying is left unchanged.
        if (mainPlayer != null) {
            if (currentSpeakerView != null) {
                currentSpeakerView.setImageResource(R.drawable.trumpet4);
            }
            mainPlayer.pause();
        }
        if (clipPlayer != null) {
            if (playButton != null)
                playButton.setBackgroundResource(R.drawable.play);
            clipPlayer.pause();
        }
    }
    /**
     * One listener serves both players, so each callback may come from either one. onPrepared and
     * onProgress always read mainPlayer.
     */
    AudioPlayerListener playerListener = new AudioPlayerListener() {
        @Override
        public void onPrepared(Object... args) {
            seekBar.setMax((int) mainPlayer.getDuration());
        }

        @Override
        public void onProgress(int bufferingProgress, double speed, Object... args) {
            // Skips updates once the main player has been released and nulled.
            if (mainPlayer != null) {
                seekBar.setProgress((int) mainPlayer.getCurrentPosition());
                updateNowTime();
            }
        }

        @Override
        public void onStopped(Object... args) {
            //重置播放进度
            resetProgress();
            // With single loop on and no clip active, the pause image stays, because onCompleted
            // restarts the main audio.
            if (singleLoop && !clipPlaying){
                playButton.setBackgroundResource(R.drawable.pause);
            }else{
                playButton.setBackgroundResource(R.drawable.play);
            }
            if (currentSpeakerView != null) {
                currentSpeakerView.setImageResource(R.drawable.trumpet4);
            }
        }

        @Override
        public void onCompleted(Object... args) {
            // 单曲循环时重新播放
            if (singleLoop&&!clipPlaying){
                // Blocks the calling thread for 200 ms before restarting the main player.
                SystemClock.sleep(200);
                mainPlayer.start();
            }
        }
    };
}
