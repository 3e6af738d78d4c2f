/*
 * Loads one ranking list, either the overall ranking or one class's ranking, and shows it in a
 * paged MRecyclerView. loadRankingData picks the first request. In overall mode, or when a class
 * id is known, it fetches the user's own ranking and then the first page. In class mode without an
 * id, it shows an empty tip for non-teachers and loads a teacher's first class. Each successful
 * response goes to showListData, which rebuilds the rows on page 1 and appends rows on later
 * pages, taking the page index from the presenter's pager item. getRanking gives the activity the
 * own rank for sharing.
 */
package com.evrovo.book.newspeech;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evrovo.book.R;
import com.evrovo.book.easywords.adapter.EasyWordsRankingAdapter;
import com.evrovo.book.easywords.bean.EasyWordRankingBean;
import com.evrovo.book.easywords.bean.EasyWordRankingItem;
import com.evrovo.book.easywords.presenter.EasyWordPresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.TeacherSClassList;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.spinner.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

public class NewSpeechRankingFragment extends BaseFragment<EasyWordPresenter> {

    private String clazzId;//班级ID
    private String currentClazzName;//当前班级名称
    /**
     * Filled only on the teacher path, from managed then joined classes; when it is non-null,
     * showListData adds the class row.
     */
    private List<SpinnerItem> listClazzs;//当前筛选的班级列表

    private MRecyclerView mRecyclerView;
    private EasyWordsRankingAdapter mAdapter;  //适配

    /**
     * Reset to 1 on page 1. For example, ten rows on page 1 get ranks 1 to 10, and page 2 then
     * starts at 11.
     */
    private int totalRankings = 1;  //下一条的排名
    /**
     * Set only when a page 1 response carries an own-ranking bean; it stays null on the teacher
     * path.
     */
    private EasyWordRankingBean myRanking; //自己的排名

    private boolean isClazzRanking;

    private String version;
    private String grade;
    private String fascicule;

    public static Fragment newInstance(String clazzId, boolean isClazzRanking,String version,String grade,String fascicule) {
        Fragment fragment = new NewSpeechRankingFragment();
        Bundle args = new Bundle();
        args.putString("clazzId", clazzId);
        args.putString("version", version);
        args.putString("grade", grade);
        args.putString("fascicule", fascicule);
        // The flag and filters travel as arguments and are read back in initViewsAndEvents.
        args.putBoolean("isClazzRanking", isClazzRanking);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple2_recycler_view;
    }


    @Override
    protected void initViewsAndEvents(View view) {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mPresenter = new EasyWordPresenter(this, GloableParams.getCurrUserId());
        clazzId = getArguments().getString("clazzId"); //班级ID
        version= getArguments().getString("version");
        grade= getArguments().getString("grade");
        fascicule= getArguments().getString("fascicule");
        // A missing flag defaults to the overall ranking.
        isClazzRanking = getArguments().getBoolean("isClazzRanking", false); //是否是班级排行
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {}
            @Override
            public void tipsClick(MRecyclerTipsItem tipItem) {}
            @Override
            public void onLoadMore() {  //加载下一页
                // The presenter keeps the page index, so this asks for the page after the last one
                // loaded; it passes no own ranking because later pages only append rows.
                mPresenter.queryNextRankingsList(version, "english", grade, fascicule,clazzId, new BaseHttpViewListener<EasyWordRankingBean>() {
                    @Override
                    public void setSuccess(@Nullable EasyWordRankingBean easyWordRankingBean, @Nullable List<EasyWordRankingBean> list, int all, Object... objects) {
                        showListData(null, list, all);
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        showToast(httpErrorItem.getMsg());
                    }
                });
            }
        });
        loadRankingData();

    }




    /**
     * 加载 自己的排名 和 排名列表
     */
    private void loadRankingData() {
        // True in overall mode, or in class mode with a class id. For example, class mode with a
        // null or empty id goes to the else branch.
        if (!isClazzRanking || !TextUtils.isEmpty(clazzId)) {   //班级排行获取自己排名
            mPresenter.getMyRankings(version, "english", grade, fascicule, clazzId, new BaseHttpViewListener<EasyWordRankingBean>() {
                @Override
                public void setSuccess(@Nullable EasyWordRankingBean myRanking, @Nullable List<EasyWordRankingBean> list, int all, Object... objects) {
                    // The list is requested only after the own ranking succeeds, so an error on
                    // the first call shows a toast and loads no list.
                    mPresenter.queryRankingsList(version, "english", grade, fascicule,clazzId, new BaseHttpViewListener<EasyWordRankingBean>() {
                        @Override
                        public void setSuccess(@Nullable EasyWordRankingBean easyWordRankingBean, @Nullable List<EasyWordRankingBean> list, int all, Object... objects) {
                            showListData(myRanking,list, all);
                        }
                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                            showToast(httpErrorItem.getMsg());
                        }
                    });
                }


                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                    showToast(httpErrorItem.getMsg());
                }
            });

        } else {
            // A non-teacher in class mode with no class id has nothing to rank.
            if (!Common.isTeacherOrVip()) { //如果不是老师或vip 不显示列表
                mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂无数据"));
                return;
            }

            //没选择班级的时候（班级排名），默认获取老师的班级请求第一个班级的班级排行
            mPresenter.queryMyClassByTeacher("", new BaseHttpViewListener<TeacherSClassList>() {
                @Override
                public void setSuccess(@Nullable TeacherSClassList tClassList, @Nullable List<TeacherSClassList> list, int all, Object... objects) {
                    // Goes on if either the managed or the joined list has entries; with neither,
                    // the empty tip is shown.
                    if (tClassList != null && ((tClassList.getManaged() != null && !tClassList.getManaged().isEmpty()) || (tClassList.getJoined() != null && !tClassList.getJoined().isEmpty()))) {
                        List<ClazzInfoBean> lss = new ArrayList<>();
                        listClazzs = new ArrayList<>();
                        if (tClassList.getManaged() != null && !tClassList.getManaged().isEmpty())
                            lss.addAll(tClassList.getManaged());
                        if (tClassList.getJoined() != null && !tClassList.getJoined().isEmpty())
                            lss.addAll(tClassList.getJoined());
                        // Managed classes come before joined ones, so entry 0 is the first managed
                        // class when there is one.
                        for (int i = 0; i < lss.size(); i++) {
                            SpinnerItem item = new SpinnerItem().setTitle(lss.get(i).getClazzName()).setId(lss.get(i).getId());
                            listClazzs.add(item);
                        }
                        // Storing the id makes showListData add the class row and lets later
                        // load-more calls query this class.
                        clazzId = listClazzs.get(0).getId();
                        mPresenter.queryRankingsList(version, "english", grade, fascicule,listClazzs.get(0).getId(), new BaseHttpViewListener<EasyWordRankingBean>() {
                            @Override
                            public void setSuccess(@Nullable EasyWordRankingBean easyWordRankingBean, @Nullable List<EasyWordRankingBean> list, int all, Object... objects) {
                                // No own ranking is fetched on this path, so no own-ranking row
                                // appears.
                                showListData(null, list, all);
                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                                showToast(httpErrorItem.getMsg());
                            }
                        });
                    } else {
                        mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂无数据"));
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                    showToast(httpErrorItem.getMsg());
                }
            });

        }

    }

    /**
     * Page 1 rebuilds the header rows and restarts numbering. Later pages add their rows and
     * continue numbering from totalRankings.
     */
    private void showListData(EasyWordRankingBean rankingBean, List<EasyWordRankingBean> list,int all) {
        mRecyclerView.refreshComplete();
        // Page 1 means a fresh list, whether it is the first load or a new query.
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
            totalRankings = 1;
            mRecyclerView.setShowNoMore(false);
            List<EasyWordRankingItem> mList = new ArrayList<>();
            // The class row (type 4) appears only when a class id or class list is known.
            if (!TextUtils.isEmpty(clazzId) || listClazzs != null)
                mList.add(new EasyWordRankingItem().setItemViewType(4).setClazzItems(listClazzs).setClazzId(clazzId).setCurrentClazzName(currentClazzName));
            if (rankingBean != null) {
                myRanking = rankingBean;
                // The own-ranking row (type 0) comes before the list.
                mList.add(new EasyWordRankingItem().setItemViewType(0).setEasyWordRankingBean(rankingBean));
            }
            if (list != null && list.size() > 0) {
                $(R.id.ll_no_data).setVisibility(View.INVISIBLE);
                // A type 3 row heads the list, and each entry adds a type 1 row followed by a type
                // 2 row. For example, three entries give seven rows.
                mList.add(new EasyWordRankingItem().setItemViewType(3));
                for (int i = 0; i < list.size(); i++) {
                    mList.add(new EasyWordRankingItem().setItemViewType(1).setEasyWordRankingBean(list.get(i)));
                    mList.add(new EasyWordRankingItem().setItemViewType(2));
                    // Numbers are set on the beans in list order, so the first bean of page 1
                    // becomes rank 1.
                    list.get(i).setRanking(totalRankings);
                    totalRankings++;
                }
            } else if (isClazzRanking && listClazzs != null)
                $(R.id.ll_no_data).setVisibility(View.VISIBLE);


            // The class row's list icon chooses no other class here: the page keeps its class.
            mAdapter = new EasyWordsRankingAdapter(mActivity, mList, all, (childPosition, type, imageView) -> {});
            // A new adapter replaces any earlier rows, so page 1 never keeps rows from a previous
            // load.
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // Later pages append through the existing adapter, which page 1 must have set first.
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; list != null && i < list.size(); i++) {
                mAdapter.add(new EasyWordRankingItem().setItemViewType(1).setEasyWordRankingBean(list.get(i)));
                mAdapter.add(new EasyWordRankingItem().setItemViewType(2));
                list.get(i).setRanking(totalRankings);
                totalRankings++;
            }

        }
        // For example, page 2 of 3 leaves load-more on, and page 3 of 3 turns it off.
        mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex() < mPresenter.getBasePagerItem().getTotalPage());

    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    public void showNetErrorToast(String msg) {}
    @Override
    protected void detoryViewAndThing() {}

    /**
     * Returns 0 while no own ranking has loaded, and the activity treats 0 as having no rank.
     */
    public int getRanking() {
        if (this.myRanking == null)
            return 0;
        else
            return this.myRanking.getRanking();
    }


}
