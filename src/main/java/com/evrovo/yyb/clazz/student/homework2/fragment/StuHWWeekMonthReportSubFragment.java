/*
 * Shows one student's paged list of week or month practice reports, with an optional promotional
 * ad above it. Setup reads the class info and report type from the arguments, then requests the
 * first page and the ad. Each page response goes through onRefreshView, which replaces the list on
 * refresh or appends on load-more, and sets the count text only on refresh. Tapping a report
 * records a user-action event and opens a web detail page; for an unviewed report it also sets
 * mClickReportTime, so onResume reloads page one after the user comes back. Everywhere the type is
 * checked, "month" in any case means month and any other value, null included, means week.
 */
package com.evrovo.yyb.clazz.student.homework2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.ad.model.bean.SyYrbxqAdInfo;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.MHWClazzInfo;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework2.StuHomeworkListActivity;
import com.evrovo.yyb.clazz.student.homework2.adapter.StuHWWeekMonthReportListAdapter;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeworkReportInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeworkReportResp;
import com.evrovo.yyb.clazz.student.homework2.presenter.StuHomeworkPresenter;
import com.evrovo.yyb.clazz.student.minegames.MineGamesMainActivity;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 周报/月报碎片类
 */

public class StuHWWeekMonthReportSubFragment extends BaseFragment<StuHomeworkPresenter> {

    /**
     * Request code checked in onActivityResult; a matching result with RESULT_OK reloads the first
     * page.
     */
    public static int RESULT_STU_HOMEWORK = 99;

    /**
     * Comes from the arguments or from onSwitchStudent and may be null, in which case the user and
     * class ids sent are empty strings.
     */
    private MHWClazzInfo mClazzInfo;
    private String mReportType; // 周报：week，月报：month

    private TextView mReportCountTV; // 周月报数量文本展示
    private MRecyclerView mReportRV; // 报告列表
    private StuHWWeekMonthReportListAdapter mReportAdapter; // 报告列表适配器

    // 引流广告相关
    private View mSyYlbxqAdView; // 文字类型广告布局
    private TextView mSyGreetingsTV;
    private TextView mSyContentTV;
    private TextView mSySignatureTV;
    private TextView mSyLabelTV;
    private TextView mSyConfirmTV;
    private ConstraintLayout mSyylImgAdLayout;
    private ImageView mSyylImgAdIV;
    private ImageView mCloseSyylImgAdIV;

    /**
     * Non-zero only between tapping an unviewed report and the next onResume or finished page
     * load, both of which reset it to 0.
     */
    private long mClickReportTime; // 点击未查看报告的时间

    /**
     * Holds the link, share and parameter fields needed to open the ad; stays null until an ad
     * arrives, so ad clicks before then do nothing.
     */
    private AdListBean mSyylAdInfo;

    /**
     * Stores the class info and report type in the arguments bundle under the keys read back in
     * initViewsAndEvents, so both values come back when the fragment is re-created.
     */
    public static StuHWWeekMonthReportSubFragment newFragment(MHWClazzInfo clazzInfo, String reportType) {
        StuHWWeekMonthReportSubFragment fragment = new StuHWWeekMonthReportSubFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CLAZZ_INFO", clazzInfo);
        bundle.putString("REPORT_TYPE", reportType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter must exist before the first loadData call, since loadData returns silently
        // while it is null.
        mPresenter = new StuHomeworkPresenter(this);

        mClazzInfo = getArguments() != null ? (MHWClazzInfo) getArguments().getParcelable("CLAZZ_INFO") : null;
        mReportType = getArguments() != null ? getArguments().getString("REPORT_TYPE") : null;

        mReportCountTV = (TextView) rootView.findViewById(R.id.report_count_tv);
        mReportRV = (MRecyclerView) rootView.findViewById(R.id.report_rv);
        mReportRV.setPullRefreshEnabled(true);
        mReportRV.setLoadingMoreEnabled(true);
        mReportRV.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pulling to refresh and tapping the tips item both reload from page one; reaching the end
        // of the list asks for the next page.
        mReportRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                loadData(true);
            }
        });

        mSyYlbxqAdView = rootView.findViewById(R.id.sy_ylbxq_ad_layout);
        // The text ad layout, the image ad and the close icon all route to this fragment's
        // onClick.
        mSyYlbxqAdView.setOnClickListener(this);
        mSyGreetingsTV = (TextView) rootView.findViewById(R.id.sy_greetings_tv);
        mSyContentTV = (TextView) rootView.findViewById(R.id.sy_content_tv);
        mSySignatureTV = (TextView) rootView.findViewById(R.id.sy_signature_tv);
        mSyLabelTV = (TextView) rootView.findViewById(R.id.sy_label_tv);
        mSyConfirmTV = (TextView) rootView.findViewById(R.id.sy_confirm_tv);

        mSyylImgAdLayout = (ConstraintLayout) rootView.findViewById(R.id.syyl_img_ad_layout);
        mSyylImgAdIV = (ImageView) rootView.findViewById(R.id.syyl_img_ad_iv);
        mSyylImgAdIV.setOnClickListener(this);
        mCloseSyylImgAdIV = (ImageView) rootView.findViewById(R.id.close_syyl_img_ad_iv);
        mCloseSyylImgAdIV.setOnClickListener(this);

        // 异步加载数据
        mReportRV.showLoading();
        loadData(true);
        loadSyylAdInfo();
    }

    /**
     * Sends the user id, class id and a type code ("2" for month, "1" otherwise) to the presenter.
     * The callbacks take the refresh flag from the first extra object rather than from this
     * method's parameter, and both success and error end in onRefreshView.
     */
    private void loadData(boolean isRefresh) {
        if (null == mPresenter) {
            return;
        }
        mPresenter.loadMHWReportList(isRefresh, mClazzInfo != null ? mClazzInfo.getUserId() : "", mClazzInfo != null ? mClazzInfo.getClazzId() : "", "month".equalsIgnoreCase(mReportType) ? "2" : "1", "", new BaseHttpViewListener<MHWHomeworkReportResp>() {
            @Override
            public void setSuccess(MHWHomeworkReportResp data, List<MHWHomeworkReportResp> list, int rowCount, Object... objects) {
                // With no extra objects, the response is handled as a load-more.
                boolean isRefresh = objects != null && objects.length > 0 ? TextTools.toBoolean(objects[0]) : false;
                onRefreshView(isRefresh, data, null);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                boolean isRefresh = objects != null && objects.length > 0 ? TextTools.toBoolean(objects[0]) : false;
                onRefreshView(isRefresh, null, errorItem);
            }
        });
    }

    /**
     * 加载引流广告
     */
    private void loadSyylAdInfo() {

        // 学习机不加载广告
        if(GloableParams.isLearningMachine()){
            return;
        }

        // Both report types request the ad with the "weeklist" position; errors are ignored, so no
        // ad view is made visible.
        AdManager.getInstance().loadSyylAdInfo("weeklist", new BaseHttpViewListener<SyYrbxqAdInfo>() {
            @Override
            public void setSuccess(SyYrbxqAdInfo data, List<SyYrbxqAdInfo> list, int rowCount, Object... objects) {
                if (data == null) {
                    return;
                }
                onRefreshViewBySyylAd(data);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
            }
        });
    }


    /**
     * 刷新界面 bannerAd
     *
     * @param adInfo
     */
    private void onRefreshViewBySyylAd(SyYrbxqAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        // A new bean is built on each ad response, so clicks use the latest ad's fields.
        mSyylAdInfo = new AdListBean();
        mSyylAdInfo.setAdvType(adInfo.getAdvType());
        mSyylAdInfo.setAndroidLinkUrl(adInfo.getAndroidLinkUrl());
        mSyylAdInfo.setH5LinkUrl(adInfo.getH5LinkUrl());
        mSyylAdInfo.setParamSet(adInfo.getParamSet());
        mSyylAdInfo.setShareUrl(adInfo.getShareUrl());
        mSyylAdInfo.setShareType(adInfo.getShareType());
        mSyylAdInfo.setContent(adInfo.getContent());

        // 有图片url, 说明是图片类型bannerAd
        if (!TextUtils.isEmpty(adInfo.getPeImg())) {
            // Image ads make only the image layout visible; the text layout is left as it is.
            ViewUtils.setVisibility(mSyylImgAdLayout, View.VISIBLE);

            ImageLoaderUtil.loadPicture(getContext(), Common.getImgUrl(adInfo.getPeImg()), mSyylImgAdIV);
        } else {
            ViewUtils.setVisibility(mSyYlbxqAdView, View.VISIBLE);

            // Each text line is visible only when its field is non-empty, and its text is set as
            // HTML either way.
            ViewUtils.setVisibility(mSyGreetingsTV, !TextUtils.isEmpty(adInfo.getPeHonorific()) ? View.VISIBLE : View.GONE);
            TextViewUtils.setTextFromHtml(mSyGreetingsTV, TextTools.toString(adInfo.getPeHonorific()));

            ViewUtils.setVisibility(mSyContentTV, !TextUtils.isEmpty(adInfo.getPeAttractWriting()) ? View.VISIBLE : View.GONE);
            TextViewUtils.setTextFromHtml(mSyContentTV, TextTools.toString(adInfo.getPeAttractWriting()));

            ViewUtils.setVisibility(mSySignatureTV, !TextUtils.isEmpty(adInfo.getPeOrganize()) ? View.VISIBLE : View.GONE);
            TextViewUtils.setTextFromHtml(mSySignatureTV, TextTools.toString(adInfo.getPeOrganize()));

            ViewUtils.setVisibility(mSyLabelTV, !TextUtils.isEmpty(adInfo.getPeAttractLabel()) ? View.VISIBLE : View.GONE);
            TextViewUtils.setTextFromHtml(mSyLabelTV, TextTools.toString(adInfo.getPeAttractLabel()));

            // 按钮文案
            if (!TextUtils.isEmpty(adInfo.getPeBn())) {
                // Without button text, the confirm view keeps its existing text.
                TextViewUtils.setText(mSyConfirmTV, TextTools.toString(adInfo.getPeBn()));
            }
        }
    }

    /**
     * Handles both success and failure: it clears the pending reload flag, ends the refresh
     * indicator, derives hasMore from hasNextPage (false when data is null, so an error also stops
     * further paging), updates the count on refresh, then shows rows, the empty view or the error.
     * Example: a refresh returning no rows and no error sets the count to 0 and shows the empty
     * view.
     */
    private void onRefreshView(boolean isRefresh, MHWHomeworkReportResp data, HttpErrorItem errorItem) {
        if (null == mReportRV) {
            return;
        }
        // Any finished load clears the pending flag, so a later onResume does not reload again.
        mClickReportTime = 0;
        boolean hasMore = data != null && data.isHasNextPage();
        mReportRV.refreshComplete();
        mReportRV.setShowNoMore(!hasMore);
        mReportRV.setHasMore(hasMore);

        if (isRefresh) {
            // A failed refresh shows a total of 0.
            setReportNum(data != null ? data.getTotal() : 0); // 设置报告展示数量文本
        }

        List<MHWHomeworkReportInfo> list = data != null ? data.getList() : null;
        if (TextTools.isEmpty(list)) {
            // An empty or failed load-more keeps the rows already shown and at most shows the
            // error message as a toast.
            if (!isRefresh && mReportAdapter != null && !TextTools.isEmpty(mReportAdapter.getListData())) {
                if (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
                    showToast(errorItem.getMsg());
                }
                return;
            }

            // With no rows on screen, errors go to the list's error tips, whose click retries, and
            // an empty success goes to the empty view.
            if (errorItem != null) {
                mReportRV.handleHttpError(errorItem);
            } else {
                mReportRV.showEmpty();
            }
            return;
        }

        // Load-more appends the new page after the current last item.
        if (!isRefresh && mReportAdapter != null) {
            mReportAdapter.addList(mReportAdapter.getItemCount(), list);
            return;
        }

        if (mReportAdapter == null) {
            // The adapter is created on the first refresh that returns rows and reused after that;
            // later refreshes only replace its data.
            mReportAdapter = new StuHWWeekMonthReportListAdapter(getContext(), list, (position, viewId) -> {
                // Nothing is started once the host activity is finishing or destroyed.
                if (null != mActivity && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                    MHWHomeworkReportInfo wmInfo = mReportAdapter.getItem(position);
                    if (null == wmInfo) {
                        return;
                    }

                    // viewId 1 opens the games screen. Here the type is 2 only when mReportType is
                    // "month" (case-insensitive), matching the list request.
                    if (viewId == 1) {
                        startActivity(MineGamesMainActivity.newIntent(mActivity, wmInfo.getId(), "month".equalsIgnoreCase(mReportType) ? 2 : 1, mClazzInfo != null ? mClazzInfo.getUserId() : "", ""));
                        StatsMgr.stuClickMineEvent(wmInfo.getSubject());
                    }
                }
            });
            // Everything in the row tap runs inside a try block, so any exception is only logged
            // and the rest of the tap is skipped.
            mReportAdapter.setOnItemClickListener((view, position) -> {
                MHWHomeworkReportInfo item = mReportAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                try {
                    boolean isMonth = "month".equalsIgnoreCase(mReportType); // 月报

                    // 保存用户行为数据：月报周报查看
                    saveUserAction(item);

                    // userId comes from the global student id, while clazzId comes from
                    // mClazzInfo, empty when that is null.
                    SerializableMap params = new SerializableMap();
                    HashMap<String, String> params2 = new HashMap<>();
                    params2.put("userId", GloableParams.getStudentId());
                    params2.put("subject", item.getSubject());
                    params2.put("clazzId", mClazzInfo != null ? mClazzInfo.getClazzId() : "");
                    params2.put("startDate", item.getStartDateStr());
                    params2.put("endDate", item.getEndDateStr());
                    params2.put("type", "student");
                    params2.put("id", item.getId());
                    params2.put("isNew", "1");
                    params.setMap(params2);

                    // Only the title and the page file depend on month or week.
                    startActivity(WebActivity.newIntent(mActivity, isMonth ? "练习月报" : "练习周报", "38", false, true, true, false, false, params, "", isMonth ? "monthDetails.html" : "weekDetails.html"));

                    // Only month report taps send this click statistic.
                    if (isMonth) {
                        StatsMgr.stuClickMonthlyEvent(item.getSubject());
                    }

                    // The host is told about the tap only when it is a StuHomeworkListActivity.
                    if (mActivity instanceof StuHomeworkListActivity) {
                        ((StuHomeworkListActivity) mActivity).onClickWeekMonthReport();
                    }

                    if (item.getSeeStatus() == 0) { // 未查看过的报告，返回时刷新
                        mClickReportTime = TimeUtils.currentTimeMillis();
                    }
                } catch (Throwable e) {
                    LogUtils.e(e);
                }

            });
        } else {
            mReportAdapter.setListData(list);
        }

        // The layout manager and adapter are set again on every refresh that reaches this point.
        mReportRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mReportRV.setAdapter(mReportAdapter);
    }

    /**
     * 设置周月报数量文本
     *
     * @param total
     */
    @SuppressLint("DefaultLocale")
    private void setReportNum(int total) {
        // Week mode with a total of 5 builds "周报共<font color='#FE3B14'>5</font>份", which shows the
        // number in color.
        TextViewUtils.setTextFromHtml(mReportCountTV, String.format("%s报共<font color='#FE3B14'>%d</font>份", "month".equalsIgnoreCase(mReportType) ? "月" : "周", total));
    }

    /**
     * Called when the selected student changes. Only the class info is replaced and the report
     * type is kept; the list is replaced when the page-one response arrives.
     */
    public void onSwitchStudent(MHWClazzInfo clazzInfo) {
        mClazzInfo = clazzInfo;
        loadData(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // 文字类型广告与图片类型广告
        if (id == R.id.sy_ylbxq_ad_layout || id == R.id.syyl_img_ad_iv) {
            // Ad clicks before an ad has loaded are ignored.
            if (mSyylAdInfo == null) {
                return;
            }
            BannerPageUtils.openBannerAd(mActivity, mSyylAdInfo);

            // Text and image ad clicks record the same fixed event labels.
            StatsMgr.addClickEvent("通用", "20001", "英语宝家长(小程序)", "2000128", "练习周报引流页面", "200012803", "学习打卡群申请加入");
        } else if (id == R.id.close_syyl_img_ad_iv) {
            // Closing hides only the image ad layout; mSyylAdInfo is kept.
            ViewUtils.setVisibility(mSyylImgAdLayout, View.GONE);
        }
    }


    /**
     * 保存用户行为数据
     */
    private void saveUserAction(MHWHomeworkReportInfo info) {
        // Saves a "button" event as JSON; its labels differ between week and month only by the 周/月
        // character, the subject falls back to "english" when info is null, and enTime is the
        // current epoch milliseconds as a string.
        boolean isMonth = "month".equalsIgnoreCase(mReportType); // 月报
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject(info != null ? info.getSubject() : "english");
        kvBean.setColumnId("10002");
        kvBean.setColumnName("作业" + (isMonth ? "月" : "周") + "报（学生端）");
        kvBean.setCatalogId("100004");
        kvBean.setCatalogName("个人" + (isMonth ? "月" : "周") + "报列表");
        kvBean.setContent("家长查阅" + (isMonth ? "月" : "周") + "报次数");
        kvBean.setContentId("100004");
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        kvBean.setEn("button");
        Utils.saveActionData(JSON.toJSONString(kvBean));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset before reloading, so a second resume without a new tap does not reload
        // again.
        if (mClickReportTime > 0) {
            mClickReportTime = 0;
            loadData(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the request code and RESULT_OK must match for a reload.
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_STU_HOMEWORK) {
            loadData(true);
        }
    }

    /**
     * Nothing happens on first visibility, since loading already started in initViewsAndEvents.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        // This layout must contain every view id looked up in initViewsAndEvents.
        return R.layout.fragment_stu_hw_week_month_report_sub;
    }

    /**
     * No teardown is done here.
     */
    @Override
    protected void detoryViewAndThing() {

    }

}
