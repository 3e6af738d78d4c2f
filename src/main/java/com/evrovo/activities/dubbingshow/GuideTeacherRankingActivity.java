/*
 * Lists guide-teacher rankings for the activity id passed in the launch intent, with the current
 * user's own ranking as a header row. initData asks first for the user's own ranking and, only
 * once that succeeds, for the first page of instructors. onLoadMore asks for the next page. Both
 * paths end in showListData, which reads the presenter's page index to decide whether to rebuild
 * the list or append to it. Rank numbers are given on the client from a running counter, so pages
 * have to be shown in the order they were requested. Pull-to-refresh and a tap on a tips item both
 * run initData again.
 */
package com.evrovo.activities.dubbingshow;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.adapter.GuideTeacherRankingAdapter;
import com.evrovo.activities.dubbingshow.bean.GuideTeacherRankItem;
import com.evrovo.activities.dubbingshow.dialog.GuideTeacherExplainDialog;
import com.evrovo.activities.dubbingshow.model.InstructorListBean;
import com.evrovo.activities.dubbingshow.model.RankingsBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;

import java.util.ArrayList;
import java.util.List;

public class GuideTeacherRankingActivity extends BaseActivity<NationwideDubbingShowPresenter> {

    private MRecyclerView mRecyclerView;

    /**
     * Read from the "activityId" extra in initView and sent with every ranking and instructor
     * request.
     */
    private String activityId;

    private GuideTeacherRankingAdapter mAdapter;

    public static Intent newIntent(Context mContext, String activityId){
        Intent intent = new Intent(mContext,GuideTeacherRankingActivity.class);

        intent.putExtra("activityId",activityId);

        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.guide_teacher_ranking_activity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_guide_teacher, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The explanation dialog opens and the event still goes on to the superclass handler.
        if(item.getItemId() == R.id.menu_guide_teacher){
            GuideTeacherExplainDialog.showDialog(this);

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        setToolBarTitle("指导老师排行");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.dubbingShow, "guideTeacherRanking", "guideTeacherRanking", "guideTeacherRanking");

        activityId = getIntent().getStringExtra("activityId");

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.addItemDecoration(new MyDecoration(this, 0, 1, getResources().getColor(R.color.gray1)));

        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

                // The mPresenter used here is the one initData set, and the next page follows the
                // paging state its earlier requests left. No own-ranking item is passed, because
                // the header row belongs only to the first page.
                mPresenter.queryNextInstrctorList(activityId, "", "", new BaseHttpViewListener<InstructorListBean>() {
                    @Override
                    public void setSuccess(@Nullable InstructorListBean mItem, @Nullable List<InstructorListBean> mItemList, int code, Object... params) {
                        showListData(null, mItemList);
                    }

                    @Override
                    public void setError(HttpErrorItem mError, Object... params) {
                        // Stopping the load-more indicator on failure lets the user trigger
                        // another attempt.
                        mRecyclerView.stopLoadMore();
                        showToast(mError.getMsg());

                    }
                });
            }

            @Override
            public void tipsClick(MRecyclerTipsItem mItem) {
                initData();
            }
        });

    }

    @Override
    protected void initData() {
        mPresenter = new NationwideDubbingShowPresenter(this);

        // The requests are nested: if the own-ranking call fails, the instructor list is never
        // requested, and the refresh only stops and shows the error.
        mPresenter.getTeacherMyRankings(GloableParams.getCurrUserId(), activityId, new BaseHttpViewListener<RankingsBean>() {
            @Override
            public void setSuccess(@Nullable RankingsBean myItem, @Nullable List<RankingsBean> mItemList, int code, Object... params) {

                // The first instructor page is fetched only after the own ranking arrives, so both
                // can be placed into one freshly built list.
                mPresenter.refershInstructorList(activityId, "", "", new BaseHttpViewListener<InstructorListBean>() {
                    @Override
                    public void setSuccess(@Nullable InstructorListBean mItem, @Nullable List<InstructorListBean> mItemList, int code, Object... params) {

                        showListData(myItem, mItemList);
                    }

                    @Override
                    public void setError(HttpErrorItem mError, Object... params) {
                        mRecyclerView.refreshComplete();
                        showToast(mError.getMsg());
                    }
                });

            }

            @Override
            public void setError(HttpErrorItem mError, Object... params) {
                mRecyclerView.refreshComplete();
                showToast(mError.getMsg());

            }
        });
    }

    /**
     * Holds the rank number for the next teacher shown. It goes back to 1 on the first page and
     * goes up once per teacher, so ranks carry on across pages. For example, a first page of 20
     * teachers gets ranks 1 to 20 and leaves 21 for the second page.
     */
    private int totalRankings = 1;

    private void showListData(RankingsBean myItem,List<InstructorListBean> mItemList){
        mRecyclerView.refreshComplete();

        // Page index 1 means a fresh load, so the list and adapter are rebuilt. Any later page is
        // appended to the existing adapter.
        if(mPresenter.getBasePagerItem().getPageIndex()==1){
            totalRankings = 1;
            mRecyclerView.setShowNoMore(false);

            List<GuideTeacherRankItem> mItemList2 = new ArrayList<>();

            //第一个item
            if(myItem!=null){
                // The own-ranking row uses view type 0 and sits above the teacher rows, which use
                // type 1. It takes no number from the counter.
                mItemList2.add(new GuideTeacherRankItem().setItemViewType(0).setMyInstructorBean(myItem));
            }

            //中间的
            if(mItemList!=null&&mItemList.size()>0){
                for(int i=0;i<mItemList.size();i++){
                    mItemList2.add(new GuideTeacherRankItem().setItemViewType(1).setTeacherInstructorBean(mItemList.get(i)));
                    // The rank is set after the item is wrapped, and the wrapper holds this same
                    // bean, so the rank is still in place when the row is drawn.
                    mItemList.get(i).setRanking(totalRankings);

                    totalRankings++;
                }
            }

            mAdapter = new GuideTeacherRankingAdapter(this,mItemList2);

            mRecyclerView.setAdapter(mAdapter);

        }else{
            mRecyclerView.setShowNoMore(true);

            for(int i=0;i<mItemList.size();i++){
                mItemList.get(i).setRanking(totalRankings);
                totalRankings++;

                // Each new teacher row is inserted at the current item count, which places it
                // after every existing row, including the header.
                mAdapter.add(mAdapter.getItemCount(),new GuideTeacherRankItem().setItemViewType(1).setTeacherInstructorBean(mItemList.get(i)));
            }
        }

        // More pages are offered while the page index is below the total page count. On page 3 of
        // 3, for example, hasMore becomes false and loading more stops.
        mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex() >= mPresenter.getBasePagerItem().getTotalPage() ? false : true);
    }
}
