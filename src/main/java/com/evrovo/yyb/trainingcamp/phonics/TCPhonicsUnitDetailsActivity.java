/*
 * Shows one phonics unit of a training camp: a header filled from intent extras, and up to four
 * study steps (watch, spell, practice, read) laid out on a path with a progress bar. initData
 * reads the extras and asks the presenter for the unit's sections. onRefreshView picks which step
 * layouts, stumps and ZZ/lock icons are visible, then loadStudyProgress fetches progress.
 * onRefreshViewByStudyProgress marks steps complete, picks the current step, fills the check-in
 * percentage and posts a completion event. View visibility is the shared state that clicks,
 * isOtherIncompleteSteps and EventBus messages read, so the network results must arrive before
 * taps behave as intended.
 */
package com.evrovo.yyb.trainingcamp.phonics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.TipsDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.trainingcamp.R;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsCourseSectionInfo;
import com.evrovo.yyb.trainingcamp.phonics.model.bean.TCPhonicsCourseSectionProgressInfo;
import com.evrovo.yyb.trainingcamp.phonics.presenter.TCPhonicsPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自拼自读/单元详情
 */
public class TCPhonicsUnitDetailsActivity extends BaseActivity<TCPhonicsPresenter> {

    /**
     * Header views, filled once in initData with the camp name, unit name, HTML introduction and
     * cover picture.
     */
    private TextView mTitleTV;
    private TextView mUnitNameTV;
    private TextView mContentTV;
    private ImageView mPicIV;

    /**
     * Check-in area: mNotStartedTV is hidden and mCheckInLayout shown only once at least one
     * visible step is complete; the bar and the label then show the same whole percentage.
     */
    private TextView mNotStartedTV;
    private ConstraintLayout mCheckInLayout;
    private ProgressBar mCheckInPB;
    private TextView mCheckInValueTV;
    private ImageView mStudyReportIV;

    /**
     * Each step has a clickable layout, a completed icon and a dialogue layout, and each step
     * after watch also has ZZ and lock icons. The visibility of these icons is the state that
     * onClick, isOtherIncompleteSteps and onMessage read, so showing or hiding them changes what a
     * tap does.
     */
    private ConstraintLayout mWatchLayout;
    private ImageView mWatchCompleteIV;
    private ConstraintLayout mWatchDialogueLayout;

    private ConstraintLayout mSpellLayout;
    private ImageView mSpellZZIV;
    private ImageView mSpellLockIV;
    private ImageView mSpellCompleteIV;
    private ConstraintLayout mSpellDialogueLayout;

    /**
     * Practice has two slots; onRefreshView makes exactly one of them visible when a practice
     * section exists, and both slots read the same practice progress value.
     */
    private ConstraintLayout mPracticeRightLayout;
    private ImageView mPracticeRightZZIV;
    private ImageView mPracticeRightLockIV;
    private ImageView mPracticeRightCompleteIV;
    private ConstraintLayout mPracticeRightDialogueLayout;

    private ConstraintLayout mPracticeLeftLayout;
    private ImageView mPracticeLeftZZIV;
    private ImageView mPracticeLeftLockIV;
    private ImageView mPracticeLeftCompleteIV;
    private ConstraintLayout mPracticeLeftDialogueLayout;

    private ConstraintLayout mReadLayout;
    private ImageView mReadZZIV;
    private ImageView mReadLockIV;
    private ImageView mReadCompleteIV;
    private ConstraintLayout mReadDialogueLayout;

    /**
     * Copied from the intent extras in initData; campId and courseId go to both presenter calls,
     * the report URL and every child screen.
     */
    private String mTrainingCampId;
    private String mCampId;
    private String mCourseId;
    private String mCourseType;
    private String mCourseName;
    private String mCourseVideoUrl;
    private boolean isEndCamp;
    private String mPayMode;
    /**
     * Sections keyed by step name (watch, spell, practice, read) from type codes 1 to 4; null
     * until a non-empty section list loads. Only the practice entry is read later, for its extra
     * data in onClick.
     */
    private Map<String, TCPhonicsCourseSectionInfo> mCourseSectionInfoMap;

    /// 当前进度
    private TCPhonicsCourseSectionProgressInfo mSectionProgressInfo;

    /// 学习是否完成
    private boolean isStudyCompleted;

    /**
     * The extra keys must match those read in initData. campName, coursePic and courseIntroduce
     * are only displayed and are not kept in fields.
     */
    public static Intent newIntent(
            Context context,
            String trainingCampId,
            String campId,
            String campName,
            String courseId,
            String courseType,
            String courseName,
            String coursePic,
            String courseIntroduce,
            String courseVideoUrl,
            boolean isEndCamp,
            String payMode) {
        Intent intent = new Intent(context, TCPhonicsUnitDetailsActivity.class);
        intent.putExtra("trainingCampId", trainingCampId);
        intent.putExtra("campId", campId);
        intent.putExtra("campName", campName);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseType", courseType);
        intent.putExtra("courseName", courseName);
        intent.putExtra("coursePic", coursePic);
        intent.putExtra("courseIntroduce", courseIntroduce);
        intent.putExtra("courseVideoUrl", courseVideoUrl);
        intent.putExtra("isEndCamp", isEndCamp);
        intent.putExtra("payMode", payMode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
        // Registration is paired with unregister in onDestroy; a failure is logged instead of
        // crashing the screen, and then progress and next-step events are simply not received.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tc_phonics_unit_details;
    }

    @Override
    protected void initView() {
        // The back button, the study report icon and the five step layouts all route through
        // onClick.
        findViewById(R.id.back_iv).setOnClickListener(this);
        mTitleTV = findViewById(R.id.title_tv);
        mUnitNameTV = findViewById(R.id.unit_name_tv);
        mContentTV = findViewById(R.id.content_tv);
        mPicIV = findViewById(R.id.pic_iv);

        mNotStartedTV = findViewById(R.id.not_started_tv);
        mCheckInLayout = findViewById(R.id.check_in_layout);
        mCheckInPB = findViewById(R.id.check_in_pb);
        mCheckInValueTV = findViewById(R.id.check_in_value_tv);
        mStudyReportIV = findViewById(R.id.study_report_iv);
        mStudyReportIV.setOnClickListener(this);

        mWatchLayout = findViewById(R.id.watch_layout);
        mWatchLayout.setOnClickListener(this);
        mWatchCompleteIV = findViewById(R.id.watch_complete_iv);
        mWatchDialogueLayout = findViewById(R.id.watch_dialogue_layout);

        mSpellLayout = findViewById(R.id.spell_layout);
        mSpellLayout.setOnClickListener(this);
        mSpellZZIV = findViewById(R.id.spell_zz_iv);
        mSpellLockIV = findViewById(R.id.spell_lock_iv);
        mSpellCompleteIV = findViewById(R.id.spell_complete_iv);
        mSpellDialogueLayout = findViewById(R.id.spell_dialogue_layout);

        mPracticeRightLayout = findViewById(R.id.practice_right_layout);
        mPracticeRightLayout.setOnClickListener(this);
        mPracticeRightZZIV = findViewById(R.id.practice_right_zz_iv);
        mPracticeRightLockIV = findViewById(R.id.practice_right_lock_iv);
        mPracticeRightCompleteIV = findViewById(R.id.practice_right_complete_iv);
        mPracticeRightDialogueLayout = findViewById(R.id.practice_right_dialogue_layout);

        mPracticeLeftLayout = findViewById(R.id.practice_left_layout);
        mPracticeLeftLayout.setOnClickListener(this);
        mPracticeLeftZZIV = findViewById(R.id.practice_left_zz_iv);
        mPracticeLeftLockIV = findViewById(R.id.practice_left_lock_iv);
        mPracticeLeftCompleteIV = findViewById(R.id.practice_left_complete_iv);
        mPracticeLeftDialogueLayout = findViewById(R.id.practice_left_dialogue_layout);

        mReadLayout = findViewById(R.id.read_layout);
        mReadLayout.setOnClickListener(this);
        mReadZZIV = findViewById(R.id.read_zz_iv);
        mReadLockIV = findViewById(R.id.read_lock_iv);
        mReadCompleteIV = findViewById(R.id.read_complete_iv);
        mReadDialogueLayout = findViewById(R.id.read_dialogue_layout);
    }

    @Override
    protected void initData() {
        // The presenter is created here, so loadStudyProgress, which checks for null, can only do
        // its work after initData.
        mPresenter = new TCPhonicsPresenter(this);
        // 训练营名称
        String campName = getIntent().getStringExtra("campName");
        TextViewUtils.setText(mTitleTV, campName);

        mTrainingCampId = getIntent().getStringExtra("trainingCampId");
        mCampId = getIntent().getStringExtra("campId");
        mCourseId = getIntent().getStringExtra("courseId");
        mCourseType = getIntent().getStringExtra("courseType");
        mCourseName = TextTools.toString(getIntent().getStringExtra("courseName"));
        TextViewUtils.setText(mUnitNameTV, mCourseName);
        String coursePic = getIntent().getStringExtra("coursePic");
        // The cover is loaded with the application context and only when a picture path was
        // passed; otherwise the image view keeps its layout default.
        if (!TextUtils.isEmpty(coursePic)) {
            Glide.with(this.getApplicationContext())
                    .load(Common.getImgUrl(coursePic))
                    .into(mPicIV);
        }
        TextViewUtils.setTextFromHtml(mContentTV, getIntent().getStringExtra("courseIntroduce"));
        mCourseVideoUrl = getIntent().getStringExtra("courseVideoUrl");
        // Defaults to false when the extra is missing, and is passed unchanged to each child
        // screen.
        isEndCamp = getIntent().getBooleanExtra("isEndCamp", false);
        mPayMode = getIntent().getStringExtra("payMode");

        // 加载自拼自读基本信息
        mPresenter.loadTCPhonicsCoursesSectionInfo(mCourseId, new BaseHttpViewListener<TCPhonicsCourseSectionInfo>() {
            @Override
            public void setSuccess(TCPhonicsCourseSectionInfo item, List<TCPhonicsCourseSectionInfo> list, int count, Object... more) {
                // 刷新基本界面
                onRefreshView(list, null);
            }

            @Override
            public void setError(HttpErrorItem item, Object... more) {
                // 刷新基本界面
                onRefreshView(null, item);
            }
        });
    }

    /**
     * 刷新界面
     */
    private void onRefreshView(List<TCPhonicsCourseSectionInfo> list, HttpErrorItem errorItem) {
        // A null or empty list shows the server message when one is present, or the default text,
        // and leaves the step layouts as the XML defines them; progress is then never loaded.
        if (TextTools.isEmpty(list)) {
            String msg = "未查询到数据";
            if (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
                msg = errorItem.getMsg();
            }
            showToast(msg);
            return;
        }
        // Type codes 1 to 4 map to the four steps. Other codes and null entries are skipped, and a
        // repeated code keeps the last section. If nothing maps, the method returns quietly with
        // no toast and no progress load.
        mCourseSectionInfoMap = new HashMap<>();
        for (TCPhonicsCourseSectionInfo info : list) {
            if (info == null) continue;
            if (info.getType() == 1) {
                mCourseSectionInfoMap.put("watch", info);
            } else if (info.getType() == 2) {
                mCourseSectionInfoMap.put("spell", info);
            } else if (info.getType() == 3) {
                mCourseSectionInfoMap.put("practice", info);
            } else if (info.getType() == 4) {
                mCourseSectionInfoMap.put("read", info);
            }
        }

        if (mCourseSectionInfoMap.isEmpty()) {
            return;
        }

        // 第一个可见环节的仔仔、锁控件
        ImageView zzIV = null;
        ImageView lockIV = null;

        // 看动画
        ViewUtils.setVisibility(mWatchLayout, mCourseSectionInfoMap.containsKey("watch") ? View.VISIBLE : View.GONE);

        // 拼一拼
        ViewUtils.setVisibility(mSpellLayout, mCourseSectionInfoMap.containsKey("spell") ? View.VISIBLE : View.GONE);
        if (mSpellLayout != null && mSpellLayout.getVisibility() == View.VISIBLE) {
            zzIV = mSpellZZIV;
            lockIV = mSpellLockIV;
        }

        // 练习 - 右
        ViewUtils.setVisibility(mPracticeRightLayout, mCourseSectionInfoMap.containsKey("practice") && (mSpellLayout == null || mSpellLayout.getVisibility() != View.VISIBLE) ? View.VISIBLE : View.GONE);
        if (zzIV == null && mPracticeRightLayout != null && mPracticeRightLayout.getVisibility() == View.VISIBLE) {
            zzIV = mPracticeRightZZIV;
            lockIV = mPracticeRightLockIV;
        }

        // 练习 - 左
        ViewUtils.setVisibility(mPracticeLeftLayout, mCourseSectionInfoMap.containsKey("practice") && (mPracticeRightLayout == null || mPracticeRightLayout.getVisibility() != View.VISIBLE) ? View.VISIBLE : View.GONE);
        if (zzIV == null && mPracticeLeftLayout != null && mPracticeLeftLayout.getVisibility() == View.VISIBLE) {
            zzIV = mPracticeLeftZZIV;
            lockIV = mPracticeLeftLockIV;
        }

        // 阅读
        ViewUtils.setVisibility(mReadLayout, mCourseSectionInfoMap.containsKey("read") ? View.VISIBLE : View.GONE);
        if (zzIV == null && mReadLayout != null && mReadLayout.getVisibility() == View.VISIBLE) {
            zzIV = mReadZZIV;
            lockIV = mReadLockIV;
        }

        // Without a watch step nothing comes before the first chosen step, so its ZZ and lock are
        // hidden. With watch present, the icons keep their layout visibility until progress loads.
        if (mWatchLayout == null || mWatchLayout.getVisibility() != View.VISIBLE) {
            ViewUtils.setVisibility(zzIV, View.GONE);
            ViewUtils.setVisibility(lockIV, View.GONE);
        }

        // payMode 为 "0" 时隐藏所有仔仔和锁
        if ("0".equals(mPayMode)) {
            ViewUtils.setVisibility(mSpellZZIV, View.GONE);
            ViewUtils.setVisibility(mSpellLockIV, View.GONE);

            ViewUtils.setVisibility(mPracticeRightZZIV, View.GONE);
            ViewUtils.setVisibility(mPracticeRightLockIV, View.GONE);

            ViewUtils.setVisibility(mPracticeLeftZZIV, View.GONE);
            ViewUtils.setVisibility(mPracticeLeftLockIV, View.GONE);

            ViewUtils.setVisibility(mReadZZIV, View.GONE);
            ViewUtils.setVisibility(mReadLockIV, View.GONE);
        }

        // 隐藏、显示右侧布局； 拼一拼、练习 - 右
        View view = findViewById(R.id.right_layout);
        // The right-hand area and the spell stump follow spell or practice-right, which share one
        // slot. The practice stump follows practice-left and the read stump follows the read
        // layout.
        ViewUtils.setVisibility(view, (mSpellLayout != null && mSpellLayout.getVisibility() == View.VISIBLE)
                || (mPracticeRightLayout != null && mPracticeRightLayout.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);

        // 拼一拼树桩
        view = findViewById(R.id.spell_stump_iv);
        ViewUtils.setVisibility(view, (mSpellLayout != null && mSpellLayout.getVisibility() == View.VISIBLE)
                || (mPracticeRightLayout != null && mPracticeRightLayout.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);

        // 练习树桩
        view = findViewById(R.id.practice_stump_iv);
        ViewUtils.setVisibility(view, mPracticeLeftLayout != null && mPracticeLeftLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        // 阅读树桩
        view = findViewById(R.id.read_stump_iv);
        ViewUtils.setVisibility(view, mReadLayout != null && mReadLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        // 加载学习进度
        loadStudyProgress();
    }

    /**
     * 加载学习进度
     */
    private void loadStudyProgress() {
        // Guards against a call before initData creates the presenter.
        if (mPresenter == null) return;
        mPresenter.loadTCPhonicsCoursesSectionStudyProgress(mCampId, mCourseId, new BaseHttpViewListener<TCPhonicsCourseSectionProgressInfo>() {
            @Override
            public void setSuccess(TCPhonicsCourseSectionProgressInfo item, List<TCPhonicsCourseSectionProgressInfo> list, int count, Object... more) {
                // A null item means no progress is stored yet. The checks scan from read back to
                // spell, then watch, and show the dialogue of the first step whose ZZ icon is not
                // visible, so at most one dialogue appears.
                mSectionProgressInfo = item;
                if (mSectionProgressInfo == null) {
                    // 无进度，从后往前取第一个仔仔未显示的环节显示对话框
                    if (mReadZZIV != null && mReadZZIV.getVisibility() != View.VISIBLE) {
                        ViewUtils.setVisibility(mReadDialogueLayout, View.VISIBLE);
                    } else if (mPracticeLeftZZIV != null && mPracticeLeftZZIV.getVisibility() != View.VISIBLE) {
                        ViewUtils.setVisibility(mPracticeLeftDialogueLayout, View.VISIBLE);
                    } else if (mPracticeRightZZIV != null && mPracticeRightZZIV.getVisibility() != View.VISIBLE) {
                        ViewUtils.setVisibility(mPracticeRightDialogueLayout, View.VISIBLE);
                    } else if (mSpellZZIV != null && mSpellZZIV.getVisibility() != View.VISIBLE) {
                        ViewUtils.setVisibility(mSpellDialogueLayout, View.VISIBLE);
                    } else if (mWatchLayout != null && mWatchLayout.getVisibility() == View.VISIBLE) {
                        ViewUtils.setVisibility(mWatchDialogueLayout, View.VISIBLE);
                    }
                } else {
                    // 刷新界面
                    onRefreshViewByStudyProgress();
                }
            }

            // A failed progress load changes nothing: no dialogue or completed icon appears and
            // isStudyCompleted stays false, which keeps the study report closed.
            @Override
            public void setError(HttpErrorItem item, Object... more) {
                // 加载进度失败
            }
        });
    }

    /**
     * 按学习进度刷新界面
     */
    private void onRefreshViewByStudyProgress() {
        // Runs only with progress loaded. Each visible step adds 1 to the total and, when its
        // speed is at least 100, 1 to the completed count.
        if (mSectionProgressInfo == null) return;

        // 累计环节完成进度
        float checkInTotal = 0;
        float checkInValue = 0;

        // 是否存在未完成的环节
        boolean isWiStudy = false;

        // 看动画
        if (mWatchLayout != null && mWatchLayout.getVisibility() == View.VISIBLE) {
            // Watch has no ZZ or lock icons. When it is incomplete it always becomes the current
            // step and shows its dialogue.
            ++checkInTotal;
            if (mSectionProgressInfo.getWatchSpeed() >= 100) {
                ++checkInValue;
                // 显示已完成，隐藏对话框
                ViewUtils.setVisibility(mWatchCompleteIV, View.VISIBLE);
                ViewUtils.setVisibility(mWatchDialogueLayout, View.GONE);
            } else {
                // 当前正在学习的环节
                isWiStudy = true;
                // 显示对话框
                ViewUtils.setVisibility(mWatchDialogueLayout, View.VISIBLE);
            }
        }

        // 拼一拼
        if (mSpellLayout != null && mSpellLayout.getVisibility() == View.VISIBLE) {
            // The first incomplete step in the order watch, spell, practice-right, practice-left,
            // read becomes the current one: its ZZ and lock are hidden and its dialogue shown.
            // Later incomplete steps keep their icons, so their lock checks in onClick still
            // apply.
            ++checkInTotal;
            if (mSectionProgressInfo.getSpellSpeed() >= 100) {
                ++checkInValue;
                // 仔仔、锁均不显示，显示已完成
                ViewUtils.setVisibility(mSpellZZIV, View.GONE);
                ViewUtils.setVisibility(mSpellLockIV, View.GONE);

                ViewUtils.setVisibility(mSpellCompleteIV, View.VISIBLE);
                ViewUtils.setVisibility(mSpellDialogueLayout, View.GONE);

            } else if (!isWiStudy) {
                // 当前正在学习的环节
                isWiStudy = true;
                // 隐藏仔仔、锁，显示对话框
                ViewUtils.setVisibility(mSpellZZIV, View.GONE);
                ViewUtils.setVisibility(mSpellLockIV, View.GONE);
                ViewUtils.setVisibility(mSpellDialogueLayout, View.VISIBLE);
            }
        }

        // 练习-右
        if (mPracticeRightLayout != null && mPracticeRightLayout.getVisibility() == View.VISIBLE) {
            ++checkInTotal;
            // Both practice slots compare the same practice speed, so whichever slot is visible
            // completes together with the practice section.
            if (mSectionProgressInfo.getPracticeSpeed() >= 100) {
                ++checkInValue;
                // 仔仔、锁均不显示，显示已完成
                ViewUtils.setVisibility(mPracticeRightZZIV, View.GONE);
                ViewUtils.setVisibility(mPracticeRightLockIV, View.GONE);

                ViewUtils.setVisibility(mPracticeRightCompleteIV, View.VISIBLE);
                ViewUtils.setVisibility(mPracticeRightDialogueLayout, View.GONE);

            } else if (!isWiStudy) {
                // 当前正在学习的环节
                isWiStudy = true;
                // 隐藏仔仔、锁，显示对话框
                ViewUtils.setVisibility(mPracticeRightZZIV, View.GONE);
                ViewUtils.setVisibility(mPracticeRightLockIV, View.GONE);
                ViewUtils.setVisibility(mPracticeRightDialogueLayout, View.VISIBLE);
            }
        }

        // 练习-左
        if (mPracticeLeftLayout != null && mPracticeLeftLayout.getVisibility() == View.VISIBLE) {
            ++checkInTotal;
            // Only one practice slot is visible, so practice adds 1 to the total, not 2.
            if (mSectionProgressInfo.getPracticeSpeed() >= 100) {
                ++checkInValue;
                // 仔仔、锁均不显示，显示已完成
                ViewUtils.setVisibility(mPracticeLeftZZIV, View.GONE);
                ViewUtils.setVisibility(mPracticeLeftLockIV, View.GONE);
                ViewUtils.setVisibility(mPracticeLeftCompleteIV, View.VISIBLE);
                ViewUtils.setVisibility(mPracticeLeftDialogueLayout, View.GONE);

            } else if (!isWiStudy) {
                // 当前正在学习的环节
                isWiStudy = true;
                // 隐藏仔仔、锁，显示对话框
                ViewUtils.setVisibility(mPracticeLeftZZIV, View.GONE);
                ViewUtils.setVisibility(mPracticeLeftLockIV, View.GONE);
                ViewUtils.setVisibility(mPracticeLeftDialogueLayout, View.VISIBLE);
            }
        }

        // 阅读
        if (mReadLayout != null && mReadLayout.getVisibility() == View.VISIBLE) {
            ++checkInTotal;
            // Read is checked last, so it becomes the current step only when every earlier visible
            // step is complete.
            if (mSectionProgressInfo.getReadSpeed() >= 100) {
                ++checkInValue;
                // 仔仔、锁均不显示，显示已完成
                ViewUtils.setVisibility(mReadZZIV, View.GONE);
                ViewUtils.setVisibility(mReadLockIV, View.GONE);
                ViewUtils.setVisibility(mReadCompleteIV, View.VISIBLE);
                ViewUtils.setVisibility(mReadDialogueLayout, View.GONE);

            } else if (!isWiStudy) {
                // 当前正在学习的环节
                isWiStudy = true;
                // 隐藏仔仔、锁，显示对话框
                ViewUtils.setVisibility(mReadZZIV, View.GONE);
                ViewUtils.setVisibility(mReadLockIV, View.GONE);
                ViewUtils.setVisibility(mReadDialogueLayout, View.VISIBLE);
            }
        }

        // The percentage is truncated. For example, 1 of 3 steps complete gives 1 / 3 * 100 =
        // 33.33, shown as 33%. With nothing complete, the not-started text and the check-in area
        // keep their current visibility.
        if (checkInTotal > 0 && checkInValue > 0) {
            ViewUtils.setVisibility(mNotStartedTV, View.GONE);
            ViewUtils.setVisibility(mCheckInLayout, View.VISIBLE);
            int progress = (int) (checkInValue / checkInTotal * 100);
            if (mCheckInPB != null) mCheckInPB.setProgress(progress);
            TextViewUtils.setText(mCheckInValueTV, progress + "%");
        }

        // Complete means no visible step is below 100. The completion event carries the course id
        // and is posted on every refresh that finds the unit complete, including each later
        // progress event.
        isStudyCompleted = !isWiStudy;
        if (isStudyCompleted) {
            /// 自拼自读单元完成通知
            EventBus.getDefault().post(new Event.TCPhonicsEvent(3).setId(mCourseId));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.back_iv) {
            finish();
        } else if (viewId == R.id.study_report_iv) {
            // The report opens only after progress has marked every visible step complete. A
            // courseType of "1" selects one report URL pattern and any other value the other, each
            // filled with campId and then courseId.
            if (!isStudyCompleted) {
                showToast("本单元所有环节学习完，才可进行学习报告查看哦~");
                return;
            }
            String reportUrl = "1".equals(mCourseType)
                    ? TCPhonicsPresenter.TC_PHONICS_DAY_FXK_REPORT_URL
                    : TCPhonicsPresenter.TC_PHONICS_DAY_JCK_REPORT_URL;
            BroadcastUtils.openWebActivity(this, "学习报告", "", false, true, String.format(reportUrl, mCampId, mCourseId), "");

        } else if (viewId == R.id.watch_layout) {
            /// 看动画
            if (TextUtils.isEmpty(mCourseVideoUrl)) {
                showToast("视频资源不存在");
                return;
            }
            // Watch has no lock check and only needs a video URL. isNextStep tells the player
            // whether another visible step is still incomplete.
            Bundle bundle = new Bundle();
            bundle.putString("bookId", mTrainingCampId); // 训练营id
            bundle.putString("moduleId", "90000010"); // 模块id
            bundle.putString("promoteGroup", mCampId); // 排班id
            bundle.putString("videoId", mCourseId);//课程id
            bundle.putString("videoName", mCourseName);//课程名称
            bundle.putString("videoUrl", mCourseVideoUrl);//视频路径
            bundle.putInt("trialTime", 0);//试看时间
            bundle.putInt("totalTime", 0);//总时长
            bundle.putBoolean("isFree", true);//是否免费
            bundle.putBoolean("isProhibitScreencap", true);//是否禁止截屏/录屏
            bundle.putBoolean("isEndCamp", isEndCamp);
            bundle.putBoolean("isNextStep", isOtherIncompleteSteps("watch"));
            BroadcastUtils.openActivity(this, 131, bundle);

        } else if (viewId == R.id.spell_layout) {
            /// 拼一拼
            if (mSpellLockIV != null && mSpellLockIV.getVisibility() == View.VISIBLE) {
                TipsDialog.showDialog(this, "温馨提示", "需要先完成前面环节才能解锁，别心急，循序渐进才能保证学习效果哦", "我知道了");
                return;
            }
            // Reached only when the spell lock icon is not visible. The last argument tells the
            // spell screen whether other steps remain incomplete.
            startActivity(TCPhonicsSpellHomeActivity.newIntent(this, mTrainingCampId, mCampId, mCourseId, isEndCamp, isOtherIncompleteSteps("spell")));

        } else if (viewId == R.id.practice_right_layout
                || viewId == R.id.practice_left_layout) {
            /// 练习
            if ((mPracticeLeftLockIV != null && mPracticeLeftLockIV.getVisibility() == View.VISIBLE) && (mPracticeRightLockIV != null && mPracticeRightLockIV.getVisibility() == View.VISIBLE)) {
                // Blocks only when the lock icons of both practice slots report visible, including
                // the slot whose layout is hidden.
                TipsDialog.showDialog(this, "温馨提示", "需要先完成前面环节才能解锁，别心急，循序渐进才能保证学习效果哦", "我知道了");
                return;
            }

            // 练习数据
            TCPhonicsCourseSectionInfo practice = null;
            if (mCourseSectionInfoMap != null) {
                practice = mCourseSectionInfoMap.get("practice");
            }
            // The practice screen needs the section's extra data. A missing practice section or
            // empty extra data stops here with a toast.
            if (practice == null || TextTools.isEmpty(practice.getExtendObj())) {
                showToast("未找到练习数据");
                return;
            }
            startActivity(TCPhonicsPractiseHomeActivity.newIntent(this, mTrainingCampId, mCampId, mCourseId, isEndCamp, isOtherIncompleteSteps("practice"), practice.getExtendObj()));

        } else if (viewId == R.id.read_layout) {
            /// 阅读
            if (mReadLockIV != null && mReadLockIV.getVisibility() == View.VISIBLE) {
                TipsDialog.showDialog(this, "温馨提示", "需要先完成前面环节才能解锁，别心急，循序渐进才能保证学习效果哦", "我知道了");
                return;
            }
            // Like spell, read is gated only by its own lock icon.
            startActivity(TCPhonicsReadHomeActivity.newIntent(this, mTrainingCampId, mCampId, mCourseId, isEndCamp, isOtherIncompleteSteps("read")));
        }
    }

    ///除 studyType 外是否还有其他未完成的环节
    private boolean isOtherIncompleteSteps(String studyType) {
        /// 看动画
        if (mWatchLayout != null && mWatchLayout.getVisibility() == View.VISIBLE) {
            // Walks the visible steps and returns true at the first one, other than studyType,
            // that lacks its completed icon; both practice slots count as practice. Example: watch
            // complete, spell and read incomplete, asked for spell: spell is skipped, read lacks
            // its icon, so the result is true. The completed icons are read without null checks,
            // so initView must have run first.
            if (mWatchCompleteIV.getVisibility() != View.VISIBLE && !"watch".equalsIgnoreCase(studyType)) {
                return true;
            }
        }

        /// 拼一拼
        if (mSpellLayout != null && mSpellLayout.getVisibility() == View.VISIBLE) {
            if (mSpellCompleteIV.getVisibility() != View.VISIBLE && !"spell".equalsIgnoreCase(studyType)) {
                return true;
            }
        }

        /// 练习-左
        if (mPracticeLeftLayout != null && mPracticeLeftLayout.getVisibility() == View.VISIBLE) {
            if (mPracticeLeftCompleteIV.getVisibility() != View.VISIBLE && !"practice".equalsIgnoreCase(studyType)) {
                return true;
            }
        }

        /// 练习-右
        if (mPracticeRightLayout != null && mPracticeRightLayout.getVisibility() == View.VISIBLE) {
            if (mPracticeRightCompleteIV.getVisibility() != View.VISIBLE && !"practice".equalsIgnoreCase(studyType)) {
                return true;
            }
        }

        /// 阅读
        if (mReadLayout != null && mReadLayout.getVisibility() == View.VISIBLE) {
            if (mReadCompleteIV.getVisibility() != View.VISIBLE && !"read".equalsIgnoreCase(studyType)) {
                return true;
            }
        }
        // False when every other visible step shows its completed icon, or when no other step is
        // visible.
        return false;
    }

    /**
     * 消息通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.TCPhonicsEvent event) {
        // Runs on the main thread because every branch changes views.
        if (event == null) return;

        // Type 1 marks one step done locally and redraws; it does nothing until progress has
        // loaded, since the speeds live on that object. Type 2 clicks the first visible incomplete
        // step in the order watch, spell, practice-left, practice-right, read, so onClick's lock
        // and data checks still apply. Other types, including the 3 this class posts, do nothing
        // here.
        if (event.getEventType() == 1
                && mSectionProgressInfo != null) {
            // 进度刷新
            if ("watch".equalsIgnoreCase(event.getStudyType())) {
                // Speeds are only raised to 100 here, and the refresh never hides a completed
                // icon, so repeated events can add completions but never remove one.
                mSectionProgressInfo.setWatchSpeed(100);

            } else if ("spell".equalsIgnoreCase(event.getStudyType())) {
                mSectionProgressInfo.setSpellSpeed(100);

            } else if ("practice".equalsIgnoreCase(event.getStudyType())) {
                mSectionProgressInfo.setPracticeSpeed(100);

            } else if ("read".equalsIgnoreCase(event.getStudyType())) {
                mSectionProgressInfo.setReadSpeed(100);
            }
            // 刷新界面
            onRefreshViewByStudyProgress();

        } else if (event.getEventType() == 2) {
            // 开始下一环节学习
            if (mWatchLayout != null && mWatchLayout.getVisibility() == View.VISIBLE && mWatchCompleteIV.getVisibility() != View.VISIBLE) {
                // 看动画
                mWatchLayout.performClick();
            } else if (mSpellLayout != null && mSpellLayout.getVisibility() == View.VISIBLE && mSpellCompleteIV.getVisibility() != View.VISIBLE) {
                // 拼一拼
                mSpellLayout.performClick();
            } else if (mPracticeLeftLayout != null && mPracticeLeftLayout.getVisibility() == View.VISIBLE && mPracticeLeftCompleteIV.getVisibility() != View.VISIBLE) {
                // 练习-左
                mPracticeLeftLayout.performClick();
            } else if (mPracticeRightLayout != null && mPracticeRightLayout.getVisibility() == View.VISIBLE && mPracticeRightCompleteIV.getVisibility() != View.VISIBLE) {
                // 练习-右
                mPracticeRightLayout.performClick();
            } else if (mReadLayout != null && mReadLayout.getVisibility() == View.VISIBLE && mReadCompleteIV.getVisibility() != View.VISIBLE) {
                // 阅读
                mReadLayout.performClick();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, including after a child step screen closes.
        EvalEngineMgr.getInstance().onResume("english", "ziPin", false);
    }

    @Override
    protected void onDestroy() {
        // Unregisters after super.onDestroy; a failure is logged in the same way as registration.
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }
}
