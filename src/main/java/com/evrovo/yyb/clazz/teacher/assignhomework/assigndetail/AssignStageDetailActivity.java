/*
 * Lets a teacher pick one stage-test paper from the exam lists of a chosen textbook unit and pass
 * it on to the homework confirmation screen. The launching intent supplies the class ids, class
 * and dictionary lists, grade and homework type. The last chosen book and unit come from the
 * stored STAGE_BOOK_SELECT_UNIT JSON. Choosing another unit through ChooseStageUnitActivity
 * refreshes the same fields, stores a book summary under STAGE_BOOK_INFO and reloads the list.
 * getBookModuleData fetches the unit's papers and flattens them into one adapter list, and the row
 * handler keeps the chosen paper in selectUnitItem, which enables the bottom button. While a paper
 * is chosen, leaving or switching units asks for confirmation first.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.UnitDataBean;
import com.evrovo.book.bean.UnitItem;
import com.evrovo.book.bean.UnitMapListBean;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookModelItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StageTestActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.ChooseStageUnitActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.adapter.AssignStageDetailAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.view.IAssignDetailView;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.GroupConfirmHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookAndUnitBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitItem;

import java.util.ArrayList;
import java.util.List;

public class AssignStageDetailActivity extends BaseActivity<ModulePresenter> implements IAssignDetailView {
    private TextView mTvBookName;
    private TextView mTvUnitName;
    private MRecyclerView mRecyclerView;
    private ModulePresenter modulePresenter;
    /**
     * Starts as the intent's bookId, but once a unit bean is known it is replaced by that bean's
     * main id, and it is the book id sent with the unit request.
     */
    String mBookId;
    String mUnitId;
    String mUnitName;
    String openStatus;
    /**
     * Array copy of mClazzIds built in initData, because the unit request takes the class ids as a
     * String array.
     */
    private String[] clazzs;
    private AssignStageDetailAdapter detailAdapter;
    private String grade;
    private String mBookName;
    /**
     * Book id taken from the unit bean's getBookId, kept apart from mBookId (the bean's main id);
     * this one goes into the submitted item.
     */
    private String bzzyBookId;
    /**
     * The exam row currently picked, or null. Null blocks submission and lets back, up and unit
     * switching proceed without a confirm dialog.
     */
    private UnitDataBean selectUnitItem;
    private View btnBottom;
    /**
     * Current book and unit, handed to ChooseStageUnitActivity as its starting point; it stays
     * null when nothing was stored and no unit has been chosen yet.
     */
    private BookAndUnitBean bookUnitBean;
    /**
     * Version from STAGE_BOOK_INFO or the unit bean; it is written back as the third comma part of
     * STAGE_BOOK_INFO.
     */
    private String mVersion;
    List<String> mClazzIds;
    private ArrayList<ClazzListNewBean> clazzListNewBeanList;
    private ArrayList<DicItem> dicItems;
    private String homeworkType;


    /**
     * Shorter form that passes no homework items and fixes the module type to "english".
     */
    public static Intent newIntent(Context context, String bookId, List<String> mClazzIds, List<ClazzListNewBean> dataList, List<DicItem> dicItemList, String homeworkType, String subjectType) {
        return newIntent(context, bookId, mClazzIds, null, dataList, dicItemList, homeworkType, subjectType, "english");
    }


    /**
     * Note the key mapping: subjectType is stored under "grade" and mModuleType under
     * "subjectType", and initView reads "grade" back as the grade for the unit request. The list
     * casts need ArrayList instances (or null); any other List type throws a ClassCastException
     * here.
     */
    public static Intent newIntent(Context context, String bookId, List<String>mClazzIds, List<CreateHomeworkItem> createHomeworkItemList, List<ClazzListNewBean> dataList, List<DicItem> dicItemList, String homeworkType, String subjectType, String mModuleType) {
        Intent intent = new Intent(context, AssignStageDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putStringArrayList("clazzIds", (ArrayList<String>) mClazzIds);
        bundle.putParcelableArrayList("createHomeworkItemList", (ArrayList<? extends Parcelable>) createHomeworkItemList);
        bundle.putParcelableArrayList("clazzListNewBeanList", (ArrayList<? extends Parcelable>) dataList);
        bundle.putParcelableArrayList("dicItems", (ArrayList<? extends Parcelable>) dicItemList);
        bundle.putString("homeworkType", homeworkType);
        bundle.putString("grade",subjectType);
        bundle.putString("subjectType", mModuleType);
        intent.putExtras(bundle);
        return  intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.teacher_homework_stage_assign_activity;
    }

    @Override
    protected void initView() {
        // Reads the launch extras; mClazzIds must be non-null, since initData sizes an array from
        // it.
        clazzListNewBeanList = getIntent().getParcelableArrayListExtra("clazzListNewBeanList");
        dicItems = getIntent().getParcelableArrayListExtra("dicItems");
        mClazzIds = getIntent().getStringArrayListExtra("clazzIds");
        mBookId = getIntent().getStringExtra("bookId");
        homeworkType = getIntent().getStringExtra("homeworkType");
        setToolBarTitle("阶段测评（限时练）");
        grade = getIntent().getStringExtra("grade");
        btnBottom = $(R.id.bottom_btn);
        btnBottom.setOnClickListener(this);
        $(R.id.iv_down).setOnClickListener(this);
        mTvBookName = getTextView(R.id.tv_book_name);
        mTvUnitName = getTextView(R.id.tv_unitname);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setTipsEmptyItem(new MRecyclerTipsItem()
                .setImageResourceId(R.drawable.stage_no_data_icon)
                .setImageWidth(FitUtils.getRealSize(142))
                .setImageHeight(FitUtils.getRealSize(110)));
        $(R.id.ll_choose_book).setOnClickListener(this);
        // STAGE_BOOK_INFO holds "bookId,bookName,version" as written in onActivityResult, so index
        // 2 is the version. A value with fewer than three parts throws inside the try and is only
        // logged, which leaves mVersion unset.
        String bookInfo = Utils.getValue(this, "STAGE_BOOK_INFO", "");
        if (!TextUtils.isEmpty(bookInfo)) {
            try {
                String[] split = bookInfo.split(",");
                mVersion = split[2];
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
        }
        // One presenter serves both requests on this screen: the unit homework list and the exam
        // paper lookup.
        modulePresenter = new ModulePresenter(this);
    }

    @Override
    protected void initData() {
        // Copies the class ids into the array form the unit request takes; an empty list gives an
        // empty array.
        clazzs=new String[mClazzIds.size()];
        for (int i=0;i<mClazzIds.size();i++){
            clazzs[i]=mClazzIds.get(i);
        }
        // The last chosen book and unit as JSON. When present, its fields overwrite the intent's
        // bookId and any version from STAGE_BOOK_INFO, and the list loads at once.
        String bookInfo= Utils.getValue(this,"STAGE_BOOK_SELECT_UNIT","");
        if(!TextUtils.isEmpty(bookInfo)){
            mRecyclerView.setTipsEmpty("内容正在建设中，敬请期待!");
            try{
                bookUnitBean= JSON.parseObject(bookInfo, BookAndUnitBean.class);
                mBookName=bookUnitBean.getBookName();
                mUnitName=bookUnitBean.getUnitName();
                mUnitId=bookUnitBean.getUnitId();
                openStatus=bookUnitBean.getOpenStatus();
                mBookId = bookUnitBean.getMainId();
                mVersion = bookUnitBean.getVersion();
                bzzyBookId = bookUnitBean.getBookId();
                mTvUnitName.setText(mUnitName);
                mTvBookName.setText(mBookName);

                getBookModuleData();
            }catch (Exception e){
                // A stored value that fails to parse is only printed, so no adapter is set and the
                // screen waits for a unit to be chosen.
                e.printStackTrace();
            }
        }else{
            mRecyclerView.setTipsEmpty("请选择教材后再进行操作");
            // With nothing stored, an empty adapter with a no-op selection handler is set, so the
            // list has an adapter while the tip asks for a textbook to be chosen.
            AssignStageDetailAdapter adapter = new AssignStageDetailAdapter(this, new ArrayList<>(), (position, view) -> {

            });
            mRecyclerView.setAdapter(adapter);
        }


    }

    @Override
    public void getBookModuleData(){
        if (TextUtils.isEmpty(mUnitId)) {
            showToast("请先选择教材版本单元;");
            return;
        }
        showLoading();
        modulePresenter.getUnitHomework("5",mUnitId,grade, clazzs,mBookId,mUnitName, "", "", new BaseHttpViewListener<UnitItem>() {
            @Override
            public void setSuccess(@Nullable UnitItem bean, @Nullable List<UnitItem> listData, int totalPages, Object... objects) {
                hideLoading();
                // A null bean hides the loading view but leaves the previous adapter and list in
                // place.
                if (bean != null) {
                    List<UnitMapListBean> unitMapList = bean.getUnitMapList();
                    List<UnitDataBean> dataList = new ArrayList<>();
                    // Flattens every unit map entry's exam list into one list in order. For
                    // example, entries holding 2 and 3 exams give 5 rows, with the first entry's
                    // exams on top.
                    if(unitMapList!=null&&unitMapList.size()>0){
                        for (int i = 0; i < unitMapList.size(); i++) {
                            UnitMapListBean unitMapListBean = unitMapList.get(i);
                            UnitDataBean data = unitMapListBean.getData();
                            List<UnitDataBean> examList = data.getExamList();
                            dataList.addAll(examList);
                        }
                    }

                    // Selection handler. Tapping the selected row clears it, nulls selectUnitItem
                    // and disables the button. Tapping any other row marks only that row and
                    // redraws all rows, so after each tap at most one row is marked.
                    detailAdapter = new AssignStageDetailAdapter(AssignStageDetailActivity.this, dataList,(position, view) -> {
                        if(dataList.get(position).isSelect()){
                            dataList.get(position).setSelect(false);
                            detailAdapter.notifyItemChanged(position);
                            selectUnitItem=null;
                            btnBottom.setEnabled(false);
                        }else{
                            //始终单选
                           btnBottom.setEnabled(true);
                            selectUnitItem=dataList.get(position);
                            for (int i = 0; i < dataList.size(); i++) {
                                if(i==position){
                                    dataList.get(i).setSelect(true);
                                }else{
                                    dataList.get(i).setSelect(false);
                                }
                            }
                            detailAdapter.notifyDataSetChanged();
                        }
                    }
                    );
                    // Plain row clicks preview instead of selecting. They fetch the exam paper and
                    // open StageTestActivity only when the volume structure is non-zero and the
                    // paper has data; a structure of 0 only shows a toast.
                    detailAdapter.setOnItemClickListener((view, position) -> {
                        modulePresenter.queryappexamPaper(detailAdapter.getItem(position).getExamId(), new BaseHttpViewListener<AppExamPaperBean>() {
                            @Override
                            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable AppExamPaperBean bean, @Nullable @org.jetbrains.annotations.Nullable List<AppExamPaperBean> listData, int totalPages, Object... objects) {
                                if (bean != null) {
                                    if (bean.getVolumeStructure() == 0) {
                                        //普通题型
                                        showToast("普通题型");
                                    } else {
                                        if (bean.getData() == null || bean.getData().size() == 0) {
                                            showToast("试卷数据缺失！");
                                            return;
                                        }
                                        // The paper response carries no name of its own here, so
                                        // the row's exam name is copied onto it before it is
                                        // passed on.
                                        bean.setExamName(detailAdapter.getItem(position).getExamName());
                                        startActivity(StageTestActivity.newIntent(AssignStageDetailActivity.this, bean, true));
                                    }
                                } else {
                                    showToast("数据异常！");
                                }
                            }

                            @Override
                            public void setError(HttpErrorItem requestState, Object... objects) {
                                showToast(requestState.getMsg());
                            }
                        });
                    });
                    mRecyclerView.setAdapter(detailAdapter);
                }
            }

            @Override
            public void setError(HttpErrorItem requestState, Object... objects) {
                // The loading view is hidden on failure as well, and the server's message is shown
                // as a toast.
                hideLoading();
                showToast(requestState.getMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.bottom_btn){
            if (selectUnitItem==null){
                showToast("请选择试卷！");
                return;
            }
            // Builds the submission from the selected exam. The book id is bzzyBookId, not
            // mBookId, and the single detail row carries the unit name and id, openStatus as its
            // chapter page, and sort 1.
            ZybSubmitItem zybSubmitItem = new ZybSubmitItem();
            zybSubmitItem.setBookId(bzzyBookId);
            zybSubmitItem.setUserId(GloableParams.getCurrUserId());
            zybSubmitItem.setTotalScore(selectUnitItem.getTotalScore());
            zybSubmitItem.setFileVal(selectUnitItem.getFileVal());
            zybSubmitItem.setScoreJson(selectUnitItem.getScoreJson());
            List<ZybSubmitDetailItem> listData=new ArrayList<>();
            ZybSubmitDetailItem zybSubmitDetailItem=new ZybSubmitDetailItem();
            zybSubmitDetailItem.setResourceName(selectUnitItem.getExamName());
            zybSubmitDetailItem.setResourceId(selectUnitItem.getExamId());
            zybSubmitDetailItem.setModuleId("511");
            zybSubmitDetailItem.setUnitName(mUnitName);
            zybSubmitDetailItem.setUnitId(mUnitId);
            zybSubmitDetailItem.setChapterPage(openStatus);
            // The exam duration is multiplied by 60 for the answer time, so 20 gives 1200. The
            // unmultiplied value is passed separately to the confirm screen below.
            zybSubmitDetailItem.setAnswerTime(selectUnitItem.getExamDuration()*60);
            zybSubmitDetailItem.setSort(1);
            listData.add(zybSubmitDetailItem);
            zybSubmitItem.setDetailList(listData);

            startActivity(GroupConfirmHomeworkActivity.newIntent(this, zybSubmitItem,clazzListNewBeanList,dicItems,homeworkType,selectUnitItem.getExamDuration(),true));
        }else if(v.getId()==R.id.ll_choose_book||v.getId()==R.id.iv_down){
            // Switching units while an exam is chosen first asks for confirmation. Confirming
            // clears every row flag, the selection and the button before the chooser opens. Both
            // paths use request code 0, and onActivityResult does not check it.
            if (selectUnitItem!=null){
                ConfirmDialog.showDialog(this, "确定切换吗？", "切换单元将会清除已选的练习。", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        selectUnitItem=null;
                        for (int i = 0; i < detailAdapter.getListData().size(); i++) {
                            detailAdapter.getListData().get(i).setSelect(false);
                        }
                        detailAdapter.notifyDataSetChanged();
                        btnBottom.setEnabled(false);
                        startActivityForResult(ChooseStageUnitActivity.newIntent(AssignStageDetailActivity.this, bookUnitBean), 0);

                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            }else{
                startActivityForResult(ChooseStageUnitActivity.newIntent(this, bookUnitBean), 0);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data changes state. The returned bean replaces every book and
        // unit field, the summary is stored for initView's next read, and the list reloads for the
        // new unit.
        if((resultCode == Activity.RESULT_OK) && (data != null)){
            bookUnitBean = data.getParcelableExtra("bookUnitBean");
            mBookName=bookUnitBean.getBookName();
            mUnitName=bookUnitBean.getUnitName();
            mUnitId=bookUnitBean.getUnitId();
            openStatus=bookUnitBean.getOpenStatus();
            mBookId = bookUnitBean.getMainId();
            mVersion = bookUnitBean.getVersion();
            bzzyBookId = bookUnitBean.getBookId();
            mTvUnitName.setText(mUnitName);
            mTvBookName.setText(mBookName);
            // Stored as "mainId,bookName,version", the comma-split format initView reads back with
            // index 2 as the version.
            Utils.putValue(this, "STAGE_BOOK_INFO", mBookId + "," + mBookName + "," + mVersion);
            getBookModuleData();
        }
    }

    @Override
    public void openModuleActivity(int type, BookModelItem bookModelItem, ZybSubmitItem zybSubmitItem, List<ModuleItem> moduleItemList) {

    }

    @Override
    public void deleteCustomHomework() {
        // Forwards to setDetailBox, whose body in this class is empty.
        setDetailBox();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //返回
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up button follows the same rule as back: it asks first only while
                // an exam is chosen, and otherwise finishes directly.
                if (selectUnitItem!=null){
                    openExitDialog();
                }else{
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (selectUnitItem!=null){
            openExitDialog();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * 打开退出弹窗
     */
    private void openExitDialog() {
        // Confirming finishes the activity and drops the choice; the left button returns without
        // changing anything.
        ConfirmDialog.showDialog(this, "确认退出吗？", "退出将会清除已选的练习", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                finish();
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }


    @Override
    public void setDetailBox() {

    }
}
