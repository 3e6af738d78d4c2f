/*
 * Shows one class's practice list for a student, merges holiday homework and ice-breaker progress
 * into the rows, opens the matching exercise or report on taps, and shows a promotional banner
 * fetched from AdManager. initViewsAndEvents reads the class info and an optional homework id from
 * the arguments. loadData then asks StuHomeworkPresenter for a page and, when some items have
 * ice-breakers, asks ZzyPresenter for their progress before onRefreshView builds or extends the
 * adapter list. Fields such as mHolidayHomeworkList, ices, mHomeworkId and mClickHomeworkInfo
 * carry state between these callbacks, and onFragmentVisible clears most of them when the class or
 * user changes. Stage-test rows go through openStageReport, which stores the tapped item, and
 * setNewDetail, which reads it back and loads questions before starting StageTestActivity.
 */
package com.evrovo.yyb.clazz.student.homework2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.ad.model.bean.SyYrbxqAdInfo;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.newspeech.NewSpeechMainActivity;
import com.evrovo.book.speechhomework.SpeechIceBreakPlanMainActivity;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.MHWClazzInfo;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick2;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StageTestActivity;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkReportActivity;
import com.evrovo.yyb.clazz.student.homework.StuWholeHomeworkReportActivity;
import com.evrovo.yyb.clazz.student.homework2.adapter.StuHWPracticeListAdapter;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeworkResp;
import com.evrovo.yyb.clazz.student.homework2.presenter.StuHomeworkPresenter;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ListIceBreakerBean;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.PageHomeworkBean;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.ZzyPresenter;
import com.evrovo.yyb.main.holidayhomework.zzy.view.IzzyView;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:学生作业
 */
public class StuHWPracticeFragment extends BaseFragment<StuHomeworkPresenter> implements IzzyView {

    /**
     * Class and user whose practices are listed; it is read from the arguments and replaced by
     * onFragmentVisible, and while it is null loadData sends no request.
     */
    private MHWClazzInfo mClazzInfo;

    //假期作业列表
    private ZzyPresenter mZzyPresenter;
    /**
     * Holiday homework taken from the first response that carries any; it is put at the front of
     * the list on every refresh and is only taken again after onFragmentVisible sets it back to
     * null.
     */
    private List<HomeworkListItem> mHolidayHomeworkList;
    /**
     * Ice-breaker requests built in loadData for items whose havIc equals "1". onRefreshView also
     * reads it to mark entries the server did not return, and it is replaced only when a page has
     * items.
     */
    private List<ListIceBreakerBean> ices;

    //作业列表
    private ImageView mCompleteListIV;
    private MRecyclerView mHomeworkRV;
    /**
     * Created on the first non-empty result and reused afterwards; both click handlers look up
     * their item in it by position.
     */
    private StuHWPracticeListAdapter mHomeworkAdapter;

    //广告视图 || 顺延日报广告
    private View mSyYlbxqAdView;
    private TextView mSyGreetingsTV;
    private TextView mSyContentTV;
    private TextView mSySignatureTV;
    private TextView mSyLabelTV;
    private TextView mSyConfirmTV;

    //广告视图 || 顺延长图
    private ConstraintLayout mSyylImgAdLayout;
    private ImageView mSyylImgAdIV;
    private ImageView mCloseSyylImgAdIV;

    //广告数据
    private AdListBean mSyylAdInfo;

    /**
     * Adapter index of the item to open automatically, with -1 meaning none. It is recomputed in
     * onRefreshView and reset on pull-to-refresh, on a class change and before the resume refresh.
     */
    private int mNeedOpenPosition = -1;
    /**
     * Id of a homework to open once it shows up in the list; it is cleared after opening so later
     * pages do not open it again. The two-argument factory passes an empty string, which turns
     * this off.
     */
    private String mHomeworkId;

    /**
     * Same as the three-argument factory with an empty homework id, so no row is opened
     * automatically.
     */
    public static StuHWPracticeFragment newFragment(MHWClazzInfo mhwClazzInfo, String tabType) {
        return newFragment(mhwClazzInfo, "", tabType);
    }

    /**
     * Class info, homework id and tab type go into the arguments bundle so they come back with the
     * fragment; initViewsAndEvents reads the class info and the homework id from it.
     */
    public static StuHWPracticeFragment newFragment(MHWClazzInfo mhwClazzInfo, String homeworkId, String tabType) {
        StuHWPracticeFragment fragment = new StuHWPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CLAZZ_INFO", mhwClazzInfo);
        bundle.putString("HOMEWORK_ID", homeworkId);
        bundle.putString("TAB_TYPE", tabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Both presenters are created before any request, since loadData returns early while
        // mPresenter is null and openStageReport uses mZzyPresenter.
        mPresenter = new StuHomeworkPresenter(this);
        mZzyPresenter = new ZzyPresenter(this);

        // Missing arguments leave mClazzInfo null, and then loadData does nothing.
        mClazzInfo = getArguments() != null ? getArguments().getParcelable("CLAZZ_INFO") : null;
        mHomeworkId = getArguments() != null ? getArguments().getString("HOMEWORK_ID") : "";

        //完成列表
        mCompleteListIV = view.findViewById(R.id.complete_list_iv);
        // Shown or hidden on each refresh in loadData; a tap opens the completion ranking web page
        // in onClick.
        mCompleteListIV.setOnClickListener(this);

        //作业列表
        mHomeworkRV = view.findViewById(R.id.homework_rv);
        mHomeworkRV.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-to-refresh starts again from the first page and drops any pending auto-open
        // position, load-more asks for the next page, and tapping the empty or error tip reloads
        // from the first page.
        mHomeworkRV.setPullRefreshEnabled(true);
        mHomeworkRV.setLoadingMoreEnabled(true);
        mHomeworkRV.setTipsEmpty("没有数据了");
        mHomeworkRV.setTipsEmptyItem(new MRecyclerTipsItem()
                .setTipsText("没有数据了")
                .setImageResourceId(R.drawable.clazz_dynamics_empty)
                .setImageWidth(FitUtils.getRealSize(205))
                .setImageHeight(FitUtils.getRealSize(144)));
        mHomeworkRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Clearing here stops a pull-to-refresh from opening a row that was chosen
                // earlier.
                mNeedOpenPosition = -1;
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem mTipsItem) {
                loadData(true);
            }
        });
        // The loading state stays until onRefreshView calls refreshComplete or shows the empty or
        // error tip.
        mHomeworkRV.showLoading();

        //广告视图 || 顺延日报广告
        mSyYlbxqAdView = view.findViewById(R.id.sy_ylbxq_ad_layout);
        mSyYlbxqAdView.setOnClickListener(this);
        mSyGreetingsTV = view.findViewById(R.id.sy_greetings_tv);
        mSyContentTV = view.findViewById(R.id.sy_content_tv);
        mSySignatureTV = view.findViewById(R.id.sy_signature_tv);
        mSyLabelTV = view.findViewById(R.id.sy_label_tv);
        mSyConfirmTV = view.findViewById(R.id.sy_confirm_tv);

        //广告视图 || 顺延长图
        mSyylImgAdLayout = view.findViewById(R.id.syyl_img_ad_layout);
        mSyylImgAdIV = view.findViewById(R.id.syyl_img_ad_iv);
        // The text ad container and the image ad both go to the same click branch in onClick; the
        // close icon hides only the image ad.
        mSyylImgAdIV.setOnClickListener(this);
        mCloseSyylImgAdIV = view.findViewById(R.id.close_syyl_img_ad_iv);
        mCloseSyylImgAdIV.setOnClickListener(this);

        // The list and the ad are requested independently and update separate views, so either
        // callback may arrive first.
        loadData(true);
        loadSyylAdInfo();
    }

    /**
     * Asks for one page of practices and, when needed, for ice-breaker progress, then passes
     * everything to onRefreshView; a true isRefresh asks the presenter for the first page.
     */
    private void loadData(final boolean isRefresh) {
        if (mClazzInfo == null || mPresenter == null) {
            return;
        }
        if (isRefresh) {
            // The ranking icon is visible only when the class's hkfhrkStatus equals "1", and it is
            // checked again on refreshes but not on load-more.
            boolean isShowImgView = "1".equals(mClazzInfo.getHkfhrkStatus());
            ViewUtils.setVisibility(mCompleteListIV, isShowImgView ? View.VISIBLE : View.GONE);
        }

        mPresenter.loadMHWHomeworkList(isRefresh, mClazzInfo.getUserId(), mClazzInfo.getClazzId(), "", "10", new BaseHttpViewListener<MHWHomeworkResp>() {
            @Override
            public void setSuccess(@androidx.annotation.Nullable MHWHomeworkResp data, @androidx.annotation.Nullable List<MHWHomeworkResp> dataList, int totalCount, Object... obj) {
                PageHomeworkBean pageHomeworks = data != null ? data.getPageHomework() : null;
                List<HomeworkListItem> holidayHomeworks = data != null ? data.getHolidayHomework() : null;
                long serverNowTime = data != null ? data.getNowTime() : 0L;
                // The presenter's first extra argument becomes onRefreshView's refresh flag, so
                // whether rows are replaced or appended follows that value.
                boolean isScroll2Top = obj != null && obj.length > 0 && TextTools.toBoolean(obj[0]);

                List<String> homeworkId = new ArrayList<>();
                if (!TextTools.isEmpty(pageHomeworks != null ? pageHomeworks.getList() : null)) {
                    // Each non-empty page gets a new list; items without an id are skipped
                    // entirely and never get an ice-breaker entry.
                    ices = new ArrayList<>();
                    for (HomeworkListItem homeworkItem : pageHomeworks.getList()) {
                        if (homeworkItem == null || TextUtils.isEmpty(homeworkItem.getId())) {
                            continue;
                        }
                        homeworkId.add(homeworkItem.getId());

                        // Items that come without a user id take the class user's id.
                        if (TextUtils.isEmpty(homeworkItem.getUserId()) && mClazzInfo != null) {
                            homeworkItem.setUserId(mClazzInfo.getUserId());
                        }

                        // Only items whose havIc equals "1" get an ice-breaker entry, built from
                        // class id, homework id and the publish time formatted as yyyy-MM-dd.
                        if (!"1".equals(homeworkItem.getHavIc())) {
                            continue;
                        }
                        ListIceBreakerBean iceBreakerBean = new ListIceBreakerBean();
                        iceBreakerBean.setClazzId(homeworkItem.getClazzId());
                        iceBreakerBean.setHomeworkId(homeworkItem.getId());
                        iceBreakerBean.setTimeStr(TimeUtils.formatTime(homeworkItem.getPublishTime(), "yyyy-MM-dd"));
                        ices.add(iceBreakerBean);
                    }
                    if (!TextTools.isEmpty(ices)) {
                        // The page is drawn only after this second request ends. On error the
                        // message is toasted and the rows are still drawn, but with no returned
                        // data, so onRefreshView marks every entry in ices.
                        mZzyPresenter.ptlisthkicebreaker(ices, new BaseHttpViewListener<ListIceBreakerBean>() {
                            @Override
                            public void setSuccess(ListIceBreakerBean data, List<ListIceBreakerBean> dataList, int totalCount, Object... obj) {
                                onRefreshView(isScroll2Top, serverNowTime, pageHomeworks, holidayHomeworks, homeworkId, dataList, null);
                            }

                            @Override
                            public void setError(HttpErrorItem error, Object... obj) {
                                showToast(error.getMsg());
                                onRefreshView(isScroll2Top, serverNowTime, pageHomeworks, holidayHomeworks, homeworkId, null, null);
                            }
                        });
                        // Returning here keeps the fallthrough below from calling onRefreshView a
                        // second time.
                        return;
                    }
                }
                onRefreshView(isScroll2Top, serverNowTime, pageHomeworks, holidayHomeworks, homeworkId, null, null);
            }

            @Override
            public void setError(HttpErrorItem error, Object... obj) {
                // A made-up page with no rows and hasNextPage true goes to onRefreshView, which
                // keeps load-more enabled. The error then shows as a toast over existing rows or
                // as the list's error tip.
                PageHomeworkBean pageHomeworkBean = new PageHomeworkBean();
                pageHomeworkBean.setHasNextPage(true);
                onRefreshView(obj != null && obj.length > 0 && TextTools.toBoolean(obj[0]), 0L,
                        pageHomeworkBean, null, null, null, error);
            }
        });
    }

    private void loadSyylAdInfo() {
        // Asks for the ad of the fixed slot key given here. Errors are ignored and leave both ad
        // views untouched.
        AdManager.getInstance().loadSyylAdInfo("usherhklxlb", new BaseHttpViewListener<SyYrbxqAdInfo>() {
            @Override
            public void setSuccess(@androidx.annotation.Nullable SyYrbxqAdInfo data, @androidx.annotation.Nullable List<SyYrbxqAdInfo> dataList, int totalCount, Object... obj) {
                onRefreshViewBySyylAd(data);
            }
            @Override
            public void setError(HttpErrorItem error, Object... obj) {
            }
        });
    }

    /**
     * Fills in server time, student name and ice-breaker data on the page's items. It then either
     * replaces the adapter data (on refresh or first load) or appends to it, and finally opens the
     * pending homework if it is now in the list.
     */
    private void onRefreshView(final boolean isRefresh, long serverNowTime, final PageHomeworkBean pageHomeworks, List<HomeworkListItem> holidayHomeworks,
                               List<String> homeworkIds, final List<ListIceBreakerBean> iceList, HttpErrorItem error) {
        //处理假期作业
        if (TextTools.isEmpty(mHolidayHomeworkList) && !TextTools.isEmpty(holidayHomeworks)) {
            // Holiday items are taken only when none are stored and the response has some; each is
            // flagged as holiday work and given the class user id if it has none.
            mHolidayHomeworkList = holidayHomeworks;
            for (HomeworkListItem holidayHomework : holidayHomeworks) {
                if (holidayHomework == null) {
                    continue;
                }
                holidayHomework.setHolidayWork(true);
                if (TextUtils.isEmpty(holidayHomework.getUserId())) {
                    String userId = mClazzInfo != null ? mClazzInfo.getUserId() : "";
                    holidayHomework.setUserId(userId);
                }
            }
        }

        // Holiday data is stored before this check, so it is kept even when the list view is gone.
        if (mHomeworkRV == null) {
            return;
        }

        // A null page counts as having no next page, which shows the no-more footer and stops
        // load-more.
        boolean hasNextPage = pageHomeworks != null && pageHomeworks.isHasNextPage();
        mHomeworkRV.refreshComplete();
        mHomeworkRV.setShowNoMore(!hasNextPage);
        mHomeworkRV.setHasMore(hasNextPage);

        List<HomeworkListItem> homeworkList = pageHomeworks != null ? pageHomeworks.getList() : null;
        if (homeworkList == null) {
            homeworkList = new ArrayList<>();
        }
        // On refresh the stored holiday items are inserted at the front of this page's list, so
        // they sit above the regular practices; load-more pages never get them.
        if (isRefresh && !TextTools.isEmpty(mHolidayHomeworkList)) {
            homeworkList.addAll(0, mHolidayHomeworkList);
        }

        // An empty result while appending to existing rows keeps those rows and only toasts an
        // error message; otherwise the error tip or the empty tip replaces the list.
        if (TextTools.isEmpty(homeworkList)) {
            if (!isRefresh && mHomeworkAdapter != null && !TextTools.isEmpty(mHomeworkAdapter.getListData())) {
                if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                    showToast(error.getMsg());
                }
                return;
            }

            if (error != null) {
                mHomeworkRV.handleHttpError(error);
            } else {
                mHomeworkRV.showEmpty();
            }
            return;
        }

        //处理破冰NEW
        Map<String, ListIceBreakerBean> iceMap = new HashMap<>();
        if (!TextTools.isEmpty(iceList)) {
            for (ListIceBreakerBean data : iceList) {
                if (data == null) {
                    continue;
                }
                // Keys are the homework id followed by the class id as plain strings; for example
                // homework "12" in class "7" gives "127". The same key is built for the rows
                // below.
                iceMap.put(data.getHomeworkId() + data.getClazzId(), data);
            }
        }
        // Requested entries missing from the server reply are marked with havNewSpeech "1" and
        // added; returned entries carry no such mark, so the loop below can tell the two kinds
        // apart.
        if (!TextTools.isEmpty(ices)) {
            for (ListIceBreakerBean dataItem : ices) {
                if (dataItem == null || TextUtils.isEmpty(dataItem.getHomeworkId()) ||
                        TextUtils.isEmpty(dataItem.getClazzId()) ||
                        iceMap.containsKey(dataItem.getHomeworkId() + dataItem.getClazzId())) {
                    continue;
                }
                dataItem.setHavNewSpeech("1");
                iceMap.put(dataItem.getHomeworkId() + dataItem.getClazzId(), dataItem);
            }
        }

        int upperPosition = -1;
        for (int i = 0; i < homeworkList.size(); i++) {
            HomeworkListItem homeworkItem = homeworkList.get(i);
            if (homeworkItem == null) {
                continue;
            }
            homeworkItem.setNowTime(serverNowTime);

            if (mClazzInfo != null && !TextUtils.isEmpty(mClazzInfo.getStudentName())) {
                homeworkItem.setStudentName(mClazzInfo.getStudentName());
            }

            // A marked entry sets havNewSpeech only on items whose status is not 0; a returned
            // entry copies totalRate and icNum instead.
            ListIceBreakerBean data = iceMap.get(homeworkItem.getId() + homeworkItem.getClazzId());
            if (data != null) {
                if (!TextUtils.isEmpty(data.getHavNewSpeech())) {
                    if (homeworkItem.getStatus() != 0) {
                        homeworkItem.setHavNewSpeech(data.getHavNewSpeech());
                    }
                } else {
                    homeworkItem.setTotalRate(data.getTotalRate());
                    homeworkItem.setIcNum(data.getIcNum());
                }
            }
            // Keeps the index of the first item whose havUpper equals "1"; later ones are ignored.
            if (upperPosition < 0 && "1".equals(homeworkItem.getHavUpper())) {
                upperPosition = i;
            }
        }
        // 更新列表
        if (isRefresh || mHomeworkAdapter == null) {
            // On refresh a placeholder item with id HAV_UPPER goes in before that index; for
            // example [A, B, C], with B the first whose havUpper is "1", becomes [A, HAV_UPPER, B,
            // C].
            if (upperPosition >= 0) {
                HomeworkListItem item = new HomeworkListItem();
                item.setId("HAV_UPPER");
                homeworkList.add(upperPosition, item);
            }
            if (mHomeworkAdapter == null) {
                mHomeworkAdapter = new StuHWPracticeListAdapter(getContext(), homeworkList,
                        mClazzInfo != null ? String.format("%s-%s", mClazzInfo.getGradeName(), mClazzInfo.getClazzName()) : "", mChildClick);
                mHomeworkAdapter.setOnItemClickListener(mItemClickListener);
            } else {
                mHomeworkAdapter.setListData(homeworkList);
            }
            // The layout manager and adapter are assigned again on every refresh, even when the
            // adapter object already existed.
            mHomeworkRV.setLayoutManager(new LinearLayoutManager(getContext()));
            mHomeworkRV.setAdapter(mHomeworkAdapter);
        } else {
            //加载更多情况下，已全部高亮 || 没有已高亮之前就不添加
            if (upperPosition == 0) {
                // When appending, a placeholder is added only if the new page's first item has
                // havUpper "1" and the last row already shown does not. A matching item further
                // down the new page gets no placeholder.
                HomeworkListItem mLastItem = mHomeworkAdapter.getItem(mHomeworkAdapter.getItemCount() - 1);
                if (mLastItem != null && !"1".equals(mLastItem.getHavUpper())) {
                    HomeworkListItem item = new HomeworkListItem();
                    item.setId("HAV_UPPER");
                    homeworkList.add(0, item);
                }
            }

            // New rows, including any placeholder, go after the current last row.
            mHomeworkAdapter.addList(mHomeworkAdapter.getItemCount(), homeworkList);
        }

        List<HomeworkListItem> listItemData = mHomeworkAdapter.getListData();
        mNeedOpenPosition = -1;
        // Searches the whole adapter list, not just the new page, so a target id that arrives on a
        // later page is still found.
        if (!TextUtils.isEmpty(mHomeworkId) && !TextTools.isEmpty(listItemData)) {
            for (int i = 0; i < listItemData.size(); i++) {
                HomeworkListItem item = listItemData.get(i);
                if (item == null || !mHomeworkId.equals(item.getId())) {
                    continue;
                }
                mNeedOpenPosition = i;
                break;
            }
        }
        // The target opens through the normal row-click path with a null view. The id is then
        // cleared so it opens only once.
        if (mNeedOpenPosition != -1) {
            mItemClickListener.onItemClick(null, mNeedOpenPosition);
            mNeedOpenPosition = -1;
            mHomeworkId = "";
        }
    }


    /**
     * 记录点击item的数据
     */
    private HomeworkListItem mClickHomeworkInfo;

    /**
     * Shows the loading state, stores the tapped item for setNewDetail and asks for that item's
     * stage-test details for the class user. A missing item or class only gives a toast, and any
     * exception hides loading and is logged.
     */
    private void openStageReport(HomeworkListItem item) {
        if (item == null || mClazzInfo == null) {
            showToast("缺少参数");
            return;
        }
        try {
            // 等待显示
            showLoading();
            mClickHomeworkInfo = item;
            mZzyPresenter.getDataByStudent(mClickHomeworkInfo.getId(), mClickHomeworkInfo.getClazzId(), mClazzInfo.getUserId());
        } catch (Throwable e){
            hideLoading();
            LogUtils.e(e);
        }
    }

    private void onRefreshViewBySyylAd(SyYrbxqAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        // These copied fields are what BannerPageUtils.openBannerAd receives when either ad view
        // is tapped.
        mSyylAdInfo = new AdListBean();
        mSyylAdInfo.setAdvType(adInfo.getAdvType());
        mSyylAdInfo.setAndroidLinkUrl(adInfo.getAndroidLinkUrl());
        mSyylAdInfo.setH5LinkUrl(adInfo.getH5LinkUrl());
        mSyylAdInfo.setParamSet(adInfo.getParamSet());
        mSyylAdInfo.setShareUrl(adInfo.getShareUrl());
        mSyylAdInfo.setShareType(adInfo.getShareType());
        mSyylAdInfo.setContent(adInfo.getContent());

        // A non-empty image path shows only the image ad. Otherwise the text ad is shown, each
        // text view is filled from HTML, and a view is hidden when its field is empty.
        if (!TextUtils.isEmpty(adInfo.getPeImg())) {
            ViewUtils.setVisibility(mSyylImgAdLayout, View.VISIBLE);
            ImageLoaderUtil.loadPicture(getContext(), Common.getImgUrl(adInfo.getPeImg()), mSyylImgAdIV);
        } else {
            ViewUtils.setVisibility(mSyYlbxqAdView, View.VISIBLE);
            ViewUtils.setVisibility(mSyGreetingsTV, TextUtils.isEmpty(adInfo.getPeHonorific()) ? View.GONE : View.VISIBLE);
            TextViewUtils.setTextFromHtml(mSyGreetingsTV, TextTools.toString(adInfo.getPeHonorific()));

            ViewUtils.setVisibility(mSyContentTV, TextUtils.isEmpty(adInfo.getPeAttractWriting()) ? View.GONE : View.VISIBLE);
            TextViewUtils.setTextFromHtml(mSyContentTV, TextTools.toString(adInfo.getPeAttractWriting()));

            ViewUtils.setVisibility(mSySignatureTV, TextUtils.isEmpty(adInfo.getPeOrganize()) ? View.GONE : View.VISIBLE);
            TextViewUtils.setTextFromHtml(mSySignatureTV, TextTools.toString(adInfo.getPeOrganize()));

            ViewUtils.setVisibility(mSyLabelTV, TextUtils.isEmpty(adInfo.getPeAttractLabel()) ? View.GONE : View.VISIBLE);
            TextViewUtils.setTextFromHtml(mSyLabelTV, TextTools.toString(adInfo.getPeAttractLabel()));

            // With no button text, the confirm view keeps the text it already has.
            if (!TextUtils.isEmpty(adInfo.getPeBn())) {
                TextViewUtils.setText(mSyConfirmTV, TextTools.toString(adInfo.getPeBn()));
            }
        }
    }

    /**
     * Handles controls inside a row: type 1 opens the ice-breaker plan, type 2 opens the speech
     * screen, and any other type acts on the row's practice. Nothing happens while offline or when
     * the position has no item.
     */
    private final OnBaseRecyclerViewChildClick2 mChildClick = (position, type, obj) -> {
        if (!GloableParams.getNetConnect()) {
            Utils.showErrorToast("网络连接失败,请检查后重试");
            return;
        }

        HomeworkListItem item = mHomeworkAdapter != null ? mHomeworkAdapter.getItem(position) : null;
        if (item == null || mActivity == null) {
            return;
        }

        if (type == 1) {
            mActivity.startActivityForResult(SpeechIceBreakPlanMainActivity.newIntent(mActivity,
                    item.getClazzId(), item.getId(), TimeUtils.formatTime(item.getPublishTime(), "yyyy-MM-dd"), item.getName()),
                    StuHomeworkPresenter.RESULT_STU_HOMEWORK);
            StatsMgr.addClickEvent("english", "10006",
                    "作业日报（学生端）", "200119", "作业列表",
                    "20011901", "破冰计划");
            return;
        } else if (type == 2) {
            StatsMgr.clickNewSpeechEvent();
            // When GloableParams reports either membership flag and the item has a unit id, the
            // speech screen opens at that unit; otherwise it opens with the book id only.
            if ((GloableParams.isIsGlodMember() || GloableParams.isIsPtMember()) && !TextUtils.isEmpty(item.getUnitId())) {
                startActivity(NewSpeechMainActivity.newIntent(getActivity(), item.getBookId(), "2000", "", item.getUnitId()));
            } else {
                startActivity(NewSpeechMainActivity.newIntent(getActivity(), item.getBookId(), "2000", ""));
            }
            return;
        } else {
            // Status 0 goes through the presenter's isCheckUpdate. Any other status picks a report
            // by item type: "5" goes to openStageReport, "6" opens the whole-homework report, and
            // every other type opens the regular report.
            if (item.getStatus() == 0) {
                mPresenter.isCheckUpdate(mActivity, item);
            } else {
                if ("5".equals(item.getType())) {
                    openStageReport(item);
                } else if ("6".equals(item.getType())) {
                    // 综合作业
                    mActivity.startActivityForResult(StuWholeHomeworkReportActivity.newIntent(mActivity, item, false), StuHomeworkPresenter.RESULT_STU_HOMEWORK);
                }else {
                    mActivity.startActivityForResult(StuHomeworkReportActivity.newIntent(mActivity, item, false), StuHomeworkPresenter.RESULT_STU_HOMEWORK);
                }
            }
        }
    };

    /**
     * Row tap handler, also called by onRefreshView with a null view to auto-open a row. Holiday
     * items always start, unfinished items depend on their end time, and finished items open a
     * report and log a click event.
     */
    private final MRecyclerAdapter.OnItemClickListener mItemClickListener = new MRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View contentView, int position) {
            if (!GloableParams.getNetConnect()) {
                Utils.showErrorToast("网络连接失败,请检查后重试");
                return;
            }
            HomeworkListItem item = mHomeworkAdapter != null ? mHomeworkAdapter.getItem(position) : null;
            if (item == null || mActivity == null) {
                return;
            }
            if (mClazzInfo != null) {
                item.setStudentName(mClazzInfo.getStudentName());
            }
            if (item.isHolidayWork()) {
                mPresenter.isCheckUpdate(mActivity, item);
            } else if (item.getStatus() == 0) {
                // An item whose end time is not yet past starts normally; both times are in the
                // same unit, with nowTime being the server time that onRefreshView stored on the
                // item.
                if (item.getEndTime() >= item.getNowTime()) {
                    mPresenter.isCheckUpdate(mActivity, item);
                } else {
                    // The window is 24 * 3600 * 1000 * 30L = 2,592,000,000 ms, thirty days,
                    // computed as a long. A gap of exactly thirty days already falls to the
                    // too-late dialog.
                    if ((item.getNowTime() - item.getEndTime()) < (24 * 3600 * 1000 * 30L)) {
                        // 0可补做，其他不可补做
                        if (item.getMakeUpType() == 0) {
                            mPresenter.isCheckUpdate(mActivity, item);
                        } else {
                            AlertDialog.showDialog(StuHWPracticeFragment.this.mActivity, "", "本练习老师设置为不可补做");
                        }
                    } else {
                        AlertDialog.showDialog(StuHWPracticeFragment.this.mActivity, "", "此练习已经超过一个月了，不能补做", "确定", true, null);
                    }
                }
            } else {
                if ("5".equals(item.getType())) {
                    openStageReport(item);
                } else if ("6".equals(item.getType())) {
                    // 综合作业
                    mActivity.startActivityForResult(StuWholeHomeworkReportActivity.newIntent(mActivity, item, false), StuHomeworkPresenter.RESULT_STU_HOMEWORK);
                } else {
                    mActivity.startActivityForResult(StuHomeworkReportActivity.newIntent(mActivity, item, false), StuHomeworkPresenter.RESULT_STU_HOMEWORK);
                }

                StatsMgr.addClickEvent("english",
                        "34", "我的练习",
                        "34005", "练习记录",
                        "3400501", "查看报告");
            }
        }

    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.complete_list_iv: {
                if (mClazzInfo == null) {
                    break;
                }
                try {
                    //练习完成情况排名
                    String linkUrl = String.format(Constants.STU_HW_PRACTICE_RANK_URL,
                            mClazzInfo.getUserId(), mClazzInfo.getClazzId(),
                            Utils.getUTF8XMLString(mClazzInfo.getStudentName()),
                            Utils.getUTF8XMLString(String.format("%s-%s", TextTools.toString(mClazzInfo.getGradeName()),
                                    TextTools.toString(mClazzInfo.getClazzName()))));
                    // The student name and the grade-class label go through Utils.getUTF8XMLString
                    // before being put into the ranking URL; any exception while building it or
                    // starting the page is logged.
                    startActivity(WebActivity.newIntent(mActivity, "","",
                            false, true, true, false, linkUrl));
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
                break;
            }
            case R.id.sy_ylbxq_ad_layout:
            case R.id.syyl_img_ad_iv:{
                // With no ad data loaded the tap is ignored; return and break have the same effect
                // here.
                if (mSyylAdInfo == null) {
                    return;
                }
                BannerPageUtils.openBannerAd(mActivity, mSyylAdInfo);
                StatsMgr.addClickEvent("english",
                        "34", "我的练习",
                        "34005", "练习记录",
                        "3400502", "点击底部广告");
                break;
            }
            case R.id.close_syyl_img_ad_iv: {
                ViewUtils.setVisibility(mSyylImgAdLayout, View.GONE);
                break;
            }
        }
    }

    /**
     * A null or incomplete class info is ignored, and the same class and user keep the current
     * list. A different one clears holiday items, ice-breaker entries, the stored click and the
     * pending position, then reloads from the first page.
     */
    public void onFragmentVisible(MHWClazzInfo mhwClazzInfo) {
        if (mhwClazzInfo == null || TextUtils.isEmpty(mhwClazzInfo.getClazzId()) ||
                TextUtils.isEmpty(mhwClazzInfo.getUserId())) {
            return;
        }
        if (mClazzInfo != null && mhwClazzInfo.getClazzId().equals(mClazzInfo.getClazzId()) && mhwClazzInfo.getUserId().equals(mClazzInfo.getUserId())) {
            return;
        }

        mClazzInfo = mhwClazzInfo;
        mHolidayHomeworkList = null;
        ices = null;
        mClickHomeworkInfo = null;
        mNeedOpenPosition = -1;
        loadData(true);
    }

    /**
     * Refreshes only the statuses of rows near the visible position instead of reloading
     * everything. An empty list, or a first visible position below 1, falls back to a full reload.
     */
    private void onRefreshPracticeList() {
        List<HomeworkListItem> homeworkList = mHomeworkAdapter != null ? mHomeworkAdapter.getListData() : null;
        if (TextTools.isEmpty(homeworkList)) {
            // With no adapter at all, nothing is reloaded.
            if (mHomeworkAdapter != null) {
                loadData(true);
            }
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) mHomeworkRV.getLayoutManager();
        int firstVisiblePosition = layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : 0;
        if (firstVisiblePosition < 1) {
            loadData(true);
            return;
        }

        // Window example with 40 rows: a first visible position of 15 scans indices 14 to 24; a
        // first visible position of 4 is moved to 1 and scans indices 0 to 13, because the end was
        // already fixed at 14.
        int lastVisiblePosition = Math.min(firstVisiblePosition + 10, mHomeworkAdapter.getItemCount());
        if (firstVisiblePosition <= 10) {
            firstVisiblePosition = 1;
        }

        List<String> homeworkIds = new ArrayList<>();
        for (int i = firstVisiblePosition - 1; i < lastVisiblePosition && i < homeworkList.size(); i++) {
            HomeworkListItem homeworkListItem = homeworkList.get(i);
            if (homeworkListItem == null || TextUtils.isEmpty(homeworkListItem.getId())) {
                continue;
            }
            homeworkIds.add(homeworkListItem.getId());
        }
        if (TextTools.isEmpty(homeworkIds)) {
            return;
        }

        // Only status, rank name, cost seconds and readed are copied onto rows whose id matches,
        // and each changed row is redrawn with notifyItemChanged at its list index. Errors are
        // ignored.
        mPresenter.loadMHWHomeworkStatusList(mClazzInfo.getUserId(), mClazzInfo.getClazzId(),
                homeworkIds, new BaseHttpViewListener<HomeworkListItem>() {
                    @Override
                    public void setSuccess(@Nullable HomeworkListItem data, @Nullable List<HomeworkListItem> dataList, int totalCount, Object... obj) {
                        List<HomeworkListItem> homeworkList = mHomeworkAdapter != null ? mHomeworkAdapter.getListData() : null;
                        if (TextTools.isEmpty(homeworkList) || TextTools.isEmpty(dataList)) {
                            return;
                        }
                        Map<String, HomeworkListItem> itemMap = new HashMap<>();
                        for (HomeworkListItem dataItem : dataList) {
                            if (dataItem == null || TextUtils.isEmpty(dataItem.getId())) {
                                continue;
                            }
                            itemMap.put(dataItem.getId(), dataItem);
                        }
                        if (itemMap.isEmpty()) {
                            return;
                        }
                        for (int i = 0; i < homeworkList.size(); i++) {
                            HomeworkListItem homeworkListItem = homeworkList.get(i);
                            HomeworkListItem homeworkItem = homeworkListItem != null && !TextUtils.isEmpty(homeworkListItem.getId()) ? itemMap.get(homeworkListItem.getId()) : null;
                            if (homeworkItem == null) {
                                continue;
                            }
                            homeworkListItem.setStatus(homeworkItem.getStatus());
                            homeworkListItem.setRankName(homeworkItem.getRankName());
                            homeworkListItem.setCostSecond(homeworkItem.getCostSecond());
                            homeworkListItem.setReaded(homeworkItem.getReaded());
                            mHomeworkAdapter.notifyItemChanged(i);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... obj) {
                    }
                });
    }

    //---------------------------------阶段测试详情--------------------------------------//
    @Override
    public void setNewDetail(ZybPackageItem zybDetail) {
        // Handles stage-test package details for the item stored by openStageReport and passes
        // both to mergeFinishDetailsData before the first detail entry is read. Each failure path
        // hides the loading state and toasts.
        if (zybDetail == null) {
            hideLoading();
            showToast("作业包数据不存在");
            return;
        }
        com.evrovo.yyb.framework.utils.Utils.mergeFinishDetailsData(zybDetail, mClickHomeworkInfo);
        List<ZybDetailItem> homeworkdetailList = zybDetail.getHomeworkdetailList();
        //处理数据格式
        final ZybDetailItem zybDetailItem = !TextTools.isEmpty(homeworkdetailList) ? homeworkdetailList.get(0) : null;
        if (zybDetailItem == null) {
            hideLoading();
            showToast("详情数据不存在");
            return;
        }
        String studentResult = zybDetailItem.getStudentResult();
        // Student answers and system answers are split on "#@", and correctness flags and scores
        // on ","; for example "A#@B" gives [A, B] and "1,0" gives [1, 0]. Empty fields give empty
        // lists.
        final List<String> answerResultList = new ArrayList<>();
        if (!TextUtils.isEmpty(studentResult)) {
            answerResultList.addAll(Arrays.asList(studentResult.split("#@")));
        }

        String tf = zybDetailItem.getTf();
        final List<String> tfList = new ArrayList<>();
        if (!TextUtils.isEmpty(tf)) {
            tfList.addAll(Arrays.asList(tf.split(",")));
        }

        String sysResult = zybDetailItem.getSysResult();
        final List<String> answerList = new ArrayList<>();
        if (!TextUtils.isEmpty(sysResult)) {
            answerList.addAll(Arrays.asList(sysResult.split("#@")));
        }

        String answerScore = zybDetailItem.getAnswerScore();
        final List<String> scoreList = new ArrayList<>();
        if (!TextUtils.isEmpty(answerScore)) {
            scoreList.addAll(Arrays.asList(answerScore.split(",")));
        }

        // Questions for the resource and chapter page are loaded next. After success, loading is
        // hidden one second later on the main thread; after an error it is hidden at once.
        mZzyPresenter.listexampaperqns(zybDetailItem.getResourceId(), zybDetailItem.getChapterPage(),
                new BaseHttpViewListener<QuestionItem>() {
                    @Override
                    public void setSuccess(QuestionItem data, List<QuestionItem> dataList,
                                           int totalCount, Object... obj) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> hideLoading(), 1000);
                        if (TextTools.isEmpty(dataList)) {
                            showToast("题目不存在");
                        } else {
                            try {
                                // The stored item gets the resource id, file value and resource
                                // name before StageTestActivity starts; any exception here is
                                // logged, not rethrown.
                                mClickHomeworkInfo.setResourceId(zybDetailItem.getResourceId());
                                mClickHomeworkInfo.setFileVal(zybDetail.getFileVal());
                                mClickHomeworkInfo.setHomeworkName(zybDetailItem.getResourceName());
                                startActivity(StageTestActivity.newIntent(mActivity, answerResultList,
                                        tfList, answerList, scoreList,
                                        dataList, zybDetail.getTotalScore(),
                                        zybDetailItem.getScoreDou() + "",
                                        zybDetailItem.getExamCard(),
                                        zybDetailItem.getCostSecond().intValue(),
                                        mClickHomeworkInfo, true));
                            }catch (Throwable e){
                                LogUtils.e(e);
                            }
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... obj) {
                        hideLoading();
                        showToast(error.getMsg());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns unless the view exists and the presenter holds a positive exercise timestamp.
        if (mActivity == null || mHomeworkRV == null || mPresenter == null || mPresenter.getToExerciseTime() <= 0) {
            return;
        }
        // When TimeUtils.isTimeOut reports the stored timestamp against 30000, the timestamp is
        // reset, the auto-open target is cleared, and only the statuses near the visible rows are
        // reloaded.
        if (TimeUtils.isTimeOut(mPresenter.getToExerciseTime(), 30000)) {
            mHomeworkId = "";
            mNeedOpenPosition = -1;
            mPresenter.resetToExerciseTime();
            onRefreshPracticeList();
        }

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_stu_hw_practice;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * These interface callbacks have empty bodies, so data delivered through them does not change
     * this screen.
     */
    @Override
    public void setClazzInfo(ClazzInfoBean data) {

    }

    @Override
    public void setSubmitHomework() {

    }

    @Override
    public void setHomeworkList(List<HomeworkListItem> pHomeworkList, int pPageIndex, int pTotal, String flag, List<HomeworkListItem> pListItem) {

    }

    @Override
    public void setHolidayWorkPackage(List<HomeworkListItem> homeworkList, String homeworkId) {

    }

    @Override
    public void openZzyDetailActivity(HomeworkListItem pItem) {

    }

    @Override
    public void openPublicHomeworkDetailsActivity(HomeworkListItem pItem) {

    }

    @Override
    public void setHomeworkDetail(ZybPackageItem pZybDetail) {

    }

    @Override
    public void setFinishByStudent(List<HomeworkListItem> pHomeworkList) {

    }

    @Override
    public void setFinishDetailByStudent(List<HomeworkDetailFinishItem> pFinishList) {

    }

    @Override
    public void setError(HttpErrorItem pError) {

    }

    /**
     * Only the base implementation runs for activity results here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
