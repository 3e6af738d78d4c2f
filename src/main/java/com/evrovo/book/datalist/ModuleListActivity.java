/*
 * Shows one module of a textbook as a list of units and resources, lets the user expand units,
 * download and unpack resource packages, and open the matching study screen. initData starts a
 * chain of callbacks: getBookInfo loads the book if it is not cached, getUserResource fetches the
 * user's resource permission, and getListData builds the rows and a new adapter. A local broadcast
 * clears the cached permission and reruns that chain. isNeedBuy decides locking from teacher
 * level, the book's module permissions, free counts and fixed module ids, and both the list
 * builder and the click handler depend on it. Taps go through onItemClickListener, which expands
 * rows with collapsingClick, starts downloads or calls openModuleActivity, while
 * downloadStatusUpdater receives download events and updates the row named in the task tag. Row
 * positions are shared state between expandedPostion, inserted child rows and download tags, so
 * adding or removing rows changes what those stored positions point at.
 */
package com.evrovo.book.datalist;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.R;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.clickread.ClickActivity;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.datalist.model.bean.AdListBean;
import com.evrovo.book.datalist.model.bean.ModuleListItem;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.practise.PractiseActivity;
import com.evrovo.book.questionbank.BaseQuestionActivity2;
import com.evrovo.book.questionbank.BookListeningTrainingActivity;
import com.evrovo.book.recitation.ChineseRecitMainActivity;
import com.evrovo.book.recitation.RecitReadMainActivity;
import com.evrovo.book.review.ReviewMainActivity;
import com.evrovo.book.newspeechassessment.NewSpeech1Activity;
import com.evrovo.book.unittest.UnitTestActivity;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.book.worddictation.NewWordDictationShowActivity;
import com.evrovo.common.AppManager;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.crash.CrashHandler;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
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
 * 模块资源列表
 */
public class ModuleListActivity extends BaseActivity<ModulePresenter> {

    /**
     * Shows loading, error tips or the module rows; its refresh callback and its tips-click
     * callback both rerun initData, so a tap on an error tip retries the whole load chain.
     */
    MRecyclerView mRecyclerView;
    /**
     * Created anew on each successful getListData and null until the first list loads; the error
     * handlers test it to choose between a toast over the existing list and a full-page tip.
     */
    ModuleListAdapter mAdapter;

    /**
     * When set, getListData picks a row to auto-click, and modules 8, 23 and 369 close this screen
     * after opening it.
     */
    String unitId;//需要直接打开的单元
    /**
     * Adapter position clicked automatically once the list is attached; -1 means none, and it is
     * only written when unitId is non-empty.
     */
    private int needOpenUnitPosition = -1;
    /**
     * -1 when nothing is expanded. Child rows sit directly below this position, and the download
     * listener compares the parent position stored in each task tag with it to drop updates for
     * rows no longer shown.
     */
    private int expandedPostion = -1;//当前展开项目的位置
    /**
     * Id passed to the most recent startDownload; when that download finishes and unpacks, its row
     * is clicked again so the resource opens without a second tap.
     */
    private String lastDownloadId = "";//最后一次进行下载的id
    String mBookId;//当前课本ID
    String mBookName;//当前课本名称
    String mUserId;//用户ID
    String mModelId;//模块ID
    String mModelName;//模块名称
    /**
     * True until the user accepts the non-Wi-Fi warning once; after that startDownload skips the
     * dialog for the rest of this screen's life.
     */
    boolean isShowNoWifi = true;
    private boolean isDecorate = false;
    /**
     * subImage is the icon resource chosen per module id in initData and handed to the adapter;
     * freeCount is the number of top-level items free to open, taken from the intent through
     * GloableParams.getChineseMathFreeCount.
     */
    private int subImage, freeCount;
    /**
     * Same list object the presenter returned; getListData sets each entry's lock flag on it, and
     * the whole list is passed to ClickActivity when a module 8 item opens.
     */
    private ArrayList<ModuleItem> dataList;//数据列表
    BookPresenter bookPresenter;
    /**
     * Book whose module permission list and resource permission drive isNeedBuy; reused from the
     * global current book when ids match, otherwise fetched in getBookInfo or created empty.
     */
    BookInfoItem bookItem;
    BroadcastReceiver refreshBookReceiver;
    /**
     * Cache for getTchLevel; -1 means not computed yet.
     */
    private int tchLevel = -1;
    private String seriesId; // 系列id
    private boolean isFromChinese = false;
    String columnName; // 栏目名称
    private String mEntrance;

    /**
     * Set at the start of initView; onDestroy subtracts it from the current time to get how long
     * the screen was open.
     */
    private long mStartTime;
    /**
     * Set when openModuleActivity runs in the foreground, so onDestroy records study time only
     * after the user actually opened something.
     */
    private boolean isEffectiveStudy;
    /**
     * When true, item taps skip the teacher free-count gate and the student purchase dialog, and
     * the flag is passed on to ClickActivity.
     */
    private boolean isFromUnitStudy = false; //是否来自单元学习


    /**
     * Basic launch intent; every key written here is read back by name in initView, so keys must
     * match those reads exactly.
     */
    public static Intent newIntent(Context context, String userId, String bookId, String bookName, String modelId, String modelName) {
        Intent intent = new Intent(context, ModuleListActivity.class);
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
     * Adds unitId, which makes getListData auto-open that unit and makes some modules finish this
     * screen after opening it.
     */
    public static Intent newIntent(Context context, String userId, String bookId, String bookName, String modelId, String modelName, String unitId) {
        Intent intent = new Intent(context, ModuleListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("bookId", bookId);
        bundle.putString("bookName", bookName);
        bundle.putString("modelId", modelId);
        bundle.putString("modelName", modelName);
        bundle.putString("unitId", unitId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Adds isFromUnitStudy next to unitId; that flag lets every item open without free-count or
     * purchase checks.
     */
    public static Intent newIntent(Context context, String userId, String bookId, String bookName, String modelId, String modelName, String unitId, boolean isFromUnitStudy) {
        Intent intent = new Intent(context, ModuleListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("bookId", bookId);
        bundle.putString("bookName", bookName);
        bundle.putString("modelId", modelId);
        bundle.putString("modelName", modelName);
        bundle.putString("unitId", unitId);
        bundle.putBoolean("isFromUnitStudy", isFromUnitStudy);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Passes freeCount; initView runs it through GloableParams.getChineseMathFreeCount, and
     * factories without it leave the default of 1 there.
     */
    public static Intent newIntent(Context context, String userId, String bookId, String bookName, String modelId, String modelName, int freeCount) {
        Intent intent = new Intent(context, ModuleListActivity.class);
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
     * isFromChinese makes initView reuse the global Chinese book and makes isNeedBuy check module
     * 8 under id 68.
     */
    public static Intent newIntent(Context context, String userId, String bookId, String bookName, String modelId, String modelName, boolean isFromChinese) {
        Intent intent = new Intent(context, ModuleListActivity.class);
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
     * Series-based variant without a bookId; for module 72 the series id is later used as the book
     * id. A non-empty imageUrl shows a header image and forces isFromChinese, and fromReciteRead
     * switches the toolbar to the light theme.
     */
    public static Intent newIntent(Context context, String userId, String bookName, String modelId, String modelName,
                                   String seriesId, String imageUrl, int freeCount, boolean fromReciteRead) {
        Intent intent = new Intent(context, ModuleListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("bookName", bookName);
        bundle.putString("modelId", modelId);
        bundle.putString("modelName", modelName);
        bundle.putString("seriesId", seriesId);
        bundle.putString("imageUrl", imageUrl);
        bundle.putInt("freeCount", freeCount);
        bundle.putBoolean("fromReciteRead", fromReciteRead);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same as the series variant with an explicit isFromChinese, which a non-empty imageUrl still
     * forces to true.
     */
    public static Intent newIntent(Context context, String userId, String bookName, String modelId, String modelName,
                                   String seriesId, String imageUrl, int freeCount, boolean fromReciteRead, boolean isFromChinese) {
        Intent intent = new Intent(context, ModuleListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("bookName", bookName);
        bundle.putString("modelId", modelId);
        bundle.putString("modelName", modelName);
        bundle.putString("seriesId", seriesId);
        bundle.putString("imageUrl", imageUrl);
        bundle.putInt("freeCount", freeCount);
        bundle.putBoolean("fromReciteRead", fromReciteRead);
        bundle.putBoolean("isFromChinese", isFromChinese);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Adds columnName and entrance, which are only passed on to RecitReadMainActivity when a
     * module 72 item opens.
     */
    public static Intent newIntent(Context context, String userId, String bookName, String modelId, String modelName,
                                   String seriesId, String imageUrl, int freeCount, boolean fromReciteRead, boolean isFromChinese,
                                   String columnName, String entrance) {
        Intent intent = new Intent(context, ModuleListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("bookName", bookName);
        bundle.putString("modelId", modelId);
        bundle.putString("modelName", modelName);
        bundle.putString("seriesId", seriesId);
        bundle.putString("imageUrl", imageUrl);
        bundle.putInt("freeCount", freeCount);
        bundle.putBoolean("fromReciteRead", fromReciteRead);
        bundle.putBoolean("isFromChinese", isFromChinese);
        bundle.putString("columnName", columnName);
        bundle.putString("entrance", entrance);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        // The layout must hold iv_image, recyclerview and iv_vip_ad, which initView looks up by
        // id.
        return R.layout.activity_new_listenlist;
    }

    @Override
    protected String[] getNeedPermissions() {
        // Storage access is asked for because this screen saves downloaded packages to files and
        // unpacks them there.
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    protected void initView() {
        //记录开始时间
        mStartTime = TimeUtils.currentTimeMillis();

        // Extras are read first because the title, the permission checks and every request in
        // initData depend on these ids.
        mBookId = getIntent().getStringExtra("bookId");
        mBookName = getIntent().getStringExtra("bookName");
        mModelId = getIntent().getStringExtra("modelId");
        mModelName = getIntent().getStringExtra("modelName");
        unitId = getIntent().getStringExtra("unitId");
        mUserId = getIntent().getStringExtra("userId");
        // An empty or missing userId falls back to the globally current user.
        if (TextUtils.isEmpty(mUserId)) {
            mUserId = GloableParams.getCurrUserId();
        }
        seriesId = getIntent().getStringExtra("seriesId");
        // The intent value defaults to 1 when absent and is then passed with the module id to
        // GloableParams.getChineseMathFreeCount for the final count.
        freeCount = GloableParams.getChineseMathFreeCount(mModelId, getIntent().getIntExtra("freeCount", 1));
        String imageUrl = getIntent().getStringExtra("imageUrl");
        columnName = getIntent().getStringExtra("columnName");
        isFromChinese = getIntent().getBooleanExtra("isFromChinese", false);
        Boolean isFromReciteRead = getIntent().getBooleanExtra("fromReciteRead", false);
        isFromUnitStudy = getIntent().getBooleanExtra("isFromUnitStudy", false);
        mEntrance = getIntent().getStringExtra("entrance");

        // An external launch of module 13 with no book id takes the stored English textbook; any
        // failure is only logged and leaves mBookId unchanged.
        try {
            // None of the newIntent factories above writes this extra, so through them it is
            // always false.
            boolean isExternStart = getIntent().getBooleanExtra("isExternStart", false);
            if (isExternStart && "13".equals(mModelId) && TextUtils.isEmpty(mBookId)) {
                BookInfoItem bookInfoItem = GloableParams.readEnglishTextbookInfo(false);
                mBookId = TextTools.toString(bookInfoItem.getId());
                mBookName = TextTools.toString(bookInfoItem.getName());
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }

        // A header image marks the Chinese textbook list, so isFromChinese is forced on and the
        // global Chinese book is checked below.
        if (!TextUtils.isEmpty(imageUrl)) {
            isFromChinese = true;//语文课本列表
            getImageView(R.id.iv_image).setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmap(ModuleListActivity.this, getImageView(R.id.iv_image), imageUrl);
        } else {
            getImageView(R.id.iv_image).setVisibility(View.GONE);
        }

        // Module 147 gets a fixed title; every other module shows the book name followed by the
        // module name, each passed through TextTools.toString.
        if ("147".equals(mModelId)) {
            setToolBarTitle("语文点读");
        } else {
            setToolBarTitle(TextTools.toString(mBookName) + TextTools.toString(mModelName));
        }

        // Presenters and the download listener are set up before any request or download event
        // needs them.
        mPresenter = new ModulePresenter(this);
        bookPresenter = new BookPresenter(this);
        // Registered for the life of the screen and removed in onDestroy; it receives
        // DownloadManager events, which update() filters by the task tag.
        DownloadManager.getImpl().addUpdater(downloadStatusUpdater);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        // Recite-read lists use a light status bar and toolbar with dark text and the custom back
        // arrow from setToolbarCustomTheme.
        if (isFromReciteRead) {//如果是古诗文阅读
            setStatusBarColor(R.color.bg3);
            setStatusFontColorDark(true);
            setToolbarCustomTheme();

            mToolbarTitleTv.setTextColor(ContextCompat.getColor(this, R.color.textBlack));

            mToolbar.setBackgroundResource(R.color.bg3);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();

        // With no item animator, the frequent notifyItemChanged calls during downloads redraw rows
        // without change animations.
        mRecyclerView.setItemAnimator(null);
        // Pull-to-refresh and tapping an error tip both restart the load chain from initData;
        // load-more does nothing here.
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
        // The loading state stays until a request callback calls refreshComplete or shows a tip.
        mRecyclerView.showLoading();

        //接收刷新图书权限广播
        IntentFilter intentFilter = new IntentFilter("com.evrovo.book.REFRESHBOOKPERMISSION");
        // On a permission refresh the cached resource permission is dropped, so getUserResource
        // asks the server again, and the whole list is rebuilt.
        refreshBookReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.evrovo.book.REFRESHBOOKPERMISSION".equals(intent.getAction())) {
                    if (bookItem != null) bookItem.setMyResourceItem(null);
                    initData();
                }
            }
        };
        // Registered with the local broadcast manager and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshBookReceiver, intentFilter);


        // The global current book is reused only when it is the same book and already carries its
        // module permission list; otherwise bookItem stays null and getBookInfo fetches it.
        if (isFromChinese) {
            if (GloableParams.getCnBookInfoItem() != null && GloableParams.getCnBookInfoItem().getId().equals(mBookId) && GloableParams.getCnBookInfoItem().getBookModuleInfoList() != null) {//如果是当前课本
                bookItem = GloableParams.getCnBookInfoItem();
            }
        } else {
            if (GloableParams.getBookInfoItem() != null && GloableParams.getBookInfoItem().getId().equals(mBookId) && GloableParams.getBookInfoItem().getBookModuleInfoList() != null) {//如果是当前课本
                bookItem = GloableParams.getBookInfoItem();
            }
        }
        // The ad banner starts hidden; loadAdInfo shows it when an ad arrives, and a tap opens the
        // membership screen for this module.
        ivVipAd = getImageView(R.id.iv_vip_ad);
        ivVipAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BroadcastUtils.openMemberActivity(ModuleListActivity.this , mModelId, Utils.getVipType("english"));
            }
        });

    }

    @Override
    protected void setToolbarCustomTheme() {
        // The back arrow is replaced only when both the drawable and the action bar exist.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.read_back_icon);
        if (upArrow != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }

    @Override
    protected void initData() {
        //如果当前课本数据有模块配置直接获取模块 否则加载课本信息获取模块配置
        getBookInfo();

        // subImage picked here is read when getListData builds the adapter; modules 13 and 26 also
        // request ads for their own ad positions. Unlisted ids keep the previous subImage value,
        // which starts at 0.
        switch (mModelId) {
            case "unitlistanswer":
                subImage = R.drawable.ckda_module_icon;
                break;
            case "coursetrain":
                subImage = R.drawable.tlcl_module_icon;
                break;
            case "8"://课本点读
                subImage = R.drawable.kbdd_module_icon;
                break;
            case "13":
                subImage = R.drawable.kwdh_module_icon;
                String adPositionAnim = GloableParams.getBaseConstants().getAdPositionId("animation_list");
                loadAdInfo(adPositionAnim);
                break;
            case "20":
                subImage = R.drawable.yypc_module_icon;
                break;
            case "23":
            case "369":
                subImage = R.drawable.dctx_module_icon;
                break;
            case "25":
            case "251"://趣味练习
                subImage = R.drawable.qwlx_module_icon;
                break;
            case "26":
                subImage = R.drawable.tlxl_module_icon;
                String adPositionId = GloableParams.getBaseConstants().getAdPositionId("listening_training_list");
                loadAdInfo(adPositionId);
                break;
            case "32":
                subImage = R.drawable.tkw_module_icon;
                break;
            case "49":
                subImage = R.drawable.tlxl_module_icon;
                break;
            default:
                break;
        }
    }

    /**
     * Skipped for teachers and VIP users, so the banner stays hidden for them.
     */
    private void loadAdInfo(String adPositionId) {
        if (Common.isTeacherOrVip()) return;
        mPresenter.queryAdList(this, adPositionId, new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(@Nullable AdListBean data, @Nullable List<AdListBean> datas, int totalpage, Object... object) {
                // Only the first returned ad is shown; a null or empty list leaves the banner
                // hidden.
                if (datas != null && datas.size() != 0) {
                    ivVipAd.setVisibility(View.VISIBLE);
                    String imageUrl = datas.get(0).getImageUrl();
                    // A missing URL becomes an empty string so the contains check below cannot
                    // fail; it is still handed to the loader through Common.getOssUrl.
                    if (TextUtils.isEmpty(imageUrl)) {
                        imageUrl = "";
                    }
                    // URLs containing .gif go to the GIF loader, for example one ending in
                    // banner.gif; all others use the still-image loader.
                    if (imageUrl.contains(".gif")) {
                        ImageLoaderUtil.getGifBitmap(ModuleListActivity.this, ivVipAd, Common.getOssUrl(imageUrl));
                    } else {
                        ImageLoaderUtil.getBitmap(ModuleListActivity.this, ivVipAd, Common.getOssUrl(imageUrl));
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... object) {
            }
        });
    }

    private ImageView ivVipAd;

    /**
     * The book is fetched only when none is cached, and module 72 never fetches because it works
     * from seriesId; either way the chain moves on to getUserResource.
     */
    private void getBookInfo() {
        if (bookItem == null && !"72".equals(mModelId)) {
            bookPresenter.getBook(mBookId, new BaseHttpViewListener<BookInfoItem>() {
                @Override
                public void setSuccess(@Nullable BookInfoItem data, @Nullable List<BookInfoItem> datas, int totalpage, Object... object) {
                    // A null book without an error offers two buttons: the left one closes the
                    // screen, the right one calls this method again.
                    if (data != null) {
                        bookItem = data;
                        getUserResource();
                    } else {
                        ConfirmDialog.showDialog(ModuleListActivity.this, "", "获取书本信息失败", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doRightBtn() {
                                getBookInfo();
                                return true;
                            }

                            @Override
                            public boolean doLeftBtn() {
                                finish();
                                return true;
                            }
                        });

                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... object) {
                    // Error display used by all three requests: with a list already shown only a
                    // toast appears, while with no adapter yet a full-page tip is shown whose tap
                    // reruns initData.
                    mRecyclerView.refreshComplete();
                    if (mAdapter != null) {
                        // Messages are matched by substring: a timeout text and a no-network text
                        // get their own wording, and any other message is shown as it came.
                        if (httpErrorItem.getMsg().contains("连接超时")) {
                            showNetErrorToast("网络不给力,请稍后再试");
                        } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                            showNetErrorToast("没有连接到网络");
                        } else {
                            showToast(httpErrorItem.getMsg());
                        }
                    } else {
                        // Both network cases show the same no-network image sized 118 by 98 dp;
                        // only the tip text differs.
                        if (httpErrorItem.getMsg().contains("连接超时")) {
                            mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                                    .setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                                    .setId(2).setItemViewType(0)
                                    .setImageWidth(Utils.dip2px(ModuleListActivity.this, 118))
                                    .setImageHeight(Utils.dip2px(ModuleListActivity.this, 98))
                                    .setTipsText("网络不给力点击重试")
                            );
                            mRecyclerView.showNoNetwork();
                        } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                            mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                                    .setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                                    .setId(2).setItemViewType(0)
                                    .setImageWidth(Utils.dip2px(ModuleListActivity.this, 118))
                                    .setImageHeight(Utils.dip2px(ModuleListActivity.this, 98))
                                    .setTipsText("没有连接到网络")
                            );
                            mRecyclerView.showNoNetwork();
                        } else {
                            // Other errors reuse the view's default error tip with the server
                            // message as its text.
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
     * 请求权限数据
     */
    private void getUserResource() {
        //老师端不需要判断用户资源
        if (GloableParams.isIsTeacherApp()) {
            getListData();
            return;
        }

        // For module 147 membership alone decides: a member gets an empty MyResourceItem, which
        // isNeedBuy treats as full access, and a non-member gets null. This runs on every load, so
        // a membership change shows after a refresh.
        if ("147".equals(mModelId)) {
            //如果是会员直接有权限
            if (GloableParams.isIsPtMember()) bookItem.setMyResourceItem(new MyResourceItem());
            else bookItem.setMyResourceItem(null);
            getListData();
            return;
        }

        // A resource permission already held is not requested again; the refresh broadcast clears
        // it to force a new query.
        if (bookItem != null && bookItem.getMyResourceItem() != null) {
            getListData();
            return;
        }
        String modelId = mModelId;
        // These two module ids are queried under module 31.
        if (TextUtils.equals(mModelId, "coursetrain") || TextUtils.equals(mModelId, "unitlistanswer")) {
            modelId = "31";
        }
        String resouceType = "0";
        // Module 72 asks for resource type 15 against the series id, and mBookId is replaced by
        // seriesId from here on.
        if ("72".equals(this.mModelId)) {
            resouceType = "15";
            mBookId = seriesId;
        }
        String[] mouduleTypes = new String[]{resouceType};
        // The class filter pairs 0 with the module id, for example {"0", "31"} for coursetrain.
        String[] classId = new String[]{"0", modelId};

        // An empty book is created so the success callback always has an object to store the
        // permission on.
        if (bookItem == null) {
            bookItem = new BookInfoItem();
        }

        AppManager.getInstance().getMyResouce(mouduleTypes, new String[]{mBookId}, classId
                , mUserId, new BaseHttpViewListener<MyResourceItem>() {
                    @Override
                    public void setSuccess(@Nullable MyResourceItem data, @Nullable List<MyResourceItem> datas, int totalpage, Object... object) {
                        // Only the first returned permission is kept; an empty result leaves it
                        // null, so isNeedBuy falls back to the book's module permissions.
                        if (datas != null && !datas.isEmpty())
                            bookItem.setMyResourceItem(datas.get(0));

                        getListData();
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... object) {
                        // Same two-way error display as in getBookInfo: toast over a shown list,
                        // full-page tip otherwise.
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
                            if (httpErrorItem.getMsg().contains("连接超时")) {
                                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                                        .setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                                        .setId(2).setItemViewType(0)
                                        .setImageWidth(Utils.dip2px(ModuleListActivity.this, 118))
                                        .setImageHeight(Utils.dip2px(ModuleListActivity.this, 98))
                                        .setTipsText("网络不给力点击重试")
                                );
                                mRecyclerView.showNoNetwork();
                            } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                                        .setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                                        .setId(2).setItemViewType(0)
                                        .setImageWidth(Utils.dip2px(ModuleListActivity.this, 118))
                                        .setImageHeight(Utils.dip2px(ModuleListActivity.this, 98))
                                        .setTipsText("没有连接到网络")
                                );
                                mRecyclerView.showNoNetwork();
                            } else {
                                mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(httpErrorItem.getMsg()));
                            }

                        }

                    }
                });


    }

    /**
     * 加载模块列表
     */
    private void getListData() {

        // Module 72 has no textbook of its own here, so the presenter gets a book whose id is
        // seriesId.
        if ("72".equals(mModelId)) {
            mBookId = seriesId;
            if (bookItem == null) {
                bookItem = new BookInfoItem();
            }
            bookItem.setId(seriesId);//系列id作为课本id获取模块
        }

        // The presenter loads this module's items for the book; a success replaces the whole row
        // list and the adapter.
        mPresenter.getModuleListByModuleId(bookItem, mModelId, new BaseHttpViewListener<ModuleItem>() {
            @Override
            public void setSuccess(@Nullable ModuleItem data, @Nullable List<ModuleItem> datas, int totalpage, Object... object) {
                mRecyclerView.refreshComplete();

                List<ModuleListItem> moduleListItems = new ArrayList<>();
                // The returned list is cast and kept as dataList; the loop marks each entry's lock
                // state on this same list.
                dataList = (ArrayList<ModuleItem>) datas;
                // A fresh layout manager is set on every successful load, before the new adapter
                // is attached.
                mRecyclerView.setLayoutManager(new MyLinearLayoutManager(ModuleListActivity.this));
                for (int i = 0; i < datas.size(); i++) {
                    ModuleItem moduleItem = datas.get(i);
                    //每一个ModuleItem构建一个ModuleListItem
                    dataList.get(i).setLock(isNeedBuy(i));//标记是否有权限
                    // An item is expandable when any of its six child lists is non-null, even an
                    // empty one; it needs download when it has an OSS file path, which also picks
                    // the download icon instead of the arrow.
                    ModuleListItem moduleListItem = new ModuleListItem()
                            .setTitle(moduleItem.getName())
                            .setIndex(i)
                            .setCollapsing((moduleItem.getQuestionList() != null ||
                                    moduleItem.getResourceList() != null
                                    || moduleItem.getSubUnit() != null
                                    || moduleItem.getDubbingList() != null
                                    || moduleItem.getExamList() != null
                            || moduleItem.getSonUnits() != null))
                            .setModuleItem(moduleItem)//装载该项目数据
                            .setNeedDownload(!TextUtils.isEmpty(moduleItem.getOssFilePath()))
                            .setRightImage(TextUtils.isEmpty(moduleItem.getOssFilePath()) ? R.drawable.icon_next_gray :
                                    R.drawable.download_module_icon);//图标设置;

                    // Count text: a leaf with a positive quantity or count shows that number,
                    // quantity first, except in module 147. Otherwise the first non-null child
                    // list gives it, for example five exams give 共5份. A resource list also marks
                    // the row for download.
                    if (!moduleListItem.isCollapsing() && (moduleItem.getQuantity() > 0 || moduleItem.getCount() > 0) && !"147".equals(mModelId)) {

                        if (moduleItem.getQuantity() > 0) {
                            moduleListItem.setSub("共" + moduleItem.getQuantity() + "个");//子文本设置

                        } else {
                            moduleListItem.setSub("共" + moduleItem.getCount() + "个");//子文本设置

                        }
                    } else {
                        if (moduleItem.getQuestionList() != null) {
                            moduleListItem.setSub("共" + moduleItem.getQuestionList().size() + "个");//子文本设置
                        } else if (moduleItem.getResourceList() != null) {//资源列表需要下载
                            moduleListItem.setNeedDownload(true);
                            moduleListItem.setRightImage(R.drawable.download_module_icon);
                            moduleListItem.setSub("共" + moduleItem.getResourceList().size() + "个");//子文本设置
                        } else if (moduleItem.getSubUnit() != null) {
                            moduleListItem.setSub("共" + moduleItem.getSubUnit().size() + "个");//子文本设置
                        } else if (moduleItem.getDubbingList() != null) {
                            moduleListItem.setSub("共" + moduleItem.getDubbingList().size() + "个");//子文本设置
                        } else if (moduleItem.getExamList() != null) {//单元测试列表
                            moduleListItem.setSub("共" + moduleItem.getExamList().size() + "份");//子文本设置
                        }
                    }
                    // Per-module overrides after counting: coursetrain and unitlistanswer rows
                    // never expand, unitlistanswer drops its count text, and module 72 shows a
                    // reader count with its own icon.
                    if ("coursetrain".equals(mModelId)) {
                        moduleListItem.setCollapsing(false);//强制非折叠
                        moduleListItem.setNeedBuy(true);
                    } else if ("unitlistanswer".equals(mModelId)) {
                        moduleListItem.setCollapsing(false);//强制非折叠
                        moduleListItem.setNeedBuy(false);
                        moduleListItem.setSub("");
                    } else if ("72".equals(mModelId)) {
                        moduleListItem.setModuleIconRes(R.drawable.icon_recita_read);
                        moduleListItem.setSub(moduleItem.getReadNum() + "人已读");
                    }
                    // View type 0 is an expandable unit and 1 a directly openable row; the click
                    // handler switches on exactly these two values.
                    moduleListItem.setItemViewType(moduleListItem.isCollapsing() ? 0 : 1);
                    //权限判断部分
                    if (isNeedBuy(i)) {
                        if (!moduleListItem.isCollapsing()) {//可折叠的项目需要获取子项目后在进行处理
                            moduleListItem.setRightImage(R.drawable.lock_module_icon);//图标设置;
                        }
                    } else {//免费模块
                        if (moduleListItem.isNeedDownload()) {//需要下载的
                            if (isDownload(moduleListItem.getModuleItem().getId(), false)) {//已经下载
                                moduleListItem.setRightImage(R.drawable.garbage_module_icon);
                                moduleListItem.setOpenPath(getOpenPath(moduleListItem.getModuleItem().getId(), false));//下载地址
                            }
                        }

                    }
                    moduleListItem.setModuleId(mModelId);
                    // Expandable rows are wrapped as spacer -1, header -3, the row, footer -4,
                    // spacer -1, so the first unit sits at position 2. Leaf rows are the row plus
                    // one spacer, so leaf i sits at position 2*i, which the teacher check in
                    // onItemClick relies on.
                    if (moduleListItem.isCollapsing()) {//如果是可折叠的项目
                        moduleListItems.add(new ModuleListItem().setItemViewType(-1));
                        moduleListItems.add(new ModuleListItem().setItemViewType(-3));
                        moduleListItems.add(moduleListItem);

                        // With a target unitId the first item's position is stored as a fallback,
                        // and a later item whose unit id matches overwrites it, so the matching
                        // unit opens when present and the first item otherwise.
                        if (!TextUtils.isEmpty(unitId)) {
                            if(unitId.equals(moduleItem.getUnitId())) {
                                needOpenUnitPosition = moduleListItems.size() - 1;
                            } else {
                                if (needOpenUnitPosition == -1) {
                                    needOpenUnitPosition = moduleListItems.size() - 1;

                                }
                            }

                        }


                        moduleListItems.add(new ModuleListItem().setItemViewType(-4));
                        moduleListItems.add(new ModuleListItem().setItemViewType(-1));
                    } else {
                        moduleListItems.add(moduleListItem);


                        if (!TextUtils.isEmpty(unitId)) {
                            if(unitId.equals(moduleItem.getUnitId())) {
                                needOpenUnitPosition = moduleListItems.size() - 1;
                            } else {
                                if (needOpenUnitPosition == -1) {
                                    needOpenUnitPosition = moduleListItems.size() - 1;

                                }
                            }

                        }

                        moduleListItems.add(new ModuleListItem().setItemViewType(-1));
                    }
                }
                // No row is expanded in the new list, so the old expanded position is discarded.
                expandedPostion = -1;
                // Child taps act only on leaf rows: a restriction tip wins, a row without an open
                // path behaves like a normal tap, and a downloaded row has its folder deleted and
                // the download icon restored.
                mAdapter = new ModuleListAdapter(ModuleListActivity.this, moduleListItems, subImage, 0, new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int position, int tag) {
                        ModuleListItem moduleListItem = mAdapter.getItem(position);
                        if (moduleListItem == null) return;
                        if (mAdapter.getItemViewType(position) == 1) {//如果不是折叠的项目
                            ModuleItem moduleItem = moduleListItem.getModuleItem();
                            if (moduleItem != null && !TextUtils.isEmpty(moduleItem.getRestrictTip())) {
                                showToast(moduleItem.getRestrictTip());
                                return;
                            }
                            if (TextUtils.isEmpty(moduleListItem.getOpenPath())) {
                                onItemClickListener.onItemClick(null, position);
                            } else {

                                // The row is reset only when the delete reports success, so a
                                // failed delete leaves it marked downloaded.
                                if (FileHelper.deleteFolder(moduleListItem.getOpenPath())) {
                                    moduleListItem.setOpenPath("");
                                    moduleListItem.setRightImage(R.drawable.download_module_icon);//图标设置;
                                    mAdapter.notifyItemChanged(position);
                                }
                            }
                        }
                    }
                });

                mAdapter.setOnItemClickListener(onItemClickListener); //点击事件
                // A long press on a downloaded leaf asks for confirmation before deleting its
                // folder; rows not downloaded ignore long presses.
                mAdapter.setOnItemLongClickListener((view, pos) -> {
                    if (mAdapter.getItem(pos) == null) return;
                    if (mAdapter.getItemViewType(pos) == 1) {//如果不是折叠的项目
                        ModuleListItem moduleListItem = mAdapter.getItem(pos);
                        if (moduleListItem.isNeedDownload()) {//如果需要下载的项目
                            if (!TextUtils.isEmpty(moduleListItem.getOpenPath())) {//如果已下载
                                ConfirmDialog.showDialog(ModuleListActivity.this, "", "是否确认删除？", "取消", "删除", new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public boolean doRightBtn() {

                                        // As with the child tap, the row only resets after a
                                        // successful delete.
                                        if (FileHelper.deleteFolder(moduleListItem.getOpenPath())) {
                                            moduleListItem.setOpenPath("");
                                            moduleListItem.setRightImage(R.drawable.icon_download);//图标设置;
                                            mAdapter.notifyItemChanged(pos);
                                        }
                                        return true;
                                    }

                                    @Override
                                    public boolean doLeftBtn() {
                                        return true;
                                    }
                                });
                            }
                        }
                    }
                });

                mRecyclerView.setAdapter(mAdapter);
                Utils.runLayoutAnimation(mRecyclerView, R.anim.layout_animation_fall_down);
                // Auto-open runs after the adapter is attached and goes through the same click
                // path as a tap, so locks and downloads apply and an expandable unit simply
                // expands.
                if (needOpenUnitPosition != -1) {
                    onItemClickListener.onItemClick(null, needOpenUnitPosition);
                }


            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... object) {
                // Same two-way error display as the other two requests.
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
                    if (httpErrorItem.getMsg().contains("连接超时")) {
                        mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                                .setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                                .setId(2).setItemViewType(0)
                                .setImageWidth(Utils.dip2px(ModuleListActivity.this, 118))
                                .setImageHeight(Utils.dip2px(ModuleListActivity.this, 98))
                                .setTipsText("网络不给力点击重试")
                        );
                        mRecyclerView.showNoNetwork();
                    } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                        mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                                .setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                                .setId(2).setItemViewType(0)
                                .setImageWidth(Utils.dip2px(ModuleListActivity.this, 118))
                                .setImageHeight(Utils.dip2px(ModuleListActivity.this, 98))
                                .setTipsText("没有连接到网络")
                        );
                        mRecyclerView.showNoNetwork();
                    } else {
                        mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(httpErrorItem.getMsg()));
                    }

                }
            }
        });
    }

    /**
     * 模块点击统计
     *
     * @param positon
     */
    public void clickModule(int positon, String modudleId) {
        // Maps module ids to click statistics events; ids not listed, such as 72 or 147, report
        // nothing.
        switch (modudleId) {
            case "8": {
                uploadUmengClick(Umeng.UmengEventModule.readClick, positon);
                break;
            }
            case "13": {
                uploadUmengClick(Umeng.UmengEventModule.textAnimate, positon);
                break;
            }
            case "20": {//语音评测
                uploadUmengClick(Umeng.UmengEventModule.speechEvaluating, positon);
                break;
            }
            case "23":
            case "369": {
                uploadUmengClick(Umeng.UmengEventModule.wordDictation, positon);
                break;
            }
            case "25":
            case "251": {//趣味练习
                uploadUmengClick(Umeng.UmengEventModule.funnyPractice, positon);
                break;
            }
            case "26": {//听力训练
                uploadUmengClick(Umeng.UmengEventModule.listenExercise, positon);
                break;
            }
            case "29": {//微课堂
                uploadUmengClick(Umeng.UmengEventModule.microClass, positon);
                break;
            }
            case "32": {
                uploadUmengClick(Umeng.UmengEventModule.listenText, positon);
                break;
            }
            case "47": {
                uploadUmengClick(Umeng.UmengEventModule.bookDubbing, positon);
                break;
            }
            case "48": {
                uploadUmengClick(Umeng.UmengEventModule.winterHolidayAnswer, positon);
                break;
            }
            case "49": {
                uploadUmengClick(Umeng.UmengEventModule.winterHolidayListen, positon);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 友盟统计
     *
     * @param module   参数
     * @param position 所要统计的对象的位置
     */
    private void uploadUmengClick(Umeng.UmengEventModule module, int position) {
        // Only positions 0 to 4 are reported, as unit1 to unit5; for example position 2 reports
        // unit3. startPositionCount is 0, so it leaves the number unshifted.
        if (position >= 0 && position < 5) {//只统计前5个单元
            int startPositionCount = 0;
            String type = "unit" + ((position - startPositionCount) + 1);
            Umeng.reportUmengOnClick(ModuleListActivity.this, module, type, type, type);
        }
    }


    /**
     * Reads the teacher level from the member name starting at its third character; if that text
     * is 3 the level is 3, and a missing user or unparsable text gives 0. Whatever results, 0
     * included, is cached in tchLevel.
     */
    private int getTchLevel() {
        if (tchLevel != -1) return tchLevel;
        int level = 0;
        try {
            level = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));//记录当前老师等级
        } catch (Exception e) {
            e.printStackTrace();
        }
        tchLevel = level;

        return level;
    }

    /**
     * Single entry point for row taps, also called directly for auto-open and after a finished
     * download. The adapter's view type picks the path: 0 expands or collapses, 1 opens or
     * downloads, and any other type does nothing.
     */
    MRecyclerAdapter.OnItemClickListener onItemClickListener = new MRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            ModuleListItem moduleListItem = mAdapter.getItem(position);
            if (moduleListItem == null) return;
            switch (mAdapter.getItemViewType(position)) {
                case 0: { //可折叠的项目直接进行展开折叠
                    //首先判断是否有限制

                    String restrictTip = moduleListItem.getRestrictTip();
                    // A restriction on the row itself wins; without one, its module item's
                    // restriction is used, and either one stops the expand with a toast.
                    if (TextUtils.isEmpty(restrictTip) && moduleListItem.getModuleItem() != null) {//如果没有自身的提示 判断是否有子项的限制
                        restrictTip = moduleListItem.getModuleItem().getRestrictTip();
                    }
                    if (!TextUtils.isEmpty(restrictTip)) {
                        showToast(restrictTip);
                        return;
                    }

                    // Teachers past the free count meet two gates before expanding: a level below
                    // 1 with 2000 or more experience opens screen 114, and
                    // TchConfirmDialog.needShow shows its dialog. Students always expand here;
                    // their locks appear on the child rows.
                    if (GloableParams.isIsTeacherApp()) {
                        if (moduleListItem.getIndex() >= freeCount) {//超出免费范围

                            // coursetrain and unitlistanswer are checked as module 31, as
                            // elsewhere in this class.
                            String modelId = !"coursetrain".equals(mModelId) && !"unitlistanswer".equals(mModelId) ? mModelId : "31";
                            int level = 0;
                            try {
                                level = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (level < 1) {
                                if (GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                                    BroadcastUtils.openActivity(ModuleListActivity.this, 114, null);
                                    return;
                                }
                            }
                            if (TchConfirmDialog.needShow(modelId)) {
                                TchConfirmDialog.showDialog(ModuleListActivity.this, modelId);
                                return;
                            }

                            collapsingClick(position);

                            return;
                        } else {
                            collapsingClick(position);
                        }

                    } else {
                        collapsingClick(position);

                    }
                    break;
                }
                case 1: {//点击后直接进入下一界面
                    //首先判断是否有限制
                    ModuleItem moduleItem = moduleListItem.getModuleItem();
                    if (moduleItem != null && !TextUtils.isEmpty(moduleItem.getRestrictTip())) {
                        showToast(moduleItem.getRestrictTip());
                        return;
                    }

                    if (!isFromUnitStudy && GloableParams.isIsTeacherApp()) {
                        // Both conditions must hold: the adapter position is at least twice the
                        // free count and the item index at least the free count. With freeCount 1,
                        // the second leaf at position 2 and index 1 is gated; child rows carry
                        // their parent's index. If neither gate fires, the tap falls through and
                        // opens.
                        if (position >= freeCount * 2 && moduleListItem.getIndex() >= freeCount) {//超出免费范围
                            String modelId = !"coursetrain".equals(mModelId) && !"unitlistanswer".equals(mModelId) ? mModelId : "31";
                            int level = 0;
                            try {
                                level = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (level < 1) {
                                if (GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                                    BroadcastUtils.openActivity(ModuleListActivity.this, 114, null);
                                    return;
                                }
                            }
                            if (TchConfirmDialog.needShow(modelId)) {
                                TchConfirmDialog.showDialog(ModuleListActivity.this, modelId);
                                return;
                            }
                        }
                    } else if (!isFromUnitStudy && isNeedBuy(moduleListItem.getIndex())) {
                        if (expandedPostion != -1)
                            clickModule(expandedPostion, mModelId);
                        else
                            clickModule(position, mModelId);

                        // The dialog is shown for Chinese when the list came from a Chinese book,
                        // and for English otherwise.
                        String optionType = "english";
                        if (isFromChinese) {//如果来自语文
                            optionType = "chinese";
                        }
                        // Junior high users only get 367 sent as 417; the other path sends
                        // coursetrain and unitlistanswer as 31 and 251 as 400 to the membership
                        // screen.
                        if (GloableParams.isJuniorHighSchool()) {//弹窗是否是初中的
                            RechargeVipDialog.showDialog(ModuleListActivity.this, optionType, "", vipType -> {
                                if ("8".endsWith(mModelId)) {
                                    StatsMgr.addClickEvent("english", "103", "课本点读"
                                            , "10301", "开通会员弹出页", "1030101", "现在就去");
                                }
                                BroadcastUtils.openMemberActivity(ModuleListActivity.this, "367".equals(mModelId) ? "417" : mModelId, vipType);
                            });

                        } else {
                            RechargeVipDialog.showDialog(ModuleListActivity.this, optionType, "", vipType -> {
                                String memberModelId = mModelId;
                                if (TextUtils.equals(mModelId, "coursetrain") || TextUtils.equals(mModelId, "unitlistanswer")) {
                                    // These assignments change only the id sent to the member
                                    // page; the mModelId field keeps the id it started with.
                                    memberModelId = "31";
                                }
                                if ("251".equals(mModelId)) {
                                    memberModelId = "400";
                                }

                                if ("8".endsWith(mModelId)) {
                                    StatsMgr.addClickEvent("english", "103", "课本点读"
                                            , "10301", "开通会员弹出页", "1030101", "现在就去");
                                }
                                BroadcastUtils.openMemberActivity(ModuleListActivity.this, memberModelId, vipType);
                            });
                        }
                        return;
                    }

                    // Downloadable rows compute both paths first; the open path decides later
                    // where the files are read from.
                    ModuleItem moduleItemInfo = mAdapter.getItem(position).getModuleItem();
                    if (moduleListItem.isNeedDownload()) {//如果需要进行模块下载则 获取下载地址进行下载

                        String loadFilePath = getSavePath(moduleItemInfo.getId());
                        String openPath = getOpenPath(moduleItemInfo.getId(), false);

                        // getSavePath is empty for modules without a download location, so a tap
                        // on such a row does nothing.
                        if (TextUtils.isEmpty(loadFilePath)) return;
                        // When the open path is empty the save path is used in its place.
                        if (TextUtils.isEmpty(openPath)) openPath = loadFilePath;

                        moduleListItem.setSavePath(loadFilePath);
                        // Only zip modules 8, 32 and 25 record where to unpack; the completion
                        // handler falls back to getOpenPath when this stays empty.
                        if ("8".equals(mModelId) || "32".equals(mModelId)
                                || "25".equals(mModelId)) {
                            moduleListItem.setUnZipPath(openPath);//解压地址
                        }
                        List<String> list = new ArrayList<>();
                        list.add("8");
                        list.add("13");
                        list.add("25");
                        list.add("29");
                        list.add("32");
                        list.add("coursetrain");
                        // For these modules the current open path, resource id, update time, book
                        // and module are handed to Common.checkUpdateTime before the on-disk
                        // check.
                        if (list.contains(mModelId)) {
                            String path = moduleListItem.getOpenPath();
                            String moduleId = moduleListItem.getModuleItem().getId();//获取资源ID
                            String updateTime = moduleListItem.getModuleItem().getUpdateTime();
                            Common.checkUpdateTime(path, moduleId, updateTime, mBookId, mModelId);//检查资源更新时间
                        }

                        // Already on disk: the tap is counted, the row is marked downloaded if it
                        // was not yet, and the module opens.
                        if (isDownload(moduleItemInfo.getId(), false)) {
                            if (expandedPostion != -1) {
                                clickModule(expandedPostion, mModelId);
                            } else {
                                clickModule(position, mModelId);
                            }

                            if (TextUtils.isEmpty(moduleListItem.getOpenPath())) {
                                moduleListItem.setOpenPath(openPath);//确认解压地址
                                moduleListItem.setMsg("");//隐藏提示文字
                                moduleListItem.setRightImage(R.drawable.garbage_module_icon);

                                mAdapter.notifyItemChanged(position);//刷新信息
                            }
                            openModuleActivity(position, moduleItemInfo, moduleListItem);
                        } else {//否则，进行下载
                            // Not on disk: the download is tagged with the parent row position and
                            // this row's position; on completion the listener taps this row again.
                            startDownload(loadFilePath, position
                                    , moduleListItem.getCollapsingPosition(), moduleItemInfo);


                        }
                    } else {//不需要下载的模块

                        // Rows that need no download are counted and opened at once.
                        if (expandedPostion != -1) {
                            clickModule(expandedPostion, mModelId);
                        } else {
                            clickModule(position, mModelId);
                        }
                        openModuleActivity(position, moduleItemInfo, moduleListItem);
                    }
                    break;
                }
            }
        }
    };

    /**
     * 展开收缩项目点击
     *
     * @param position
     */
    private void collapsingClick(int position) {
        //先收起已展开的项目，点击的是已展开项则只收起

        int removePosition = -1;
        // Rows without a module item, such as spacers, cannot be expanded.
        if (mAdapter.getItem(position) == null) return;
        if (mAdapter.getItem(position).getModuleItem() == null) return;
        // The open row is collapsed first and its child rows are deleted from the highest position
        // down; expanded at 2 with 3 children deletes 5, 4, then 3, so each delete leaves the
        // lower positions untouched.
        if (expandedPostion != -1) {//如果当前存在展开项则 收缩
            ModuleListItem moduleListItem = mAdapter.getItem(expandedPostion);
            if (moduleListItem == null) return;

            moduleListItem.setExpanded(false);
            mAdapter.notifyItemChanged(expandedPostion);
            if (moduleListItem.getChildCount() > 0) {//删除展开的子项目
                removePosition = moduleListItem.getChildCount();
                for (int i = moduleListItem.getChildCount() + expandedPostion; i > expandedPostion; i--) {
                    mAdapter.delete(i);

                }

            }

            // Tapping the open row only closes it.
            if (expandedPostion == position) {//展开和点击位置相同则只需要收缩
                expandedPostion = -1;
                return;
            }
            // A tap below the closed row moves up by the rows just removed: tapping 9 after
            // removing 3 children of row 2 becomes 6.
            if (expandedPostion < position && moduleListItem.getChildCount() > 0) {//收缩的项目在点击项之前，减去删除的子项目数
                position -= moduleListItem.getChildCount();

            }


        }

        // The tapped row becomes the expanded one, and its children are inserted right after it,
        // before its footer row.
        expandedPostion = position;//新展开项地址
        if (mAdapter.getItem(position) != null) {
            mAdapter.getItem(position).setExpanded(true);
            mAdapter.notifyItemChanged(position);
            ModuleItem childrenItem = mAdapter.getItem(position).getModuleItem();
            // Children inherit their parent's index and lock state, so one purchase check covers a
            // unit and all its rows.
            boolean isNeedBuy = isNeedBuy(mAdapter.getItem(position).getIndex());
            // Only the first non-null child list is expanded, in the same order used for the count
            // text in getListData.
            if (childrenItem.getQuestionList() != null) {//问题列表
                for (int i = 0; i < childrenItem.getQuestionList().size(); i++) {
                    mAdapter.add(expandedPostion + i + 1
                            , new ModuleListItem().setCollapsing(true)
                                    .setIndex(mAdapter.getItem(position).getIndex())
                                    .setModuleIconRes(R.drawable.circle_gray_shape)
                                    .setShowTopLine(true)
                                    .setModuleQuestionItem(childrenItem.getQuestionList().get(i))
                                    .setCollapsingPosition(expandedPostion)
                                    .setItemViewType(1)

                                    .setRightImage(isNeedBuy ? R.drawable.lock_module_icon :
                                            R.drawable.icon_next_gray)
                                    //图标设置
                                    .setTitle(childrenItem.getQuestionList().get(i).getName()));//子项目标题设置
                }
            } else if (childrenItem.getResourceList() != null) {//资源列表 需要下载
                for (int i = 0; i < childrenItem.getResourceList().size(); i++) {
                    // Unit id, name and config id are copied onto each resource so
                    // VideoPlayActivity for module 13 and PractiseActivity for module 25 can read
                    // them from the child item.
                    childrenItem.getResourceList().get(i).setUnitId(childrenItem.getUnitId());
                    childrenItem.getResourceList().get(i).setUnitName(childrenItem.getUnitName());
                    childrenItem.getResourceList().get(i).setUnitConfigId(childrenItem.getUnitConfigId());
                    ModuleListItem item = new ModuleListItem().setCollapsing(true)
                            .setIndex(mAdapter.getItem(position).getIndex())
                            .setModuleIconRes(R.drawable.circle_gray_shape)
                            .setShowTopLine(true)
                            .setModuleItem(childrenItem.getResourceList().get(i))
                            .setNeedDownload(true)
                            .setRightImage(isNeedBuy ? R.drawable.lock_module_icon : R.drawable.download_module_icon)
                            .setCollapsingPosition(expandedPostion)
                            .setItemViewType(1)
                            .setTitle(childrenItem.getResourceList().get(i).getName());
                    // Free children already on disk show the delete icon and their open path; paid
                    // ones keep the lock icon whether downloaded or not.
                    if (!isNeedBuy) {//免费
                        if (isDownload(item.getModuleItem().getId(), false)) {//已经下载
                            item.setRightImage(R.drawable.garbage_module_icon);
                            item.setOpenPath(getOpenPath(item.getModuleItem().getId(), false));//下载地址
                        }
                    }
                    mAdapter.add(expandedPostion + i + 1, item);//item设置
                }
            } else if (childrenItem.getSubUnit() != null) {
                for (int i = 0; i < childrenItem.getSubUnit().size(); i++) {
                    mAdapter.add(expandedPostion + i + 1
                            , new ModuleListItem().setCollapsing(true)
                                    .setModuleIconRes(R.drawable.circle_gray_shape)
                                    .setShowTopLine(true)
                                    .setIndex(mAdapter.getItem(position).getIndex())
                                    .setModuleSubUnitItem(childrenItem.getSubUnit().get(i))
                                    .setCollapsingPosition(expandedPostion)
                                    .setItemViewType(1)
                                    .setTitle(childrenItem.getSubUnit().get(i).getName())//子项目标题设置
                                    .setRightImage(isNeedBuy ? R.drawable.lock_module_icon :
                                            R.drawable.icon_next_gray)
                                    .setSub("共" + childrenItem.getSubUnit().get(i).getQuantity() + "个"));//图标设置
                }
            } else if (childrenItem.getDubbingList() != null) {//配音列表
                for (int i = 0; i < childrenItem.getDubbingList().size(); i++) {
                    mAdapter.add(expandedPostion + i + 1, new ModuleListItem().setCollapsing(true)
                            .setModuleIconRes(R.drawable.circle_gray_shape)
                            .setShowTopLine(true)
                            .setIndex(mAdapter.getItem(position).getIndex())
                            .setDubbingShowResourceBean(childrenItem.getDubbingList().get(i))
                            .setCollapsingPosition(expandedPostion)
                            .setItemViewType(1)
                            .setTitle(childrenItem.getDubbingList().get(i).getVideoName())//子项目标题设置
                            .setRightImage(isNeedBuy ? R.drawable.lock_module_icon :
                                    R.drawable.icon_next_gray).setSub(""));//图标设置;
                }

            } else if (childrenItem.getExamList() != null) {//单元测试
                for (int i = 0; i < childrenItem.getExamList().size(); i++) {
                    // Exam rows carry the unit id and unit name, which module 51 passes on to
                    // UnitTestActivity.
                    mAdapter.add(expandedPostion + i + 1, new ModuleListItem().setCollapsing(true)
                            .setModuleIconRes(R.drawable.circle_gray_shape)
                            .setShowTopLine(true)
                            .setIndex(mAdapter.getItem(position).getIndex())
                            .setExamListBean(childrenItem.getExamList().get(i))
                            .setId(childrenItem.getUnitId())
                            .setCollapsingPosition(expandedPostion)
                            .setItemViewType(1)
                            .setTitle(childrenItem.getExamList().get(i).getExamName())//子项目标题设置
                            .setUnitName(childrenItem.getUnitName())
                            .setSub("共" + childrenItem.getExamList().get(i).getQuestionNum() + "题")
                            .setRightImage(isNeedBuy ? R.drawable.lock_module_icon :
                                    R.drawable.icon_next_gray));
                }
            } else if (childrenItem.getSonUnits() != null) {//子单元
                for (int i = 0; i < childrenItem.getSonUnits().size(); i++) {
                    mAdapter.add(expandedPostion + i + 1, new ModuleListItem().setCollapsing(true)
                            .setShowTopLine(true)
                            .setIndex(mAdapter.getItem(position).getIndex())
                            .setModuleItem(childrenItem.getSonUnits().get(i))
                            .setModuleConfigId(childrenItem.getModuleConfigId())
                            .setCollapsingPosition(expandedPostion)
                            .setItemViewType(1)
                            .setTitle(childrenItem.getSonUnits().get(i).getName())//子项目标题设置
                            .setRightImage(isNeedBuy ? R.drawable.lock_module_icon :
                                    R.drawable.icon_next_gray));
                }
            }
            // The expanded row is scrolled to the top; an IllegalArgumentException from the
            // scroller is only logged.
            try {//将展开项滚动到顶部
                int mPosition = position;

                RecyclerView.SmoothScroller smoothScroller =
                        new TopSmoothScroller(ModuleListActivity.this);
                smoothScroller.setTargetPosition(mPosition);
                mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);//滚动到指定位置
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 是否需要购买
     */
    private boolean isNeedBuy(int index) {
        //如果是老师 判断老师的级别是否达到要求
        if (GloableParams.isIsTeacherApp()) {
            // Teachers: an item with index at or past freeCount is paid only when
            // TchConfirmDialog.needShow reports that this module needs more than getTchLevel;
            // freeCount 2 leaves indexes 0 and 1 free.
            String modelId = !"coursetrain".equals(mModelId)
                    && !"unitlistanswer".equals(mModelId) ? mModelId : "31";

            return index > freeCount - 1 && TchConfirmDialog.needShow(modelId, getTchLevel());
        } else {
            String modelId = mModelId;

            // A free count of 0 from GloableParams.getChineseMathFreeCount, asked with default 2,
            // makes every item free.
            if (GloableParams.getChineseMathFreeCount(modelId, 2) == 0)
                return false;


            //有资源权限直接免费
            if (bookItem != null && bookItem.getMyResourceItem() != null) return false;

            // Any resource permission, including the empty one set for members in module 147,
            // already returned false above. Next the book's module permission list is searched,
            // with coursetrain and unitlistanswer checked as 31 and Chinese module 8 as 68; the
            // first match is used.
            BookModelPermissionItem bookModelPermissionItem = null;
            if (bookItem != null && bookItem.getBookModuleInfoList() != null) {

                String checkModuleId = mModelId;
                if (TextUtils.equals(mModelId, "coursetrain") ||
                        TextUtils.equals(mModelId, "unitlistanswer")) {
                    checkModuleId = "31";
                }
                if ("8".equals(checkModuleId) && isFromChinese) {//语文点读对应68
                    checkModuleId = "68";
                }

                for (int i = 0; i < bookItem.getBookModuleInfoList().size(); i++) {
                    if (bookItem.getBookModuleInfoList().get(i).getModuleId().equals(checkModuleId)) {
                        bookModelPermissionItem = bookItem.getBookModuleInfoList().get(i);
                        break;
                    }
                }
            }

            if (bookModelPermissionItem != null) {

                // A missing current user counts as locked.
                if (GloableParams.getCurrUser() == null)
                    return true;//若不存在，则默认true
                int freeCount = 0;

                // User types 1 to 4 take the permission's free count; any other type is locked.
                switch (GloableParams.getCurrUser().getType()) {
                    case 1:
                        freeCount = bookModelPermissionItem.getFreeCount();
                        break;
                    case 2:
                        freeCount = bookModelPermissionItem.getFreeCount();
                        break;
                    case 3:
                        freeCount = bookModelPermissionItem.getFreeCount();
                        break;
                    case 4:
                        freeCount = bookModelPermissionItem.getFreeCount();
                        break;
                    default:
                        return true;
                }

                // Module 72 uses the screen's free count instead of the permission's.
                if ("72".equals(mModelId)) {
                    freeCount = this.freeCount;
                }

                // -1 locks everything, 0 frees everything, otherwise the first freeCount indexes
                // are free: with 3, indexes 0 to 2 open and 3 onward are locked.
                if (freeCount == -1) {//全部收费
                    return true;
                } else if (freeCount == 0) {
                    return false;
                }
                return index > freeCount - 1;

            } else {
                // Without a matching permission these module ids are always free; every other id
                // falls back to the screen's free count.
                switch (mModelId) {
                    case "unitlistanswer":
                    case "26":
                    case "32":
                    case "48":
                    case "49":
                    case "50":
                    case "51":
                        return false;
                    default:
                        return index > freeCount - 1;
                }
            }
        }
    }

    /**
     * 下载文件路径
     */
    private String getSavePath(String resourceId) {
        // Stays empty for any module not listed, which stops a download tap.
        String path = "";
        switch (mModelId) {
            case "coursetrain":
                path = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId
                        , DownLoadFileDefine.eDownLoadFileName.eDownLoadGrounding
                        , resourceId);
                break;
            // Zip modules save to a zip name plus the resource id, while getOpenPath returns the
            // folder resourceId/ that they unpack into; other modules save and open the same path.
            case "8":
            case "32":
                path = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId
                        , DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu
                        , "zip"
                        , resourceId);
                path += resourceId;
                break;
            case "13":
                path = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId
                        , DownLoadFileDefine.eDownLoadFileName.eDownLoadPeiTaoYingYin);
                path += resourceId;
                break;
            case "25":
                path = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId
                        , DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi
                        , "zip"
                        , resourceId);
                path += resourceId;
                break;
            case "29":
                path = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId
                        , DownLoadFileDefine.eDownLoadFileName.eDownLoadWeiKeTang);
                path += resourceId;
                break;
            default:
                break;
        }
        return path;
    }

    private void startDownload(String loadFilePath, int position, int collapsingPosition, ModuleItem moduleItemInfo) {
        // The warning appears only on a non-Wi-Fi network and only until accepted once; declining
        // starts nothing.
        if (isShowNoWifi && !Utils.isWifi(ModuleListActivity.this)) {
            ConfirmDialog.showDialog(ModuleListActivity.this, "", getResources().getString(R.string.not_wifi_tips), "暂不下载", "继续下载", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    isShowNoWifi = false;
                    // The tag holds the parent row position first and this row's position second,
                    // in the order update() reads them.
                    lastDownloadId = moduleItemInfo.getId();
                    DownloadManager.getImpl().
                            startDownload(moduleItemInfo.getOssFilePath(), Common.getRealUrl(moduleItemInfo.getOssFilePath())
                                    , loadFilePath, 1, new Object[]{collapsingPosition, position});
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });

        } else {
            lastDownloadId = moduleItemInfo.getId();
            DownloadManager.getImpl().
                    startDownload(moduleItemInfo.getOssFilePath(), Common.getRealUrl(moduleItemInfo.getOssFilePath())
                            , loadFilePath, 1, new Object[]{collapsingPosition, position});

        }
    }


    /**
     * 是否已经下载
     */
    private boolean isDownload(String resourceId, boolean isUnTempFile) {
        // Zip modules count as downloaded only when their unpack folder exists and lists at least
        // one entry; coursetrain needs a non-empty folder, and the rest only need the path to
        // exist.
        String filePath = getOpenPath(resourceId, isUnTempFile);
        // An empty path means the module keeps no local files, so nothing counts as downloaded.
        if (TextUtils.isEmpty(filePath)) return false;
        if (!"8".equals(mModelId)
                && !"32".equals(mModelId)
                && !"25".equals(mModelId)) {
            if ("coursetrain".equals(mModelId)) {
                return FileHelper.isDirExist(filePath) && FileHelper.getFileCount(filePath) > 0;
            }
            return FileHelper.fileIsExists(filePath);
        }
        if (!FileHelper.isDirExist(filePath)) {
            return false;
        }
        //不单是判断文件夹是否存在，内部没有文件也代表没下载完成
        File contentFile = new File(filePath);
        return contentFile.listFiles() != null && contentFile.listFiles().length != 0;

    }

    /**
     * For modules 8, 32 and 25 isUnTempFile picks a folder keyed by the resource id from
     * DownLoadFileDefine; every call in this class passes false, which builds the base folder plus
     * resourceId/.
     */
    private String getOpenPath(String resourceId, boolean isUnTempFile) {
        String path = "";
        switch (mModelId) {
            case "coursetrain":
                path = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId
                        , DownLoadFileDefine.eDownLoadFileName.eDownLoadGrounding
                        , resourceId);
                break;
            case "8":
            case "32":
                if (isUnTempFile) {
                    path = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId
                            , DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu
                            , resourceId);
                } else {
                    path = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId
                            , DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu);
                    path += resourceId + "/";
                }
                break;
            case "13":
                path = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId
                        , DownLoadFileDefine.eDownLoadFileName.eDownLoadPeiTaoYingYin);
                path += resourceId;
                break;
            case "25":
                if (isUnTempFile) {
                    path = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId
                            , DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi
                            , resourceId);
                } else {
                    path = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId
                            , DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi);
                    path += resourceId + "/";
                }

                break;
            case "29":
                path = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId
                        , DownLoadFileDefine.eDownLoadFileName.eDownLoadWeiKeTang);
                path += resourceId;
                break;
            default:
                break;
        }
        return path;
    }

    /**
     * Receives DownloadManager events and maps each one back to a row through the tag set in
     * startDownload; events whose parent is not the currently expanded row are ignored.
     */
    DownloadManager.DownloadStatusUpdater downloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {
        @Override
        public void update(DownloadManager.DownloadTaskInfo vo, int event) {
            if (vo == null || mAdapter == null) return;
            int expandPosition = -1, collapsingPosition = -1;
            try {
                // The tag is {parent row position, row position}; a tag that is not an Object
                // array is logged and dropped, and a shorter array leaves the row at -1 so the
                // event is skipped.
                Object[] object = (Object[]) DownloadManager.getTag(vo);
                if (object.length > 1) {
                    expandPosition = (int) object[0];
                    collapsingPosition = (int) object[1];
                }
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
                return;
            }
            if (collapsingPosition == -1) return;

            // Stored positions only hold while the same parent stays expanded, because expanding
            // or collapsing shifts rows.
            if (expandPosition != expandedPostion) return;

            ModuleListItem moduleListItem = mAdapter.getItem(collapsingPosition);
            if (moduleListItem == null) return;
            ModuleItem moduleItem = moduleListItem.getModuleItem();
            if (moduleItem == null) return;
            switch (event) {
                // Event 1 marks the row downloading with progress 0; event 2 also hides its right
                // icon.
                case 1:
                    moduleListItem.setDownloading(true);
                    moduleListItem.setProgress(0);
                    mAdapter.notifyItemChanged(collapsingPosition);
                    break;
                case 2:
                    moduleListItem.setDownloading(true);
                    moduleListItem.setRightImage(0);//隐藏右边图标
                    mAdapter.notifyItemChanged(collapsingPosition);
                    break;
                case 4://下载进度
                    if (!isFinishing()) {
                        // Progress is a percentage of current over total length; 512 of 2048 bytes
                        // gives 25, and the value is cut to an int.
                        double progress = ((double) vo.getCurrentLength()) / ((double) vo.getTotalLength());
                        progress *= 100;
                        moduleListItem.setDownloading(true);
                        moduleListItem.setRightImage(0);//隐藏右边图标
                        moduleListItem.setProgress((int) progress);
                        mAdapter.notifyItemChanged(collapsingPosition);
                    }
                    break;
                // Event 7 clears the downloading state and puts the download icon back.
                case 7:
                    if (!isFinishing()) {
                        moduleListItem.setDownloading(false);
                        moduleListItem.setRightImage(R.drawable.download_module_icon);//图标设置
                        mAdapter.notifyItemChanged(collapsingPosition);
                    }
                    break;
                case 8://下载完成
                    if (!isFinishing()) {
                        moduleListItem.setDownloading(false);
                        moduleListItem.setRightImage(R.drawable.garbage_module_icon);//图标设置;

                        // Zip modules are unpacked into the unzip path, falling back to
                        // getOpenPath, and then the zip is deleted; modules 8 and 32 also drop
                        // .jpg and .mp3 files there. The update time is stored under
                        // bookId_modelId, for example 100_8.
                        boolean isUnzip;//是否处理成功
                        switch (mModelId) {
                            case "8":
                            case "25":
                            case "32": {
                                try {
                                    if (TextUtils.isEmpty(moduleListItem.getSavePath())) {
                                        moduleListItem.setSavePath(getSavePath(moduleItem.getId()));//保存
                                    }
                                    String unZipPath = moduleListItem.getUnZipPath();
                                    if (TextUtils.isEmpty(unZipPath)) {
                                        unZipPath = getOpenPath(moduleItem.getId(), false);
                                    }
                                    //解压到指定文件夹
                                    ZipUtils.upZipFile(moduleListItem.getSavePath(), unZipPath);
                                    //解压成功后 删除zip文件
                                    FileHelper.deleteFolder(moduleListItem.getSavePath());
                                    if (!"25".equals(mModelId)) {
                                        FileHelper.deleteFileSuffix(unZipPath, ".jpg");
                                        FileHelper.deleteFileSuffix(unZipPath, ".mp3");
                                    }
                                    // The open path is the extraction folder just used.
                                    moduleListItem.setOpenPath(unZipPath);//解压地址
                                    Common.addUpdateTime(moduleItem.getId(), moduleItem.getUpdateTime(), mBookId + "_" + mModelId);//记录资源更新时间
                                    isUnzip = true;
                                } catch (IOException e) {//移除队列重新执行下载
                                    DownloadManager.clearTask(vo);
                                    e.printStackTrace();
                                    moduleListItem.setDownloading(false);
                                    moduleListItem.setRightImage(R.drawable.download_module_icon);//图标设置
                                    moduleListItem.setProgress(0);
                                    moduleListItem.setMsg("解压失败：请检查存储权限或存储空间后重试");
                                    isUnzip = false;
                                }
                                break;
                            }
                            // Non-zip modules only need their open path set.
                            default: {
                                moduleListItem.setOpenPath(getOpenPath(moduleListItem.getModuleItem().getId(), false));//下载地址
                                isUnzip = true;
                                break;
                            }
                        }

                        mAdapter.notifyItemChanged(collapsingPosition);
                        if (isUnzip) {
                            // Only the download the user last started opens on its own, by
                            // replaying the tap on its row, which now finds the files on disk.
                            if (moduleItem.getId().equals(lastDownloadId)) {//如果下载的为点击项则模拟点击
                                onItemClickListener.onItemClick(null, collapsingPosition);
                            }
                            //下载统计
                            switch (mModelId) {
                                case "13": {
                                    BroadcastUtils.addPoint(ModuleListActivity.this, "download_animation"
                                            , mModelId, moduleItem.getId());
                                    break;
                                }
                                case "25": {
                                    BroadcastUtils.addPoint(ModuleListActivity.this, "download_game"
                                            , mModelId, moduleItem.getId());
                                    break;
                                }
                                case "29": {
                                    BroadcastUtils.addPoint(ModuleListActivity.this, "download_video"
                                            , mModelId, moduleItem.getId());
                                    break;
                                }
                                default:
                                    break;
                            }

                        }

                    }
                    break;
                case 9:
                // Events 9 and 10 clear the task and reset the row. The message follows the cause
                // text: Permission denied or a failed parent directory points to storage
                // permission, an unresolved host to the network, and anything else to the generic
                // hint. It is also reported through CrashHandler with book, module and URL
                // details.
                case 10://下载出错
                    LogUtils.e(Log.getStackTraceString(vo.getRealCause()));
                    if (!isFinishing()) {
                        DownloadManager.clearTask(vo);
                        moduleListItem.setDownloading(false);
                        moduleListItem.setProgress(0);
                        String errorMsg = "下载失败,请检查网络或切换WiFi重试";
                        if (vo.getRealCause() != null && !TextUtils.isEmpty(vo.getRealCause().getMessage())) {
                            if (TextUtils.equals(vo.getRealCause().getMessage(), "Permission denied")) {
                                errorMsg = "请检查存储权限是否开启";
                            } else if (vo.getRealCause().getMessage().contains("Unable to resolve host")) {
                                errorMsg = "请检查网络";
                            } else if (vo.getRealCause().getMessage().contains("Create parent directory failed")) {
                                errorMsg = "请检查存储权限是否开启";
                            }
                        }
                        moduleListItem.setMsg(errorMsg);
                        mAdapter.notifyItemChanged(collapsingPosition);

                        CrashHandler.handleException(getApplicationContext()
                                , "down", vo.getRealCause(), String.format("bookId:%s#bookName:%s#modelId:%s#downUrl:%s#totalLength:%s#msg:%s",
                                        mBookId, mBookName, mModelId, vo.getUrl(), String.valueOf(vo.getTotalLength()), errorMsg));
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo vo, int errCode) {

        }


    };

    /**
     * 打开模块
     *
     * @param positon
     * @param moduleItem
     * @param moduleListItem
     */
    private void openModuleActivity(int positon, ModuleItem moduleItem, ModuleListItem moduleListItem) {
        // Nothing opens while the screen is in the background, such as when a download finishes
        // after the user left; reaching the switch sets isEffectiveStudy so onDestroy records
        // study time.
        if (!isShow) return;
        isEffectiveStudy = true;
        switch (mModelId) {
            case "8": {//课本点读
                // A share link is built from the book id and the item id and handed to
                // Utils.printUrl before the reader opens.
                String wxShareUrl = "https://m.app.example/v2/app/wxApplets/msgPush.html?type=kebendiandu&bookId=" + mBookId
                        + "&unitId=" + moduleItem.getId();
                Utils.printUrl(ModuleListActivity.this, wxShareUrl, "课本点读");
                // ClickActivity receives the whole dataList with its lock flags, so it can tell
                // which other units are open to this user.
                startActivity(ClickActivity.newIntent(this, mBookId, moduleItem.getId(), moduleItem.getFilePath()
                        , moduleItem.getOssUploadTime(), moduleItem.getName(), moduleItem.isHscreen(), dataList, mBookName, mModelId, mModelName,
                        moduleItem.getUnitId(), isFromUnitStudy));

                // When launched for a specific unit, the list closes itself after handing over.
                if(!TextUtils.isEmpty(unitId)) {
                    finish();
                }
                break;
            }
            case "13": {
                startActivity(VideoPlayActivity.newIntent(ModuleListActivity.this, mBookId
                        , moduleItem.getName(), moduleListItem.getOpenPath(), moduleItem.getUnitId(), moduleItem.getUnitName(), moduleItem.getId(),
                        moduleItem.getUnitConfigId()));
                break;
            }
            case "20": {//语音评测
                // Module 20 reads the id and title from the expanded unit row, so expandedPostion
                // must point at a row; the tapped row supplies the sub-unit item.
                startActivity(NewSpeech1Activity.newIntent(ModuleListActivity.this, mUserId, mBookId
                        , mAdapter.getItem(expandedPostion).getModuleItem().getId()
                        , mAdapter.getItem(expandedPostion).getTitle()
                        , moduleListItem.getModuleSubUnitItem(), false, false));
                break;
            }
            case "23":
            case "369": {
                // The unit id and item id are stored comma-joined as study completion info before
                // dictation opens.
                GloableParams.setStudyCompleteInfo(moduleItem.getUnitId() + "," + moduleItem.getId());
                startActivity(NewWordDictationShowActivity.newIntent(ModuleListActivity.this, mBookId, mModelId, moduleItem.getId(), moduleItem.getName(), false));
                if(!TextUtils.isEmpty(unitId)) {
                    finish();
                }
                break;
            }
            case "25": {
                startActivity(PractiseActivity.newIntent(ModuleListActivity.this, mBookId, moduleItem.getUnitId()
                        , moduleItem.getUnitName(), moduleItem.getId(), moduleItem.getName(), moduleItem.getOssFilePath(), moduleItem.getUpdateTime()));
                break;
            }
            case "26": {
                startActivity(BookListeningTrainingActivity.newIntent(this, mBookId, moduleItem.getId(), moduleItem.getName(), false));
                break;
            }
            case "29": {
                startActivity(VideoPlayActivity.newIntent(this, mBookId, moduleItem.getName(), moduleListItem.getOpenPath(), false));
                break;
            }
            case "47": {
                // Dubbing rows open screen 6 with the resource id and authority; rows without a
                // dubbing bean do nothing.
                if (mAdapter.getItem(positon).getDubbingShowResourceBean() != null) {
                    String id = mAdapter.getItem(positon).getDubbingShowResourceBean().getId();
                    int authority = mAdapter.getItem(positon).getDubbingShowResourceBean().getAuthority();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putInt("authority", authority);
                    BroadcastUtils.openActivity(this, 6, bundle);
                }
                break;
            }
            case "48": {
                // At most one image, the item's own, is previewed; without an image the preview
                // gets an empty list.
                ArrayList<String> photoPathList = new ArrayList<String>();

                if (mAdapter.getItem(positon).getModuleItem() != null && !TextUtils.isEmpty(mAdapter.getItem(positon).getModuleItem().getImage()))
                    photoPathList.add(mAdapter.getItem(positon).getModuleItem().getImage());

                PhotoPreviewIntent intent = new PhotoPreviewIntent(ModuleListActivity.this);
                intent.setTypes(2);
                intent.setPhotoPaths(photoPathList);
                startActivity(intent);
                break;
            }
            case "49": {
                startActivity(BaseQuestionActivity2.newIntent(this, mBookId, moduleItem.getId(), moduleItem.getName(), true));
                break;
            }
            case "50": {
                startActivity(ReviewMainActivity.newIntent(this, moduleItem.getId(), mBookId, moduleItem.getUnitName()));
                break;
            }
            case "51": {
                // Exam rows open the test with the unit name and id set on the row in
                // collapsingClick; rows without an exam bean do nothing.
                if (mAdapter.getItem(positon).getExamListBean() != null)
                    startActivity(UnitTestActivity.newIntent(this, mBookId
                            , mAdapter.getItem(positon).getExamListBean().getExamId(), moduleListItem.getUnitName(), moduleListItem.getId()
                            , mAdapter.getItem(positon).getExamListBean().getExamName()));
                break;
            }
            case "72": {
                startActivity(RecitReadMainActivity.newIntent(this, seriesId, mAdapter.getItem(positon).getModuleItem().getId(), mAdapter.getItem(positon).getModuleItem().getName(), mBookName, columnName, mEntrance));
                break;
            }
            case "147": {//背诵
                startActivity(ChineseRecitMainActivity.newIntent(this, mBookId, mAdapter.getItem(positon).getModuleItem().getId(), mAdapter.getItem(positon).getModuleItem().getUnitName()));
                break;
            }
            case "251": {
                // Screen 126 gets the unit id and the free count as a string.
                Bundle bundle = new Bundle();
                bundle.putString("unitId", moduleItem.getUnitId());
                bundle.putString("freeNum", String.valueOf(freeCount));
                BroadcastUtils.openActivity(this, 126, bundle);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super: the receiver is unregistered, study time is recorded if a
        // module was opened, downloads are paused, the updater is removed so later events no
        // longer reach this adapter, and the HTTP helper is torn down.
        if (refreshBookReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshBookReceiver);
        //记录学习时长
        if (mStartTime > 0 && isEffectiveStudy) {
            // Duration is now minus mStartTime in milliseconds, for example 90000 after a minute
            // and a half.
            SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord(mModelId, "time", TimeUtils.currentTimeMillis() - mStartTime);
        }
        DownloadManager.getImpl().pauseAll(1);

        DownloadManager.getImpl().removeUpdater(downloadStatusUpdater);
        HttpUtil.getInstance().desctroy();
        super.onDestroy();
    }

    /**
     * Set in onResume and cleared in onPause; openModuleActivity refuses to open anything while it
     * is false.
     */
    boolean isShow = true;//页面是否在前台

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
    }

    /**
     * Results returned to this screen are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
