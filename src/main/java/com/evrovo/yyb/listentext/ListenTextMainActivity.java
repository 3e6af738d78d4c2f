/*
 * Lists the units and chapters of listening texts for one textbook, on top of a shared unit-list
 * base activity. initView works out the book id from the intent (a full book item, a bare id, or
 * the global book) and shows the version label. loadData asks the presenter for the unit list
 * under module "366". On the answer, the first units are marked free and the list goes to the base
 * class for display. Tapping a chapter opens the details screen with the whole list and that
 * chapter. The last-studied unit is reread on every resume, and time on the page is reported on
 * destroy.
 */
package com.evrovo.yyb.listentext;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.unitlist.BaseUnitListActivity;
import com.evrovo.yyb.base.unitlist.ChapterInfoItem;
import com.evrovo.yyb.listentext.model.bean.ListenTextChapterInfo;
import com.evrovo.yyb.listentext.model.bean.ListenTextUnitInfo;
import com.evrovo.yyb.listentext.model.bean.ListenTextViewBean;
import com.evrovo.yyb.listentext.presenter.ListenTextPresenter;
import com.evrovo.yyb.listentext.view.ListenTextView;

import java.util.List;

/**
 * 精听课文主页(单元、章节列表)
 */
public class ListenTextMainActivity extends BaseUnitListActivity<ListenTextPresenter>
                implements ListenTextView<ListenTextViewBean>{

    private String mBookId;
    /**
     * Kept after loading so the details screen receives the same units with their free flags
     * already set.
     */
    private List<ListenTextUnitInfo> mUnitInfoList;

    /**
     * Every variant stores "free_count"; the others also pass the book by id or as a full item.
     */
    public static Intent newIntent(Context context, int freeCount){
        Intent intent = new Intent(context, ListenTextMainActivity.class);
        intent.putExtra("free_count", freeCount);
        return intent;
    }

    public static Intent newIntent(Context context, int freeCount, String bookId){
        Intent intent = new Intent(context, ListenTextMainActivity.class);
        intent.putExtra("free_count", freeCount);
        intent.putExtra("bookId", bookId);
        return intent;
    }

    public static Intent newIntent(Context context, int freeCount, BookInfoItem bookInfoItem){
        Intent intent = new Intent(context, ListenTextMainActivity.class);
        intent.putExtra("free_count", freeCount);
        intent.putExtra("bookInfoItem", bookInfoItem);
        return intent;
    }

    /**
     * Start time passed to the usage-time event in onDestroy.
     */
    private long mStartTime; //统计所需，页面开启时间

    @Override
    protected void initView() {
        super.initView();

        mStartTime = TimeUtils.currentTimeMillis();//记录开始活动时间
        setToolBarTitle("精听课文");
        // Defaults to 1 free unit when the extra is absent.
        mFreeCount = getIntent().getIntExtra("free_count", 1);
        //获取传递过来的教材版本信息
        BookInfoItem bookInfoItem = getIntent().getParcelableExtra("bookInfoItem");
        mBookId = getIntent().getStringExtra("bookId");
        // The full item wins, then an item built from the bare id, then the global book; an item
        // built from an id alone has only its id set before the label below is filled.
        if (bookInfoItem == null){
            if (!TextUtils.isEmpty(mBookId)) {
                bookInfoItem = new BookInfoItem();
                bookInfoItem.setId(mBookId);
            } else
                bookInfoItem = GloableParams.getBookInfoItem();
        }

        if (bookInfoItem != null) {
            mBookId = bookInfoItem.getId();
            TextView versionTextView = findViewById(R.id.version_textview);
            versionTextView.setText(
                    String.format("当前版本:  %s%s%s", TextTools.toString(bookInfoItem.getVersionStr()),
                            TextTools.toString(bookInfoItem.getGradeStr()),
                            TextTools.toString(bookInfoItem.getFasciculeStr())));
        }

        mPresenter = new ListenTextPresenter(this);
    }

    @Override
    protected void initData() {
        super.initData();
        
    }

    @Override
    protected void loadData(boolean showDialog) {
        // The showDialog flag is not used; the module id "366" matches getModuleId.
        if (mPresenter != null) mPresenter.loadListenTextUnitList(mBookId, "366");
    }

    @Override
    protected String getRecordUnitId() {
        return ListenTextPresenter.getLastRecordUnitId(getApplicationContext());
    }

    @Override
    protected void onClickChapterItem(ChapterInfoItem chapterInfoItem) {
        super.onClickChapterItem(chapterInfoItem);

        // Anything other than a listening chapter is rejected before the details screen is opened.
        Object chapterInfoObj = chapterInfoItem != null ? chapterInfoItem.getChapterInfoObj() : null;
        if (chapterInfoObj == null || !(chapterInfoObj instanceof ListenTextChapterInfo )){
            showToast("章节数据错误, 请稍后重试");
            return;
        }
        //跳转到详情页
        Intent intent = ListenTextDetailsActivity.newIntent(this, mUnitInfoList,
                (ListenTextChapterInfo) chapterInfoObj);
        startActivity(intent);
    }

    @Override
    public void onSuccess(ListenTextViewBean bean, List<ListenTextViewBean> list, Object... args) {
        //获取类型
        String type = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if ("LT_UNIT_LIST".equals(type)) {
            mUnitInfoList = bean != null ? bean.getUnitInfoList() : null;
            if (!TextTools.isEmpty(mUnitInfoList)){
                // When there is a free count and the presenter says units cannot be used, only
                // that many leading units become free; otherwise all do. With a free count of 2
                // and 5 locked units, units 0 and 1 are free, and with a count of 0 all 5 are
                // free.
                int count = mFreeCount > 0 && !mPresenter.isCanUseUnit() ? mFreeCount : mUnitInfoList.size();
                for (int i = 0; i < count && mUnitInfoList.size() > i; i++){
                    ListenTextUnitInfo unitInfo = mUnitInfoList.get(i);
                    if (unitInfo != null)
                        unitInfo.setFree(true);
                }
            }
            // A null or empty list is still passed on, so the base class can show its empty state.
            onRefreshView(true, ListenTextUnitInfo.toUnitInfoItemList(mUnitInfoList), null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem item, Object... args) {
        //获取类型
        String type = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if ("LT_UNIT_LIST".equals(type)) {
            onRefreshView(true, null, item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every return, because the details screen saves the unit id whenever a
        // chapter loads.
        updateRecordUnitId();
    }

    @Override
    protected void onDestroy() {
        // The usage-time event is sent with the start time recorded in initView.
        super.onDestroy();
        //统计应用使用时长
        StatsMgr.addUseTimeEvent("english",
                "11", null, "教材精学", "801", "精听课文",
                null, null, null, null, mStartTime);
    }

    @Override
    protected String getModuleId() {
        return "366";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listen_text_main;
    }

}
