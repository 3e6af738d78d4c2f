/*
 * Shows units as a RecyclerView list in which tapping a unit inserts its chapters as rows under
 * it, and tapping a chapter row hands that chapter to onClickChapterItem. Subclasses fetch data in
 * loadData and pass the result to onRefreshView. onRefreshView wraps each unit between a type 1
 * row and a type 5 row, then either replaces the adapter's rows or appends to them.
 * mExpandedPostion is the single adapter index that is currently expanded, and collapsingClick
 * keeps it in step with every row it inserts or deletes. Before a locked unit expands, a
 * teacher-level or membership check runs.
 */
package com.evrovo.yyb.base.unitlist;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.recyclerview.TopSmoothScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 单元列表：点击单元展开/收起章节，点击章节回调
 */
public abstract class BaseUnitListActivity<T extends BasePresenter> extends BaseActivity<T> {

    /**
     * Adapter index of the unit row whose chapter rows are currently inserted, or -1 when none
     * are; it is reset to -1 whenever a new adapter is built.
     */
    private int mExpandedPostion = -1;//已展开position

    protected int mFreeCount = 1;

    private UnitListAdapter mUnitListAdapter;

    /**
     * Holds the raw units from all loaded pages, without wrapper or chapter rows; its size sets
     * the position numbering of the next appended page.
     */
    protected List<UnitInfoItem> mUnitInfoItemList;

    protected MRecyclerView mUnitRecyclerView;

    /**
     * Stays 0 outside the teacher app or when parsing fails; 0 counts as below level 1 in the
     * click gate.
     */
    private int mTchLevel;//老师板等级


    @Override
    protected void initView() {
        mUnitRecyclerView = findViewById(com.evrovo.yyb.R.id.recyclerview);
        // With no item animator, the deletions, insertions and notifyItemChanged calls made while
        // expanding apply without animation.
        mUnitRecyclerView.setItemAnimator(null);
        mUnitRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Pull to refresh and the tips view both request a full reload; onLoadMore is empty, so
        // rows are appended only when a subclass calls onRefreshView with isRefresh false.
        mUnitRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                loadData(true);
            }
        });
        mUnitRecyclerView.showLoading();
    }

    @Override
    protected void initData() {
        if (GloableParams.isIsTeacherApp()) {
            try {
                // The level is the number after the first two characters of the member name; a
                // null user, a shorter name or non-numeric text throws, and the empty catch leaves
                // the level at 0.
                mTchLevel = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));
            } catch (Throwable e) {

            }
        }
        loadData(true);
    }

    /**
     * Implementations must report back through onRefreshView; true replaces the list, false
     * appends to it.
     */
    protected abstract void loadData(boolean isRefresh);

    /**
     * Each non-null unit becomes three rows that share the unit's running position. With 3 units
     * loaded and a page of 2 appended, positionNum is 2, so the new units get positions 3 and 4
     * and 6 rows are added. On refresh the stored list is cleared first, so numbering restarts at
     * 0.
     */
    protected void onRefreshView(boolean isRefresh, List<UnitInfoItem> infoItemList, HttpErrorItem errorItem) {
        if (mUnitRecyclerView == null) return;
        if (isRefresh && !TextTools.isEmpty(mUnitInfoItemList)) mUnitInfoItemList.clear();
        List<UnitInfoItem> resultList = null;
        if (!TextTools.isEmpty(infoItemList)) {
            resultList = new ArrayList<>();
            int positionNum = !TextTools.isEmpty(mUnitInfoItemList) ? mUnitInfoItemList.size() - 1 : -1;
            for (int i = 0; i < infoItemList.size(); i++) {
                UnitInfoItem itemInfo = infoItemList.get(i);
                // A null entry adds no rows but still uses up a position number, because numbering
                // follows the index i.
                if (itemInfo != null) {
                    itemInfo.setPosition(positionNum + i + 1);
                    resultList.add(new UnitInfoItem(1, itemInfo.getPosition()));
                    resultList.add(itemInfo);
                    resultList.add(new UnitInfoItem(5, itemInfo.getPosition()));
                }
            }
        }
        mUnitRecyclerView.refreshComplete();
        if (!TextTools.isEmpty(resultList)) {
            if (mUnitInfoItemList == null) {
                mUnitInfoItemList = new ArrayList<>();
            }
            // Appending keeps the adapter and any expanded unit; a refresh or a first load builds
            // a new adapter, so the expansion state resets.
            if (mUnitListAdapter != null && !isRefresh) {
                mUnitListAdapter.addList(mUnitListAdapter.getItemCount(), resultList);
            } else {
                mUnitListAdapter = new UnitListAdapter(getApplicationContext(), resultList, getRecordUnitId());
                mUnitListAdapter.setOnItemClickListener(mItemClickListener);
                mUnitRecyclerView.setAdapter(mUnitListAdapter);
                mExpandedPostion = -1;
                mUnitInfoItemList.clear();
            }
            mUnitInfoItemList.addAll(infoItemList);
        } else {
            if (errorItem != null) {
                // When rows are already shown, a failure only raises a toast and keeps the list,
                // with two known messages mapped to other text; otherwise the recycler view shows
                // its error state.
                if (mUnitListAdapter != null && !TextTools.isEmpty(mUnitListAdapter.getListData())) {
                    String msg = !TextUtils.isEmpty(errorItem.getMsg()) ? errorItem.getMsg() : "请求数据超时";
                    if (msg.equals("连接超时")) {
                        showNetErrorToast("网络不给力,请稍后再试");
                    } else if (msg.equals("请连接网络")) {
                        showNetErrorToast("没有连接到网络");
                    } else {
                        showToast(msg);
                    }
                } else {
                    mUnitRecyclerView.handleHttpError(errorItem);
                }
            } else {
                if (mUnitListAdapter != null && !TextTools.isEmpty(mUnitListAdapter.getListData())) {
                    showToast("无新数据");
                } else {
                    mUnitRecyclerView.showEmpty();
                }
            }
        }
    }

    /**
     * If a unit is already expanded, its chapter rows are deleted first; they are expected to
     * follow it directly. Clicking that same unit stops there, so the click only collapses it.
     * Otherwise the clicked unit is marked expanded, its chapters are inserted right after it, and
     * the list scrolls to it. A unit without chapters ignores the click.
     */
    private void collapsingClick(int position) {
        UnitInfoItem unitInfoItem = null;
        if (mUnitListAdapter != null) unitInfoItem = mUnitListAdapter.getItem(position);
        if (unitInfoItem == null) return;
        if (TextTools.isEmpty(unitInfoItem.getChapterInfoList())) return;
        int n = -1;
        if (mExpandedPostion >= 0) {
            UnitInfoItem itemInfo = mUnitListAdapter.getItem(mExpandedPostion);
            if (itemInfo == null) return;
            //原展开的状态取消
            itemInfo.setExpanded(false);
            if (!TextTools.isEmpty(itemInfo.getChapterInfoList())) {
                n = itemInfo.getChapterInfoList().size();
                // Deleting from the last chapter row backwards keeps the lower indices valid; with
                // the unit at 4 and 3 chapters, rows 7, 6 and 5 are removed in that order.
                for (int i = (mExpandedPostion + n); i > mExpandedPostion; i--) {
                    mUnitListAdapter.delete(i);
                }
            }
            mUnitListAdapter.notifyItemChanged(mExpandedPostion);
            if (mExpandedPostion == position) {
                mExpandedPostion = -1;
                return;
            }
            // Removed rows above the clicked unit shift it up: after collapsing unit 4 with 3
            // chapters, a click on row 10 expands the unit that now sits at row 7.
            if (mExpandedPostion < position && n > 0) {
                position -= n;
            }
        }
        mExpandedPostion = position;
        if (mUnitListAdapter.getItem(position) == null) return;
        mUnitListAdapter.getItem(position).setExpanded(true);
        mUnitListAdapter.notifyItemChanged(position);
        List<ChapterInfoItem> chapterInfoList = mUnitListAdapter.getItem(position).getChapterInfoList();
        if (TextTools.isEmpty(chapterInfoList)) return;
        for (int i = 0; i < chapterInfoList.size(); i++) {
            ChapterInfoItem chapterInfoItem = chapterInfoList.get(i);
            if (chapterInfoItem != null) {
                // Chapter rows are type 4 items whose position is the chapter's index in the unit;
                // they keep the ChapterInfoItem for the click callback.
                UnitInfoItem item = new UnitInfoItem(chapterInfoItem.getName(), chapterInfoItem.getLeftIconResId(), chapterInfoItem.getLeftIconWidth(), chapterInfoItem.getRightIconResId(), i, 4, chapterInfoItem);
                mUnitListAdapter.add(mExpandedPostion + i + 1, item);
            }
        }
        if (position < 0 || position > mUnitListAdapter.getListData().size()) return;
        RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(getApplicationContext());
        smoothScroller.setTargetPosition(position);
        mUnitRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
    }


    protected String getSubject() {
        return "english";
    }

    /**
     * 获取当前模块id
     */
    protected abstract String getModuleId();

    /**
     * 获取记录的单元id，默认无
     */
    protected String getRecordUnitId() {
        return null;
    }


    /**
     * 条目点击回调
     */
    private MRecyclerAdapter.OnItemClickListener mItemClickListener = new MRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            UnitInfoItem infoItem = null;
            if (mUnitListAdapter != null) infoItem = mUnitListAdapter.getItem(position);
            if (infoItem == null) return;
            int itemViewType = mUnitListAdapter.getItemViewType(position);
            switch (itemViewType) {
                case 3: {
                    // In the teacher app, a locked unit calls openActivity with code 114 when the
                    // level is below 1 and experience is at least 2000. Otherwise TchConfirmDialog
                    // decides whether a confirm dialog is shown instead of expanding. A free unit
                    // always expands.
                    if (GloableParams.isIsTeacherApp()){
                        //老师板
                        if (!infoItem.isFree()) {
                            String minModuleId = getModuleId();
                            if (mTchLevel < 1 && GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                                BroadcastUtils.openActivity(BaseUnitListActivity.this, 114, null);
                            } else {
                                if (TchConfirmDialog.needShow(minModuleId, mTchLevel)) {
                                    TchConfirmDialog.showDialog(BaseUnitListActivity.this, minModuleId);
                                } else {
                                    collapsingClick(position);
                                }
                            }
                        } else {
                            collapsingClick(position);
                        }
                    }else {
                        // In the student app, a locked unit expands for pt members. Junior high
                        // users get the recharge dialog, and other users get it only when they are
                        // not gold members.
                        if (!infoItem.isFree() && !GloableParams.isIsPtMember()) {
                            if (GloableParams.isJuniorHighSchool()){
                                RechargeVipDialog.showDialog(BaseUnitListActivity.this, getSubject(), "", memberState -> {
                                    String minuduleId = getModuleId();
                                    if("366".equals(getModuleId())){
                                        //模块366按801打开会员页
                                        minuduleId = "801";
                                    }
                                    BroadcastUtils.openMemberActivity(BaseUnitListActivity.this, minuduleId, memberState);
                                });
                            }else {
                                if (!GloableParams.isIsGlodMember()) {
                                    RechargeVipDialog.showDialog(BaseUnitListActivity.this, getSubject(), "", memberState -> {
                                        BroadcastUtils.openMemberActivity(BaseUnitListActivity.this, getModuleId(), memberState);
                                    });
                                } else {
                                    collapsingClick(position);
                                }
                            }
                        } else {
                            collapsingClick(position);
                        }
                    }
                    break;
                }
                case 4: {
                    onClickChapterItem(infoItem.getChapterInfo());
                    break;
                }
            }
        }
    };

    /**
     * Does nothing unless overridden.
     */
    protected void onClickChapterItem(ChapterInfoItem chapterInfoItem) {
    }

    /**
     * 刷新记录单元的显示
     */
    protected void updateRecordUnitId() {
        // With rows present, the loop finds the rows holding the old and new record ids, stops
        // once both are found, and redraws only those two rows. With no rows, the whole adapter is
        // redrawn. Any exception is swallowed.
        String newRecordUnitId = getRecordUnitId();
        if (mUnitListAdapter != null && !TextUtils.isEmpty(newRecordUnitId) && !newRecordUnitId.equals(mUnitListAdapter.getRecordUnitId())) {
            try {
                List<UnitInfoItem> unitList = mUnitListAdapter.getListData();
                if (TextTools.isEmpty(unitList)) {
                    mUnitListAdapter.setRecordUnitId(newRecordUnitId);
                    mUnitListAdapter.notifyDataSetChanged();
                } else {
                    int oldPosition = -1;
                    int newPosition = -1;
                    String oldRecordUnitId = mUnitListAdapter.getRecordUnitId();
                    for (int i = 0; i < unitList.size(); i++) {
                        UnitInfoItem unitInfoItem = unitList.get(i);
                        if (unitInfoItem != null && !TextUtils.isEmpty(unitInfoItem.getId())) {
                            if (unitInfoItem.getId().equals(oldRecordUnitId)) {
                                oldPosition = i;
                            } else if (unitInfoItem.getId().equals(newRecordUnitId)) {
                                newPosition = i;
                            }
                            if (oldPosition >= 0 && newPosition >= 0) {
                                break;
                            }
                        }
                    }
                    mUnitListAdapter.setRecordUnitId(newRecordUnitId);
                    if (oldPosition >= 0) mUnitListAdapter.notifyItemChanged(oldPosition);
                    if (newPosition >= 0) mUnitListAdapter.notifyItemChanged(newPosition);
                }
            } catch (Throwable e) {

            }
        }
    }
}
