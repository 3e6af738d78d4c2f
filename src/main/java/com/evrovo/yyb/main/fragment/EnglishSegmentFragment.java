/*
 * Builds the English home tab for one segment ("xx", "xc" or "cz") as a single RecyclerView of
 * typed rows inside an outer scroll view. loadData asks for the textbook's module info and then
 * the semester info, and onRefreshView turns both into a fresh row list. createSegmentAdapter
 * installs that list and starts follow-up loads (other resources, activity zone, training camps),
 * which unhide placeholder title rows and insert rows after them. The parent EnglishFragment
 * supplies ad lists, new-message counts and a book relation map, and is told when each load
 * finishes. One click callback handles taps on every row, choosing the action by the row's view
 * type and the sub-position inside it.
 */
package com.evrovo.yyb.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.flutter.aiModule.FlutterAiEntryActivity;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookColumnBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.BookStudyRecordInfo;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ClickReadBottomListDialog;
import com.evrovo.framework.dialog.bean.ListItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.stats.StatsAdMgr;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.main.adapter.EnglishSegmentAdapter;
import com.evrovo.yyb.main.discover.model.DiscoverModuleInfo;
import com.evrovo.yyb.main.discover.presenter.DiscoverPresenter;
import com.evrovo.yyb.main.englishlisten.MoorListenPlayListActivity;
import com.evrovo.yyb.main.extracurricular.DubbingShowListActivity;
import com.evrovo.yyb.main.model.bean.EnglishOtherResourceInfo;
import com.evrovo.yyb.main.model.bean.EnglishOtherResourceTypeInfo;
import com.evrovo.yyb.main.model.bean.EnglishSegmentAdapterItem;
import com.evrovo.yyb.main.model.bean.EnglishSegmentCategoryTitleInfo;
import com.evrovo.yyb.main.model.bean.EnglishSegmentMessageInfo;
import com.evrovo.yyb.main.presenter.MainPresenter;
import com.evrovo.yyb.module.syncstudy.EnSyncStudyMainActivity;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 英语子学段模块
 */
public class EnglishSegmentFragment extends BaseFragment<MainPresenter> {

    /**
     * Set from the "segment" argument in initData and compared against "xx", "xc" and "cz"
     * throughout to choose the ad position, the request ids and the row styles. Any other value
     * leaves mBannerAdPositionId null and takes the default branches.
     */
    private String mSegment;//"xx"  "xc"   "cz"
    private String mBannerAdPositionId;//广告位id

    private NestedScrollView mScrollView;//滚动容器
    private MRecyclerView mModuleRV;
    private ConstraintLayout mGrowingPetsLayout;//激励系统入口
    private ImageView mGrowingPetsIV;

    private ConstraintLayout mOneSentenceDayLayout;//小学的每日一句布局
    private ImageView mMRYJSoundIV;
    private TextView mMRYJContentTV;//内容
    private TextView mMRYJTranslationTV;//翻译
    private TextView mMRYJTimeTV;//时间
    private TextView mMRYJAllTV;

    //模块列表适配器
    private EnglishSegmentAdapter mSegmentAdapter;

    //英语教材信息
    private BookInfoItem mEnglishBookInfo;

    /**
     * Only a non-empty list from onRefreshAdView replaces this, so an empty ad refresh keeps the
     * previous ads. Every rebuild in onRefreshView reuses it for the banner row instead of the
     * one-element placeholder list.
     */
    private List<AdListBean> mBannerAdInfoList;//Banner广告位数据,需要缓存，当有数据的时候，给的广告就是该数据

    //发现页数据
    private DiscoverPresenter mDiscoverPresenter;

    private int mTopAdPosition;//记录广告的位置

    /**
     * Computed once in initData. It is true only for segment "xx" when the host is a MainActivity
     * whose isShowAiStudy returns true. It controls the hidden live and activity rows, the call to
     * loadActivityInfo, and the "1" flag sent with the resource request.
     */
    private boolean isShowActivityZone;//是否展示活动专区

    /**
     * Holds the first entry of the "oneSentence" resource list. The sound button in onClick reads
     * its audio path, and it stays null until a resource result with that type arrives.
     */
    private EnglishOtherResourceInfo mOneSentenceDayInfo;//显示的每日一句内容

    //当前单元
    private String mCurrUnitId;
    /**
     * mCurrUnitId and this name come either from the unit saved on the device or from the server
     * study record in onRefreshView. onSwitchCatalog replaces both when the user picks a unit, and
     * both are passed to the sync study screen.
     */
    private String mCurrUnitName;

    //小学每日一句区域
    private View mMryjView;
    /**
     * Touch-down position inside mMryjView. Setting mDownX to -1 marks a gesture that moved more
     * than 40 px, and a gesture marked this way is not turned into a click on release.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Cached bounds in screen pixels as [left, top, right, bottom]. Each array is filled on the
     * first release or cancel in which its view reports a non-zero screen position, and it is not
     * recomputed after that.
     */
    private int[] mMRYJSoundLocation;
    private int[] mMRYJAllLocation;

    /**
     * Stores the segment under "segment" in the fragment arguments, which the framework keeps
     * across recreation. Both getContentViewLayoutID and initData read it back from there rather
     * than from a field.
     */
    public static EnglishSegmentFragment newFragment(String segment) {
        EnglishSegmentFragment mFragment = new EnglishSegmentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("segment", segment);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        // Segment "xx" gets its own layout, and every other segment or missing arguments use the
        // shared one. Because the layouts differ, initViewsAndEvents null-checks each optional
        // view before wiring it.
        if (getArguments() != null && "xx".equals(getArguments().getString("segment"))) {
            return R.layout.fragment_english_segment_xx;
        } else {
            return R.layout.fragment_english_segment;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViewsAndEvents(View rootView) {
        // Nested scrolling is turned off so the list scrolls as part of the outer
        // NestedScrollView. For the same reason, scrollToItem moves the outer view rather than the
        // list.
        mScrollView = rootView.findViewById(R.id.scroll_view);
        mModuleRV = rootView.findViewById(R.id.module_rv);
        mModuleRV.setLayoutManager(new LinearLayoutManager(requireContext()));
        mModuleRV.setNestedScrollingEnabled(false);

        mGrowingPetsLayout = rootView.findViewById(R.id.growing_pets_layout);
        mGrowingPetsIV = rootView.findViewById(R.id.growing_pets_iv);
        if (mGrowingPetsIV != null) {
            mGrowingPetsIV.setOnClickListener(this);
        }

        mOneSentenceDayLayout = rootView.findViewById(R.id.one_sentence_day_layout);
        mMRYJSoundIV = rootView.findViewById(R.id.mryj_sound_iv);
        if (mMRYJSoundIV != null) {
            mMRYJSoundIV.setOnClickListener(this);
        }

        mMRYJContentTV = rootView.findViewById(R.id.mryj_content_tv);
        mMRYJTranslationTV = rootView.findViewById(R.id.mryj_translation_tv);
        mMRYJTimeTV = rootView.findViewById(R.id.mryj_time_tv);
        mMRYJAllTV = rootView.findViewById(R.id.mryj_all_tv);
        if (mMRYJAllTV != null) {
            mMRYJAllTV.setOnClickListener(this);
        }

        // When the layout has this overlay view, its touch listener routes taps to the sound icon,
        // the "more" text or the pets entry, based on where the finger lands.
        mMryjView = rootView.findViewById(R.id.mryj_view);
        if (mMryjView != null) {
            onXXMRYJAction();
        }

        // Runs last because it creates the presenters and starts the network load, and the
        // callbacks from that load write into the views looked up above.
        initData();
    }

    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * The presenters must exist before loadData, which returns without doing anything while
     * mPresenter is null.
     */
    private void initData() {
        mPresenter = new MainPresenter(this);
        mDiscoverPresenter = new DiscoverPresenter(this);

        mSegment = getArguments() != null ? getArguments().getString("segment") : "";

        // Each known segment maps to its own banner ad position key, and the adapter receives that
        // id. An unknown segment leaves it null.
        if ("xx".equals(mSegment)) {
            mBannerAdPositionId = GloableParams.getBaseConstants().getAdPositionId("english_xx_banner");
        } else if ("xc".equals(mSegment)) {
            mBannerAdPositionId = GloableParams.getBaseConstants().getAdPositionId("english_xsc_banner");
        } else if ("cz".equals(mSegment)) {
            mBannerAdPositionId = GloableParams.getBaseConstants().getAdPositionId("english_cz_banner");
        }

        isShowActivityZone = "xx".equals(mSegment) && mActivity instanceof MainActivity && ((MainActivity) mActivity).isShowAiStudy();

        // Starts the first load from here. The host can also call onSwitchTextbook directly to
        // reload the tab.
        onSwitchTextbook(GloableParams.getBookInfoItem());
    }

    /**
     * Re-reads the textbook and reloads everything through loadData, so the whole row list is
     * rebuilt.
     */
    public void onSwitchTextbook(BookInfoItem bookInfoItem) {
        // Segment "xc" has no textbook; loadData later requests it with the fixed id "xsc". Other
        // segments read the stored English textbook, passing true only for "cz". loadData
        // dereferences this for non-"xc" segments, and an exception there is caught and logged.
        mEnglishBookInfo = "xc".equals(mSegment) ? null : GloableParams.readEnglishTextbookInfo("cz".equals(mSegment));
        loadData();
    }

    /**
     * Installs a listener that consumes every touch on the overlay view and performs the click
     * itself. As a result, the controls beneath the overlay are reached only through the hit tests
     * below.
     */
    public void onXXMRYJAction() {
        if (mMryjView == null) {
            return;
        }
        //按下位置未移动时，按坐标分发到对应的控件
        mMryjView.setOnTouchListener((v, event) -> {
            if (event == null) {
                return true;
            }
            try {
                // Recording the down point also clears a previous -1 marker, so each new gesture
                // starts out eligible to become a click.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDownX = event.getX();
                    mDownY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // A move of more than 40 px on either axis from the down point cancels the
                    // pending tap. The mDownX >= 0 check stops the comparison once the tap has
                    // been cancelled.
                    if (mDownX >= 0 && (Math.abs(mDownX - event.getX()) > 40 || Math.abs(mDownY - event.getY()) > 40)) {
                        mDownX = -1;
                        mDownY = -1;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    // Root height of the fragment's view, used below as the limit for the pets
                    // fallback. It is 0 when the view is gone, and 0 blocks all dispatch on
                    // release.
                    int viewHeight = getView() != null ? getView().getHeight() : 0;
                    if (mMRYJSoundLocation == null && mMRYJSoundIV != null) {//每日一句
                        int[] location = new int[2];
                        mMRYJSoundIV.getLocationOnScreen(location);
                        // A position of (0,0) is treated as not yet laid out, so nothing is cached
                        // and the check runs again on the next release or cancel.
                        if (location[0] > 0 || location[1] > 0) {
                            mMRYJSoundLocation = new int[4];
                            mMRYJSoundLocation[0] = location[0];
                            mMRYJSoundLocation[1] = location[1];
                            mMRYJSoundLocation[2] = location[0] + mMRYJSoundIV.getWidth();
                            mMRYJSoundLocation[3] = mMRYJSoundLocation[1] + mMRYJSoundIV.getHeight();
                        }
                    }
                    if (mMRYJAllLocation == null && mMRYJAllTV != null) {//更多
                        int[] location = new int[2];
                        mMRYJAllTV.getLocationOnScreen(location);
                        if (location[0] > 0 || location[1] > 0) {
                            mMRYJAllLocation = new int[4];
                            mMRYJAllLocation[0] = location[0];
                            mMRYJAllLocation[1] = location[1];
                            mMRYJAllLocation[2] = location[0] + mMRYJAllTV.getWidth();
                            mMRYJAllLocation[3] = mMRYJAllLocation[1] + mMRYJAllTV.getHeight();
                        }
                    }
                    // Clicks are dispatched only on a release whose gesture did not move. Cancel
                    // events only fill the cached bounds.
                    if (event.getAction() == MotionEvent.ACTION_UP && mDownX >= 0 && viewHeight > 0) {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        // Y is converted to screen coordinates to match the cached bounds, while x
                        // stays the touch x inside the overlay. Example: overlay top at 600 on
                        // screen and touch y 40 gives 640, which falls inside a sound icon cached
                        // with top 620 and bottom 680.
                        float relativeY = location[1] + event.getY();
                        float relativeX = event.getX();

                        //每日一句
                        if (mMRYJSoundLocation != null && mMRYJSoundLocation.length >= 4 && relativeX >= mMRYJSoundLocation[0] && relativeX <= mMRYJSoundLocation[2]
                                && relativeY >= mMRYJSoundLocation[1] && relativeY <= mMRYJSoundLocation[3]) {
                            if (mMRYJSoundIV != null) {
                                mMRYJSoundIV.performClick();
                            }
                            return true;
                        }

                        //更多
                        if (mMRYJAllLocation != null && mMRYJAllLocation.length >= 4 && relativeX >= mMRYJAllLocation[0] && relativeX <= mMRYJAllLocation[2]
                                && relativeY >= mMRYJAllLocation[1] && relativeY <= mMRYJAllLocation[3]) {
                            if (mMRYJAllTV != null) {
                                mMRYJAllTV.performClick();
                            }
                            return true;
                        }

                        // A tap that misses both targets goes to the pets entry whenever the
                        // screen y is below the root height. Example: root height 1800 and screen
                        // y 640 give 1160, which is positive, so the pets icon is clicked.
                        float viewBottom = viewHeight - relativeY;
                        if (viewBottom > 0 && mGrowingPetsIV != null) {//激励系统
                            mGrowingPetsIV.performClick();
                        }
                    }
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
            // Returning true consumes every event, including events whose handling threw, so no
            // view under the overlay gets the gesture directly.
            return true;
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Loads in three steps: module info for the book, then semester info, then onRefreshView with
     * both. If the first request fails, onRefreshView is called with no book and the error.
     */
    public void loadData() {
        if (mPresenter == null) {
            return;
        }

        try {
            // Segment "xc" is requested with the fixed id "xsc"; every other segment uses the id
            // of the textbook read in onSwitchTextbook.
            mPresenter.loadSubjectHomeModuleInfo("english", "xc".equals(mSegment) ? "xsc" : mEnglishBookInfo.getId(), new BaseHttpViewListener<BookInfoItem>() {
                @Override
                public void setSuccess(@Nullable BookInfoItem result, @Nullable List<BookInfoItem> mList, int dataCount, Object... params) {
                    loadHomeworkReceivePlanInfo(result);
                }

                @Override
                public void setError(HttpErrorItem error, Object... extraParams) {
                    onRefreshView(null, null, error);
                }
            });
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    //获取学期信息
    private void loadHomeworkReceivePlanInfo(BookInfoItem itemInfo) {
        // A semester failure still renders the book with null semester data, which only drops the
        // "520" plan module. A non-null semester result is also stored globally before rendering.
        mPresenter.loadSemesterInfo(new BaseHttpViewListener<SemesterBean>() {
            @Override
            public void setSuccess(SemesterBean resBean, List<SemesterBean> mList, int dataCount, Object... params) {
                hideLoading();

                if (resBean != null && resBean.getSemesterData() != null) {
                    GloableParams.setSemesterDataBean(resBean.getSemesterData());
                }

                onRefreshView(itemInfo, resBean != null ? resBean.getSemesterData() : null, null);
            }

            @Override
            public void setError(HttpErrorItem error, Object... extraParams) {
                hideLoading();

                onRefreshView(itemInfo, null, error);
            }
        });
    }

    /**
     * Rebuilds the row list from scratch on every call. Rows inserted earlier by the follow-up
     * loads are dropped, and createSegmentAdapter requests them again for the new list.
     */
    private void onRefreshView(BookInfoItem itemInfo, SemesterBean.SemesterDataBean semesterDataBean, HttpErrorItem error) {
        // The parent is told first, even on error, so its refresh state ends whatever the outcome.
        if (getParentFragment() instanceof EnglishFragment) {
            ((EnglishFragment) getParentFragment()).onLoadComplete();
        }

        if (mModuleRV == null) {
            return;
        }

        mModuleRV.refreshComplete();
        // With no book, the list shows the HTTP error if there is one, or the empty state
        // otherwise, and no rows are built.
        if (itemInfo == null) {
            if (error != null) {
                mModuleRV.handleHttpError(error);
            } else {
                mModuleRV.showEmpty();
            }
            return;
        }

        //非小升初时将column集合转换成模块列表  Start
        if (TextTools.isEmpty(itemInfo.getBookModuleInfoList()) && !"xc".equals(mSegment)) {
            List<BookColumnBean> bookColumnList = itemInfo.getBookColumnList();
            if (!TextTools.isEmpty(bookColumnList)) {
                List<BookModelPermissionItem> bookModuleInfoList = new ArrayList<>();
                for (BookColumnBean columnBean : bookColumnList) {
                    if (columnBean != null && !TextTools.isEmpty(columnBean.getBookModuleInfoList())) {
                        bookModuleInfoList.addAll(columnBean.getBookModuleInfoList());
                    }
                }
                itemInfo.setBookModuleInfoList(bookModuleInfoList);
            }
        }
        //非小升初时将column集合转换成模块列表 End
        mEnglishBookInfo = itemInfo;

        ViewUtils.setVisibility(mGrowingPetsLayout, View.VISIBLE);

        // Reset before rebuilding, so a book without index modules leaves no stale index for
        // onRefreshAdView to write top ads into.
        mTopAdPosition = -1;
        List<EnglishSegmentAdapterItem> adapterItemList = new ArrayList<>();
        //添加广告位
        EnglishSegmentAdapterItem adAdapterItem = new EnglishSegmentAdapterItem(1);
        adAdapterItem.setSpanSize(1);
        // Without cached banner ads the row still gets a list holding one empty AdListBean. The
        // adapter then has an element to bind until onRefreshAdView supplies real ads.
        if (!TextTools.isEmpty(mBannerAdInfoList)) {
            adAdapterItem.setAdInfoList(mBannerAdInfoList);
        } else {
            List<AdListBean> emptyDataList = new ArrayList<>();
            emptyDataList.add(new AdListBean());
            adAdapterItem.setAdInfoList(emptyDataList);
        }
        adapterItemList.add(adAdapterItem);

        // The index modules become one grid row. Their new-message flags are set from the parent's
        // counts first, and the row is followed by an optional renewal notice and the middle ad
        // row.
        if (!TextTools.isEmpty(mEnglishBookInfo.getIndexBookModuleInfoList())) {//有主页模块数据
            //获取新消息数量
            Map<String, Integer> numMap = getParentFragment() instanceof EnglishFragment ? ((EnglishFragment) getParentFragment()).getNumMap() : null;
            for (BookModelPermissionItem item : mEnglishBookInfo.getIndexBookModuleInfoList()) {
                if (item == null || TextUtils.isEmpty(item.getModuleId())) {
                    continue;
                }
                // Module "34" takes its flag from the "homeworkNum" count: any positive value sets
                // it, and the number badge is zeroed. Without that key it keeps its current flag.
                // Module "37" asks AppManager whether "my_clazz" is new.
                if ("34".equals(item.getModuleId())) {
                    if (numMap != null && numMap.containsKey("homeworkNum")) {
                        item.setHasNewMessageNum(0);
                        item.setHasNewMessage(TextTools.toIntValue(numMap.get("homeworkNum"), 0) > 0);
                    }
                } else if ("37".equals(item.getModuleId())) {
                    item.setHasNewMessage(AppManager.getInstance().moduleIsNew("my_clazz"));
                }
            }

            // The span size is 5 when there are exactly five index modules and 4 otherwise. For
            // example, six modules are laid out four per line.
            EnglishSegmentAdapterItem item1 = new EnglishSegmentAdapterItem(3).setSubViewType(101).setSpanSize(!TextTools.isEmpty(mEnglishBookInfo.getIndexBookModuleInfoList()) && mEnglishBookInfo.getIndexBookModuleInfoList().size() == 5 ? 5 : 4).setShowRoundedBgColor(true).setModuleInfoList(mEnglishBookInfo.getIndexBookModuleInfoList());

            adapterItemList.add(item1);

            //会员到期提醒
            String memberOverTime = GloableParams.getMemberOverTime();
            if (!TextUtils.isEmpty(memberOverTime)) {
                try {
                    // The expiry string is parsed as yyyy-MM-dd into millis. The server time is
                    // preferred, and device time is used when the server time is 0; an expiry that
                    // parses to 0 shows nothing.
                    long inTime = Utils.stringToLong(memberOverTime, "yyyy-MM-dd");
                    long serverTime = GloableParams.getBaseConstants().getSysSet().getSystemTime();
                    if (serverTime == 0) {
                        serverTime = Calendar.getInstance().getTimeInMillis();
                    }
                    if (inTime != 0) {
                        long offset = inTime - serverTime;
                        // Integer division truncates toward zero, then one is added. Expiry 10.5
                        // days ahead gives 10 + 1 = 11; expiry 5 hours past gives 0 + 1 = 1. So
                        // the notice shows for expiries less than 30 days ahead and less than one
                        // day past.
                        int days = (int) (offset / (24 * 60 * 60 * 1000));
                        days += 1;
                        if (days > 0 && days < 31) {//就展示天数小于1个月的提醒信息
                            // The message embeds HTML font markup around the date. Its id "1511"
                            // is what the click handler matches to open the renewal module.
                            adapterItemList.add(new EnglishSegmentAdapterItem(4).setMessageInfo(new EnglishSegmentMessageInfo().setId("1511").setMessage("您的会员于<font color='#FE533D'>" + Utils.longToString(inTime, "MM月dd日") + "到期</font>，为了不影响学习请尽快续费").setLeftResId(R.mipmap.home_sound_icon2)));
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }

            // Holds the list index of the type-5 middle ad row added on the next line.
            // onRefreshAdView writes the top ads into the row at this index. It is set only when
            // the index modules exist; otherwise it stays -1.
            mTopAdPosition = adapterItemList.size();
            adapterItemList.add(new EnglishSegmentAdapterItem(5).setSpanSize(1));
        }

        // The sync study row (type 7) is added only when the server returns a study record.
        // getSyncStudyView and onSwitchCatalog both look for this row.
        if (itemInfo.getBookStudyRecordVO() != null) {//有单元同步学记录的时候，需要切换单元
            ListItem localRecord = GloableParams.getStudyUnitInfo();
            // The unit saved on the device is used only when it was saved for this same book: its
            // value holds the book id set in onSwitchCatalog. Otherwise the server's chapter unit
            // is used.
            if (localRecord != null && localRecord.getValue().equals(itemInfo.getBookStudyRecordVO().getBookId())) {
                mCurrUnitId = localRecord.getId();
                mCurrUnitName = localRecord.getTitle();
                itemInfo.getBookStudyRecordVO().setChapterUnitName(mCurrUnitName);
            } else {
                mCurrUnitId = itemInfo.getBookStudyRecordVO().getChapterUnitId();
                mCurrUnitName = itemInfo.getBookStudyRecordVO().getChapterUnitName();
            }
            // The record carries the book cover so the type 7 row can show it, and it is copied
            // onto the shared book so onSwitchCatalog can read its free count.
            itemInfo.getBookStudyRecordVO().setBookImage(itemInfo.getImage());
            if (mEnglishBookInfo != null) {
                mEnglishBookInfo.setBookStudyRecordVO(itemInfo.getBookStudyRecordVO());
            }

            adapterItemList.add(new EnglishSegmentAdapterItem(7).setSpanSize(1).setBookStudyRecordInfo(itemInfo.getBookStudyRecordVO()));
        }

        // Each column becomes a title row (type 2) plus one or more module rows whose style
        // depends on the column type. A column left with no modules after filtering adds no rows.
        List<BookColumnBean> bookColumnList = itemInfo.getBookColumnList();
        if (!TextTools.isEmpty(bookColumnList)) {//有模块分栏数据
            // Maps a book id to a relation id. Module "150" needs it and is hidden when the map or
            // the book is missing.
            Map<String, String> bookRelationMap = getParentFragment() instanceof EnglishFragment ? ((EnglishFragment) getParentFragment()).getBookRelationMap() : null;
            for (BookColumnBean columnBean : bookColumnList) {
                List<BookModelPermissionItem> bookModuleInfoList = columnBean != null ? columnBean.getBookModuleInfoList() : null;
                if (!TextTools.isEmpty(bookModuleInfoList)) {
                    List<BookModelPermissionItem> moduleInfoList = new ArrayList<>();
                    BookModelPermissionItem wordModuleInfo = null;
                    for (BookModelPermissionItem item : bookModuleInfoList) {
                        if (item == null || TextUtils.isEmpty(item.getModuleId())) {
                            continue;
                        }

                        // Modules "8" and "150" are dropped from every column when
                        // Common.isShowClickRead() is false.
                        if ("8".equals(item.getModuleId()) || "150".equals(item.getModuleId())) {//单词、趣味乐园
                            if (!Common.isShowClickRead()) {
                                continue;
                            }
                            //需要获取点读用于趣味乐园的自定义标识
                            if ("150".equals(item.getModuleId())) {
                                if (bookRelationMap == null || mEnglishBookInfo == null) {//没有获取到关联id时隐藏该模块
                                    continue;
                                }
                                //开始匹配
                                item.setBookRelationId(bookRelationMap.get(mEnglishBookInfo.getId()));
                                // The relation id is also set on the book, so any module opened
                                // later with this book can carry it.
                                mEnglishBookInfo.setRelationBookId(item.getBookRelationId());

                                //小学一二年级下，将趣味乐园单独放在课本精讲中
                                if ("jcjx".equals(columnBean.getType()) && "xx".equals(mSegment) && ("oneGrade".equalsIgnoreCase(mEnglishBookInfo.getGrade()) || "twoGrade".equalsIgnoreCase(mEnglishBookInfo.getGrade()))) {
                                    wordModuleInfo = item;
                                } else {
                                    moduleInfoList.add(item);
                                }
                            } else {//单词
                                if ("jcjx".equals(columnBean.getType()) && "xx".equals(mSegment) && ("oneGrade".equalsIgnoreCase(mEnglishBookInfo.getGrade()) || "twoGrade".equalsIgnoreCase(mEnglishBookInfo.getGrade()))) {
                                    wordModuleInfo = item;
                                } else {
                                    moduleInfoList.add(item);
                                }
                            }
                        } else if ("520".equals(item.getModuleId())) {//学期计划模块
                            // The semester plan module is kept only when semester data loaded;
                            // otherwise it is dropped without a placeholder.
                            if (semesterDataBean != null) {
                                item.setSemesterDataBean(semesterDataBean);
                                moduleInfoList.add(item);
                            }
                        } else {
                            // The free counts of modules "134" and "251" are copied onto the
                            // shared book object that the adapter and the module launcher receive.
                            if ("134".equals(item.getModuleId()) && mEnglishBookInfo != null) {
                                mEnglishBookInfo.setFreeCount(item.getFreeCount());
                            }

                            if ("251".equals(item.getModuleId()) && mEnglishBookInfo != null) {
                                mEnglishBookInfo.setFunFreeCount(item.getFreeCount());
                            }

                            if ("8".equals(item.getModuleId())&&"jcjx".equals(columnBean.getType())&&"xx".equals(mSegment) && ("oneGrade".equalsIgnoreCase(mEnglishBookInfo.getGrade()) || "twoGrade".equalsIgnoreCase(mEnglishBookInfo.getGrade()))){
                                wordModuleInfo=item;
                            }else {
                                moduleInfoList.add(item);
                            }
                        }
                    }

                    // A column is shown when it has grid modules or a standalone module; only
                    // "jcjx" columns can have the latter.
                    if (!TextTools.isEmpty(moduleInfoList) || wordModuleInfo != null) {
                        adapterItemList.add(new EnglishSegmentAdapterItem(2).setSpanSize(1).setCategoryTitleInfo(new EnglishSegmentCategoryTitleInfo(columnBean.getType()).setName(columnBean.getName()).setShowNewTag("1".equals(columnBean.getNewFlag())).setRightText("")));

                        // For "jcjx" the standalone row (type 12) comes first, then the grid.
                        // Grades one and two use sub type 102 and other grades 103, both with span
                        // 3.
                        if ("jcjx".equals(columnBean.getType())) {//需要将单独的模块和其他模块分开

                            if (wordModuleInfo != null) {
                                adapterItemList.add(new EnglishSegmentAdapterItem(12).setResourceType("mk").setSpanSize(1).setModuleInfo(wordModuleInfo));
                            }

                            if (!TextTools.isEmpty(moduleInfoList)) {
                                if ("oneGrade".equalsIgnoreCase(mEnglishBookInfo.getGrade()) || "twoGrade".equalsIgnoreCase(mEnglishBookInfo.getGrade())) {
                                    adapterItemList.add(new EnglishSegmentAdapterItem(3).setSubViewType(102).setResourceType("mk").setSpanSize(3).setModuleInfoList(moduleInfoList));
                                } else {
                                    adapterItemList.add(new EnglishSegmentAdapterItem(3).setSubViewType(103).setResourceType("mk").setSpanSize(3).setModuleInfoList(moduleInfoList));
                                }
                            }

                        } else if ("zxtp".equals(columnBean.getType())) {//初中优先处理
                            // For "zxtp", segment "cz" and grade one or two books use the
                            // three-per-line grid, and other grades get the rounded four-per-line
                            // style.
                            if ("cz".equals(mSegment)) {
                                adapterItemList.add(new EnglishSegmentAdapterItem(3).setSubViewType(103).setResourceType("mk").setSpanSize(3).setModuleInfoList(moduleInfoList));
                            } else if (!"oneGrade".equalsIgnoreCase(mEnglishBookInfo.getGrade()) && !"twoGrade".equalsIgnoreCase(mEnglishBookInfo.getGrade())) {
                                //只有非一二年级才需要单独模块样式
                                adapterItemList.add(new EnglishSegmentAdapterItem(3).setSubViewType(101).setResourceType("mk").setSpanSize(4).setShowRoundedBgColor(true).setModuleInfoList(moduleInfoList));
                            } else {
                                adapterItemList.add(new EnglishSegmentAdapterItem(3).setSubViewType(103).setResourceType("mk").setSpanSize(3).setModuleInfoList(moduleInfoList));
                            }
                        } else if ("xscztj".equals(columnBean.getType())) {
                            // The remaining column types are laid out as follows: "xscztj" two per
                            // line, "yfydt" as a custom row (type 13), "fxzq" and "qnyd" three per
                            // line. Any other type uses four per line, with a rounded background
                            // only for "lxfx".
                            adapterItemList.add(new EnglishSegmentAdapterItem(3).setSubViewType(103).setResourceType("mk").setSpanSize(2).setModuleInfoList(moduleInfoList));
                        } else if ("yfydt".equals(columnBean.getType())) {//走自定义样式
                            adapterItemList.add(new EnglishSegmentAdapterItem(13).setResourceType("mk").setSpanSize(1).setModuleInfoList(moduleInfoList));
                        } else if ("fxzq".equals(columnBean.getType())) {
                            adapterItemList.add(new EnglishSegmentAdapterItem(3).setSubViewType(103).setResourceType("mk").setSpanSize(3).setModuleInfoList(moduleInfoList));
                        } else if ("qnyd".equals(columnBean.getType())) {//一行三个
                            adapterItemList.add(new EnglishSegmentAdapterItem(3).setSubViewType(103).setResourceType("mk").setSpanSize(3).setModuleInfoList(moduleInfoList));
                        } else {//默认一行四个
                            EnglishSegmentAdapterItem item = new EnglishSegmentAdapterItem(3).setSubViewType(101).setResourceType("mk").setSpanSize(4).setModuleInfoList(moduleInfoList);

                            if ("lxfx".equals(columnBean.getType())) {
                                item.setShowRoundedBgColor(true);
                            }

                            adapterItemList.add(item);
                        }
                    }
                }
            }
        }

        // Free picture books get their own "xmzq" section with a two-per-line grid.
        List<BookModelPermissionItem> pictureBookList = itemInfo.getPictureBookList();
        if (!TextTools.isEmpty(pictureBookList)) {//限免专区
            adapterItemList.add(new EnglishSegmentAdapterItem(2).setSpanSize(1).setCategoryTitleInfo(new EnglishSegmentCategoryTitleInfo("xmzq").setName("限免专区")));
            adapterItemList.add(new EnglishSegmentAdapterItem(3).setSubViewType(103).setSpanSize(2).setModuleInfoList(pictureBookList));
        }

        //直播活动
        if (isShowActivityZone) {
            //直播活动标题
            adapterItemList.add(new EnglishSegmentAdapterItem(2).setSpanSize(1).setHideItem(true).setCategoryTitleInfo(new EnglishSegmentCategoryTitleInfo("zb").setName("直播活动").setRightText("更多").setMore(true)));

            //直播活动要放在活动专区之前
            adapterItemList.add(new EnglishSegmentAdapterItem(14).setSpanSize(1).setHideItem(true).setCategoryTitleInfo(new EnglishSegmentCategoryTitleInfo("zb").setName("直播专区")));
            // These titles start hidden. onRefershLiveStreamView unhides "zb" and fills the type
            // 14 row, and loadActivityInfo unhides "hdzq" and inserts the activity row after it.
            // Hidden rows keep fixed insertion anchors in the list.
            adapterItemList.add(new EnglishSegmentAdapterItem(2).setSpanSize(1).setHideItem(true).setCategoryTitleInfo(new EnglishSegmentCategoryTitleInfo("hdzq").setName("活动专区").setRightText("更多").setMore(true)));
        }

        //展示训练营分类标题
        if (mEnglishBookInfo != null) {
            // Hidden "xly" title that loadXLYInfo unhides, inserting the training camp rows right
            // below it. The "wntj" title and the bottom ad row that follow are filled in by
            // onRefreshAdView.
            adapterItemList.add(new EnglishSegmentAdapterItem(2).setSpanSize(1).setHideItem(true).setCategoryTitleInfo(new EnglishSegmentCategoryTitleInfo("xly").setName("训练营").setRightText("无师自练，拼出实力")));
        }

        //展示学习精选分类标题
        adapterItemList.add(new EnglishSegmentAdapterItem(2).setSpanSize(1).setHideItem(true).setCategoryTitleInfo(new EnglishSegmentCategoryTitleInfo("wntj").setName("学习精选")));
        //底部广告位
        adapterItemList.add(new EnglishSegmentAdapterItem(11).setSpanSize(1));

        //未添加到界面时，延迟创建适配器
        if (isAdded()) {
            // When the fragment is not yet attached, adapter creation is deferred by 1000 ms on
            // the main thread; nothing checks again whether it is attached by then.
            createSegmentAdapter(adapterItemList);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(() -> createSegmentAdapter(adapterItemList), 1 * 1000);
        }
    }

    //创建适配器
    private void createSegmentAdapter(List<EnglishSegmentAdapterItem> list) {
        // getChildFragmentManager throws when the fragment is not attached, so the adapter gets
        // null in that case instead of failing here.
        FragmentManager childFragmentManager = null;
        try {
            childFragmentManager = getChildFragmentManager();
        } catch (Throwable e) {
            LogUtils.e(e);
        }

        // Single click callback for all rows. position is the adapter row, subPosition picks a
        // target inside it, and extraObjects carries the tapped data item.
        mSegmentAdapter = new EnglishSegmentAdapter(getContext(), childFragmentManager, mEnglishBookInfo, mBannerAdPositionId, list, (position, subPosition, extraObjects) -> {//事件统一回调
            EnglishSegmentAdapterItem item = mSegmentAdapter != null ? mSegmentAdapter.getItem(position) : null;
            if (item == null) {
                return;
            }

            // Any tap first publishes this fragment's book as the global book, except in segment
            // "xc", so the screens opened below read the same book.
            if (mEnglishBookInfo != null && !"xc".equals(mSegment)) {//更改全局中使用的教材
                GloableParams.setBookInfoItem(mEnglishBookInfo);
            }

            // View types match the numbers passed to EnglishSegmentAdapterItem when building rows,
            // e.g. 1 banner, 2 title, 3 grid, 7 sync study, 11 bottom ad.
            int viewType = mSegmentAdapter.getItemViewType(position);
            if (viewType == 1) {//广告
                try {
                    List<AdListBean> adListBeanList = item.getAdInfoList();
                    AdListBean adInfo = null;
                    // subPosition indexes the banner ad list, and a negative or out-of-range index
                    // does nothing. The placeholder AdListBean is non-null, so it is reported and
                    // opened like a real ad.
                    if (subPosition >= 0 && !TextTools.isEmpty(adListBeanList) && adListBeanList.size() > subPosition) {
                        adInfo = adListBeanList.get(subPosition);
                    }
                    if (adInfo == null) {
                        return;
                    }
                    Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "BANNER", "BANNER", adInfo.getName());
                    StatsMgr.addClickEvent("english", "10048", "banner图", adInfo.getId(), "banner图", "10048", "banner图点击次数");
                    BannerPageUtils.openBannerAd(getActivity(), adInfo);
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            } else if (viewType == 2) {//分栏头
                EnglishSegmentCategoryTitleInfo info = item.getCategoryTitleInfo();
                if (info == null || TextUtils.isEmpty(info.getId())) {
                    return;
                }

                // Title ids are the resource type strings from onRefershOtherResourceView plus the
                // fixed "hdzq" and "zb"; other ids, such as column types, do nothing.
                if ("newBookRead".equals(info.getId())) {//绘本馆
                    OpenModuleUtil.openHuiBenGuan(mActivity);
                } else if ("contempRead".equals(info.getId())) {//同步点读
                    startActivity(FlutterAiEntryActivity.newIntent(mActivity, FlutterAiEntryActivity.createEntryArguments("juniorEnglishRead", null)));
                } else if ("podcast".equals(info.getId())) {//播客
                    OpenModuleUtil.openMoErJingTing(mActivity, "376");
                } else if ("funDubbing".equals(info.getId())) {//趣味配音
                    OpenModuleUtil.openQuWeiPeiYin(mActivity);
                } else if ("hdzq".equals(info.getId())) {//活动专区
                    startActivity(DubbingShowListActivity.newIntent(getActivity()));
                } else if ("zb".equals(info.getId())) {//直播活动更多
                    startActivity(WebActivity.newIntent(getActivity(), "直播活动", "", false, true, true, false, String.format(Constants.DISCOVER_LIVE_ACTIVITY_LIST_URL, GloableParams.getCurrUserId())));
                }
            } else if (viewType == 3) {//模块、资源、推荐广告
                // Grid rows pass the tapped element in extraObjects[0], and its class decides the
                // action. A module opens by id, a resource opens by the row's sub type 201 to 204,
                // and an ad is handled only for sub type 301.
                if (extraObjects == null || extraObjects.length < 1) {
                    return;
                }

                Object pressedItem = extraObjects[0];
                if (pressedItem instanceof BookModelPermissionItem) {//点击的模块
                    BookModelPermissionItem pressItem = (BookModelPermissionItem) pressedItem;
                    OpenModuleUtil.openEnglishModuleById(mActivity, mEnglishBookInfo, pressItem, "english_home");
                } else if (pressedItem instanceof EnglishOtherResourceInfo) {//资源
                    EnglishOtherResourceInfo ehInfo = (EnglishOtherResourceInfo) pressedItem;
                    int subViewType = item.getSubViewType();
                    if (subViewType == 201) {
                        OpenModuleUtil.openHuiBenGuanDetails(mActivity, ehInfo.getId());
                    } else if (subViewType == 202) {
                        Map<String, String> params = new HashMap<>();
                        params.put("id", ehInfo.getId());
                        params.put("discourseId", ehInfo.getDiscourseId());
                        startActivity(FlutterAiEntryActivity.newIntent(mActivity, FlutterAiEntryActivity.createEntryArguments("singleCurrentRead", params)));
                    } else if (subViewType == 203) {
                        startActivity(MoorListenPlayListActivity.newIntent(mActivity, "376", ehInfo.getId(), ehInfo.getName(), true));
                    } else if (subViewType == 204) {
                        OpenModuleUtil.openQuWeiPeiYinDetails(mActivity, ehInfo.getId());
                    }
                } else if (pressedItem instanceof AdListBean) {//点击的是推荐广告位
                    AdListBean adInfo = (AdListBean) pressedItem;
                    if (item.getSubViewType() == 301) {//推荐广告
                        MainPresenter.clickRecommendItem(mActivity, adInfo);
                    }
                }
            } else if (viewType == 4) {//系统通知
                EnglishSegmentMessageInfo messageInfo = item.getMessageInfo();
                if (messageInfo != null && "1511".equals(messageInfo.getId())) {//续费提醒
                    // Opening the renewal page reuses the module launcher with a module that
                    // carries only the id "1511".
                    BookModelPermissionItem itemInfo = new BookModelPermissionItem();
                    itemInfo.setModuleId("1511");
                    OpenModuleUtil.openEnglishModuleById(mActivity, mEnglishBookInfo, itemInfo, "english_home");

                    StatsMgr.addClickEvent("english", "10290", "英语首页入口", "1029001", "英语首页入口", "102900105", "续费提醒");
                }
            } else if (viewType == 5) {//中间广告位

            } else if (viewType == 7) {//同步学信息
                if (mEnglishBookInfo == null) {
                    return;
                }

                BookStudyRecordInfo recordInfo = item.getBookStudyRecordInfo();
                // subPosition 1 opens sync study for the current unit when a record exists, and 2
                // opens the unit picker for this row. Both require the book to be set.
                if (subPosition == 1) {//同步学
                    if (recordInfo != null) {
                        startActivity(EnSyncStudyMainActivity.newIntent(mActivity, mEnglishBookInfo.getId(), mEnglishBookInfo.getName(), mEnglishBookInfo.getImage(), mCurrUnitId, mCurrUnitName, recordInfo.getFreeCount()));
                        StatsMgr.addClickEvent("english", "10290", "英语首页入口", "1029001", "英语首页入口", "10290101", "单元同步学");
                    }
                } else if (subPosition == 2) {//切换单元
                    onSwitchCatalog(position);
                }
            } else if (viewType == 14) {//直播专区
                if (subPosition == 1) {//更多标签
                    startActivity(WebActivity.newIntent(getActivity(), "直播活动", "", false, true, true, false, String.format(Constants.DISCOVER_LIVE_ACTIVITY_LIST_URL, GloableParams.getCurrUserId())));
                } else if (subPosition == 2 && extraObjects != null) {//具体单个活动
                    Object liveObj = extraObjects[0];
                    if (liveObj instanceof EnglishOtherResourceInfo) {
                        EnglishOtherResourceInfo liveInfo = (EnglishOtherResourceInfo) liveObj;
                        // A live item opens an applet page with the live id formatted into the
                        // query string, and the click is recorded with that id.
                        WXHelper.getInstance(getContext()).openApplet(String.format("pages/entrance/entrance?source=liveRoom&liveId=%s", TextTools.toString(liveInfo.getId())));
                        StatsMgr.addClickEvent("通用", "3008", "英语", "300801", "英语首页", liveInfo.getId(), "直播活动入口");
                    }
                }
            } else if (viewType == 15) {//活动专区
                try {
                    ActivityInfoItem infoItem = null;
                    if (extraObjects != null && extraObjects.length > 0) {
                        Object extraObject = extraObjects[0];
                        if (extraObject instanceof ActivityInfoItem) {
                            infoItem = (ActivityInfoItem) extraObject;
                        }
                    }
                    if (infoItem != null && !TextUtils.isEmpty(infoItem.getId())) {
                        OpenModuleUtil.openActivity(mActivity, infoItem.getId(), infoItem.getTitle(), infoItem.getType());
                        StatsMgr.addClickEvent("", "3008", "英语", "300801", "英语首页", infoItem.getId(), "活动专区入口");
                    }
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            } else if (viewType == 9) {//三个资源icon
                // Scrolls to the first grid row whose sub type matches the tapped icon:
                // subPosition 1, 2 and 3 select 201, 203 and 204. Nothing happens if no such row
                // exists.
                List<EnglishSegmentAdapterItem> adapteritemList = mSegmentAdapter.getListData();

                for (int i = 0; i < adapteritemList.size(); i++) {
                    EnglishSegmentAdapterItem adapterItem = adapteritemList.get(i);
                    if (adapterItem == null || adapterItem.getViewType() != 3) {
                        continue;
                    }

                    //绘本馆
                    if (subPosition == 1 && adapterItem.getSubViewType() == 201) {
                        scrollToItem(i);
                        break;
                    } else if (subPosition == 2 && adapterItem.getSubViewType() == 203) {
                        //播客
                        scrollToItem(i);
                        break;
                    } else if (subPosition == 3 && adapterItem.getSubViewType() == 204) {
                        //趣味配音
                        scrollToItem(i);
                        break;
                    }
                }
            } else if (viewType == 10) {//每日一句
                if (subPosition == 1) {//更多每日一句
                    OpenModuleUtil.openMeiRiYiJu(mActivity, "english");
                }
            } else if (viewType == 11) {//底部广告
                List<AdListBean> adListBeanList = item.getAdInfoList();
                // Opens the first ad of the bottom row, or passes null when there is none. The
                // click is counted against the "english_home_syyl" position only when an ad
                // exists.
                AdListBean adInfo = TextTools.isEmpty(adListBeanList) ? null : adListBeanList.get(0);
                BannerPageUtils.openBannerAd(getActivity(), adInfo);
                if (adInfo != null) {
                    StatsAdMgr.addAdClickEvent(new StatsAdMgr.AdStatsInfo(adInfo.getId(), 1, GloableParams.getBaseConstants().getAdPositionId("english_home_syyl"), adInfo.getId(), adInfo.getId(), adInfo.getName()));
                }
            } else if (viewType == 12) {//单独的一个模块
                if (subPosition == 1) {

                    OpenModuleUtil.openEnglishModuleById(mActivity, mEnglishBookInfo, item.getModuleInfo(), "english_home");
                }
            } else if (viewType == 13) {//单独的一个模块
                if (subPosition == 1 && extraObjects != null && extraObjects.length > 0) {
                    Object moduleObj = extraObjects[0];
                    if (moduleObj instanceof BookModelPermissionItem) {
                        OpenModuleUtil.openEnglishModuleById(mActivity, mEnglishBookInfo, (BookModelPermissionItem) moduleObj, "english_home");
                    }
                }
            } else if (viewType == 16) {//训练营
                if (subPosition == 1) {
                    DiscoverModuleInfo info = item.getXLYInfo();
                    //按训练营类型选择页面
                    String source = "index.html";
                    // Training camp type "2" and type "4" choose their own pages; any other type,
                    // or a missing info, opens index.html.
                    if (info != null) {
                        if ("2".equals(info.getType())) {
                            source = "courseVipXly.html";
                        } else if ("4".equals(info.getType())) {
                            source = "phonicsVipXly.html";
                        }
                    }
                    SerializableMap trainingMap = new SerializableMap();
                    Map<String, String> trainMap = new HashMap<>();
                    trainMap.put("haveBack", "1");//给于H5一个是否需要navigateBack的标识符
                    trainMap.put("gradeId", mEnglishBookInfo != null ? TextTools.toString(mEnglishBookInfo.getGrade()) : "");
                    trainMap.put("trainingCampId", info != null ? info.getId() : "");
                    trainingMap.setMap(trainMap);
                    startActivity(WebActivity.newIntent(getActivity(), "训练营", "74", false, true, true, false, false, trainingMap, "", source));

                    StatsMgr.addClickEvent("english", "10290", "英语首页入口", "1029001", "英语首页入口", info != null ? TextTools.toString(info.getId()) : "", "会员免费学");
                }
            }
        });

        // Once the adapter is set, the resource, ad, activity and training camp data are merged
        // into its rows.
        mModuleRV.setAdapter(mSegmentAdapter);

        //加载模块列表数据后，拉取其他资源数据
        loadOtherResourceInfo();

        //从父页面获取广告数据
        EnglishFragment homeFragment = getParentFragment() instanceof EnglishFragment ? (EnglishFragment) getParentFragment() : null;
        if (homeFragment != null) {
            List<AdListBean> adInfoList = null;

            if ("xx".equals(mSegment)) {
                adInfoList = homeFragment.getXXBannerAdInfoList();
            } else if ("xc".equals(mSegment)) {
                adInfoList = homeFragment.getXSCBannerAdInfoList();
            } else if ("cz".equals(mSegment)) {
                adInfoList = homeFragment.getCZBannerAdInfoList();
            }

            // Applies the parent's current ad lists to the new rows: the banner list chosen by
            // segment, plus the top, recommend and bottom ad lists.
            onRefreshAdView(adInfoList, homeFragment.getTopAdInfoList(), homeFragment.getRecommendAdInfoList(), homeFragment.getSyylAdInfoList());
        }

        //获取活动专区数据
        if (isShowActivityZone) {
            // Only the "xx" tab with the activity zone enabled has the "hdzq" anchor, so the
            // request is skipped elsewhere.
            loadActivityInfo();
        }

        loadXLYInfo();
    }

    /**
     * Fetches activities and places one type 15 row right below the "hdzq" title. Errors are
     * ignored and leave the title hidden.
     */
    private void loadActivityInfo() {
        if (mDiscoverPresenter == null) {
            return;
        }

        mDiscoverPresenter.loadBanXueActivityInfo(new BaseHttpViewListener<ActivityInfoItem>() {
            @Override
            public void setSuccess(@Nullable ActivityInfoItem result, @Nullable List<ActivityInfoItem> mList, int dataCount, Object... params) {
                // An empty result leaves the hidden title and any earlier activity row as they
                // are.
                if (TextTools.isEmpty(mList)) {
                    return;
                }

                List<EnglishSegmentAdapterItem> list = mSegmentAdapter != null ? mSegmentAdapter.getListData() : null;
                if (TextTools.isEmpty(list)) {
                    return;
                }

                // The scan runs from the end, so deleting an old activity row does not shift rows
                // not yet visited. It stops at the "hdzq" title, which is unhidden and becomes the
                // insertion point.
                int actIndex = -1;
                //先移除已经存在的数据
                for (int i = list.size() - 1; i >= 0; i--) {
                    EnglishSegmentAdapterItem adapterItem = list.get(i);
                    if (adapterItem == null) {
                        continue;
                    }
                    if (adapterItem.getViewType() == 15) {
                        mSegmentAdapter.delete(i);
                    } else if (adapterItem.getViewType() == 2) {
                        EnglishSegmentCategoryTitleInfo titleInfo = adapterItem.getCategoryTitleInfo();
                        if (titleInfo != null && "hdzq".equals(titleInfo.getId())) {
                            adapterItem.setHideItem(false);
                            actIndex = i;
                            mSegmentAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
                // If there is no title (activity zone not built), nothing is inserted.
                if (actIndex < 0) {
                    return;
                }

                mSegmentAdapter.add(actIndex + 1, new EnglishSegmentAdapterItem(15).setSpanSize(1).setActivityInfoList(mList));
            }

            @Override
            public void setError(HttpErrorItem error, Object... extraParams) {

            }
        });
    }

    /**
     * Needs a book with a grade; the camps are requested for that grade with "0" as the second
     * argument.
     */
    private void loadXLYInfo() {
        if (mDiscoverPresenter == null || mEnglishBookInfo == null || TextUtils.isEmpty(mEnglishBookInfo.getGrade())) {
            return;
        }
        mDiscoverPresenter.loadDiscoverXLYInfo(mEnglishBookInfo.getGrade(), "0", new BaseHttpViewListener<DiscoverModuleInfo>() {
            @Override
            public void setSuccess(@Nullable DiscoverModuleInfo result, @Nullable List<DiscoverModuleInfo> mList, int dataCount, Object... params) {
                List<EnglishSegmentAdapterItem> list = mSegmentAdapter != null ? mSegmentAdapter.getListData() : null;
                if (TextTools.isEmpty(mList) || TextTools.isEmpty(list)) {
                    return;
                }

                // Same pattern as the activity zone: old type 16 rows below the "xly" title are
                // removed from the end before the title is unhidden.
                int xlyIndex = -1;
                //先移除已经存在的数据
                for (int i = list.size() - 1; i >= 0; i--) {
                    EnglishSegmentAdapterItem adapterItem = list.get(i);
                    if (adapterItem == null) {
                        continue;
                    }
                    if (adapterItem.getViewType() == 16) {
                        mSegmentAdapter.delete(i);
                    } else if (adapterItem.getViewType() == 2) {
                        EnglishSegmentCategoryTitleInfo titleInfo = adapterItem.getCategoryTitleInfo();
                        if (titleInfo != null && "xly".equals(titleInfo.getId())) {
                            adapterItem.setHideItem(false);
                            xlyIndex = i;
                            mSegmentAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
                if (xlyIndex < 0) {
                    return;
                }
                // Adds one type 16 row for each non-null camp, inserted right below the title in
                // result order.
                List<EnglishSegmentAdapterItem> adItemList = new ArrayList<>();
                for (DiscoverModuleInfo info : mList) {
                    if (info == null) {
                        continue;
                    }
                    adItemList.add(new EnglishSegmentAdapterItem(16)
                            .setSpanSize(1)
                            .setXLYInfo(info));
                }
                mSegmentAdapter.addList(xlyIndex + 1, adItemList);
            }

            @Override
            public void setError(HttpErrorItem error, Object... extraParams) {

            }
        });
    }

    /**
     * Requests the extra resources after the adapter exists, because their handler adds rows to
     * it.
     */
    private void loadOtherResourceInfo() {
        if (mPresenter == null) {
            return;
        }

        // The resource request uses "xsc" for segment "xc", otherwise the book grade or an empty
        // string. The flag is "1" only when the activity zone is shown, so live items can be
        // returned.
        mPresenter.loadEnglishResourceInfo("xc".equals(mSegment) ? "xsc" : (mEnglishBookInfo != null ? mEnglishBookInfo.getGrade() : ""), isShowActivityZone ? "1" : "", new BaseHttpViewListener<EnglishOtherResourceTypeInfo>() {
            @Override
            public void setSuccess(@Nullable EnglishOtherResourceTypeInfo result, @Nullable List<EnglishOtherResourceTypeInfo> mList, int dataCount, Object... params) {
                onRefershOtherResourceView(mList);
            }

            @Override
            public void setError(HttpErrorItem error, Object... extraParams) {

            }
        });
    }

    /**
     * synchronized serializes overlapping results. Finding a type 9 row means resources were
     * already added, so a later result changes nothing.
     */
    private synchronized void onRefershOtherResourceView(List<EnglishOtherResourceTypeInfo> mList) {
        if (TextTools.isEmpty(mList) || mSegmentAdapter == null) {
            return;
        }
        List<EnglishSegmentAdapterItem> adapterItemList = mSegmentAdapter.getListData();
        //已添加过资源数据则不再重复添加
        if (!TextTools.isEmpty(adapterItemList)) {
            for (EnglishSegmentAdapterItem adapterItem : adapterItemList) {
                if (adapterItem != null && adapterItem.getViewType() == 9) {
                    return;
                }
            }
        }

        // Keeps the last entry for each known type string, and stores "zb" under "liveStream".
        // Entries with no items or no type string are skipped.
        Map<String, EnglishOtherResourceTypeInfo> liveMap = new HashMap<>();
        for (EnglishOtherResourceTypeInfo info : mList) {
            if (TextTools.isEmpty(info != null ? info.getObj() : null) || TextUtils.isEmpty(info.getTypeStr())) {
                continue;
            }

            if ("newBookRead".equals(info.getTypeStr())) {//绘本馆
                liveMap.put("newBookRead", info);
            } else if ("contempRead".equals(info.getTypeStr())) {//同步点读
                liveMap.put("contempRead", info);
            } else if ("podcast".equals(info.getTypeStr())) {//播客
                liveMap.put("podcast", info);
            } else if ("funDubbing".equals(info.getTypeStr())) {//趣味配音
                liveMap.put("funDubbing", info);
            } else if ("oneSentence".equals(info.getTypeStr())) {//每日一句
                liveMap.put("oneSentence", info);
            } else if ("zb".equals(info.getTypeStr())) {//直播活动
                liveMap.put("liveStream", info);
            }
        }

        //先处理直播活动
        EnglishOtherResourceTypeInfo typeInfo = liveMap.get("liveStream");
        // Live items fill the existing hidden type 14 row rather than joining the new batch.
        if (typeInfo != null && !TextTools.isEmpty(typeInfo.getObj())) {
            onRefershLiveStreamView(typeInfo.isMore(), typeInfo.getObj());
        }

        List<EnglishSegmentAdapterItem> adapterItems = new ArrayList<>();

        // Item counts shown by the three-icon row; a section that is missing keeps 0.
        int bookReadCount = 0;
        int podcastCount = 0;
        int funDubbingCount = 0;

        //绘本馆
        EnglishOtherResourceTypeInfo newBookRead = liveMap.get("newBookRead");
        // The picture library takes precedence. The read-along section is used only when the
        // library is missing or empty, and its count goes into the same bookReadCount slot.
        if (newBookRead != null && !TextTools.isEmpty(newBookRead.getObj())) {
            bookReadCount = newBookRead.getObj().size();
            //添加标题
            adapterItems.add(new EnglishSegmentAdapterItem(2).setSpanSize(1).setShowBgColor(true).setCategoryTitleInfo(new EnglishSegmentCategoryTitleInfo(newBookRead.getTypeStr()).setName(newBookRead.getName()).setRightText(newBookRead.isMore() ? "去《绘本馆》探索吧" : "").setMore(newBookRead.isMore())));
            //添加模块
            adapterItems.add(new EnglishSegmentAdapterItem(3).setSubViewType(201).setResourceType("zy").setSpanSize(3).setShowBgColor(true).setOtherResourceInfoList(newBookRead.getObj()));
        } else {//同步点读
            EnglishOtherResourceTypeInfo contempRead = liveMap.get("contempRead");
            if (contempRead != null && !TextTools.isEmpty(contempRead.getObj())) {
                bookReadCount = contempRead.getObj().size();
                //添加标题
                adapterItems.add(new EnglishSegmentAdapterItem(2).setSpanSize(1).setShowBgColor(true).setCategoryTitleInfo(new EnglishSegmentCategoryTitleInfo(contempRead.getTypeStr()).setName(contempRead.getName()).setRightText("  ").setMore(contempRead.isMore())));
                //添加模块
                adapterItems.add(new EnglishSegmentAdapterItem(3).setSubViewType(202).setResourceType("zy").setSpanSize(1).setShowBgColor(true).setOtherResourceInfoList(contempRead.getObj()));
            }
        }

        //播客
        EnglishOtherResourceTypeInfo podcast = liveMap.get("podcast");
        if (podcast != null && !TextTools.isEmpty(podcast.getObj())) {
            podcastCount = podcast.getObj().size();
            //添加标题
            adapterItems.add(new EnglishSegmentAdapterItem(2).setSpanSize(1).setShowBgColor(true).setCategoryTitleInfo(new EnglishSegmentCategoryTitleInfo(podcast.getTypeStr()).setName(podcast.getName()).setRightText(podcast.isMore() ? "去聆听更多趣味声音" : "").setMore(podcast.isMore())));
            //添加模块
            adapterItems.add(new EnglishSegmentAdapterItem(3).setSubViewType(203).setResourceType("zy").setSpanSize(3).setShowBgColor(true).setOtherResourceInfoList(podcast.getObj()));
        }

        //趣味配音
        EnglishOtherResourceTypeInfo funDubbing = liveMap.get("funDubbing");
        if (funDubbing != null && !TextTools.isEmpty(funDubbing.getObj())) {
            funDubbingCount = funDubbing.getObj().size();
            //添加标题
            adapterItems.add(new EnglishSegmentAdapterItem(2).setSpanSize(1).setShowBgColor(true).setCategoryTitleInfo(new EnglishSegmentCategoryTitleInfo(funDubbing.getTypeStr()).setName(funDubbing.getName()).setRightText(funDubbing.isMore() ? "去配音秒变口语达人" : "").setMore(funDubbing.isMore())));
            //添加模块
            adapterItems.add(new EnglishSegmentAdapterItem(3).setSubViewType(204).setResourceType("zy").setSpanSize(2).setShowBgColor(true).setOtherResourceInfoList(funDubbing.getObj()));
        }

        //在首位添加资源入口
        if (bookReadCount > 0 || podcastCount > 0 || funDubbingCount > 0) {
            // The three-icon row goes first in the new batch, above the sections its icons scroll
            // to. It is added only when at least one count is positive.
            adapterItems.add(0, new EnglishSegmentAdapterItem(9).setSpanSize(1).setBookReadCount(bookReadCount).setPodcastCount(podcastCount).setFunDubbingCount(funDubbingCount));
        }

        //每日一句
        EnglishOtherResourceTypeInfo oneSentence = liveMap.get("oneSentence");
        if (oneSentence != null && !TextTools.isEmpty(oneSentence.getObj())) {
            // Only the first sentence is used. In "xx" it fills the fixed layout above the list,
            // and the sound icon is invisible without audio; other segments get a type 10 row.
            mOneSentenceDayInfo = oneSentence.getObj().get(0);

            if ("xx".equals(mSegment)) {
                ViewUtils.setVisibility(mOneSentenceDayLayout, View.VISIBLE);//展示每日一句布局
                ViewUtils.setVisibility(mMRYJSoundIV, !TextUtils.isEmpty(mOneSentenceDayInfo.getExMp3()) ? View.VISIBLE : View.INVISIBLE);
                TextViewUtils.setText(mMRYJContentTV, mOneSentenceDayInfo.getName());
                TextViewUtils.setText(mMRYJTranslationTV, mOneSentenceDayInfo.getTranslate());
                TextViewUtils.setText(mMRYJTimeTV, String.format("《每日一句》%s", mOneSentenceDayInfo.getPublishDateStr()));
            } else {
                adapterItems.add(new EnglishSegmentAdapterItem(10).setSpanSize(1).setOneSentenceDayInfo(mOneSentenceDayInfo));
            }
        }

        //添加到集合
        mSegmentAdapter.addList(mSegmentAdapter.getItemCount(), adapterItems);
    }

    /**
     * Marks the live section. Every title row met in the scan is re-bound, the "zb" title is
     * unhidden with its more flag, and the first type 14 row gets the items and ends the scan.
     */
    private void onRefershLiveStreamView(boolean isMore, List<EnglishOtherResourceInfo> list) {
        List<EnglishSegmentAdapterItem> adapterItemList = mSegmentAdapter != null ? mSegmentAdapter.getListData() : null;
        if (TextTools.isEmpty(list) || TextTools.isEmpty(adapterItemList)) {
            return;
        }

        for (int i = 0; i < adapterItemList.size(); i++) {
            EnglishSegmentAdapterItem adapterItem = adapterItemList.get(i);
            if (adapterItem == null) {
                continue;
            }

            if (adapterItem.getViewType() == 2) {
                EnglishSegmentCategoryTitleInfo info = adapterItem.getCategoryTitleInfo();
                if (info != null && "zb".equals(info.getId())) {
                    adapterItem.setHideItem(false);
                    info.setMore(isMore);
                }
                mSegmentAdapter.notifyItemChanged(i);
            } else if (adapterItem.getViewType() == 14) {
                adapterItem.setHideItem(false);
                adapterItem.setOtherResourceInfoList(list);
                mSegmentAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Refreshes the ad rows in place: the first banner row, the middle row at mTopAdPosition, the
     * bottom row and the recommend grid. For "xx" it also asks the parent to show its guide.
     */
    public void onRefreshAdView(List<AdListBean> bannerAdInfoList, List<AdListBean> topAdInfoList, List<AdListBean> recommendAdInfoList, List<AdListBean> syylAdInfoList) {
        // The banner list is cached before the adapter check, so ads that arrive before the
        // adapter exists are used when onRefreshView builds the banner row.
        if (!TextTools.isEmpty(bannerAdInfoList)) {
            mBannerAdInfoList = bannerAdInfoList;
        }

        List<EnglishSegmentAdapterItem> adapterItemList = mSegmentAdapter != null ? mSegmentAdapter.getListData() : null;
        if (TextTools.isEmpty(adapterItemList)) {
            return;
        }

        //刷新Banner数据
        if (!TextTools.isEmpty(mBannerAdInfoList)) {
            for (int i = 0; i < adapterItemList.size(); i++) {
                EnglishSegmentAdapterItem adapterItem = adapterItemList.get(i);
                if (adapterItem != null && adapterItem.getViewType() == 1) {
                    adapterItem.setAdInfoList(mBannerAdInfoList);
                    mSegmentAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }

        // An empty top ad list leaves the middle ad row as it is.
        if (!TextTools.isEmpty(topAdInfoList)) {//刷新广告位
            try {
                // Top ads go into the middle ad row recorded by onRefreshView. This is skipped
                // when the index is -1 or past the end of the list.
                if (mTopAdPosition >= 0 && mSegmentAdapter.getItemCount() > mTopAdPosition) {
                    mSegmentAdapter.getItem(mTopAdPosition).setAdInfoList(topAdInfoList);

                    //刷新
                    mSegmentAdapter.notifyItemChanged(mTopAdPosition);
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }

        // The "wntj" title is unhidden when either list is non-empty. In the list built by
        // onRefreshView the row after it is the bottom ad row, so recommend ads inserted at i + 2
        // appear below that row.
        if (!TextTools.isEmpty(syylAdInfoList) || !TextTools.isEmpty(recommendAdInfoList)) {//添加推荐广告位
            for (int i = 0; i < adapterItemList.size(); i++) {
                EnglishSegmentAdapterItem adapterItem = adapterItemList.get(i);
                if (adapterItem == null) {
                    continue;
                }
                if (adapterItem.getViewType() == 2 && adapterItem.getCategoryTitleInfo() != null && "wntj".equals(adapterItem.getCategoryTitleInfo().getId())) {//学习精选栏
                    adapterItem.setHideItem(false);
                    mSegmentAdapter.notifyItemChanged(i);

                    //添加推荐广告位
                    if (!TextTools.isEmpty(recommendAdInfoList)) {

                        mSegmentAdapter.add(i + 2, new EnglishSegmentAdapterItem(3).setSubViewType(301).setResourceType("gg").setSpanSize(2).setAdInfoList(recommendAdInfoList));
                    }
                } else if (adapterItem.getViewType() == 11 && !TextTools.isEmpty(syylAdInfoList)) {//底部广告
                    // The bottom ad row takes the syyl list only when that list is non-empty;
                    // otherwise it keeps its previous ads.
                    adapterItem.setAdInfoList(syylAdInfoList);
                    mSegmentAdapter.notifyItemChanged(i);
                }
            }
        }

        //展示新手引导
        if (getParentFragment() instanceof EnglishFragment && "xx".equals(mSegment)) {
            ((EnglishFragment) getParentFragment()).showMaskGuid();
        }
    }

    /**
     * Loads the book's units and opens a picker. The chosen unit updates the sync study row at
     * position, opens sync study, and is saved on the device and on the server.
     */
    private void onSwitchCatalog(int position) {
        try {
            mPresenter.loadTextbookUnitInfoList(mEnglishBookInfo.getId(), new BaseHttpViewListener<BookInfoItem>() {
                @Override
                public void setSuccess(BookInfoItem resultBean, List<BookInfoItem> mList, int dataCount, Object... params) {
                    // Each unit becomes a ListItem holding its name and id; an empty or null list
                    // shows a toast instead of the picker.
                    if (mList != null && mList.size() > 0) {
                        List<ListItem> itemList = new ArrayList<>();
                        for (int i = 0; i < mList.size(); i++) {
                            ListItem item = new ListItem();
                            item.setTitle(mList.get(i).getName());
                            item.setId(mList.get(i).getId());
                            itemList.add(item);
                        }
                        // Uses the free count from the study record, or 1 when there is none. Both
                        // the picker and the sync study screen receive it.
                        int freeCount = mEnglishBookInfo.getBookStudyRecordVO() != null ? mEnglishBookInfo.getBookStudyRecordVO().getFreeCount() : 1;
                        //弹出单元选择对话框
                        ClickReadBottomListDialog.showDialog(mActivity, "请选择单元", itemList, mCurrUnitId, freeCount, item -> {
                            mCurrUnitId = item.getId();
                            mCurrUnitName = item.getTitle();
                            // The row is looked up again by position when the user picks, and if
                            // it no longer holds a study record the selection updates only the
                            // unit fields.
                            EnglishSegmentAdapterItem adapterItem = mSegmentAdapter != null ? mSegmentAdapter.getItem(position) : null;
                            BookStudyRecordInfo bsrInfo = adapterItem != null ? adapterItem.getBookStudyRecordInfo() : null;
                            if (bsrInfo == null) {
                                return;
                            }
                            bsrInfo.setChapterUnitId(mCurrUnitId);
                            bsrInfo.setChapterUnitName(item.getTitle());
                            adapterItem.setBookStudyRecordInfo(bsrInfo);
                            mSegmentAdapter.notifyItemChanged(position);

                            //跳转
                            startActivity(EnSyncStudyMainActivity.newIntent(mActivity, mEnglishBookInfo.getId(), mEnglishBookInfo.getName(), mEnglishBookInfo.getImage(), mCurrUnitId, item.getTitle(), freeCount));
                            StatsMgr.addClickEvent("english", "10290", "英语首页入口", "1029001", "英语首页入口", "10290101", "单元同步学");

                            //保存选中的单元数据
                            item.setValue(mEnglishBookInfo.getId());
                            // The book id stored in value lets onRefreshView restore this unit
                            // only for the same book.
                            GloableParams.setStudyUnitInfo(item);
                            mPresenter.saveStudyUnitRecord(mEnglishBookInfo.getId(), mCurrUnitId, mCurrUnitName, null);
                        });
                    } else {
                        showToast("单元信息不存在！");
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... extraParams) {
                    showToast(error.getMsg());
                }
            });
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    //刷新新消息状态，作业、班级
    public void updateModuleIconStatusUI(Map<String, Boolean> hxMap, Map<String, Integer> numMap) {
        //更新主页模块列表的新消息状态
        if (mSegmentAdapter != null && mSegmentAdapter.getItemCount() > 0) {
            // Only grid rows (type 3) carry module lists. Each such row is re-bound after its
            // modules' flags are updated.
            for (int i = 0; i < mSegmentAdapter.getItemCount(); i++) {
                int viewType = mSegmentAdapter.getItemViewType(i);
                if (viewType != 3) {
                    continue;
                }
                EnglishSegmentAdapterItem adapterItem = mSegmentAdapter.getItem(i);
                List<BookModelPermissionItem> moduleList = adapterItem != null ? adapterItem.getModuleInfoList() : null;
                if (TextTools.isEmpty(moduleList)) {
                    continue;
                }

                for (BookModelPermissionItem item : moduleList) {
                    setHasNew(item, hxMap, numMap);
                }

                mSegmentAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Updates one module's new-message flag. Modules without an id, or with ids other than "34",
     * "35" and "37", are left unchanged.
     */
    private void setHasNew(BookModelPermissionItem item, Map<String, Boolean> hxMap, Map<String, Integer> numMap) {
        if (item == null || TextUtils.isEmpty(item.getModuleId())) {
            return;
        }

        String moduleId = item.getModuleId();
        // hxMap is only checked for null; the flags for "35" and "37" come from AppManager, not
        // from the map's values.
        if (hxMap != null) {
            switch (moduleId) {
                case "35":
                    item.setHasNewMessage(AppManager.getInstance().moduleIsNew("clazz_manage"));
                    break;
                case "37":
                    item.setHasNewMessage(AppManager.getInstance().moduleIsNew("my_clazz"));
                    break;
            }
        }

        // Same rule as in onRefreshView: any positive "homeworkNum" sets the flag, and the number
        // badge is zeroed.
        if ("34".equals(moduleId) && numMap != null && numMap.containsKey("homeworkNum")) {
            Integer newNum = numMap.get("homeworkNum");
            item.setHasNewMessageNum(0);
            item.setHasNewMessage(TextTools.toIntValue(newNum, 0) > 0);//只判断是否有新消息
        }
    }

    /**
     * Used for the "xx" guide. It returns the study button of the first sync study row, or null in
     * other segments or when that row's holder is not laid out.
     */
    public View getSyncStudyView() {
        if (!"xx".equals(mSegment)) {
            return null;
        }

        //新手引导使用的同步学控件
        List<EnglishSegmentAdapterItem> adapterItemList = mSegmentAdapter != null ? mSegmentAdapter.getListData() : null;
        if (!TextTools.isEmpty(adapterItemList)) {
            try {
                for (int i = 0; i < adapterItemList.size(); i++) {
                    EnglishSegmentAdapterItem adapterItem = adapterItemList.get(i);
                    if (adapterItem == null) {
                        continue;
                    }

                    if (adapterItem.getViewType() == 7) {
                        RecyclerView.ViewHolder holder = mModuleRV.findViewHolderForAdapterPosition(i);
                        return holder != null ? holder.itemView.findViewById(R.id.study_tv) : null;
                    }
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }

        return null;
    }

    /**
     * Returns -1 when there is no scroll view, which separates "no view" from an unscrolled 0.
     */
    public int getScrollViewByScrollY() {
        return mScrollView != null ? mScrollView.getScrollY() : -1;
    }

    /**
     * Scrolls the outer view so the list child at index reaches the top. Negative indexes and
     * missing views are ignored.
     */
    private void scrollToItem(int index) {
        if (mScrollView == null || mModuleRV == null || mModuleRV.getLayoutManager() == null) {//过滤空指针
            return;
        }
        if (index < 0) {//过滤下标越界
            return;
        }
        // Posted so it runs after the pending layout pass. It takes the list child at the same
        // index as the adapter row and does nothing if there is none.
        mModuleRV.post(() -> {
            try {
                View child = mModuleRV.getChildAt(index);
                if (child != null) {
                    mScrollView.smoothScrollTo(0, child.getTop());
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        });
    }

    /**
     * Handles the three fixed controls outside the list; taps on list rows go through the adapter
     * callback instead.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        int viewId = view.getId();

        if (viewId == R.id.growing_pets_iv) {//激励系统
            try {
                // The pets page opens only when the system setting's pet status is "1"; any
                // exception reading it is logged.
                if ("1".equals(GloableParams.getBaseConstants().getSysSet().getPetStatus())) {
                    startActivity(WebActivity.newIntent(mActivity, "激励系统", "81", false, true, true, false, ""));
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        } else if (viewId == R.id.mryj_sound_iv) {//播放每日一句音频
            if (mOneSentenceDayInfo != null && !TextUtils.isEmpty(mOneSentenceDayInfo.getExMp3())) {
                // The audio id is "MRYJ_" plus the hash of the audio path, so playing the same
                // sentence again reuses one id.
                AudioPlayerMgr.getInstance().playAudio(getContext(), new AudioInfo("MRYJ_" + mOneSentenceDayInfo.getExMp3().hashCode(), Common.getOssUrl(mOneSentenceDayInfo.getExMp3())));
            }
        } else {
            if (viewId == R.id.mryj_all_tv) {//更多每日一句
                OpenModuleUtil.openMeiRiYiJu(mActivity, "english");
            }
        }
    }

    /**
     * Returns the book last set by onRefreshView, with its merged module list and study record, or
     * the stored textbook before any load completes.
     */
    public BookInfoItem getEnglishBookInfo() {
        return mEnglishBookInfo;
    }

    public String getSegment() {
        return mSegment;
    }
}
