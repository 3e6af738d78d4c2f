/*
 * Lists the in-class and out-of-class exercises of one holiday practice package. The rows come
 * either straight from the package passed in the intent or from that package merged with a
 * student's per-exercise accuracy fetched from the server. The isFromTeacher extra chooses the
 * path. True builds typed rows locally in loadLocalData with BzzyDetailAdapter and handlers for
 * videos and practice books. False calls loadData, whose callback runs disposeData and then
 * setAdapter with CheckHolidayHomeworkKnAndKwAdapter. The tips click, shown after a load error,
 * retries loadData; refresh and load-more do nothing.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.book.practise.PractiseActivity;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.VideoPlayActivity;
import com.evrovo.yyb.main.holidayhomework.bean.KwQuestionItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKnItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKwItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.adapter.BzzyDetailAdapter;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.BzzyDetailItem;
import com.evrovo.yyb.main.holidayhomework.checkhomework.adapter.CheckHolidayHomeworkKnAndKwAdapter;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.TeacherGetHolidayHomeworkModel;

import java.util.ArrayList;
import java.util.List;

//假期练习包的课内、课外练习详情页
public class CheckHolidayHomeworkKnAndKwActivity extends BaseActivity {

    /**
     * Assigned only in loadLocalData; its click callbacks read row types and items back from it by
     * position.
     */
    BzzyDetailAdapter mAdapter;

    private MRecyclerView mMRecyclerView;
    /**
     * Chooses the local or server path in initData and is passed on to the adapter built in
     * setAdapter.
     */
    private boolean mIsFromTeacher;

    /**
     * Filled with the book id when an in-class row is tapped; nothing else in this class reads it.
     */
    BookInfoItem mBookInfoItem;

    /**
     * homeworkId is read back as the paper id for the server query; studentId is used only on the
     * server path.
     */
    public static Intent newIntent(Context context, String studentId, String homeworkId, String homeworkName,boolean isFromTeacher,ZybPackageItem zybPackageItem) {
        Intent intent = new Intent(context, CheckHolidayHomeworkKnAndKwActivity.class);
        intent.putExtra("studentId", studentId);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("homeworkName", homeworkName);
        intent.putExtra("zybPackageItem", zybPackageItem);
        intent.putExtra("isFromTeacher", isFromTeacher);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {
        mMRecyclerView = getMRecyclerView(R.id.recyclerview);
    }

    @Override
    protected void initData() {

        final String paperId = getIntent().getStringExtra("homeworkId");
        final String studentId = getIntent().getStringExtra("studentId");

        String homeworkName = getIntent().getStringExtra("homeworkName");
        mIsFromTeacher = getIntent().getBooleanExtra("isFromTeacher",false);

        setToolBarTitle(homeworkName);

        final ZybPackageItem zybPackageItem = getIntent().getParcelableExtra("zybPackageItem");
        //初始化界面
        mMRecyclerView.showLoading();
        mMRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mMRecyclerView.addItemDecoration(new MyDecoration(this,0));
        // Refresh and load-more are no-ops; the tips click always retries the server path, even
        // when the screen started from local data.
        mMRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                loadData(paperId, studentId, zybPackageItem);
            }

        });

        // Teacher mode needs no network: the rows come straight from the parcelled package.
        if(mIsFromTeacher){

            loadLocalData(zybPackageItem);

        }else{

            loadData(paperId, studentId, zybPackageItem);
        }

    }

    /**
     * Flattens the package into typed rows. Type 0 is a section title, 1 is each in-class exercise
     * followed by a type -2 row, 2 is the out-of-class video, and 3 is each of its questions. Two
     * in-class items and a video with three questions give 1 + 2·2 + 1 + 1 + 3 = 10 rows. Both
     * title rows are added even when their sections are empty.
     */
    private void loadLocalData(ZybPackageItem zybPackageItem) {

        List<ZybDetailItem> knList = zybPackageItem.getKnHomeworkList();
        List<ZybDetailItem> kwList = zybPackageItem.getKwHomeworkList();

        List<BzzyDetailItem> bzzyDetailItems = new ArrayList<>();

        BzzyDetailItem bzzyDetailItem = new BzzyDetailItem();
        bzzyDetailItems.add(bzzyDetailItem.setItemViewType(0).setTitle("课内练习"));

        if (knList != null) {
            for (int i = 0; i < knList.size(); i++) {

                ZybDetailItem item1 = knList.get(i);
                bzzyDetailItems.add(new BzzyDetailItem().setItemViewType(1).setZybDetailItem(item1));

                bzzyDetailItems.add(new BzzyDetailItem().setItemViewType(-2));

            }

        }

        bzzyDetailItems.add(new BzzyDetailItem().setItemViewType(0).setTitle("课外练习"));

        // Only the first out-of-class entry is shown; any further entries in kwList are ignored.
        ZybDetailItem kwitem = null;
        if (kwList != null && kwList.size() > 0) {

            kwitem = kwList.get(0);

        }

        if (kwitem != null) {

            // The video row is the only row here flagged as a preview.
            bzzyDetailItems.add(new BzzyDetailItem().setItemViewType(2).setZybDetailItem(kwitem).setPreview(true));

            //填充习题
            if (kwitem.getBkVedio().getQuestionList() != null) {

                for (int j = 0; j < kwitem.getBkVedio().getQuestionList().size(); j++) {

                    KwQuestionItem kwQuestionItem = kwitem.getBkVedio().getQuestionList().get(j);

                    bzzyDetailItems.add(new BzzyDetailItem().setItemViewType(3).setKwQuestionItem(kwQuestionItem));
                }

            }

        }

        // Ends the loading state started in initData before the adapter is attached.
        mMRecyclerView.refreshComplete();


        // A fresh layout manager replaces the one set in initData.
        mMRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mAdapter = new BzzyDetailAdapter(this, bzzyDetailItems, new OnBaseRecyclerViewChildClick() {

            @Override
            public void childClick(int i, int position) {

                //课外练习视频的播放
                if (mAdapter.getItemViewType(i) == 2) {

                    BzzyDetailItem bzzyDetailItem = mAdapter.getItem(i);
                    ZybKwItem zybKwItem = bzzyDetailItem.getZybDetailItem().getBkVedio();

                    startActivity(VideoPlayActivity.newIntent(CheckHolidayHomeworkKnAndKwActivity.this, zybKwItem.getName(), zybKwItem.getOssVedioUrl(),zybKwItem.getImageUrl()));
                }

            }

        });

        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                //课内练习的跳转
                if (mAdapter.getItemViewType(position) == 1) {
                    BzzyDetailItem bzzyDetailItem = mAdapter.getItem(position);
                    ZybDetailItem zybDetailItem = bzzyDetailItem.getZybDetailItem();
                    if (zybDetailItem == null) {
                        return;
                    }
                    ZybKnItem zybKnItem = zybDetailItem.getUploadResource();

                    if (zybKnItem == null) {
                        return;
                    }
                    mBookInfoItem = new BookInfoItem();
                    mBookInfoItem.setId(zybKnItem.getBookId());
                    //模块25打开练习界面
                    if (zybDetailItem.getModuleId().equals("25")) {

                        startActivity(PractiseActivity.newIntent(CheckHolidayHomeworkKnAndKwActivity.this, zybKnItem.getBookId(), zybKnItem.getId(), zybKnItem.getOssFilePath(), zybKnItem.getUpdateDate(), false));

                    }


                }
            }
        });
        mMRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Queries the student's finish records for this paper; a failure shows the error tip, whose
     * click leads back here. disposeData merges the package given to this method, because the
     * loadDetailByTeacher callback is empty and its own package is never used.
     */
    private void loadData(String paperId, final String studentId, final ZybPackageItem zybPackageItem) {


        TeacherGetHolidayHomeworkModel teacherGetHolidayHomeworkModel = new TeacherGetHolidayHomeworkModel();
        teacherGetHolidayHomeworkModel.queryDetailFinishByTeacher(paperId, studentId, new TeacherGetHolidayHomeworkModel.TeacherGetHolidayHomeworkModelListener() {
            @Override
            public void onFail(String error) {
                mMRecyclerView.showError();
            }

            @Override
            public void loadDetailByTeacher(ZybPackageItem zybPackageItem) {

            }

            @Override
            public void loadDetailFinishByTeacher(List<HomeworkDetailFinishItem> homeworkDetailFinishItems) {

                disposeData(zybPackageItem, homeworkDetailFinishItems);
            }
        });

    }

    /**
     * Merges both sections into one list and copies each exercise's accuracy from the finish
     * record with the same detail id. The in-class count taken before merging marks where
     * out-of-class rows start: 3 in-class and 2 out-of-class items give 5 rows with the boundary
     * at index 3.
     */
    private void disposeData(ZybPackageItem zybPackageItem, List<HomeworkDetailFinishItem> homeworkDetailFinishItems) {

        List<ZybDetailItem> knZybDetailItemList = zybPackageItem.getKnHomeworkList();
        List<ZybDetailItem> kwZybDetailItemList = zybPackageItem.getKwHomeworkList();
        // Without in-class entries there is no base list to merge into, so the screen finishes.
        if (knZybDetailItemList == null) {
            showToast("数据获取失败！请重新获取！");
            finish();
            return;
        }

        int size = knZybDetailItemList.size();

        if (kwZybDetailItemList != null) {
            // Appends into the package's own in-class list, so that list now holds both sections.
            knZybDetailItemList.addAll(kwZybDetailItemList);
        }

        for (ZybDetailItem item : knZybDetailItemList) {

            String zybDetailId = item.getId();

            // A linear search for each exercise: records with an empty detail id are skipped, the
            // first match wins, and an exercise with no match is left unchanged.
            for (HomeworkDetailFinishItem homeworkDetailFinishItem : homeworkDetailFinishItems) {
                String detailId = homeworkDetailFinishItem.getDetailId();
                if (TextUtils.isEmpty(detailId)) {
                    continue;
                }
                if (detailId.equals(zybDetailId)) {
                    //正确率
                    item.setRight(homeworkDetailFinishItem.getTfRate());
                    break;
                }
            }
        }

        setAdapter(knZybDetailItemList, size);

    }

    private void setAdapter(List<ZybDetailItem> mZybDetailItemList, int kwIndexPosition) {

        // Replaces the recycler view's adapter; mAdapter is not set on this path, so the click
        // handlers from loadLocalData do not apply.
        CheckHolidayHomeworkKnAndKwAdapter adapter = new CheckHolidayHomeworkKnAndKwAdapter(this, mZybDetailItemList, kwIndexPosition,mIsFromTeacher);
        mMRecyclerView.setAdapter(adapter);

    }



}
