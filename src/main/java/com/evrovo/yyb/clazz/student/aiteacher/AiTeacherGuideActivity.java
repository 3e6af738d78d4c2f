/*
 * Runs a guide screen where a bundled video plays while a polling task maps the playback position
 * to one of four dialogue lines, then shows textbook and unit pickers and pauses the video so the
 * learner can choose. The textbook list is loaded in initData and preselected from the globally
 * stored book. Unit lists are loaded per book on demand and cached in mUnitInfoMap. Choosing a
 * unit shows the next-step button, which resumes the video, jumps to the last line and starts a
 * simulated loading bar that finishes the screen with RESULT_OK. onPause and onResume save and
 * restore the playback position and restart the polling.
 */
package com.evrovo.yyb.clazz.student.aiteacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.dialog.ChooseUnitDialog;
import com.evrovo.framework.dialog.bean.UnitItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTUnitInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTUnitResp;
import com.evrovo.yyb.clazz.student.aiteacher.presenter.AiTeacherPresenter;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc     : AI口语同步学  --- 引导页
 */
public class AiTeacherGuideActivity extends BaseActivity<AiTeacherPresenter> {

    /**
     * Lines shown in mContentTV, indexed by mAudioTextPos. Index 3 is the final stage, which both
     * runnables and the next-step click treat as the loading phase.
     */
    private static String[] AUDIO_TEXT_ARRAY = {
            "Hi! I’m Ella!\n欢迎来到 AI 口语同步学，\n我是你的老师 Ella！",
            "接下来将会由我来陪伴你\n练习口语！",
            "那么请先告诉我，\n你现在学习到哪个单元啦？",
            "好的！\nElla 老师正在为你准备学习内容..."
    };

    /**
     * 上次暂停时的进度
     */
    private int mPauseDuration;

    /**
     * 标示播放器因界面暂停而暂停
     */
    private boolean isPlayerPause;

    private VideoView mVideoPlayer;
    private SVGAImageView mVoiceSvgaIV;
    private TextView mSwitchTextbookTV;
    private TextView mSwitchUnitTV;
    private TextView mContentTV;
    private ConstraintLayout mSwitchTextbookLayout;
    private ConstraintLayout mVoiceLayout;
    private ImageView mNextStepIV;

    /**
     * 进度加载动画
     */
    private ConstraintLayout mLoadingProgressLayout;
    private ProgressBar mLoadingPB;
    private TextView mLoadingTV;

    /**
     * 教材Id
     */
    private String mBookId;

    /**
     * 教材名称
     */
    private String mBookName;

    /**
     * 单元ID
     */
    private String mUnitId;

    /**
     * key = bookId  value = 单元列表
     */
    private Map<String, List<AiTUnitInfo>> mUnitInfoMap;

    /**
     * Main-thread handler that drives both runnables. Each runnable reposts itself, so callers
     * remove one before starting the other.
     */
    private final Handler mHander = new Handler(Looper.getMainLooper());

    /**
     * 当前对话框展示的内容下标
     */
    private int mAudioTextPos = 0;

    public static Intent newIntent(Context context) {
        return new Intent(context, AiTeacherGuideActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);

        // 获取VideoView组件
        mVideoPlayer = (VideoView) findViewById(R.id.video_player);

        mContentTV = (TextView) findViewById(R.id.content_tv);
        // mAudioTextPos is still 0 here, so the first greeting line shows before playback starts.
        TextViewUtils.setText(mContentTV, AUDIO_TEXT_ARRAY[mAudioTextPos]);


        mSwitchUnitTV = (TextView) findViewById(R.id.switch_unit_tv);
        mSwitchUnitTV.setOnClickListener(this);

        mSwitchTextbookLayout = (ConstraintLayout) findViewById(R.id.switch_textbook_layout);
        mSwitchTextbookLayout.setOnClickListener(this);

        mSwitchTextbookTV = (TextView) findViewById(R.id.switch_textbook_tv);

        mVoiceLayout = (ConstraintLayout) findViewById(R.id.voice_layout);
        mVoiceSvgaIV = (SVGAImageView) findViewById(R.id.voice_svga_iv);

        mNextStepIV = (ImageView) findViewById(R.id.next_step_iv);
        mNextStepIV.setOnClickListener(this);

        mLoadingProgressLayout = (ConstraintLayout) findViewById(R.id.loading_progress_layout);
        mLoadingPB = (ProgressBar) findViewById(R.id.loading_pb);
        mLoadingTV = (TextView) findViewById(R.id.loading_tv);

        // onResume rebuilds the same URI to grab a still frame, so both places must change
        // together.
        mVideoPlayer.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131820548"));
        // Once the video is prepared, polling of its position starts and the voice animation
        // plays. The animation layout is hidden later, when the dialogue reaches index 2.
        mVideoPlayer.setOnPreparedListener(mp -> {
            if (mHander != null) {
                mHander.post(mUpdateVideoProgressRunnable);
            }

            if (mVoiceSvgaIV != null) {
                SVGAUtils.playSvga(getApplicationContext(), mVoiceSvgaIV, "ait_voice.svga", null);
            }
        });
        mVideoPlayer.setOnCompletionListener(mp -> {
            if (mHander != null) {
                mHander.removeCallbacks(mUpdateVideoProgressRunnable);
            }
        });
        mVideoPlayer.start();
    }

    @Override
    protected void initData() {

        mPresenter = new AiTeacherPresenter(this);
        mPresenter.loadAiTTextbookInfoList(new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(BookInfoItem data, List<BookInfoItem> dataList, int extra, Object... objects) {
                // An empty list leaves mBookId unset, so the unit picker will ask for a textbook
                // first. Load errors are ignored the same way.
                if (TextTools.isEmpty(dataList)) {
                    return;
                }

                // 更新教材列表数据
                mPresenter.setBookInfoList(dataList);

                // 设置当前学习的教材信息
                BookInfoItem bookLearnInfo = GloableParams.getBookInfoItem();
                // The book is preselected only if the globally stored book appears in the freshly
                // loaded list, matched by id.
                if (bookLearnInfo != null && !TextUtils.isEmpty(bookLearnInfo.getId())) {
                    for (BookInfoItem itemChild : dataList) {
                        if (itemChild != null && bookLearnInfo.getId().equals(itemChild.getId())) {
                            updateTextbookInfo(itemChild);
                            break;
                        }
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem data, Object... objects) {

            }
        });

    }

    /**
     * Null or id-less books are ignored, so a bad selection cannot clear mBookId. The label is the
     * version, a space, then grade and fascicule with no space between them. For example, version
     * "A", grade "B" and fascicule "C" give "A BC".
     */
    private void updateTextbookInfo(BookInfoItem itemChild) {
        if (itemChild != null && !TextUtils.isEmpty(itemChild.getId())) {
            mBookId = itemChild.getId();
            mBookName = String.format("%s %s%s", TextTools.toString(itemChild.getVersionStr()), TextTools.toString(itemChild.getGradeStr()), TextTools.toString(itemChild.getFasciculeStr()));
            TextViewUtils.setText(mSwitchTextbookTV, mBookName);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.back_iv) {

            exit();
            // 选择单元
        } else if (id == R.id.switch_unit_tv) {

            showChooseUnitDialog();
            // 教材选择
        } else if (id == R.id.switch_textbook_layout) {

            mPresenter.showChooseTextbookDialog(this, mBookId, item -> {
                // Picking the already selected book does nothing. A different book clears mUnitId
                // and hides the next-step button, because the chosen unit belonged to the old book
                // and must be picked again.
                if (item == null || TextUtils.isEmpty(item.getId()) || item.getId().equals(mBookId)) {
                    return;
                }

                updateTextbookInfo(item);
                mUnitId = null;

                TextViewUtils.setText(mSwitchUnitTV, "请选择单元");
                ViewUtils.setVisibility(mNextStepIV, View.GONE);

            });
        } else if (id == R.id.next_step_iv) {

            // Resumes the video, which the polling runnable pauses past 16 seconds while the
            // pickers are shown.
            if (mVideoPlayer != null) {
                mVideoPlayer.start();
            }

            // Index 3 makes the polling runnable stop on its next check, and it is the only index
            // at which the loading runnable advances.
            mAudioTextPos = 3;// 直接跳到加载等待页面

            ViewUtils.setVisibility(mNextStepIV, View.GONE);
            ViewUtils.setVisibility(mSwitchTextbookLayout, View.GONE);
            ViewUtils.setVisibility(mSwitchUnitTV, View.GONE);
            TextViewUtils.setText(mContentTV, AUDIO_TEXT_ARRAY[mAudioTextPos]);

            ViewUtils.setVisibility(mLoadingProgressLayout, View.VISIBLE);

            // Polling is swapped for the loading bar, so the two runnables never update the text
            // at the same time.
            mHander.removeCallbacks(mUpdateVideoProgressRunnable);
            mHander.postDelayed(mUpdateLoadProgressRunnable, 200);

            if (mPresenter != null) {
                // The loading bar runs whatever the outcome of this save, since
                // mUpdateLoadProgressRunnable does not depend on it.
                mPresenter.saveAiTChooseUnitInfo(mBookId, mUnitId, null);
            }
        }

    }

    /**
     * 选择单元
     */
    private void showChooseUnitDialog() {
        // Units are cached by book id, so a book must be chosen first.
        if (TextUtils.isEmpty(mBookId)) {
            showToast("请先选择教材");
            return;
        }

        List<AiTUnitInfo> unitList = null;
        if (mUnitInfoMap != null) {
            unitList = mUnitInfoMap.get(mBookId);
        }

        if (TextTools.isEmpty(unitList)) {
            // On a cache miss the units are loaded, cached, and this method calls itself again;
            // the second call finds the list and opens the dialog. An empty response shows a toast
            // and caches nothing, so the next tap retries the load.
            mPresenter.loadAiTUnitInfo(mBookId, new BaseHttpViewListener<AiTUnitResp>() {
                @Override
                public void setSuccess(AiTUnitResp dataInfo, List<AiTUnitResp> dataList, int extra, Object... objects) {
                    List<AiTUnitInfo> unitInfoList = dataInfo != null ? dataInfo.getAiUnitVOS() : null;
                    if (TextTools.isEmpty(unitInfoList)) {
                        showToast("未查询到单元信息");
                        return;
                    }
                    if (mUnitInfoMap == null) {
                        mUnitInfoMap = new HashMap<>();
                    }

                    // The cache key is the callback's first extra argument when it is present and
                    // non-empty; otherwise it is the current mBookId.
                    String curBookId = "";
                    if (objects != null && objects.length > 0) {
                        curBookId = TextTools.toString(objects[0]);
                    }

                    if (TextUtils.isEmpty(curBookId)) {
                        curBookId = mBookId;
                    }

                    mUnitInfoMap.put(curBookId, unitInfoList);

                    showChooseUnitDialog();

                }

                @Override
                public void setError(HttpErrorItem data, Object... objects) {
                    showToast("查询单元信息失败:" + (data != null ? data.getMsg() : ""));
                }
            });
            return;
        }

        List<UnitItem> unitDataList = new ArrayList<>();

        // Entries without a unit id are skipped, but each dialog item's id is the detail id, so
        // mUnitId ends up holding the detail id. The name is the prefix and the title joined by a
        // space.
        for (AiTUnitInfo item : unitList) {
            if (item != null && !TextUtils.isEmpty(item.getUnitId())) {
                unitDataList.add(new UnitItem(item.getDetailId(), String.format("%s %s", TextTools.toString(item.getPrefixTitle()), TextTools.toString(item.getTitle()))));
            }
        }

        ChooseUnitDialog.showDialog(AiTeacherGuideActivity.this, mUnitId, unitDataList, item -> {
            // Reselecting the current unit is ignored, so nothing is saved again.
            if (item == null || TextUtils.isEmpty(item.getId()) || item.getId().equals(mUnitId)) {
                return;
            }

            mUnitId = item.getId();

            TextViewUtils.setText(mSwitchUnitTV, item.getName());

            if (mPresenter != null) {
                // Stores the book and unit ids together with their display names. The next-step
                // button only becomes visible once a unit has been chosen this way.
                mPresenter.saveChooseTextbookAndUnit(mBookId, mBookName, mUnitId, item.getName());
            }

            ViewUtils.setVisibility(mNextStepIV, View.VISIBLE);

        });

    }

    /**
     * 轮询视频播放进度，更新对话内容
     */
    private final Runnable mUpdateVideoProgressRunnable = new Runnable() {
        public void run() {
            // Runs only while the video plays and before the final stage. If either condition
            // fails, it returns without reposting, which ends polling until onPrepared or onResume
            // posts it again.
            if (mVideoPlayer != null && mVideoPlayer.isPlaying() && mAudioTextPos != 3) {
                // Clears the still-frame background set in onResume, so the live video shows once
                // playback resumes.
                if (mVideoPlayer.getBackground() != null) {
                    mVideoPlayer.setBackground(null);
                }

                // The position is also saved in mPauseDuration, so onResume can seek back to it.
                mPauseDuration = mVideoPlayer.getCurrentPosition();

                int tempPos = mAudioTextPos;

                // The position in ms maps to a line. Under 7000 keeps the current index, 7000 to
                // 11000 gives 1, above 11000 gives 2, and above 17000 gives 3. For example, 16500
                // gives index 2 and pauses the video, so the pickers stay on screen and polling
                // stops at the next isPlaying check.
                if (mPauseDuration > 17000) {
                    tempPos = 3;
                } else if (mPauseDuration > 11000) {
                    tempPos = 2;

                    if (mPauseDuration > 16000 && mVideoPlayer != null) {
                        mVideoPlayer.pause();
                    }
                } else if (mPauseDuration >= 7000) {
                    tempPos = 1;
                }

                // The UI only changes when the index moves, so repeated ticks within the same
                // range do nothing.
                if (tempPos != mAudioTextPos) {
                    mAudioTextPos = tempPos;
                    TextViewUtils.setText(mContentTV, AUDIO_TEXT_ARRAY[mAudioTextPos]);

                    // Reaching the final stage from playback hands over to the loading runnable,
                    // just as the next-step click does.
                    if (mAudioTextPos == 3) {// 最后阶段，完成任务
                        ViewUtils.setVisibility(mLoadingProgressLayout, View.VISIBLE);

                        mHander.removeCallbacks(mUpdateVideoProgressRunnable);
                        mHander.postDelayed(mUpdateLoadProgressRunnable, 100);

                        return;
                    } else if (mAudioTextPos == 2) {
                        // Index 2 replaces the voice animation with the textbook and unit pickers.
                        ViewUtils.setVisibility(mVoiceLayout, View.GONE);
                        ViewUtils.setVisibility(mSwitchUnitTV, View.VISIBLE);
                        ViewUtils.setVisibility(mSwitchTextbookLayout, View.VISIBLE);
                    }
                }
                mHander.postDelayed(this, 500);
            }
        }
    };

    /**
     * 模拟进度加载执行几秒钟完成
     */
    private final Runnable mUpdateLoadProgressRunnable = new Runnable() {
        public void run() {
            // Stops unless the stage is index 3, which only the next-step click or the polling
            // runnable sets.
            if (mAudioTextPos != 3 || mLoadingPB == null) {
                return;
            }

            if (mVideoPlayer.getBackground() != null) {
                mVideoPlayer.setBackground(null);
            }

            // 更新进度条
            if (mLoadingPB.getProgress() >= 100) {
                mHander.removeCallbacks(mUpdateLoadProgressRunnable);

                setResult(RESULT_OK);
                finish();
            } else {
                int pro = Math.max(mLoadingPB.getProgress(), 0) + 5;
                pro = Math.min(pro, 100);

                mLoadingPB.setProgress(pro);
                TextViewUtils.setText(mLoadingTV, pro + "%");
                mHander.postDelayed(this, 300);
            }

        }
    };

    @Override
    protected void onPause() {
        super.onPause();

        // isPlayerPause records that this method, not the polling runnable, stopped playback, so
        // onResume knows to restart the video.
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            isPlayerPause = true;
            mVideoPlayer.pause();
            mPauseDuration = mVideoPlayer.getCurrentPosition();
        }

        if (mHander != null) {
            // Polling stops while the screen is hidden and is posted again in onResume.
            mHander.removeCallbacks(mUpdateVideoProgressRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mHander != null && mVideoPlayer != null) {
            // A video that is not playing and was not paused here, such as one stopped past 16
            // seconds by the polling runnable, is not restarted. Instead a frame near the current
            // position is drawn as the background and the player seeks back to mPauseDuration, so
            // the view does not go blank.
            if (!mVideoPlayer.isPlaying() && !isPlayerPause) {
                //如果视频没有在播放，则展示视频暂停时的那一帧
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getPackageName() + "/2131820548"));
                    // getFrameAtTime takes microseconds, hence the conversion from milliseconds by
                    // 1000. OPTION_CLOSEST_SYNC returns the nearest sync frame, which may differ
                    // slightly from the exact position.
                    Bitmap bitmap = mmr.getFrameAtTime(Math.max(0, mVideoPlayer.getCurrentPosition()) * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    mVideoPlayer.setBackground(new BitmapDrawable(bitmap));
                    mVideoPlayer.seekTo(Math.max(0, mPauseDuration));// 跳到上次播放的位置
                } catch (Throwable e) {
                    LogUtils.e(e);
                } finally {
                    try {
                        // The retriever is released in every case, inside its own try so that a
                        // failed release is only logged.
                        mmr.release();
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                }
            } else {
                //如果视频是暂停状态在重新播放视频
                if (isPlayerPause) {
                    isPlayerPause = false;
                    try {
                        mVideoPlayer.seekTo(Math.max(0, mPauseDuration));
                        mVideoPlayer.start();
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                }

                mHander.post(mUpdateVideoProgressRunnable);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ait_guide;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        exit();
    }

    // 直接退出当前界面，以及 AiTeacherMainActivity 界面
    private void exit() {
        // Failures while finishing or closing the other activity are logged and not rethrown.
        try {
            finish();

            ActivityCollector.INSTANCE.killActivityForSimpleName(AiTeacherMainActivity.class.getSimpleName());
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

}
