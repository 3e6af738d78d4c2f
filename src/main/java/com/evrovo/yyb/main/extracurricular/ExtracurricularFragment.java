/*
 * Builds and drives a scrolling grid feed of English-learning modules: activities, picture books,
 * dubbing, cartoons, bilingual reading, daily sentences, videos and an evaluation banner. Loading
 * is a chain: getActivityList fetches the recommended activity, then initData fetches the module
 * list and an ad in parallel. The module response is flattened into ExtracurricularItem rows, each
 * with a view type and a span in a 6-column grid. setAdapterData then builds a new adapter that
 * routes taps to the matching screen. Paid picture books are unlocked through buyDubbing and
 * pointExchange, which share the dubbingBean field, and an EventBus subscription refreshes "new"
 * markers while the fragment is registered.
 */
package com.evrovo.yyb.main.extracurricular;

import android.content.Context;
import android.content.Intent;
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
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.student.dubbing.DubbingDetailActivity;
import com.evrovo.yyb.clazz.student.dubbing.DubbingMainActivity;
import com.evrovo.yyb.clazz.student.dubbing.DubbingVideoActivity;
import com.evrovo.yyb.dubbing.DubbingDetailsActivity;
import com.evrovo.yyb.dubbing.NewDubbingMainActivity;
import com.evrovo.yyb.dubbing.main.DubbingListNewActivity;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.expand.VideoListActivity;
import com.evrovo.yyb.expand.expandPlay.ExpandPlayActivity;
import com.evrovo.yyb.main.IMainActivityInteface;
import com.evrovo.yyb.main.extracurricular.model.ExtracurricularPresenter;
import com.evrovo.yyb.main.extracurricular.model.bean.ActivityItem;
import com.evrovo.yyb.main.extracurricular.model.bean.EnglishInterestBean;
import com.evrovo.yyb.main.extracurricular.model.bean.ExpDataItem;
import com.evrovo.yyb.main.extracurricular.model.bean.ExtracurricularItem;
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;
import com.evrovo.yyb.main.find.presenter.InformationPresenter;
import com.evrovo.yyb.main.sentence.SentenceListActivity;
import com.evrovo.yyb.mall.MallBookListActivity;
import com.evrovo.yyb.message.PictureBookRechargeDialog;
import com.evrovo.yyb.news.BilingualActivity;
import com.evrovo.yyb.news.NewsListActivity;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.picturebook.PictureBookDetailsActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课外
 */

public class ExtracurricularFragment extends BaseFragment<ExtracurricularPresenter> {

    /**
     * Pull-to-refresh list holding the feed; every load path ends with refreshComplete so the
     * refresh indicator stops on both success and error.
     */
    private MRecyclerView mRecyclerView;

    /**
     * Null until the first successful module load and replaced on every later load; loadError uses
     * null to pick a full-screen tip over a toast.
     */
    private ExtracurricularAdapter mAdapter;

    /**
     * Latest recommended activity, kept across refreshes: a null response leaves the previous
     * value, so the header row stays once it has been loaded.
     */
    private ActivityItem activityInfoItem;
    /**
     * Book entry of the most recently tapped paid picture book; set in the click handler before
     * buyDubbing and read later by the dialog callbacks and by pointExchange's success handler.
     */
    private EnglishInterestBean.InterestBean dubbingBean;
    /**
     * Grid column count; full-width rows use all 6 spans, span 3 puts two items per row and span 2
     * puts three per row.
     */
    private int maxSpanSize = 6;
    /**
     * Host activity seen through its interface, set in onAttach; it stays null when the host does
     * not implement it, which is why every use is null-checked.
     */
    private IMainActivityInteface iMainActivityInteface;

    /**
     * Plain factory with no arguments or bundle; all state is filled in after attach.
     */
    public static ExtracurricularFragment newFragement() {
        ExtracurricularFragment fragment = new ExtracurricularFragment();
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_extracurricular;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        EventBus.getDefault().register(this);

        mPresenter = new ExtracurricularPresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                getActivityList();
            }

            // No paging: the module list arrives in one response, so load-more does nothing.
            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                getActivityList();
            }
        });
        // Shows the loading state until the first load, which only starts in onFirstUserVisible.
        mRecyclerView.showLoading();
    }

    @Override
    protected void onFirstUserVisible() {
        if (iMainActivityInteface != null) {
            iMainActivityInteface.setStatusBarColorDark(true);
        }
        getActivityList();
    }

    /**
     * Runs only from getActivityList's success path, so activityInfoItem is already current when
     * the list is built. The ad request below runs independently of the module request.
     */
    private void initData() {
        mPresenter.queryEnglishInterest("english_student_android_xingqu", new BaseHttpViewListener<EnglishInterestBean>() {
            @Override
            public void setSuccess(@Nullable EnglishInterestBean englishInterestBean, @Nullable List<EnglishInterestBean> data, int currPage, Object... parames) {

                mRecyclerView.refreshComplete();

                // Rebuilt from scratch on each success; the activity header, when known, is always
                // the first full-width row with view type 0.
                ArrayList<ExtracurricularItem> datas = new ArrayList<>();
                if (activityInfoItem != null) {
                    datas.add(new ExtracurricularItem()
                            .setActivityItem(activityInfoItem)
                            .setItemViewType(0)
                            .setSpanSize(maxSpanSize));
                }
                // Each module whose entry list is non-empty contributes one header row followed by
                // its entries. A module with an empty or null list adds a row only when it is the
                // evaluating type.
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        List<EnglishInterestBean.InterestBean> os = data.get(i).getObj();
                        if (os != null && os.size() > 0) {

                            // A module flagged as having more gets a type-5 header with a "more"
                            // subtitle; doMore later reads its type and id to choose the target
                            // screen.
                            if (data.get(i).isMore()) {
                                datas.add(new ExtracurricularItem()
                                        .setSpanSize(maxSpanSize)
                                        .setItemViewType(5)
                                        .setSubTitle("更多")
                                        .setTitle(data.get(i).getName())
                                        .setType(data.get(i).getTypeStr())
                                        .setId(data.get(i).getId()));
                            } else {
                                String title = data.get(i).getName();
                                // A named module without "more" still gets a type-5 title row. An
                                // unnamed one gets a type -1 full-width row in its place, so
                                // entries always follow a row of their own.
                                if (!TextUtils.isEmpty(title)) {
                                    datas.add(new ExtracurricularItem()
                                            .setSpanSize(maxSpanSize)
                                            .setItemViewType(5)
                                            .setTitle(title)
                                            .setType(data.get(i).getTypeStr())
                                            .setId(data.get(i).getId()));

                                } else {
                                    datas.add(new ExtracurricularItem()
                                            .setItemViewType(-1)
                                            .setSpanSize(maxSpanSize));
                                }
                            }

                            // Java switches on a String throw NullPointerException for null, so
                            // each non-empty module needs a type string. An unknown type adds only
                            // its header row, with no entries.
                            switch (data.get(i).getTypeStr()) {
                                case "upModule":
                                    // With exactly 3 entries each takes span 2, filling one row of
                                    // 6. Any other count uses span 3, two per row: 4 entries make
                                    // two full rows, while 5 entries leave the last row half
                                    // filled.
                                    for (int k = 0; k < os.size(); k++) {
                                        datas.add(new ExtracurricularItem()
                                                .setSpanSize(os.size() == 3 ? 2 : 3)
                                                .setItemViewType(14)
                                                .setInterestBean(os.get(k))
                                                .setPos(k));
                                    }

                                    break;
                                case "bilingual":

                                    // Bilingual articles take the full width, one per row.
                                    for (int k = 0; k < os.size(); k++) {
                                        datas.add(new ExtracurricularItem()
                                                .setSpanSize(maxSpanSize)
                                                .setItemViewType(10)
                                                .setInterestBean(os.get(k)));
                                    }

                                    break;
                                case "ebCartoon":

                                    // Cartoon entries sit two per row; pos records each entry's
                                    // index within its module.
                                    for (int k = 0; k < os.size(); k++) {
                                        datas.add(new ExtracurricularItem()
                                                .setSpanSize(3)
                                                .setItemViewType(9)
                                                .setInterestBean(os.get(k))
                                                .setPos(k));
                                    }
                                    break;
                                case"englishAngle":

                                    for (int k = 0; k < os.size(); k++) {
                                        datas.add(new ExtracurricularItem()
                                                .setSpanSize(3)
                                                .setItemViewType(13)
                                                .setInterestBean(os.get(k))
                                                .setPos(k));
                                    }
                                    break;
                                case "oneSentence":

                                    // Daily sentences take the full width; every one of them opens
                                    // the same sentence list when tapped.
                                    for (int k = 0; k < os.size(); k++) {
                                        datas.add(new ExtracurricularItem()
                                                .setItemViewType(6)
                                                .setSpanSize(maxSpanSize)
                                                .setInterestBean(os.get(k)));
                                    }
                                    break;
                                // Both book modules share view type 7, three per row. The module
                                // type is stored on each row so the click handler can tell the new
                                // books apart and skip the purchase check for them.
                                case "newBookRead":
                                case "bookRead":

                                    for (int k = 0; k < os.size(); k++) {
                                        datas.add(new ExtracurricularItem()
                                                .setSpanSize(2)
                                                .setItemViewType(7)
                                                .setType(data.get(i).getTypeStr())
                                                .setInterestBean(os.get(k))
                                                .setPos(k));
                                    }
                                    break;
                                case "funDubbing":

                                    // Dubbing videos sit two per row and open their detail screen
                                    // by id.
                                    for (int k = 0; k < os.size(); k++) {
                                        datas.add(new ExtracurricularItem()
                                                .setSpanSize(3)
                                                .setItemViewType(8)
                                                .setInterestBean(os.get(k))
                                                .setPos(k));
                                    }
                                    break;
                                case"expData":

                                    for (int k = 0; k < os.size(); k++) {
                                        // The module name is copied onto every entry as its title,
                                        // because the click handler uses it as the column name of
                                        // the video theme.
                                        datas.add(new ExtracurricularItem()
                                                .setSpanSize(3)
                                                .setItemViewType(11)
                                                .setInterestBean(os.get(k))
                                                .setPos(k)
                                                .setTitle(data.get(i).getName())
                                        );
                                    }

                                    break;
                            }

                        } else {

                            // An evaluating module has no entries; it becomes a single full-width
                            // banner built from the module's own image and name.
                            if ("evaluating".equals(data.get(i).getTypeStr())) {
                                datas.add(new ExtracurricularItem()
                                        .setSpanSize(maxSpanSize)
                                        .setItemViewType(12)
                                        .setImage(data.get(i).getImage())
                                        .setTitle(data.get(i).getName()));
                            }
                        }
                    }
                }


                // Three full-width type -1 rows end every list, so even an empty module response
                // yields three rows and an adapter rather than an empty list.
                datas.add(new ExtracurricularItem()
                        .setItemViewType(-1)
                        .setSpanSize(maxSpanSize));
                datas.add(new ExtracurricularItem()
                        .setItemViewType(-1)
                        .setSpanSize(maxSpanSize));
                datas.add(new ExtracurricularItem()
                        .setItemViewType(-1)
                        .setSpanSize(maxSpanSize));

                // Replaces the adapter rather than updating it, so each refresh rebuilds all rows
                // and click handling.
                setAdapterData(datas);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... parames) {
                loadError(errorItem);
            }
        });

        // The ad is shown in its own container outside the list, so its result never changes the
        // rows. Only the first ad returned is used.
        AdManager.getInstance().queryAdList(mActivity, GloableParams.getBaseConstants().getAdPositionId("english_interest"), new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(@Nullable AdListBean adListBean, @Nullable List<AdListBean> list, int i, Object... objects) {
                View flAdContainer = $(R.id.fl_ad_container);
                if (list != null && list.size() > 0) {
                    AdListBean item = list.get(0);
                    flAdContainer.setVisibility(View.VISIBLE);
                    ImageView ivAd = getImageView(R.id.iv_ad);
                    // The ad item is captured per load, so a tap always opens the ad from the
                    // latest successful response.
                    ivAd.setOnClickListener(view -> {
                        BannerPageUtils.openBannerAd(getActivity(), item);
                    });
                    ImageView ivClose = getImageView(R.id.iv_close);
                    // Closing only hides the container; the next successful ad load with results
                    // shows it again.
                    ivClose.setOnClickListener(view -> {
                        flAdContainer.setVisibility(View.GONE);
                    });

                    // A null or empty URL becomes "" so the gif check cannot fail. Any URL
                    // containing ".gif" anywhere, for example "a.gif?x=1", goes to the animated
                    // loader.
                    String url = item.getImageUrl();
                    if (TextUtils.isEmpty(url)) {
                        url = "";
                    }
                    if (url.contains(".gif")) {
                        ImageLoaderUtil.getGifBitmap(mActivity, ivAd, Common.getOssUrl(url));
                    } else {
                        ImageLoaderUtil.getBitmap(mActivity, ivAd, Common.getOssUrl(url));
                    }
                } else {
                    flAdContainer.setVisibility(View.GONE);
                }
            }

            // Ad errors are ignored, so the container keeps whatever visibility it had before.
            @Override
            public void setError(HttpErrorItem errorItem, Object... parames) {

            }
        });
    }

    @Override

    protected void onUserVisible() {
        if (iMainActivityInteface != null) {
            iMainActivityInteface.setStatusBarColorDark(true);
        }
    }

    @Override

    protected void onUserInvisible() {

    }

    @Override

    protected void detoryViewAndThing() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a new adapter and grid manager on each call. The span lookup reads the mAdapter
     * field, so the field must be assigned before the list first lays out.
     */
    public void setAdapterData(List<ExtracurricularItem> list) {

        mAdapter = new ExtracurricularAdapter(mActivity, list, new ExtracurricularAdapter.OnExtracurricularListenter() {
            @Override
            public void doMore(int position) {
                ExtracurricularItem item = mAdapter.getItem(position);
                if (item.getItemViewType() == 0) {
                    startActivity(DubbingShowListActivity.newIntent(mActivity));
                } else if (item.getItemViewType() == 5) {
                    Intent intent = null;
                    switch (item.getType()) {
                        case "funDubbing":
                            intent = DubbingVideoActivity.newIntent(getActivity(), 0, null);
                            break;

                        case "expData":
                            // Rebuilds a minimal video-column item from the header's id and title,
                            // the only module data the row keeps.
                            ExpDataItem expDataItem = new ExpDataItem();
                            expDataItem.setId(item.getId());
                            expDataItem.setName(item.getTitle());
                            intent = VideoListActivity.newIntent(mActivity, expDataItem, true);
                            break;
                        case "newBookRead":
                            intent = NewDubbingMainActivity.newIntent(getActivity());
                            break;
                        case "ebCartoon":
                            // Opens a web page with only a subject parameter; the title row's text
                            // becomes the page title.
                            SerializableMap map = new SerializableMap();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("subject", "english");
                            map.setMap(params);
                            intent = WebActivity.newIntent(mActivity, item.getTitle(), "6", false, true, true, false, false, map, "", "");
                            break;
                        case "englishAngle":
                            SerializableMap map2 = new SerializableMap();
                            HashMap<String, String> params2 = new HashMap<>();

                            // This page gets the current user id instead of a subject.
                            params2.put("userId", GloableParams.getCurrUserId());
                            map2.setMap(params2);
                            intent = WebActivity.newIntent(mActivity, item.getTitle(), "41", false, true, true, false, false, map2, "", "");
                            break;
                        case "bookRead":

                            intent = DubbingListNewActivity.newIntent(getActivity());
                            break;
                        case "bilingual":

                            intent = NewsListActivity.newIntent(mActivity, InformationPresenter.InformationType.EBILINGUALREAD);
                            break;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }
        });
        // The span count must match maxSpanSize, because every row's span was computed against 6
        // columns.
        GridLayoutManager manager = new GridLayoutManager(mActivity, maxSpanSize);

        // Every row supplies its own span. GridLayoutManager throws IllegalArgumentException when
        // a span exceeds the span count, so no row may claim more than maxSpanSize.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return mAdapter.getItem(i).getSpanSize();
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                ExtracurricularItem item = mAdapter.getItem(pos);
                if (item == null) return;
                // Dispatches on the adapter's view type for the position; rows whose type has no
                // case, such as the headers and spacers, ignore taps.
                int itemType = mAdapter.getItemViewType(pos);
                switch (itemType) {
                    //活动
                    case 0:
                        // The activity header reports the click to analytics, then opens the same
                        // list as its "more" action, but only once an activity has loaded.
                        if (item.getActivityItem() != null) {
                            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.extracurricular, "activitysList", "activitysList", "activitysList");
                            startActivity(DubbingShowListActivity.newIntent(mActivity));
                        }
                        break;
                    //绘本
                    case 7:
                        // New picture books open their detail screen directly with no purchase
                        // check; the break inside the if skips the buy flow below.
                        if ("newBookRead".equals(item.getType())) {
                            startActivity(PictureBookDetailsActivity.newIntent(mActivity, item.getInterestBean().getId()));
                            break;
                        }
                        // Stored in a field because the dialogs and the exchange request started
                        // by buyDubbing read it after this handler returns.
                        dubbingBean = item.getInterestBean();
                        // Owned or free books open directly. Otherwise the buy flow runs and,
                        // after a successful exchange, marks this same bean as bought.
                        if (dubbingBean.isBuy() || dubbingBean.isFree()) {
                            KanTuPeiYinListItem kanTuPeiYinListItem = new KanTuPeiYinListItem();
                            kanTuPeiYinListItem.setId(item.getInterestBean().getId());
                            kanTuPeiYinListItem.setName(item.getInterestBean().getName());
                            // Integer.valueOf throws NumberFormatException unless the screen
                            // format string is a plain integer, so the server must send digits
                            // here.
                            kanTuPeiYinListItem.setScreenFormat(Integer.valueOf(item.getInterestBean().getScreenFormat()));
                            startActivityForResult(DubbingDetailsActivity.newInstance(getActivity(), true, true, kanTuPeiYinListItem, null, null, null, true), 0);
                        } else {
                            buyDubbing(pos);
                        }
                        break;
                    case 8:
                        // Opens the dubbing detail by entry id only, with an empty title and a
                        // zero numeric argument.
                        startActivity(DubbingDetailActivity.newIntent(getActivity(), "", 0, item.getInterestBean().getId(), null));
                        break;
                    case 9:
                        // Cartoon chapters open a named page in the web screen, passing the entry
                        // id as the resource id together with the subject.
                        SerializableMap map = new SerializableMap();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("resourceId", item.getInterestBean().getId());
                        params.put("subject", "english");
                        map.setMap(params);
                        startActivity(WebActivity.newIntent(mActivity, "", "6", false, true, true, false, false, map
                                , "", "chapterDetail.html"));
                        break;
                    case 13:

                        // Same chapter page and layout flags as the cartoons, but the map carries
                        // the current user id instead of a subject.
                        SerializableMap map2 = new SerializableMap();
                        HashMap<String, String> params2 = new HashMap<>();
                        params2.put("resourceId", item.getInterestBean().getId());
                        params2.put("userId", GloableParams.getCurrUserId());
                        map2.setMap(params2);
                        startActivity(WebActivity.newIntent(mActivity, "", "41", false, true, true, false, false, map2
                                , "", "chapterDetail.html"));
                        break;
                    //今日一句
                    case 6:

                        // The tapped sentence is not passed on, so every sentence row opens the
                        // same list.
                        startActivity(SentenceListActivity.newIntent(getActivity(), null));

                        break;
                    //双语阅读
                    case 10:
                        startActivity(BilingualActivity.newIntent(getActivity(), item.getInterestBean().getId(), false, null, item.getInterestBean().getName()));
                        break;

                    case 11:

                        // Converts the interest entry into a video theme. The entry count becomes
                        // a play-times string, for example 12 becomes "12", and the column name
                        // comes from the module name stored on the row.
                        ModelThemeItem modelThemeItem = new ModelThemeItem();
                        modelThemeItem.setId(item.getInterestBean().getId());
                        modelThemeItem.setName(item.getInterestBean().getName());
                        modelThemeItem.setBgkImg(item.getInterestBean().getImage());
                        modelThemeItem.setPlayTimes(item.getInterestBean().getEntryNum() + "");
                        modelThemeItem.setColumnId(item.getInterestBean().getParentId());
                        modelThemeItem.setColumnName(item.getTitle());
                        startActivity(ExpandPlayActivity.newIntent(getActivity(), modelThemeItem, true));
                        break;

                    case 12:
                        // The evaluation banner records an analytics click, then opens a web page
                        // whose menu id is looked up from configuration.
                        Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.extracurricular, "lls", "lls", "lls");
                        startActivity(WebActivity.newIntent(mActivity, "", "15", false, "",
                                GloableParams.getBaseConstants().getAppMenuId("develop")));
                        break;
                    case 14:

                        // Top entries choose their screen by their own type string. Any other
                        // value, including null, falls through to the picture book main screen and
                        // also records a stats click event.
                        String type = item.getInterestBean().getTypeStr();
                        if ("dubbingtype".equals(type)) {
                            startActivity(new Intent().setClass(mActivity, DubbingMainActivity.class));
                        } else if ("cartoontype".equals(type)) {
                            SerializableMap map3 = new SerializableMap();
                            HashMap<String, String> params3 = new HashMap<>();
                            params3.put("subject", "english");
                            map3.setMap(params3);
                            startActivity(WebActivity.newIntent(mActivity, item.getTitle(), "6", false, true, true, false, false, map3
                                    , "", ""));
                        } else {
                            startActivity(NewDubbingMainActivity.newIntent(mActivity));
                            // 埋点
                            StatsMgr.addClickEvent("english",
                                    "10029", "首页入口",
                                    "100035", "英语-绘本馆图标",
                                    "100044", "英语-绘本馆图标");
                        }
                        break;


                }


            }

        });
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Picks one of two unlock paths for the book in dubbingBean. Books flagged "1" need a redeem
     * code typed into a dialog; all others are bought with points after a balance check and a
     * confirmation.
     */
    private void buyDubbing(final int pos) {
        if ("1".equals(dubbingBean.getIsRedeemCode())) {//实体绘本
            PictureBookRechargeDialog.showDialog(getActivity(), "温馨提示",
                    "此绘本需配合纸质绘本使用，如需购买纸质绘本，请前往E学书城购买《国际大奖绘本双语阅读书系》",
                    "去E学书城", "确定", 1, false, new PictureBookRechargeDialog.OnEditTextDialogListener() {
                        @Override
                        public boolean doLeftBtn() {
                            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "E学书城");
                            // Asks the server which shop to open. True opens a web shop with the
                            // user id; false or any error opens the in-app book mall instead.
                            AppManager.getInstance().getyxshop(new BaseHttpViewListener<Boolean>() {
                                @Override
                                public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
                                    if (aBoolean) {
                                        BroadcastUtils.addPoint(mActivity, "access_e_study", "", "");
                                        SerializableMap map = new SerializableMap();
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("userId", GloableParams.getCurrUserId());
                                        map.setMap(params);
                                        startActivity(WebActivity.newIntent(mActivity, "E学商城", "33", false, true, true, false, false, map, "", ""));

                                    } else {
                                        //进入yyb商城
                                        startActivity(MallBookListActivity.newIntent(mActivity));
                                    }
                                }

                                @Override
                                public void setError(HttpErrorItem errorItem, Object... parames) {
                                    startActivity(MallBookListActivity.newIntent(mActivity));
                                }
                            });
                            return true;
                        }

                        @Override
                        public boolean doRightBtn(String reText) {
                            // An empty code only shows a toast and returns false, so no exchange
                            // request is sent.
                            if (TextUtils.isEmpty(reText)) {
                                showToast("请输入兑换码");
                                return false;
                            } else {
                                // The code path and the points path call the same exchange with
                                // different type strings; only the code path passes the typed
                                // code.
                                pointExchange(pos, dubbingBean.getId(), "5", reText);
                            }
                            return true;
                        }
                    });
        } else {
            // The balance check runs only when the sign-in point info is loaded; otherwise the
            // server decides. Example: with 80 points and a cost of 100, an alert shows and no
            // request is sent. Equal points pass, since the test is strictly less.
            if (GloableParams.getSignPointInfo() != null && GloableParams.getSignPointInfo().getUserPoint() < dubbingBean.getCommodityPoint()) {
                AlertDialog.showDialog(getActivity(), "", "您的积分不足，快去获取积分吧！");
                return;
            }
            String meText = "本次兑换需要" + dubbingBean.getCommodityPoint() + "积分，"
                    + "确认兑换吗？";
            ConfirmDialog.showDialog(getActivity(), "温馨提示", meText, "取消", "确认", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    // Uses the same pos that buyDubbing received, so the exchange's success
                    // handler refreshes the row that was tapped.
                    pointExchange(pos, dubbingBean.getId(), "3", "");
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        }
    }

    /**
     * Shows a loading indicator and sends the exchange. On success it marks dubbingBean as bought
     * and refreshes row pos, so the next tap opens the book directly, then offers to open it now.
     * On error it shows the server message. Both paths hide the loading indicator.
     */
    private void pointExchange(int pos, String id, String type, String code) {
        showLoading();
        com.evrovo.common.AppManager.getInstance().exchangeCommodity(GloableParams.getCurrUserId(), id, type, code, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
                hideLoading();
                showToast("兑换成功");
                dubbingBean.setBuy(true);
                mAdapter.notifyItemChanged(pos);
                ConfirmDialog.showDialog(getActivity(), "兑换成功", "是否开始使用？", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        // The detail screen gets only the id here, unlike the click path, which
                        // also sets the name and screen format.
                        KanTuPeiYinListItem kanTuPeiYinListItem = new KanTuPeiYinListItem();
                        kanTuPeiYinListItem.setId(id);
                        startActivityForResult(DubbingDetailsActivity.newInstance(getActivity(), true, true, kanTuPeiYinListItem, null, null, null, true), 0);
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            }

            @Override
            public void setError(HttpErrorItem item, Object... parames) {
                hideLoading();
                AlertDialog.showDialog(getActivity(), "兑换失败", item.getMsg());
            }
        });
    }

    public void getActivityList() {
        // Start of every load: fetch the activity first, then the modules. On error, initData is
        // never called, so the module list and the ad are not requested in that round.
        mPresenter.getRecommendActivity(new BaseHttpViewListener<ActivityItem>() {
            @Override
            public void setSuccess(@Nullable ActivityItem item, @Nullable List<ActivityItem> data, int currPage, Object... parames) {
                // A null activity keeps the previous one instead of clearing the header.
                if (item != null) {
                    activityInfoItem = item;
                }
                initData();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... parames) {
                loadError(errorItem);
            }
        });
    }

    //订阅消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.ModulesEvent result) {
        // Runs on the main thread. It does nothing before the first adapter exists or while the
        // tips map is empty, and it updates in place only type-1 rows whose subject module key is
        // present in the map.
        if (mAdapter != null && AppManager.getModulesTipsItemMap() != null && AppManager.getModulesTipsItemMap().size() > 0) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                ExtracurricularItem item = mAdapter.getItem(i);
                if (item.getItemViewType() == 1) {
                    if (item.getSubjectItem() != null && AppManager.getModulesTipsItemMap().containsKey(item.getSubjectItem().getFunctionModule())) {
                        item.getSubjectItem().setHasNew(AppManager.getModulesTipsItemMap().get(item.getSubjectItem().getFunctionModule()));
                        mAdapter.update(i, item);
                    }
                }
            }
        }

    }

    /**
     * The host cast is wrapped so a host without the interface only logs and leaves the field null
     * instead of crashing. super.onAttach still runs in both cases.
     */
    @Override
    public void onAttach(Context context) {
        try {
            iMainActivityInteface = (IMainActivityInteface) context;
        } catch (Exception e) {
            LogUtils.e("iMainActivityInteface");
        }
        super.onAttach(context);
    }

    /**
     * Always stops the refresh indicator. When a list is already shown it stays and only a toast
     * appears; before the first load a full-screen tip replaces it. A tap on that tip reloads
     * through tipsClick. Messages are matched by substring: connection timeout first, then no
     * network, then anything else.
     */
    private void loadError(HttpErrorItem errorItem) {
        mRecyclerView.refreshComplete();
        if (mAdapter != null) {
            if (errorItem.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (errorItem.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(errorItem.getMsg());
            }
        } else {
            if (errorItem.getMsg().contains("连接超时")) {
                // The network tip uses a 118 by 98 dp image converted to pixels for the current
                // screen density.
                mRecyclerView
                        .setTipsNetworkItem(new MRecyclerTipsItem()
                                .setImageResourceId(R.drawable.icon_no_network)
                                .setId(2)
                                .setItemViewType(0)
                                .setImageWidth(Utils.dip2px(mActivity, 118))
                                .setImageHeight(Utils.dip2px(mActivity, 98))
                                .setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            } else if (errorItem.getMsg().contains("请连接网络")) {
                mRecyclerView
                        .setTipsNetworkItem(new MRecyclerTipsItem()
                                .setImageResourceId(R.drawable.icon_no_network)
                                .setId(2)
                                .setItemViewType(0)
                                .setImageWidth(Utils.dip2px(mActivity, 118))
                                .setImageHeight(Utils.dip2px(mActivity, 98))
                                .setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            } else {
                // Any other failure shows the server message as the error tip, which is also
                // tappable to retry.
                mRecyclerView.setTipsError(errorItem.getMsg());
                mRecyclerView.showError();
            }
        }
    }
}
