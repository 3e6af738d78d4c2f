/*
 * Shows one click-read book in a two-tab pager, with a catalog tab and an introduction tab, built
 * from intent extras. initData reads the extras and reuses the globally cached book info when its
 * id matches and its module list is non-empty. It then builds the fragments, and loadBookInfo
 * fetches the book if needed. loadUserResource then fetches the user's resource outside the
 * teacher app, and loadPageData hands the book to both fragments. A local broadcast receiver
 * reruns initData on a permission refresh or a VIP purchase. onDestroy records study time when
 * flagged and unregisters the receiver.
 */
package com.evrovo.book.clickread;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.R;
import com.evrovo.book.clickread.fragment.EnClickReadCatalogFragment;
import com.evrovo.book.clickread.fragment.EnClickReadIntroduceFragment;
import com.evrovo.book.clickread.model.ClickReadPresenter;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.common.AppManager;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class EnClickReadMainActivity extends BaseActivity<BookPresenter>{

    /**
     * Book descriptors read from the intent in initData; of these only mBookId is sent with the
     * book and resource requests.
     */
    private String mBookId, mVersion, mGrade, mSegment, mFascicule;

    /**
     * Re-read from GloableParams on every initData run and sent with the user resource request.
     */
    private String mUserId;

    /**
     * Handed to the catalog fragment; the shorter newIntent overloads set it to an empty string.
     */
    private String mUnitId;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    // 当前内容
    private List<Fragment> mFragmentList;
    /**
     * Built in addFragments; getTabView reads its page titles, so it must exist before any tab
     * view is created or restyled.
     */
    private BaseTabFragmentAdapter mFragmentAdapter;

    private String mFromType;

    /**
     * Defaults to 1, both in the shortest newIntent overload and when the extra is missing.
     */
    private int mFreeCount;

    /**
     * Shared with both fragments; null until reused from the cache or fetched. A null
     * MyResourceItem on it makes loadUserResource request the resource again.
     */
    private BookInfoItem mBookInfo;

    /**
     * onDestroy unregisters it only when non-null, inside its own try block.
     */
    private BroadcastReceiver mRefreshBookReceiver;

    private long mStartTime;
    /**
     * Stays false unless setEffectiveStudy(true) is called, and then onDestroy records no study
     * time.
     */
    private boolean isEffectiveStudy;

    /**
     * Each shorter overload fills one default (freeCount 1, unitId "", fromType "") and delegates,
     * ending in the full version.
     */
    public static Intent newIntent(Context mContext,String bookId,String version,String grade,String segment,String fascicule) {
        return newIntent(mContext,bookId,version,grade,segment,fascicule,1);
    }

    public static Intent newIntent(Context mContext,String bookId,String version,String grade,String segment,String fascicule,int freeCount) {
        return newIntent(mContext,bookId,version,grade,segment,fascicule,freeCount,"");
    }

    public static Intent newIntent(Context mContext,String bookId,String version,String grade,String segment,String fascicule,int freeCount,String unitId) {
        return newIntent(mContext,bookId,version,grade,segment,fascicule,freeCount,unitId,"");
    }

    /**
     * The extra keys written here must match the ones initData reads back.
     */
    public static Intent newIntent(Context mContext,String bookId,String version,String grade,String segment,String fascicule,int freeCount,String unitId,String fromType) {
        Intent intent = new Intent(mContext,EnClickReadMainActivity.class);
        intent.putExtra("BOOK_ID",bookId);
        intent.putExtra("VERSION",version);
        intent.putExtra("GRADE",grade);
        intent.putExtra("SEGMENT",segment);
        intent.putExtra("FASCICULE",fascicule);
        intent.putExtra("FREE_COUNT",freeCount);
        intent.putExtra("UNIT_ID",unitId);
        intent.putExtra("FROM_TYPE",fromType);
        return intent;
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clickread_main;
    }

    @Override
    protected String[] getNeedPermissions() {
        return new String [] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusFontColorDark(true);
        //注册监听刷新书本信息的消息
        registerReceiver();
    }

    /**
     * 注册监听刷新书本信息的消息
     */
    private void registerReceiver(){
        // Any failure while registering is logged and swallowed, so the screen still opens without
        // refresh handling.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.evrovo.book.REFRESHBOOKPERMISSION");
            intentFilter.addAction("com.evrovo.buy.vip.success");
            mRefreshBookReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if("com.evrovo.book.REFRESHBOOKPERMISSION".equals(intent.getAction())){
                        // Clearing only the resource item keeps the book, so when initData keeps
                        // this object, the book request is skipped and only the user resource is
                        // requested again.
                        if(mBookInfo != null){
                            mBookInfo.setMyResourceItem(null);
                        }
                        initData();
                    }else if("com.evrovo.buy.vip.success".equals(intent.getAction())){
                        //续费会员成功之后重新加载这一页
                        initData();
                    }
                }
            };

            LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshBookReceiver,intentFilter);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }
    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        // Start of the study timer that onDestroy subtracts from the current time.
        mStartTime = TimeUtils.currentTimeMillis();
    }

    @Override
    protected void initData() {
        // A fresh presenter is made on every call, including reruns triggered by broadcasts.
        mPresenter = new BookPresenter(this);

        //获取教材id
        mBookId = getIntent().getStringExtra("BOOK_ID");
        mVersion = getIntent().getStringExtra("VERSION");
        mGrade = getIntent().getStringExtra("GRADE");
        mSegment = getIntent().getStringExtra("SEGMENT");
        mFascicule = getIntent().getStringExtra("FASCICULE");
        mUnitId = getIntent().getStringExtra("UNIT_ID");
        mFromType = getIntent().getStringExtra("FROM_TYPE");
        mFreeCount = getIntent().getIntExtra("FREE_COUNT",1);
        mUserId = GloableParams.getCurrUserId();
        // 全局缓存的书本信息与当前书本一致且内容完整时直接使用，否则重新加载
        BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
        // Example: a cached item with id "12", mBookId "12" and a non-empty module list is reused,
        // skipping the network fetch. Any mismatch leaves mBookInfo unchanged, which is null on
        // the first run.
        if (bookInfoItem != null && !TextUtils.isEmpty(bookInfoItem.getId()) && bookInfoItem.getId().equals(mBookId) && !TextTools.isEmpty(bookInfoItem.getBookModuleInfoList())) {
            mBookInfo = GloableParams.getBookInfoItem();
        }

        // The fragments must exist before loading starts, because loadPageData and refershPage
        // walk mFragmentList and return early when it is empty.
        this.addFragments();

        this.loadBookInfo();
    }

    private void addFragments(){
        mFragmentList = new ArrayList<>();
        List<String> tabsList = new ArrayList<String>();
        // Index 0 is the catalog and index 1 the introduction; titles are added in the same order
        // so the adapter's titles line up with the pages.
        mFragmentList.add(EnClickReadCatalogFragment.newFragment(mUnitId,mFreeCount, mFromType));
        tabsList.add("目录");
        mFragmentList.add(EnClickReadIntroduceFragment.newFragment());
        tabsList.add("介绍");

        mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(),getApplicationContext(), TextTools.listToStringArray(tabsList));
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mViewPager,false);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // The initial custom views use the selected style only for the current item, which is
            // index 0 here.
            if(tab != null) tab.setCustomView(getTabView(null, i, i == mViewPager.getCurrentItem()));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mFragmentAdapter != null) {
                    // Restyles the existing custom view in place instead of inflating a new one.
                    getTabView(tab.getCustomView(), tab.getPosition(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mFragmentAdapter != null) {
                    getTabView(tab.getCustomView(), tab.getPosition(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 加载书本信息
     */
    public void loadBookInfo(){

        // A cached or previously fetched book skips the request and goes straight to the user
        // resource.
        if(mBookInfo != null){
            //获取书籍信息后
            this.loadUserResource();
            return;
        }

        mPresenter.getBook(mBookId,new BaseHttpViewListener<BookInfoItem>() {

            @Override
            public void setSuccess(BookInfoItem data, List<BookInfoItem> datas, int totalSize, Object... pageParams) {
                // A success without data shows a dialog. Retry calls loadBookInfo again, which
                // re-requests because mBookInfo is still null.
                if(data == null){
                    //获取书本信息失败
                    ConfirmDialog.showDialog(EnClickReadMainActivity.this, "",
                            "获取书本信息失败", "退出", "重试",
                            new ConfirmDialog.OnConfirmListener(){
                                @Override
                                public boolean doLeftBtn() {
                                    finish();
                                    return true;
                                }
                                @Override
                                public boolean doRightBtn() {
                                    loadBookInfo();
                                    return true;
                                }
                            });
                }else{
                    //获取书籍信息成功后
                    mBookInfo = data;
                    loadUserResource();
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... pageParams) {
                // The catalog fragment is told about the error along with the current mBookInfo,
                // which may be null here.
                refershPage(error);
                try{
                    // Messages containing the timeout text or the no-network text get fixed
                    // toasts; any other message is shown as is, and exceptions in this step are
                    // ignored.
                    String msg = error != null ? TextTools.toString(error.getMsg()):"";
                    if (msg.contains("连接超时")) {
                        showNetErrorToast("网络不给力,请稍后再试");
                    } else if (msg.contains("请连接网络")) {
                        showNetErrorToast("没有连接到网络");
                    } else {
                        showToast(msg);
                    }
                }catch (Throwable ignore){
                }
            }
        });
    }

    /**
     * 加载用户资源
     */
    private void loadUserResource() {

        // The teacher app skips the user resource lookup and loads the pages with the book info
        // alone.
        if(GloableParams.isIsTeacherApp()){
            //老师端加载数据
            this.loadPageData();
            return ;
        }

        if(mBookInfo != null && mBookInfo.getMyResourceItem() != null){
            //获取用户资源后
            this.loadPageData();
        }else{
            //如果用户资源为空，则重新获取用户资源
            AppManager.getInstance().getMyResouce(new String[]{"0"}, new String[]{mBookId}, new String[]{"0", ClickReadPresenter.EN_CLICK_READ_MODULE_ID}, mUserId, new BaseHttpViewListener<MyResourceItem>() {
                @Override
                public void setSuccess(@Nullable MyResourceItem data, @Nullable List<MyResourceItem> datas, int totalSize, Object... pageParams) {
                    // Only the first item of the list is stored. A null or empty list leaves the
                    // resource null, but the pages still load.
                    if (datas != null && datas.isEmpty() == false && mBookInfo != null) {
                        //获取用户资源信息成功, 如果返回集合是空 会出现闪退问题
                        mBookInfo.setMyResourceItem(datas.get(0));
                    }
                    //获取用户资源后
                    loadPageData();
                }

                @Override
                public void setError(HttpErrorItem error, Object... pageParams) {
                    refershPage(error);
                    try{
                        String msg = error != null ? TextTools.toString(error.getMsg()):"";
                        if (msg.contains("连接超时")) {
                            showNetErrorToast("网络不给力,请稍后再试");
                        } else if (msg.contains("请连接网络")) {
                            showNetErrorToast("没有连接到网络");
                        } else {
                            showToast(msg);
                        }
                    }catch (Throwable ignore){
                    }
                }
            });
        }
    }

    /**
     * Both fragments receive the same mBookInfo, which may lack a resource item after an empty or
     * teacher-app lookup.
     */
    private void loadPageData(){
        if(TextTools.isEmpty(mFragmentList)){
            return ;
        }
        for(Fragment fragment : mFragmentList){
            if(fragment instanceof EnClickReadCatalogFragment){
                ((EnClickReadCatalogFragment)fragment).loadData(mBookInfo);
            }else  if(fragment instanceof EnClickReadIntroduceFragment){
                ((EnClickReadIntroduceFragment)fragment).loadData(mBookInfo);
            }
        }
    }

    /**
     * Only the first catalog fragment in the list is notified; the break stops the loop there.
     */
    private void refershPage(HttpErrorItem error){
        if(TextTools.isEmpty(mFragmentList)){
            return ;
        }

        for(Fragment fragment : mFragmentList){
            if(fragment instanceof EnClickReadCatalogFragment){
                ((EnClickReadCatalogFragment)fragment).onRefershView(mBookInfo,null,error);
                break;
            }
        }
    }

    /**
     * Forwards to the catalog fragment; this does nothing if called before addFragments has filled
     * the list.
     */
    public void openClickReadDetails(String unitId){
        if(TextTools.isEmpty(mFragmentList)){
            return ;
        }

        for(Fragment fragment : mFragmentList){
            if(fragment instanceof EnClickReadCatalogFragment){
                ((EnClickReadCatalogFragment)fragment).openClickReadDetails(unitId);
                break;
            }
        }
    }

    /**
     * Inflates tab_item_en_click_read when no view is given, otherwise reuses it. The title comes
     * from the adapter, the color is #333333 when selected and #999999 otherwise, and the text is
     * always fake bold.
     */
    public View getTabView(View view, int position, boolean isSelected) {
        if (view == null) {
            view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_item_en_click_read, null);
        }
        TextView nameTv = view.findViewById(R.id.name_tv);
        nameTv.setText(mFragmentAdapter.getPageTitle(position));

        nameTv.setTextColor(Color.parseColor(isSelected ? "#333333" : "#999999"));
        nameTv.getPaint().setFakeBoldText(true);
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records elapsed milliseconds under "8" with type "time". Example: started at 1000 and
        // destroyed at 61000, it adds 60000.
        if(mStartTime > 0 && isEffectiveStudy){
            SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord("8", "time",TimeUtils.currentTimeMillis() - mStartTime);
        }
        if(mRefreshBookReceiver != null){
            try{
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshBookReceiver);
            }catch (Throwable ignore){
            }
        }
    }

    /**
     * Called from outside this class; without a true value here, onDestroy records nothing.
     */
    public void setEffectiveStudy(boolean isEffectiveStudy) {
        this.isEffectiveStudy = isEffectiveStudy;
    }
}
