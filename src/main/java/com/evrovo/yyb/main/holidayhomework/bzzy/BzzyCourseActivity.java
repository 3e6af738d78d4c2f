/*
 * Lets a teacher pick a textbook, load that textbook's video homework packages, and turn the
 * ticked packages into submit items for the final homework-creation screen. initView reads the
 * intent extras and the last saved textbook, and initData uses them to choose the next step. If
 * the edition or grade key is missing, initData opens the textbook picker through onClick.
 * Otherwise loadListSeriesGear fetches series entries and asks BzzyPresenter for the packages of
 * the first entry, which arrive in setHomeworkPackage and become adapter2. The bottom button reads
 * adapter2. onActivityResult uses request codes 100 and 101 with the shared listKwData and
 * listKwDataChecked lists to exchange items with BzzyKwActivity.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.bean.ChooseInfoData;
import com.evrovo.book.bean.SeriesGearBean;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.choosebook.HolidayWorkChooseDialog;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.CreateHomeworkFinalActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkSuccessBean;
import com.evrovo.yyb.main.holidayhomework.bean.DetailListBean;
import com.evrovo.yyb.main.holidayhomework.bean.HolidayWorkPackageData;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKwItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.adapter.BzzyAdapter;
import com.evrovo.yyb.main.holidayhomework.bzzy.adapter.CourseHomeworkAdapter;
import com.evrovo.yyb.main.holidayhomework.bzzy.adapter.HolidayAdapter;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.BzzyPresenter;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.IBzzyView;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.BzzyDetailItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.ClazzSubjectCountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建 / 布置
 */

public class BzzyCourseActivity extends BaseActivity<BzzyPresenter> implements IBzzyView {

    /**
     * 班级id列表
     */
    private ArrayList<String> clazzIds;

    /**
     * 课程作业包列表
     */
    private CourseHomeworkAdapter adapter2;

    /**
     * Received from the intent and forwarded unchanged to CreateHomeworkFinalActivity along with
     * clazzIds and dicItems.
     */
    private ArrayList<ClazzListNewBean> clazzListNewBeanList;

    private MRecyclerView mRecyclerView;

    /**
     * Its rows are read and rebound in onActivityResult, indexed by choiceKwPosition or by looping
     * over every item.
     */
    BzzyAdapter mAdapter;

    private String mBookId;
    private LinearLayout llPackage;

    private TextView bookNameTv;
    private BookPresenter bookPresenter;
    /**
     * Items that can still be offered in BzzyKwActivity, built from the presenter's question list
     * in setQuestionList; entries move between this list and listKwDataChecked.
     */
    private List<ZybDetailItem> listKwData;

    /**
     * Items already picked; a 101 result moves them back into listKwData.
     */
    private List<ZybDetailItem> listKwDataChecked;

    /**
     * -1 means no row is waiting for a pick; setQuestionList and onActivityResult open the picker
     * only when it holds another value.
     */
    private int choiceKwPosition = -1;

    /**
     * 教材key
     */
    private String editionKry = "", gradeKey2 = "", name2 = "";//保存上次选择的教材
    /**
     * Caches the textbook choices after the first successful fetch, so later taps on the title box
     * open the dialog without another request.
     */
    private List<ChooseInfoData> chooseInfoDatalist;//教材数据字段

    private ArrayList<DicItem> dicItems;
    private HolidayAdapter holidayAdapter;
    private String subjectType;

    /**
     * 作业类型
     */
    private String homeworkType;

    /**
     * The lists are cast to ArrayList, so callers must pass ArrayList instances, otherwise the
     * cast throws ClassCastException; the ClazzListNewBean and DicItem elements must be Parcelable
     * to travel in the intent.
     */
    public static Intent newIntent(Context packageContext, List<String> clazzIds, List<ClazzListNewBean> clazzListNewBeanList
            , String subjectType, List<DicItem> dicItems, String homeworkType, String grade, String gradeName) {
        Intent intent = new Intent(packageContext, BzzyCourseActivity.class);
        intent.putStringArrayListExtra("clazzIds", (ArrayList<String>) clazzIds);
        intent.putParcelableArrayListExtra("clazzListNewBeanList", (ArrayList<? extends Parcelable>) clazzListNewBeanList);
        intent.putExtra("subjectType", subjectType);
        intent.putParcelableArrayListExtra("dicItems", (ArrayList<? extends Parcelable>) dicItems);
        intent.putExtra("homeworkType", homeworkType);
        intent.putExtra("grade", grade);
        intent.putExtra("gradeName", gradeName);
        return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("布置视频学习");

        // Records that the assignment flow was started before any data is read.
        Umeng.reportUmengOnClick(this,
                Umeng.UmengEventModule.teacherClass,
                "startBzzy",
                "startBzzy",
                "startBzzy");
        subjectType = getIntent().getStringExtra("subjectType");
        gradeKey2 = getIntent().getStringExtra("grade");
        String gradeText=getIntent().getStringExtra("gradeName");
        // The saved value is "editionKey,name" as written by showBookListDialog, stored per
        // subject under subjectType plus "_book_name".
        String video = Utils.getValue(BzzyCourseActivity.this,subjectType +"_book_name" , "");
        if (!TextUtils.isEmpty(video)){
            // For example "ed1,English" with gradeName "Grade 3" gives editionKry "ed1" and name2
            // "EnglishGrade 3". A value with no comma still sets editionKry before index 1 throws;
            // the catch then leaves name2 empty.
            try {
                editionKry = video.split(",")[0];
                name2 = video.split(",")[1]+gradeText;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The views and presenters are set up here, before initData or any click handler uses
        // them.
        llPackage = getLinearLayout(R.id.ll_package);
        bookNameTv = getTextView(R.id.title_right_tv2);
        mPresenter = new BzzyPresenter(this);
        bookPresenter = new BookPresenter(this);
        getLinearLayout(R.id.title_right_box2).setOnClickListener(this);
        getButton(R.id.bottom_btn2).setOnClickListener(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview2);

        mRecyclerView.setNestedScrollingEnabled(false);

        clazzIds = getIntent().getStringArrayListExtra("clazzIds");
        clazzListNewBeanList = getIntent().getParcelableArrayListExtra("clazzListNewBeanList");
        homeworkType = getIntent().getStringExtra("homeworkType");
        dicItems = getIntent().getParcelableArrayListExtra("dicItems");


        // Both spinners stay up until setHomeworkPackage hides the page one or initData finds no
        // textbook.
        mRecyclerView.showLoading();
        showLoading();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right_box2) {
            // Uses the cached textbook list when it has entries; otherwise it fetches the list,
            // and the dialog opens from the callback.
            if (chooseInfoDatalist != null && chooseInfoDatalist.size() > 0) {
                showBookListDialog();
            } else {
                bookPresenter.getChooseListData(GloableParams.getCourseHomeworkType(),subjectType, new BaseHttpViewListener<ChooseInfoData>() {
                    @Override
                    public void setSuccess(@Nullable ChooseInfoData obj, @Nullable List<ChooseInfoData> list, int totalPage, Object... args) {
                        // Stored even when null or empty, so the next tap fetches again.
                        chooseInfoDatalist = list;
                        if (list != null && list.size() > 0) {
                            showBookListDialog();
                        } else {
                            AlertDialog.showDialog(BzzyCourseActivity.this, "", "暂无数据");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... args) {
                        showToast(item.getMsg());
                    }
                });
            }
        } else if (v.getId() == R.id.bottom_btn2) {

            // adapter2 exists only after setHomeworkPackage has run, so a tap before packages load
            // only shows a wait message.
            if(adapter2 == null){
                AlertDialog.showDialog(this, "", "练习加载中，请稍后");
                return;
            }

            List<HolidayWorkPackageData> listAll = adapter2.getListData();
            // An empty package list means no textbook content is loaded, so the teacher is asked
            // to choose a textbook.
            if (TextTools.isEmpty(listAll)) {
                AlertDialog.showDialog(this, "", "请选择教材");
                return;
            }

            // Keeps only the ticked packages and skips null entries.
            List<HolidayWorkPackageData> listChoosePackage = new ArrayList<>();
            for (HolidayWorkPackageData packageItem : listAll) {
                if (packageItem == null) {
                    continue;
                }

                    if (packageItem.isSelected()) {
                        //当前勾选
                        listChoosePackage.add(packageItem);
                    }
            }

            if (TextTools.isEmpty(listChoosePackage)) {
                AlertDialog.showDialog(this, "", "至少选择一个视频作业");
                return;
            }

            // When homeworkType is "3", each ticked package becomes its own ZybSubmitItem. Any
            // other type merges all ticked packages into a single item.
            if ("3".equals(homeworkType)) {
                ZybSubmitItem zybSubmitItem;
                List<ZybSubmitItem> list = new ArrayList<>();
                // Total of the finish times of the ticked packages, passed to the final screen;
                // packages of 10 and 15 give 25.
                int surplus = 0;
                for (HolidayWorkPackageData packageBean : listChoosePackage) {
                    if (packageBean == null) {
                        continue;
                    }
                    surplus += packageBean.getFinishTime();

                    zybSubmitItem = new ZybSubmitItem();
                    zybSubmitItem.setBookId(mBookId);
                    zybSubmitItem.setUserId(GloableParams.getCurrUserId());
                    zybSubmitItem.setName(packageBean.getName());
                    zybSubmitItem.setFinishTime(packageBean.getFinishTime());
                    zybSubmitItem.setSubjectCount(packageBean.getSubjectCount());
                    zybSubmitItem.setType(String.valueOf(packageBean.getType()));
                    zybSubmitItem.setId(packageBean.getId());
                    zybSubmitItem.setHolidayId(packageBean.getHolidayId());
                    zybSubmitItem.setPackageType(packageBean.getPackageType());
                    zybSubmitItem.setSort(packageBean.getSort());
                    // A package with an empty detail list is still submitted, but without details.
                    if (TextTools.isEmpty(packageBean.getDetailList())) {
                        //不存在进一步的处理
                    } else {
                        List<ZybSubmitDetailItem> detailListSubmit = new ArrayList<>();
                        // Each non-null detail row is copied into a submit detail carrying module,
                        // chapter and resource fields.
                        for (DetailListBean innerDetailListBean : packageBean.getDetailList()) {
                            if (innerDetailListBean == null) {
                                continue;
                            }

                            ZybSubmitDetailItem zybSubmitDetailItem = new ZybSubmitDetailItem();
                            zybSubmitDetailItem.setResourceId(innerDetailListBean.getId());
                            zybSubmitDetailItem.setModuleId(innerDetailListBean.getModuleId());
                            zybSubmitDetailItem.setModuleName(innerDetailListBean.getModuleName());
                            zybSubmitDetailItem.setChapterNo(innerDetailListBean.getChapterNo());
                            zybSubmitDetailItem.setResourceId(innerDetailListBean.getResourceId());
                            zybSubmitDetailItem.setResourceName(innerDetailListBean.getResourceName());

                                detailListSubmit.add(zybSubmitDetailItem);

                        }
                        zybSubmitItem.setDetailList(detailListSubmit);
                    }

                    list.add(zybSubmitItem);
                }

                // Passes the per-package list and the summed finish time together with the class
                // data from the intent.
                startActivity(CreateHomeworkFinalActivity.newIntent(this,
                        clazzIds, list, clazzListNewBeanList, dicItems, homeworkType, surplus,subjectType));

            } else {
                // The merged item carries only book id, user id, the summed subject count and the
                // pooled details of every ticked package.
                ZybSubmitItem zybSubmitItem = new ZybSubmitItem();
                zybSubmitItem.setBookId(mBookId);
                zybSubmitItem.setUserId(GloableParams.getCurrUserId());

                List<ZybSubmitDetailItem> detailListSubmit = new ArrayList<>();
                int surplus = 0;
                int subjectCount = 0;
                for (HolidayWorkPackageData packageBean : listChoosePackage) {
                    if (packageBean == null) {
                        continue;
                    }
                    // Subject counts add up across packages, so packages with 3 and 5 give a
                    // subjectCount of 8.
                    subjectCount += packageBean.getSubjectCount();
                    surplus += packageBean.getFinishTime();

                    if (TextTools.isEmpty(packageBean.getDetailList())) {
                        //不存在进一步的处理
                    } else {
                        for (DetailListBean innerDetailListBean : packageBean.getDetailList()) {
                            if (innerDetailListBean == null) {
                                continue;
                            }
                            ZybSubmitDetailItem zybSubmitDetailItem = new ZybSubmitDetailItem();
                            zybSubmitDetailItem.setResourceId(innerDetailListBean.getId());
                            zybSubmitDetailItem.setModuleId(innerDetailListBean.getModuleId());
                            zybSubmitDetailItem.setModuleName(innerDetailListBean.getModuleName());
                            zybSubmitDetailItem.setChapterNo(innerDetailListBean.getChapterNo());
                            zybSubmitDetailItem.setResourceId(innerDetailListBean.getResourceId());
                            zybSubmitDetailItem.setResourceName(innerDetailListBean.getResourceName());
                                detailListSubmit.add(zybSubmitDetailItem);
                        }
                    }
                }
                zybSubmitItem.setSubjectCount(subjectCount);
                zybSubmitItem.setDetailList(detailListSubmit);

               // Same target screen, but the overload that takes a single merged ZybSubmitItem.
               startActivity(CreateHomeworkFinalActivity.newIntent(this,
                       clazzIds, zybSubmitItem, clazzListNewBeanList, dicItems, homeworkType, surplus,subjectType));
            }
        }
    }

    private void showBookListDialog() {
        // The dialog opens with the current edition preselected.
        HolidayWorkChooseDialog.showDialog(BzzyCourseActivity.this, chooseInfoDatalist, editionKry, new HolidayWorkChooseDialog.OnChooseBookListener2() {
            @Override
            public void getValue(String gradeKey, String editionKey, String s2, String s3) {
                // The persisted text pairs the edition key with s3 while the title uses s2, so
                // after a restart the title shows s3 followed by the grade name from the intent.
                Utils.putValue(BzzyCourseActivity.this, subjectType +"_book_name", "" + editionKey + "," + s3);
                editionKry = editionKey;
                gradeKey2 = gradeKey;
                name2 = s2;
                // Reloads the series and packages for the new choice, which replaces adapter2.
                initData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_assignment;
    }

    @Override
    protected void initData() {
        // Both the edition key and the grade key are needed to query the series. Without them the
        // list shows a prompt and the title box click is simulated, which opens or fetches the
        // textbook dialog.
        if (TextUtils.isEmpty(editionKry) || TextUtils.isEmpty(gradeKey2)) {
            hideLoading();
            mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("请选择教材"));
            bookNameTv.setText("选择教材");
            findViewById(R.id.title_right_box2).performClick();
        } else {
                loadListSeriesGear();
            bookNameTv.setText(name2);
        }
    }

    private void loadListSeriesGear() {
        // Requests the series for the chosen edition, grade and subject. Only the first returned
        // entry's id is used to query the homework packages.
        bookPresenter.listseriesgear(editionKry, gradeKey2,subjectType,GloableParams.getCourseHomeworkType(), "1", "", new BaseHttpViewListener<SeriesGearBean>() {
            @Override
            public void setSuccess(@Nullable SeriesGearBean obj, @Nullable List<SeriesGearBean> list, int totalPage, Object... args) {
                // An empty result resets the title and prompt instead of querying packages.
                if (list == null || list.size() == 0) {
                    mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("请选择教材"));
                    bookNameTv.setText("选择教材");
                } else {
                    mPresenter.queryHomeworkPackage(list.get(0).getId());
                }

            }
            @Override
            public void setError(HttpErrorItem item, Object... args) {
                showToast(item.getMsg());
            }
        });
    }

    @Override
    public void setError(HttpErrorItem item) {
        // Errors from BzzyPresenter are shown inside the list area as an error tip rather than as
        // a toast.
        mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(item.getMsg()));
    }

    /**
     * These IBzzyView callbacks are required by the interface, but this screen does nothing with
     * them.
     */
    @Override
    public void setArrangedHoliday(List<ClazzSubjectCountBean> clazzSubjectCounts) {

    }

    @Override
    public void setClazzSubjectCount(List<ClazzSubjectCountBean> list) {

    }

    @Override
    public void setQuestionList(List<ZybKwItem> listKwData) {

        // Each ZybKwItem is wrapped as a ZybDetailItem with module id "40". Its own id is used for
        // both the item id and the resource id, and the original item is kept as the video object.
        this.listKwData = new ArrayList<>();
        for (int i = 0; i < listKwData.size(); i++) {
            ZybDetailItem bzzyItem = new ZybDetailItem();
            bzzyItem.setId(listKwData.get(i).getId());
            bzzyItem.setBkVedio(listKwData.get(i));
            bzzyItem.setModuleId("40");
            bzzyItem.setResourceName(listKwData.get(i).getName());
            bzzyItem.setResourceId(listKwData.get(i).getId());
            this.listKwData.add(bzzyItem);
        }

        // The picked list starts empty each time questions load.
        this.listKwDataChecked = new ArrayList<>();
        if (choiceKwPosition != -1) {
            startActivityForResult(BzzyKwActivity.newIntent(this
                    , this.listKwData
                    , this.listKwDataChecked), 100);
        }
    }

    @Override
    public void setHomeworkPackage(List<HolidayWorkPackageData> list) {
        hideLoading();
        // A new layout manager and adapter are installed on every load, so package ticks from an
        // earlier textbook are not kept.
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        adapter2 = new CourseHomeworkAdapter(this, list,null);
        // Tapping a package opens its detail screen, passing its id, package type and name.
        adapter2.setOnItemClickListener((view, position) -> {
            startActivity(BzzyDetailActivity.newIntent(this, adapter2.getItem(position).getId(),adapter2.getItem(position).getPackageType(),adapter2.getItem(position).getName()));
        });

        // Centres the container when there are no packages; otherwise it only centres
        // horizontally, so the list starts at the top.
        if (TextTools.isEmpty(list)) {
            llPackage.setGravity(Gravity.CENTER);
        } else {
            llPackage.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        mRecyclerView.setAdapter(adapter2);

    }

    @Override
    public void setPublish(CreateHomeworkSuccessBean createHomeworkSuccessBean) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 carries the one item picked in BzzyKwActivity. That item is attached to the
        // row at choiceKwPosition and moved from the pool to the picked list.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ZybDetailItem zybDetailItem = data.getParcelableExtra("item");
            if (zybDetailItem != null) {
                if (choiceKwPosition != -1) {
                    BzzyDetailItem bzzyDetailItem = mAdapter.getItem(choiceKwPosition);
                    zybDetailItem.setZybName(bzzyDetailItem.getZybItem().getName());
                    listKwDataChecked.add(zybDetailItem);
                    // remove(int) deletes by index, using the position stored on the item's video
                    // object, so that position must match the item's index in listKwData.
                    listKwData.remove(zybDetailItem.getBkVedio().getPosition());
                    ZybItem zybItem = bzzyDetailItem.getZybItem();
                    List<ZybDetailItem> zybKwItems = new ArrayList<>();
                    zybKwItems.add(zybDetailItem);
                    zybItem.setZybKwItems(zybKwItems);
                    // Clearing the title while setting the picked item lets the rebound row show
                    // the pick.
                    zybItem.setKwTitle(null);

                    mAdapter.update(choiceKwPosition, bzzyDetailItem);
                }
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // Result 101 returns every picked item to the pool with its row name cleared, then
            // empties the picked list.
            if (listKwDataChecked != null) {
                for (int i = 0; i < listKwDataChecked.size(); i++) {
                    listKwDataChecked.get(i).setZybName(null);
                }
                if (listKwData != null) {
                    listKwData.addAll(listKwDataChecked);
                }
                listKwDataChecked.clear();
            }

            // Rows with view type 6 lose their picked items and title. Every row is rebound so the
            // list matches the cleared state.
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                BzzyDetailItem bzzyDetailItem = mAdapter.getItem(i);
                if (bzzyDetailItem.getItemViewType() == 6) {
                    ZybItem zybItem = bzzyDetailItem.getZybItem();
                    zybItem.setKwTitle(null);
                    zybItem.setZybKwItems(null);
                }
                mAdapter.update(i, bzzyDetailItem);
            }

            // Reopens the picker from the pool when it has been loaded; otherwise it loads the
            // questions first, and setQuestionList opens the picker afterwards.
            if (choiceKwPosition != -1) {
                if (listKwData != null) {
                    startActivityForResult(BzzyKwActivity.newIntent(this
                            , listKwData
                            , listKwDataChecked), 100);
                } else {
                    showLoading();
                    mPresenter.queryQuestion("1", mBookId);
                }
            }

        }
    }

    @Override
    public void setzybPackageItem(ZybPackageItem item) {

    }

    @Override
    public void setBzzyList(List<ZybItem> zybItems) {

    }
}
