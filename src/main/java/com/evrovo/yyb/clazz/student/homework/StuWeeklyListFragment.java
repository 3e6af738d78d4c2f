/*
 * Shows a student's weekly practice reports as a paged, pull-to-refresh list, with an empty state
 * and an optional ad above it. initData runs on first visibility, on refresh, on a tips click and
 * when the join-class screen returns OK. If no class is known yet, it first asks for the student's
 * classes, keeps the first one, and calls itself again to load report page one. showListData
 * builds a new adapter for page one and appends rows for later pages, reading the presenter's
 * pager state to decide whether more pages exist. Each initData also asks for an ad; the result
 * sets isShowClickRead and fills either the image ad views or the text ad views.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.ad.model.bean.SyYrbxqAdInfo;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz2.ClazzHomeActivity;
import com.evrovo.yyb.clazz.student.homework.model.StudentWeeklyBean;
import com.evrovo.yyb.clazz.student.homework.presenter.HomeworkPresenter2;
import com.evrovo.yyb.clazz.student.minegames.MineGamesMainActivity;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class StuWeeklyListFragment extends BaseFragment<HomeworkPresenter2> {
    /**
     * Request code used when opening the join-class screen; onActivityResult reloads only when a
     * RESULT_OK comes back with this code.
     */
    public static int RESULT_STU_HOMEWORK = 99;
    /**
     * Read from global params when the views are set up, and passed on to the exercise screens
     * from the empty-state button.
     */
    private SemesterBean.SemesterDataBean semester;
    /**
     * Stays null until the class query returns at least one class; once set, initData skips that
     * query, and nothing here clears it.
     */
    private ClazzInfoBean mClazzItem;
    private StuWeeklyListAdapter mAdapter;
    /**
     * True when the semester has a non-empty homework gear id; it decides the empty-state button's
     * text and target. It stays false when no semester is set.
     */
    private boolean isReceiveHomework;
    /**
     * Starts false; loadSyylAdInfo sets it true when no ad will show and false when one is shown.
     */
    private boolean isShowClickRead;

    private View mSyYlbxqAdView;
    /**
     * Built from the last ad shown; the ad click handlers do nothing while it is null.
     */
    private AdListBean mSyylAdInfo;
    private TextView mSyGreetingsTV, mSyContentTV, mSySignatureTV, mSyLabelTV, mSyConfirmTV;
    private ConstraintLayout mSyylImgAdLayout;
    private ImageView mSyylImgAdIV, mCloseSyylImgAdIV;
    private MRecyclerView mRecyclerView;

    public static Fragment newInstance() {
        Fragment fragment = new StuWeeklyListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public boolean isShowClickRead() {
        return isShowClickRead;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The presenter must exist before the list listener below can trigger initData or
        // load-more.
        mPresenter = new HomeworkPresenter2(this);

        mSyYlbxqAdView = view.findViewById(R.id.sy_ylbxq_ad_layout);
        mSyYlbxqAdView.setOnClickListener(this);
        mSyGreetingsTV = view.findViewById(R.id.sy_greetings_tv);
        mSyContentTV = view.findViewById(R.id.sy_content_tv);
        mSySignatureTV = view.findViewById(R.id.sy_signature_tv);
        mSyLabelTV = view.findViewById(R.id.sy_label_tv);
        mSyConfirmTV = view.findViewById(R.id.sy_confirm_tv);
        mSyylImgAdLayout = view.findViewById(R.id.syyl_img_ad_layout);
        mSyylImgAdIV = view.findViewById(R.id.syyl_img_ad_iv);
        mSyylImgAdIV.setOnClickListener(this);
        mCloseSyylImgAdIV = view.findViewById(R.id.close_syyl_img_ad_iv);
        mCloseSyylImgAdIV.setOnClickListener(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setPullRefreshEnabled(true);


        getTextView(R.id.tv_remarks).setVisibility(View.GONE);
        // The %s is filled with GloableParams.getShowName(true).
        getTextView(R.id.empty_tips_tv).setText(String.format("培养孩子自主学习能力 %s来支妙招", GloableParams.getShowName(true)));

        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // Load-more only sends a request once a class is known; before that the scroll
                // triggers nothing.
                if (mClazzItem != null) {
                    mPresenter.loadMorestudentweekly("1", new BaseHttpViewListener<StudentWeeklyBean>() {
                        @Override
                        public void setSuccess(@Nullable StudentWeeklyBean t, @Nullable List<StudentWeeklyBean> data, int total, Object... args) {
                            showListData(data);
                        }

                        @Override
                        public void setError(HttpErrorItem e, Object... args) {
                            showToast(e.getMsg());
                        }
                    });
                }
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // Id 10 is the "join class" tips item built in initData, so it opens the class
                // screen for a result; any other tips item just reloads.
                if (item.getId() == 10) {
                    startActivityForResult(ClazzHomeActivity.newIntent(mActivity, true), RESULT_STU_HOMEWORK);
                } else {
                    initData();
                }
            }
        });

        semester = GloableParams.getSemesterDataBean();
        if (semester != null) {
            isReceiveHomework = !TextUtils.isEmpty(semester.getHomeworkGearId());
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.homework_list_recycler_view;
    }

    @Override
    protected void onFirstUserVisible() {
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_STU_HOMEWORK) {
                initData();
            }
        }
    }


    /**
     * Two-step load. Without a class it queries the classes, and on success it stores one and
     * calls itself again, so the second call goes straight to the report request.
     */
    private void initData() {
        if (mClazzItem == null) {
            mPresenter.queryMyClassByStudent(new BaseHttpViewListener<ClazzInfoBean>() {
                @Override
                public void setSuccess(@Nullable ClazzInfoBean t, @Nullable List<ClazzInfoBean> data, int total, Object... args) {
                    // Only the first class returned is used. The nested initData call runs once,
                    // because mClazzItem is no longer null.
                    if (data != null && !data.isEmpty()) {
                        mClazzItem = data.get(0);
                        initData();
                    } else {
                        // With no class the refresh spinner is stopped and load-more is turned
                        // off, so only the join-class tips item is shown.
                        mRecyclerView.refreshComplete();
                        mRecyclerView.setLoadingMoreEnabled(false);
                        MRecyclerTipsItem item = new MRecyclerTipsItem();
                        item.setId(10);
                        item.setItemViewType(1);
                        item.setImageResourceId(R.drawable.empty_no_clazz);
                        item.setTipsText("请先加入班级");
                        item.setRemarkText("请根据老师提供的班级号，\n快速加入你的班级吧！");
                        item.setButtonText("加入班级");
                        item.setImageWidth(Utils.scaling(Utils.getScreenWidth(mActivity), 375.0, 180.0));
                        // The height is computed from the width just set, so both sizes follow the
                        // screen width.
                        item.setImageHeight(Utils.scaling(item.getImageWidth(), 255.0, 166.0));
                        mRecyclerView.showTips(item);
                    }
                }

                @Override
                public void setError(HttpErrorItem e, Object... args) {
                    mRecyclerView.refreshComplete();
                    showToast(e.getMsg());
                }
            });
        } else {
            mPresenter.Loadstudentweekly("1", new BaseHttpViewListener<StudentWeeklyBean>() {
                @Override
                public void setSuccess(@Nullable StudentWeeklyBean t, @Nullable List<StudentWeeklyBean> data, int total, Object... args) {
                    // An empty first page hides the list (INVISIBLE keeps its space) and shows the
                    // empty container instead.
                    if (data == null || data.size() == 0) {
                        mRecyclerView.refreshComplete();

                        mRecyclerView.setVisibility(View.INVISIBLE);
                        Button btn_start = getButton(R.id.btn_start);
                        if (isReceiveHomework) {
                            btn_start.setText("去练习");
                        } else {
                            btn_start.setText("立即免费领取");
                        }

                        // isReceiveHomework is read when the button is tapped. The receive path
                        // also closes the hosting activity after starting the next screen.
                        btn_start.setOnClickListener((view) -> {
                            if (isReceiveHomework) {
                                startActivity(UnitSyncExerciseMainActivity.newIntent(mActivity, semester));
                            } else {
                                startActivity(UnitSyncExerciseReceiveActivity.newIntent(mActivity, semester));
                                mActivity.finish();
                            }
                        });

                        getLinearLayout(R.id.ll_empty_container).setVisibility(View.VISIBLE);
                    } else {
                        // Visibility is restored here because an earlier load may have switched to
                        // the empty state.
                        mRecyclerView.setVisibility(View.VISIBLE);
                        getLinearLayout(R.id.ll_empty_container).setVisibility(View.GONE);
                        showListData(data);
                    }
                }

                @Override
                public void setError(HttpErrorItem e, Object... args) {
                    mRecyclerView.refreshComplete();
                    showToast(e.getMsg());
                }
            });
        }
        // The ad request starts without waiting for the class or report request to finish.
        loadSyylAdInfo();
    }

    private void showListData(List<StudentWeeklyBean> data) {
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.refreshComplete();
        // Page index 1 means a fresh load: a new adapter replaces the old one. Any later page is
        // appended to the existing adapter instead.
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
            mRecyclerView.setShowNoMore(false);

            // false puts the adapter in weekly mode, so rows show the name and the start-end
            // dates.
            mAdapter = new StuWeeklyListAdapter(mActivity, data, false, new StuWeeklyListAdapter.OnStuHomeworkListener() {
                @Override
                public void childClick(int parenPosition, int childClick) {
                    // The mine link opens the mine games screen with the report id, 1, the current
                    // user id and an empty string, then logs the report's subject.
                    startActivity(
                            MineGamesMainActivity.newIntent(mActivity,
                                    mAdapter.getItem(parenPosition).getId(), 1, GloableParams.getCurrUserId(), ""));
                    StatsMgr.stuClickMineWeekEvent(mAdapter.getItem(parenPosition).getSubject());
                }
            });
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    StudentWeeklyBean item = mAdapter.getItem(position);
                    // The action is saved before the detail page opens.
                    saveUserAction(item);
                    SerializableMap serializableMap = new SerializableMap();
                    // The capacity of 7 matches the seven entries put below, which are passed to
                    // the web page as its parameters.
                    HashMap<String, String> map = new HashMap<>(7);
                    map.put("userId", GloableParams.getCurrUserId());
                    map.put("subject", item.getSubject());
                    map.put("clazzId", item.getClazzId());
                    map.put("startDate", item.getStartDateStr());
                    map.put("endDate", item.getEndDateStr());
                    map.put("type", "student");
                    map.put("id", item.getId());
                    serializableMap.setMap(map);
                    startActivity(WebActivity.newIntent(mActivity, "练习周报", "38", false, true, true, false, false, serializableMap, "", "weekDetails.html"));
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mRecyclerView.setShowNoMore(true);
            // Null data appends nothing; each item is added at the current end, so the server
            // order is kept.
            for (int i = 0; data != null && i < data.size(); i++) {
                mAdapter.add(mAdapter.getItemCount(), data.get(i));
            }
        }

        // More pages exist while the page index is below the total, e.g. page 2 of 3 gives true
        // and page 3 of 3 gives false.
        mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex() >= mPresenter.getBasePagerItem().getTotalPage() ? false : true);
    }

    /*学习机不显示广告*/
    private void loadSyylAdInfo() {
        // isShowClickRead becomes true whenever no ad will show: on a learning machine, when the
        // ad is null, or on error. It goes back to false when an ad is shown.
        if (GloableParams.isLearningMachine()) {
            isShowClickRead = true;
            return;
        }
        AdManager.getInstance().loadSyylAdInfo("weeklist", new BaseHttpViewListener<SyYrbxqAdInfo>() {

            @Override
            public void setSuccess(SyYrbxqAdInfo t, List<SyYrbxqAdInfo> data, int total, Object... args) {
                // A successful call with no ad object counts the same as no ad.
                if (t == null) {
                    isShowClickRead = true;
                    return;
                }
                isShowClickRead = false;
                onRefreshViewBySyylAd(t);
            }

            @Override
            public void setError(HttpErrorItem e, Object... args) {
                isShowClickRead = true;
            }
        });
    }

    /**
     * 刷新广告的显示样式
     */
    private void onRefreshViewBySyylAd(SyYrbxqAdInfo adInfo) {
        if (adInfo == null) return;
        // Only the fields needed to open the ad on click are copied into mSyylAdInfo.
        mSyylAdInfo = new AdListBean();
        mSyylAdInfo.setAdvType(adInfo.getAdvType());
        mSyylAdInfo.setAndroidLinkUrl(adInfo.getAndroidLinkUrl());
        mSyylAdInfo.setH5LinkUrl(adInfo.getH5LinkUrl());
        mSyylAdInfo.setParamSet(adInfo.getParamSet());
        mSyylAdInfo.setShareUrl(adInfo.getShareUrl());
        mSyylAdInfo.setShareType(adInfo.getShareType());
        mSyylAdInfo.setContent(adInfo.getContent());
        // A non-empty peImg shows the image ad layout. Otherwise the text ad is shown, and each of
        // its text views is hidden when its field is empty.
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
            // When peBn is empty the confirm text keeps whatever the layout gave it.
            if (!TextUtils.isEmpty(adInfo.getPeBn())) {
                TextViewUtils.setText(mSyConfirmTV, TextTools.toString(adInfo.getPeBn()));
            }
        }
    }

    /**
     * Records a tap on a report row: fixed column and catalog ids, the report's subject, and the
     * current time in milliseconds as a string. It is serialized with fastjson and handed to
     * Utils.saveActionData.
     */
    private void saveUserAction(StudentWeeklyBean item) {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject(item.getSubject());
        kvBean.setColumnId("10002");
        kvBean.setColumnName("作业周报（学生端）");
        kvBean.setCatalogId("100004");
        kvBean.setCatalogName("个人周报列表");
        kvBean.setContent("家长查阅周报次数");
        kvBean.setContentId("100004");
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        kvBean.setEn("button");
        String json=JSON.toJSONString(kvBean);
        Utils.saveActionData(json);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sy_ylbxq_ad_layout:
            case R.id.syyl_img_ad_iv:
                // Both ad views act only after an ad has been shown and mSyylAdInfo built.
                if (mSyylAdInfo == null) return;
                BannerPageUtils.openBannerAd(mActivity, mSyylAdInfo);
                StatsMgr.addClickEvent("通用", "20001", "英语宝家长(小程序)", "2000128", "练习周报引流页面", "200012803",
                        "学习打卡群申请加入");
                break;
            // Closing hides only the image ad layout; the text ad view is left as it is.
            case R.id.close_syyl_img_ad_iv:
                ViewUtils.setVisibility(mSyylImgAdLayout, View.GONE);
                break;
        }
    }
}
