/*
 * Shows a student's mental arithmetic wrong topics as date groups, each holding chapter items with
 * a checked flag. On view setup it creates the presenter, configures the empty tip with a practice
 * button, and asks the presenter to load the list for the bookId and type arguments. Results
 * return through onSuccess or onFailure tagged "MA_WRONG_TOPIC_LIST" and reach onRefreshView,
 * which checks every chapter and installs a fresh adapter. The host activity then drives selection
 * and deletion through the public methods. Those methods all read the adapter's list, so before a
 * successful load they return early or report empty.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MAAnswerActivity;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MADraftActivity;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MAPrintPreviewActivity;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MARecordActivity;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MAReportActivity;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MAResultActivity;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MAWrongTopicActivity;
import com.evrovo.yyb.clazz.student.mentalarithmetic.adapter.MAWrongTopicAdapter;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAWrongTopicDateInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAWrongTopicInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAWrongTopicResp;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MentalArithmeticViewBean;
import com.evrovo.yyb.clazz.student.mentalarithmetic.presenter.MentalArithmeticPersenter;
import com.evrovo.yyb.clazz.student.mentalarithmetic.view.MentalArithmeticView;

import java.util.ArrayList;
import java.util.List;

public class MAWrongTopicFragment extends BaseFragment<MentalArithmeticPersenter> implements MentalArithmeticView<MentalArithmeticViewBean> {

    private MRecyclerView mRecyclerView;
    private MAWrongTopicAdapter mAdapter;
    /**
     * Type argument, defaulting to "all"; it is handed back to the host activity when loading
     * completes and exposed through getType.
     */
    private String mType;

    /**
     * The "bookId" and "type" keys must match the keys read at the end of initViewsAndEvents.
     */
    public static MAWrongTopicFragment newInstance(String bookId, String type) {
        MAWrongTopicFragment fragment = new MAWrongTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter must exist before the load request issued at the end of this method.
        mPresenter = new MentalArithmeticPersenter(this);
        mRecyclerView = rootView.findViewById(R.id.wrong_topic_recyclerview);
        // 设置布局
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));// 线性
        //没有错题
        mRecyclerView.setTipsEmpty("太棒了，没有留下任何错题哟 赶紧去练习吧~");
        //设置列表无数据时候的提示信息
        mRecyclerView.setTipsEmptyItem(new MRecyclerTipsItem()
                .setTipsText("太棒了，没有留下任何错题哟 赶紧去练习吧~")//无数据显示内容
                .setId(1002)
                .setItemViewType(1)
                .setButtonText("去练习").setButtonBgResId(R.drawable.c5acaff_round_20_bg)
                .setImageResourceId(R.drawable.ma_record_empty)
                .setImageWidth(FitUtils.getRealSize(310.0))
                .setImageHeight(FitUtils.getRealSize(111.0)));
        // onRefresh and onLoadMore do nothing, so the list is loaded only once per view; tipsClick
        // matches the id 1002 given to the empty tips item above.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // The practice button passes the simple names of six mental arithmetic activities
                // to ActivityCollector, then finishes the host activity; any Throwable is only
                // printed, so a failure leaves the screen open.
                if (item.getId() == 1002) {
                    if (mActivity != null) {
                        try {
                            List<String> remainKillActivityNames = new ArrayList<>();
                            remainKillActivityNames.add(MAAnswerActivity.class.getSimpleName());
                            remainKillActivityNames.add(MADraftActivity.class.getSimpleName());
                            remainKillActivityNames.add(MARecordActivity.class.getSimpleName());
                            remainKillActivityNames.add(MAPrintPreviewActivity.class.getSimpleName());
                            remainKillActivityNames.add(MAReportActivity.class.getSimpleName());
                            remainKillActivityNames.add(MAResultActivity.class.getSimpleName());
                            ActivityCollector.INSTANCE.killActivityForSimpleNames(remainKillActivityNames);
                            mActivity.finish();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // getArguments() is dereferenced directly, so the fragment must be built through
        // newInstance; a missing bookId is sent to the presenter as "".
        mType = getArguments().getString("type", "all");
        mPresenter.loadMAWrongTopicList(getArguments().getString("bookId", ""), mType);
    }

    @Override
    public void onSuccess(MentalArithmeticViewBean info, List<MentalArithmeticViewBean> list, Object... obj) {
        // The first extra argument is the request tag; a response with no extras or another tag is
        // ignored, so the presenter must pass "MA_WRONG_TOPIC_LIST" first.
        String tag = obj != null && obj.length > 0 ? TextTools.toString(obj[0]) : null;
        if ("MA_WRONG_TOPIC_LIST".equals(tag)) {
            onRefreshView(info == null ? null : info.getWrongTopicResp(), null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem error, Object... obj) {
        String tag = obj != null && obj.length > 0 ? TextTools.toString(obj[0]) : null;
        if ("MA_WRONG_TOPIC_LIST".equals(tag)) {
            onRefreshView(null, error);
        }
    }

    private void onRefreshView(MAWrongTopicResp data, HttpErrorItem error) {
        // A response arriving before the view is set up, or after mRecyclerView is gone, is
        // dropped.
        if (mRecyclerView == null) {
            return;
        }
        // The refresh state is cleared before deciding what to show, so it ends on the error,
        // empty and data paths alike.
        mRecyclerView.refreshComplete();
        List<MAWrongTopicDateInfo> list = data == null ? null : data.getMentalRecordVoList();
        // An empty or null list shows the HTTP error when one came with it, otherwise the empty
        // tip; for example, a success with data null reaches showEmpty.
        if (TextTools.isEmpty(list)) {
            if (error != null) {
                mRecyclerView.handleHttpError(error);
            } else {
                mRecyclerView.showEmpty();
            }
        } else {
            // Every non-null chapter starts checked, so isSelectAll returns true right after a
            // load.
            for (MAWrongTopicDateInfo dateInfo : list) {
                if (dateInfo != null && !TextTools.isEmpty(dateInfo.getChapterInfoVoList())) {
                    for (MAWrongTopicInfo info : dateInfo.getChapterInfoVoList()) {
                        if (info != null) {
                            info.setChecked(true);
                        }
                    }
                }
            }
            // A new adapter is built on each load; its callback fires on a chapter toggle and asks
            // MAWrongTopicActivity to recompute its select-all state.
            mAdapter = new MAWrongTopicAdapter(getContext(), list, (index, subIndex) -> {
                // 处理章节选择功能
                if (getActivity() instanceof MAWrongTopicActivity) {
                    ((MAWrongTopicActivity) getActivity()).onChangeSelectAll();
                }
            });
            // The host is told which type finished loading only when data is present, not on the
            // empty or error path.
            mRecyclerView.setAdapter(mAdapter);

            // 通知加载数据完成
            if (mActivity instanceof MAWrongTopicActivity) {
                ((MAWrongTopicActivity) mActivity).loadWrongTopicDataComplete(mType);
            }

        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * 是否为空
     */
    public boolean isEmpty() {
        // True before any successful load, and also once removeItem has emptied the list.
        return mAdapter == null || TextTools.isEmpty(mAdapter.getListData());
    }

    /**
     * 改变选择状态
     *
     * @param isSelectAll 是否全选
     */
    public void onChangeSelectStatus(boolean isSelectAll) {
        // Sets every non-null chapter to the given flag, then redraws the whole list.
        List<MAWrongTopicDateInfo> list = mAdapter != null ? mAdapter.getListData() : null;
        if (TextTools.isEmpty(list)) {
            return;
        }
        for (MAWrongTopicDateInfo dateInfo : list) {
            if (dateInfo != null && !TextTools.isEmpty(dateInfo.getChapterInfoVoList())) {
                for (MAWrongTopicInfo info : dateInfo.getChapterInfoVoList()) {
                    if (info != null) {
                        info.setChecked(isSelectAll);
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 是否全选
     */
    public boolean isSelectAll() {
        List<MAWrongTopicDateInfo> list = mAdapter != null ? mAdapter.getListData() : null;
        // An absent or empty list counts as not all selected; null chapters and groups without
        // chapters are skipped, so they never make the result false.
        boolean isSelectAll = !TextTools.isEmpty(list);
        if (isSelectAll) {
            for (MAWrongTopicDateInfo dateInfo : list) {
                if (dateInfo != null && !TextTools.isEmpty(dateInfo.getChapterInfoVoList())) {
                    for (MAWrongTopicInfo info : dateInfo.getChapterInfoVoList()) {
                        if (info != null && !info.isChecked()) {
                            isSelectAll = false;
                            break;
                        }
                    }
                    // Leaves the outer loop as soon as one unchecked chapter is found.
                    if (!isSelectAll) {
                        break;
                    }
                }
            }
        }
        return isSelectAll;
    }

    /**
     * 获取选择的列表id
     */
    public List<String> getSelectedIdList() {
        // Returns null rather than an empty list when there is no data; otherwise only checked
        // chapters with a non-empty id, e.g. A checked "1", B unchecked "2" and C checked "" give
        // ["1"].
        List<MAWrongTopicDateInfo> list = mAdapter != null ? mAdapter.getListData() : null;
        if (TextTools.isEmpty(list)) {
            return null;
        }
        List<String> idList = new ArrayList<>();
        for (MAWrongTopicDateInfo dateInfo : list) {
            List<MAWrongTopicInfo> chapterInfoVoList = dateInfo != null ? dateInfo.getChapterInfoVoList() : null;
            if (TextTools.isEmpty(chapterInfoVoList)) {
                continue;
            }
            for (MAWrongTopicInfo info : chapterInfoVoList) {
                if (info != null) {
                    if (!TextUtils.isEmpty(info.getId()) && info.isChecked()) {
                        idList.add(info.getId());
                    }
                }
            }
        }
        return idList;
    }

    /**
     * 移除目录项
     */
    public void removeItem(List<String> idList) {
        // 数据源为空
        List<MAWrongTopicDateInfo> list = mAdapter != null ? mAdapter.getListData() : null;
        // Nothing is changed or redrawn unless both the data and the id list are non-empty.
        if (TextTools.isEmpty(list) || TextTools.isEmpty(idList)) {
            return;
        }
        // 遍历移除数据
        for (int i = list.size() - 1; i >= 0; i--
        ) {
            // Both loops run backward so a removal never shifts an index still to be visited, and
            // each notifyItemRemoved(i) matches the item's current adapter position.
            MAWrongTopicDateInfo dateInfo = list.get(i);
            List<MAWrongTopicInfo> chapterInfoVoList = dateInfo != null ? dateInfo.getChapterInfoVoList() : null;
            if (!TextTools.isEmpty(chapterInfoVoList)) {
                for (int j = chapterInfoVoList.size() - 1; j >= 0; j--) {
                    MAWrongTopicInfo info = chapterInfoVoList.get(j);
                    // Null chapter entries are dropped along with the matching ids.
                    if (info == null || idList.contains(info.getId())) {
                        chapterInfoVoList.remove(j);
                    }
                }
            }
            // A group whose chapters are all gone is removed, including one that had none to begin
            // with; e.g. groups g0{1,2}, g1{3} with ids ["3"] remove g1 at position 1, then only
            // redraw g0.
            if (TextTools.isEmpty(chapterInfoVoList)) {
                list.remove(i);
                mAdapter.notifyItemRemoved(i);
            } else {
                mAdapter.notifyItemChanged(i);
            }
        }
        // Once every group is removed the empty tip is shown while the adapter stays attached.
        if (TextTools.isEmpty(list)) {
            if (mRecyclerView != null) {
                mRecyclerView.showEmpty();
            }
        }

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        // The layout must contain wrong_topic_recyclerview, which initViewsAndEvents looks up
        // without a null check.
        return R.layout.fragment_ma_wrong_topic;
    }

    /**
     * Null until initViewsAndEvents has read the arguments.
     */
    public String getType() {
        return mType;
    }
}
