/*
 * Builds a grid screen of English course content with an ad banner on top and a separate floating
 * ad. refresh() starts a new row list, and loadBanner requests the course banner ad. On success or
 * failure it then calls loadEnglishCourse, which requests course series for the current grade and
 * appends rows. setAdapterData then builds the adapter, the click handlers and the grid layout.
 * Course and banner callbacks compare the list captured at request time with the current field, so
 * results from an older refresh are dropped. The visibility callbacks start and stop banner
 * autoplay while the screen is shown or hidden.
 */
package com.evrovo.yyb.main.advanced;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.IMainActivityInteface;
import com.evrovo.yyb.main.advanced.model.AdvancedPresenter;
import com.evrovo.yyb.main.advanced.model.EnglishCourseBean;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.main.model.ListTitleItem;
import com.evrovo.yyb.main.model.Listener.OnMainListListener;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdvancedFragment extends BaseFragment<AdvancedPresenter> {

    private MRecyclerView mRecyclerView;

    private IMainActivityInteface iMainActivityInteface;
    private AdvancedAdapter mAdapter;

    /**
     * Rows being built by the current refresh. Each refresh replaces the instance, so its identity
     * also works as a token: callbacks still holding an older reference discard their results.
     */
    private List<AdvancedItem> list;

    /**
     * Span for rows that fill the width; eightCourse rows use 3 so two sit side by side. The
     * grid's span count comes from mPresenter.getMaxSpanSize(), not from this field, so spans are
     * measured against that value.
     */
    private int maxSpanSize = 6;

    public static AdvancedFragment newFragement() {
        return new AdvancedFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.advanced_fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {

        // The presenter is created here; loadEnglishCourse creates one as well if it is still null
        // when a load starts.
        mPresenter = new AdvancedPresenter(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        // Pull-to-refresh and a tap on an error or no-network tip both restart the whole load
        // through refresh(); load-more has no effect.
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                refresh();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // The loading state stays until a course callback either sets adapter data or shows a tip.
        mRecyclerView.showLoading();
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * The first data load happens here rather than in initViewsAndEvents, so nothing is requested
     * until the fragment is first shown.
     */
    @Override
    protected void onFirstUserVisible() {

        if (iMainActivityInteface != null) {
            iMainActivityInteface.setStatusBarColorDark(true);
        }
        refresh();
    }

    /**
     * Only the list is replaced here; the existing adapter keeps showing old rows until the new
     * course response builds a fresh one.
     */
    public void refresh() {

        list = new ArrayList<>();

        loadBanner();

    }

    private void loadEnglishCourse() {

        // Captured so the callbacks can tell whether another refresh has started since this
        // request was sent.
        final List<AdvancedItem> target = list;

        // Fallback grade used when no book info is set or its grade is empty.
        String courseType = "thirdGrade";

        if (GloableParams.getBookInfoItem() != null && !TextUtils.isEmpty(GloableParams.getBookInfoItem().getGrade())) {
            courseType = GloableParams.getBookInfoItem().getGrade();
        }

        if (mPresenter == null) {
            mPresenter = new AdvancedPresenter(this);
        }

        mPresenter.queryEnglishCourse(courseType, new BaseHttpViewListener<EnglishCourseBean>() {
            @Override
            public void setSuccess(@Nullable EnglishCourseBean currData, @Nullable List<EnglishCourseBean> totalData, int totalCount, Object... param) {
                // Example: refresh A sends a request, then refresh B replaces list; when A's
                // response arrives its target is A's list, not B's, so it returns without touching
                // the view.
                if (target != list) return;

                mRecyclerView.refreshComplete();
                // An empty or null result still reaches setAdapterData, giving a list with only
                // the banner row (if one loaded) and the three trailing rows.
                if (totalData != null && totalData.size() > 0) {

                    for (int i = 0; i < totalData.size(); i++) {

                        List<EnglishCourseBean.CourseBean> obj = totalData.get(i).getObj();

                        // A series with no courses is skipped entirely, including its title row.
                        if(obj!=null && obj.size()>0){
                            // Title rows are view type 3; only series flagged as having more get
                            // the right-side text. Its tap is handled in childRightClick by the
                            // row's type.
                            if (totalData.get(i).isMore()) {
                                list.add(new AdvancedItem().setSpanSize(maxSpanSize).setItemViewType(3).setListTitleItem(
                                        new ListTitleItem().setSeriesShareId(totalData.get(i).getId()).setTitle(totalData.get(i).getName()).setRightText("更多").setType(totalData.get(i).getTypeStr())));

                            } else {
                                list.add(new AdvancedItem().setSpanSize(maxSpanSize).setItemViewType(3).setListTitleItem(
                                        new ListTitleItem().setSeriesShareId(totalData.get(i).getId()).setTitle(totalData.get(i).getName()).setType(totalData.get(i).getTypeStr())));
                            }

                            // Series types not listed here keep their title row but add no course
                            // rows.
                            switch (totalData.get(i).getTypeStr()) {
                                case "moreCourse":
                                    // Screen format "1" puts the whole course list into one
                                    // full-width row of type 10; any other format adds one type 11
                                    // row per course.
                                    if ("1".equals(totalData.get(i).getScreenFormat())) {
                                        list.add(new AdvancedItem().setSpanSize(maxSpanSize).setItemViewType(10).setEnglishCourseBeans(obj).setSeriesId(totalData.get(i).getId()).setSeriesName(totalData.get(i).getName()));
                                    } else {
                                        for (int j = 0; j < obj.size(); j++) {
                                            list.add(new AdvancedItem().setSpanSize(maxSpanSize).setItemViewType(11).setCourseBean(obj.get(j)).setSeriesId(totalData.get(i).getId()).setSeriesName(totalData.get(i).getName()));
                                        }
                                    }
                                    break;
                                case "interactCourse":
                                    for (int j = 0; j < obj.size(); j++) {
                                        list.add(new AdvancedItem().setSpanSize(maxSpanSize).setItemViewType(9).setCourseBean(obj.get(j)));
                                    }
                                    break;
                                case "eightCourse":
                                    for (int j = 0; j < obj.size(); j++) {
                                        // Each course takes half of a 6-span row; pos records its
                                        // index within the series.
                                        list.add(new AdvancedItem().setSpanSize(3).setItemViewType(12).setCourseBean(obj.get(j)).setPos(j).setSeriesId(totalData.get(i).getId()).setSeriesName(totalData.get(i).getName()));
                                    }
                                    break;
                            }
                        }
                    }
                }
                setAdapterData(list);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... param) {
                // The view check guards against a response arriving after the view is gone; the
                // target check drops stale responses as in setSuccess.
                if (mRecyclerView == null || target != list) return;
                mRecyclerView.refreshComplete();

                // With an adapter already set, an earlier load succeeded, so the old content stays
                // and only a toast is shown; without one, the list is replaced by a tip whose tap
                // calls refresh.
                if (mAdapter != null) {
                    if (errorItem.getMsg().contains("连接超时")) {
                        showNetErrorToast("网络不给力,请稍后再试");
                    } else if (errorItem.getMsg().contains("请连接网络")) {
                        showNetErrorToast("没有连接到网络");
                    } else {
                        showToast(errorItem.getMsg());
                    }

                } else {
                    // The two fixed phrases in the message both lead to the no-network tip,
                    // differing only in text; any other message shows the generic error view.
                    if (errorItem.getMsg().contains("连接超时")) {
                        mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("网络不给力点击重试"));
                        mRecyclerView.showNoNetwork();
                    } else if (errorItem.getMsg().contains("请连接网络")) {
                        mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("没有连接到网络"));
                        mRecyclerView.showNoNetwork();
                    } else {
                        mRecyclerView.setTipsError(errorItem.getMsg());
                        mRecyclerView.showError();
                    }
                }
            }
        });
    }

    private void setAdapterData(List<AdvancedItem> list) {


        // Three full-width rows of view type -1 are appended after the content on every load.
        list.add(new AdvancedItem().setItemViewType(-1).setSpanSize(maxSpanSize));
        list.add(new AdvancedItem().setItemViewType(-1).setSpanSize(maxSpanSize));
        list.add(new AdvancedItem().setItemViewType(-1).setSpanSize(maxSpanSize));

        // A new adapter is created on each successful load, replacing any earlier one along with
        // its click handlers.
        mAdapter = new AdvancedAdapter(mActivity, list, new OnMainListListener() {
            @Override
            public void doSearch() {

            }

            @Override
            public void childItemClick(int position ,int bannerIndex) {


                // bannerIndex selects the tapped ad within the banner row at position; an index
                // not below the list size, or a null entry, is ignored.
                if(mAdapter.getItem(position).getBanners() == null)
                {
                    return;
                }

                List<AdListBean> banners =  mAdapter.getItem(position).getBanners();

                if(banners.size()>bannerIndex)
                {
                    AdListBean  adListBean = banners.get(bannerIndex);

                    if(adListBean == null){
                        return;
                    }
                    //统计分析
                    Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "BANNER", "BANNER", adListBean.getName());

                    BannerPageUtils.openBannerAd(getActivity(), adListBean);
                }

                           }

            @Override
            public void bannerClick(BannerItem bannerItem) {

            }

            @Override
            public void onRefresh(int position) {

            }

            @Override
            public void childRightClick(int position) {
                // Only title rows react. eightCourse and moreCourse open a web page keyed by the
                // series share id, and interactCourse opens the word list screen.
                if (mAdapter.getItemViewType(position) == 3) {
                    ListTitleItem item = mAdapter.getItem(position).getListTitleItem();
                    switch (item.getType()) {
                        case "eightCourse":
                        case "moreCourse":
                            startActivity(WebActivity.newIntent(mActivity, item.getTitle(), "21", true, "", item.getSeriesShareId()));
                            break;
                        case "interactCourse":
                            startActivity(MemoryWordListActivity.newIntent(getActivity()));
                            break;
                    }
                }
            }

        });

        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

                // Types 11 and 12 send the same parameters (course id, subject, series id and
                // name) to the same details page and differ only in title; type 9 passes just the
                // course id. Other row types ignore taps.
                switch (mAdapter.getItemViewType(pos)) {
                    case 11:
                        SerializableMap map = new SerializableMap();
                        HashMap<String, String> param = new HashMap<>();
                        param.put("courseId", mAdapter.getItem(pos).getCourseBean().getId());
                        param.put("subject", "english");
                        param.put("seriesId", mAdapter.getItem(pos).getSeriesId());//课程id
                        param.put("seriesName", mAdapter.getItem(pos).getSeriesName());//课程名称
                        map.setMap(param);
                        startActivity(WebActivity.newIntent(getActivity(), "同步视频", "21", false, false, true, map, "", "course_details.html"));
                        break;
                    case 9:
                        startActivity(WebActivity.newIntent(getActivity(), "互动视频", "10", false, "", mAdapter.getItem(pos).getCourseBean().getId()));
                        break;
                    case 12:
                        SerializableMap teachers = new SerializableMap();
                        HashMap<String, String> oneparam = new HashMap<>();
                        oneparam.put("courseId", mAdapter.getItem(pos).getCourseBean().getId());
                        oneparam.put("subject", "english");
                        oneparam.put("seriesId", mAdapter.getItem(pos).getSeriesId());
                        oneparam.put("seriesName", mAdapter.getItem(pos).getSeriesName());
                        teachers.setMap(oneparam);
                        startActivity(WebActivity.newIntent(getActivity(), "名师微课", "21", false, false, true, teachers, "", "course_details.html"));
                        break;

                }
            }
        });

        // Each row's width comes from its own spanSize, so the lookup depends on every item having
        // one set, including the trailing and banner rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, mPresenter.getMaxSpanSize());
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getItem(position).getSpanSize();
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // The slide-in animation replays after every successful load, since the adapter is rebuilt
        // each time.
        Utils.runLayoutAnimation(mRecyclerView, R.anim.layout_animation_slide_right);

    }

    /**
     * Sends two ad queries at once. Only the first feeds the list, and it continues to
     * loadEnglishCourse on both success and error, so courses load even when the banner fails.
     */
    private void loadBanner() {

        final List<AdvancedItem> target = list;

        AdManager.getInstance().queryAdList(mActivity,
                GloableParams.getBaseConstants().getAdPositionId("course_banner"),
                new BaseHttpViewListener<AdListBean>() {

                    @Override
                    public void setSuccess(@Nullable AdListBean currData, @Nullable List<AdListBean> totalData, int totalCount, Object... param) {

                        if (target != list) return;
                        if (totalData != null && totalData.size() > 0) {
                            // Added before any course rows, so the banner is always the first row
                            // when present.
                            list.add(new AdvancedItem().setItemViewType(8).setSpanSize(maxSpanSize).setBanners(totalData).setTipsItem(null));
                        }
                        loadEnglishCourse();
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... param) {
                        if (target != list) return;
                        loadEnglishCourse();
                    }
                });


        // This query has no target check, so its result is applied whenever it arrives. An error
        // leaves the ad container as it was.
        AdManager.getInstance().queryAdList(mActivity,
                GloableParams.getBaseConstants().getAdPositionId("english_course"),
                new BaseHttpViewListener<AdListBean>() {

                    @Override
                    public void setSuccess(@Nullable AdListBean currData, @Nullable List<AdListBean> totalData, int totalCount, Object... param) {

                        View adLayout = $(R.id.fl_ad_container);
                        if (totalData != null && totalData.size() > 0) {

                            // Only the first returned ad is shown; the close button hides the
                            // container until the next result sets it visible again.
                            AdListBean adListBean = totalData.get(0);
                            adLayout.setVisibility(View.VISIBLE);
                            ImageView ivAd = getImageView(R.id.iv_ad);
                            ivAd.setOnClickListener(v -> BannerPageUtils.openBannerAd(getActivity(), adListBean));
                            getImageView(R.id.iv_close).setOnClickListener(v -> adLayout.setVisibility(View.GONE));

                            String url = adListBean.getImageUrl();

                            // A null or empty URL becomes an empty string so the gif check below
                            // can run; the extension decides between the gif and static loaders.
                            if (TextUtils.isEmpty(url)) {
                                url = "";
                            }

                            if (url.contains(".gif")) {
                                ImageLoaderUtil.getGifBitmap(mActivity, ivAd, Common.getOssUrl(url));
                            } else {
                                ImageLoaderUtil.getBitmap(mActivity, ivAd, Common.getOssUrl(url));
                            }

                        } else {
                            adLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... param) {
                    }
                });
    }

    @Override
    protected void onUserVisible() {

        if (iMainActivityInteface != null) {
            iMainActivityInteface.setStatusBarColorDark(true);
        }

        // The adapter is redrawn and banner autoplay restarted each time the screen becomes
        // visible again.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if (mAdapter != null) {
            mAdapter.startBannerAutoPlay();
        }
    }

    @Override
    protected void onUserInvisible() {

        // Autoplay stops while hidden and resumes in onUserVisible.
        if (mAdapter != null)
            mAdapter.stopBannerAutoPlay();
    }

    @Override
    public void onAttach(Context context) {

        // If the host activity does not implement the interface, the cast fails, the error is
        // logged and the field stays null, so the status-bar calls in the visibility callbacks are
        // skipped.
        try {
            iMainActivityInteface = (IMainActivityInteface) context;
        } catch (Exception e) {
            LogUtils.e("iMainActivityInteface");
        }
        super.onAttach(context);
    }
}
