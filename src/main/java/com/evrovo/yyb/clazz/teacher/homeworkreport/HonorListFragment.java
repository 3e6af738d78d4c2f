/*
 * Shows a ranked list of entries for one homework in one class and lets the user toggle a like on
 * each. When the fragment first becomes visible, users who are neither teacher nor VIP fetch the
 * entries and drop those whose status is "2". Their own like state is then merged in from a second
 * request, which is cached in mapLikes. setListView builds the adapter with a spacer row after
 * every entry and hands the first three entries to the host activity through the callback. Load
 * failures offer a retry or leave the activity.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HonorListAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorLikeItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorListDetailItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorListItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorPresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.IHomeworkReportAndHonorListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级作业报告里学霸的 fragment
 */
public class HonorListFragment extends BaseFragment<HonorPresenter> {

    private MRecyclerView mMRecyclerView;
    private String mId;
    private String mClazzId;
    private int scrolledDistace = 0;
    HonorListAdapter mAdapter;
    /**
     * Stays null when the attaching context does not implement the interface, so every use must
     * check it first.
     */
    IHomeworkReportAndHonorListView callback;
    /**
     * Like state keyed by homework-finish id. It is filled by a successful queryMyLikeInTop, and
     * once non-empty, later loads reuse it without a new request.
     */
    Map<String, HonorLikeItem> mapLikes = new HashMap<>();

    /**
     * The arguments are stored under "id" and "clazzId", which are the keys that
     * initViewsAndEvents reads back.
     */
    public static Fragment newInstance(String homeworkId, String clazzId) {
        Fragment fragment = new HonorListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", homeworkId);
        bundle.putString("clazzId", clazzId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCurrentAttach(Context context) {
        try {
            // A failed cast is only logged and leaves callback null, so the list still works
            // without the header.
            callback = (IHomeworkReportAndHonorListView) context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现IHomeworkReportAndHonorListView");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_honor_list;
    }

    @Override
    protected void initViewsAndEvents(View inflaterView) {
        // initData uses mPresenter, mId and mClazzId, so all three must be set here before it
        // runs.
        mPresenter = new HonorPresenter(this);
        mId = getArguments().getString("id");
        mClazzId = getArguments().getString("clazzId");
        mMRecyclerView = getMRecyclerView(R.id.recyclerview);
        mMRecyclerView.setItemAnimator(null); //点赞取消点赞不会有动画
        mMRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));

    }

    private void initData() {
        //老师和vip不请求学霸（优秀榜）接口
        if (!Common.isTeacherOrVip(GloableParams.getCurrUser().getType())) {
            mPresenter.queryTopFinishByStudent(mClazzId, mId, "0", "1", new BaseHttpViewListener<HonorListDetailItem>() {
                @Override
                public void setSuccess(@Nullable HonorListDetailItem item, @Nullable List<HonorListDetailItem> items, int endPage, Object... args) {
                    //删除 status 为 2 的项
                    if (items != null) {
                        // Walks backwards so that removing index i does not shift entries not yet
                        // checked. For example, with [a(2), b(2)] a forward loop would remove a,
                        // move b to index 0 and then skip it.
                        for (int i = items.size() - 1; i >= 0; i--) {
                            if (TextUtils.equals(items.get(i).getStatus(), "2")){
                                items.remove(i);
                            }
                        }
                    }
                    // An empty result, including one where every entry was filtered out, still
                    // installs an empty adapter so the list shows its empty state.
                    if (items == null || items.size() == 0) {

                        //没有数据
                        mAdapter = new HonorListAdapter(mActivity, new ArrayList<>(), true, new OnBaseRecyclerViewChildClick() {
                            @Override
                            public void childClick(int position, int operateType) {

                            }
                        },false);
                        mMRecyclerView.setAdapter(mAdapter);
                    } else {
                        loadLiked(items);
                    }

                }

                @Override
                public void setError(HttpErrorItem error, Object... args) {
                    ConfirmDialog.showDialog(mActivity, "加载荣誉榜失败", error.getMsg(), "退出", "重试",
                            new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doLeftBtn() {
                                    mActivity.finish();
                                    return true;
                                }

                                @Override
                                public boolean doRightBtn() {
                                    // Retry re-runs the whole request from initData; the left
                                    // button closes the host activity.
                                    initData();
                                    return true;
                                }
                            });
                }
            });
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        initData();
    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Collects the ids of the entries in list order and sends them joined by Utils.listToString to
     * ask which ones the user has liked.
     */
    private void loadLiked(List<HonorListDetailItem> items) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ids.add(items.get(i).getId());
        }

        // The request is made only while the map is empty. If the server returns no likes, the map
        // stays empty and the next load asks again.
        if (mapLikes.isEmpty()) {
            mPresenter.queryMyLikeInTop(Utils.listToString(ids), new BaseHttpViewListener<HonorLikeItem>() {
                @Override

                public void setSuccess(@Nullable HonorLikeItem item, @Nullable List<HonorLikeItem> likeItems, int endPage, Object... args) {

                    for (int i = 0; i < likeItems.size(); i++) {
                        mapLikes.put(likeItems.get(i).getHomeworkFinishId(), likeItems.get(i));
                    }
                    for (int j = 0; j < items.size(); j++) {
                        if (j < items.size() && mapLikes.containsKey(items.get(j).getId())) {
                            items.get(j).setLiked(mapLikes.get(items.get(j).getId()).isLiked());
                            // Keeps the count consistent with the flag. For example, liked=true
                            // with likedTimes=0 is shown as 1.
                            if (items.get(j).isLiked() && items.get(j).getLikedTimes() == 0) {
                                items.get(j).setLikedTimes(1);
                            }
                        }
                    }

                    setListView(items);

                }

                @Override
                public void setError(HttpErrorItem error, Object... args) {
                    //加载数据失败
                    showToast(error.getMsg());
                    // A failed like lookup still shows the list, using the like flags the entries
                    // already carry.
                    setListView(items);
                }
            });
        } else {
            // The cached path copies only the liked flag from the map.
            for (int j = 0; j < items.size(); j++) {
                if (j < items.size() && mapLikes.containsKey(items.get(j).getId())) {
                    items.get(j).setLiked(mapLikes.get(items.get(j).getId()).isLiked());
                }
            }
            setListView(items);
        }

    }

    /*设置item*/
    private void setListView(List<HonorListDetailItem> items) {
        // itemsTop collects the header entries, and mItems holds the adapter rows.
        List<HonorListDetailItem> itemsTop = new ArrayList<>();
        List<HonorListItem> mItems = new ArrayList<>();
        //缓存头部需要显示的数据
        int index = 0;
        boolean showScore = Common.isTeacherOrVip(GloableParams.getCurrUser().getType());
        for (HonorListDetailItem item : items) {
            // Ranks are 1-based in list order, so the third entry gets rank 3.
            item.setRank((index + 1));
            mItems.add(new HonorListItem().setHonorListDetailItem(item).setItemType(2).setShowScore(showScore).setNoScore(item.isNoScore()));
            // Each entry is a type 2 row followed by a type -2 spacer, so entry k sits at adapter
            // position 2k and its spacer at 2k+1.
            mItems.add(new HonorListItem().setItemType(-2));
            // Only the first three entries go to the header; a shorter list sends fewer.
            if (index < 3) {
                itemsTop.add(item);
            }
            index++;
        }
        mAdapter = new HonorListAdapter(mActivity, mItems, true, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(final int position, int operateType) {
                // Guards against a position with no item behind it.
                if (mAdapter.getItem(position) == null) {
                    return;
                }
                synchronized (HonorListFragment.class) {
                    final HonorListDetailItem honorListDetailItem = mAdapter.getItem(position).getHonorListDetailItem();
                    if (mAdapter.getItemViewType(position) == 2) {
                        //点赞
                        final boolean like = !honorListDetailItem.isLiked();
                        mPresenter.finishGood(honorListDetailItem.getId(), like ? "1" : "0", honorListDetailItem.getUserId(), mId, new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable Boolean t, @Nullable List<Boolean> items, int endPage, Object... args) {
                                // The flag and count change only when the stored state still
                                // differs from the request, so a repeated success does not count
                                // twice. For example, false→true takes the count from 4 to 5, and
                                // a second identical success leaves it at 5.
                                if (honorListDetailItem.isLiked() != like) {
                                    honorListDetailItem.setLiked(like);
                                    if (like) {
                                        honorListDetailItem.setLikedTimes(honorListDetailItem.getLikedTimes() + 1);
                                    } else {
                                        honorListDetailItem.setLikedTimes(honorListDetailItem.getLikedTimes() - 1);
                                    }
                                }
                                // Clamps the count so that unliking an entry whose count was
                                // already 0 shows 0, not -1.
                                if (honorListDetailItem.getLikedTimes() < 0) {
                                    honorListDetailItem.setLikedTimes(0);
                                }
                                // Refreshes only the tapped row; the item animator was removed, so
                                // the row does not animate.
                                mAdapter.notifyItemChanged(position);
                            }

                            @Override
                            public void setError(HttpErrorItem error, Object... args) {
                                showToast(error.getMsg());
                            }
                        });

                    }
                }

            }
        },false);
        mMRecyclerView.setAdapter(mAdapter);
        if (callback != null) {
            // false is passed through unchanged to the host's header view.
            callback.showHonorView(itemsTop, false);
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
