/*
 * Shows a list of reading articles and decides on each tap whether to open the detail screen, show
 * the teacher confirm dialog or show the recharge dialog. newFragment packs the arguments into a
 * Bundle, and initViewsAndEvents reads them back and builds the adapter. currentPosition remembers
 * the last tapped row. When the detail screen returns result 330, onActivityResult marks that row
 * read and rebroadcasts the returned article ids on a local action that SyncReadExerciseFragment
 * listens for.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.main.chinese.adapter.SyncReadBookListFragmentAdapter;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;
import com.evrovo.yyb.main.chinese.model.LadderReadBean;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncReadBookListFragment extends BaseFragment {

    private SyncReadBookListFragmentAdapter mAdapter;
    private LadderReadBean ladderReadBean;
    private boolean isJoinPlan;

    private int currentPosition = 0;
    private String mPathType;

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList of Parcelable beans or the
     * cast throws ClassCastException; the Bundle keys must match the ones read in
     * initViewsAndEvents.
     */
    public static SyncReadBookListFragment newFragment(List<LadderArticleListBean> listData, LadderReadBean item,
                                                       String ladderReadId, boolean isJoinPlan, String pathType){
        SyncReadBookListFragment fragment = new SyncReadBookListFragment();
        Bundle bundle=new Bundle();
        bundle.putParcelableArrayList("listData", (ArrayList<? extends Parcelable>) listData);
        bundle.putParcelable("item", item);
        bundle.putString("ladderReadId", ladderReadId);
        bundle.putBoolean("isJoinPlan", isJoinPlan);
        bundle.putString("pathType", pathType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.sync_read_book_list_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        MRecyclerView mRecyclerView = getMRecyclerView(R.id.recyclerview);

        ArrayList<LadderArticleListBean> listData =getArguments().getParcelableArrayList("listData");
        // The item argument must be present, because its free count is read right below without a
        // null check.
        ladderReadBean = getArguments().getParcelable("item");
        String ladderReadId = getArguments().getString("ladderReadId");
        //是否加入计划
        isJoinPlan = getArguments().getBoolean("isJoinPlan",false);
        mPathType = getArguments().getString("pathType");
        int freeCount = ladderReadBean.getFreeCount();
        mAdapter = new SyncReadBookListFragmentAdapter(mActivity,listData,freeCount);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Set before any gate runs, so a tap that is blocked still overwrites the position
                // that onActivityResult will later mark as read.
                currentPosition = position;

                // The host must be a SyncReadBookListActivity, since any other activity makes this
                // cast throw; a null activity skips the plan check.
                SyncReadBookListActivity activity = (SyncReadBookListActivity) getActivity();
                if (isJoinPlan && activity != null && !activity.isAddRead()) {
                    showToast("请加入阅读计划！");
                    return;
                }else {
                    if (GloableParams.isIsTeacherApp()) {
                        int memberName = 0;
                        try {
                            // Drops the first two characters of the member name and parses the
                            // rest as an int, so "ab123" gives 123; a null name, a shorter name or
                            // non-digits leave memberName at 0.
                            memberName = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The teacher path never checks the free count: either the confirm dialog
                        // blocks, or the details open.
                        boolean needShow = TchConfirmDialog.needShow("999", memberName);
                        if (needShow){
                            TchConfirmDialog.showDialog(mActivity, "999");
                        }else {
                            startActivityForResult(SyncReadDetailsActivity.newIntent(mActivity,
                                    mAdapter.getItem(position).getId(), listData,ladderReadBean,ladderReadId,mPathType),0);
                        }
                    } else if (GloableParams.isChineseMathUsable(false,"")) {
                        //会员或大语文用户
                        startActivityForResult(SyncReadDetailsActivity.newIntent(mActivity,
                                mAdapter.getItem(position).getId(), listData,ladderReadBean,ladderReadId,mPathType),0);
                    } else {
                        // Reads the free count from the current bean, which setLadderReadBean may
                        // have replaced, while the adapter keeps the count it was built with; a
                        // count of 0 means every article opens.
                        if (ladderReadBean.getFreeCount() == 0) {
                            startActivityForResult(SyncReadDetailsActivity.newIntent(mActivity,
                                    mAdapter.getItem(position).getId(), listData,ladderReadBean,ladderReadId,mPathType),0);
                        } else {
                            // Positions are zero-based, so with a free count of 3, rows 0 to 2
                            // open and row 3 or later shows the recharge dialog.
                            if (position > ladderReadBean.getFreeCount()-1) {
                                // The dialog hands back the chosen type, which goes into the
                                // parameter map for the web membership page along with the fixed
                                // module ids and the channel.
                                RechargeVipDialog.showDialog(mActivity, "chinese", "", type -> {
                                    SerializableMap map = new SerializableMap();
                                    Map<String, String> smap = new HashMap<>();
                                    smap.put("moduleConfigId", "118"); // 模块id
                                    smap.put("type", type);
                                    smap.put("channel", GloableParams.getChannel());
                                    smap.put("promote_group", "118");
                                    smap.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                                    map.setMap(smap);
                                    startActivity(WebActivity.newIntent(mActivity, "会员中心", "20",
                                            false, true, true,
                                            false, false, map, "",""));
                                });
                            } else {
                                // Only this free-article path ignores rapid repeat taps; the other
                                // paths open the detail screen on every tap.
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                } else {
                                    startActivityForResult(SyncReadDetailsActivity.newIntent(mActivity,
                                            mAdapter.getItem(position).getId(), listData,ladderReadBean,ladderReadId,mPathType),0);
                                }
                            }
                        }
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    public SyncReadBookListFragmentAdapter getmAdapter() {
        return mAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 330 expects a non-null data Intent carrying an "articles" list; only the row at
        // currentPosition is marked read here, and the full id list is passed on by broadcast.
        if(resultCode == 330){
            mAdapter.getItem(currentPosition).setReadState("1");
            mAdapter.notifyItemChanged(currentPosition);
            ArrayList<String> refreshData = data.getStringArrayListExtra("articles");
            Intent intent = new Intent();
            // This action string must match the IntentFilter in SyncReadExerciseFragment, or that
            // list will not update its read states.
            intent.setAction("com.evrovo.yyb.add.record.success");
            intent.putExtra("articles",refreshData);
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        }
    }

    /**
     * Replaces the bean that later taps pass to the detail screen and check for the free count; it
     * does not rebuild the adapter.
     */
    public void setLadderReadBean(LadderReadBean ladderReadBean) {
        this.ladderReadBean = ladderReadBean;
    }
}
