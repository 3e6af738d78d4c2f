/*
 * Lets a teacher pick a holiday textbook (an edition and a grade), load the gears for that book,
 * and choose which homework packages to hand on to BzzySubmitActivity. initView reads the intent
 * extras and restores the saved edition. initData fetches the book list, resolves the display
 * name, and calls loadListSeriesGear. Selecting a gear, either automatically or by a click, calls
 * queryHomeworkPackage, and the presenter answers through setHomeworkPackage, which builds the
 * grouped package list. The fields editionKry, gradeKey2, name2, selectId, selectNum, dataList and
 * adapter2 carry this state between the callbacks. A second flow picks question items through
 * BzzyKwActivity, using request codes 100 and 101, and keeps them in listKwData and
 * listKwDataChecked.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.bean.ChooseInfoData;
import com.evrovo.book.bean.SeriesGearBean;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.choosebook.HolidayWorkChooseDialog;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.custom.NewDoCustomHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkSuccessBean;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.bean.ChooseBean;
import com.evrovo.yyb.main.holidayhomework.bean.HolidayWorkKnData;
import com.evrovo.yyb.main.holidayhomework.bean.HolidayWorkKwData;
import com.evrovo.yyb.main.holidayhomework.bean.HolidayWorkPackageData;
import com.evrovo.yyb.main.holidayhomework.bean.PackageDetailsBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKwItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.adapter.BzzyAdapter;
import com.evrovo.yyb.main.holidayhomework.bzzy.adapter.HolidayAdapter2;
import com.evrovo.yyb.main.holidayhomework.bzzy.adapter.SeriesGearAdapter;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.BzzyPresenter;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.IBzzyView;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.BzzyDetailItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.ClazzSubjectCountBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IBzzyView so the presenter can call back into setHomeworkPackage, setError and
 * setQuestionList; several of the other view callbacks are left empty.
 */
public class BzzyActivity extends BaseActivity<BzzyPresenter> implements IBzzyView {
    /**
     * Left empty, so package items delivered through this callback are ignored.
     */
    @Override
    public void setzybPackageItem(ZybPackageItem items) {

    }

    /**
     * Adapter whose rows onActivityResult reads and updates by position in the BzzyKwActivity
     * result flow.
     */
    BzzyAdapter mAdapter;
    /**
     * Pool of ZybDetailItem built by setQuestionList and offered to BzzyKwActivity; picked items
     * move from here into listKwDataChecked and return here on a reset.
     */
    private List<ZybDetailItem> listKwData;
    private List<ZybDetailItem> listKwDataChecked;

    private MRecyclerView mRecyclerView;
    private TextView bookNameTv;
    private BookPresenter bookPresenter;
    private List<ChooseInfoData> chooseInfoDatalist;
    private HolidayAdapter2 adapter2;
    /**
     * editionKry and gradeKey2 start as empty strings rather than null, so the equals calls in
     * initData cannot throw before a book is chosen.
     */
    private String editionKry = "";
    private String gradeKey2 = "";
    private String subjectType;
    /**
     * The same list instance that setHomeworkPackage received; doChooseKw removes and re-adds
     * entries in it, so it holds exactly what is submitted.
     */
    private List<HolidayWorkPackageData> dataList;
    private String name2 = "";

    /**
     * clazzIds and clazzListNewBeanList come from the intent and are forwarded unchanged to
     * BzzySubmitActivity.
     */
    private ArrayList<String> clazzIds;
    private ArrayList<ClazzListNewBean> clazzListNewBeanList;

    /**
     * Both lists are cast to ArrayList, so callers must pass ArrayList instances or a
     * ClassCastException is thrown; the extra keys must match the ones initView reads.
     */
    public static Intent newIntent(Context context, List<String> clazzIds, List<ClazzListNewBean> clazzListNewBeanList, String subjectType, String gradeKey) {
        Intent intent = new Intent(context, BzzyActivity.class);
        intent.putStringArrayListExtra("clazzIds", (ArrayList<String>) clazzIds);
        intent.putParcelableArrayListExtra("clazzListNewBeanList", (ArrayList<ClazzListNewBean>) clazzListNewBeanList);
        intent.putExtra("subjectType", subjectType);
        intent.putExtra("grade", gradeKey);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_assignment;
    }
    @Override
    protected void initView() {
        setToolBarTitle("布置假期练习");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "startBzzy", "startBzzy", "startBzzy");

        // The grade comes from the intent, not from the saved book value; a book choice in
        // showBookListDialog later overwrites it.
        gradeKey2 = getIntent().getStringExtra("grade");

        // The saved value is written by showBookListDialog as "bookId,bookType,bookName", and only
        // the first part is restored; for example "E1,G3,Name" gives editionKry "E1".
        String value = Utils.getValue(this, "HOLIDAY_BOOK_NAME", "");
        if (!TextUtils.isEmpty(value)) {
            try {
                String[] s = value.split(",");
                editionKry = s[0];
            } catch (Exception e) {

            }
        }

        bookNameTv = getTextView(R.id.title_right_tv2);
        // Only mPresenter is created here; bookPresenter is created in initData.
        mPresenter = new BzzyPresenter(this);
        getLinearLayout(R.id.title_right_box2).

                setOnClickListener(this);
        getButton(R.id.bottom_btn2).

                setOnClickListener(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview2);
        mRecyclerView.

                setNestedScrollingEnabled(false);
        clazzIds = getIntent().

                getStringArrayListExtra("clazzIds");
        clazzListNewBeanList = getIntent().

                getParcelableArrayListExtra("clazzListNewBeanList");
        subjectType = getIntent().

                getStringExtra("subjectType");
        // The gears are shown as a three-column grid; llContainer wraps the grid and is hidden
        // when the book has no gears.
        mRecyclerViewGear = getMRecyclerView(R.id.recyclerview_gear);
        llContainer = getLinearLayout(R.id.ll_container);
        mRecyclerViewGear.setLayoutManager(new GridLayoutManager(this,3));

        // Both loading states stay until package data arrives or a tip replaces them.
        mRecyclerView.showLoading();
        showLoading();
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.title_right_box2) {
            // Reuses the cached book list when there is one; otherwise it fetches the list first.
            // bookPresenter is created only in initData, so this path needs initData to have run.
            if (chooseInfoDatalist != null && chooseInfoDatalist.size() > 0) {
                showBookListDialog();
            } else {
                bookPresenter.getChooseListData(GloableParams.getHolidayHomeworkType(), subjectType,
                        new BaseHttpViewListener<ChooseInfoData>() {
                            @Override
                            public void setSuccess(@Nullable ChooseInfoData chooseInfoData, @Nullable List<ChooseInfoData> chooseInfoDataList, int i, Object... objects) {
                                // Stores the list even when it is null or empty;
                                // showBookListDialog then fetches again instead of opening an
                                // empty dialog.
                                chooseInfoDatalist = chooseInfoDataList;
                                showBookListDialog();
                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                                showToast(httpErrorItem.getMsg());
                            }
                        });
            }
        } else if (v.getId() == R.id.bottom_btn2) {
            // adapter2 is null until a package list with at least one type 0 or type 1 entry
            // has been shown, and again after an empty gear or package list, so null is treated
            // as still loading.
            if (adapter2 != null) {
                // An adapter with no rows raises the choose-textbook alert instead of submitting.
                if (adapter2.getListData().size() == 0) {
                    AlertDialog.showDialog(this, "", "请选择教材");
                    return;
                }
                Log.e("dataList",JSON.toJSONString(dataList));
                // Passes dataList as doChooseKw has left it, together with the plan count of the
                // currently selected gear.
                startActivity(BzzySubmitActivity.newIntent(this, dataList, clazzIds, clazzListNewBeanList, selectNum));
            } else {
                AlertDialog.showDialog(this, "", "练习加载中，请稍后");
            }
        }
    }

    /**
     * Fetches the list when none is cached and calls itself again once data arrives; a null or
     * empty response returns without recursing, so it cannot loop.
     */
    private void showBookListDialog() {
        if (chooseInfoDatalist == null || chooseInfoDatalist.isEmpty()) {
            bookPresenter.getChooseListData(GloableParams.getHolidayHomeworkType(), subjectType,
                    new BaseHttpViewListener<ChooseInfoData>() {
                        @Override
                        public void setSuccess(@Nullable ChooseInfoData chooseInfoData, @Nullable List<ChooseInfoData> chooseInfoDataList, int i, Object... objects) {
                            if (chooseInfoDataList == null || chooseInfoDataList.isEmpty()) {
                                return;
                            }
                            chooseInfoDatalist = chooseInfoDataList;
                            showBookListDialog();
                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                            showToast(httpErrorItem.getMsg());
                        }
                    });
        } else {
            HolidayWorkChooseDialog.showDialog(this, chooseInfoDatalist, "", new HolidayWorkChooseDialog.OnChooseBookListener2() {
                @Override
                public void getValue(String bookType, String bookId, String bookName, String msg) {
                    // Persists the choice in the comma-joined form that initView splits on its
                    // next launch.
                    Utils.putValue(BzzyActivity.this, "HOLIDAY_BOOK_NAME", bookId + "," + bookType + "," + bookName);
                    editionKry = bookId;
                    // bookType becomes the grade key. initData then re-fetches the list and, when
                    // the keys match an edition and a grade, replaces name2 with their joined
                    // values; otherwise bookName stays as name2.
                    gradeKey2 = bookType;
                    name2 = bookName;
                    initData();
                }
            });
        }
    }

    /**
     * selectId and selectNum hold the id and plan count of the selected gear; selectNum feeds the
     * day-count label and the submit screen.
     */
    private String selectId;
    private long selectNum;
    private LinearLayout llContainer;
    private MRecyclerView mRecyclerViewGear;
    private void loadListSeriesGear() {
        // Requests the gears for the current edition, grade and subject; the result builds the
        // gear grid and starts the first package query.
        bookPresenter.listseriesgear(editionKry, gradeKey2, subjectType, GloableParams.getHolidayHomeworkType(), "1", GloableParams.getHolidayHomeworkEndTime(),
                new BaseHttpViewListener<SeriesGearBean>() {
                    @Override
                    public void setSuccess(@Nullable SeriesGearBean seriesGearBean, @Nullable List<SeriesGearBean> seriesGearBeans, int i, Object... objects) {
                        // With no gears, the grid is hidden and adapter2 is cleared, so the bottom
                        // button shows the still-loading alert rather than submitting stale
                        // packages.
                        if (seriesGearBeans == null || seriesGearBeans.size() == 0){
                            llContainer.setVisibility(View.GONE);
                            showToast("没有设置档位！");
                            adapter2 = null;
                            mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("没有设置档位！"));
                            return;
                        }else {
                            llContainer.setVisibility(View.VISIBLE);
                        }
                        // Select the recommended gear, or the first one if none is recommended
                        boolean recommended = false;
                        // For example, recommend statuses ["0","1","1"] select index 1; the break
                        // keeps the later recommended gear unselected.
                        for (int j = 0; j < seriesGearBeans.size(); j++) {
                            if ("1".equals(seriesGearBeans.get(j).getRecommendStatus())){
                                selectId = seriesGearBeans.get(j).getId();
                                selectNum = seriesGearBeans.get(j).getPlanNum();
                                seriesGearBeans.get(j).setSelect(true);
                                recommended = true;
                                break;
                            }
                        }
                        // The flag is set on the beans before the adapter is built, so the grid
                        // draws with the preselection already in place.
                        if (!recommended) {
                            selectId = seriesGearBeans.get(0).getId();
                            selectNum = seriesGearBeans.get(0).getPlanNum();
                            seriesGearBeans.get(0).setSelect(true);
                        }


                        SeriesGearAdapter seriesGearAdapter = new SeriesGearAdapter(BzzyActivity.this, seriesGearBeans);
                        // Marks only the clicked gear, stores its id and count, and re-queries
                        // packages; the query sits under j == position, so it runs once per click,
                        // even when the gear was already selected.
                        seriesGearAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                List<SeriesGearBean> listData = seriesGearAdapter.getListData();
                                for (int j = 0; j < listData.size(); j++) {
                                    if (j == position) {
                                        listData.get(j).setSelect(true);
                                        selectId = listData.get(j).getId();
                                        selectNum = listData.get(j).getPlanNum();
                                        mPresenter.queryHomeworkPackage(selectId);
                                    } else {
                                        listData.get(j).setSelect(false);
                                    }
                                }
                                seriesGearAdapter.notifyDataSetChanged();
                            }
                        });
                        mRecyclerViewGear.setAdapter(seriesGearAdapter);
                        // Initial package load for the preselected gear; the result arrives in
                        // setHomeworkPackage.
                        mPresenter.queryHomeworkPackage(selectId);
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        showToast(httpErrorItem.getMsg());
                        // On failure adapter2 keeps its earlier value, and the list shows the
                        // error text.
                        mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(httpErrorItem.getMsg()));
                    }
                });


    }

    @Override
    protected void initData() {

        // Created once; initData reruns after every book choice and reuses the same presenter.
        if (bookPresenter == null) {
            bookPresenter = new BookPresenter(this);
        }

        bookPresenter.getChooseListData(GloableParams.getHolidayHomeworkType(), subjectType,
                new BaseHttpViewListener<ChooseInfoData>() {
                    @Override
                    public void setSuccess(@Nullable ChooseInfoData chooseInfoData, @Nullable List<ChooseInfoData> chooseInfoDataList, int i, Object... objects) {
                        // Cached so the title-box click can open the dialog without another
                        // request.
                        chooseInfoDatalist = chooseInfoDataList;
                        if (chooseInfoDataList != null && chooseInfoDataList.size() > 0) {
                            // Finds the edition by key, then the grade by key inside that
                            // edition's holiday dict list, and joins their values; for example the
                            // values "A" and "B" give name2 "AB". The break leaves only the inner
                            // loop, so a later edition with the same key would overwrite name2.
                            for (int edition = 0; edition < chooseInfoDataList.size(); edition++) {
                                if (editionKry.equals(chooseInfoDataList.get(edition).getKey())) {
                                    for (int grade = 0; grade < chooseInfoDataList.get(edition).getHolidayDictList().size(); grade++) {
                                        if (gradeKey2.equals(chooseInfoDataList.get(edition).getHolidayDictList().get(grade).getKey())) {
                                            name2 = chooseInfoDataList.get(edition).getValue() + chooseInfoDataList.get(edition).getHolidayDictList().get(grade).getValue();
                                            break;
                                        }

                                    }
                                }
                            }
                            // All three values are needed before gears load; otherwise the view
                            // shows the choose-textbook tip and performClick routes into onClick,
                            // which opens the dialog directly when the list just cached is
                            // non-empty.
                            if (!TextUtils.isEmpty(editionKry) && !TextUtils.isEmpty(gradeKey2) && !TextUtils.isEmpty(name2)) {
                                loadListSeriesGear();
                                bookNameTv.setText(name2);
                            } else {
                                //   SHOW TIPS 点击选择教材
                                hideLoading();
                                mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("请选择教材"));
                                bookNameTv.setText("选择教材");
                                findViewById(R.id.title_right_box2).performClick();
                            }
                        } else {
                            //   SHOW TIPS 点击选择教材
                            hideLoading();
                            mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("请选择教材"));
                            bookNameTv.setText("选择教材");
                            // Here the cached list is null or empty, so the simulated click makes
                            // onClick fetch the list again.
                            findViewById(R.id.title_right_box2).performClick();
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        showToast(httpErrorItem.getMsg());
                        mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(httpErrorItem.getMsg()));
                    }
                });
    }

    @Override
    public void setError(HttpErrorItem error) {
        // Presenter failures replace the list content with the error text.
        mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(error.getMsg()));
    }

    @Override
    public void setHomeworkPackage(List<HolidayWorkPackageData> dataPackage) {
        // Saves the raw list as JSON under "data" before the empty check; doChooseKw parses this
        // snapshot to restore entries removed from dataList.
        Utils.putValue(this,"data", JSON.toJSONString(dataPackage));
        dataList = dataPackage;
        hideLoading();
        // An empty result clears adapter2, so the bottom button reports loading instead of opening
        // the submit screen.
        if (dataPackage == null || dataPackage.size() == 0) {
            showToast("暂无单元数据");
            adapter2 = null;
            mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂无单元数据"));
            return;
        }
        // Builds the rows as header type 8 followed by the type-0 packages as rows of type 1, then
        // header type 2 followed by the type-1 packages as rows of type 3. Entries A(1), B(0),
        // C(1) give [8, B, 2, A, C]. A header appears only if its group has an entry, and other
        // package types are skipped.
        List<ChooseBean> chooseBeans = new ArrayList<>();
        boolean kn = false;
        for (int i = 0; i < dataPackage.size(); i++) {
            if (dataPackage.get(i).getPackageType() == 0) {
                if (kn == false) {
                    chooseBeans.add(new ChooseBean().setItemViewType(8));
                    kn = true;
                }
                HolidayWorkKnData knData = new HolidayWorkKnData();
                knData.setId(dataPackage.get(i).getId());
                knData.setName(dataPackage.get(i).getName());
                // finishTime is turned into a string by concatenating it with an empty string.
                knData.setFinishTime(dataPackage.get(i).getFinishTime() + "");
                chooseBeans.add(new ChooseBean().setItemViewType(1).setHolidayWorkKnData(knData));
            }
        }
        boolean kw = false;
        for (int i = 0; i < dataPackage.size(); i++) {
            if (dataPackage.get(i).getPackageType() == 1) {
                if (kw == false) {
                    chooseBeans.add(new ChooseBean().setItemViewType(2));
                    kw = true;
                }
                HolidayWorkKwData kwData = new HolidayWorkKwData();
                kwData.setId(dataPackage.get(i).getId());
                kwData.setName(dataPackage.get(i).getName());
                kwData.setFinishTime(dataPackage.get(i).getFinishTime() + "");
                chooseBeans.add(new ChooseBean().setItemViewType(3).setHolidayWorkKwData(kwData));
            }
        }

        // The day label uses the plan count of the gear whose packages these are.
        String s = selectNum + "天假期练习";
        getTextView(R.id.tv_count).setText(s);

        // When no entry has type 0 or type 1, the list view and adapter2 are left unchanged.
        if (chooseBeans.size() > 0) {
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
            adapter2 = new HolidayAdapter2(this, chooseBeans, new HolidayAdapter2.OnHolidayListener2() {
                @Override
                public void doDetails(int position) {
                    // chooseBeans is the list the adapter shows, so the position indexes it
                    // directly; type-3 rows open details with kind 1, and type-1 rows open details
                    // with kind 0.
                    startActivity(BzzyDetailActivity.newIntent(BzzyActivity.this, chooseBeans.get(position).getHolidayWorkKwData().getId(), 1,chooseBeans.get(position).getHolidayWorkKwData().getName()));
                }

                @Override
                public void doDetails2(int position) {
                    startActivity(BzzyDetailActivity.newIntent(BzzyActivity.this, chooseBeans.get(position).getHolidayWorkKnData().getId(), 0,chooseBeans.get(position).getHolidayWorkKnData().getName()));
                }

                @Override
                public void doChooseKw(int position, boolean ischeck) {
                    // 选中时移除该数据，取消选中时从缓存中重新加上该数据
                    if (ischeck) {
                        // Removes every dataList entry whose id matches the row's package id.
                        for (int u = 0; u < dataList.size(); u++) {
                            if (dataList.get(u).getId().equals(chooseBeans.get(position).getHolidayWorkKwData().getId())) {
                                dataList.remove(u);
                            }
                        }
                    } else {
                        String value = Utils.getValue(BzzyActivity.this, "data", "");
                        // The JSON snapshot is the only copy of removed entries, so re-adding
                        // appends a freshly parsed object at the end of dataList, which changes
                        // the order of entries.
                        List<HolidayWorkPackageData> dataList2 = JSON.parseArray(value, HolidayWorkPackageData.class);

                        for (int u = 0; u < dataList2.size(); u++) {
                            if (dataList2.get(u).getId().equals(chooseBeans.get(position).getHolidayWorkKwData().getId())) {
                                dataList.add(dataList2.get(u));
                            }
                        }
                    }

                }
            });
            adapter2.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Rows of type 1 open the package details; rows of type 3 fetch that package
                    // and open its first homework in NewDoCustomHomeworkActivity. Header rows do
                    // nothing.
                    int itemViewType = adapter2.getItemViewType(position);
                    if (itemViewType == 1) {
                        startActivity(BzzyDetailActivity.newIntent(BzzyActivity.this, chooseBeans.get(position).getHolidayWorkKnData().getId(), 0,chooseBeans.get(position).getHolidayWorkKnData().getName()));
                    } else if (itemViewType == 3) {
                        // Every one of the three callbacks below hides the loading state again.
                        showLoading();
                        HttpUtil.createV2Req().queryPackageDetailsById(chooseBeans.get(position).getHolidayWorkKwData().getId()).enqueue(new HttpCallback<JSONObject>() {
                            @Override
                            public void onMySuccess(BaseCallModelItem<JSONObject> baseCallModelItem) throws JSONException {
                                hideLoading();
                                // obj is a JSON array string; only index 0 is used at each level
                                // (package, list entry, homework).
                                String objStr = baseCallModelItem.obj;
                                if (objStr != null) {
                                    List<PackageDetailsBean> packageDetailsBeanList = JSON.parseArray(objStr, PackageDetailsBean.class);
                                    if (packageDetailsBeanList != null && packageDetailsBeanList.size() > 0) {
                                        PackageDetailsBean packageDetailsBean = packageDetailsBeanList.get(0);
                                        List<PackageDetailsBean.ListBean> listBeanList = packageDetailsBean.getList();
                                        if (listBeanList != null && listBeanList.size() > 0) {
                                            PackageDetailsBean.ListBean listBean = listBeanList.get(0);
                                            List<ZybDetailItem> homeworkList = listBean.getKfHomeworkList();
                                            if (homeworkList != null && homeworkList.size() > 0) {
                                                ZybDetailItem homework = homeworkList.get(0);
                                                startActivity(NewDoCustomHomeworkActivity.newIntent(BzzyActivity.this, homework,
                                                        null, true));
                                            } else {
                                                showToast("数据异常！");
                                            }
                                        }
                                    } else {
                                        showToast("数据异常！");
                                    }
                                } else {
                                    showToast("数据异常！");
                                }
                            }

                            @Override
                            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModelItem) {
                                hideLoading();
                            }

                            @Override
                            public void onMyError(String error) {
                                hideLoading();
                                showToast(error);
                            }
                        });
                    }
                }
            });
            mRecyclerView.setAdapter(adapter2);
        }
    }

    @Override
    public void setBzzyList(List<ZybItem> zybItems) {
    }

    @Override
    public void setArrangedHoliday(List<ClazzSubjectCountBean> bean) {
    }

    @Override
    public void setQuestionList(List<ZybKwItem> bzzyItems) {
        // Each call resets both the pool and the picked list, so earlier picks are dropped.
        listKwData = new ArrayList<>();
        listKwDataChecked = new ArrayList<>();
        for (int i = 0; i < bzzyItems.size(); i++) {
            ZybDetailItem zybDetailItem = new ZybDetailItem();
            zybDetailItem.setId(bzzyItems.get(i).getId());
            zybDetailItem.setBkVedio(bzzyItems.get(i));

            // Every item gets the same module id and takes its resource id and name from the
            // source item.
            zybDetailItem.setModuleId("40");
            zybDetailItem.setResourceName(bzzyItems.get(i).getName());
            zybDetailItem.setResourceId(bzzyItems.get(i).getId());
            listKwData.add(zybDetailItem);
        }

        // BzzyKwActivity is opened for request 100 only while choiceKwPosition marks a row.
        if (choiceKwPosition != -1) {
            startActivityForResult(BzzyKwActivity.newIntent(BzzyActivity.this, listKwData, listKwDataChecked), 100);
        }
    }

    @Override
    public void setClazzSubjectCount(List<ClazzSubjectCountBean> beans) {
    }

    @Override
    public void setPublish(CreateHomeworkSuccessBean item) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter row whose question pick is in progress; -1 means none, and then neither
     * setQuestionList nor a request-100 result acts.
     */
    private int choiceKwPosition = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 applies a single pick to a row; request 101 resets all picks and reopens the
        // picker.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            ZybDetailItem zybDetailItem = (ZybDetailItem) data.getParcelableExtra("item");
            if (zybDetailItem != null && choiceKwPosition != -1) {
                // The picked item becomes the row's only item, takes the row's name, and the row
                // title is cleared so the pick shows in its place.
                BzzyDetailItem bzzyDetailItem = mAdapter.getItem(choiceKwPosition);
                zybDetailItem.setZybName(bzzyDetailItem.getZybItem().getName());
                listKwDataChecked.add(zybDetailItem);
                // 删除选中的数据。
                listKwData.remove(zybDetailItem.getBkVedio().getPosition());
                ZybItem zybItem = bzzyDetailItem.getZybItem();
                List<ZybDetailItem> zybKwItems = new ArrayList<>();
                zybKwItems.add(zybDetailItem);
                zybItem.setZybKwItems(zybKwItems);
                zybItem.setKwTitle(null);
                mAdapter.update(choiceKwPosition, bzzyDetailItem);

            }

        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {

            // Request 101: picks return to the pool with their row names cleared, then every
            // type-6 row loses its items and title, and each row is refreshed.
            if (listKwDataChecked != null) {
                for (int i = 0; i < listKwDataChecked.size(); i++) {
                    listKwDataChecked.get(i).setZybName(null);
                }
                if (listKwData != null) {
                    listKwData.addAll(listKwDataChecked);
                }
                listKwDataChecked.clear();
            }
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                BzzyDetailItem itemr = mAdapter.getItem(i);
                int itemViewType = itemr.getItemViewType();
                if (itemViewType == 6) {
                    ZybItem zybItem = itemr.getZybItem();
                    zybItem.setKwTitle(null);
                    zybItem.setZybKwItems(null);
                }
                mAdapter.update(i, itemr);
            }

            // Reopens the picker from the existing pool, or fetches questions first when no pool
            // has been built, in which case setQuestionList opens it.
            if (choiceKwPosition != -1) {
                if (listKwData != null) {
                    startActivityForResult(BzzyKwActivity.newIntent(BzzyActivity.this, listKwData, listKwDataChecked), 100);
                } else {
                    showLoading();
                    mPresenter.queryQuestion("1", "");
                }
            }
        }

    }
}
