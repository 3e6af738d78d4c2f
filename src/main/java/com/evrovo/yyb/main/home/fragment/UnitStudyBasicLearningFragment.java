/*
 * The fragment shows one unit's basic-learning screen: a read-only completion bar with a medal and
 * points label, a unit-review card, a list of study columns, study targets, and two book-cover
 * panels (collapsed and expanded). The host activity pushes data in through onUpdateBookCover,
 * onUnitDetails and onCompletionStatus. onCompletionStatus stores the overall progress bean and
 * the review column in fields, and onClick later reads them to claim points or open the review.
 * Audio playback, column opening and the unit id, name and position all go through the host when
 * it is a UnitSyncStudyMainActivity; otherwise these calls do nothing or return empty or zero
 * values.
 */
package com.evrovo.yyb.main.home.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.evrovo.book.bean.UnitStudyCompleteBean;
import com.evrovo.book.bean.UnitStudyInfoBean;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.home.UnitStudyCompleteDialog;
import com.evrovo.yyb.main.home.UnitStudyPointDialog;
import com.evrovo.yyb.main.home.UnitSyncStudyMainActivity;
import com.evrovo.yyb.main.home.adapter.UnitSyncBasicAdapter;
import com.evrovo.yyb.webpager.WebActivity;

import java.net.URLEncoder;
import java.util.List;

/**
 * 单元学习 - 基础学习
 */
public class UnitStudyBasicLearningFragment extends BaseFragment<BookPresenter> {

    // 拖动条
    private SeekBar mProgressSB;
    // 进度
    private TextView mProgressValueTV;
    // 勋章列表
    private ConstraintLayout mHonorLayout;
    // 勋章图标
    private ImageView mMedalIV;
    // 积分
    private TextView mPointTV;
    // 分享页
    private ImageView mShareIV;
    // 模块列表View
    private MRecyclerView mModuleRV;
    // 模块列表适配器
    private UnitSyncBasicAdapter mModuleAdapter;
    // 单元习题、节点检测
    private ConstraintLayout mUnitCheckLayout;
    /**
     * These are all ImageViews. The last one is a completion marker on the review card, shown only
     * when the matching progress bean reports "100".
     */
    private ImageView mUnitCheckImgIV, mUnitCheckPlayIV, mUnitCheckCompleteTV;

    /**
     * Entry icons for the study plan, the knowledge list and the unit report. The first two are
     * shown only when their URLs are non-empty, and the report only when isShowReport is true.
     */
    private ImageView mStudyPlanIV, mKnowledgeListIV, mUnitReportIV;
    // 知识清单、学习计划地址
    private String mKnowledgeList, mStudyTask;

    // 收起的书封面
    private ConstraintLayout mRetractBookLayout;
    /**
     * The arrow switches from the collapsed cover panel to the expanded one. The other view shows
     * the cover image while collapsed.
     */
    private ImageView mExpandArrowIV, mRetractBookIV;

    // 展开的书封面
    private ConstraintLayout mExpandBookLayout;
    /**
     * Receives the same cover image as the collapsed panel.
     */
    private ImageView mExpandBookIV;
    /**
     * The title shows the count string passed to onCompletionStatus, and the subtitle shows the
     * numbered study targets.
     */
    private TextView mTitleTV, mSubTitleTV;
    // 单元积分信息
    private UnitStudyCompleteBean.ProgBean mAllCompleteInfo;
    // 单元复习信息
    private UnitStudyInfoBean.ColumnDTOListBean mUnitReviewInfo;
    /**
     * Recomputed on every onCompletionStatus call. It is true only when the completion degree is
     * 100 or -1.
     */
    private boolean isShowReport;
    /**
     * Cancelled and cleared by cancelDown whenever a panel is toggled or the host pauses.
     */
    private CountDownTimer countDownTimer;

    /**
     * Stores the cover URL under the "bookCover" key, where initData reads it back. Fragment
     * arguments are kept when the system recreates the fragment.
     */
    public static UnitStudyBasicLearningFragment newFragment(String bookCover) {
        UnitStudyBasicLearningFragment f = new UnitStudyBasicLearningFragment();
        Bundle b = new Bundle();
        b.putString("bookCover", bookCover);
        f.setArguments(b);
        return f;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_unit_study_basic_learning;
    }

    /**
     * Binds every view and registers this fragment as the click listener for the ids that onClick
     * switches on. The seek bar is disabled, so it only displays progress. initData runs last, so
     * the cover loads into views that are already bound.
     */
    @Override
    protected void initViewsAndEvents(View view) {
        mProgressSB = view.findViewById(R.id.progress_sb);
        mProgressSB.setEnabled(false);
        mProgressValueTV = view.findViewById(R.id.progress_value_tv);
        mHonorLayout = view.findViewById(R.id.honor_layout);
        mHonorLayout.setOnClickListener(this);
        mMedalIV = view.findViewById(R.id.medal_iv);
        mPointTV = view.findViewById(R.id.point_tv);
        mShareIV = view.findViewById(R.id.share_iv);
        mShareIV.setOnClickListener(this);
        mModuleRV = view.findViewById(R.id.module_rv);
        mStudyPlanIV = view.findViewById(R.id.study_plan_iv);
        mStudyPlanIV.setOnClickListener(this);
        mKnowledgeListIV = view.findViewById(R.id.knowledge_list_iv);
        mKnowledgeListIV.setOnClickListener(this);
        mUnitReportIV = view.findViewById(R.id.unit_report_iv);
        mUnitReportIV.setOnClickListener(this);
        mUnitCheckLayout = view.findViewById(R.id.unit_check_layout);
        mUnitCheckLayout.setOnClickListener(this);
        mUnitCheckImgIV = view.findViewById(R.id.unit_check_iv);
        mUnitCheckPlayIV = view.findViewById(R.id.unit_check_play_iv);
        mUnitCheckPlayIV.setOnClickListener(this);
        mUnitCheckCompleteTV = view.findViewById(R.id.unit_check_complete_tv);
        mRetractBookLayout = view.findViewById(R.id.retract_book_layout);
        mExpandArrowIV = view.findViewById(R.id.expand_arrow_iv);
        mExpandArrowIV.setOnClickListener(this);
        mRetractBookIV = view.findViewById(R.id.retract_book_iv);
        mExpandBookLayout = view.findViewById(R.id.expand_book_layout);
        mExpandBookIV = view.findViewById(R.id.expand_book_iv);
        mTitleTV = view.findViewById(R.id.title_tv);
        mSubTitleTV = view.findViewById(R.id.sub_title_tv);
        View retractIV = view.findViewById(R.id.retract_iv);
        retractIV.setOnClickListener(this);
        initData();
    }

    /**
     * Creates the presenter that onClick later uses to claim points. Missing arguments give an
     * empty URL, which onUpdateBookCover ignores.
     */
    private void initData() {
        mPresenter = new BookPresenter(UnitStudyBasicLearningFragment.this);
        Bundle bundle = getArguments();
        String bookCoverUrl = bundle != null ? bundle.getString("bookCover") : "";
        onUpdateBookCover(bookCoverUrl);
    }

    /**
     * Loads one URL into both cover panels. A null or empty URL leaves the current images
     * unchanged, and the null checks let the host call this before the views are bound.
     */
    public void onUpdateBookCover(String bookCoverUrl) {
        if (!TextUtils.isEmpty(bookCoverUrl)) {
            if (mRetractBookIV != null) {
                ImageLoaderUtil.getBitmap(getContext(), mRetractBookIV, bookCoverUrl);
            }
            if (mExpandBookIV != null) {
                ImageLoaderUtil.getBitmap(getContext(), mExpandBookIV, bookCoverUrl);
            }
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * A null bean hides the share icon, the report icon and the column list. A non-null bean only
     * re-shows the share icon here; the report and the list are settled by onCompletionStatus.
     * Each of the two document icons depends only on whether its own URL is empty.
     */
    public void onUnitDetails(UnitStudyInfoBean unitStudyInfoBean) {
        UnitStudyInfoBean.BasisInfoBean basisInfoBean = unitStudyInfoBean != null ? unitStudyInfoBean.getBasisInfo() : null;
        mKnowledgeList = basisInfoBean != null ? basisInfoBean.getKnowledgeList() : "";
        ViewUtils.setVisibility(mKnowledgeListIV, !TextUtils.isEmpty(mKnowledgeList) ? View.VISIBLE : View.GONE);
        mStudyTask = basisInfoBean != null ? basisInfoBean.getStudyTask() : "";
        ViewUtils.setVisibility(mStudyPlanIV, !TextUtils.isEmpty(mStudyTask) ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(mShareIV, unitStudyInfoBean != null ? View.VISIBLE : View.GONE);
        if (unitStudyInfoBean == null) {
            ViewUtils.setVisibility(mUnitReportIV, View.GONE);
        }
        if (unitStudyInfoBean == null && mModuleRV != null) {
            mModuleRV.showEmpty();
            ViewUtils.setVisibility(mModuleRV, View.GONE);
        }
    }

    /**
     * The report icon and isShowReport are reset first, so each call rebuilds the report state
     * from this call's arguments alone. Here basisInfoBean supplies the columns and targets, and
     * the three progress beans drive the medal and the review marker.
     */
    public void onCompletionStatus(UnitStudyInfoBean.BasisInfoBean basisInfoBean, UnitStudyCompleteBean.ProgBean completeAll, UnitStudyCompleteBean.ProgBean exerCompete, UnitStudyCompleteBean.ProgBean nodeComplete, int learningType, String count) {
        mAllCompleteInfo = completeAll;
        ViewUtils.setVisibility(mUnitReportIV, View.GONE);
        isShowReport = false;
        if (mAllCompleteInfo != null) {
            String pointStr = mAllCompleteInfo.getCompDegree();
            Drawable pointDrawable = null;
            try {
                // Bounds must be set because setCompoundDrawables draws only drawables that have
                // bounds. If loading fails, the error is logged and the label shows no icon, since
                // the drawable stays null.
                pointDrawable = ContextCompat.getDrawable(BaseApp.getInstance(), R.drawable.sync_study_icon4);
                if (pointDrawable != null) {
                    pointDrawable.setBounds(0, 0, pointDrawable.getMinimumWidth(), pointDrawable.getMinimumHeight());
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
            Drawable noPointDrawable = null;
            try {
                noPointDrawable = ContextCompat.getDrawable(BaseApp.getInstance(), R.drawable.unit_study_un_point);
                if (noPointDrawable != null) {
                    noPointDrawable.setBounds(0, 0, noPointDrawable.getMinimumWidth(), noPointDrawable.getMinimumHeight());
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
            // An empty degree leaves the bar, medal and label untouched. Otherwise, for example,
            // "45" gives a bar at 45, "45%", the grey medal and "待揭晓"; "100" shows the lit medal,
            // "待领取" and the report icon, and keeps the bean claimable.
            if (!TextUtils.isEmpty(pointStr)) {
                int completeDegree = Integer.parseInt(pointStr);
                if (mProgressSB != null) {
                    mProgressSB.setProgress(completeDegree);
                }
                TextViewUtils.setText(mProgressValueTV, completeDegree + "%");
                // A degree of -1 overrides the value just written with 100 and "100%" and shows
                // "已领取". It also nulls mAllCompleteInfo, so tapping the honor layout only shows
                // the already-claimed toast.
                if (completeDegree == -1) {
                    if (mProgressSB != null) {
                        mProgressSB.setProgress(100);
                    }
                    TextViewUtils.setText(mProgressValueTV, "100%");
                    isShowReport = true;
                    ViewUtils.setVisibility(mUnitReportIV, View.VISIBLE);
                    if (mMedalIV != null) {
                        mMedalIV.setImageResource(R.drawable.unit_study_light_icon);
                    }
                    if (mPointTV != null) {
                        mPointTV.setText("已领取");
                        mPointTV.setCompoundDrawables(pointDrawable, null, null, null);
                    }
                    mAllCompleteInfo = null;
                } else if (completeDegree == 100) {
                    isShowReport = true;
                    ViewUtils.setVisibility(mUnitReportIV, View.VISIBLE);
                    if (mMedalIV != null) {
                        mMedalIV.setImageResource(R.drawable.unit_study_light_icon);
                    }
                    if (mPointTV != null) {
                        mPointTV.setText("待领取");
                        mPointTV.setCompoundDrawables(pointDrawable, null, null, null);
                    }
                } else {
                    if (mMedalIV != null) {
                        mMedalIV.setImageResource(R.drawable.sync_study_icon3);
                    }
                    if (mPointTV != null) {
                        mPointTV.setText("待揭晓");
                        mPointTV.setCompoundDrawables(noPointDrawable, null, null, null);
                    }
                }
            }
        }
        // The review card and its play button start hidden and are shown only if the loop below
        // finds a review column.
        ViewUtils.setVisibility(mUnitReportIV, isShowReport ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(mUnitCheckLayout, View.GONE);
        ViewUtils.setVisibility(mUnitCheckPlayIV, View.GONE);
        List<UnitStudyInfoBean.ColumnDTOListBean> dataList = basisInfoBean != null ? basisInfoBean.getColumnDTOList() : null;
        // With no columns, the list and share icon are hidden. The method returns before the
        // adapter, title and subtitle are touched, so those keep their earlier contents.
        if (TextTools.isEmpty(dataList)) {
            if (mModuleRV != null) {
                mModuleRV.showEmpty();
                ViewUtils.setVisibility(mModuleRV, View.GONE);
            }
            ViewUtils.setVisibility(mShareIV, View.GONE);
            return;
        }
        // The first column whose study type is "danyuanfuxi" goes to the review card and is
        // removed from the list, so the adapter does not show it as well. The break right after
        // remove keeps the loop from reading shifted indices. If no such column exists,
        // mUnitReviewInfo keeps its previous value.
        for (int i = 0; i < dataList.size(); i++) {
            UnitStudyInfoBean.ColumnDTOListBean columnDTOListBean = dataList.get(i);
            if (columnDTOListBean != null && "danyuanfuxi".equals(columnDTOListBean.getStudyType())) {
                mUnitReviewInfo = columnDTOListBean;
                ViewUtils.setVisibility(mUnitCheckLayout, View.VISIBLE);
                if (!TextUtils.isEmpty(mUnitReviewInfo.getAudioUrl())) {
                    ViewUtils.setVisibility(mUnitCheckPlayIV, View.VISIBLE);
                }
                UnitStudyInfoBean.ModuleBean moduleBean = null;
                // Only the first module of the review column supplies the card image and the
                // single value.
                if (!TextTools.isEmpty(mUnitReviewInfo.getModules())) {
                    moduleBean = mUnitReviewInfo.getModules().get(0);
                }
                String imgUrl = moduleBean != null ? moduleBean.getImageUrl() : "";
                String single = moduleBean != null ? moduleBean.getSingle() : "";
                // The single value selects which progress bean controls the marker: exercise
                // progress for "danyuanzijian" and node progress for "zhishiguoguan". Any other
                // value leaves the marker's visibility as it was.
                if ("danyuanzijian".equals(single)) {
                    ViewUtils.setVisibility(mUnitCheckCompleteTV, exerCompete != null && "100".equals(exerCompete.getCompDegree()) ? View.VISIBLE : View.GONE);
                } else if ("zhishiguoguan".equals(single)) {
                    ViewUtils.setVisibility(mUnitCheckCompleteTV, nodeComplete != null && "100".equals(nodeComplete.getCompDegree()) ? View.VISIBLE : View.GONE);
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageLoaderUtil.getBitmap(getContext(), mUnitCheckImgIV, imgUrl);
                }
                dataList.remove(i);
                break;
            }
        }
        // The click callback looks up the item through mModuleAdapter when the click happens. View
        // type 0 plays the column's audio. Any other type opens the module at imgIndex, but only
        // if that index is inside the module list.
        mModuleAdapter = new UnitSyncBasicAdapter(getContext(), dataList, learningType,
                (position, imgIndex, itemViewType) -> {
                    UnitStudyInfoBean.ColumnDTOListBean itemBean = mModuleAdapter != null ? mModuleAdapter.getItem(position) : null;
                    if (itemBean == null) return;
                    if (itemViewType == 0) {
                        playAudio(itemBean.getAudioUrl());
                    } else {
                        List<UnitStudyInfoBean.ModuleBean> moduleList = itemBean.getModules();
                        if (!TextTools.isEmpty(moduleList) && moduleList.size() > imgIndex) {
                            UnitStudyInfoBean.ModuleBean moduleBean = moduleList.get(imgIndex);
                            openColumnActivity(moduleBean);
                        }
                    }
                });
        if (mModuleRV != null) {
            mModuleRV.setVisibility(View.VISIBLE);
            mModuleRV.setAdapter(mModuleAdapter);
        }
        ViewUtils.setVisibility(mShareIV, View.VISIBLE);
        // basisInfoBean cannot be null here, because the non-empty list came from it. Targets are
        // numbered from 1 with one per line; for example, targets "A" and "B" give "1.A\n2.B\n".
        // With no targets the builder stays empty and the subtitle is hidden.
        List<UnitStudyInfoBean.StudyTargetBean> studyTargetList = basisInfoBean.getStudyTargets();
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextTools.isEmpty(studyTargetList)) {
            for (int i = 0; i < studyTargetList.size(); i++) {
                stringBuilder.append((i + 1)).append(".").
                        append(studyTargetList.get(i).getTarget()).append("\n");
            }
        }
        TextViewUtils.setText(mTitleTV, count);
        ViewUtils.setVisibility(mTitleTV, View.VISIBLE);
        TextViewUtils.setText(mSubTitleTV, TextTools.toString(stringBuilder));
        ViewUtils.setVisibility(mSubTitleTV, stringBuilder.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The base class handles the click first, then the id selects the action.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Collapsing and expanding swap which cover panel is visible. Both cancel any running
            // timer, and expanding starts a new one.
            case R.id.retract_iv:// 收起
                ViewUtils.setVisibility(mRetractBookLayout, View.VISIBLE);
                ViewUtils.setVisibility(mExpandBookLayout, View.GONE);
                cancelDown();
                break;
            case R.id.expand_arrow_iv:// 目录展开
                ViewUtils.setVisibility(mRetractBookLayout, View.GONE);
                ViewUtils.setVisibility(mExpandBookLayout, View.VISIBLE);
                cancelDown();
                startCountDown();
                break;
            // A null mAllCompleteInfo counts as already claimed. Otherwise a confirm dialog runs
            // receivepoint for the current unit id. Result "1" shows ten times the remark value,
            // defaulting to 1; for example, remark "3" shows 30. It then clears the bean and
            // relabels the points text. "0" and any other result show different failure toasts.
            case R.id.honor_layout:// 领取积分
                if (mAllCompleteInfo == null) {
                    showToast("积分已领取！");
                    return;
                }
                UnitStudyCompleteDialog.showDialog(getActivity(), mAllCompleteInfo, () ->
                        mPresenter.receivepoint(getUnitId(), new BaseHttpViewListener<String>() {
                            @Override
                            public void setSuccess(String result, List<String> datas, int errorCode, Object... againRequestParams) {
                                if ("1".equals(result)) {
                                    String remark = mAllCompleteInfo.getRemark();
                                    int point = 1;
                                    if (!TextUtils.isEmpty(remark)) {
                                        point = Integer.parseInt(remark);
                                    }
                                    UnitStudyPointDialog.showDialog(getActivity(), point * 10);
                                    mAllCompleteInfo = null;
                                    TextViewUtils.setText(mPointTV, "已领取");
                                } else if ("0".equals(result)) {
                                    showToast("领取失败！");
                                } else {
                                    showToast("超过领取时间！");
                                }
                            }

                            @Override
                            public void setError(HttpErrorItem errorItem, Object... againRequestParams) {
                                showToast(errorItem.getMsg());
                            }
                        }));
                break;
            // Plays the review column's audio only when a review column with a non-empty audio URL
            // was stored.
            case R.id.unit_check_play_iv:// 播放音频
                if (mUnitReviewInfo == null || TextUtils.isEmpty(mUnitReviewInfo.getAudioUrl())) return;
                playAudio(mUnitReviewInfo.getAudioUrl());
                break;
            // Opens the review's first module, deciding its unlock flag first. Members are always
            // unlocked. Non-members are unlocked when freeCount is 0, or when the current unit
            // position is below freeCount; for example, with freeCount 3, positions 0 to 2 unlock
            // and 3 does not. An empty freeCount leaves the flag untouched. The flag is set on the
            // stored bean, so it persists for later taps.
            case R.id.unit_check_layout:// 打开具体内容
                if (mUnitReviewInfo == null || TextTools.isEmpty(mUnitReviewInfo.getModules()))
                    return;
                UnitStudyInfoBean.ModuleBean unitReviewInfo = mUnitReviewInfo.getModules().get(0);
                if (!TextUtils.isEmpty(unitReviewInfo.getFreeCount())) {
                    int freeCount = Integer.parseInt(unitReviewInfo.getFreeCount());
                    // 判断当前登录用户是否是VIP用户
                    boolean isGolnMember = GloableParams.isIsGlodMember() || GloableParams.isIsPtMember();
                    if (!isGolnMember) {
                        // 注册用户
                        if (freeCount == 0) {
                            unitReviewInfo.setUnLock("1");
                        } else {
                            int unitPos = getCurrentUnitPos() < freeCount ? 1 : 0;
                            if (unitPos > 0) {
                                unitReviewInfo.setUnLock("1");
                            }
                        }
                    } else {// 用户已付费
                        unitReviewInfo.setUnLock("1");
                    }
                }
                openColumnActivity(unitReviewInfo);
                break;
            // Opens the knowledge-list document in WebActivity through the PDF_PREVIEW format,
            // filled with "1", the unit name and the UTF-8 encoded OSS URL. Any exception while
            // building the URL or starting the activity is caught, and the tap does nothing.
            case R.id.knowledge_list_iv://知识清单
                try {
                    startActivity(WebActivity.newIntent(getActivity(), "",
                            "", false, true, true, false,
                            String.format(Constants.PDF_PREVIEW, "1",
                                    getUnitName(), URLEncoder.encode(Common.getOssUrl(mKnowledgeList), "UTF-8"))));
                } catch (Throwable e) {

                }
                break;
            // Same flow as the knowledge list, but using the study-plan URL.
            case R.id.study_plan_iv://学习计划
                try {
                    startActivity(WebActivity.newIntent(getActivity(), "",
                            "", false, true, true, false,
                            String.format(Constants.PDF_PREVIEW, "1",
                                    getUnitName(), URLEncoder.encode(Common.getOssUrl(mStudyTask), "UTF-8"))));
                } catch (Throwable e) {

                }
                break;
            // The report URL combines the unit id, the user id, the nickname and the unit name,
            // with the last two passed through getUTF8XMLString. Any exception leaves the tap
            // without effect.
            case R.id.unit_report_iv:// 单元报告
                try {
                    String url = String.format(com.evrovo.yyb.Constants.UNIT_STUDY_REPORT, getUnitId(), GloableParams.getCurrUserId(),
                            Utils.getUTF8XMLString(GloableParams.getCurrUser().getNickName()), Utils.getUTF8XMLString(getUnitName()));
                    startActivity(WebActivity.newIntent(getActivity(), "",
                            "", false, true, true, false,
                            url));
                } catch (Throwable e) {

                }
                break;
            // The share link uses the user id, "english", and the book id, unit id and unit name
            // from the host. If the host is not a UnitSyncStudyMainActivity, the last three are
            // empty strings.
            case R.id.share_iv:
                Activity mActivity = this.mActivity;
                UnitSyncStudyMainActivity mainActivity = mActivity instanceof UnitSyncStudyMainActivity ? (UnitSyncStudyMainActivity) mActivity : null;
                String shareUrl = String.format(com.evrovo.yyb.Constants.UNIT_STUDY_SHARE, GloableParams.getCurrUserId(),
                        "english", mainActivity != null ? TextTools.toString(mainActivity.getBookId()) : "",
                        mainActivity != null ? TextTools.toString(mainActivity.getCurrentChapterUnitId()) : "",
                        mainActivity != null ? Utils.getUTF8XMLString(mainActivity.getUnitName()) : "");
                String shareImg = GloableParams.getBaseConstants().getQQShareImageUrl();
                ShareDialog.showDialog(getActivity(), "邀你和我一起体验E英语宝—单元精准学", "搭建英语全链路,基础拓展分层学", shareUrl, shareImg, 1);
                break;
        }
    }

    /**
     * Does nothing unless the host activity is a UnitSyncStudyMainActivity.
     */
    private void openColumnActivity(UnitStudyInfoBean.ModuleBean moduleBean) {
        if (getActivity() instanceof UnitSyncStudyMainActivity) {
            ((UnitSyncStudyMainActivity) getActivity()).openColumnActivity(moduleBean);
        }
    }

    /**
     * Delegates to the host activity, so this fragment holds no player state.
     */
    private void playAudio(String audioUrl) {
        if (getActivity() instanceof UnitSyncStudyMainActivity) {
            ((UnitSyncStudyMainActivity) getActivity()).playAudio(audioUrl);
        }
    }

    /**
     * Returns 0 outside the expected host. With freeCount above 0, that makes the review unlock
     * for non-members, since 0 is below freeCount.
     */
    private int getCurrentUnitPos() {
        if (getActivity() instanceof UnitSyncStudyMainActivity) {
            return ((UnitSyncStudyMainActivity) getActivity()).getCurrentUnitPos();
        }
        return 0;
    }

    /**
     * Returns an empty string outside the expected host. That id is used both for claiming points
     * and for the report URL.
     */
    private String getUnitId() {
        if (getActivity() instanceof UnitSyncStudyMainActivity) {
            return ((UnitSyncStudyMainActivity) getActivity()).getCurrentChapterUnitId();
        }
        return "";
    }

    /**
     * Returns an empty string outside the expected host. It is used in the document titles and the
     * report URL.
     */
    private String getUnitName() {
        if (getActivity() instanceof UnitSyncStudyMainActivity) {
            return ((UnitSyncStudyMainActivity) getActivity()).getUnitName();
        }
        return "";
    }

    /**
     * Clearing the field makes repeated calls harmless.
     */
    private void cancelDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Lets the host stop the timer when it pauses.
     */
    public void onPauseByActivity() {
        cancelDown();
    }

    private void startCountDown() {

    }

    @Override
    protected void detoryViewAndThing() {

    }
}
