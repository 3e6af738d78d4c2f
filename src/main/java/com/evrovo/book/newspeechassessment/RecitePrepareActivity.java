/*
 * Screen for rehearsing a recitation unit before recording. initView reads the unit and homework
 * extras and wires the start button, which opens StuHomeworkSpeechActivity and finishes this
 * screen. initData asks SpeechModel for the unit's sentences and shows them in a list. Tapping a
 * row highlights it and plays its mp3, with a frame animation on that row's play icon. The first
 * row is tapped automatically shortly after loading. audioPlayer is created lazily and reused for
 * every tap, while frameAnimation is rebuilt per tap and driven by audioPlayerListener's status
 * callbacks. onPause and onDestroy stop and release both.
 */
package com.evrovo.book.newspeechassessment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.model.SpeechModel;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.homework.bean.HomeworkSubmitItem;

import java.util.List;

public class RecitePrepareActivity extends BaseActivity {

    /**
     * Read from the "unitItem" extra. It must be present, because setToolBarTitle, initData and
     * the start button all dereference it.
     */
    private ModuleSubUnitItem mUnitItem;

    private MRecyclerView mRecyclerView;

    private RecitePrepareAdapter mAdapter;

    private AudioPlayer audioPlayer;
    private FrameAnimation frameAnimation;

    private boolean isFromHomework;

    /**
     * The bundle keys here must match the ones read in initView. submitItem is passed through
     * unchanged to the recording screen.
     */
    public static Intent newIntent(Context context, String bookID, ModuleSubUnitItem item,
                                   HomeworkSubmitItem submitItem, boolean isFromHomework) {
        Intent intent = new Intent(context, RecitePrepareActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookID);
        bundle.putParcelable("unitItem", item);
        bundle.putParcelable("submitItem", submitItem);
        bundle.putBoolean("isFromHomework", isFromHomework);

        intent.putExtras(bundle);

        return intent;
    }

    @Override
    protected void initView() {

        String mBookId = getIntent().getStringExtra("bookId");
        mUnitItem = getIntent().getParcelableExtra("unitItem");
        setToolBarTitle(mUnitItem.getName());
        HomeworkSubmitItem submitItem = getIntent().getParcelableExtra("submitItem");
        isFromHomework = getIntent().getBooleanExtra("isFromHomework", false);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        Button btnRecite = getButton(R.id.btn_start_recite);

        btnRecite.setOnClickListener(view -> {
            // Before leaving, stores true under the unit's parent id as key. finish then removes
            // this screen, so back from the recording screen skips it.
            Utils.putBooleanValue(BaseApp.getInstance(), mUnitItem.getParentId(), true);
            startActivity(StuHomeworkSpeechActivity.newIntent(this, GloableParams.getCurrUserId(), mBookId, mUnitItem,
                    isFromHomework, false, true, submitItem));
            finish();
        });


    }

    @Override
    protected void initData() {
        SpeechModel model = new SpeechModel();
        // The unit's parent id, chapter number and chapter page select the content. Results arrive
        // through setListData, and only onError gives feedback to the user.
        model.queryEvaluatingContentInfo("71", mUnitItem.getParentId(), mUnitItem.getChapterNo(), mUnitItem.getChapterPage(), new BaseHttpModelListener<SpeechEvaluationDetailItem>() {

            @Override
            public void setItem(SpeechEvaluationDetailItem item) {

            }

            @Override
            public void setListData(List<SpeechEvaluationDetailItem> list, int total) {
                // The adapter exists only after the list arrives, so mAdapter stays null until
                // then. No child-click callback is passed.
                mAdapter = new RecitePrepareAdapter(RecitePrepareActivity.this, list, null);
                mRecyclerView.setAdapter(mAdapter);

                mAdapter.setOnItemClickListener((view, position) -> {
                    try {
                        SpeechEvaluationDetailItem item = mAdapter.getItem(position);
                        if (null == item) {
                            return;
                        }
                        // notifyDataSetChanged rebinds every row, moving the white highlight to
                        // the tapped row and returning the others to the default background.
                        mAdapter.setSelectPosition(position);
                        mAdapter.notifyDataSetChanged();
                        if (!TextUtils.isEmpty(item.getMp3File())) {
                            // When the clicked view is null, no animation is created, but the
                            // sentence still plays.
                            playAudio(item.getMp3File(), view != null ? (ImageView) view.findViewById(R.id.iv_play) : null);
                        }
                    }catch(Throwable e){
                        LogUtils.e(e);
                    }
                });

                if(!TextTools.isEmpty(list)){
                    // The 500 ms delay gives the list time to lay out row 0. If that row still has
                    // no view, findViewByPosition returns null and the first sentence is not
                    // auto-played. Any exception in this step is ignored.
                    mRecyclerView.postDelayed(() -> {
                        try {
                            View v = mRecyclerView.getLayoutManager().findViewByPosition(0);
                            if(v != null){
                                v.performClick();
                            }
                        }catch (Throwable e1){}
                    },500);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    /**
     * Toggles or switches playback for the tapped sentence. Example: the first tap on row 0 (path
     * A) finds no path set, so it sets A and plays after a 200 ms timer. Tapping row 0 again
     * matches A and pauses or resumes. Tapping row 1 (path B) pauses A, sets B and plays B after
     * the same delay.
     */
    private void playAudio(String pathUrl, ImageView imageView){
        if(audioPlayer == null){
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        // The player is created before this check, but without a network connection the method
        // only shows a toast, and the previous animation and path stay unchanged.
        if(!Utils.isNetworkAvailable(this)){
            showToast("请连接网络");
            return;
        }

        if(imageView != null) {
            // Only one row's icon is animated at a time. The previous animation is paused and
            // released before a new one is attached to the tapped row's icon, even when the same
            // row is tapped again.
            if(frameAnimation != null){
                frameAnimation.pauseAnimation();
                frameAnimation.release();
                frameAnimation = null;
            }
            frameAnimation = new FrameAnimation(this, imageView, R.drawable.speech_result_yellow_play_anim, true);
        }

        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(pathUrl);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    // onDestroy may null the player during the 200 ms wait, so the timer checks
                    // before playing.
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.

                    start();
        } else if (audioPlayer.getPlayPath().equals(pathUrl)) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            audioPlayer.pause();
            audioPlayer.setPath(pathUrl);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.

                    start();
        }
    }

    /**
     * Mirrors player state on the current row's icon. Status 2 restarts the animation, and 3, 4
     * and 5 pause it. Other statuses, errors and buffering updates leave it unchanged.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerError(int status, int what, Object... args) {
        }

        @Override
        public void audioPlayerUpdate(int status, Object... args) {
            switch (status) {
                case 2:
                    if (frameAnimation != null) {
                        frameAnimation.restartAnimation();
                    }
                    break;
                case 3:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    break;
                case 4:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    break;
                case 5:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int status, Object... args) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.recite_prepare_list_activity;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops audio when the screen leaves the foreground. The player is kept for
        // reuse.
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player and the animation are released and set to null, so a pending 200 ms timer
        // finds no player and does not play.
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
        if(frameAnimation != null){
            frameAnimation.pauseAnimation();
            frameAnimation.release();
            frameAnimation = null;
        }
    }
}
