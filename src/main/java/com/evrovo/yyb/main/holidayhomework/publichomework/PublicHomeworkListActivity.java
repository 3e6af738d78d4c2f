/*
 * Shows a book's open practice questions, lets the teacher tick some or add a new one, and sends
 * the ticked ones on to YlzyActivity. Loading takes two chained presenter calls. initData requests
 * the public questions, setPublicHomeworkList stores them and only then requests the teacher's
 * own, and setTeacherMyQuestion appends those and builds the adapter. The list ends with a
 * trailing "add" row. The bottom button turns the ticked rows into items placed before the items
 * passed in by the caller.
 */
package com.evrovo.yyb.main.holidayhomework.publichomework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKfItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.YlzyActivity;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.BzzyDetailItem;
import com.evrovo.yyb.main.holidayhomework.publichomework.adapter.PublicHomeworkListAdapter;
import com.evrovo.yyb.main.holidayhomework.publichomework.bean.PublicHomeworkListItem;
import com.evrovo.yyb.main.holidayhomework.publichomework.model.OnRecyclerViewItemClickListener;
import com.evrovo.yyb.main.holidayhomework.publichomework.model.PublicHomeworkPresenter;
import com.evrovo.yyb.main.holidayhomework.publichomework.model.PublicHomeworkView;

import java.util.ArrayList;
import java.util.List;

/*
 公开试题列表
 */

public class PublicHomeworkListActivity extends BaseActivity<PublicHomeworkPresenter> implements PublicHomeworkView{

    private MRecyclerView mRecyclerView;
    private List<ZybKfItem> firstList;
    private PublicHomeworkListAdapter mAdapter;
    /**
     * Request code for the "add" page; its answer is recognised by result code 300 in
     * onActivityResult.
     */
    public static final int PUBLIC_HOMEWORK_LIST_REQUESTCODE = 200;
    private String mBookId;
    private ArrayList<BzzyDetailItem> arrayList;

    /**
     * The list is cast to ArrayList for the bundle, so callers must pass an ArrayList of
     * Parcelable items or the cast throws.
     */
    public static Intent newInstance(Activity activity , List<BzzyDetailItem> zybList,String bookId){

        Intent intent = new Intent(activity,PublicHomeworkListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId",bookId);
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) zybList);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_homework_list;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.public_homework_list;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "publicHomeworkList", "publicHomeworkList", "publicHomeworkList");
        // Items handed in by the caller; on submit they follow the selected questions.
        arrayList = getIntent().getParcelableArrayListExtra("list");
        mPresenter = new PublicHomeworkPresenter(this,this);
        mBookId = getIntent().getStringExtra("bookId");
        getButton(R.id.bottom_btn).setOnClickListener(this);

        mRecyclerView =getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Pull-to-refresh and tapping the tips view both restart the full two-step load from
        // initData.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                initData();
            }
        });
        // Shows the loading state until refreshComplete runs in setTeacherMyQuestion.
        mRecyclerView.showLoading();
    }

    @Override
    protected void initData() {
        mPresenter.queryQuestion("2",mBookId);
    }

    @Override
    public void loadFail(String result) {

    }

    @Override
    public void setPublicHomeworkList(List<ZybKfItem> list) {
        firstList = list;
        // Second step of the chain. firstList must be set before setTeacherMyQuestion runs,
        // because that method appends to it.
        mPresenter.queryMyQuestion("1", GloableParams.getCurrUserId());
    }

    @Override
    public void setTeacherMyQuestion(List<ZybKfItem> list) {
        mRecyclerView.refreshComplete();
        // Merges both results: public questions first, then the teacher's own.
        firstList.addAll(list);
        List<PublicHomeworkListItem> list1 = new ArrayList<>();
        for(int i = 0;i<firstList.size();i++){
            list1.add(new PublicHomeworkListItem().setItemType(0).setItem(firstList.get(i)).setChecked(false));
        }
        // trailing entry that opens the "add new" page
        list1.add(new PublicHomeworkListItem().setItemType(1));
        // The adapter is rebuilt on every load, so a refresh clears all ticks and rows added from
        // the "add" page.
        mAdapter = new PublicHomeworkListAdapter(this,list1,new OnRecyclerViewItemClickListener(){
            @Override
            public void onChildClickListener(int position) {
                // position indexes the adapter's current data, which also holds rows inserted
                // later by onActivityResult.
                startActivity(PublicHomeworkDetailsActivity.newInstance(PublicHomeworkListActivity.this,false,mAdapter.getListData().get(position).getItem()));
            }

            @Override
            public void addPhoto() {

            }

            @Override
            public void deleteAudio() {

            }

            @Override
            public void deleteVideo() {

            }

            @Override
            public void onImagePreview(int position) {

            }

            @Override
            public void playVideo(String videoUrl) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the trailing view-type-1 row reacts here, opening the add page for a
                // result.
                if(mAdapter.getItemViewType(position)==1){
                    startActivityForResult(PublicHomeworkModifiedActivity.newInstance(PublicHomeworkListActivity.this),PUBLIC_HOMEWORK_LIST_REQUESTCODE);
                }
            }
        });
    }

    @Override
    public void doCommit(String result) {

    }

    @Override
    public void setZybKfItem(ZybKfItem zybKfItem, String type) {

    }

    @Override
    public void setCheckKFDetailsList(HomeworkDetailFinishItem item) {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.bottom_btn){

            ArrayList<BzzyDetailItem> bzzyDetailItemList = new ArrayList<>();
            // If the data has not loaded yet, the adapter is null and the code falls through to
            // the warning dialog.
            if(mAdapter!=null){

                ArrayList<ZybKfItem> publicHomeworkList = getPublicHomeworkList(mAdapter.getListData());

                boolean result = false;
                if(publicHomeworkList.size()>0){
                    result = true;
                }

                // Caller's items go in first, so each selected question inserted at index 0 lands
                // ahead of them.
                bzzyDetailItemList.addAll(arrayList);

                // Walking backwards while inserting at 0 keeps the selection order. With ticked
                // [A,B,C], inserting C, then B, then A gives [A,B,C, caller items...].
                for (int i= publicHomeworkList.size()-1;i>=0;i--){

                    ZybDetailItem bean = new ZybDetailItem();
                    // Each selected question is wrapped with module id "41" and view type 5 before
                    // it is passed on.
                    bean.setModuleId("41");
                    bean.setSysCustomHomework(publicHomeworkList.get(i));
                    bzzyDetailItemList.add(0,new BzzyDetailItem()
                    .setItemViewType(5).setZybDetailItem(bean));

                }

               if(result){
                   // The book id is read again from the intent; it holds the same value stored in
                   // mBookId.
                   startActivity(YlzyActivity.newIntent(PublicHomeworkListActivity.this,bzzyDetailItemList,getIntent().getStringExtra("bookId")));
                   return;
               }

            }

            // Reached when nothing is ticked or the adapter is missing, and asks the teacher to
            // select at least one open practice question.
            AlertDialog.showDialog(this, "", "请选择至少一道开放练习题！","我知道了", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    return true;
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 is the result code this screen expects from the add page; other results are ignored.
        if(resultCode == 300){
            if(data!= null){
                ZybKfItem resultItem = data.getParcelableExtra("itemResult");
                // The position is just before the trailing "add new" row, which stays last, and
                // the new question is marked as the teacher's own.
                mAdapter.add(mAdapter.getListData().size()-1,new PublicHomeworkListItem().setItemType(0).setItem(resultItem).setChecked(false).setFromTeacherSelf(true));
            }
        }
    }

    /**
     * Keeps only ticked rows of type 0, which skips the trailing "add" row, and preserves list
     * order.
     */
    public ArrayList<ZybKfItem> getPublicHomeworkList(List<PublicHomeworkListItem> list){
        ArrayList<ZybKfItem> selectZyblist = new ArrayList<>();
        for(int i = 0;i<list.size();i++){
            PublicHomeworkListItem item = list.get(i);
            if(item.getItemType() == 0 && item.isChecked()){
                selectZyblist.add(list.get(i).getItem());
            }
        }
        return selectZyblist;
    }
}
