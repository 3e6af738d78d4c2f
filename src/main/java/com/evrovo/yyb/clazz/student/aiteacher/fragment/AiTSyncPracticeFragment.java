/*
 * Shows a unit's sync practice screen: a header with the unit title, study progress and counts of
 * key sentences and words, then a list of chapters, each holding its own nested list of lessons.
 * The host calls loadData with the learner's unit info. That fills the header, then either
 * requests the chapter data or, on a refresh with chapters already shown, only re-fetches
 * per-lesson progress. onRefreshView builds the chapter adapter from the response.
 * loadLessonStudySpeed then writes answer ids and star counts into the lesson objects held by that
 * adapter and rebinds only the chapters that changed. The click handlers read the personal info,
 * VIP flag, free count and word and sentence lists that these steps store in fields.
 */
package com.evrovo.yyb.clazz.student.aiteacher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.aiteacher.AiTDialogueReportActivity;
import com.evrovo.yyb.clazz.student.aiteacher.AiTeacherMainActivity;
import com.evrovo.yyb.clazz.student.aiteacher.dialog.AiTSentenceDialog;
import com.evrovo.yyb.clazz.student.aiteacher.dialog.AiTWordDialog;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTChapterInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTChapterResp;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTLessonInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTLessonStudySpeedInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTPersonalInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTSentencesInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTWordInfo;
import com.evrovo.yyb.clazz.student.aiteacher.presenter.AiTeacherPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步练习
 */
public class AiTSyncPracticeFragment extends BaseFragment<AiTeacherPresenter> {

    /**
     * Takes no arguments; all data arrives later through loadData.
     */
    public static AiTSyncPracticeFragment newFragment() {
        return new AiTSyncPracticeFragment();
    }

    // 单元切换
    private TextView mUnitTV;
    private TextView mUnitNameTV;
    private ProgressBar mStudyPB;
    private TextView mStudyProgressTV;
    private TextView mSentencePatternNumTV;
    private TextView mWordNumTV;
    // 章节和课程
    private MRecyclerView mChapterRV;

    private ChapterAdapter mChapterAdapter;

    /**
     * Replaced on every loadData call; null means nothing to show. Lesson clicks, report clicks
     * and unit switching read it afterwards.
     */
    private AiTPersonalInfo mPersonalInfo;
    /**
     * Set from the last chapter response and cleared to null after an error, so the click handlers
     * show a toast instead of a dialog.
     */
    private List<AiTSentencesInfo> mSentencesInfoList;
    private List<AiTWordInfo> mWordInfoList;
    /**
     * True only when the personal info's VIP field is exactly the string "1"; it is passed on to
     * startStudy and the report screen.
     */
    private boolean isVip;
    private int mFreeCount;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_ait_sync_practice;
    }

    @Override
    protected void initViewsAndEvents(View parent) {
        // loadData also creates a presenter when it is null, in case it runs before this method.
        mPresenter = new AiTeacherPresenter(this);
        mUnitTV = parent.findViewById(R.id.unit_tv);
        mUnitNameTV = parent.findViewById(R.id.unit_name_tv);
        mStudyPB = parent.findViewById(R.id.study_pb);
        mStudyProgressTV = parent.findViewById(R.id.study_progress_tv);
        mSentencePatternNumTV = parent.findViewById(R.id.sentence_pattern_num_tv);
        mWordNumTV = parent.findViewById(R.id.word_num_tv);
        // These three layouts all send their clicks to onClick, which tells them apart by view id.
        parent.findViewById(R.id.switch_unit_layout).setOnClickListener(this);
        parent.findViewById(R.id.sentence_pattern_layout).setOnClickListener(this);
        parent.findViewById(R.id.word_layout).setOnClickListener(this);
        mChapterRV = parent.findViewById(R.id.chapter_rv);
        mChapterRV.setNestedScrollingEnabled(false);
        mChapterRV.setLayoutManager(new LinearLayoutManager(getContext()));
        // The loading state stays until onRefreshView calls refreshComplete on the list.
        mChapterRV.showLoading();
    }

    /**
     * Each row is one chapter whose lessons are drawn by a LessonAdapter built during binding.
     */
    private class ChapterAdapter extends MRecyclerAdapter<AiTChapterInfo> {

        public ChapterAdapter(Context context, List<AiTChapterInfo> list) {
            super(context, list);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_ait_sync_practice_chapter;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, final AiTChapterInfo item) {
            // The expanded flag is stored on the chapter object so a recycled row shows the right
            // state when bound again; the views are updated directly without notifying the
            // adapter.
            holder.setClickListener(R.id.chapter_layout, v -> {
                if (item != null) {
                    item.setExpand(!item.isExpand());
                    onExpandOrCollapseView(holder, item.isExpand());
                }
            });

            TextViewUtils.setText(holder.getTextView(R.id.chapter_name_tv), item.getTitle());
            // Applied on every bind because holders are reused between chapters.
            onExpandOrCollapseView(holder, item.isExpand());

            RecyclerView lessonRV = holder.itemView.findViewById(R.id.lesson_rv);
            lessonRV.setLayoutManager(new LinearLayoutManager(AiTSyncPracticeFragment.this.getContext()));
            // A fresh lesson adapter is built on each bind, so notifyItemChanged on a chapter also
            // redraws its lessons with updated stars and answer ids.
            final LessonAdapter lessonAdapter = new LessonAdapter(AiTSyncPracticeFragment.this.getContext(), item.getId(), item.getSubList());
            lessonAdapter.setOnItemClickListener((v, pos) -> {
                AiTLessonInfo lessonInfo = lessonAdapter.getItem(pos);
                if (lessonInfo == null) {
                    return;
                }
                // Type 1 lessons pass their resource URL with the code "kwdh". Other types pass an
                // empty URL, with "tbgg" for type 2 and "jjpy" for anything else.
                if (lessonInfo.getType() == 1) {
                    AiTeacherPresenter.startStudy(mActivity, mPresenter, lessonInfo.getTitle(), isVip, mPersonalInfo.getExpireTime(), mFreeCount,
                            lessonInfo.getStarNum(), item.getUnitId(), item.getDetailsId(), item.getId(), lessonInfo.getId(), lessonInfo.getArticleUid(), lessonInfo.getResourceUrl(), "kwdh", null);
                } else {
                    AiTeacherPresenter.startStudy(mActivity, mPresenter, lessonInfo.getTitle(), isVip, mPersonalInfo.getExpireTime(), mFreeCount,
                            lessonInfo.getStarNum(), item.getUnitId(), item.getDetailsId(), item.getId(), lessonInfo.getId(), lessonInfo.getArticleUid(), "", (lessonInfo.getType() == 2 ? "tbgg" : "jjpy"), null);
                }
            });
            lessonRV.setAdapter(lessonAdapter);
        }

        /**
         * Expanded rows show the arrow at 0 degrees plus the padding and lesson area; collapsed
         * rows turn the arrow 180 degrees and hide both. Any exception is only logged.
         */
        private void onExpandOrCollapseView(RecyclerViewHolder holder, boolean isExpand) {
            if (holder == null) {
                return;
            }
            try {
                holder.getImageView(R.id.expand_collapse_iv).setRotation(isExpand ? 0 : 180);
                ViewUtils.setVisibility(holder.getView(R.id.expand_padding_view), isExpand ? View.VISIBLE : View.GONE);
                ViewUtils.setVisibility(holder.getView(R.id.lesson_layout), isExpand ? View.VISIBLE : View.GONE);
            } catch (Throwable t) {
                LogUtils.e(t);
            }
        }

    }

    private class LessonAdapter extends MRecyclerAdapter<AiTLessonInfo> {

        /**
         * Passed to the dialogue report screen so it knows which chapter the lesson belongs to.
         */
        private final String mChapterId;

        public LessonAdapter(Context context, String chapterId, List<AiTLessonInfo> list) {
            super(context, list);
            mChapterId = chapterId;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_ait_sync_practice_chapter_lesson;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, final AiTLessonInfo item) {
            ImageView typeIcon = holder.getImageView(R.id.icon_iv);
            // The icon follows the lesson type and turns dark when no star has been earned. For
            // example, type 2 with starNum 0 gives ait_tbgg_dark_icon, and any type other than 1
            // or 2 uses the jjpy icons.
            if (item.getType() == 1) {
                typeIcon.setImageResource(item.getStarNum() > 0 ? R.drawable.ait_kwdh_icon : R.drawable.ait_kwdh_dark_icon);
            } else if (item.getType() == 2) {
                typeIcon.setImageResource(item.getStarNum() > 0 ? R.drawable.ait_tbgg_icon : R.drawable.ait_tbgg_dark_icon);
            } else {
                typeIcon.setImageResource(item.getStarNum() > 0 ? R.drawable.ait_jjpy_icon : R.drawable.ait_jjpy_dark_icon);
            }
            TextViewUtils.setText(holder.getTextView(R.id.title_tv), item.getTitle());
            TextViewUtils.setText(holder.getTextView(R.id.sub_title_tv), item.getDesc());
            // The tag area is hidden only for type 1 lessons.
            ViewUtils.setVisibility(holder.getView(R.id.tag_layout), item.getType() != 1 ? View.VISIBLE : View.GONE);
            // The star area opens the report only for types 2 and 3. It does so only once
            // loadLessonStudySpeed has filled in an answer id and personal info is present.
            if (item.getType() == 2 || item.getType() == 3) {
                holder.setClickListener(R.id.star_layout, v -> {
                    if (!TextUtils.isEmpty(item.getAnswerId()) && mPersonalInfo != null) {
                        startActivity(AiTDialogueReportActivity.newIntent(mActivity, isVip, mPersonalInfo.getExpireTime(), mPersonalInfo.getFreeCount(),
                                mPersonalInfo.getUnitId(), mPersonalInfo.getDetailId(), mChapterId, item.getId(), item.getArticleUid(), item.getAnswerId(), (item.getType() == 2 ? "tbgg" : "jjpy"), false));
                    }
                });
            }
            ((RatingBar) holder.itemView.findViewById(R.id.scope_ratingbar)).setRating(item.getStarNum());
        }

    }


    /**
     * Left empty; the host pushes data through loadData instead.
     */
    @Override
    protected void onFirstUserVisible() {
    }

    /**
     * Synchronized so that concurrent calls cannot interleave their writes to the shared fields.
     */
    @SuppressLint("DefaultLocale")
    public synchronized void loadData(boolean isRefresh, AiTPersonalInfo personalInfo) {
        mPersonalInfo = personalInfo;
        if (mPresenter == null) {
            mPresenter = new AiTeacherPresenter(this);
        }
        TextViewUtils.setText(mUnitTV, mPersonalInfo != null ? mPersonalInfo.getPrefixTitle() : "");
        TextViewUtils.setText(mUnitNameTV, mPersonalInfo != null ? mPersonalInfo.getTitle() : "");
        if (mStudyPB != null) {
            // The bar is capped at 100 but the text is not. A study speed of 130 fills the bar and
            // reads "学习进度 130%", while missing info reads "0%".
            mStudyPB.setProgress(Math.min(mPersonalInfo != null ? mPersonalInfo.getStudySpeed() : 0, 100));
        }
        TextViewUtils.setText(mStudyProgressTV, String.format("学习进度 %s", mPersonalInfo != null ? (mPersonalInfo.getStudySpeed() + "%") : "0%"));
        // Without personal info the chapter list shows its empty state and no request is made.
        if (mPersonalInfo == null) {
            if (mChapterRV != null) {
                mChapterRV.showEmpty();
            }
            return;
        }
        isVip = "1".equals(mPersonalInfo.getIsVip());
        mFreeCount = mPersonalInfo.getFreeCount();
        // A refresh with chapters already shown keeps the current adapter, including each row's
        // expanded state, and only updates the stars.
        if (isRefresh && mChapterAdapter != null && !TextTools.isEmpty(mChapterAdapter.getListData())) {
            loadLessonStudySpeed();
            return;
        }
        // On success the adapter must be built before the progress merge, because the merge writes
        // into that adapter's list. On failure, onRefreshView with a null response zeroes both
        // counts and shows the error.
        mPresenter.loadAiTHomeChapterInfo(mPersonalInfo.getDetailId(), new BaseHttpViewListener<AiTChapterResp>() {
            @Override
            public void setSuccess(AiTChapterResp item, List<AiTChapterResp> list, int page, Object... object) {
                onRefreshView(item, null);
                loadLessonStudySpeed();
            }

            @Override
            public void setError(HttpErrorItem error, Object... object) {
                onRefreshView(null, error);
            }
        });
    }

    /**
     * 获取课程学习状态
     */
    private void loadLessonStudySpeed() {
        // The progress request needs a presenter and a non-empty detail id; otherwise the lessons
        // keep their current stars.
        if (mPresenter == null || mPersonalInfo == null || TextUtils.isEmpty(mPersonalInfo.getDetailId())) {
            return;
        }
        mPresenter.loadAiTHomeLessonStudySpeed(mPersonalInfo.getDetailId(), new BaseHttpViewListener<AiTLessonStudySpeedInfo>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void setSuccess(AiTLessonStudySpeedInfo item, List<AiTLessonStudySpeedInfo> list, int page, Object... object) {
                // Nothing changes when the response is empty or no chapter adapter exists, for
                // example after a failed chapter load.
                if (TextTools.isEmpty(list)) {
                    return;
                }
                List<AiTChapterInfo> listData = mChapterAdapter != null ? mChapterAdapter.getListData() : null;
                if (TextTools.isEmpty(listData)) {
                    return;
                }
                // The records are indexed by lesson id, so matching costs one lookup per lesson.
                // If an id repeats, the later record wins, and records with no id are dropped.
                Map<String, AiTLessonStudySpeedInfo> infoMap = new HashMap<>();
                for (AiTLessonStudySpeedInfo info : list) {
                    if (info != null && !TextUtils.isEmpty(info.getId())) {
                        infoMap.put(info.getId(), info);
                    }
                }
                if (infoMap.isEmpty()) {
                    return;
                }
                // Only chapters with at least one matched lesson are notified, which rebinds that
                // row and rebuilds its lesson list.
                for (int index = 0; index < listData.size(); index++) {
                    AiTChapterInfo chapterInfo = listData.get(index);
                    if (chapterInfo != null && !TextTools.isEmpty(chapterInfo.getSubList())) {
                        boolean hasRefresh = false;
                        for (AiTLessonInfo lessonInfo : chapterInfo.getSubList()) {
                            if (lessonInfo != null && !TextUtils.isEmpty(lessonInfo.getId())) {
                                AiTLessonStudySpeedInfo studySpeedInfo = infoMap.get(lessonInfo.getId());
                                if (studySpeedInfo != null) {
                                    lessonInfo.setAnswerId(studySpeedInfo.getAnswerId());
                                    lessonInfo.setStarNum(studySpeedInfo.getStarNum());
                                    hasRefresh = true;
                                }
                            }
                        }
                        if (hasRefresh) {
                            mChapterAdapter.notifyItemChanged(index);
                        }
                    }
                }
            }

            // A failed progress request is ignored and the lessons keep their previous stars.
            @Override
            public void setError(HttpErrorItem error, Object... object) {
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void onRefreshView(AiTChapterResp data, HttpErrorItem error) {
        // Both counts come from the response, so three words shows "3个"; a null response shows
        // "0个" for each.
        mWordInfoList = data != null ? data.getWords() : null;
        mSentencesInfoList = data != null ? data.getSentences() : null;
        TextViewUtils.setText(mSentencePatternNumTV, String.format("%d个", mSentencesInfoList != null ? mSentencesInfoList.size() : 0));
        TextViewUtils.setText(mWordNumTV, String.format("%d个", mWordInfoList != null ? mWordInfoList.size() : 0));
        // The header counts are set even when the list view is not yet created.
        if (mChapterRV == null) {
            return;
        }
        List<AiTChapterInfo> chapterInfoList = data != null ? data.getChapters() : null;
        mChapterRV.refreshComplete();
        // With no chapters the adapter is dropped, so a later refresh requests the chapters again.
        // An HTTP error takes precedence over the plain empty state.
        if (TextTools.isEmpty(chapterInfoList)) {
            mChapterAdapter = null;
            if (error != null) {
                mChapterRV.handleHttpError(error);
            } else {
                mChapterRV.showEmpty();
            }
            return;
        }
        // Every chapter starts expanded after each full load.
        for (AiTChapterInfo chapterInfo : chapterInfoList) {
            if (chapterInfo != null) {
                chapterInfo.setExpand(true);
            }
        }
        mChapterAdapter = new ChapterAdapter(getContext(), chapterInfoList);
        mChapterRV.setAdapter(mChapterAdapter);
    }

    /**
     * Nothing is released here.
     */
    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the view id picks the action.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.switch_unit_layout) {
            Activity activity = mActivity;
            // Unit switching is handed to the host only when it is an AiTeacherMainActivity,
            // passing the current unit id or an empty string.
            if (activity instanceof AiTeacherMainActivity) {
                ((AiTeacherMainActivity) activity).onSwitchUnitInfo(mPersonalInfo != null ? mPersonalInfo.getUnitId() : "", "", null);
            }
        } else if (id == R.id.sentence_pattern_layout) {
            // An empty or null list shows a toast rather than opening an empty dialog; the word
            // layout below follows the same rule.
            if (TextTools.isEmpty(mSentencesInfoList)) {
                showToast("本单元暂无重点句型");
                return;
            }
            AiTSentenceDialog.showDialog(mActivity, mSentencesInfoList);
        } else if (id == R.id.word_layout) {
            if (TextTools.isEmpty(mWordInfoList)) {
                showToast("本单元暂无重点单词");
                return;
            }
            AiTWordDialog.showDialog(mActivity, mWordInfoList);
        }
    }

}
