/*
 * Shows the current user's interest-practice mistakes, grouped by book, in a recycler view.
 * initData fetches the books that have mistakes and asks the presenter for the first book's units.
 * Each reply lands in loadUnitList, which appends one row and requests the next book, so books are
 * loaded one after another. The adapter is built only after the last book answers. The header
 * shows the selected book; tapping it opens the book switcher. Download status updaters created by
 * the adapter are removed before the activity is destroyed.
 */
package com.evrovo.yyb.book.mistakes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.book.mistakes.MistakesCollectionUtils;
import com.evrovo.book.mistakes.bean.MistakesNewUnitItem;
import com.evrovo.book.mistakes.bean.MistakesUnitItem;
import com.evrovo.choosebook.SwitchBookActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.download.model.UnitDownloadListItem;
import com.evrovo.yyb.book.mistakes.adapter.MistakeInterestListAdapter;
import com.evrovo.yyb.book.mistakes.adapter.bean.MistakeRecyclerViewListItem;
import com.evrovo.yyb.book.mistakes.model.bean.MistakesListenExerciseItem;
import com.evrovo.yyb.book.mistakes.presenter.MistakesExpandableListPresenter;
import com.evrovo.yyb.book.mistakes.view.MistakesExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣练习错题本
 */
public class MistakesExpandableListActivity extends BaseActivity<MistakesExpandableListPresenter>
    implements MistakesExpandableListView{

    public static final String REMOVE_EXPAND_MISTAKES = "REMOVE_EXPAND_MISTAKES";

    private MRecyclerView mRecyclerView;
    private String mBookId;
    private String mBookName;
    private String mVersionName;
    private TextView mTvBookName;
    private TextView mTvVersionName;
    /**
     * Index of the book whose unit reply is expected next; it also counts the books already added
     * to lists.
     */
    private int totalPages;
    /**
     * Number of books returned by the mistake list request; loadUnitList stops once totalPages
     * reaches it.
     */
    private int nuitSize;
    /**
     * Books from the last list request, read by index in loadUnitList to label and name each row.
     */
    private List<MistakesNewUnitItem> mistakesNewUnitItemList;
    private List<List<UnitDownloadListItem>> mUnits;
    private List<UnitDownloadListItem> mUnitDownloadListItems;
    private List<MistakeRecyclerViewListItem> lists;
    private MistakeInterestListAdapter mAdapter;
    private int lastClickGroupPosition = -1;
    private int lastClickChildPosition = -1;

    public static Intent newIntent(Context context){
         Intent intent = new Intent(context, MistakesExpandableListActivity.class);
         return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("趣味练习错题本");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.funnyPractice, "mistakesExpandableList",
                "mistakesExpandableList", "mistakesExpandableList");
        getImageView(R.id.list_right_image);
        mTvBookName = getTextView(R.id.tv_book_name);
        mTvVersionName = getTextView(R.id.tv_version_name);

        setBookInfo(GloableParams.getBookInfoItem());
        getLinearLayout(R.id.ll_book).setOnClickListener(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);
    }

    /**
     * A null item leaves the stored id, name and version unchanged, but the text views are still
     * refreshed. The name is only updated when a version string is present.
     */
    public void setBookInfo(BookInfoItem bookInfoItem){
        if (bookInfoItem != null){
            mBookId = bookInfoItem.getId();
            if (!TextUtils.isEmpty(bookInfoItem.getVersionStr())){
                // replace treats the version string literally and removes every occurrence of it
                // from the name.
                mBookName = bookInfoItem.getName().replace(bookInfoItem.getVersionStr(),"");
            }
            mVersionName = bookInfoItem.getVersionStr();

        }
        mTvVersionName.setText(mVersionName);
        mTvBookName.setText(mBookName);
    }

    @Override
    protected void initData() {
        // The presenter is created once, with the current user and the globally selected book, and
        // reused for later reloads.
        if(mPresenter == null)
            mPresenter = new MistakesExpandableListPresenter(
                    MistakesExpandableListActivity.this, GloableParams.getCurrUserId(),
                    GloableParams.getBookInfoItem().getId(), "25", this);
        showLoading();
        MistakesCollectionUtils.getInstance().getMistakesChepListNew(false,GloableParams.getCurrUserId(),"25",
                new BaseHttpViewListener<MistakesNewUnitItem>(){
                    @Override
                    public void setSuccess(@Nullable MistakesNewUnitItem data, @Nullable List<MistakesNewUnitItem> items, int totalCount, Object... more) {
                        // Rows and units are rebuilt from scratch on every load, so a reload after
                        // a result does not append to old rows.
                        lists = new ArrayList<>();
                        mUnits = new ArrayList<>();

                        List<MistakesNewUnitItem> itemList = items;
                        // With no books nothing is requested, so loadUnitList is never reached and
                        // an empty adapter is set here.
                        if (items != null && items.size() > 0) {
                            mistakesNewUnitItemList = items;
                            nuitSize = itemList.size();
                            // Resets the per-book cursor, then starts the chain with the first
                            // book; later books are requested from loadUnitList.
                            totalPages = 0;
                            mPresenter.getMistakesDetailList(itemList.get(totalPages).getBookId(), "");
                        } else {
                            hideLoading();
                            mAdapter = new MistakeInterestListAdapter(MistakesExpandableListActivity.this, lists, MistakesExpandableListActivity.this);
                            mRecyclerView.setAdapter(mAdapter);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... more) {
                        hideLoading();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_book) {//切换书籍
            showBookListDialog();
        }
    }

    private void showBookListDialog() {
        startActivityForResult(SwitchBookActivity.newIntent(this, "english", ""),0);
    }

    @Override
    public void loadListenExerciseData(List<MistakesListenExerciseItem> list) {

    }

    @Override
    public void loadUnitListData(List<com.evrovo.book.mistakes.bean.MistakesUnitItem> units) {

    }

    @Override
    public void loadBookIds(List<BookInfoItem> list) {
        // Requests unit details for the book shown in the header.
        mPresenter.getMistakesDetailList(mBookId,"");
    }

    /**
     * Called once per requested book, in request order. Null is treated as no units. Replies
     * beyond the loaded books are ignored.
     */
    @Override
    public void loadUnitList(List<UnitDownloadListItem> items) {
        if (totalPages >= nuitSize){
            hideLoading();
            return;
        }
        if (items == null){
            items = new ArrayList<>();
        }

        // Each book becomes one row of view type 1, holding the book's mistake data and its unit
        // list.
        lists.add(new MistakeRecyclerViewListItem()
                .setItemViewType(1)
                .setType(0)
                .setMistakesNewUnitItems(mistakesNewUnitItemList.get(totalPages))
                .setUnitDownloadListItems(items));

        // Names each unit by matching its unit id to a chapter id in the current book's chapter
        // list. For example, a unit whose id equals a chapter's id takes that chapter's name;
        // units with an empty id or no match keep their name.
        for (int i = 0; i<items.size(); i++){
            for(int j = 0;  j < mistakesNewUnitItemList.get(totalPages).getChepList().size(); j++){
                if (!TextUtils.isEmpty(items.get(i).getUnitId()) && items.get(i).getUnitId().equals(mistakesNewUnitItemList.get(totalPages).getChepList().get(j).getId())){
                    items.get(i).setUnitName(mistakesNewUnitItemList.get(totalPages).getChepList().get(j).getName());
                }
            }
        }
        totalPages++;
        // With 3 books, the first two replies raise totalPages to 1 and 2 and request the next
        // book. The third raises it to 3, equal to nuitSize, so the adapter is set with all three
        // rows.
        if(nuitSize == totalPages){
                mAdapter = new MistakeInterestListAdapter(this, lists, this);
                mRecyclerView.setAdapter(mAdapter);
        }else{
            mPresenter.getMistakesDetailList(mistakesNewUnitItemList.get(totalPages).getBookId(), "");
        }
    }


    @Override
    public void onFailure(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void onError(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    protected void onDestroy() {
        // Removing each status updater from the download manager before super.onDestroy keeps it
        // from holding the adapter's updaters after the screen is gone.
        if (mAdapter != null) {
            //要在退出之前记得移除下载状态刷新监听器
            for (int i = 0; i < mAdapter.getDownloadStatusUpdater().size(); i++) {
                DownloadManager.getImpl().removeUpdater(mAdapter.getDownloadStatusUpdater().get(i));
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1002 with a "book" extra switches the header to that book and requests
        // its units. Without the extra, nothing happens.
        if (resultCode == 1002){
            if (data != null) {
                BookInfoItem item = data.getParcelableExtra("book");
                setBookInfo(item);
                showLoading();
                mPresenter.getMistakesDetailList(mBookId,"");
            }
        }else if (resultCode == Activity.RESULT_OK){
            showLoading();
            initData();
            setResult(Activity.RESULT_OK);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mistakes_expandable_list;
    }
}
