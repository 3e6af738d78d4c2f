/*
 * Lets a teacher pick classes, grouped by grade, before assigning an exercise, then passes the
 * choice to one of three assignment screens chosen by the exercise type in the intent. initData
 * builds the presenter and asks for the teacher's classes, and the presenter answers through
 * getClazzList or onGetClazzListError. The first successful load also fetches the grade and
 * group-type dictionaries; onRefreshView then groups and sorts the classes into a fresh
 * GroupGradeAdapter. Adapter callbacks enable or disable the next button and open student
 * selection, whose result comes back through the launcher registered in onCreate and is handed to
 * the adapter. The next button reads a book id from stored settings and passes the checked classes
 * on.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.common.AppManager;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.AssignDetailActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.AssignStageDetailActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.AssignUnitHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter.GroupClassAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter.GroupGradeAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzGroupInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.presenter.CreateHomeworkPresenter;
import com.evrovo.yyb.clazz.teacher.assignhomework.view.CreateHomeworkView;
import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 布置练习入口
 */
public class GroupHomeActivity extends BaseActivity<CreateHomeworkPresenter> implements CreateHomeworkView {
    // 未分层的班级分层ID
    public static final String UNGROUPED_GROUP_ID = "unbanked";

    /**
     * Shows one row per grade and starts in a loading state until the class list or an error
     * arrives.
     */
    private MRecyclerView mClassRecyclerView;
    /**
     * Rebuilt on every onRefreshView call and null until the first list is shown; the next button
     * and the result handler read the current selection from it.
     */
    private GroupGradeAdapter mClassAdapter;
    private Button mNextBtn;

    // 年级数据字典
    private Map<String, DicItem> mGradeDicInfoMap;
    /**
     * Last non-empty class list from the presenter, kept so onRefreshView can regroup it after the
     * dictionary query finishes.
     */
    private List<ClazzListNewBean> mClazzInfoList;
    // 小组类型
    private List<DicItem> mGroupTagDicInfoList;

    /**
     * True when homeworkType is "5"; it picks the stage book setting and the stage detail screen.
     */
    private boolean isFromStage;

    /**
     * True when homeworkType is "6"; when both flags are false, the ordinary assignment path is
     * used.
     */
    private boolean isFromUnitWhole;//单元整体
    /**
     * 练习类型
     * 5-ZYB-国内各阶段
     * 6-单元整体练
     */
    private String homeworkType;

    /**
     * 进入布置作业入口
     *
     * @param context
     * @param type    练习类型
     *                5-ZYB-国内各阶段,
     *                6-单元整体练
     * @return
     */
    public static Intent newIntent(Context context, String type) {
        // The type is read back under the same "homeworkType" key in initView.
        Intent intent = new Intent(context, GroupHomeActivity.class);
        intent.putExtra("homeworkType", type);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before the activity starts, so it can be launched later from tip
        // clicks and adapter callbacks. Result code 30002 comes back from student selection and
        // goes to the adapter together with the recycler. Code 201 means a class was created, so
        // the list is reloaded.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result != null && result.getResultCode() == 30002) {
                // 选择学生后，携带结果参数返回
                if (mClassAdapter != null) {
                    mClassAdapter.onActivityResultForStudent(mClassRecyclerView, result);
                }
            } else if (result != null && result.getResultCode() == 201) {
                // 班级创建完成
                loadClazzList();
            }
        });
    }

    @Override
    protected void initView() {
        setToolBarTitle("布置练习");
        // A missing extra leaves both flags false and sends the next button down the ordinary path
        // with a null type.
        homeworkType = getIntent().getStringExtra("homeworkType");
        isFromStage = "5".equals(homeworkType);
        isFromUnitWhole = "6".equals(homeworkType);
        mClassRecyclerView = (MRecyclerView) findViewById(R.id.class_recyclerview);
        mClassRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mClassRecyclerView.setNestedScrollingEnabled(false);//使Recycler不能滑动

        mClassRecyclerView.showLoading();
        mClassRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                // Id 10 matches the empty-list tip built in getClazzList, so only that tip's
                // button opens class creation.
                if (tipsItem != null && tipsItem.getId() == 10) {
                    // 创建班级
                    if (mActivityLauncher != null) {
                        mActivityLauncher.launch(CreateClazzActivity2.newIntent(GroupHomeActivity.this));
                    }
                }
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
            }
        });

        mNextBtn = (Button) findViewById(R.id.choose_exercise_btn);
        mNextBtn.setOnClickListener(v -> {
            // Stays empty if no book setting is stored or parsing fails, and the detail screen
            // then receives an empty id.
            String bookId = "";
            if (isFromStage) {
                // The stored value is comma-separated and its first field is taken as the book id,
                // so "b1,Unit" yields "b1".
                String stageBookInfo = Utils.getValue(getApplicationContext(), "STAGE_BOOK_INFO", "");
                if (!TextUtils.isEmpty(stageBookInfo)) {
                    try {
                        bookId = stageBookInfo.split(",")[0];
                    } catch (Throwable throwable) {
                        LogUtils.e(Log.getStackTraceString(throwable));
                    }
                }
            } else if (isFromUnitWhole) {
                String UnitWholeBookInfo = Utils.getValue(getApplicationContext(), "UNIT_WHOLE_BOOK_INFO", "");
                if (!TextUtils.isEmpty(UnitWholeBookInfo)) {
                    try {
                        bookId = UnitWholeBookInfo.split(",")[0];
                    } catch (Throwable throwable) {
                        LogUtils.e(Log.getStackTraceString(throwable));
                    }
                }
            } else {
                String zybBookInfo = Utils.getValue(getApplicationContext(), "ZYB_BOOK_INFO", "");
                if (!TextUtils.isEmpty(zybBookInfo)) {
                    try {
                        bookId = zybBookInfo.split(",")[0];
                    } catch (Throwable throwable) {
                        LogUtils.e(Log.getStackTraceString(throwable));
                    }
                } else if (GloableParams.getBookInfoItem() != null) {
                    try {
                        bookId = GloableParams.getBookInfoItem().getId();
                    } catch (Throwable throwable) {
                        LogUtils.e(Log.getStackTraceString(throwable));
                    }
                }
            }
            // Holds the whole class list of the first grade that has a checked class, unchecked
            // classes included. It is null when nothing is checked or no adapter exists yet.
            List<ClazzListNewBean> clazzList = getGradeClazzInfoList();
            if (TextTools.isEmpty(clazzList)) {
                showToast("请选择班级");
            } else {
                // Keeps only the checked ids. For a grade with class A checked and class B
                // unchecked, clazzList holds both while clazzIdList holds only A's id.
                List<String> clazzIdList = new ArrayList<>();
                for (ClazzListNewBean bean : clazzList) {
                    if (bean != null && !TextUtils.isEmpty(bean.getId()) && bean.isChecked()) {
                        clazzIdList.add(bean.getId());
                    }
                }
                // Grade entries come first, in map order, then the group types. By the time
                // clazzList is non-empty the adapter exists, and building it called
                // getGroupTagInfoList, so the group type list is not null here.
                List<DicItem> mGroupTypeList = new ArrayList<>();
                // 添加年级字典数据
                if (mGradeDicInfoMap != null && !mGradeDicInfoMap.isEmpty()) {
                    for (Map.Entry<String, DicItem> ent : mGradeDicInfoMap.entrySet()) {
                        mGroupTypeList.add(ent.getValue());
                    }
                }
                // 添加层次类型数据
                mGroupTypeList.addAll(mGroupTagDicInfoList);
                // 进入HomeworkDetail界面
                if (isFromStage) {
                    // All classes in clazzList share one grade, so the first class's grade stands
                    // for the whole selection. The stage path passes the literal "5", while the
                    // other two paths pass homeworkType through.
                    startActivity(AssignStageDetailActivity.newIntent(
                            GroupHomeActivity.this,
                            bookId,
                            clazzIdList,
                            clazzList,
                            mGroupTypeList,
                            "5",
                            clazzList.get(0).getGrade()));
                } else if (isFromUnitWhole) {
                    startActivity(AssignUnitHomeworkActivity.newIntent(
                            GroupHomeActivity.this,
                            bookId,
                            clazzIdList,
                            clazzList,
                            mGroupTypeList,
                            homeworkType,
                            clazzList.get(0).getGrade()));
                } else {
                    startActivity(AssignDetailActivity.newIntent(
                            GroupHomeActivity.this,
                            bookId,
                            clazzIdList,
                            clazzList,
                            mGroupTypeList,
                            homeworkType,
                            clazzList.get(0).getGrade()));
                }
            }
        });

    }

    @Override
    protected void initData() {
        String teacherId = GloableParams.getCurrUserId();
        // Without a user id no presenter is made, so loadClazzList does nothing and the activity
        // closes.
        if (TextUtils.isEmpty(teacherId)) {
            showToast("用户信息获取失败, 请重新登录");
            finish();
        } else {
            mPresenter = new CreateHomeworkPresenter(this, teacherId);
            loadClazzList();
        }
    }

    private void loadClazzList() {
        if (mPresenter != null) {
            // Results arrive asynchronously through getClazzList or onGetClazzListError.
            mPresenter.findClazzsByUserId("1", "1");
        }
    }

    @Override
    public void getClazzList(List<ClazzListNewBean> clazzList) {
        // An empty or null list replaces the loading state with a create-class tip whose id 10 is
        // handled in initView. The stored list and the adapter are left as they were.
        if (TextTools.isEmpty(clazzList)) {
            if (mClassRecyclerView != null) {
                mClassRecyclerView.showTips(
                        new MRecyclerTipsItem()
                                .setId(10)
                                .setItemViewType(1)
                                .setButtonText("创建班级")
                                .setBackgroundRes(R.color.white)
                                .setTipsText("您还没有创建任何班级")
                                .setRemarkText("创建班级后可以布置练习了哦"));
            }
        } else {
            mClazzInfoList = clazzList;
            // The dictionaries are fetched only once; later reloads, such as after a class is
            // created, go straight to the redraw.
            if (mGradeDicInfoMap != null && !mGradeDicInfoMap.isEmpty()) {
                onRefreshView();
            } else {
                AppManager.getInstance().queryDic(new String[] {"grade", "clazzgroup_type"},
                        new BaseHttpViewListener<DicItem>() {
                    @Override
                    public void setSuccess(DicItem dicItem, List<DicItem> items, int maxPage, Object... obj) {
                        if (!TextTools.isEmpty(items)) {
                            // Fresh containers replace any earlier ones, and items with an empty
                            // value or another type are dropped. Grade entries are keyed by their
                            // value so onRefreshView can look them up by a class's grade code.
                            mGradeDicInfoMap = new HashMap<>();
                            mGroupTagDicInfoList = new ArrayList<>();
                            for (DicItem item : items) {
                                if (item != null && !TextUtils.isEmpty(item.getValue())) {
                                    if ("grade".equals(item.getType())) {
                                        mGradeDicInfoMap.put(item.getValue(), item);
                                    } else if ("clazzgroup_type".equals(item.getType())){
                                        mGroupTagDicInfoList.add(item);
                                    }
                                }
                            }
                            if (!TextTools.isEmpty(mGroupTagDicInfoList)) {
                                // Group types are put in ascending order of their sort field.
                                Collections.sort(mGroupTagDicInfoList, (o1, o2) -> (o1.getSort() - o2.getSort()));
                            }
                        }
                        // Redraws even when the dictionary reply is empty. In that case the map
                        // stays null, so grade names fall back to those on the classes.
                        onRefreshView();
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... obj) {
                        // A failed dictionary query still shows the classes, using the class grade
                        // names and the default group types.
                        onRefreshView();
                    }
                });
            }
        }
    }

    @Override
    public void onGetClazzListError(HttpErrorItem error) {
        if (mClassRecyclerView == null) return;
        // Ends the loading state before the recycler shows the error.
        mClassRecyclerView.refreshComplete();
        mClassRecyclerView.handleHttpError(error);
    }

    /**
     * Groups the classes by grade code, turns each group into one row, orders the rows and the
     * classes within them, and replaces the adapter.
     */
    private void onRefreshView() {
        if (mClassRecyclerView == null) return;

        // Runs before the empty check so the loading state always ends.
        mClassRecyclerView.refreshComplete();

        if (TextTools.isEmpty(mClazzInfoList)) return;

        // Classes with an empty grade code are left out of every row.
        Map<String, List<ClazzListNewBean>> mClazzMap = new HashMap<>();
        for (ClazzListNewBean clazzItem : mClazzInfoList) {
            if (clazzItem != null && !TextUtils.isEmpty(clazzItem.getGrade())) {
                List<ClazzListNewBean> mClazzList = mClazzMap.get(clazzItem.getGrade());
                if (mClazzList == null) {
                    mClazzList = new ArrayList<>();
                }
                mClazzList.add(clazzItem);

                mClazzMap.put(clazzItem.getGrade(), mClazzList);
            }
        }

        List<CreateHomeworkItem> itemList = new ArrayList<>();

        // A row's sort value is its grade's position in this list, so "threeGrade" sorts as 2. A
        // code not in the list gets -1 and comes before the first grade.
        List<String> mGradeList = TextTools.arrayToList(new String[] { "oneGrade", "twoGrade", "threeGrade", "fourGrade",
                "fiveGrade", "sixGrade", "sevenGrade", "eightGrade", "nineGrade"});

        for (Map.Entry<String, List<ClazzListNewBean>> entry : mClazzMap.entrySet()) {
            List<ClazzListNewBean> mClazzList = entry.getValue();
            if (TextTools.isEmpty(mClazzList)) continue;

            CreateHomeworkItem item = new CreateHomeworkItem();
            item.setId(mClazzList.get(0).getGrade());
            // The class's grade name is the default title; the dictionary label replaces it below
            // when one exists.
            item.setName(mClazzList.get(0).getGradeName());

            DicItem gradeDicItem = null;
            if (mGradeDicInfoMap != null)
                gradeDicItem = mGradeDicInfoMap.get(item.getId());

            // 年级名称
            if (gradeDicItem != null && !TextUtils.isEmpty(gradeDicItem.getLabel())) {
                item.setName(gradeDicItem.getLabel());
            }

            item.setClazzs(mClazzList);

            try {
                item.setSort(mGradeList.indexOf(item.getId()));
            } catch (Throwable ignore) {}

            itemList.add(item);
        }

        if (!TextTools.isEmpty(itemList)) {
            // Rows sort by ascending grade position. Within each row that has two or more classes,
            // the classes sort by name in String order.
            Collections.sort(itemList, (o1, o2) -> (o1.getSort() - o2.getSort()));

            // 班级列表排序
            for (CreateHomeworkItem item : itemList) {
                if (item != null && !TextTools.isEmpty(item.getClazzs()) && item.getClazzs().size() > 1) {
                    Collections.sort(item.getClazzs(), (o1, o2) -> o1.getClazzName().compareTo(o2.getClazzName()));
                }
            }
        }

        // The callback receives the row position, an action code and extra data: 1 updates checks,
        // 2 may disable the next button, and 3 opens a class's students.
        mClassAdapter = new GroupGradeAdapter(GroupHomeActivity.this, itemList, getGroupTagInfoList(), (position, action, datas) -> {
            CreateHomeworkItem item = mClassAdapter != null ? mClassAdapter.getItem(position) : null;
            if (item == null) return;

            // Action 1 passes the row's grade code and the recycler to the adapter, then enables
            // the next button.
            if (action == 1) {
                // 班级勾选更新
                mClassAdapter.checkedGrades(mClassRecyclerView, item.getId());

                if (mNextBtn != null && !mNextBtn.isEnabled()) {
                    mNextBtn.setEnabled(true);
                }
            } else if (action == 2) {
                // 没有勾选的班级时禁用下一步
                if (!TextTools.isEmpty(item.getClazzs())) {
                    // Only this row's classes are examined. Any checked class leaves the button as
                    // it is; otherwise the button is disabled.
                    for (ClazzListNewBean bean : item.getClazzs()) {
                        if (bean != null && bean.isChecked()) {
                            return;
                        }
                    }
                }
                if (mNextBtn != null && mNextBtn.isEnabled()) {
                    mNextBtn.setEnabled(false);
                }
            } else if (action == 3) {
                // 班级详细信息
                try {
                    // The child index comes in datas[0] as an Integer. Without one the index stays
                    // -1, the list lookup throws, and the catch leaves the tap without effect.
                    int childPosition = -1;
                    if (datas != null && datas.length > 0) {
                        if (datas[0] instanceof Integer) {
                            childPosition = TextTools.toInteger(TextTools.toString(datas[0]));
                        }
                    }
                    ClazzListNewBean bean = mClassAdapter.getItem(position).getClazzs().get(childPosition);
                    // 进入学生界面
                    if (mActivityLauncher != null && bean != null) {
                        // The student screen gets the class id, whether the class is checked, the
                        // ids of its selected students and the group types. Its 30002 result
                        // returns through the launcher registered in onCreate.
                        mActivityLauncher.launch(GroupSelectStudentActivity.newIntent(
                                GroupHomeActivity.this,
                                bean.getId(),
                                bean.isChecked(),
                                GroupClassAdapter.getSelectStudentIdList(bean.getStudentInfoList()),
                                mGroupTagDicInfoList));
                    }
                } catch (Throwable ignore) {
                }
            }
        });

        mClassRecyclerView.setAdapter(mClassAdapter);
    }


    private List<ClazzListNewBean> getGradeClazzInfoList() {
       // Scans the rows in display order and returns the full class list of the first row that
       // contains any checked class. It returns null when there is no adapter, no rows or no
       // checked class.
       List<CreateHomeworkItem> itemList = mClassAdapter != null ? mClassAdapter.getListData() : null;
       if (TextTools.isEmpty(itemList)) {
           return null;
       }

       for (CreateHomeworkItem item : itemList) {
           List<ClazzListNewBean> clazzList = item != null ? item.getClazzs() : null;
           if (TextTools.isEmpty(clazzList)) continue;

           for (ClazzListNewBean bean : clazzList) {
               if (bean != null && bean.isChecked()) {
                   return clazzList;
               }
           }
       }
       return null;
    }

    @Override
    public void getClazzGroupList(List<ClazzGroupInfo> items, HttpErrorItem error) {
    }

    public List<DicItem> getGroupTagInfoList() {
        // Fills in three default group types when the dictionary gave none. The field itself is
        // set, so later readers such as the next button see the same list.
        if (TextTools.isEmpty(mGroupTagDicInfoList)) {
            mGroupTagDicInfoList = new ArrayList<>();
            DicItem item0 = new DicItem();
            item0.setValue("jc");
            item0.setLabel("基础");
            item0.setType("clazzgroup_type");
            mGroupTagDicInfoList.add(item0);

            DicItem item1 = new DicItem();
            item1.setValue("tg");
            item1.setLabel("提高");
            item1.setType("clazzgroup_type");
            mGroupTagDicInfoList.add(item1);

            DicItem item2 = new DicItem();
            item2.setValue("tz");
            item2.setLabel("拓展");
            item2.setType("clazzgroup_type");
            mGroupTagDicInfoList.add(item2);
        }
        return mGroupTagDicInfoList;
    }

}
