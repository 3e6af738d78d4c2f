/*
 * Shows a paged list of the student's monthly practice reports, with a promotional ad above it.
 * initData is called on first visibility, pull-to-refresh, tip clicks and a successful return from
 * the class screen. If no class is cached it first queries the student's classes, keeps the first
 * and calls itself again. Otherwise it loads the first report page, and load-more fetches later
 * pages; both go through showListData, which uses the presenter's page index to choose between
 * rebuilding and appending. Each initData also starts loadSyylAdInfo, which sets isShowClickRead
 * and fills either the image ad or the text ad views that onClick opens.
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

public class StuMonthlyListFragment extends BaseFragment<HomeworkPresenter2> {


    /**
     * Request code used when the "join class" tip opens the class screen; onActivityResult reloads
     * the list only when this request returns RESULT_OK.
     */
    public static int RESULT_STU_HOMEWORK = 99;

    private MRecyclerView mRecyclerView;
    /**
     * Rebuilt whenever page 1 arrives and appended to on later pages, so its click listeners
     * always belong to the current instance.
     */
    private StuWeeklyListAdapter mAdapter;

    /**
     * First class returned by queryMyClassByStudent; once set, initData skips the class query and
     * onLoadMore is allowed to fetch pages.
     */
    private ClazzInfoBean mClazzItem;

    //私域英语宝广告
    private AdListBean mSyylAdInfo;
    /**
     * Text ad container, shown only when the ad has no image; a click on it opens mSyylAdInfo.
     */
    private View mSyYlbxqAdView;
    private TextView mSyGreetingsTV;
    private TextView mSyContentTV;
    private TextView mSySignatureTV;
    private TextView mSyLabelTV;
    private TextView mSyConfirmTV;
    /**
     * Image ad container, shown when the ad has an image and hidden again by its close button.
     */
    private ConstraintLayout mSyylImgAdLayout;
    private ImageView mSyylImgAdIV;
    private ImageView mCloseSyylImgAdIV;

    //是否展示家庭打卡
    private boolean isShowClickRead;
    /**
     * Stays false, its initial value, until the ad request answers; it becomes true on a learning
     * machine, on a null ad or on an error, and false only when an ad was received.
     */
    public boolean isShowClickRead(){
        return isShowClickRead;
    }

    // 是否接受了练习题的发放
    private boolean isReceiveHomework;
    /**
     * Read once in initViewsAndEvents and passed to both exercise screens; when it is null,
     * isReceiveHomework keeps its default of false.
     */
    private SemesterBean.SemesterDataBean semester;

    /**
     * Arguments are an empty Bundle; all data is loaded after the view exists.
     */
    public static Fragment newInstance() {
        Fragment fragment = new StuMonthlyListFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter must be created before the listeners below run, because each of them calls
        // mPresenter.
        mPresenter = new HomeworkPresenter2(this);
        mSyYlbxqAdView = rootView.findViewById(R.id.sy_ylbxq_ad_layout);
        mSyYlbxqAdView.setOnClickListener(this);
        mSyGreetingsTV = rootView.findViewById(R.id.sy_greetings_tv);
        mSyContentTV = rootView.findViewById(R.id.sy_content_tv);
        mSySignatureTV = rootView.findViewById(R.id.sy_signature_tv);
        mSyLabelTV = rootView.findViewById(R.id.sy_label_tv);
        mSyConfirmTV = rootView.findViewById(R.id.sy_confirm_tv);
        mSyylImgAdLayout = rootView.findViewById(R.id.syyl_img_ad_layout);
        mSyylImgAdIV = rootView.findViewById(R.id.syyl_img_ad_iv);
        mSyylImgAdIV.setOnClickListener(this);
        mCloseSyylImgAdIV = rootView.findViewById(R.id.close_syyl_img_ad_iv);
        mCloseSyylImgAdIV.setOnClickListener(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setPullRefreshEnabled(true);
        getTextView(R.id.tv_remarks).setVisibility(View.GONE);
        getTextView(R.id.empty_tips_tv).setText(String.format("培养孩子自主学习能力 %s来支妙招", GloableParams.getShowName(true)));
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // Without a cached class nothing is requested; the presenter keeps the page index,
                // so showListData sees a page above 1 and appends.
                if (mClazzItem != null) {
                    mPresenter.loadMorestudentweekly("2",new BaseHttpViewListener<StudentWeeklyBean>() {
                        @Override
                        public void setSuccess(@Nullable StudentWeeklyBean t, @Nullable List<StudentWeeklyBean> items, int totalPage, Object... param) {
                            showListData(items);
                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... param) {
                            showToast(httpErrorItem.getMsg());
                        }
                    });
                }
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // Id 10 is the one initData gives the "join class" tip, so only that tip opens the
                // class screen; any other tip simply retries the load.
                if (item.getId() == 10) {
                    startActivityForResult(ClazzHomeActivity.newIntent(mActivity, true), RESULT_STU_HOMEWORK);
                } else {
                    initData();
                }
            }
        });
        // 是否领取了
        semester = GloableParams.getSemesterDataBean();
        if (semester != null) {
            // A non-empty homework gear id means practice was already claimed, which decides the
            // empty-state button below.
            isReceiveHomework = !TextUtils.isEmpty(semester.getHomeworkGearId());
        }
    }

    /**
     * Works in two passes when no class is known: the class query caches a class and calls
     * initData again, and that second call takes the report branch.
     */
    private void initData() {
        if (mClazzItem == null) {
            // 检测班级，如果没有班级，显示没有班级的提示
            mPresenter.queryMyClassByStudent(new BaseHttpViewListener<ClazzInfoBean>() {

                @Override
                public void setSuccess(@Nullable ClazzInfoBean t, @Nullable List<ClazzInfoBean> items, int totalPage, Object... param) {
                    // Only the first class is used; with two classes, items.get(0) is cached and
                    // the second is ignored.
                    if (items != null && items.size() != 0) {
                        mClazzItem = items.get(0);
                        initData();
                    } else {
                        // No class: the refresh is stopped and load-more disabled so the tip
                        // cannot be followed by a page request.
                        mRecyclerView.refreshComplete();
                        mRecyclerView.setLoadingMoreEnabled(false);
                        // 设置提醒为：请先加入班级
                        MRecyclerTipsItem info = new MRecyclerTipsItem();
                        info.setId(10);
                        info.setItemViewType(1);
                        info.setImageResourceId(R.drawable.empty_no_clazz);
                        info.setTipsText("请先加入班级");
                        info.setRemarkText("请根据老师提供的班级号，\n快速加入你的班级吧！");
                        info.setButtonText("加入班级");
                        // The image width is derived from the screen width through Utils.scaling,
                        // and the height from that width, so the picture scales with the device.
                        info.setImageWidth(Utils.scaling(Utils.getScreenWidth(mActivity), 375.0, 180.0));
                        info.setImageHeight(Utils.scaling(info.getImageWidth(), 255.0, 166.0));
                        mRecyclerView.showTips(info);
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... param) {
                    mRecyclerView.refreshComplete();
                    showToast(httpErrorItem.getMsg());
                }
            });
        } else {
            // Loads the first report page; an empty result swaps the list for the empty container
            // instead of showing an empty adapter.
            mPresenter.Loadstudentweekly("2",new BaseHttpViewListener<StudentWeeklyBean>() {

                @Override
                public void setSuccess(@Nullable StudentWeeklyBean t, @Nullable List<StudentWeeklyBean> items, int totalPage, Object... param) {


                    if (items == null || items.size() == 0) {
                        // 没有作业
                        mRecyclerView.refreshComplete();
                        // INVISIBLE rather than GONE keeps the list's layout space while the empty
                        // container is shown.
                        mRecyclerView.setVisibility(View.INVISIBLE);

                        Button button = getButton(R.id.btn_start);
                        if (isReceiveHomework) {
                            button.setText("去练习");
                        } else {
                            button.setText("立即免费领取");
                        }
                        // The flag is read again on click; the claim path also finishes the host
                        // activity, while the practice path leaves it open.
                        button.setOnClickListener(v -> {
                            if (isReceiveHomework) {
                                startActivity(UnitSyncExerciseMainActivity.newIntent(mActivity, semester));
                            } else {
                                startActivity(UnitSyncExerciseReceiveActivity.newIntent(mActivity, semester));
                                mActivity.finish();
                            }
                        });

                        getLinearLayout(R.id.ll_empty_container).setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        getLinearLayout(R.id.ll_empty_container).setVisibility(View.GONE);

                        showListData(items);
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... param) {
                    mRecyclerView.refreshComplete();
                    showToast(httpErrorItem.getMsg());
                }
            });
        }
        // Runs on every initData, independent of whether the report or class request succeeds.
        loadSyylAdInfo();
    }

    /**
     * Shared by first load and load-more: refresh is stopped, then page 1 rebuilds the adapter and
     * later pages add items at the end.
     */
    private void showListData(List<StudentWeeklyBean> items) {
        mRecyclerView.setLoadingMoreEnabled(true);

        mRecyclerView.refreshComplete();

        // The presenter's pager item is the only source of the page number, so the request must
        // have updated it before this runs.
        int pageIndex = mPresenter.getBasePagerItem().getPageIndex();
        if (pageIndex == 1) {
            // The no-more footer is suppressed on the first page and enabled once paging has
            // started.
            mRecyclerView.setShowNoMore(false);
            mAdapter = new StuWeeklyListAdapter(mActivity, items, true, new StuWeeklyListAdapter.OnStuHomeworkListener() {
                @Override
                public void childClick(int position, int type) {
                    // 跳转到互动游戏页面
                    startActivity(MineGamesMainActivity.newIntent(mActivity, mAdapter.getItem(position).getId(), 2, GloableParams.getCurrUserId(),""));
                    StatsMgr.stuClickMineEvent(mAdapter.getItem(position).getSubject());
                }
            });
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Logs the view, then opens the monthly detail web page with the report's
                    // subject, class and date range as parameters.
                    StudentWeeklyBean bean = mAdapter.getItem(position);

                    // 保存用户行为品接口
                    saveUserAction(bean);

                    SerializableMap params = new SerializableMap();
                    // Capacity 6 matches the six entries put below.
                    HashMap<String, String> map = new HashMap<>(6);
                    map.put("userId", GloableParams.getCurrUserId());
                    map.put("subject",bean.getSubject());
                    map.put("clazzId", bean.getClazzId());
                    map.put("startDate", bean.getStartDateStr());
                    map.put("endDate", bean.getEndDateStr());
                    map.put("type", "student");
                    params.setMap(map);
                    startActivity(WebActivity.newIntent(mActivity, "练习月报", "38", false, true, true, false, false, params, "", "monthDetails.html"));
                    StatsMgr.stuClickMonthlyEvent(bean.getSubject());
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mRecyclerView.setShowNoMore(true);
            // A null later page appends nothing; each item goes to the current end, so order is
            // preserved.
            for (int i = 0; items != null && i < items.size(); i++) {
                mAdapter.add(mAdapter.getItemCount(), items.get(i));
            }
        }
        // More pages remain while the index is below the total, e.g. page 2 of 3 gives true and
        // page 3 of 3 gives false.
        mRecyclerView.setHasMore(pageIndex < mPresenter.getBasePagerItem().getTotalPage());
    }

    /**
     * 加载私域英语宝广告数据
     */
    private void loadSyylAdInfo() {
        // On a learning machine no ad is requested and the ad views stay hidden.
        if (GloableParams.isLearningMachine()) {
            isShowClickRead = true;
            return;
        }
        //月报引流页广告展示
        AdManager.getInstance().loadSyylAdInfo("monthlist", new BaseHttpViewListener<SyYrbxqAdInfo>() {
            @Override
            public void setSuccess(SyYrbxqAdInfo t, List<SyYrbxqAdInfo> items, int totalPage, Object... param) {
                // A null ad leaves every ad view untouched.
                if (t == null) {
                    isShowClickRead = true;
                }else {
                    isShowClickRead = false;
                    onRefreshViewBySyylAd(t);
                }

            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... param) {
                isShowClickRead = true;
            }
        });
    }

    /**
     * 刷新私域英语宝广告数据
     */
    private void onRefreshViewBySyylAd(SyYrbxqAdInfo adItem) {
        // Copies the ad's link, share and content fields into mSyylAdInfo, which is what the click
        // handler passes to BannerPageUtils.
        if (adItem == null) {
            return;
        }
        mSyylAdInfo = new AdListBean();
        mSyylAdInfo.setAdvType(adItem.getAdvType());
        mSyylAdInfo.setAndroidLinkUrl(adItem.getAndroidLinkUrl());
        mSyylAdInfo.setH5LinkUrl(adItem.getH5LinkUrl());
        mSyylAdInfo.setParamSet(adItem.getParamSet());
        mSyylAdInfo.setShareUrl(adItem.getShareUrl());
        mSyylAdInfo.setShareType(adItem.getShareType());
        mSyylAdInfo.setContent(adItem.getContent());
        // A non-empty image decides the form: the image layout is shown and the text container
        // stays hidden, otherwise the reverse.
        if (!TextUtils.isEmpty(adItem.getPeImg())) {
            //图片广告
            ViewUtils.setVisibility(mSyylImgAdLayout, View.VISIBLE);
            ImageLoaderUtil.loadPicture(getContext(), Common.getImgUrl(adItem.getPeImg()), mSyylImgAdIV);
        } else {
            //文本广告
            ViewUtils.setVisibility(mSyYlbxqAdView, View.VISIBLE);
            // Each text view is hidden when its field is empty and otherwise filled as HTML.
            ViewUtils.setVisibility(mSyGreetingsTV, TextUtils.isEmpty(adItem.getPeHonorific()) ? View.GONE : View.VISIBLE);
            TextViewUtils.setTextFromHtml(mSyGreetingsTV, TextTools.toString(adItem.getPeHonorific()));
            ViewUtils.setVisibility(mSyContentTV, TextUtils.isEmpty(adItem.getPeAttractWriting()) ? View.GONE : View.VISIBLE);
            TextViewUtils.setTextFromHtml(mSyContentTV, TextTools.toString(adItem.getPeAttractWriting()));
            ViewUtils.setVisibility(mSySignatureTV, TextUtils.isEmpty(adItem.getPeOrganize()) ? View.GONE : View.VISIBLE);
            TextViewUtils.setTextFromHtml(mSySignatureTV, TextTools.toString(adItem.getPeOrganize()));
            ViewUtils.setVisibility(mSyLabelTV, TextUtils.isEmpty(adItem.getPeAttractLabel()) ? View.GONE : View.VISIBLE);
            TextViewUtils.setTextFromHtml(mSyLabelTV, TextTools.toString(adItem.getPeAttractLabel()));
            // The button text is only replaced when the ad supplies one; otherwise the layout's
            // own text stays.
            if (!TextUtils.isEmpty(adItem.getPeBn())) {
                TextViewUtils.setText(mSyConfirmTV, TextTools.toString(adItem.getPeBn()));
            }

        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks before the ad ids are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sy_ylbxq_ad_layout:
            case R.id.syyl_img_ad_iv:
                // Clicks before an ad has loaded are ignored, so BannerPageUtils never receives
                // null.
                if (mSyylAdInfo == null) {
                    return;
                }
                BannerPageUtils.openBannerAd(mActivity, mSyylAdInfo);
                StatsMgr.addClickEvent("通用","20001","英语宝家长(小程序)","2000128","练习月报引流页面","200012804","学习打卡群申请加入");
                break;
            case R.id.close_syyl_img_ad_iv:
                // Closing hides only the image ad; mSyylAdInfo is kept.
                ViewUtils.setVisibility(mSyylImgAdLayout, View.GONE);
                break;
        }
    }

    /**
     * 保存用户行为品
     */
    private void saveUserAction(StudentWeeklyBean studentWeeklyBean) {
        // Builds a fixed column and catalog record for the report's subject, stamps it with the
        // current time in milliseconds as a string, and hands its JSON to Utils.saveActionData.
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject(studentWeeklyBean.getSubject());
        kvBean.setColumnId("10002");
        kvBean.setColumnName("作业月报（学生端）");
        kvBean.setCatalogId("100004");
        kvBean.setCatalogName("个人月报列表");
        kvBean.setContent("家长查阅月报次数");
        kvBean.setContentId("100004");
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis()+"");
        kvBean.setEn("button");
        Utils.saveActionData(JSON.toJSONString(kvBean));
    }

    @Override
    protected void onFirstUserVisible() {
        // The first load is delayed until the fragment first becomes visible to the user.
        initData();
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.homework_list_recycler_view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match before the list reloads.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_STU_HOMEWORK) {
                initData();
            }
        }
    }
}
