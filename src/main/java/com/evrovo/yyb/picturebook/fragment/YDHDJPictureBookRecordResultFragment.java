/*
 * Shows the result screen after a picture-book dubbing session. newInstance packs the book
 * details, start time, user id and an optional stored work into the arguments, and
 * initViewsAndEvents reads them back, binds the views and calls initData. When a stored work is
 * passed, initData shows its score and date straight away. Otherwise, each time the fragment
 * becomes visible inside PictureBookRecordActivity, onFirstUserVisible has that activity compute
 * the results and shows either the unfinished pages or the score, then starts a five-second
 * countdown. The countdown ends by clicking the next-task button, which finishes the activity;
 * clicks otherwise route to the host activity for re-recording, sharing or preview.
 */
package com.evrovo.yyb.picturebook.fragment;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.picturebook.PictureBookPreviewActivity;
import com.evrovo.yyb.picturebook.PictureBookRecordActivity;
import com.evrovo.yyb.picturebook.YDHDJBestWorkReportActivity;
import com.evrovo.yyb.picturebook.adapter.PictureBookClassifyAdapter;
import com.evrovo.yyb.picturebook.model.bean.PictureBookAudioResInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookBestWorkInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookRecordResultInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookResInfo;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class YDHDJPictureBookRecordResultFragment extends BaseFragment<PictureBookPresenter> implements View.OnClickListener{
    /**
     * The Bundle keys written here must match the ones read in initViewsAndEvents and initData. A
     * null bestWorkInfo selects the fresh-recording path, and a start time above zero enables the
     * elapsed-time line.
     */
    public static YDHDJPictureBookRecordResultFragment newInstance(String privateBookId, String privateBookName, String privateBooTranslateName,
                                                                   String privateBookCover, String privateBookSecondCategoryName,
                                                                   boolean isLandscape, long mStartTime,
                                                                   String userId, PictureBookBestWorkInfo bestWorkInfo) {
        Bundle args = new Bundle();
        YDHDJPictureBookRecordResultFragment fragment = new YDHDJPictureBookRecordResultFragment();
        args.putString("pb_id", privateBookId);
        args.putString("pb_name", privateBookName);
        args.putString("pb_translate_name", privateBooTranslateName);
        args.putString("pb_cover", privateBookCover);
        args.putString("pb_second_category", privateBookSecondCategoryName);
        args.putBoolean("is_landscape", isLandscape);
        args.putLong("start_time", mStartTime);
        args.putString("user_id", userId);
        args.putParcelable("best_work_info", bestWorkInfo);
        fragment.setArguments(args);
        return fragment;
    }

    private ConstraintLayout mRootLayout;
    private ImageView mBasemapImageView;
    /**
     * Only one of these two containers is meant to be visible. onFirstUserVisible and
     * onUpdateResultView switch between them and swap the back and close buttons to match.
     */
    private View mNotRecordedLayout/*未录制布局容器*/, mRecordedLayout/*已录制布局容器*/;
    private TextView mContentTextView/*未录制页码*/;

    private ImageView mBackBtn, mCloseBtn;

    private TextView mConsumTimeTV/*配音用时*/;
    private ImageView mOneStarImageView, mTwoStarImageView, mThreeStarImageView, mGradeLabelImageView;/*评分*/
    private TextView mScopeTextView/*分数*/, mRecordedTimeTV/*发布时间*/;

    private ImageView mCoverImageView;/*封面*/
    private TextView mNameTextView/*名称*/, mTranslateTextView/*中文*/;
    private MRecyclerView mRecyclerView/*绘本分类*/;

    private TextView mShareTV, mShareTipsTV/*打call*/, mBackTV, mNextTaskTV;

    private String mPictureBookId;
    private String mPictureBookName;
    private String mPictureBookCover;
    private String mTranslateName;
    private String mSecondCategory;
    /**
     * Comes from the arguments and is passed to the preview screens. It is separate from the
     * current configuration orientation, which picks the layout and backgrounds.
     */
    private boolean isLandscape;
    /**
     * Used only when above zero and only when there is no stored work: it is subtracted from
     * TimeUtils.currentTimeMillis() to get the time spent dubbing.
     */
    private long mStartTime;
    private String mUserId;

    //作品相关
    private PictureBookBestWorkInfo mBestWorkInfo;

    /**
     * At most one countdown is kept. It is cancelled before being replaced and when the view is
     * destroyed, so a stale timer cannot click the next-task button.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected int getContentViewLayoutID() {
        // Picks the layout from the live configuration, not from the is_landscape argument, so the
        // horizontal or vertical layout follows how the device is held.
        boolean isLandscape = getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE;

        if (isLandscape) {
            return R.layout.fragment_ydhdj_picturebook_record_result_h;
        } else {
            return R.layout.fragment_ydhdj_picturebook_record_result_v;
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Each value falls back when there is no Bundle. A Bundle that lacks a key still gives
        // null for the string getters, so later code checks these fields with TextUtils.isEmpty.
        mPictureBookId = getArguments() != null ? getArguments().getString("pb_id") : "";
        mPictureBookName = getArguments() != null ? getArguments().getString("pb_name") : "";
        mPictureBookCover = getArguments() != null ? getArguments().getString("pb_cover") : "";
        mTranslateName = getArguments() != null ? getArguments().getString("pb_translate_name") : "";
        mSecondCategory = getArguments() != null ? getArguments().getString("pb_second_category") : "";
        isLandscape = getArguments() != null && getArguments().getBoolean("is_landscape");
        mStartTime = getArguments() != null ? getArguments().getLong("start_time") : 0;
        mUserId = getArguments() != null ? getArguments().getString("user_id") : "";
        mBestWorkInfo = getArguments() != null ? getArguments().getParcelable("best_work_info") : null;

        mRootLayout = view.findViewById(R.id.root_layout);
        mBasemapImageView = view.findViewById(R.id.basemap_imageview);

        mNotRecordedLayout = view.findViewById(R.id.not_recorded_layout);
        mBackBtn = view.findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);

        mContentTextView = view.findViewById(R.id.content_textview);
        view.findViewById(R.id.not_recording_btn).setOnClickListener(this);
        view.findViewById(R.id.to_check_btn).setOnClickListener(this);

        mRecordedLayout = view.findViewById(R.id.recorded_layout);
        mCloseBtn = view.findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(this);
        mConsumTimeTV = view.findViewById(R.id.consum_time_tv);
        mOneStarImageView = view.findViewById(R.id.one_star_imageview);
        mTwoStarImageView = view.findViewById(R.id.two_star_imageview);
        mThreeStarImageView = view.findViewById(R.id.three_star_imageview);
        mGradeLabelImageView = view.findViewById(R.id.grade_label_imageview);
        mScopeTextView = view.findViewById(R.id.scope_textview);
        mRecordedTimeTV = view.findViewById(R.id.recorded_time_tv);
        view.findViewById(R.id.preview_btn).setOnClickListener(this);

        mCoverImageView = view.findViewById(R.id.cover_imageview);
        mNameTextView = view.findViewById(R.id.name_textview);
        mTranslateTextView = view.findViewById(R.id.translate_textview);

        mRecyclerView = view.findViewById(R.id.classify_recyclerview);
        int orientation = getResources().getConfiguration().orientation;
        // Portrait uses one column for the category grid; landscape (and any non-portrait value)
        // uses two.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), orientation == ORIENTATION_PORTRAIT ? 1 : 2, GridLayoutManager.VERTICAL, false));

        mShareTV = view.findViewById(R.id.share_tv);
        mShareTipsTV = view.findViewById(R.id.share_tips_tv);
        mBackTV = view.findViewById(R.id.back_tv);
        mBackTV.setOnClickListener(this);
        mNextTaskTV = view.findViewById(R.id.next_task_tv);
        mNextTaskTV.setOnClickListener(this);

        // Runs last because initData changes the views bound above.
        initData();
    }

    private void initData() {
        // Reads best_work_info from the arguments again, so the field matches the arguments even
        // if this method runs on its own.
        mBestWorkInfo = getArguments() != null ? getArguments().getParcelable("best_work_info") : null;
        if (mBestWorkInfo != null) {
            // The share button and its tip are shown only outside the teacher app, and only then
            // does the share button get a listener.
            if (!GloableParams.isIsTeacherApp()) {
                ViewUtils.setVisibility(mShareTV, View.VISIBLE);
                mShareTV.setOnClickListener(this);
                ViewUtils.setVisibility(mShareTipsTV, View.VISIBLE);
            }

            if (mRootLayout != null) {
                //背景黄色 非未录制的布局
                mRootLayout.setBackgroundColor(Color.parseColor("#FFE058"));
            }

            if (mBasemapImageView != null) {
                //底层图白色
                boolean isLandscape = getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE;
                if (isLandscape) {
                    mBasemapImageView.setBackgroundResource(R.drawable.pb_result_white_bg_h);
                } else {
                    mBasemapImageView.setBackgroundResource(R.drawable.pb_result_white_bg_v);
                }
            }

            // Fills the result view from the stored work's own score and dubbing date, so no
            // recording activity is needed.
            onUpdateResultView(mBestWorkInfo.getScore(), mBestWorkInfo.getDubbingDate());
        } else {
            // Without a stored work, only the back and next-task texts are shown here; the result
            // itself waits until onFirstUserVisible.
            ViewUtils.setVisibility(mBackTV, View.VISIBLE);
            ViewUtils.setVisibility(mNextTaskTV, View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the switch below dispatches on the view id.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_btn:
            case R.id.back_tv:
            case R.id.close_btn:
            case R.id.next_task_tv:
            // Each of these ids finishes the host activity, including next_task_tv when the
            // countdown clicks it. Any Throwable is logged instead of crashing the click.
            case R.id.not_recording_btn: {//关闭当前界面

                try {
                    mActivity.finish();
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
                break;
            }
            case R.id.to_check_btn: {//继续录制

                // Asks the record activity to re-record with true for this button and false for
                // re_record_btn below. Nothing happens under any other host activity.
                if (requireActivity() instanceof PictureBookRecordActivity) {
                    ((PictureBookRecordActivity) requireActivity()).onReRecord(true);
                }
                break;
            }
            case R.id.re_record_btn: {//重新录制

                if (requireActivity() instanceof PictureBookRecordActivity) {
                    ((PictureBookRecordActivity) requireActivity()).onReRecord(false);
                }
                break;
            }
            case R.id.share_tv: {//打call

                Activity mActivity = this.mActivity;
                // Sharing works only under YDHDJBestWorkReportActivity, whose from-param map
                // supplies the activity id, read id, expand flag and share title.
                if (mActivity instanceof YDHDJBestWorkReportActivity) {
                    YDHDJBestWorkReportActivity activity = (YDHDJBestWorkReportActivity) this.mActivity;
                    Map<String, String> fromParamMap = activity.getFromParamMap();
                    //活动ID
                    String activityId = fromParamMap != null ? TextTools.toString(fromParamMap.get("ACTIVITY_ID")) : "";
                    //阅读任务ID
                    String readId = fromParamMap != null ? TextTools.toString(fromParamMap.get("ACBK_READ_ID")) : "";
                    //教师端为2，否则为1
                    String mode = "1";
                    //是否是拓展阅读
                    String isExpand = fromParamMap != null ? TextTools.toString(fromParamMap.get("IS_EXPAND")) : "1";

                    String userId = TextTools.toString(activity.getUserId_2());
                    String shareTitle = fromParamMap != null ? TextTools.toString(fromParamMap.get("SHARE_TITLE")) : "";
                    // When the map gives no title, or an empty one, a fixed title is used instead.
                    if (TextUtils.isEmpty(shareTitle)) {
                        shareTitle = "2026年“湘少杯小学生阅读节”活动";
                    }
                    // The share link is built by filling
                    // Constants.YDHDJ_PICTURE_BOOK_BEST_WORK_SHARE in this order: activity id,
                    // mode ("2" in the teacher app, otherwise "1"), user id, expand flag, read id.
                    ShareDialog.showDialog(requireActivity(), shareTitle,
                            "请关注我的作品，为我打call吧~", String.format(Constants.YDHDJ_PICTURE_BOOK_BEST_WORK_SHARE,
                                    activityId, GloableParams.isIsTeacherApp() ? "2" : mode, userId, isExpand, readId), null, 0);
                }
                break;
            }
            case R.id.preview_btn: {//预览

                Activity mActivity = this.mActivity;
                // From the report activity, the preview gets that activity's user id, from-type
                // and param map. From the record activity, it gets the page list with the fresh
                // scores merged in.
                if (mActivity instanceof YDHDJBestWorkReportActivity) {
                    YDHDJBestWorkReportActivity mActivity1 = (YDHDJBestWorkReportActivity) this.mActivity;
                    startActivity(PictureBookPreviewActivity.newIntent(mActivity, mPictureBookId, isLandscape,
                            mActivity1.getUserId_2(), mActivity1.getFromType(), mActivity1.getFromParamMap()));
                } else if (requireActivity() instanceof PictureBookRecordActivity) {
                    PictureBookRecordActivity recordActivity = (PictureBookRecordActivity) requireActivity();
                    List<PictureBookResInfo> pbResInfoList = recordActivity.getPBResInfoList();
                    // With no pages there is nothing to preview, so no activity is started.
                    if (TextTools.isEmpty(pbResInfoList)) return;

                    // The map is keyed like "r1#p3" for resource r1 and paragraph p3. When two
                    // results share a key, the later one in the list replaces the earlier.
                    Map<String, PictureBookRecordResultInfo> bookRecordResultInfoMap = new HashMap<>();/*录音结果 key : resourceId#paragraphId*/
                    List<PictureBookRecordResultInfo> recordResultInfoList = recordActivity.getRecordResultInfoList();
                    if (!TextTools.isEmpty(recordResultInfoList)) {
                        for (PictureBookRecordResultInfo info : recordResultInfoList) {
                            bookRecordResultInfoMap.put(String.format("%s#%s", info.getResourceId(), info.getParagraphId()), info);
                        }
                    }

                    //预览界面评分
                    if (!bookRecordResultInfoMap.isEmpty()) {
                        // Copies the paragraph text and audio score onto the matching paragraph
                        // objects from getPBResInfoList. Null pages or paragraphs, and paragraphs
                        // without both ids, are skipped.
                        for (PictureBookResInfo info : pbResInfoList) {
                            if (info == null || TextTools.isEmpty(info.getResourceParagraphInfoList())) continue;
                            for (PictureBookAudioResInfo info1 : info.getResourceParagraphInfoList()) {
                                if (info1 == null || TextUtils.isEmpty(info1.getBookReadResourceId()) || TextUtils.isEmpty(info1.getId())) {
                                    continue;
                                }
                                PictureBookRecordResultInfo resultInfo = bookRecordResultInfoMap.get(String.format("%s#%s", info1.getBookReadResourceId(), info1.getId()));
                                if (resultInfo == null) continue;
                                info1.setParagraphText(resultInfo.getParagraphText());
                                info1.setAudioScore(resultInfo.getAudioScore());
                            }
                        }
                    }

                    // Opens the preview for the merged page list, with this fragment's book id,
                    // name and user id.
                    startActivity(PictureBookPreviewActivity.newIntent(requireActivity(), mPictureBookId, mPictureBookName, this.mUserId, true, 0, isLandscape, pbResInfoList));
                }
                break;
            }

        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Repeats the first-visible logic on every later visibility, so the result refreshes after
        // the user returns from re-recording.
        onFirstUserVisible();
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onFirstUserVisible() {
        // Only the record activity supplies results; under any other host this does nothing.
        if (requireActivity() instanceof PictureBookRecordActivity) {
            PictureBookRecordActivity recordActivity = (PictureBookRecordActivity) requireActivity();
            // Must run before getNotFinishedPageList and getRecordScore so that both read the
            // current results.
            recordActivity.calculateRecordResult();
            List<Integer> notFinishedPageList = recordActivity.getNotFinishedPageList();

            if (mRootLayout != null) {
                //判断背景颜色 若已完成录制的 背景黄色 否则 背景蓝色
                mRootLayout.setBackgroundColor(Color.parseColor(!TextTools.isEmpty(notFinishedPageList) ? "#4BC8FF" : "#FFE058"));
            }

            if (mBasemapImageView != null) {
                //底层图：若未完成录制 则蓝色 否则白色
                boolean isLandscape = getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE;
                if (isLandscape) {
                    mBasemapImageView.setBackgroundResource(!TextTools.isEmpty(notFinishedPageList) ? R.drawable.pb_result_blue_bg_h : R.drawable.pb_result_white_bg_h);
                } else {
                    mBasemapImageView.setBackgroundResource(!TextTools.isEmpty(notFinishedPageList) ? R.drawable.pb_result_blue_bg_v : R.drawable.pb_result_white_bg_v);
                }
            }

            if (!TextTools.isEmpty(notFinishedPageList)) {//说明有未录制
                if (mNotRecordedLayout != null && mNotRecordedLayout.getVisibility() != View.VISIBLE) {
                    mNotRecordedLayout.setVisibility(View.VISIBLE);
                }
                if (mRecordedLayout != null && mRecordedLayout.getVisibility() != View.GONE) {
                    mRecordedLayout.setVisibility(View.GONE);
                }
                if (mContentTextView != null) {
                    StringBuilder pagesSB = new StringBuilder();
                    // Page numbers are zero-based and shown plus one, so [0, 2] becomes "1, 3" and
                    // the message counts 2 pages.
                    for (Integer page : notFinishedPageList) {
                        if (pagesSB.length() > 0)
                            pagesSB.append(", ");
                        pagesSB.append((page + 1));
                    }

                    mContentTextView.setText(String.format("%d个页面(第%s页)还有内容未录完整，坚持就是胜利完成录音才能发布作品哦~", notFinishedPageList.size(), TextTools.toString(pagesSB)));
                }

                if (mBackBtn != null && mBackBtn.getVisibility() != View.VISIBLE) {
                    mBackBtn.setVisibility(View.VISIBLE);
                }

                if (mCloseBtn != null && mCloseBtn.getVisibility() != View.GONE) {
                    mCloseBtn.setVisibility(View.GONE);
                }
            } else {//说明已全部完成录制
                // On this path mBestWorkInfo is normally null, so the date is 0 and
                // onUpdateResultView hides the completion time.
                float scope = recordActivity.getRecordScore();
                long mDate = mBestWorkInfo != null ? mBestWorkInfo.getDubbingDate() : 0;
                onUpdateResultView(scope, mDate);

                // Because this method reruns on every visibility, the earlier timer is cancelled
                // before a new one starts.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                // Lasts 5000 ms and ticks every 1000 ms. The label shows
                // millisUntilFinished/1000+1, so 4999 ms left reads 5s and 3999 ms reads 4s.
                mCountDownTimer = new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        TextViewUtils.setText(mNextTaskTV, "下一项任务 (" + (millisUntilFinished / 1000 + 1) + "s)");
                    }

                    @Override
                    public void onFinish() {
                        if (mNextTaskTV != null) {
                            TextViewUtils.setText(mNextTaskTV, "下一项任务 (0s)");
                            // Clicking the next-task button goes through onClick and finishes the
                            // activity.
                            mNextTaskTV.performClick();
                        }
                    }
                }.start();

                // Posts the book id with operation code 2 each time the all-pages-finished branch
                // runs.
                EventBus.getDefault().post(new Event.PictureBookOperateEvent(mPictureBookId, 2));
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Cancelling here stops a pending onFinish from clicking a button whose view has been torn
        // down.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }


    //更新结果界面
    private void onUpdateResultView(float scope, long mDate) {
        // Switches to the recorded layout and shows the close button in place of the back button,
        // whatever state was shown before.
        ViewUtils.setVisibility(mRecordedLayout, View.VISIBLE);
        ViewUtils.setVisibility(mNotRecordedLayout, View.GONE);

        ViewUtils.setVisibility(mCloseBtn, View.VISIBLE);
        ViewUtils.setVisibility(mBackBtn, View.GONE);

        // The elapsed line appears only for a fresh recording with a known start time. For
        // example, a start 60000 ms ago gives a duration of 60000 ms, which parseDuration formats.
        if (mBestWorkInfo == null && mStartTime > 0) {
            ViewUtils.setVisibility(mConsumTimeTV, View.VISIBLE);

            long duration = TimeUtils.currentTimeMillis() - mStartTime;

            TextViewUtils.setText(mConsumTimeTV, String.format("恭喜你，完成配音任务！本次用时:%s", TimeUtils.parseDuration(duration, true)));

        }

        // The stars and the grade label are both derived from the same score by static helpers in
        // PictureBookPresenter.
        PictureBookPresenter.setRating(mOneStarImageView, mTwoStarImageView, mThreeStarImageView, scope);
        PictureBookPresenter.setGradeLabel(mGradeLabelImageView, scope);

        TextViewUtils.setText(mScopeTextView, TextTools.retainDecimals1(scope, false));

        //作品完成时间
        ViewUtils.setVisibility(mRecordedTimeTV, mDate > 0 ? View.VISIBLE : View.GONE);
        TextViewUtils.setText(mRecordedTimeTV, String.format("作品完成于:%s", mDate > 0 ? TimeUtils.formatTime(mDate, "yyyy-MM-dd HH:mm") : ""));

        // The cover path is turned into a full URL by Common.getOssUrl before Glide loads it. An
        // empty path leaves the image view unchanged.
        if (!TextUtils.isEmpty(mPictureBookCover)) {
            Glide.with(requireContext()).load(Common.getOssUrl(mPictureBookCover)).into(mCoverImageView);
        }

        TextViewUtils.setText(mNameTextView, mPictureBookName);
        TextViewUtils.setText(mTranslateTextView, mTranslateName);

        //绘本分类
        if (mRecyclerView != null && !TextUtils.isEmpty(this.mSecondCategory)) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setAdapter(new PictureBookClassifyAdapter(getContext(), Collections.singletonList(this.mSecondCategory)));
        }
    }
}
