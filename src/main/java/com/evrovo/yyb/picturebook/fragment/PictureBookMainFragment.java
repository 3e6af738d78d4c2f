/*
 * Shows the picture-book home screen: it works out the selected grade, loads that grade's home
 * data through PictureBookPresenter, and builds a horizontal category strip plus a 12-column grid
 * of titled sections. Grade state lives in mSelectGradeId/mSelectGradeName. The grade picker and a
 * type-4 PictureBookOperateEvent both change it, and each change reloads the data and tells the
 * OnChangeGradeListener. Clicks on grid items open series, category, detail or mall screens. A
 * book that has a redeem code and is not yet exchanged opens a redeem dialog instead. After a
 * successful exchange, the row remembered in mExchangePos is refreshed in place.
 */
package com.evrovo.yyb.picturebook.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.dubbing.AllDubbingActivity;
import com.evrovo.yyb.dubbing.DubbingCollectActivity;
import com.evrovo.yyb.dubbing.DubbingFreeTimeActivity;
import com.evrovo.yyb.dubbing.DubbingGradingDescActivity;
import com.evrovo.yyb.dubbing.DubbingReadHistoryActivity;
import com.evrovo.yyb.dubbing.DubbingRechargeDialog;
import com.evrovo.yyb.dubbing.DubbingSeriesActivity;
import com.evrovo.yyb.dubbing.HotRankingActivity;
import com.evrovo.yyb.dubbing.QualityContentActivity;
import com.evrovo.yyb.main.model.ListTitleItem;
import com.evrovo.yyb.mall.MallBookListActivity;
import com.evrovo.yyb.picturebook.PictureBookDetailsActivity;
import com.evrovo.yyb.picturebook.adapter.PictureBookHomeAdapter;
import com.evrovo.yyb.picturebook.model.bean.PictureBookCategoryInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookHomeInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookSeriesInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookViewBean;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;
import com.evrovo.yyb.picturebook.view.PictureBookView;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绘本主页
 */
public class PictureBookMainFragment extends BaseFragment<PictureBookPresenter> implements PictureBookView<PictureBookViewBean> {

    /**
     * Grade switch label in the title bar; it shows mSelectGradeName after each grade change.
     */
    private TextView mGradeTV;

    /**
     * mContentRV holds the sectioned grid and shows the empty or error tips; mCategoryRV is the
     * horizontal category strip; mHomeAdapter is replaced on every load.
     */
    private MRecyclerView mContentRV;
    private RecyclerView mCategoryRV;
    private PictureBookHomeAdapter mHomeAdapter;

    /**
     * "quality" hides the title bar and "en_unit_sync_study" takes the grade from the current
     * book; any other value uses the normal grade lookup.
     */
    private String mStartSource;
    /**
     * An empty id stands for "全部年级" (all grades) and is passed as-is to the home request and to
     * AllDubbingActivity.
     */
    private String mSelectGradeId;
    private String mSelectGradeName;

    // 热点绘本数据列表
    private List<PictureBookInfo> mHotspotInfoList;

    // 正在兑换的绘本所在的item位置
    private int mExchangePos = -1;

    // 年级选择的监听器
    private OnChangeGradeListener mGradeListener;

    /**
     * Shortcut with no preset grade and no listener, so initViewsAndEvents falls back to the saved
     * grade, then the user's grade.
     */
    public static PictureBookMainFragment newFragment(String startSource) {
        return newFragment(startSource, "", "", null);
    }

    /**
     * The source and preset grade go into the arguments Bundle, but the listener is set straight
     * on the field of this instance and is not put into the Bundle.
     */
    public static PictureBookMainFragment newFragment(String startSource, String selectedId, String selectedName, OnChangeGradeListener listener) {
        PictureBookMainFragment f = new PictureBookMainFragment();
        Bundle args = new Bundle();
        args.putString("startSource", startSource);
        args.putString("gradeId", selectedId);
        args.putString("gradeName", selectedName);
        f.setArguments(args);
        f.mGradeListener = listener;
        return f;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    /**
     * Reads the arguments, resolves the grade, wires the click targets, sets up both lists, starts
     * the first load, then registers for grade events.
     */
    @Override
    protected void initViewsAndEvents(View rootView) {
        // With no arguments every value becomes "", which counts as "no preset grade" in the
        // checks below.
        mStartSource = getArguments() != null ? getArguments().getString("startSource") : "";
        mSelectGradeId = getArguments() != null ? getArguments().getString("gradeId") : "";
        mSelectGradeName = getArguments() != null ? getArguments().getString("gradeName") : "";

        ViewUtils.setVisibility(rootView.findViewById(R.id.title_bar_layout), "quality".equalsIgnoreCase(mStartSource) ? View.GONE : View.VISIBLE);
        ((ImageView) rootView.findViewById(R.id.back_iv)).setOnClickListener(this);
        mGradeTV = (TextView) rootView.findViewById(R.id.switch_grade_tv);
        mGradeTV.setOnClickListener(this);
        // From sync study, the grade always comes from GloableParams.getBookInfoItem(), even when
        // a grade was passed in.
        if ("en_unit_sync_study".equalsIgnoreCase(mStartSource)) {    // 统读内进入取当前书籍的年级
            mSelectGradeId = GloableParams.getBookInfoItem().getGrade();
            mSelectGradeName = GloableParams.getBookInfoItem().getGradeStr();
        } else {
            // The fallback order is the passed name, then the saved grade pair from readGradeInfo
            // (index 0 is the id, index 1 the name), then the current user's grade. For example,
            // {"3", "三年级"} gives id "3" and name "三年级", and the user lookup is then skipped. A
            // missing or short array yields empty strings.
            if (TextUtils.isEmpty(mSelectGradeName)) {
                String[] temp = PictureBookPresenter.readGradeInfo(getContext());
                mSelectGradeId = temp != null && temp.length > 0 ? temp[0] : "";
                mSelectGradeName = temp != null && temp.length > 1 ? temp[1] : "";
            }
            if (TextUtils.isEmpty(mSelectGradeName)) {
                mSelectGradeId = GloableParams.getCurrUser().getGradeId();
                mSelectGradeName = GloableParams.getCurrUser().getGradeName();
            }
        }
        // If every source gave an empty name, the id is cleared too, so the label and the request
        // agree on "all grades".
        if(TextUtils.isEmpty(mSelectGradeName)) {
            mSelectGradeId = "";
            mSelectGradeName = "全部年级";
        }

        TextViewUtils.setText(mGradeTV, mSelectGradeName);
        // The listener learns the initial grade name here, before any data has loaded.
        if(mGradeListener != null) {
            mGradeListener.onGrade(mSelectGradeName);
        }

        rootView.findViewById(R.id.explain_tv).setOnClickListener(this);
        rootView.findViewById(R.id.free_iv).setOnClickListener(this);
        rootView.findViewById(R.id.ranking_iv).setOnClickListener(this);
        rootView.findViewById(R.id.collect_iv).setOnClickListener(this);
        rootView.findViewById(R.id.history_iv).setOnClickListener(this);
        rootView.findViewById(R.id.more_classify_iv).setOnClickListener(this);
        mCategoryRV = (RecyclerView) rootView.findViewById(R.id.classify_rv);
        mCategoryRV.setLayoutManager(new MyLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mContentRV = (MRecyclerView) rootView.findViewById(R.id.content_rv);
        // Shown by mContentRV.showEmpty() when the request succeeds with no data.
        mContentRV.setTipsEmptyItem(new MRecyclerTipsItem()
                .setTipsText("暂无绘本")
                .setImageResourceId(R.drawable.dubbing_collect_no_data)
                .setImageWidth(FitUtils.getRealSize(87.0))
                .setImageHeight(FitUtils.getRealSize(91.0))
        );

        // Loads before the EventBus registration, so a grade event posted in between is not
        // received.
        loadData();
        // A registration failure is logged and the fragment keeps working without event updates.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * Creates the presenter lazily when it is null, then requests home data for the current grade.
     * Success and failure both go through onRefreshView, failure with null data.
     */
    private synchronized void loadData() {
        if (mPresenter == null) mPresenter = new PictureBookPresenter(this);
        mPresenter.loadPictureBookHomeInfo(mSelectGradeId, new BaseHttpViewListener<PictureBookHomeInfo>() {

            @Override
            public void setSuccess(PictureBookHomeInfo data, List<PictureBookHomeInfo> list, int hasNextPage, Object... params) {
                onRefreshView(data, null);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                onRefreshView(null, errorItem);
            }
        });
    }

    /**
     * Rebuilds both lists from one response. The category strip is replaced only when categories
     * came back. The grid is always rebuilt from scratch, with each section added as a title item
     * and then its content items.
     */
    private void onRefreshView(PictureBookHomeInfo data, HttpErrorItem errorItem) {
        List<PictureBookCategoryInfo> categoryList = data != null ? data.getCategoryInfos() : null;
        // With no categories the previous strip and its adapter stay in place.
        if (!TextTools.isEmpty(categoryList) && mCategoryRV != null) {
            // A synthetic first entry that has only a name. Clicks are told apart by that name,
            // not by id.
            PictureBookCategoryInfo valueInfo = new PictureBookCategoryInfo();
            valueInfo.setName("精品系列");
            // Inserts into the list returned by data.getCategoryInfos() itself, not into a copy.
            categoryList.add(0, valueInfo);
            CategoryAdapter adapter = new CategoryAdapter(getContext(), categoryList);
            adapter.setOnItemClickListener((view, position) -> {
                PictureBookCategoryInfo categoryInfo = adapter.getItem(position);
                if (categoryInfo == null) return;
                // Any category whose name equals "精品系列" opens the quality screen, including the
                // synthetic entry; all other categories open AllDubbingActivity filtered by the
                // current grade and that category id.
                if ("精品系列".equals(categoryInfo.getName())) { // 精品系列
                    startActivity(QualityContentActivity.newIntent(mActivity));
                } else {
                    startActivity(AllDubbingActivity.newIntent(mActivity, mSelectGradeId, mSelectGradeName, categoryInfo.getId()));
                }
            });
            mCategoryRV.setAdapter(adapter);
        }

        // The category strip above is built even when the content list view is absent.
        if (mContentRV == null) return;
        mContentRV.refreshComplete();
        // A null payload shows the HTTP error when there is one, otherwise the empty tips, and
        // leaves the grid adapter untouched.
        if (data == null) {
            if (errorItem != null) {
                mContentRV.handleHttpError(errorItem);
            } else {
                mContentRV.showEmpty();
            }
            return;
        }

        List<PictureBookHomeAdapter.AdapterItem> dataList = new ArrayList<>();
        // 热点绘本
        mHotspotInfoList = data.getHotspotInfos();
        if (!TextTools.isEmpty(mHotspotInfoList)) {
            ListTitleItem titleInfo = new ListTitleItem();
            titleInfo.setId(10);
            titleInfo.setLeftImage(R.drawable.new_dubbing_title_image);
            // Section titles come from the first entry of each list; a null first entry gives an
            // empty title.
            titleInfo.setTitle(mHotspotInfoList.get(0) != null ? mHotspotInfoList.get(0).getHotspotName() : "");
            // The refresh text appears only when there are more than three hot books. With 5, the
            // first 3 are shown and "换一批" is offered; with 3, the text is empty.
            titleInfo.setRightText(mHotspotInfoList.size() > 3 ? "换一批" : "");
            // View type 1 is a full-width title (span 12); view type 2 is a full-width row of at
            // most three books, always placed right after its title.
            dataList.add(new PictureBookHomeAdapter.AdapterItem().setViewType(1).setSpanSize(12).setCategoryTitleInfo(titleInfo));
            // subList is a view over the response list, so the shown books are the same objects
            // that later get marked as exchanged.
            dataList.add(new PictureBookHomeAdapter.AdapterItem().setViewType(2).setSpanSize(12).setPictureBookInfoList(mHotspotInfoList.subList(0, Math.min(3, mHotspotInfoList.size()))));
        }

        // 推荐绘本 - 点读
        List<PictureBookInfo> recommendReadList = data.getRecommendBookReadInfos();
        if (!TextTools.isEmpty(recommendReadList)) {
            PictureBookInfo recommendInfo = recommendReadList.get(0);
            ListTitleItem titleInfo = new ListTitleItem();
            titleInfo.setId(11);
            // Title id 11 carries the first recommended book's series id, which the "更多" click
            // opens.
            titleInfo.setTitleId(recommendInfo != null ? recommendInfo.getSeriesId() : "");
            titleInfo.setLeftImage(R.drawable.new_dubbing_title_image2);
            titleInfo.setTitle(recommendReadList.get(0) != null ? recommendReadList.get(0).getSeriesName() : "");
            titleInfo.setRightText("更多");
            titleInfo.setTagType(1);
            dataList.add(new PictureBookHomeAdapter.AdapterItem().setViewType(1).setSpanSize(12).setCategoryTitleInfo(titleInfo));
            dataList.add(new PictureBookHomeAdapter.AdapterItem().setViewType(2).setSpanSize(12).setPictureBookInfoList(recommendReadList.subList(0, Math.min(3, recommendReadList.size()))));
        }

        // 精品系列读物
        List<PictureBookSeriesInfo> seriesInfoList = data.getRecommendSeriesInfos();
        if (!TextTools.isEmpty(seriesInfoList)) {
            ListTitleItem titleInfo = new ListTitleItem();
            titleInfo.setId(12);
            titleInfo.setLeftImage(R.drawable.new_dubbing_title_image);
            titleInfo.setTitle("精品系列读物");
            titleInfo.setRightText("更多");
            dataList.add(new PictureBookHomeAdapter.AdapterItem().setViewType(1).setSpanSize(12).setCategoryTitleInfo(titleInfo));
            // View type 3 uses span 6, so series cards sit two per 12-column row. With 5 series
            // the rows hold 2, 2 and 1 cards.
            for (PictureBookSeriesInfo info : seriesInfoList) {
                dataList.add(new PictureBookHomeAdapter.AdapterItem().setViewType(3).setSpanSize(6).setSeriesInfo(info));
            }
        }

        // 兑换专区
        List<PictureBookInfo> exchangeList = data.getExchangeSeriesInfos();
        if (!TextTools.isEmpty(exchangeList)) {
            ListTitleItem titleInfo = new ListTitleItem();
            titleInfo.setId(13);
            // Title id 13 carries the first exchange item's own id, which is passed to
            // DubbingSeriesActivity on "更多".
            titleInfo.setTitleId(exchangeList.get(0) != null ? exchangeList.get(0).getId() : "");
            titleInfo.setLeftImage(R.drawable.new_dubbing_title_image3);
            titleInfo.setTitle("实体书兑换专区");
            titleInfo.setRightText("更多");
            dataList.add(new PictureBookHomeAdapter.AdapterItem().setViewType(1).setSpanSize(12).setCategoryTitleInfo(titleInfo));
            dataList.add(new PictureBookHomeAdapter.AdapterItem().setViewType(2).setSpanSize(12).setPictureBookInfoList(exchangeList.subList(0, Math.min(3, exchangeList.size()))));
        }

        HashMap<String, List<PictureBookInfo>> readInfoMap = data.getBookReadInfoMap();
        // Per-category sections follow the order of data.getCategoryInfos(), not the map's order.
        // Categories with an empty id or no books in the map are skipped.
        if(readInfoMap != null && !readInfoMap.isEmpty() && !TextTools.isEmpty(data.getCategoryInfos())) {
            List<String> categoryIdList = new ArrayList<>();
            for (PictureBookCategoryInfo categoryItem : data.getCategoryInfos()) {
                if(categoryItem == null || TextUtils.isEmpty(categoryItem.getId())) continue;
                categoryIdList.add(categoryItem.getId());
            }
            if(!TextTools.isEmpty(categoryIdList)) {
                for (String s : categoryIdList) {
                    List<PictureBookInfo> itemDataList = TextUtils.isEmpty(s) ? null : readInfoMap.get(s);
                    if(TextTools.isEmpty(itemDataList)) continue;

                    // The title takes its id and name from the first book's first category, not
                    // from the category entry used for the lookup.
                    PictureBookInfo temp = itemDataList.get(0);
                    ListTitleItem titleInfo = new ListTitleItem();
                    titleInfo.setId(14);
                    titleInfo.setTitleId(temp != null ? temp.getFirstCategory() : "");
                    titleInfo.setLeftImage(R.drawable.new_dubbing_title_image3);
                    titleInfo.setTitle(temp != null ? temp.getFirstCategoryName() : "");
                    titleInfo.setRightText("更多");
                    dataList.add(new PictureBookHomeAdapter.AdapterItem().setViewType(1).setSpanSize(12).setCategoryTitleInfo(titleInfo));
                    dataList.add(new PictureBookHomeAdapter.AdapterItem().setViewType(2).setSpanSize(12).setPictureBookInfoList(itemDataList.subList(0, Math.min(3, itemDataList.size()))));
                }
            }
        }

        // One click handler for the whole grid. parentPos is the adapter position, childPos tells
        // which part of a title was hit, and item carries the clicked book for rows.
        mHomeAdapter = new PictureBookHomeAdapter(getContext(), dataList, (parentPos, childPos, item) -> {
            PictureBookHomeAdapter.AdapterItem parentItem = mHomeAdapter.getItem(parentPos);
            if (parentItem == null) return;
            if (parentItem.getViewType() == 1) {
                ListTitleItem titleInfo = parentItem.getCategoryTitleInfo();
                // Only childPos 1 (the right-hand text) reacts on titles, and it branches on the
                // title id set above (10 to 14).
                if (childPos == 1 && titleInfo != null) { // 文字点击事件
                    if (titleInfo.getId() == 10) {
                        try {
                            // Relies on the hot-book row sitting directly after its title at
                            // parentPos + 1. The row gets a new list from Utils.GetRandomInfoList
                            // with a count of 3 and is redrawn. Any exception is logged and the
                            // row stays as it was.
                            List<PictureBookInfo> itemDataList = Utils.GetRandomInfoList(mHotspotInfoList, 3);
                            mHomeAdapter.getItem(parentPos + 1).setPictureBookInfoList(itemDataList);
                            mHomeAdapter.notifyItemChanged(parentPos + 1);
                        } catch (Throwable e) {
                            LogUtils.e(e);
                        }
                    } else if (titleInfo.getId() == 11) {
                        startActivity(DubbingSeriesActivity.newIntent(mActivity, titleInfo.getTitleId()));
                    } else if (titleInfo.getId() == 12) {
                        startActivity(QualityContentActivity.newIntent(mActivity));
                    } else if (titleInfo.getId() == 13) {
                        startActivity(DubbingSeriesActivity.newIntent(mActivity, titleInfo.getTitleId()));
                    } else if (titleInfo.getId() == 14) {
                        startActivity(AllDubbingActivity.newIntent(mActivity, mSelectGradeId, mSelectGradeName, titleInfo.getTitleId()));
                    }
                }
            } else if (parentItem.getViewType() == 2) {
                // The clicked book must come as the first extra argument. Anything else, or an
                // entry with neither a read id nor an id, is ignored.
                PictureBookInfo pictureInfo = item != null && item.length > 0 && item[0] instanceof PictureBookInfo ? (PictureBookInfo)item[0] : null;
                if (pictureInfo != null && (!TextUtils.isEmpty(pictureInfo.getBookReadId()) || !TextUtils.isEmpty(pictureInfo.getId()))) {
                    // The read id is preferred over the plain id. For example, read id "" and id
                    // "b7" gives "b7".
                    String pictureId = !TextUtils.isEmpty(pictureInfo.getBookReadId()) ? pictureInfo.getBookReadId() : pictureInfo.getId();
                    // An entry that has a redeem code and is not yet exchanged goes to the redeem
                    // dialog. Its row position is remembered first so the success callback can
                    // find and refresh the row.
                    if (!TextUtils.isEmpty(pictureInfo.getRedeemCode()) && !pictureInfo.isHasExchange()) {
                        mExchangePos = parentPos;
                        buyPictureBook(pictureId, pictureInfo.getRedeemCode());
                    } else {
                        startActivity(PictureBookDetailsActivity.newIntent(mActivity, pictureId));
                    }
                }
            } else if (parentItem.getViewType() == 3) {
                PictureBookSeriesInfo seriesInfo = parentItem.getSeriesInfo();
                if (seriesInfo != null && !TextUtils.isEmpty(seriesInfo.getId())) {
                    startActivity(DubbingSeriesActivity.newIntent(mActivity, seriesInfo.getId()));
                }
            }
        });

        // Twelve columns let the 12-span and 6-span items mix. A position without an item falls
        // back to span 1.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 12);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                PictureBookHomeAdapter.AdapterItem item = mHomeAdapter != null ? mHomeAdapter.getItem(position) : null;
                return item != null ? item.getSpanSize() : 1;
            }
        });
        mContentRV.setLayoutManager(layoutManager);
        mContentRV.setAdapter(mHomeAdapter);
    }

    // 点读详情购买
    private void buyPictureBook(final String bookReadId, final String correctRedeemCode) {
        DubbingRechargeDialog.showDialog(mActivity, new DubbingRechargeDialog.OnEditTextDialogListener() {

            @Override
            public boolean doLeftBtn() {
                // The Boolean result picks the shop: true logs the "access_e_study" point and
                // opens the web mall with the user id as a parameter; false or a request error
                // opens MallBookListActivity.
                AppManager.getInstance().getyxshop(new BaseHttpViewListener<Boolean>() {

                    @Override
                    public void setSuccess(Boolean data, List<Boolean> list, int hasNextPage, Object... params) {
                        if(data) {
                            BroadcastUtils.addPoint(mActivity, "access_e_study", "", "");
                            SerializableMap param = new SerializableMap();
                            HashMap<String,String> map = new HashMap<>();
                            map.put("userId", GloableParams.getCurrUserId());
                            param.setMap(map);
                            startActivity(WebActivity.newIntent(mActivity, "E学商城", "33", false, true, true, false, false, param, "", ""));
                        } else {
                            startActivity(MallBookListActivity.newIntent(mActivity));
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... params) {
                        startActivity(MallBookListActivity.newIntent(mActivity));
                    }
                });
                return true;
            }

            @Override
            public boolean doRightBtn(String redeemCode) {
                // An empty or mismatched code shows a toast and returns false without any request.
                // Only an exact, case-sensitive match reaches the server.
                if (TextUtils.isEmpty(redeemCode)) {
                    showToast("请输入兑换码");
                    return false;
                } else if (!redeemCode.equals(correctRedeemCode)) {
                    showToast("请输入正确的兑换码");
                    return false;
                }
                mPresenter.exchangePictureBook(bookReadId, new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(Boolean data, List<Boolean> list, int hasNextPage, Object... params) {
                        // The server may echo the exchanged id as the first extra parameter; when
                        // it does not, the id sent in the request is used.
                        String tempBookReadId = params != null && params.length > 0 ? TextTools.toString(params[0]) : "";
                        if (TextUtils.isEmpty(tempBookReadId)) {
                            tempBookReadId = bookReadId;
                        }
                        boolean hasBook = false;
                        // mExchangePos is the row recorded on the click. Each book in that row
                        // whose read id or id matches is flagged as exchanged, so a second click
                        // opens details instead of the dialog.
                        PictureBookHomeAdapter.AdapterItem adapterItem = mHomeAdapter != null ? mHomeAdapter.getItem(mExchangePos) : null;
                        List<PictureBookInfo> infoList = adapterItem != null ? adapterItem.getPictureBookInfoList() : null;
                        if (!TextTools.isEmpty(infoList) && !TextUtils.isEmpty(tempBookReadId)) {
                            for (PictureBookInfo info : infoList) {
                                if (info != null && (tempBookReadId.equals(info.getBookReadId()) || tempBookReadId.equals(info.getId()))) {
                                    hasBook = true;
                                    info.setHasExchange(true);
                                }
                            }
                            if (hasBook) {
                                showToast("兑换成功");
                                mHomeAdapter.notifyItemChanged(mExchangePos);
                            }
                        }
                        // The exchange itself succeeded but no matching book was found in the
                        // remembered row, so the user is asked to re-enter the page to see the
                        // change.
                        if (!hasBook) {
                            showToast("兑换成功, 请退出后重新进入当前页面");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... params) {
                        // Shows the server message, or "未知错误" when no error item is given.
                        showToast("兑换失败:" + (errorItem != null ? errorItem.getMsg() : "未知错误"));
                    }
                });
                return true;
            }
        });
    }

    @Override
    public void onSuccess(PictureBookViewBean data, List<PictureBookViewBean> list, Object... params) {

    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... params) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_picture_book_main;
    }

    /**
     * Routes the title-bar and shortcut clicks by view id after the base class has handled the
     * click. The "more categories" shortcut opens AllDubbingActivity for the current grade with an
     * empty category id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_iv) {
            if (mActivity != null) mActivity.finish();
        } else if (id == R.id.switch_grade_tv) {
            onSwitchGrade();
        } else if (id == R.id.explain_tv) {   // 说明
            startActivity(DubbingGradingDescActivity.newIntent(mActivity));
        } else if (id == R.id.more_classify_iv) {
            startActivity(AllDubbingActivity.newIntent(mActivity, mSelectGradeId, mSelectGradeName, ""));
        } else if (id == R.id.free_iv) {
            startActivity(DubbingFreeTimeActivity.newIntent(mActivity, ""));
        } else if (id == R.id.ranking_iv) {
            startActivity(HotRankingActivity.newIntent(mActivity));
        } else if (id == R.id.collect_iv) {         // 收藏
            startActivity(DubbingCollectActivity.newIntent(mActivity));
        } else if (id == R.id.history_iv) {         // 阅读记录
            startActivity(DubbingReadHistoryActivity.newIntent(mActivity));
        }
    }

    // 年级切换事件
    public void onSwitchGrade() {
        PictureBookPresenter.onSwitchGrade(mActivity, mSelectGradeId, mSelectGradeName, (gradeId, gradeName) -> {
            mSelectGradeId = gradeId;
            mSelectGradeName = gradeName;
            TextViewUtils.setText(mGradeTV, mSelectGradeName);
            if (mGradeListener != null) {
                mGradeListener.onGrade(mSelectGradeName);
            }
            loadData();
        });
    }

    /**
     * Grade changes posted from elsewhere, delivered on the main thread. Only type 4 is handled,
     * with values read from the GRADE_ID and GRADE_NAME params.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.PictureBookOperateEvent data) {
        if (data != null && data.getType() == 4) {
            String tempId = data.getParamValue("GRADE_ID");
            // A null id is turned into a string before comparing, and an unchanged grade id
            // returns early with no reload.
            if (TextTools.toString(tempId).equals(mSelectGradeId)) return;
            mSelectGradeId = tempId;
            mSelectGradeName = data.getParamValue("GRADE_NAME");
            TextViewUtils.setText(mGradeTV, mSelectGradeName);
            if (mGradeListener != null) {
                mGradeListener.onGrade(mSelectGradeName);
            }
            loadData();
        }
    }

    @Override
    protected void detoryViewAndThing() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * Binds each category's name into the strip item layout. Clicks are set up in onRefreshView.
     */
    private class CategoryAdapter extends MRecyclerAdapter<PictureBookCategoryInfo> {

        public CategoryAdapter(Context context, List<PictureBookCategoryInfo> list) {
            super(context, list);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_picturebook_main_category;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, PictureBookCategoryInfo item) {
            TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getName());
        }
    }

    /**
     * Gets the grade name, not the id, at start-up, on every picker choice and on every accepted
     * grade event.
     */
    public interface OnChangeGradeListener {
        void onGrade(String grade);
    }

    /**
     * Returns the resolved grade name. It is null until initViewsAndEvents has run.
     */
    public String getSelectGradeName() {
        return mSelectGradeName;
    }
}
