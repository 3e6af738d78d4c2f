/*
 * Shows a filterable, paged grid of picture books for dubbing, narrowed by grade, by a first- and
 * second-level category, and by a status type. initData settles the grade, asks
 * NewDubbingViewModel for first-level categories and starts the first book load through
 * PictureBookPresenter. addDataObserve then builds the two horizontal category rows whenever the
 * view model publishes lists. Each filter change leads to loadPictureBookInfo with the current
 * field values, and its listener hands each page to onRefreshView, which packs books three to a
 * full-width row and either replaces or appends to PictureBookHomeAdapter. The filter fields are
 * shared state read by every reload, so handlers reset dependent filters before reloading.
 */
package com.evrovo.yyb.dubbing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.BottomMenuDialog;
import com.evrovo.framework.dialog.bean.MenuItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.adapter.AllDubbingAdapter1;
import com.evrovo.yyb.dubbing.adapter.AllDubbingAdapter2;
import com.evrovo.yyb.dubbing.bean.BookReadHomeBean;
import com.evrovo.yyb.dubbing.model.NewDubbingViewModel;
import com.evrovo.yyb.picturebook.PictureBookDetailsActivity;
import com.evrovo.yyb.picturebook.adapter.PictureBookHomeAdapter;
import com.evrovo.yyb.picturebook.model.bean.PictureBookInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookResp;
import com.evrovo.yyb.picturebook.model.bean.PictureBookViewBean;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;
import com.evrovo.yyb.picturebook.view.PictureBookView;

import java.util.ArrayList;
import java.util.List;

public class AllDubbingActivity extends BaseActivity<PictureBookPresenter> implements PictureBookView<PictureBookViewBean> {

    /**
     * The three extra keys must match those read back in initData; any of them may be absent,
     * which initData treats as empty and fills from fallbacks.
     */
    public static Intent newIntent(Context packageContext, String gradeId, String gradeName, String firstCategoryId) {
        Intent intent = new Intent(packageContext, AllDubbingActivity.class);
        intent.putExtra("gradeId", gradeId);
        intent.putExtra("gradeName", gradeName);
        intent.putExtra("firstCategoryId", firstCategoryId);
        return intent;
    }

    private String mGradeId;
    private String mGradeName;
    /**
     * Replaced in initData by the intent extra, which may be null; every emptiness check on it
     * uses TextUtils.isEmpty, which covers both cases. Empty means no first-level filter.
     */
    private String mFirstCategoryId = "";
    /**
     * Empty means no second-level filter; cleared whenever the first-level choice or the grade
     * changes.
     */
    private String mSecondCategoryId = "";
    /**
     * Status filter id chosen from the bottom menu; null until a menu choice or a reset to empty,
     * and passed as is to the presenter.
     */
    private String mReadStatusType;
    private GridLayoutManager mLayoutManager;
    private PictureBookHomeAdapter mResAdapter;
    private AllDubbingAdapter1 mFirstCategoryAdapter;
    private TextView mGradeTV, mStateTV;
    /**
     * Title of the currently chosen status, handed to each MenuItem when the status menu is built.
     */
    private String mSelectStateName = "全部";
    private RecyclerView mFirstCategoryRV, mSecondCategoryRV;
    private MRecyclerView mResRV;
    private NewDubbingViewModel newDubbingViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusFontColorDark(true);
        setStatusBarColor(R.color.white);
    }

    @Override
    protected void initView() {
        getImageView(R.id.iv_back).setOnClickListener(this);
        getTextView(R.id.tv_explain).setOnClickListener(this);
        mGradeTV = getTextView(R.id.tv_grade);
        mGradeTV.setOnClickListener(this);
        mStateTV = getTextView(R.id.tv_all);
        mStateTV.setOnClickListener(this);
        mFirstCategoryRV = findViewById(R.id.first_category_rv);
        mFirstCategoryRV.setLayoutManager(new MyLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mSecondCategoryRV = findViewById(R.id.second_category_rv);
        mResRV = getMRecyclerView(R.id.res_rv);
        // Pull refresh and the tips retry reload page one, while load more asks for the next page;
        // all three reuse the current filter fields.
        mResRV.setPullRefreshEnabled(true);
        mResRV.setLoadingMoreEnabled(true);
        mResRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadPictureBookInfo(true, mFirstCategoryId, mSecondCategoryId, mReadStatusType);
            }

            @Override
            public void onLoadMore() {
                loadPictureBookInfo(false, mFirstCategoryId, mSecondCategoryId, mReadStatusType);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                loadPictureBookInfo(true, mFirstCategoryId, mSecondCategoryId, mReadStatusType);
            }
        });
        // Twelve spans with a lookup into the adapter items; every row built in onRefreshView has
        // span 12, so each takes a full line. Before the adapter exists the lookup falls back to a
        // span of 1. This manager is attached to the list only in onRefreshView, once data
        // arrives.
        mLayoutManager = new GridLayoutManager(getApplicationContext(), 12);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                PictureBookHomeAdapter.AdapterItem item = null;
                if (null != mResAdapter) {
                    item = mResAdapter.getItem(position);
                }
                return item != null ? item.getSpanSize() : 1;
            }
        });
        // The loading state stays until the first onRefreshView call replaces it with content, an
        // empty view or an error.
        mResRV.showLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.all_dubbing_activity;
    }

    @Override
    protected void initData() {
        mPresenter = new PictureBookPresenter(this);
        mGradeId = getIntent().getStringExtra("gradeId");
        mGradeName = getIntent().getStringExtra("gradeName");
        mFirstCategoryId = getIntent().getStringExtra("firstCategoryId");
        // The grade falls back in order: intent extras, then the grade stored through
        // PictureBookPresenter.readGradeInfo (needs at least two entries, id then name), then the
        // current user's grade, and last an empty id with the all-grades label. Each step runs
        // only while the name is still empty.
        if (TextUtils.isEmpty(mGradeName)) {
            String[] gradeInfos = PictureBookPresenter.readGradeInfo(getApplicationContext());
            if (gradeInfos != null && gradeInfos.length > 1) {
                mGradeId = TextTools.toString(gradeInfos[0]);
                mGradeName = TextTools.toString(gradeInfos[1]);
            }
        }
        if (TextUtils.isEmpty(mGradeName)) {
            mGradeId = GloableParams.getCurrUser().getGradeId();
            mGradeName = GloableParams.getCurrUser().getGradeName();
        }
        if (TextUtils.isEmpty(mGradeName)) {
            mGradeId = "";
            mGradeName = "全部年级";
        }
        TextViewUtils.setText(mGradeTV, mGradeName);
        // Category lists arrive asynchronously through LiveData; the observers are attached in
        // addDataObserve at the end of this method, and LiveData still delivers the latest value
        // to observers added later.
        newDubbingViewModel = new ViewModelProvider(this).get(NewDubbingViewModel.class);
        newDubbingViewModel.getonelevelcategoryinfolist(mGradeId);
        // With a preset first category the second-level list is requested and books are loaded
        // inside loadTwoCategory; otherwise the second row is hidden and books load for all
        // categories.
        if (!TextUtils.isEmpty(mFirstCategoryId)) {
            loadTwoCategory(mFirstCategoryId);
        } else {
            mSecondCategoryRV.setVisibility(View.GONE);
            loadPictureBookInfo(true, mFirstCategoryId, mSecondCategoryId, mReadStatusType);
        }
        addDataObserve();
    }

    /**
     * 加载二级分类
     *
     * @param firstCategoryId
     */
    private void loadTwoCategory(String firstCategoryId) {
        // Requests second-level categories for the chosen first category and grade, then reloads
        // page one of the books. The book request uses the current second-level id before that
        // field is cleared, so a caller wanting an unfiltered load clears it beforehand, as the
        // first-level click handler does.
        newDubbingViewModel.gettwolevelcategoryinfolist(firstCategoryId, mGradeId);
        loadPictureBookInfo(true, firstCategoryId, mSecondCategoryId, mReadStatusType);
        mSecondCategoryId = "";
    }

    /**
     * 加载绘本内容
     *
     * @param isRefresh          是否刷新
     * @param firstCategoryId    一级分类id
     * @param secondCategoryId 二级分类id
     * @param readStatusType     绘本朗读状态
     */
    private void loadPictureBookInfo(boolean isRefresh, String firstCategoryId, String secondCategoryId, String readStatusType) {
        // The grade always comes from the field, not a parameter. On success the refresh flag is
        // read from the first extra argument the presenter passes back, defaulting to false when
        // absent; on error the isRefresh argument of this call is used instead.
        mPresenter.loadCategoryPictureBookInfo(isRefresh, firstCategoryId, secondCategoryId, readStatusType, mGradeId, new BaseHttpViewListener<PictureBookResp>() {
            @Override
            public void setSuccess(PictureBookResp bean, List<PictureBookResp> listData, int cacheType, Object... objs) {
                boolean refresh = (null != objs) && (objs.length > 0) ? TextTools.toBoolean(objs[0]) : false;
                onRefreshView(refresh, bean, null);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objs) {
                onRefreshView(isRefresh, null, errorItem);
            }
        });
    }

    /**
     * 添加数据监听
     */
    private void addDataObserve() {
        // Loading flags from the view model drive the base activity's loading indicator through
        // loadingStatus.
        newDubbingViewModel.getUC().getIsLoading().observe(this, this::loadingStatus);
        newDubbingViewModel.getOneLevelCategoryLiveData().observe(this, categoryInfoList -> {
            // A synthetic entry with an empty id goes in front so that choosing it clears the
            // first-level filter. If a preset first category id exists, each entry with that id is
            // marked selected; otherwise the synthetic entry is.
            BookReadHomeBean.CategoryInfoBean categoryInfoBean = new BookReadHomeBean.CategoryInfoBean();
            categoryInfoBean.setName("全部分类");
            categoryInfoBean.setId("");
            categoryInfoList.add(0, categoryInfoBean);
            if (!TextUtils.isEmpty(mFirstCategoryId)) {
                for (int i = 0; i < categoryInfoList.size(); i++) {
                    if (mFirstCategoryId.equals(categoryInfoList.get(i).getId())) {
                        categoryInfoList.get(i).setSelect(true);
                    }
                }
            } else {
                categoryInfoBean.setSelect(true);
            }
            //一级分类适配器
            mFirstCategoryAdapter = new AllDubbingAdapter1(this, categoryInfoList);
            // Selecting a first-level entry marks it alone, then resets the status filter and
            // second-level id so the new load is not narrowed by choices made under the previous
            // category. The empty-id entry hides the second row and loads all books; any other
            // entry shows the row and goes through loadTwoCategory.
            mFirstCategoryAdapter.setOnItemClickListener((view, position) -> {
                mFirstCategoryId = mFirstCategoryAdapter.getItem(position).getId();
                for (int i = 0; i < categoryInfoList.size(); i++) {
                    categoryInfoList.get(i).setSelect(mFirstCategoryId.equals(categoryInfoList.get(i).getId()));
                }
                mFirstCategoryAdapter.notifyDataSetChanged();
                mStateTV.setText("全部");
                mSelectStateName = "全部";
                mReadStatusType = "";
                mSecondCategoryId = "";
                if (TextUtils.isEmpty(mFirstCategoryId)) {
                    mSecondCategoryRV.setVisibility(View.GONE);
                    loadPictureBookInfo(true, mFirstCategoryId, mSecondCategoryId, mReadStatusType);
                } else {
                    mSecondCategoryRV.setVisibility(View.VISIBLE);
                    loadTwoCategory(mFirstCategoryId);
                }
            });
            mFirstCategoryRV.setAdapter(mFirstCategoryAdapter);
        });
        newDubbingViewModel.getTwoLevelCategoryLiveData().observe(this, categoryInfoList -> {
            // The same kind of synthetic empty-id entry sits in front, selected by default, so
            // each new second-level list starts unfiltered, matching the cleared
            // mSecondCategoryId.
            BookReadHomeBean.CategoryInfoBean categoryInfoBean = new BookReadHomeBean.CategoryInfoBean();
            categoryInfoBean.setName("全部");
            categoryInfoBean.setId("");
            categoryInfoBean.setSelect(true);
            categoryInfoList.add(0, categoryInfoBean);
            mSecondCategoryRV.setLayoutManager(new MyLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            AllDubbingAdapter2 adapter = new AllDubbingAdapter2(this, categoryInfoList);
            // Selection here is by position rather than id. If reading the id throws, the filter
            // falls back to empty, which loads the whole first-level category.
            adapter.setOnItemClickListener((view, position) -> {
                for (int i = 0; i < categoryInfoList.size(); i++) {
                    categoryInfoList.get(i).setSelect(i == position);
                }
                adapter.notifyDataSetChanged();
                try {
                    mSecondCategoryId = adapter.getItem(position).getId();
                } catch (Throwable e) {
                    LogUtils.e(e);
                    mSecondCategoryId = "";
                }
                loadPictureBookInfo(true, mFirstCategoryId, mSecondCategoryId, mReadStatusType);
            });
            mSecondCategoryRV.setAdapter(adapter);
        });
    }

    /**
     * 刷新页面
     *
     * @param isRefresh     是否刷新
     * @param model         绘本列表数据
     * @param httpErrorItem 报错信息
     */
    private void onRefreshView(boolean isRefresh, PictureBookResp model, HttpErrorItem httpErrorItem) {
        // Returns early if the list view is not there. refreshComplete ends the pull or load-more
        // spinner; the footer shows no-more when the response is missing or reports no next page,
        // so an error also stops further paging.
        if (null == mResRV) {
            return;
        }
        mResRV.refreshComplete();
        mResRV.setHasMore(null != model && model.isHasNextPage());
        mResRV.setShowNoMore(!mResRV.isHasMore());
        List<PictureBookInfo> listData = null != model ? model.getList() : null;
        // An empty page replaces the screen with the error or empty state only on a refresh or
        // when nothing is shown yet; during load more the existing rows stay and only an error
        // message, if present, is toasted.
        if (TextTools.isEmpty(listData)) {
            if (isRefresh || null == mResAdapter || TextTools.isEmpty(mResAdapter.getListData())) {
                if (null != httpErrorItem) {
                    mResRV.handleHttpError(httpErrorItem);
                } else {
                    mResRV.showEmpty();
                }
            } else {
                if ((null != httpErrorItem) && (!TextUtils.isEmpty(httpErrorItem.getMsg()))) {
                    showToast(httpErrorItem.getMsg());
                }
            }
        } else {
            if (isRefresh || null == mResAdapter || TextTools.isEmpty(mResAdapter.getListData())) {
                // Fresh build: books are packed in order into rows of up to three, skipping null
                // entries. For example, seven books give rows of 3, 3 and 1; the trailing partial
                // row is kept by the check after the loop.
                List<PictureBookHomeAdapter.AdapterItem> viewItemList = new ArrayList<>();
                List<PictureBookInfo> pictureBookInfoList = null;
                for (PictureBookInfo teachInfoBean : listData) {
                    if (null == teachInfoBean) {
                        continue;
                    }
                    if (null == pictureBookInfoList) {
                        pictureBookInfoList = new ArrayList<>();
                    }
                    pictureBookInfoList.add(teachInfoBean);
                    if (pictureBookInfoList.size() >= 3) {
                        viewItemList.add(new PictureBookHomeAdapter.AdapterItem()
                                .setViewType(2)
                                .setSpanSize(12)
                                .setPictureBookInfoList(pictureBookInfoList));
                        pictureBookInfoList = null;
                    }
                }
                if (!TextTools.isEmpty(pictureBookInfoList)) {
                    viewItemList.add(new PictureBookHomeAdapter.AdapterItem()
                            .setViewType(2)
                            .setSpanSize(12)
                            .setPictureBookInfoList(pictureBookInfoList));
                }
                if (null == mResAdapter) {
                    // The click listener receives the row position and the tapped book as the
                    // first extra argument. The book's reading id is preferred over its plain id.
                    // A book goes through redemption first when its auth value is not 2, it has a
                    // redeem code and it is not yet exchanged; otherwise details open directly.
                    mResAdapter = new PictureBookHomeAdapter(this, viewItemList, (position, childPosition, objs) -> {
                        PictureBookInfo item = null;
                        if ((null != objs) && (objs.length > 0) && objs[0] instanceof PictureBookInfo) {
                            item = (PictureBookInfo) objs[0];
                        }
                        if (null != item && (!TextUtils.isEmpty(item.getBookReadId()) || !TextUtils.isEmpty(item.getId()))) {
                            String targetPictureBookId = !TextUtils.isEmpty(item.getBookReadId()) ? item.getBookReadId() : item.getId();
                            if (item.getBookReadAuth() != 2 && !TextUtils.isEmpty(item.getRedeemCode()) && !item.isHasExchange()) {
                                onRedeemPictureBook(targetPictureBookId, item.getRedeemCode(), position);
                            } else {
                                startActivity(PictureBookDetailsActivity.newIntent(this, targetPictureBookId));
                            }
                        }
                    });
                } else {
                    // Later refreshes swap the row list into the existing adapter, so the click
                    // listener created with the first adapter stays in use.
                    mResAdapter.setListData(viewItemList);
                }
                mResRV.setLayoutManager(mLayoutManager);
                mResRV.setAdapter(mResAdapter);
            } else {
                // Load more tops up the last row before making new ones. Example: the last row
                // holds 1 book and the page has 5, so autoAddCount is min(2, 5) = 2, books 0 and 1
                // join that row, and the loop starts at 3 - 1 = 2, making one new row from books 2
                // to 4. With 1 book on the page, only that book joins and the loop adds nothing. A
                // full or empty last row sets sourceSize to 3, so the loop starts at 0.
                List<PictureBookHomeAdapter.AdapterItem> sourceList = mResAdapter.getListData();
                PictureBookHomeAdapter.AdapterItem lastSourceItem = sourceList.get(sourceList.size() - 1);
                List<PictureBookInfo> pictureBookInfoSourceList = lastSourceItem != null ? lastSourceItem.getPictureBookInfoList() : null;
                int sourceSize = !TextTools.isEmpty(pictureBookInfoSourceList) ? pictureBookInfoSourceList.size() : 0;
                int targetCount = 3;
                if (sourceSize > 0 && sourceSize < targetCount) {
                    int autoAddCount = Math.min(targetCount - sourceSize, listData.size());
                    for (int i = 0; i < autoAddCount; i++) {
                        pictureBookInfoSourceList.add(listData.get(i));
                    }
                    mResAdapter.notifyItemChanged(sourceList.size() - 1);
                } else {
                    sourceSize = targetCount;
                }
                List<PictureBookHomeAdapter.AdapterItem> viewItemList = new ArrayList<PictureBookHomeAdapter.AdapterItem>();
                List<PictureBookInfo> pictureBookInfoList = null;
                for (int i = targetCount - sourceSize; i < listData.size(); i++) {
                    PictureBookInfo teachInfoBean = listData.get(i);
                    if (null == teachInfoBean) {
                        continue;
                    }
                    if (null == pictureBookInfoList) {
                        pictureBookInfoList = new ArrayList<>();
                    }
                    pictureBookInfoList.add(teachInfoBean);
                    if (pictureBookInfoList.size() >= 3) {
                        viewItemList.add(new PictureBookHomeAdapter.AdapterItem()
                                .setViewType(2)
                                .setSpanSize(12)
                                .setPictureBookInfoList(pictureBookInfoList));
                        pictureBookInfoList = null;
                    }
                }
                if (!TextTools.isEmpty(pictureBookInfoList)) {
                    viewItemList.add(new PictureBookHomeAdapter.AdapterItem()
                            .setViewType(2)
                            .setSpanSize(12)
                            .setPictureBookInfoList(pictureBookInfoList));
                }
                // New rows are appended after all existing items, so the positions of earlier
                // rows, which redemption relies on, do not change.
                mResAdapter.addList(mResAdapter.getItemCount(), viewItemList);
            }
        }
    }

    /**
     * 兑换绘本
     *
     * @param targetPictureBookId
     * @param redeemCode
     * @param rootItemIndex
     */
    private void onRedeemPictureBook(String targetPictureBookId, String redeemCode, int rootItemIndex) {
        // Does nothing without a presenter. rootItemIndex is the adapter position of the row
        // holding the tapped book.
        if (mPresenter == null) {
            return;
        }
        // The callback receives the exchanged id. Every book in that row whose reading id or plain
        // id equals it is marked exchanged, so its next tap opens details, and only then is the
        // row redrawn. If no book in the row matches, a toast asks the user to leave and re-enter
        // instead.
        mPresenter.buyPictureBook(AllDubbingActivity.this, targetPictureBookId, redeemCode, exchangedId -> {
            PictureBookHomeAdapter.AdapterItem rootItem = null;
            if (null != mResAdapter) {
                rootItem = mResAdapter.getItem(rootItemIndex);
            }
            List<PictureBookInfo> exchangeItemList = rootItem != null ? rootItem.getPictureBookInfoList() : null;
            boolean refreshChildAdapter = false;
            if (!TextTools.isEmpty(exchangeItemList) && !TextUtils.isEmpty(exchangedId)) {
                for (PictureBookInfo exchangeItem : exchangeItemList) {
                    if (null != exchangeItem && (exchangedId.equals(exchangeItem.getBookReadId()) || exchangedId.equals(exchangeItem.getId()))) {
                        refreshChildAdapter = true;
                        exchangeItem.setHasExchange(true);
                    }
                }
            }
            if (refreshChildAdapter) {
                Utils.showToast("兑换成功");
                if (null != mResAdapter) {
                    mResAdapter.notifyItemChanged(rootItemIndex);
                }
            } else {
                Utils.showToast("兑换成功, 请退出后重新进入当前页面");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The status menu offers fixed ids, where the empty id means no status filter. A
            // choice updates the label and the id, then reloads page one while keeping both
            // category filters.
            case R.id.tv_all:
                List<MenuItem> items = new ArrayList<>();
                items.add(new MenuItem("", "全部", mSelectStateName));
                items.add(new MenuItem("10", "未读", mSelectStateName));
                items.add(new MenuItem("20", "已读", mSelectStateName));
                items.add(new MenuItem("30", "未录音", mSelectStateName));
                items.add(new MenuItem("40", "已录音", mSelectStateName));
                BottomMenuDialog.showDialog(this, items, (dialog, which, data) -> {
                    mStateTV.setText(data.getTitle());
                    mSelectStateName = data.getTitle();
                    mReadStatusType = data.getId();
                    loadPictureBookInfo(true, mFirstCategoryId, mSecondCategoryId, mReadStatusType);
                });
                break;
            case R.id.tv_explain:
                Intent dubbingGradingDescIntent = DubbingGradingDescActivity.newIntent(this);
                startActivity(dubbingGradingDescIntent);
                break;
            // A new grade resets every filter. The first category becomes empty with the first
            // entry, the synthetic all entry, selected; status and second category are cleared and
            // the second row is hidden. First-level categories are then re-requested for the grade
            // and books reloaded. If the first-level list has not arrived yet, the callback
            // returns after updating the label, so no reload is requested.
            case R.id.tv_grade:
                PictureBookPresenter.onSwitchGrade(this, mGradeId, mGradeName, (gradeId, gradeName) -> {
                    mGradeId = gradeId;
                    mGradeName = gradeName;
                    mFirstCategoryId = "";
                    TextViewUtils.setText(mGradeTV, mGradeName);
                    if(null == mFirstCategoryAdapter){
                        return;
                    }
                    if (!TextTools.isEmpty(mFirstCategoryAdapter.getListData())) {
                        for (int index = 0; index < mFirstCategoryAdapter.getListData().size(); index++) {
                            mFirstCategoryAdapter.getListData().get(index).setSelect(index == 0);
                        }
                    }
                    mFirstCategoryAdapter.notifyDataSetChanged();
                    mSelectStateName = "全部";
                    TextViewUtils.setText(mStateTV, "全部");
                    mReadStatusType = "";
                    mSecondCategoryId = "";
                    mSecondCategoryRV.setVisibility(View.GONE);
                    newDubbingViewModel.getonelevelcategoryinfolist(mGradeId);
                    loadPictureBookInfo(true, mFirstCategoryId, mSecondCategoryId, mReadStatusType);
                });
                break;
        }
    }

    /**
     * List results reach this screen through the listener in loadPictureBookInfo, so these view
     * callbacks have no work to do here.
     */
    @Override
    public void onSuccess(PictureBookViewBean bean, List<PictureBookViewBean> data, Object... offset) {

    }

    @Override
    public void onFailure(HttpErrorItem error, Object... offset) {

    }
}
