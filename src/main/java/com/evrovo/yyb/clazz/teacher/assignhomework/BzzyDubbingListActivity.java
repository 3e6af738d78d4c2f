/*
 * Lets the user pick picture-book reading items from a grid and hands the chosen ones back to the
 * screen that opened it. newIntent packs grade, unit id, the previous selection, class ids and
 * task type, and initView reads them back under the same keys. loadData asks DubbingListPresenter
 * for the books, and the result arrives in loadDubbingItem. That method re-marks earlier choices,
 * flattens recommended and other items into one grid with a full-width divider row, and rebuilds
 * the adapter. Tapping an item opens its detail screen, and the bottom button returns the checked
 * items with result code 102. The remaining view callbacks at the end have empty bodies.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.PullDownListView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.custom.model.CustomHomeworkItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.BzzyDubbingListAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookReadByHomeworkBean;
import com.evrovo.yyb.dubbing.BzzyDubbingBean;
import com.evrovo.yyb.dubbing.DubbingDetailsActivity;
import com.evrovo.yyb.dubbing.main.model.DubbingListPresenter;
import com.evrovo.yyb.dubbing.main.model.IDubbingListView2;
import com.evrovo.yyb.dubbing.model.IDubbingView;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinPictureItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinUserAudioItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinUserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘本阅读
 * */
public class BzzyDubbingListActivity extends BaseActivity<DubbingListPresenter> implements IDubbingListView2, IDubbingView {

    private PullDownListView mPullDownListView;
    private MyRecyclerView myRecyclerView;
    private BzzyDubbingListAdapter myAdapter;
    private String grade, mUnitId;
    /**
     * Passed through unchanged to the detail screen that an item tap opens.
     */
    private String type;    //判断是行读取哪一个任务
    private String[] clazzIds;  //需要布置给哪些班级
    /**
     * Selection handed in at launch; it is reapplied on every load, including after a
     * pull-to-refresh.
     */
    private ArrayList<BzzyDubbingBean> lastSelectDubbingItems;
    /**
     * The extra keys here must match those read in initView; "selectDubbingItems" is also the key
     * of the result extra, so a caller can feed a returned selection straight back in.
     */
    public static Intent newIntent(Context context, String grade, ArrayList<BzzyDubbingBean> selectDubbingItems, String unitId, String[] clazzIds, String type){
        Intent intent = new Intent(context, BzzyDubbingListActivity.class);
        intent.putExtra("grade", grade);
        intent.putExtra("unitId", unitId);
        intent.putParcelableArrayListExtra("selectDubbingItems", selectDubbingItems);
        intent.putExtra("clazzIds", clazzIds);
        intent.putExtra("type", type);
        return intent;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_list;
    }

    @Override
    protected void initView() {
        setToolBarTitle("绘本阅读");
        grade = getIntent().getStringExtra("grade");
        mUnitId = getIntent().getStringExtra("unitId");
        lastSelectDubbingItems = getIntent().getParcelableArrayListExtra("selectDubbingItems");
        clazzIds = getIntent().getStringArrayExtra("clazzIds");
        type = getIntent().getStringExtra("type");

        // The activity itself is passed for both view roles the presenter takes, so its results
        // come back to this class.
        mPresenter = new DubbingListPresenter(this, this, GloableParams.getCurrUserId());
        mPullDownListView = $(R.id.pull_down_view);
        getLinearLayout(R.id.bottom_box).setVisibility(View.VISIBLE);
        getButton(R.id.bottom_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // myAdapter stays null until the first loadDubbingItem, so pressing the button
                // before data arrives does nothing.
                if (myAdapter != null){
                    // The checks are adapter positions in the flattened list, which includes the
                    // divider row; each one is mapped back to its book item.
                    List<Integer> listChecks = myAdapter.getListChecks();
                    ArrayList<BzzyDubbingBean> selectItems = new ArrayList<>();
                    for (int i=0; i<listChecks.size(); i++){
                        KanTuPeiYinListItem item = myAdapter.getItem(listChecks.get(i)).getKanTuPeiYinListItem();
                        BzzyDubbingBean bzzyDubbingBean = new BzzyDubbingBean();
                        bzzyDubbingBean.setChapterNo(item.getChapterNo());
                        bzzyDubbingBean.setResourceId(item.getResourceId());
                        bzzyDubbingBean.setResourceName(item.getResourceName());
                        bzzyDubbingBean.setFinishTime(item.getFinishTime());
                        // Keeps the flattened-list position the item had when it was checked.
                        bzzyDubbingBean.setPosition(listChecks.get(i));
                        // The screen format number is stored as text by concatenating it with an
                        // empty string.
                        bzzyDubbingBean.setChapterPage(item.getScreenFormat()+"");
                        selectItems.add(bzzyDubbingBean);
                    }
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("selectDubbingItems",  selectItems);
                    // Returns the selection under the same key the caller passed in, using result
                    // code 102.
                    setResult(102, intent);
                    finish();
                }
            }
        });
        mPullDownListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 500 ms after the pull; the isFinishing check skips it if the
                // activity is closing by then.
                mPullDownListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            DownloadManager.getImpl().pauseAll();//停止全部下载
                            loadData();
                        }
                    }
                }, 500);
            }
        });
        myRecyclerView = getMyRecyclerView(R.id.recyclerview);
        myRecyclerView.setItemAnimator(null);
        // This three-column manager is only a placeholder; loadDubbingItem replaces it with one
        // that reads per-item span sizes.
        myRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        myRecyclerView.addItemDecoration(new MyDecoration(this, 0, R.drawable.dubbing_read_bg, Utils.dip2px(this, 10), 0, -Utils.dip2px(this, 6), Utils.dip2px(this, 10), -Utils.dip2px(this, 10), 0));

        // The loading state stays on until loadDubbingItem hides it; no failure callback in this
        // class hides it.
        showLoading();
    }

    @Override
    protected void initData() {
        loadData();

    }

    private void loadData(){
        mPresenter.getListBookReadByHomework(grade, clazzIds);
    }

    @Override
    public void loadDubbingItem(BookReadByHomeworkBean item) {
        hideLoading();
        List<KanTuPeiYinListItem> dataList1 = item.getRecommend();
        List<KanTuPeiYinListItem> dataList2 = item.getOther();


        // Each item whose resource id matches any previously selected id is flagged as selected.
        // The loops compare every pair, so duplicate ids in either list simply flag the same items
        // again.
        if (lastSelectDubbingItems!=null && dataList1!=null){
            for (int j=0; j<lastSelectDubbingItems.size(); j++){
                for (int k=0; k<dataList1.size(); k++){
                    if (lastSelectDubbingItems.get(j).getResourceId().equals(dataList1.get(k).getResourceId())){
                        dataList1.get(k).setSelect(true);
                    }
                }
            }
        }

        if (lastSelectDubbingItems!=null && dataList2!=null){
            for (int j=0; j<lastSelectDubbingItems.size(); j++){
                for (int k=0; k<dataList2.size(); k++){
                    if (lastSelectDubbingItems.get(j).getResourceId().equals(dataList2.get(k).getResourceId())){
                        dataList2.get(k).setSelect(true);
                    }
                }
            }
        }

        // Book cells use view type 18 and span 1. The divider uses type -1 and spans all 3
        // columns, and it is added only when the recommended list is non-empty. Example: with 4
        // recommended and 2 other items, row 1 holds recommended 0-2 and row 2 holds recommended
        // 3. The divider cannot fit in the 2 remaining columns, so it gets row 3, and the 2 other
        // items share row 4.
        List<CustomHomeworkItem> dataList_n = new ArrayList<>();

        if (dataList1!=null && dataList1.size()>0){
            for (int i=0; i<dataList1.size(); i++){
                CustomHomeworkItem customHomeworkItem = new CustomHomeworkItem().setItemViewType(18).setKanTuPeiYinListItem(dataList1.get(i)).setSpanSize(1);
                dataList_n.add(customHomeworkItem);
            }

            // 推荐与其他之间的分隔行，占满整行
            CustomHomeworkItem customHomeworkItem = new CustomHomeworkItem().setItemViewType(-1).setSpanSize(3);
            dataList_n.add(customHomeworkItem);
        }

        if (dataList2!=null && dataList2.size()>0){
            for (int i=0; i<dataList2.size(); i++){
                CustomHomeworkItem customHomeworkItem = new CustomHomeworkItem().setItemViewType(18).setKanTuPeiYinListItem(dataList2.get(i)).setSpanSize(1);
                dataList_n.add(customHomeworkItem);
            }
        }



        // A new three-column manager is created on every load so that the span lookup targets the
        // adapter built below.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // This reads myAdapter at layout time; by then it has been assigned below and
                // attached. A span of 3 makes the divider fill the row.
                return myAdapter.getItem(position).getSpanSize();
            }
        });
        myRecyclerView.setLayoutManager(layoutManager);

        // The adapter triggers childClick, and the only reaction here is the at-most-10 message,
        // whatever the type or position.
        myAdapter = new BzzyDubbingListAdapter(this, dataList_n, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int type, int childPosition) {
                AlertDialog.showDialog(BzzyDubbingListActivity.this, "", "最多选择10篇绘本阅读为作业!");
            }
        });

        myAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Only book cells open details; taps on the divider row are ignored, and rapid
                // repeat taps are dropped.
                if (myAdapter.getItemViewType(i) == 18){
                    if (BtnClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    KanTuPeiYinListItem item = myAdapter.getItem(i).getKanTuPeiYinListItem();
                    // Copies the resource id into the id field of the item before it is handed to
                    // the detail screen.
                    item.setId(item.getResourceId());
                    // Joins the class ids with commas and no trailing separator, for example
                    // ["c1","c2"] becomes "c1,c2".
                    StringBuilder clazzIdsBuilder = new StringBuilder();
                    for (String clazzId : clazzIds) {
                        if (clazzIdsBuilder.length() == 0){
                            clazzIdsBuilder.append(clazzId);
                        }else {
                            clazzIdsBuilder.append(",");
                            clazzIdsBuilder.append(clazzId);
                        }
                    }

                    startActivity(DubbingDetailsActivity.newInstance(BzzyDubbingListActivity.this, true,
                            true, item, null, null, null,
                            true, false, mUnitId, clazzIdsBuilder.toString(), type));
                }
            }
        });

        myRecyclerView.setAdapter(myAdapter);

        // Stops the pull-to-refresh spinner once the new adapter is in place.
        mPullDownListView.setRefreshing(false);
    }

    /**
     * This and the following view callbacks are left empty, so nothing happens when the presenter
     * calls them.
     */
    @Override
    public void setUserAudio(boolean isSelf, List<KanTuPeiYinUserAudioItem> lists) {

    }

    @Override
    public void setPictureList(boolean isTeacher, List<KanTuPeiYinPictureItem> lists1, List<QuestionItem> lists) {

    }

    @Override
    public void setShareSuccess() {

    }

    @Override
    public void setAddLikeSuccess(int like) {

    }

    @Override
    public void setAddLikeFail(int likeCount) {

    }

    @Override
    public void setSubmitSuccess() {

    }

    @Override
    public void setDubbingListData(List<KanTuPeiYinListItem> lists) {

    }

    @Override
    public void setNextDubbingUserList(List<KanTuPeiYinUserItem> lists) {

    }

    @Override
    public void setDubbingUserList(KanTuPeiYinUserItem userItem, int totalPageSize, List<KanTuPeiYinUserItem> lists) {

    }

    @Override
    public void setMoreDubbingListData(List<KanTuPeiYinListItem> lists) {

    }

    @Override
    public void setUploadAudioSuccess(int resType, String taskId, String audioUrl) {

    }



}
