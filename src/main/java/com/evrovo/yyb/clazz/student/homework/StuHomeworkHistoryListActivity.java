/*
 * Shows a student's past homework for their class in a pull-to-refresh list. Loading takes two
 * steps. First, `initData` asks `ClazzPresenter` for the student's classes while no class is
 * known. `setMyClazzList` then stores the first class and calls `initData` again, which now
 * requests a homework page from `ZzyPresenter`. `setHomeworkList` caches that page and requests
 * completion records for its ids, and `setFinishByStudent` merges those records into the cached
 * items before showing them. The `mListDataCache` field carries each page between these two
 * callbacks, so they must arrive in that order.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.model.ClazzPresenter;
import com.evrovo.yyb.clazz.model.IClazzView;
import com.evrovo.yyb.clazz.model.bean.NewClassAddressListBean;
import com.evrovo.yyb.clazz.student.clazz.NewStudentClassMemberListBean;
import com.evrovo.yyb.clazz.student.clazz2.ClazzHomeActivity;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStateBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStudentBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.ZzyPresenter;
import com.evrovo.yyb.main.holidayhomework.zzy.view.IzzyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StuHomeworkHistoryListActivity extends BaseActivity<ZzyPresenter> implements IzzyView, IClazzView {

    /**
     * Carries no extras; the class to show is found later by `initData` through the class query.
     */
    public static Intent newIntent(Context context){
        Intent intent = new Intent(context,StuHomeworkHistoryListActivity.class);
        return intent;
    }

    /**
     * Holds the page from `setHomeworkList` until `setFinishByStudent` merges completion data into
     * it. It is cleared after the merge, so a repeated finish callback appends nothing.
     */
    List<HomeworkListItem> mListDataCache ;
    MRecyclerView mRecyclerView ;
    /**
     * Stays null until the first page's completion data arrives. It is reset to null on page 1, so
     * a refresh builds a new adapter holding only that page instead of appending to the old rows.
     */
    StuHomeworkListAdapter mAdapter ;
    ClazzPresenter clazzPresenter ;
    /**
     * Holds the first class from `queryMyClass`. While it is null, `initData`, load-more and the
     * tip retries fetch classes, or do nothing, instead of homework.
     */
    ClazzInfoBean mClazzItem ;


    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {

        setToolBarTitle("练习历史");

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.studentClass,
                "stuHomeworkList","stuHomeworkList","stuHomeworkList");
        clazzPresenter = new ClazzPresenter(this);
        mPresenter = new ZzyPresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // Load-more is ignored until a class is known, because the request needs the class
                // id.
                if (mClazzItem != null){
                    mPresenter.getNextHomeworkList("0", mClazzItem.getId(), GloableParams.getCurrUserId(), false, true);
                }
            }

            @Override
            public void tipsClick(MRecyclerTipsItem info) {
                // Id 10 is the join-class tip built in `setMyClazzList`. Its button opens the
                // class screen with request code `RESULT_STU_HOMEWORK`, and `onActivityResult`
                // reloads the list on `RESULT_OK`. Other tips, such as error or no-network tips,
                // retry only while no class has been loaded.
                if (info.getId() == 10){
                    startActivityForResult(ClazzHomeActivity.newIntent(StuHomeworkHistoryListActivity.this,true),RESULT_STU_HOMEWORK);
                }else{
                    if (mClazzItem == null){
                        initData();
                    }
                }
            }
        });

        // The loading view stays up until a callback calls `refreshComplete` or shows a tip.
        mRecyclerView.showLoading();
    }

    @Override
    protected void initData() {
        // With no class yet, the class query runs, and `setMyClazzList` re-enters here with
        // `mClazzItem` set, which takes the homework branch.
        if (mClazzItem == null){
            clazzPresenter.queryMyClass();
        }else{
            mPresenter.refreshHomeworkList("0", mClazzItem.getId(), GloableParams.getCurrUserId(), false, true);
        }
    }

    @Override
    public void setClazzInfo(ClazzInfoBean clazzInfo) {

    }

    @Override
    public void setNewDetail(ZybPackageItem item) {

    }

    @Override
    public void setHomeworkList(List<HomeworkListItem> listItem, int currentPage, int maxPage, String comment, List<HomeworkListItem> todayWork) {
        // Collects the ids of this page's items so their completion records can be fetched in one
        // request.
        mListDataCache = null ;
        List<String> idList = new ArrayList();
        for(int i = 0 ; i < listItem.size() ; i++){
            idList.add(listItem.get(i).getId());
        }

        mListDataCache = listItem ;

        //第一页的加载开始设置
        if(currentPage == 1){

            // A null adapter makes `setFinishByStudent` create a fresh one, which replaces the
            // rows left from an earlier refresh.
            mAdapter = null ;

        }

        //判断是否有更多
        mRecyclerView.setLoadingMoreEnabled(true);
        // For example, `currentPage` 2 of `maxPage` 3 leaves more to load, while page 3 of 3 or
        // beyond stops load-more.
        if(currentPage >= maxPage){
            mRecyclerView.setHasMore(false);
        }else {
            mRecyclerView.setHasMore(true);
        }

        if(!idList.isEmpty()) {
            String ids = Utils.listToString(idList);
            // The list is not rendered here; it waits for `setFinishByStudent`. `mClazzItem` is
            // non-null at this point because homework is only requested after a class is set.
            mPresenter.queryFinishByStudent(ids, GloableParams.getCurrUserId(), mClazzItem.getId(),false);
        }else{
            // An empty page ends the refresh, turns off load-more and shows the empty tip. This
            // also happens when a later page comes back empty.
            mRecyclerView.refreshComplete();
            mRecyclerView.setLoadingMoreEnabled(false);
            mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂无练习历史"));
        }

    }

    @Override
    public void setHolidayWorkPackage(List<HomeworkListItem> list, String comment) {

    }

    @Override
    public void openZzyDetailActivity(HomeworkListItem item) {

    }

    @Override
    public void openPublicHomeworkDetailsActivity(HomeworkListItem item) {

    }

    @Override
    public void setFinishByStudent(List<HomeworkListItem> listItems) {
        mRecyclerView.refreshComplete();

        // Records are keyed by homework id, while list items are looked up by their own `getId`.
        // If two records share a homework id, the later one wins.
        Map<String,HomeworkListItem> map = new HashMap<>(listItems.size());
        for(int i = 0 ; i < listItems.size() ; i++){
            map.put(listItems.get(i).getHomeworkId(),listItems.get(i));
        }
        List<HomeworkListItem> list = new ArrayList();
        if(mListDataCache != null){

            for(int i = 0 ; i < mListDataCache.size() ; i++){
                HomeworkListItem item = mListDataCache.get(i);

                // Items without a matching record keep the status and counts they arrived with.
                if(map.containsKey(item.getId())){

                    item.setStatus(map.get(item.getId()).getStatus());
                    item.setTrueCount(map.get(item.getId()).getTrueCount());
                    item.setFalseCount(map.get(item.getId()).getFalseCount());
                    item.setCompletionTime(map.get(item.getId()).getCompletionTime());
                    //老师点评内容
                    item.setUserId(map.get(item.getId()).getUserId());
                    item.setStudentName(map.get(item.getId()).getStudentName());
                    item.setPhoto(map.get(item.getId()).getPhoto());
                    item.setPoint(map.get(item.getId()).getPoint());
                    // The item's comment is filled from the record's leave message.
                    item.setComment(map.get(item.getId()).getLeaveMessage());

                }

                // Later pages append each item to the existing adapter. The first page collects
                // items to construct the adapter instead.
                if(mAdapter != null){
                    mAdapter.add(item);
                }else{
                    list.add(item);
                }
            }

        }

        if(mAdapter == null){

            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));

            // Both the child-click and item-click listeners are empty, so taps on rows do nothing.
            mAdapter = new StuHomeworkListAdapter(this, list, true, new StuHomeworkListAdapter.OnStuHomeworkListener() {
                @Override
                public void childClick(int status, int position) {

                }
            });

            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {


                }
            });

            mRecyclerView.setAdapter(mAdapter);

            // The one-time hint is shown only when the stored flag is false. The flag is set
            // before the toast, so later adapter creations skip it.
            boolean isShow = Utils.getBooleanValue(BaseApp.getInstance(),"isShowStuHistory",false);
            if(!isShow){
                Utils.putBooleanValue(BaseApp.getInstance(),"isShowStuHistory",true);
                Utils.showCenterToast(this,"2019年9月之前的练习都在这里哦！");
            }

        }
        // Clears the page so it cannot be merged into the adapter a second time.
        mListDataCache = null ;
    }

    @Override
    public void setFinishDetailByStudent(List<HomeworkDetailFinishItem> listItems) {

    }

    @Override
    public void setHomeworkDetail(ZybPackageItem item) {

    }

    @Override
    public void setError(HttpErrorItem error) {
        // The refresh indicator is stopped before either tip replaces the list.
        mRecyclerView.refreshComplete();
        //0没网  1其他
        if(error.getId() == 0){
            mRecyclerView.showNoNetwork();
        }else{
            mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(error.getMsg()));
        }
    }

    @Override
    public void setSubmitHomework() {

    }

    @Override
    public void setMyClazzList(List<ClazzInfoBean> clazzList, String error) {
        // A null or empty class list shows the join-class tip with id 10, which `tipsClick`
        // handles, and disables load-more.
        if(clazzList == null || clazzList.isEmpty()){
            mRecyclerView.refreshComplete();
            mRecyclerView.setLoadingMoreEnabled(false);
            MRecyclerTipsItem item = new MRecyclerTipsItem();
            item.setId(10);
            item.setItemViewType(1);
            item.setImageResourceId(R.drawable.empty_no_clazz);
            item.setTipsText("请先加入班级");
            item.setRemarkText("请根据老师提供的班级号，\n快速加入你的班级吧！");
            item.setButtonText("加入班级");
            // The height is computed from the width just scaled from the screen width, so both
            // follow the screen size.
            item.setImageWidth(Utils.scaling(Utils.getScreenWidth(this),375,180));
            item.setImageHeight(Utils.scaling(item.getImageWidth(),255,166));
            mRecyclerView.showTips(item);
        }else{
            // Only the first class is used. Calling `initData` again now requests its homework.
            mClazzItem = clazzList.get(0);
            initData();
        }
    }

    @Override
    public void getApplyStatusByStudent(ApplyStateBean stateBean, ClazzInfoBean item) {

    }

    @Override
    public void setClazzError(HttpErrorItem error) {
        // Class-query failures get the same no-network or error-message handling as homework
        // failures in `setError`.
        mRecyclerView.refreshComplete();
        //0没网  1其他
        if (error.getId() == 0) {
            mRecyclerView.showNoNetwork();
        } else {
            mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(error.getMsg()));
        }
    }

    @Override
    public void setApplyList(List<ApplyStudentBean> list, int currentPage, int maxPage) {

    }

    @Override
    public void agreeApplySuccess() {

    }

    @Override
    public void refuseApplySuccess() {

    }

    @Override
    public void setMemberList(List<NewClassAddressListBean.ClazzMemberListEntity> list, int currentPage, int maxPage, int memberCount, int applyCount, int totalStudyHour) {

    }

    @Override
    public void outClazzSuccess() {

    }

    @Override
    public void setStudentMemberList(List<NewStudentClassMemberListBean.ListEntity> list, int currentPage, int maxPage, int memberCount) {

    }

    @Override
    public void cancelApplySuccess() {

    }

    @Override
    public void deleteMemberSuccess() {

    }

    @Override
    public void studentQueryClazzInfo(ClazzInfoBean bean) {

    }

    @Override
    public void setupdateStudentNameSuccess() {

    }

    /**
     * Serves as the request code passed by `tipsClick` and checked in `onActivityResult`. It is a
     * static field and not final.
     */
    public static int RESULT_STU_HOMEWORK = 99 ;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the join-class screen returns `RESULT_OK` for this request
        // code.
        if (resultCode == RESULT_OK){
            if (requestCode == RESULT_STU_HOMEWORK){
                initData();
            }
        }
    }
}
