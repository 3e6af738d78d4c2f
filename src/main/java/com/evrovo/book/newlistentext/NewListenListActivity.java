/*
 * Shows the units of one textbook module as a list and opens the chosen unit's study screen; the
 * module id string read from the launching intent chooses most of the behaviour. Loading is a
 * chain of asynchronous steps: initData starts getBookInfo, which leads to getUserResource and
 * then getListData, each calling the next from its success callback. These steps share bookItem,
 * which gains the user's purchase record along the way. getListData flattens the units into
 * adapter rows framed by spacer rows. Each tap goes through onItemClickListener, which checks
 * isNeedBuy and the free count and then expands a header with collapsingClick, starts a download
 * or calls openModuleActivity. Downloads report back through downloadStatusUpdater, which finds
 * its row again from a tag of header and row positions, so expandedPostion and the adapter's row
 * order must stay in step.
 */
package com.evrovo.book.newlistentext;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.book.R;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.datalist.model.bean.AdListBean;
import com.evrovo.book.datalist.model.bean.ModuleListItem;
import com.evrovo.book.grammar.ExplanationGrammarActivity;
import com.evrovo.book.knowledgestage.PassKitsActivity;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.newspeechassessment.NewSpeech1Activity;
import com.evrovo.book.practise.PractiseActivity;
import com.evrovo.book.questionbank.BaseQuestionActivity;
import com.evrovo.book.questionbank.BookListeningTrainingActivity;
import com.evrovo.book.questionbank.CheckBaseQuestionActivity;
import com.evrovo.book.recitation.NewTextReciteActivity;
import com.evrovo.book.recitation.RecitationReadActivity;
import com.evrovo.book.review.ReviewMainActivity;
import com.evrovo.book.unittest.UnitTestActivity;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.book.worddictation.NewWordDictationShowActivity;
import com.evrovo.common.AppManager;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.crash.CrashHandler;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.database.SQLBookModuleStudyPosition;
import com.evrovo.framework.database.bean.BookModuleStudyPosition;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.stats.StatsEventHelper;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ZipUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.recyclerview.TopSmoothScroller;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.photopicker.intent.PhotoPreviewIntent;

/**
 * The presenter type is ModulePresenter, which initView assigns to mPresenter itself; a second
 * presenter, bookPresenter, fetches the book record when no cached copy fits.
 */
public class NewListenListActivity extends BaseActivity<ModulePresenter> {

    /**
     * Builds an intent without unitId or freeCount, so initView falls back to a free count of 1
     * and getListData auto-opens nothing.
     */
    public static Intent newIntent(Context packageContext, String userId, String bookId, String bookName, String modelId, String modelName) {
        Intent intent = new Intent(packageContext, NewListenListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("bookId", bookId);
        bundle.putString("bookName", bookName);
        bundle.putString("modelId", modelId);
        bundle.putString("modelName", modelName);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Carries no module id, module name or user id, so initView falls back to module "32" with its
     * default title and to the current global user; chapterNo and isFromUnitStudy are forwarded
     * only to the "32" text screen.
     */
    public static Intent newIntent(Context packageContext, String bookId, String unitId, String chapterNo, boolean isFromUnitStudy) {
        Intent intent = new Intent(packageContext, NewListenListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("unitId", unitId);
        bundle.putString("chapterNo", chapterNo);
        bundle.putBoolean("isFromUnitStudy", isFromUnitStudy);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Like the five-string builder but with an explicit free count, which isNeedBuy uses only when
     * the book has no permission entry for the module; when an entry exists, its count replaces
     * this one.
     */
    public static Intent newIntent(Context packageContext, String userId, String bookId, String bookName, String modelId, String modelName, int freeCount) {
        Intent intent = new Intent(packageContext, NewListenListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("bookId", bookId);
        bundle.putString("bookName", bookName);
        bundle.putString("modelId", modelId);
        bundle.putString("modelName", modelName);
        bundle.putInt("freeCount", freeCount);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 打开单元，免费数固定为1
     */
    public static Intent newIntent(Context packageContext, String userId, String bookId, String bookName, String modelId, String modelName, String unitId, int startSource) {
        // startSource is kept in mStartSource. A value of 2 makes getListData finish this screen
        // right after it auto-opens the target unit, except for module "47", and the value is also
        // forwarded to the "47", "112" and "372" screens.
        return newIntent(packageContext, userId, bookId, bookName, modelId, modelName, unitId, 1, startSource);
    }

    /**
     * A non-empty unitId makes getListData find that unit and click it once the list is built, and
     * several openModuleActivity branches then close this screen because the same unitId is set.
     */
    public static Intent newIntent(Context packageContext, String userId, String bookId, String bookName, String modelId, String modelName, String unitId, int freeCount, int startSource) {
        Intent intent = new Intent(packageContext, NewListenListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("bookId", bookId);
        bundle.putString("bookName", bookName);
        bundle.putString("modelId", modelId);
        bundle.putString("modelName", modelName);
        bundle.putString("unitId", unitId);
        bundle.putInt("freeCount", freeCount);
        bundle.putInt("startSource", startSource);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * isFromChinese makes initView take the cached Chinese book instead of the English one, maps
     * module "8" to "68" when isNeedBuy looks up permissions, and sends "chinese" to the recharge
     * dialog.
     */
    public static Intent newIntent(Context packageContext, String userId, String bookId, String bookName, String modelId, String modelName, boolean isFromChinese) {
        Intent intent = new Intent(packageContext, NewListenListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("bookId", bookId);
        bundle.putString("bookName", bookName);
        bundle.putString("modelId", modelId);
        bundle.putString("modelName", modelName);
        bundle.putBoolean("isFromChinese", isFromChinese);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * A non-empty imageUrl also forces isFromChinese to true in initView and shows the image at
     * the top; seriesId replaces the book id for module "72".
     */
    public static Intent newIntent(Context packageContext, String userId, String bookId, String bookName, String modelId,
                                   String modelName, String seriesId, String imageUrl, int freeCount) {
        Intent intent = new Intent(packageContext, NewListenListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("bookId", bookId);
        bundle.putString("bookName", bookName);
        bundle.putString("modelId", modelId);
        bundle.putString("modelName", modelName);
        bundle.putString("seriesId", seriesId);
        bundle.putString("imageUrl", imageUrl);
        bundle.putInt("freeCount", freeCount);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * unitId is the unit to open automatically; when it is set, several module branches close this
     * screen after starting the study screen. mBookId can be rewritten to seriesId for module
     * "72".
     */
    String mBookId, mBookName, mUserId, mModelId, mModelName, unitId;
    private String seriesId;
    MRecyclerView mRecyclerView;
    NewListenListAdapter mAdapter;
    /**
     * Starts as a matching cached global book or null; it later carries the user's purchase record
     * and the unit id sent with the list request.
     */
    BookInfoItem bookItem;
    BookPresenter bookPresenter;
    /**
     * Holds the raw units of the last list response; the "32", "112" and "372" screens receive it
     * cast to ArrayList, so the presenter's list must be an ArrayList.
     */
    private List<ModuleItem> data; //模块列表数据

    /**
     * Adapter position of the expanded header, or -1 when none is open. Child rows sit directly
     * below it, so every insertion, deletion and download tag is computed from this value.
     */
    private int expandedPostion = -1; //记录当前是展开那个模块
    /**
     * A finished download opens its study screen by itself only when its module id equals this
     * value; other finished downloads just update their rows.
     */
    private String lastDownloadId = ""; //记录当前下载模块ID
    /**
     * Cleared once the user agrees to download on mobile data, so the warning appears at most once
     * per screen instance.
     */
    boolean isShowNoWifi = true;
    /**
     * Starts from the intent extra, default 1, but isNeedBuy overwrites it with the book's
     * permission entry whenever one is found, and the header click gating reads the updated value.
     */
    private int freeCount;
    private String mChapterNo;
    private boolean isFromChinese;
    private int subImage;
    /**
     * -1 means not yet computed. getTchLevel caches the parsed level here, while the click handler
     * reads the field directly, so it depends on isNeedBuy having called getTchLevel while the
     * list was built.
     */
    private int tchLevel = -1;
    private boolean isFromUnitStudy;//是否从单元进入
    private int mStartSource;//开始来源
    /**
     * Set in initView; onDestroy turns it into a study duration and a use-time report.
     */
    private long mStartTime;//进页时间

    /**
     * Helper for saved study positions, created on first use by getPosition or setPosition;
     * account is cached the same way.
     */
    private SQLBookModuleStudyPosition moduleStudyPosition;
    private String account;
    private ImageView ivVipAd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_listenlist;
    }

    @Override
    protected void initView() {

        // Taken before anything else so the time recorded in onDestroy covers the whole visit.
        mStartTime = TimeUtils.currentTimeMillis();
        //获取Intent传递的数据
        mBookId = getIntent().getStringExtra("bookId");
        mBookName = getIntent().getStringExtra("bookName");
        mModelId = getIntent().getStringExtra("modelId");
        // Without a module id the screen behaves as module "32".
        if (TextUtils.isEmpty(mModelId)) {
            mModelId = "32";
        }
        mModelName = TextTools.toString(getIntent().getStringExtra("modelName"));
        if (TextUtils.isEmpty(mModelName)) {
            mModelName = "听课文";
        }
        unitId = getIntent().getStringExtra("unitId");
        // An empty user id falls back to the current global user; this id goes into the purchase
        // query and to the speech screens.
        mUserId = getIntent().getStringExtra("userId");
        if (TextUtils.isEmpty(mUserId)) {
            mUserId = GloableParams.getCurrUserId();
        }
        seriesId = getIntent().getStringExtra("seriesId");
        // The default of 1 leaves only the first unit free when the book has no permission entry
        // for the module.
        freeCount = getIntent().getIntExtra("freeCount", 1);
        mChapterNo = getIntent().getStringExtra("chapterNo");
        String img = getIntent().getStringExtra("imageUrl");
        isFromChinese = getIntent().getBooleanExtra("isFromChinese", false);
        isFromUnitStudy = getIntent().getBooleanExtra("isFromUnitStudy", false);
        mStartSource = getIntent().getIntExtra("startSource", 0);
        try {
            // An external start without a book id takes the stored English textbook, asking with
            // false for the first group of ids and true for "372"; other ids keep a null book id.
            // Any failure is logged and ignored, which also leaves mBookId unset.
            if (getIntent().getBooleanExtra("isExternStart", false)
                    && TextUtils.isEmpty(mBookId)) {
                if ("32".equals(mModelId) || "251".equals(mModelId)
                        || "111".equals(mModelId) || "112".equals(mModelId)
                        || "47".equals(mModelId)) {
                    BookInfoItem book = GloableParams.readEnglishTextbookInfo(false);
                    mBookId = TextTools.toString(book.getId());
                    mBookName = TextTools.toString(book.getName());
                } else if ("372".equals(mModelId)) {
                    BookInfoItem book = GloableParams.readEnglishTextbookInfo(true);
                    mBookId = TextTools.toString(book.getId());
                    mBookName = TextTools.toString(book.getName());
                }
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        // An image URL both shows the header image and switches the screen into Chinese mode,
        // overriding the extra.
        if (!TextUtils.isEmpty(img)) {
            isFromChinese = true;
            getImageView(R.id.iv_image).setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmap(this, getImageView(R.id.iv_image), img);
        } else {
            getImageView(R.id.iv_image).setVisibility(View.GONE);
        }
        //初始化 获取数据
        if (!TextUtils.isEmpty(mBookName)) {
            // The title joins book name and module name with no separator; without a book name
            // only the module name shows.
            setToolBarTitle(mBookName + mModelName);
        } else {
            setToolBarTitle(mModelName);
        }
        // initData and every callback below use these presenters, so they must exist before any
        // load starts.
        mPresenter = new ModulePresenter(this);
        bookPresenter = new BookPresenter(this);

        // Download events reach downloadStatusUpdater only while it is registered; onDestroy
        // removes it.
        DownloadManager.getImpl().addUpdater(downloadStatusUpdater);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // With no item animator, the frequent notifyItemChanged calls from download progress
        // redraw rows in place without change animations.
        mRecyclerView.setItemAnimator(null);
        // Pull-to-refresh and a tap on an error tip both rerun the whole load chain from initData;
        // there is no paging.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                initData();
            }
        });
        // The loading state stays until a callback calls refreshComplete, installs the adapter or
        // shows a tip.
        mRecyclerView.showLoading();
        //注册广播刷新模块列表权限状态
        IntentFilter intentFilter = new IntentFilter("com.evrovo.book.REFRESHBOOKPERMISSION");
        // Clearing the cached purchase record forces getUserResource to query it again, so a
        // purchase made elsewhere unlocks units on the reload.
        refreshBookReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.evrovo.book.REFRESHBOOKPERMISSION".equals(intent.getAction())) {
                    if (bookItem != null) {
                        bookItem.setMyResourceItem(null);
                    }
                    initData();
                }
            }
        };
        // Registered with the local broadcast manager only, so just broadcasts sent inside this
        // app reach it; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshBookReceiver, intentFilter);

        // A cached book is reused only when its id equals mBookId and it already has a module
        // permission list; otherwise bookItem stays null and getBookInfo fetches it.
        if (isFromChinese) {
            if (GloableParams.getCnBookInfoItem() != null
                    && GloableParams.getCnBookInfoItem().getId().equals(mBookId)
                    && GloableParams.getCnBookInfoItem().getBookModuleInfoList() != null) {
                bookItem = GloableParams.getCnBookInfoItem();
            }
        } else {
            if (GloableParams.getBookInfoItem() != null
                    && GloableParams.getBookInfoItem().getId().equals(mBookId)
                    && GloableParams.getBookInfoItem().getBookModuleInfoList() != null) {
                bookItem = GloableParams.getBookInfoItem();
            }
        }

        ivVipAd = getImageView(R.id.iv_vip_ad);
        // The ad image opens the member page for this module with the English VIP type.
        ivVipAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BroadcastUtils.openMemberActivity(NewListenListActivity.this, mModelId,
                        Utils.getVipType("english"));
            }
        });

        // Module "20" records a study statistics event as the screen opens, stamped with the
        // global start time.
        if ("20".equals(mModelId)) {
            EventsBean.KvBean kv = new EventsBean.KvBean();
            kv.setSubject("english");
            kv.setCatalog("9");
            kv.setColumnId("1001");
            kv.setColumnName("测试栏目");
            kv.setCatalogId("1001");
            kv.setCatalogName("语音评测1");
            kv.setEn("study");
            kv.setEnTime(GloableParams.getStartTime() + "");
            StatsEventHelper.addStatsEvent(getApplicationContext(), kv, true);
        }
    }

    @Override
    protected void initData() {
        // getBookInfo starts an asynchronous load and returns at once; the switch then sets
        // subImage synchronously, so the icon is ready before getListData builds the adapter.
        getBookInfo();
        // Ids not listed leave subImage as it was, which is 0 on the first load. Only "32"
        // requests the ad.
        switch (mModelId) {
            case "unitlistanswer":
                subImage = R.drawable.ckda_module_icon;
                break;
            case "coursetrain":
                subImage = R.drawable.tlcl_module_icon;
                break;
            case "8":
                subImage = R.drawable.kbdd_module_icon;
                break;
            case "13":
                subImage = R.drawable.kwdh_module_icon;
                break;
            case "20":
                subImage = R.drawable.newlisten_icon;
                break;
            case "23":
                subImage = R.drawable.dctx_module_icon;
                break;
            case "25":
                subImage = R.drawable.qwlx_module_icon;
                break;
            case "26":
                subImage = R.drawable.tlxl_module_icon;
                break;
            case "32":
                subImage = R.drawable.newlisten_icon;
                loadAdInfo(GloableParams.getBaseConstants().getAdPositionId("listen_list"));//广告
                break;
            case "47":
                subImage = R.drawable.newlisten_icon;
                break;
            case "49":
                subImage = R.drawable.tlxl_module_icon;
                break;
            case "111":
            case "112":
            case "372":
            case "373":
                subImage = R.drawable.newlisten_icon;
                break;
            case "251":
                subImage = R.drawable.newlisten_icon;
                break;
            case "367":
            case "375":
                subImage = R.drawable.newlisten_icon;
                break;
            default:
                break;
        }
    }

    /**
     * 获取广告
     */
    private void loadAdInfo(String positionId) {
        // Teachers and VIP users get no ad request, so the ad view keeps its layout state.
        if (Common.isTeacherOrVip()) {
            return;
        }
        mPresenter.queryAdList(this, positionId, new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(@Nullable AdListBean adListBean, @Nullable List<AdListBean> list, int code, Object... obj) {
                // A missing or empty list leaves the ad hidden; otherwise only the first entry is
                // shown.
                if (list == null || list.size() == 0) {
                    return;
                }
                ivVipAd.setVisibility(View.VISIBLE);
                String imageUrl = list.get(0).getImageUrl();
                // A null URL becomes empty so the contains check below cannot fail; the empty path
                // is still passed through getOssUrl to the loader.
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = "";
                }
                // URLs containing ".gif" go through the animated loader and all others load as a
                // still image.
                if (imageUrl.contains(".gif")) {
                    ImageLoaderUtil.getGifBitmap(NewListenListActivity.this, ivVipAd, Common.getOssUrl(imageUrl));
                } else {
                    ImageLoaderUtil.getBitmap(NewListenListActivity.this, ivVipAd, Common.getOssUrl(imageUrl));
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... obj) {

            }
        });
    }


    /**
     * 获取书本模块信息
     */
    private void getBookInfo() {
        // A cached book skips the request and goes straight to the purchase check.
        if (bookItem == null) {
            bookPresenter.getBook(mBookId, new BaseHttpViewListener<BookInfoItem>() {
                @Override
                public void setSuccess(@Nullable BookInfoItem bookInfoItem, @Nullable List<BookInfoItem> list, int code, Object... obj) {
                    // A successful response without a book shows a dialog whose left button closes
                    // the screen and whose right button calls this method again.
                    if (bookInfoItem != null) {
                        bookItem = bookInfoItem;
                        getUserResource();
                    } else {
                        ConfirmDialog.showDialog(NewListenListActivity.this, "", "获取书本信息失败", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                finish();
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                getBookInfo();
                                return true;
                            }
                        });
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... obj) {
                    // Stops the refresh spinner first. When an adapter already exists the list
                    // stays on screen and only a toast appears; otherwise the list is replaced by
                    // a tip item.
                    mRecyclerView.refreshComplete();
                    if (mAdapter != null) {
                        // Messages are matched by substring: text containing "连接超时" or "请连接网络"
                        // gets the matching network tip or toast, and any other message is shown
                        // as it is. getMsg must not return null here.
                        if (httpErrorItem.getMsg().contains("连接超时")) {
                            showNetErrorToast("网络不给力,请稍后再试");
                        } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                            showNetErrorToast("没有连接到网络");
                        } else {
                            showToast(httpErrorItem.getMsg());
                        }
                    } else {
                        //如果是连接超时就展示网络不给力
                        if (httpErrorItem.getMsg().contains("连接超时")) {
                            // The tip item is 118 by 98 dp; tapping it reaches tipsClick in
                            // initView, which calls initData again.
                            mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                                    .setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(NewListenListActivity.this, 118))
                                    .setImageHeight(Utils.dip2px(NewListenListActivity.this, 98)).setTipsText("网络不给力点击重试"));
                            mRecyclerView.showNoNetwork();
                        } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                            mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                                    .setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(NewListenListActivity.this, 118))
                                    .setImageHeight(Utils.dip2px(NewListenListActivity.this, 98)).setTipsText("没有连接到网络"));
                            mRecyclerView.showNoNetwork();
                        } else {
                            mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(httpErrorItem.getMsg()));
                        }
                    }
                }
            });
        } else {
            getUserResource();
        }
    }

    /**
     * 获取用户权限
     */
    private void getUserResource() {
        // The teacher app skips the purchase check; its limits come from the teacher branch of
        // isNeedBuy.
        if (GloableParams.isIsTeacherApp()) {
            getListData();
            return;
        }
        // Module "147" treats platinum membership alone as ownership: an empty MyResourceItem
        // marks the book bought and null clears it.
        if ("147".equals(mModelId)) {
            if (GloableParams.isIsPtMember()) {
                bookItem.setMyResourceItem(new MyResourceItem());
            } else {
                bookItem.setMyResourceItem(null);
            }
            getListData();
        } else {
            // A purchase record kept from an earlier load is reused; the refresh broadcast clears
            // it to force a new query.
            if (bookItem.getMyResourceItem() != null) {
                getListData();
            } else {
                // "coursetrain" and "unitlistanswer" share the purchase record of module "31".
                String modelId = mModelId;//coursetrain、unitlistanswer按31查询
                String prodClass = "0";
                if (TextUtils.equals(modelId, "coursetrain")
                        || TextUtils.equals(mModelId, "unitlistanswer")) {
                    modelId = "31";
                }
                // Module "72" checks the purchase by series: mBookId itself becomes seriesId and
                // the product class becomes "15", and that value stays for the rest of the screen,
                // including the adapter, download paths and saved positions.
                if ("72".equals(mModelId)) {
                    mBookId = seriesId;
                    prodClass = "15";
                }
                String finalModelId = modelId;
                // One product class, one book id and two module ids, "0" and the mapped id, are
                // sent for mUserId.
                AppManager.getInstance().getMyResouce(new String[]{prodClass}, new String[]{mBookId}, new String[]{"0", finalModelId}, mUserId, new BaseHttpViewListener<MyResourceItem>() {
                    @Override
                    public void setSuccess(@Nullable MyResourceItem myResourceItem, @Nullable List<MyResourceItem> list, int code, Object... obj) {
                        // Only the first record is kept; an empty result leaves the record null,
                        // so isNeedBuy falls back to free counts. The list is loaded whether or
                        // not a record came back.
                        if (list != null && !list.isEmpty()) {
                            bookItem.setMyResourceItem(list.get(0));
                        }
                        getListData();
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... obj) {
                        mRecyclerView.refreshComplete();
                        if (mAdapter != null) {
                            if (httpErrorItem.getMsg().contains("连接超时")) {
                                showNetErrorToast("网络不给力,请稍后再试");
                            } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                                showNetErrorToast("没有连接到网络");
                            } else {
                                showToast(httpErrorItem.getMsg());
                            }
                        } else {
                            //如果是连接超时就展示网络不给力
                            if (httpErrorItem.getMsg().contains("连接超时")) {
                                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                                        .setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(NewListenListActivity.this, 118))
                                        .setImageHeight(Utils.dip2px(NewListenListActivity.this, 98)).setTipsText("网络不给力点击重试"));
                                mRecyclerView.showNoNetwork();
                            } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                                        .setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(NewListenListActivity.this, 118))
                                        .setImageHeight(Utils.dip2px(NewListenListActivity.this, 98)).setTipsText("没有连接到网络"));
                                mRecyclerView.showNoNetwork();
                            } else {
                                mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(httpErrorItem.getMsg()));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取列表数据
     */
    private void getListData() {
        // Repeated here because the teacher and "147" paths reach getListData without passing the
        // series swap in getUserResource.
        if ("72".equals(mModelId)) {
            mBookId = seriesId;
        }
        // The presenter reads the target unit from bookItem, so it is set before the request.
        bookItem.setUnitId(unitId);
        mPresenter.getModuleListByModuleId(bookItem, mModelId, new BaseHttpViewListener<ModuleItem>() {
            @Override
            public void setSuccess(@Nullable ModuleItem userConfigItem, @Nullable List<ModuleItem> list, int code, Object... obj) {
                mRecyclerView.refreshComplete();
                List<ModuleListItem> datas = new ArrayList<>();
                // Kept for screens that receive the whole unit list. The loop below assumes list
                // is not null.
                data = list;
                // A new layout manager on each load also resets the scroll position.
                mRecyclerView.setLayoutManager(new MyLinearLayoutManager(NewListenListActivity.this));
                int pos = -1;
                for (int i = 0; i < list.size(); i++) {
                    // The lock flag on the raw unit uses the same isNeedBuy answer as the row's
                    // icon.
                    data.get(i).setLock(isNeedBuy(i));
                    ModuleItem item = list.get(i);
                    // A unit with any non-null child list becomes an expandable header, later
                    // overridden for "coursetrain" and "unitlistanswer". A row needs a download
                    // when its unit has a file path, and then starts with the download icon.
                    ModuleListItem moduleListItem = new ModuleListItem().setTitle(item.getName())
                            .setIndex(i)
                            .setCollapsing(item.getQuestionList() != null
                                    || item.getResourceList() != null || item.getSubUnit() != null ||
                                    item.getDubbingList() != null || item.getExamList() != null
                                    || item.getSonUnits() != null)
                            .setModuleItem(item)
                            .setNeedDownload(!TextUtils.isEmpty(item.getOssFilePath()))
                            .setRightImage(TextUtils.isEmpty(item.getOssFilePath()) ? R.drawable.newlisten_icon_right : R.drawable.download_module_icon);
                    // Module "32" rows are not marked for download and keep the arrow icon,
                    // whatever their file path.
                    if ("32".equals(mModelId)) {
                        moduleListItem.setNeedDownload(false).setRightImage(R.drawable.newlisten_icon_right);
                    }
                    if ("132".equals(mModelId)) {
                        moduleListItem.setSub("待审核" + item.getCount() + "个");
                    }
                    if ("coursetrain".equals(mModelId)) {
                        moduleListItem.setCollapsing(false);
                        moduleListItem.setNeedBuy(true);
                    } else if ("unitlistanswer".equals(mModelId)) {
                        moduleListItem.setCollapsing(false);
                        moduleListItem.setNeedBuy(false).setSub("");
                    } else if ("72".equals(mModelId)) {
                        moduleListItem
                                .setModuleIconRes(R.drawable.icon_recita_read)
                                .setSub(item.getReadNum() + "人已读");
                    }
                    // Headers get view type 0 and leaf rows type 1; the click handler branches on
                    // exactly these two values and ignores the negative spacer types.
                    moduleListItem.setItemViewType(moduleListItem.isCollapsing() ? 0 : 1);

                    // A locked row shows the clock and needs purchase; otherwise a row whose files
                    // are already on disk shows the delete icon and remembers its folder.
                    if (isNeedBuy(i)) {
                        moduleListItem.setRightImage(R.drawable.newlisten_clock).setNeedBuy(true);
                    } else if (moduleListItem.isNeedDownload() && isDownload(moduleListItem.getModuleItem().getId(), false)) {
                        moduleListItem.setRightImage(R.drawable.garbage_module_icon);
                        moduleListItem.setOpenPath(getOpenPath(moduleListItem.getModuleItem().getId(), false));
                    }
                    moduleListItem.setModuleId(mModelId);
                    // Each header takes five rows (spacer -1, head -3, the header, bottom -4,
                    // spacer -1) and each leaf takes two (the row, spacer -1). With three headers
                    // they sit at positions 2, 7 and 12; three leaf rows sit at 0, 2 and 4.
                    if (moduleListItem.isCollapsing()) { //展开行
                        datas.add(new ModuleListItem().setItemViewType(-1)); //顶部留白
                        datas.add(new ModuleListItem().setItemViewType(-3)); //模块头布局
                        datas.add(moduleListItem);
                        // pos keeps the first unit's row as a fallback and moves to the row whose
                        // unit id equals unitId. If no unit matches, the first unit is the one
                        // that opens.
                        if (!TextUtils.isEmpty(unitId)) {
                            if (unitId.equals(item.getUnitId())) {
                                pos = datas.size() - 1;
                            } else if (pos == -1) {
                                pos = datas.size() - 1;
                            }
                        }
                        datas.add(new ModuleListItem().setItemViewType(-4)); //模块底部留白
                        datas.add(new ModuleListItem().setItemViewType(-1)); //底部留白
                    } else {
                        datas.add(moduleListItem);
                        if (!TextUtils.isEmpty(unitId)) {
                            if (unitId.equals(item.getUnitId())) {
                                pos = datas.size() - 1;
                            } else if (pos == -1) {
                                pos = datas.size() - 1;
                            }
                        }
                        datas.add(new ModuleListItem().setItemViewType(-1));
                    }
                }
                // The saved position for this account, book and module lets the adapter mark the
                // last unit studied; it may be null.
                BookModuleStudyPosition bookPosition = getPosition();
                mAdapter = new NewListenListAdapter(NewListenListActivity.this, datas, bookPosition, mModelId, mBookId, subImage, 0,
                        new OnBaseRecyclerViewChildClick() {

                            @Override
                            public void childClick(int position, int childViewId) {
                                // Child-view taps share the restrict-tip check. On a leaf row
                                // without a saved folder the tap acts like a row tap, while a row
                                // with a folder has that folder deleted and its download icon
                                // restored.
                                ModuleListItem moduleListItem = mAdapter.getItem(position);
                                if (moduleListItem == null) {
                                    return;
                                }
                                ModuleItem item = moduleListItem.getModuleItem();
                                if (item != null && !TextUtils.isEmpty(item.getRestrictTip())) {
                                    showToast(item.getRestrictTip());
                                    return;
                                }
                                if (mAdapter.getItemViewType(position) == 1) {
                                    if (TextUtils.isEmpty(moduleListItem.getOpenPath())) { //没下载过展开
                                        onItemClickListener.onItemClick(null, position);
                                    } else if (FileHelper.deleteFolder(moduleListItem.getOpenPath())) { //删除成功
                                        moduleListItem.setOpenPath("");
                                        moduleListItem.setRightImage(R.drawable.download_module_icon);
                                        mAdapter.notifyItemChanged(position);
                                    }
                                }
                            }
                        });
                mAdapter.setOnItemClickListener(onItemClickListener);
                // Long press offers deletion only for downloaded leaf rows; headers, spacers and
                // rows without an open path return quietly.
                mAdapter.setOnItemLongClickListener(new MRecyclerAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(View view, final int position) {
                        if (mAdapter.getItem(position) == null) {
                            return;
                        }
                        if (mAdapter.getItemViewType(position) == 1) {
                            ModuleListItem id = mAdapter.getItem(position);
                            if (!id.isNeedDownload() || TextUtils.isEmpty(id.getOpenPath())) {
                                return;
                            }
                            ConfirmDialog.showDialog(NewListenListActivity.this, "", "是否确认删除？", "取消", "删除", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doLeftBtn() {
                                    return true;
                                }

                                @Override
                                public boolean doRightBtn() {
                                    // The row is reset only when deletion succeeds; a failed
                                    // delete keeps the path and the delete icon.
                                    if (FileHelper.deleteFolder(id.getOpenPath())) {
                                        id.setOpenPath("");
                                        id.setRightImage(R.drawable.icon_download);
                                        mAdapter.notifyItemChanged(position);
                                    }
                                    return true;
                                }
                            });
                        }
                    }
                });
                mRecyclerView.setAdapter(mAdapter);
                // The fall-down animation runs each time the list is rebuilt, including after
                // pull-to-refresh.
                Utils.runLayoutAnimation(mRecyclerView, R.anim.layout_animation_fall_down);
                // The target unit opens through the normal click path, so locks, downloads and
                // tips still apply. Module "47" clicks the row after the recorded one; for other
                // modules startSource 2 closes this screen right after.
                if (pos != -1) {
                    if ("47".equals(mModelId)) {
                        onItemClickListener.onItemClick(null, pos + 1);
                    } else {
                        onItemClickListener.onItemClick(null, pos);
                        if (mStartSource == 2) {
                            finish();
                        }
                    }
                }
            }


            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                // Same error handling as getBookInfo: a toast over an existing list, a tip item
                // otherwise.
                mRecyclerView.refreshComplete();
                if (mAdapter != null) {
                    if (error.getMsg().contains("连接超时")) {
                        showNetErrorToast("网络不给力,请稍后再试");
                    } else if (error.getMsg().contains("请连接网络")) {
                        showNetErrorToast("没有连接到网络");
                    } else {
                        showToast(error.getMsg());
                    }
                } else {
                    //如果是连接超时就展示网络不给力
                    if (error.getMsg().contains("连接超时")) {
                        mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                                .setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(NewListenListActivity.this, 118))
                                .setImageHeight(Utils.dip2px(NewListenListActivity.this, 98)).setTipsText("网络不给力点击重试"));
                        mRecyclerView.showNoNetwork();
                    } else if (error.getMsg().contains("请连接网络")) {
                        mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                                .setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(NewListenListActivity.this, 118))
                                .setImageHeight(Utils.dip2px(NewListenListActivity.this, 98)).setTipsText("没有连接到网络"));
                        mRecyclerView.showNoNetwork();
                    } else {
                        mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(error.getMsg()));
                    }
                }
            }
        });
    }

    /**
     * Shared by row taps, auto-open, the child-click fallback, download completion and chained
     * recitation, so it reads all state from the adapter row at position; the view argument is
     * often null and is never used.
     */
    MRecyclerAdapter.OnItemClickListener onItemClickListener = new MRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            ModuleListItem moduleListItem = mAdapter.getItem(position);
            if (moduleListItem == null) {
                return;
            }
            // The row's own tip wins and the unit's tip is used only when the row has none; any
            // tip blocks the tap.
            String restrictTip = moduleListItem.getRestrictTip();
            if (TextUtils.isEmpty(restrictTip)) {
                if (moduleListItem.getModuleItem() != null) {
                    restrictTip = moduleListItem.getModuleItem().getRestrictTip();
                }
            }
            if (!TextUtils.isEmpty(restrictTip)) {
                showToast(restrictTip);
                return;
            }
            int type = mAdapter.getItemViewType(position);
            if (type == 0) {
                // Teacher app: headers below freeCount expand freely. Beyond that, a level below 1
                // with at least 2000 experience opens screen 114, otherwise TchConfirmDialog can
                // block with its own dialog, and only then does the header expand.
                if (GloableParams.isIsTeacherApp()) {
                    if (moduleListItem.getIndex() < freeCount) {
                        collapsingClick(position);
                        return;
                    }
                    String moduleId = mModelId;
                    if ("coursetrain".equals(mModelId)
                            || "unitlistanswer".equals(mModelId)) {
                        moduleId = "31";
                    }
                    if (tchLevel < 1 && GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                        BroadcastUtils.openActivity(NewListenListActivity.this, 114,
                                null);
                    } else if (TchConfirmDialog.needShow(moduleId, tchLevel)) {
                        TchConfirmDialog.showDialog(NewListenListActivity.this, moduleId);
                    } else {
                        collapsingClick(position);
                    }
                } else if (freeCount != 0 && moduleListItem.getIndex() >= freeCount
                        && !GloableParams.isIsPtMember()) {
                    if (GloableParams.isJuniorHighSchool()) {
                        RechargeVipDialog.showDialog(NewListenListActivity.this,
                                isFromChinese ? "chinese" : "english", "",
                                vipName -> BroadcastUtils.openMemberActivity(NewListenListActivity.this,
                                        "367".equals(mModelId) ? "802" : mModelId, vipName));
                    } else if (GloableParams.isIsGlodMember()) {
                        collapsingClick(position);
                    } else {
                        RechargeVipDialog.showDialog(NewListenListActivity.this,
                                isFromChinese ? "chinese" : "english", "",
                                vipName -> {
                                    String modelId = mModelId;
                                    if ("251".equals(mModelId)) {
                                        // Only the member page is opened with 400. The field
                                        // keeps 251 for the rest of the page.
                                        modelId = "400";
                                    }
                                    BroadcastUtils.openMemberActivity(NewListenListActivity.this, modelId, vipName);
                                });
                    }
                } else {
                    collapsingClick(position);
                }

            } else if (type == 1) {
                ModuleItem item = moduleListItem.getModuleItem();
                if (item != null && !TextUtils.isEmpty(item.getRestrictTip())) {
                    showToast(item.getRestrictTip());
                    return;
                }
                if (GloableParams.isIsTeacherApp()) {
                    // 老师端超出免费范围时先检查等级与权限
                    if (position >= freeCount * 2 && moduleListItem.getIndex() >= freeCount) {
                        String moduleId = mModelId;
                        if ("coursetrain".equals(mModelId)
                                || "unitlistanswer".equals(mModelId)) {
                            moduleId = "31";
                        }
                        if (tchLevel < 1 && GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                            BroadcastUtils.openActivity(NewListenListActivity.this, 114,
                                    null);
                            return;
                        }
                        if (TchConfirmDialog.needShow(moduleId)) {
                            TchConfirmDialog.showDialog(NewListenListActivity.this, moduleId);
                            return;
                        }
                    }
                } else if (isNeedBuy(moduleListItem.getIndex())) {
                    if (expandedPostion != -1) {
                        clickModule(expandedPostion, mModelId);
                    } else {
                        clickModule(position, mModelId);
                    }
                    if (GloableParams.isJuniorHighSchool()) {
                        RechargeVipDialog.showDialog(NewListenListActivity.this,
                                isFromChinese ? "chinese" : "english", "",
                                vipName -> {
                                    // In junior high the member page opens as "417" for "367" and
                                    // "1101" for "375"; other modules keep their own id.
                                    String modelId = mModelId;
                                    if ("367".equals(mModelId)) {
                                        modelId = "417";
                                    }
                                    if ("375".equals(modelId)) {
                                        modelId = "1101";
                                    }
                                    BroadcastUtils.openMemberActivity(NewListenListActivity.this, modelId, vipName);
                                });
                    } else {
                        RechargeVipDialog.showDialog(NewListenListActivity.this, isFromChinese ? "chinese" : "english",
                                "", vipName -> {
                                    String modelId = mModelId;
                                    if ("251".equals(mModelId)) {
                                        modelId = "400";
                                    }
                                    BroadcastUtils.openMemberActivity(NewListenListActivity.this, modelId, vipName);
                                });
                    }
                    return;
                }
                // savePath is empty for modules without a download folder, and the tap is then
                // ignored. A missing open path falls back to the save path.
                if (moduleListItem.isNeedDownload()) {
                    //判断该模块是否已经下载过
                    String savePath = getSavePath(item.getId());
                    String openPath = getOpenPath(item.getId(), false);
                    if (TextUtils.isEmpty(savePath)) {
                        return;
                    }
                    if (TextUtils.isEmpty(openPath)) {
                        openPath = savePath;
                    }
                    moduleListItem.setSavePath(savePath);
                    // For "8" and "25" the folder is stored on the row so the updater unpacks into
                    // it when the download completes.
                    if ("8".equals(mModelId)
                            || "25".equals(mModelId)) {
                        moduleListItem.setUnZipPath(openPath);
                    }
                    // For these modules Common.checkUpdateTime is given the row's saved folder and
                    // the unit's update time for this book and module.
                    List<String> updateModules = new ArrayList<>();
                    updateModules.add("8");
                    updateModules.add("13");
                    updateModules.add("25");
                    updateModules.add("29");
                    updateModules.add("32");
                    updateModules.add("coursetrain");
                    if (updateModules.contains(mModelId)) {
                        Common.checkUpdateTime(moduleListItem.getOpenPath(), moduleListItem.getModuleItem().getId(),
                                moduleListItem.getModuleItem().getUpdateTime(), mBookId, mModelId);
                    }
                    // Content already on disk opens at once; otherwise a download starts, tagged
                    // with the header position so the updater can find the row again.
                    if (isDownload(item.getId(), false)) { //已经下载过直接打开
                        if (expandedPostion != -1) {
                            clickModule(expandedPostion, mModelId);
                        } else {
                            clickModule(position, mModelId);
                        }
                        openModuleActivity(position, item, moduleListItem);
                    } else { //没有下载过需要下载
                        startDownload(savePath, position, moduleListItem.getCollapsingPosition(), item);
                    }
                } else {
                    // Rows without files only record the click and open their screen.
                    if (expandedPostion != -1) {
                        clickModule(expandedPostion, mModelId);
                    } else {
                        clickModule(position, mModelId);
                    }
                    openModuleActivity(position, item, moduleListItem);
                }
            }
        }
    };

    /**
     * Maps module ids to click statistics events; other ids report nothing. The position given is
     * an adapter row, so in a list of leaf rows the unit at position 2 is reported as "unit3".
     */
    public void clickModule(int position, String mModelId) {
        switch (mModelId) {
            case "8":
                uploadUmengClick(Umeng.UmengEventModule.readClick, position);
                break;
            case "13":
                uploadUmengClick(Umeng.UmengEventModule.textAnimate, position);
                break;
            case "20":
                uploadUmengClick(Umeng.UmengEventModule.speechEvaluating, position);
                break;
            case "23":
                uploadUmengClick(Umeng.UmengEventModule.wordDictation, position);
                break;
            case "25":
            case "251":
                uploadUmengClick(Umeng.UmengEventModule.funnyPractice, position);
                break;
            case "26":
                uploadUmengClick(Umeng.UmengEventModule.listenExercise, position);
                break;
            case "29":
                uploadUmengClick(Umeng.UmengEventModule.microClass, position);
                break;
            case "32":
                uploadUmengClick(Umeng.UmengEventModule.listenText, position);
                break;
            case "47":
                uploadUmengClick(Umeng.UmengEventModule.bookDubbing, position);
                break;
            case "48":
                uploadUmengClick(Umeng.UmengEventModule.winterHolidayAnswer, position);
                break;
            case "49":
                uploadUmengClick(Umeng.UmengEventModule.winterHolidayListen, position);
                break;
            default:
                break;
        }
    }

    /**
     * Only positions 0 to 4 are reported, named "unit1" to "unit5", and the same name fills all
     * three labels.
     */
    private void uploadUmengClick(Umeng.UmengEventModule event, int pos) {
        if (pos >= 0 && pos < 5) {
            String unit = "unit" + (pos + 1);
            Umeng.reportUmengOnClick(NewListenListActivity.this, event,
                    unit, unit, unit);
        }
    }

    /**
     * 模块列表收起展开点击
     */
    private void collapsingClick(int position) {
        // Taps on rows without a unit, such as spacer rows, do nothing.
        if (mAdapter.getItem(position) == null) {
            return;
        }
        if (mAdapter.getItem(position).getModuleItem() == null) {
            return;
        }
        // The old header closes first: its childCount rows directly below it are removed from the
        // bottom up, so no removal shifts a row still waiting to be removed. If that header is
        // gone from the adapter, the whole tap is dropped.
        if (expandedPostion != -1) {
            if (mAdapter.getItem(expandedPostion) == null) {
                return;
            }
            mAdapter.getItem(expandedPostion).setExpanded(false);
            mAdapter.notifyItemChanged(expandedPostion);
            ModuleListItem oldItem = mAdapter.getItem(expandedPostion);
            if (oldItem.getChildCount() > 0) {
                for (int i = oldItem.getChildCount() + expandedPostion; i > expandedPostion; i--) {
                    mAdapter.delete(i);
                }
            }
            // Tapping the open header only closes it.
            if (expandedPostion == position) { //如果点击的是自己不再展开了
                expandedPostion = -1;
                return;
            }
            // Rows removed above the new header move it up. Example: old header at 2 with 3
            // children and a tap on 10 give a new position of 7.
            if (expandedPostion < position) {
                if (oldItem.getChildCount() > 0) {
                    position -= oldItem.getChildCount();
                }
            }
        }
        // Recorded before children are added, because each child is inserted below this position
        // and tagged with it.
        expandedPostion = position;
        if (mAdapter.getItem(position) == null) {
            return;
        }
        mAdapter.getItem(position).setExpanded(true);
        mAdapter.notifyItemChanged(position);
        ModuleItem item = mAdapter.getItem(position).getModuleItem();
        // The lock is computed once for the header and chooses the icon of every child.
        boolean isNeedBuy = isNeedBuy(mAdapter.getItem(position).getIndex());
        // Only the first non-null child list, in this order, is expanded; each child goes right
        // below the header in list order and stores the header position as collapsingPosition.
        if (item.getQuestionList() != null) { //展开问题列表
            for (int i = 0; i < item.getQuestionList().size(); i++) {
                mAdapter.add(expandedPostion + i + 1, new ModuleListItem().setCollapsing(true)
                        .setIndex(mAdapter.getItem(position).getIndex())
                        .setModuleIconRes(R.drawable.circle_gray_shape)
                        .setShowTopLine(true)
                        .setModuleQuestionItem(item.getQuestionList().get(i))
                        .setCollapsingPosition(expandedPostion)
                        .setItemViewType(1)
                        .setRightImage(isNeedBuy ? R.drawable.newlisten_clock : R.drawable.newlisten_icon_right)
                        .setTitle(item.getQuestionList().get(i).getName()));
            }
        } else if (item.getResourceList() != null) { //展开资源列表
            for (int i = 0; i < item.getResourceList().size(); i++) {
                // Resource children take their parent's unit id, which the study screens opened
                // from them read.
                item.getResourceList().get(i).setUnitId(item.getUnitId());
                ModuleListItem moduleListItem = new ModuleListItem().setCollapsing(true)
                        .setIndex(mAdapter.getItem(position).getIndex())
                        .setModuleIconRes(R.drawable.circle_gray_shape)
                        .setShowTopLine(true)
                        .setModuleItem(item.getResourceList().get(i))
                        .setNeedDownload(true)
                        .setRightImage(isNeedBuy ? R.drawable.newlisten_clock : R.drawable.download_module_icon)
                        .setCollapsingPosition(expandedPostion)
                        .setItemViewType(1)
                        .setTitle(item.getResourceList().get(i).getName());
                // Locked resources keep the clock icon even when their files are on disk.
                if (!isNeedBuy && isDownload(moduleListItem.getModuleItem().getId(), false)) {
                    moduleListItem.setRightImage(R.drawable.garbage_module_icon);
                    moduleListItem.setOpenPath(getOpenPath(moduleListItem.getModuleItem().getId(), false));
                }
                mAdapter.add(expandedPostion + i + 1, moduleListItem);
            }
        } else if (item.getSubUnit() != null) { //展开小标题列表
            for (int i = 0; i < item.getSubUnit().size(); i++) {
                mAdapter.add(expandedPostion + i + 1, new ModuleListItem().setCollapsing(true)
                        .setModuleIconRes(R.drawable.circle_gray_shape)
                        .setShowTopLine(true)
                        .setIndex(mAdapter.getItem(position).getIndex())
                        .setModuleSubUnitItem(item.getSubUnit().get(i))
                        .setCollapsingPosition(expandedPostion)
                        .setItemViewType(1)
                        .setTitle(item.getSubUnit().get(i).getName())
                        .setRightImage(isNeedBuy ? R.drawable.newlisten_clock : R.drawable.newlisten_icon_right)
                        .setSub(""));
            }
        } else if (item.getDubbingList() != null) { //展开配音列表
            // A new ModuleItem holding only the dubbing list gives each child a non-null module
            // item, which the click path requires and the "47" branch passes on.
            ModuleItem temp = new ModuleItem();
            temp.setDubbingList(item.getDubbingList());
            for (int i = 0; i < item.getDubbingList().size(); i++) {
                mAdapter.add(expandedPostion + i + 1, new ModuleListItem().setCollapsing(true)
                        .setModuleIconRes(R.drawable.circle_gray_shape)
                        .setShowTopLine(true)
                        .setIndex(mAdapter.getItem(position).getIndex())
                        .setDubbingShowResourceBean(item.getDubbingList().get(i))
                        .setCollapsingPosition(expandedPostion)
                        .setModuleItem(temp)
                        .setItemViewType(1)
                        .setTitle(item.getDubbingList().get(i).getVideoName())
                        .setRightImage(isNeedBuy ? R.drawable.newlisten_clock : R.drawable.newlisten_icon_right)
                        .setSub(""));
            }
        } else if (item.getExamList() != null) { //展开试卷列表
            for (int i = 0; i < item.getExamList().size(); i++) {
                mAdapter.add(expandedPostion + i + 1, new ModuleListItem().setCollapsing(true)
                        .setModuleIconRes(R.drawable.circle_gray_shape)
                        .setShowTopLine(true)
                        .setIndex(mAdapter.getItem(position).getIndex())
                        .setExamListBean(item.getExamList().get(i))
                        .setId(item.getUnitId())
                        .setCollapsingPosition(expandedPostion)
                        .setItemViewType(1)
                        .setTitle(item.getExamList().get(i).getExamName())
                        .setSub("共" + item.getExamList().get(i).getQuestionNum() + "题")
                        .setRightImage(isNeedBuy ? R.drawable.newlisten_clock : R.drawable.icon_next_gray));
            }
        } else if (item.getSonUnits() != null) {  //展开子单元列表
            for (int i = 0; i < item.getSonUnits().size(); i++) {
                mAdapter.add(expandedPostion + i + 1, new ModuleListItem().setCollapsing(true)
                        .setShowTopLine(true)
                        .setIndex(mAdapter.getItem(position).getIndex())
                        .setModuleItem(item.getSonUnits().get(i))
                        .setCollapsingPosition(expandedPostion)
                        .setItemViewType(1)
                        .setTitle(item.getSonUnits().get(i).getName())
                        .setRightImage(isNeedBuy ? R.drawable.newlisten_clock : R.drawable.icon_next_gray));
            }
        }
        // Scrolls the header to the top so its new children come into view.
        if (position >= 0 && position <= mAdapter.getListData().size()) {
            TopSmoothScroller topSmoothScroller = new TopSmoothScroller(this);
            topSmoothScroller.setTargetPosition(position);
            mRecyclerView.getLayoutManager().startSmoothScroll(topSmoothScroller);
        }
    }

    /**
     * 开始下载
     */
    private void startDownload(String savePath, int position, int collapsingPosition, ModuleItem moduleItem) {
        // On mobile data the user is asked first unless they agreed before; declining starts
        // nothing and leaves lastDownloadId unchanged.
        if (isShowNoWifi && !Utils.isWifi(this)) {
            ConfirmDialog.showDialog(this, "", getResources().getString(R.string.not_wifi_tips),
                    "暂不下载", "继续下载", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            isShowNoWifi = false;
                            // The tag holds header and row positions, which the updater reads
                            // back; the 1 passed here is the same value onDestroy gives to
                            // pauseAll.
                            lastDownloadId = moduleItem.getId();
                            DownloadManager.getImpl().startDownload(moduleItem.getOssFilePath(),
                                    Common.getRealUrl(moduleItem.getOssFilePath()), savePath, 1, new Object[]{collapsingPosition, position});
                            return true;
                        }
                    });
        } else {
            lastDownloadId = moduleItem.getId();
            DownloadManager.getImpl().startDownload(moduleItem.getOssFilePath(),
                    Common.getRealUrl(moduleItem.getOssFilePath()), savePath, 1, new Object[]{collapsingPosition, position});
        }
    }

    /**
     * 获取下载资源保存路径
     */
    private String getSavePath(String moduleResId) {
        // "8" and "32" share one folder type and "25" another; those paths are built with a "zip"
        // argument and then get the unit id appended. "coursetrain" passes the id as an argument
        // only. Ids not listed get an empty path, which the click handler treats as nothing to
        // download.
        String path = "";
        switch (mModelId) {
            case "8":
            case "32":
                path = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, "zip", moduleResId) + moduleResId;
                break;
            case "13":
                path = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadPeiTaoYingYin) + moduleResId;
                break;
            case "25":
                path = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi, "zip", moduleResId) + moduleResId;
                break;
            case "29":
                path = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadWeiKeTang) + moduleResId;
                break;
            case "coursetrain":
                path = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadGrounding, moduleResId);
                break;
            default:
                break;
        }
        return path;
    }


    /**
     * 资源是否已经下载,打开就判断里面的目录和文件是否存在
     *
     * @param moduleResId 模块资源id
     */
    private boolean isDownload(String moduleResId, boolean isZipFile) {
        // An empty open path means the module keeps no files, so nothing counts as downloaded.
        String openPath = getOpenPath(moduleResId, isZipFile);
        if (TextUtils.isEmpty(openPath)) {
            return false;
        }
        boolean isDownload = false;
        // "8" and "25" need an unpacked folder with at least one entry; "coursetrain" needs
        // FileHelper to count at least one file; every other module only needs the path to exist.
        switch (mModelId) {
            case "8":
            case "25":
                if (FileHelper.isDirExist(openPath)) {
                    File file = new File(openPath);
                    if (file.listFiles() == null || file.listFiles().length == 0) {
                        isDownload = false;
                    } else {
                        isDownload = true;
                    }
                } else {
                    isDownload = false;
                }
                break;
            case "coursetrain":
                if (FileHelper.isDirExist(openPath)) {
                    int count = FileHelper.getFileCount(openPath);
                    if (count > 0) {
                        isDownload = true;
                    } else {
                        isDownload = false;
                    }
                } else {
                    isDownload = false;
                }
                break;
            default:
                isDownload = FileHelper.fileIsExists(openPath);
                break;
        }
        return isDownload;
    }

    /**
     * 获取打开目录
     */
    private String getOpenPath(String moduleResId, boolean isZipFile) {
        // With isZipFile false, "8", "32" and "25" point at the unpacked folder, ending in the
        // unit id and a slash; with true they pass the id as an argument instead. Ids not listed
        // return an empty path. Every call in this class passes false.
        String openPath = "";
        switch (mModelId) {
            case "8":
            case "32":
                if (isZipFile) {
                    openPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, moduleResId);
                } else {
                    openPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu) + moduleResId + "/";
                }
                break;
            case "25":
                if (isZipFile) {
                    openPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi, moduleResId);
                } else {
                    openPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi) + moduleResId + "/";
                }
                break;
            case "13":
                openPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadPeiTaoYingYin) + moduleResId;
                break;
            case "29":
                openPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadWeiKeTang) + moduleResId;
                break;
            case "coursetrain":
                openPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadGrounding, moduleResId);
                break;
            default:
                break;
        }
        return openPath;
    }

    /**
     * Used by module "375": the row opened last, and whether the next recitation screen is being
     * opened automatically after the previous one finished.
     */
    private int reciteCurrentPosition;
    private boolean isAutoOpen;

    /**
     * 打开相应模块
     */
    private void openModuleActivity(int position, ModuleItem item, ModuleListItem moduleListItem) {
        // While the screen is paused, late callbacks such as a finished download do not start
        // screens.
        if (!isShow) {
            //不在页面 就不打开界面了
            return;
        }
        // Any attempt to open a unit marks the visit for the study-time record in onDestroy.
        isEffectiveStudy = true;
        switch (mModelId) {
            case "13":
            case "29":
                startActivity(VideoPlayActivity.newIntent(this, mBookId, item.getName(),
                        moduleListItem.getOpenPath(), false));
                break;
            case "20":
                // Speech modules take unit id and title from the expanded header, so the tapped
                // row must be a child of an open header, and the sub-unit's parent id is saved as
                // the position.
                startActivityForResult(NewSpeech1Activity.newIntent(NewListenListActivity.this, mUserId, mBookId, mAdapter.getItem(expandedPostion).getModuleItem().getId(),
                        mAdapter.getItem(expandedPostion).getTitle(), moduleListItem.getModuleSubUnitItem(), false, false), 1);
                setPosition(mModelId, mAdapter.getItem(expandedPostion).getModuleItem().getUnitId(), moduleListItem.getModuleSubUnitItem().getParentId());
                break;
            case "23":
                startActivity(NewWordDictationShowActivity.newIntent(this, mBookId, mModelId, item.getId(), item.getName(), false));
                break;
            case "25":
                startActivity(PractiseActivity.newIntent(this, mBookId, item.getUnitId(),
                        item.getId(), item.getOssFilePath(), item.getUpdateTime(), false));
                break;
            case "26":
                startActivity(BookListeningTrainingActivity.newIntent(this, mBookId, item.getId(), item.getName(), false));
                break;
            case "32":
                // The link is passed to Utils.printUrl before the "32" text screen starts; this
                // screen closes when it was opened for a target unit.
                String url = "https://m.listen.example/v2/app/wxApplets/msgPush.html?type=tingkenwen&bookId=" + mBookId + "&unitId=" + item.getId() + "&mChapterNo=" + "A";
                Utils.printUrl(NewListenListActivity.this, url, "听课文");
                startActivity(NewListenTextActivity.newIntent(this, mBookId, item, (ArrayList<ModuleItem>) data, mChapterNo, isFromUnitStudy));
                if (!TextUtils.isEmpty(unitId)) {
                    finish();
                }
                break;
            case "47":
                // Dubbing rows without a resource bean do nothing. The bundle takes ids from the
                // expanded header; with a target unit this screen closes a second later instead of
                // at once.
                if (mAdapter.getItem(position).getDubbingShowResourceBean() != null) {
                    String id = mAdapter.getItem(position).getDubbingShowResourceBean().getId();
                    int authority = mAdapter.getItem(position).getDubbingShowResourceBean().getAuthority();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putString("bookName", mBookName);
                    bundle.putString("unitName", mAdapter.getItem(expandedPostion).getTitle());
                    bundle.putString("type", "1");
                    bundle.putString("unitId", mAdapter.getItem(expandedPostion).getModuleItem().getId());
                    bundle.putInt("authority", authority);
                    bundle.putParcelable("moduleItem", mAdapter.getItem(position).getModuleItem());
                    bundle.putInt("startSource", mStartSource);
                    GloableParams.setStudyCompleteInfo(mAdapter.getItem(expandedPostion).getModuleItem().getId() + "," + mBookId);
                    BroadcastUtils.openActivity(this, 6, bundle);
                    if (!TextUtils.isEmpty(unitId)) {
                        new Handler().postDelayed(this::finish, 1000);
                    }
                    setPosition(mModelId, mAdapter.getItem(expandedPostion).getModuleItem().getId(), "");
                }
                break;
            case "48":
                // Shows the unit's image, if it has one, in a photo preview; without one an empty
                // list is passed.
                ArrayList<String> images = new ArrayList<>();
                if (mAdapter.getItem(position).getModuleItem() != null
                        && !TextUtils.isEmpty(mAdapter.getItem(position).getModuleItem().getImage())) {
                    images.add(mAdapter.getItem(position).getModuleItem().getImage());
                }
                PhotoPreviewIntent intent = new PhotoPreviewIntent(this);
                intent.setTypes(2);
                intent.setPhotoPaths(images);
                startActivity(intent);
                break;
            case "49":
                startActivity(BaseQuestionActivity.newIntent(this, mBookId, item.getId(), item.getName(), true));
                break;
            case "50":
                startActivity(ReviewMainActivity.newIntent(this, item.getId(), mBookId, item.getUnitName()));
                break;
            case "51":
                if (mAdapter.getItem(position).getExamListBean() != null) {
                    startActivity(UnitTestActivity.newIntent(this, mBookId, mAdapter.getItem(position).getExamListBean().getExamId(),
                            moduleListItem.getUnitName(), moduleListItem.getId(), mAdapter.getItem(position).getExamListBean().getExamName()));
                }
                break;
            case "72"://朗读
                startActivity(RecitationReadActivity.newIntent(this, mAdapter.getItem(position).getModuleItem().getId(),
                        mAdapter.getItem(position).getModuleItem().getName()));
                break;
            case "111":
            case "373":
                // These branches save the study position before starting the screen and close this
                // one when a target unit was given; results come back under request codes 3 and 4.
                setPosition(mModelId, mAdapter.getItem(position).getModuleItem().getId(), "");
                startActivityForResult(PassKitsActivity.newIntent(this, mAdapter.getItem(position).getModuleItem().getId(),
                        mAdapter.getItem(position).getModuleItem().getUnitId(), mAdapter.getItem(position).getModuleItem().getUnitName(), mModelId), 3);
                if (!TextUtils.isEmpty(unitId)) {
                    finish();
                }
                break;
            case "112":
            case "372":
                setPosition(mModelId, mAdapter.getItem(position).getModuleItem().getId(), "");
                startActivityForResult(ExplanationGrammarActivity.newIntent(this, mAdapter.getItem(position).getModuleItem().getId(),
                        mAdapter.getItem(position).getModuleItem().getUnitId(), mAdapter.getItem(position).getModuleItem().getUnitName(),
                        (ArrayList<ModuleItem>) data, mModelId, mStartSource, true), 4);
                if (!TextUtils.isEmpty(unitId)) {
                    finish();
                }
                break;
            case "132":
                startActivity(CheckBaseQuestionActivity.newIntent(this, mAdapter.getItem(position).getModuleItem().getId()));
                break;
            case "251":
                Bundle mBundle = new Bundle();
                mBundle.putString("unitId", item.getUnitId());
                mBundle.putString("freeNum", freeCount + "");
                // The free count is passed to screen 126 as text together with the unit id.
                BroadcastUtils.openActivity(this, 126, mBundle);
                setPosition(mModelId, item.getUnitId(), "");
                break;
            case "367":
                try {
                    // Any failure in the "367" branch, such as no expanded header, is swallowed
                    // without a message.
                    startActivityForResult(NewSpeech1Activity.newIntent(NewListenListActivity.this, mUserId, mBookId, mAdapter.getItem(expandedPostion).getModuleItem().getId(),
                            mAdapter.getItem(expandedPostion).getTitle(), moduleListItem.getModuleSubUnitItem(), false, false), 1);
                    setPosition(mModelId, mAdapter.getItem(expandedPostion).getModuleItem().getUnitId(),
                            moduleListItem.getModuleSubUnitItem() != null ? moduleListItem.getModuleSubUnitItem().getParentId() : null);
                } catch (Throwable e) {

                }
                break;
            case "375":
                // Remembers the row so a finished recitation can move to the next one; isAutoOpen
                // applies to this one launch and is cleared right after.
                this.reciteCurrentPosition = position;
                setPosition(mModelId, mAdapter.getItem(position).getModuleItem().getId(), "");
                startActivityForResult(NewTextReciteActivity.newIntent(this, mAdapter.getItem(position).getModuleItem().getId(),
                        mAdapter.getItem(position).getModuleItem().getUnitName(), isAutoOpen), 6);
                isAutoOpen = false;
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android delivers results before onResume, so isShow is set here or openModuleActivity
        // would refuse. The next unit is two rows down because each leaf row is followed by a
        // spacer: after the row at 4, the row at 6 opens, if the list is long enough.
        if (resultCode == RESULT_OK) {
            if (requestCode == 6) {
                if (mAdapter != null && reciteCurrentPosition + 2 < mAdapter.getListData().size()) {
                    isShow = true;
                    isAutoOpen = true;
                    onItemClickListener.onItemClick(null, reciteCurrentPosition + 2);
                }
            }
        }
        // For request codes 1 to 6, whatever the result, the adapter reloads the saved study
        // position so its marker follows what the child screen studied.
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                if (mAdapter != null) {
                    Log.e("onActivityResult", "onActivityResult: ");
                    mAdapter.setMyPosition(getPosition());
                }
                break;
            default:
                break;
        }
    }


    /**
     * The level is the member name after its first two characters, parsed as an integer: two
     * characters followed by "3" give 3. Any failure, including a missing user, gives 0. The
     * result is cached in tchLevel.
     */
    private int getTchLevel() {
        if (tchLevel != -1) {
            return tchLevel;
        }
        try {
            String memberName = GloableParams.getCurrUser().getMemberName();
            tchLevel = Integer.parseInt(memberName.substring(2));
        } catch (Exception e) {
            e.printStackTrace();
            tchLevel = 0;
        }
        return tchLevel;
    }

    /**
     * Decides whether the unit at this index is locked; module "132" is not locked in any case.
     */
    private boolean isNeedBuy(int index) {
        if ("132".equals(mModelId)) {
            return false;
        }
        //老师端免费次数
        if (GloableParams.isIsTeacherApp()) {
            // A teacher's unit from freeCount on is locked only when TchConfirmDialog.needShow
            // agrees for the mapped module and the teacher's level.
            String tchModel;
            if ("coursetrain".equals(mModelId)
                    || "unitlistanswer".equals(mModelId)) {
                tchModel = "31";
            } else {
                tchModel = mModelId;
            }
            return index > freeCount - 1
                    && TchConfirmDialog.needShow(tchModel, getTchLevel());
        }
        BookModelPermissionItem modulePermission = null;
        // A purchase record, platinum membership, or gold membership outside junior high unlocks
        // every unit.
        if ((bookItem != null && bookItem.getMyResourceItem() != null)
                || GloableParams.isIsPtMember()
                || (GloableParams.isIsGlodMember() && !GloableParams.isJuniorHighSchool())) { //已购买或会员直接不拦
            return false;
        }
        // The book's permission entry is found by module id, with the same "31" mapping and "68"
        // for module "8" in Chinese mode; the first match wins.
        if (bookItem != null && bookItem.getBookModuleInfoList() != null) {
            String moduleId = mModelId;
            if ("coursetrain".equals(mModelId)
                    || "unitlistanswer".equals(mModelId)) {
                moduleId = "31";
            }
            if ("8".equals(moduleId) && isFromChinese) {
                moduleId = "68";
            }
            for (int i = 0; i < bookItem.getBookModuleInfoList().size(); i++) {
                if (bookItem.getBookModuleInfoList().get(i).getModuleId().equals(moduleId)) {
                    modulePermission = bookItem.getBookModuleInfoList().get(i);
                    break;
                }
            }
        }

        if (modulePermission != null) {
            // Side effect: freeCount takes the entry's count, which the header click gating later
            // reads.
            freeCount = modulePermission.getFreeCount();
            // Without a current user, or for a user type outside 1 to 4, every unit is locked.
            if (GloableParams.getCurrUser() == null) {
                return true;
            }
            int type = GloableParams.getCurrUser().getType();
            int moduleFreeCount;
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 4:
                    moduleFreeCount = modulePermission.getFreeCount();
                    break;
                default:
                    return true;
            }
            // For "72" the field is read, and at this point it holds the entry's count set just
            // above.
            if ("72".equals(mModelId)) {
                moduleFreeCount = this.freeCount;
            }
            // -1 locks all units, 0 frees all, and a positive count frees the first ones. Example:
            // a count of 3 frees indexes 0 to 2 and locks 3.
            if (moduleFreeCount == -1) {
                return true;
            } else if (moduleFreeCount == 0) {
                return false;
            }
            return index > moduleFreeCount - 1;
        } else {
            // Without an entry, the listed modules are free and others use freeCount from the
            // intent, so with the default of 1 only index 0 is free.
            switch (mModelId) {
                case "unitlistanswer":
                case "48":
                case "49":
                case "50":
                case "51":
                case "132":
                    return false;
                default:
                    return index > freeCount - 1;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes what initView registered: the receiver, then the downloads, which are paused
        // before the updater is removed, and the HTTP helper.
        if (refreshBookReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshBookReceiver);
        }
        DownloadManager.getImpl().pauseAll(1);
        DownloadManager.getImpl().removeUpdater(downloadStatusUpdater);
        HttpUtil.getInstance().desctroy();
        super.onDestroy();
        // Use time for "367" is reported after super.onDestroy, measured from mStartTime.
        if ("367".equals(mModelId)) {
            StatsMgr.addUseTimeEvent("english", "11",
                    null,
                    "教材精学",
                    "802",
                    "课文跟读",
                    null,
                    null,
                    null, null,
                    mStartTime);
        }
        // 记录有效学习时长
        if (mStartTime > 0 && isEffectiveStudy) {
            // Recorded only when a unit was actually opened; the value is the milliseconds elapsed
            // since initView.
            SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord(
                    mModelId,
                    "time",
                    TimeUtils.currentTimeMillis() - mStartTime);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets openModuleActivity start screens again; the evaluation engine is resumed for this
        // module with the English subject.
        isShow = true;
        EvalEngineMgr.getInstance().onResume("english", mModelId, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, late callbacks cannot open units.
        isShow = false;
    }

    boolean isShow = true;
    private boolean isEffectiveStudy;

    /**
     * Requires a current user. The account is the phone number, or the login name when the phone
     * is empty, and is cached for later calls. Returns the first saved row for this account, book
     * and module, or null.
     */
    private BookModuleStudyPosition getPosition() {
        if (moduleStudyPosition == null) {
            moduleStudyPosition = new SQLBookModuleStudyPosition();
        }
        if (TextUtils.isEmpty(account)) {
            if (!TextUtils.isEmpty(GloableParams.getCurrUser().getPhone())) {
                account = GloableParams.getCurrUser().getPhone();
            } else {
                account = GloableParams.getCurrUser().getLoginName();
            }
        }
        List<BookModuleStudyPosition> find = moduleStudyPosition.find("account = ? and mBookId = ? and mModuleId = ?",
                new String[]{account, mBookId, mModelId});
        if (find != null && find.size() > 0) {
            return find.get(0);
        }
        return null;
    }

    /**
     * Saves a new row with the same account rule; what happens to older rows is up to
     * SQLBookModuleStudyPosition.add. childId holds the sub-unit's parent id for speech modules
     * and is empty or null for others.
     */
    private void setPosition(String moduleId, String unitId, String childId) {
        BookModuleStudyPosition item = new BookModuleStudyPosition();
        if (TextUtils.isEmpty(account)) {
            if (!TextUtils.isEmpty(GloableParams.getCurrUser().getPhone())) {
                account = GloableParams.getCurrUser().getPhone();
            } else {
                account = GloableParams.getCurrUser().getLoginName();
            }
        }
        if (moduleStudyPosition == null) {
            moduleStudyPosition = new SQLBookModuleStudyPosition();
        }
        item.setAccount(account);
        item.setmModuleId(moduleId);
        item.setChildUnitId(childId);
        item.setUnitId(unitId);
        item.setmBookId(mBookId);
        moduleStudyPosition.add(item);
    }

    @Override
    protected String[] getNeedPermissions() {
        // Storage access is needed to save, unpack and delete the downloaded unit files.
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Created in initView and unregistered in onDestroy when it exists.
     */
    BroadcastReceiver refreshBookReceiver;

    /**
     * Receives events for every task of the shared download manager; each event is matched to a
     * row through the tag set in startDownload.
     */
    DownloadManager.DownloadStatusUpdater downloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {
        @Override
        public void update(DownloadManager.DownloadTaskInfo tmpInfo, int what) {
            // Module "32" rows are not downloaded, so its events are ignored.
            if (tmpInfo == null || mAdapter == null) {
                return;
            }
            if ("32".equals(mModelId)) {
                return;
            }
            int collapsingPosition = -1;
            int position = -1;
            int status = what;
            try {
                // A tag that is not an array of integers is logged and dropped; an array shorter
                // than two leaves position at -1.
                Object[] datas = (Object[]) DownloadManager.getTag(tmpInfo);
                if (datas.length > 1) {
                    collapsingPosition = (int) datas[0];
                    position = (int) datas[1];
                }
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
                return;
            }
            if (position == -1) { //position == -1代表tag不符不处理
                return;
            }
            // Events for a row under a header that is no longer expanded are dropped, since the
            // stored row position would no longer point at it.
            if (collapsingPosition != expandedPostion) { //展开模块不同无法接收
                return;
            }
            ModuleListItem moduleListItem = mAdapter.getItem(position);
            if (moduleListItem == null) {
                return;
            }
            ModuleItem moduleItem = moduleListItem.getModuleItem();
            if (moduleItem == null) {
                return;
            }
            // Each status updates the row's downloading flag, icon, progress or message and
            // redraws only that row; most branches skip the update once the screen is finishing.
            switch (status) {
                case 1:
                    moduleListItem.setDownloading(true);
                    moduleListItem.setProgress(0);
                    mAdapter.notifyItemChanged(position);
                    break;
                case 2:
                    moduleListItem.setDownloading(true);
                    moduleListItem.setRightImage(0);
                    mAdapter.notifyItemChanged(position);
                    break;
                case 4:
                    if (!isFinishing()) {
                        double currentLength = tmpInfo.getCurrentLength();
                        // The percentage is a double division. For example, 1,500,000 of 6,000,000
                        // bytes gives 25. If the total length is 0, the percentage stays 0.
                        double percent = tmpInfo.getTotalLength() > 0 ? (currentLength / tmpInfo.getTotalLength()) * 100 : 0;
                        moduleListItem.setDownloading(true);
                        moduleListItem.setRightImage(0);
                        moduleListItem.setProgress((int) percent);
                        mAdapter.notifyItemChanged(position);
                    }
                    break;
                // Restores the download icon and clears the downloading flag, with no message.
                case 7:
                    if (!isFinishing()) {
                        moduleListItem.setDownloading(false);
                        moduleListItem.setRightImage(R.drawable.download_module_icon);
                        mAdapter.notifyItemChanged(position);
                    }
                    break;
                // Marks the row as stored and sets its folder; isOk stays true unless unpacking
                // fails.
                case 8:
                    if (!isFinishing()) {
                        boolean isOk = true;
                        moduleListItem.setDownloading(false);
                        moduleListItem.setRightImage(R.drawable.garbage_module_icon);
                        switch (mModelId) {
                            case "8":
                            case "25":
                            case "32":
                                // The archive is unpacked into the folder saved on the row, or the
                                // computed one, and then deleted. Outside "25", .jpg and .mp3
                                // files in that folder are deleted as well.
                                try {
                                    if (TextUtils.isEmpty(moduleListItem.getSavePath())) {
                                        moduleListItem.setSavePath(getSavePath(moduleItem.getId()));
                                    }
                                    String openPath = moduleListItem.getUnZipPath();
                                    if (TextUtils.isEmpty(openPath)) {
                                        openPath = getOpenPath(moduleItem.getId(), false);
                                    }
                                    ZipUtils.upZipFile(moduleListItem.getSavePath(), openPath);
                                    FileHelper.deleteFolder(moduleListItem.getSavePath());
                                    if (!"25".equals(mModelId)) {
                                        FileHelper.deleteFileSuffix(openPath, ".jpg"); //自动删除jpg文件
                                        FileHelper.deleteFileSuffix(openPath, ".mp3"); //自动删除mp3文件
                                    }
                                    // The open path is the folder just unpacked into. The update
                                    // time is stored under the key bookId_modelId.
                                    moduleListItem.setOpenPath(openPath);
                                    //增加更新时间
                                    Common.addUpdateTime(moduleItem.getId(), moduleItem.getUpdateTime(), mBookId + "_" + mModelId);
                                } catch (IOException e) {
                                    // A failed unpack clears the task, resets the row to its
                                    // download icon with an error message, and isOk blocks the
                                    // auto-open below.
                                    DownloadManager.clearTask(tmpInfo);
                                    e.printStackTrace();
                                    moduleListItem.setDownloading(false);
                                    moduleListItem.setRightImage(R.drawable.download_module_icon);
                                    moduleListItem.setProgress(0);
                                    moduleListItem.setMsg("解压失败：请检查存储权限或存储空间后重试");
                                    isOk = false;
                                }
                                break;
                            default:
                                // Other modules keep the downloaded file itself and only record
                                // its path.
                                moduleListItem.setOpenPath(getOpenPath(moduleListItem.getModuleItem().getId(), false));
                                break;
                        }
                        mAdapter.notifyItemChanged(position);
                        if (isOk) { //完成或解压完成刷新数据，并打开相应模块
                            // Only the download started last opens through the click path; the row
                            // now has its files on disk, so that path opens it instead of
                            // downloading again. Modules "13", "25" and "29" also record a
                            // download point.
                            if (moduleItem.getId().equals(lastDownloadId)) {
                                onItemClickListener.onItemClick(null, position);
                            }
                            switch (mModelId) {
                                case "13":
                                    BroadcastUtils.addPoint(NewListenListActivity.this, "download_animation", mModelId, moduleItem.getId());
                                    break;
                                case "25":
                                    BroadcastUtils.addPoint(NewListenListActivity.this, "download_game", mModelId, moduleItem.getId());
                                    break;
                                case "29":
                                    BroadcastUtils.addPoint(NewListenListActivity.this, "download_video", mModelId, moduleItem.getId());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                // Both failure statuses clear the task and show a message chosen from the cause
                // text: "Permission denied" and "Create parent directory failed" give the storage
                // message, "Unable to resolve host" gives the network one, and anything else keeps
                // the default. The failure is also sent to CrashHandler with book, module, URL and
                // length.
                case 9:
                case 10:
                    // The cause is logged before the isFinishing check, so it is logged even while
                    // the screen closes.
                    LogUtils.e(Log.getStackTraceString(tmpInfo.getRealCause()));
                    if (!isFinishing()) {
                        DownloadManager.clearTask(tmpInfo);
                        moduleListItem.setDownloading(false);
                        moduleListItem.setProgress(0);
                        String msg = "下载失败,请检查网络或切换WiFi重试";
                        if (tmpInfo.getRealCause() != null) {
                            if (!TextUtils.isEmpty(tmpInfo.getRealCause().getMessage())) {
                                if (TextUtils.equals("Permission denied", tmpInfo.getRealCause().getMessage())) {
                                    msg = "请检查存储权限是否开启";
                                } else {
                                    if (tmpInfo.getRealCause().getMessage().contains("Unable to resolve host")) {
                                        msg = "请检查网络";
                                    } else if (tmpInfo.getRealCause().getMessage().contains("Create parent directory failed")) {
                                        msg = "请检查存储权限是否开启";
                                    }
                                }
                            }
                        }

                        moduleListItem.setMsg(msg);
                        mAdapter.notifyItemChanged(position);
                        CrashHandler.handleException(getApplicationContext(), "down", tmpInfo.getRealCause(),
                                String.format("bookId:%s#bookName:%s#modelId:%s#downUrl:%s#totalLength:%s#msg:%s",
                                        mBookId, mBookName, mModelId, tmpInfo.getUrl(), tmpInfo.getTotalLength(), msg));
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo downloadInfo, int task) {

        }
    };


}
