/*
 * Shows the signed-in teacher's classes as one list, with a section for classes they manage and a
 * section for classes they joined, or a single empty-state row when there are none. initData sends
 * two requests at once: one loads the grade dictionary and one loads the created, managed and
 * joined counts. The class list is requested only after the grade dictionary arrives, because
 * building the rows turns grade codes into labels. After the rows are shown, pending student
 * application counts are fetched per class and patched into the rows. Screens started from here
 * send back result codes that rerun the whole chain.
 */
package com.evrovo.yyb.clazz.teacher.clazz;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;

import com.evrovo.common.AppManager;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.adapter.AppBarStateChangeListener;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.TeacherSClassList;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.adapter.ClassListAdapter;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClassListItem;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzApplyStudent;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.CreateOrJoinNumBean;
import com.evrovo.yyb.clazz.teacher.clazz2.TchClazzManageActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc: 班级列表
 */
public class ClassListActivity extends BaseActivity<ClassPresenter> {

    /**
     * 转班回调
     */
    public static final int TRANSFER_SUCCESS = 5;
    /**
     * Used both as the request code for the grade-change screen and as one of the result codes
     * that make onActivityResult reload.
     */
    public static final int COMPLETE_GRADE_INFO = 6;

    MRecyclerView mRecyclerView;

    /**
     * Rebuilt on every successful class-list load; the click listeners and queryApplyCount always
     * read the current instance.
     */
    ClassListAdapter mAdapter;

    /**
     * Managed class ids first, then joined ones, in list order. For example, 2 managed and 3
     * joined give length 5, with managed ids at 0..1 and joined ids at 2..4; the array is sent to
     * the application-count query.
     */
    private String clazzIds[];
    private String clazzName;
    /**
     * Grade dictionary from the latest load; each entry's value is matched against class grade
     * codes and its label replaces them.
     */
    private ArrayList<DicItem> mDicItems;
    /**
     * Filled by label from queryClazzNum; they start at 0 and keep their previous values when that
     * request fails or a label is missing.
     */
    private int createCount;
    private int ManagerCount;
    private int JoinCount;


    /**
     * Carries no extras; everything shown is loaded from the server.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ClassListActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_list;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void initView() {
        // Records an analytics click event each time the screen opens.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "classList", "classList", "classList");

        // Created here because initData and every later request go through this presenter.
        mPresenter = new ClassPresenter(this);
        mToolbarTitleTv.setText("");

        final AppBarLayout appBarLayout = $(R.id.appbarlayout);
        // The toolbar title reads "班级管理" only when the app bar is fully collapsed; while expanded
        // or in between it stays empty so the header shows instead.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                if (state == State.EXPANDED) {
                    mToolbarTitleTv.setText("");

                } else if (state == State.COLLAPSED) {
                    mToolbarTitleTv.setText("班级管理");

                } else {
                    mToolbarTitleTv.setText("");
                }
            }
        });

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                // Tapping a tips row reruns the full chain from the grade dictionary onward.
                initData();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        //年级加载
        AppManager.getInstance().queryDic(new String[]{"grade"}, new BaseHttpViewListener<DicItem>() {
            @Override
            public void setSuccess(@Nullable DicItem bean, @Nullable List<DicItem> achieveNum, int totalPage, Object... params) {
                //显示年级
                hideLoading();
                // Replaces the dictionary on every reload, so a refresh picks up the current grade
                // labels.
                mDicItems = (ArrayList<DicItem>) achieveNum;
                // Called only from here, so row building always has the dictionary.
                queryMyClassByTeacher();
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... params) {
                hideLoading();
                // Ends the pull-refresh spinner here because no class-list request follows this
                // failure.
                mRecyclerView.refreshComplete();
                AlertDialog.showDialog(ClassListActivity.this, "加载年级失败", httpErrorItem.getMsg());
            }
        });
        //班级数量
        mPresenter.queryClazzNum(new BaseHttpViewListener<CreateOrJoinNumBean>() {
            @Override
            public void setSuccess(@Nullable CreateOrJoinNumBean bean, @Nullable List<CreateOrJoinNumBean> achieveNum, int totalPage, Object... params) {
                // Each entry's label picks the counter it sets; entries with other labels are
                // ignored.
                if (achieveNum != null && achieveNum.size() > 0) {
                    for (CreateOrJoinNumBean cjb : achieveNum) {
                        if ("createNums".equals(cjb.getLabel())) {
                            createCount = cjb.getNum();
                        } else if ("manageNums".equals(cjb.getLabel())) {
                            ManagerCount = cjb.getNum();
                        } else if ("joinedNums".equals(cjb.getLabel())) {
                            JoinCount = cjb.getNum();
                        }
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... params) {

            }
        });
    }

    private void queryMyClassByTeacher() {
        // Hidden again in both the success and error callbacks.
        showLoading();
        mPresenter.queryMyClassByTeacher("", new BaseHttpViewListener<TeacherSClassList>() {
            @Override
            public void setSuccess(@Nullable TeacherSClassList bean, @Nullable List<TeacherSClassList> achieveNum, int totalPage, Object... params) {
                // The header and status bar color are applied only after the list loads
                // successfully, so the header stays hidden until then.
                setStatusBarColor(getBarColor());
                $(R.id.header_box).setVisibility(View.VISIBLE);
                ImageLoaderUtil.getUserBitmap(ClassListActivity.this, getImageView(R.id.head), GloableParams.getCurrUser().getPhoto());
                getTextView(R.id.tv_name).setText(GloableParams.getCurrUser().getName());
                getTextView(R.id.tv_school).setText(GloableParams.getCurrUser().getSchoolName());
                // Reattached on every load; the limits are checked against the counters when the
                // button is clicked, not when the list loads.
                $(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Creating is blocked when this year's creation count or the managed count
                        // reaches 10. Joining is blocked at 10 joined classes.
                        if (createCount >= 10) {
                            showToast("您本年度创建班级次数已达10次");
                        } else if (ManagerCount >= 10) {
                            showToast("您管理班级已达10个,不能创建班级");
                        } else {
                            // Request code 2; a RESULT_OK result from that screen reloads the list
                            // through onActivityResult.
                            startActivityForResult(CreateClazzActivity2.newIntent(ClassListActivity.this), 2);
                        }
                    }
                });
                $(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (JoinCount >= 10) {
                            showToast("您加入的班级已达10个");
                        } else { //跳转学校班级列表
                            startActivity(SchoolClazzListActivity.newIntent(ClassListActivity.this));
                        }
                    }
                });


                // Row order is: segment row, then managed class rows; members row, then joined
                // class rows; or a single APPLY_LIST row when both lists are empty. A view-type-5
                // row is always added last. Example: 1 managed and 0 joined gives [LIST_SEGMENT,
                // LIST_TITLE, 5].
                List<ClassListItem> items = new ArrayList<>();
                if (bean != null && ((bean.getManaged() != null && !bean.getManaged().isEmpty()) || (bean.getJoined() != null && !bean.getJoined().isEmpty()))) {
                    clazzIds =new String[(bean.getManaged() != null ? bean.getManaged().size() : 0) + (bean.getJoined() != null ? bean.getJoined().size() : 0)];

                    if (bean.getManaged() != null && !bean.getManaged().isEmpty()) {
                        items.add(new ClassListItem().setItemViewType(ClazzItemType.LIST_SEGMENT));
                        for (int i = 0; i < bean.getManaged().size(); i++) {
                            for (int j = 0; j < mDicItems.size(); j++) {
                                // Uses the label of the first dictionary entry whose value ends
                                // the grade string. The bean is changed in place, so the row shows
                                // the label; a grade with no match keeps its raw code.
                                if (bean.getManaged().get(i).getGrade().endsWith(mDicItems.get(j).getValue())) {
                                    bean.getManaged().get(i).setGrade(mDicItems.get(j).getLabel());
                                    break;
                                }
                            }
                            items.add(new ClassListItem().setItemViewType(ClazzItemType.LIST_TITLE).setClazzInfoBean(bean.getManaged().get(i)));
                            // Managed ids start at index 0, matching the managed loop index.
                            clazzIds[i]=bean.getManaged().get(i).getId();
                        }
                    }

                    if (bean.getJoined() != null && !bean.getJoined().isEmpty()) {
                        items.add(new ClassListItem().setItemViewType(ClazzItemType.MEMBERS_LIST));
                        for (int i = 0; i < bean.getJoined().size(); i++) {
                            for (int j = 0; j < mDicItems.size(); j++) {
                                if (bean.getJoined().get(i).getGrade().endsWith(mDicItems.get(j).getValue())) {
                                    bean.getJoined().get(i).setGrade(mDicItems.get(j).getLabel());
                                    break;
                                }
                            }
                            items.add(new ClassListItem().setItemViewType(ClazzItemType.LIST_TITLE).setClazzInfoBean(bean.getJoined().get(i)));
                            // Joined ids are offset by the managed count so they follow the
                            // managed ids.
                            clazzIds[(bean.getManaged() != null ? bean.getManaged().size() : 0)+i]=bean.getJoined().get(i).getId();
                        }
                    }
                } else {
                    // Shown when the response is null or both lists are null or empty.
                    items.add(new ClassListItem().setItemViewType(ClazzItemType.APPLY_LIST));
                }
                items.add(new ClassListItem().setItemViewType(5));

                mAdapter = new ClassListAdapter(ClassListActivity.this, items, new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int position, int type) {
                        // A null item maps to -1 so no case runs. For a type-0 row, child type 0
                        // opens class creation and any other child type closes this screen.
                        switch (mAdapter.getItem(position) == null ? -1 : mAdapter.getItemViewType(position)) {
                            case 0:
                                if (type == 0) {
                                    startActivityForResult(CreateClazzActivity2.newIntent(ClassListActivity.this), 2);
                                } else {
                                    finish();
                                }
                                break;

                            case ClazzItemType.LIST_TITLE:
                                // Whether the list reloads depends on the result code that screen
                                // returns, not on this request code.
                                startActivityForResult(ChangeGradeActivity.newIntent(ClassListActivity.this), COMPLETE_GRADE_INFO);
                                break;
                            default:
                                break;
                        }
                    }
                });
                mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (mAdapter.getItem(position) == null) {
                            return;
                        }

                        // Only class rows respond; the management screen gets the class id and
                        // whether teacherJoinType equals "0".
                        if (mAdapter.getItemViewType(position) == ClazzItemType.LIST_TITLE) {
                            ClazzInfoBean bean = mAdapter.getItem(position).getClazzInfoBean();
                            startActivityForResult(TchClazzManageActivity.newIntent(ClassListActivity.this, bean.getId(), "0".equals(bean.getTeacherJoinType())),
                                    101);
                        }

                    }
                });
                mRecyclerView.setLayoutManager(new MyLinearLayoutManager(ClassListActivity.this));
                mRecyclerView.setAdapter(mAdapter);

                hideLoading();
                mRecyclerView.refreshComplete();

                // Runs after the adapter is set, because it patches that adapter's rows in place.
                queryApplyCount();
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... params) {
                mRecyclerView.refreshComplete();
                hideLoading();
                // The left button closes the screen; the right button reruns the whole chain from
                // the grade dictionary.
                ConfirmDialog.showDialog(ClassListActivity.this, "获取班级列表失败", httpErrorItem.getMsg(), "退出", "重新加载", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        initData();
                        return true;
                    }
                });
            }
        });
    }

    //查询学生申请班级信息
    private void queryApplyCount() {

        // Sends the managed-then-joined id array built during the last successful list load.
        mPresenter.queryApplyCountByTeacher(clazzIds, new BaseHttpViewListener<ClazzApplyStudent>() {
            @Override
            public void setSuccess(@Nullable ClazzApplyStudent bean, @Nullable List<ClazzApplyStudent> achieveNum, int totalPage, Object... params) {
                if(achieveNum!=null){
                    // Maps class id to pending application count; a duplicate id keeps the last
                    // count in the response.
                    Map<String,Integer> map = new HashMap<String,Integer>();
                    for(int i =0;i<achieveNum.size();i++){
                        map.put(achieveNum.get(i).getId(),achieveNum.get(i).getStudentApplyCount());
                    }
                    // Scans every row and updates only class rows whose id is in the map, then
                    // refreshes just those rows.
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        if (mAdapter.getItemViewType(i) == ClazzItemType.LIST_TITLE) {
                            if(map.containsKey(mAdapter.getItem(i).getClazzInfoBean().getId())){
                                mAdapter.getItem(i).setStudentApplyCount(map.get(mAdapter.getItem(i).getClazzInfoBean().getId()));
                                mAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... params) {
                // The list stays visible; rows simply show no application counts.
                AlertDialog.showDialog(ClassListActivity.this, "", "获取班级申请信息失败");

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is ignored. Any of these result codes reloads the class list
        // together with the grades and counts.
        if (resultCode == RESULT_OK || resultCode == 102 ||
                resultCode == TRANSFER_SUCCESS || resultCode == COMPLETE_GRADE_INFO || resultCode == 200) {
            // The request code is not checked, so any screen that returns one of these codes
            // triggers a full reload.
            initData();

        } else if (resultCode == 201) {
            // Result 201 also triggers a full reload.
            initData();
        }
    }
}
