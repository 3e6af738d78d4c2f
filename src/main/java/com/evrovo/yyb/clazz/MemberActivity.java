/*
 * Shows a class's members in one of two modes chosen by the "user" extra. Without it, the screen
 * is a paged, sortable, searchable member list: ClazzPresenter fetches the pages and delivers them
 * to setMemberList. With it, the screen is a three-row detail view of one member. Tapping a list
 * row opens a detail screen and passes the row's adapter position, which comes back in
 * onActivityResult so that same row can be updated or removed. Deletes go through
 * ClazzPresenter.deleteMember and finish in deleteMemberSuccess, while renames go through
 * ClassPresenter and are returned to the caller as the activity result.
 */
package com.evrovo.yyb.clazz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.SimpleEditActivity;
import com.evrovo.yyb.clazz.model.ClazzPresenter;
import com.evrovo.yyb.clazz.model.IClazzView;
import com.evrovo.yyb.clazz.model.bean.MemberItem;
import com.evrovo.yyb.clazz.model.bean.NewClassAddressListBean;
import com.evrovo.yyb.clazz.student.clazz.NewStudentClassMemberListBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStateBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStudentBean;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级成员列表
 */
public class MemberActivity extends BaseActivity<ClazzPresenter> implements IClazzView {


    /*** 班级成员列表，查看、学生，跳转详情结果码*/
    public static final int MEMBER_DETAIL_CODE = 1;

    /**
     * Null until the first page or the detail rows are built; a new adapter replaces it on every
     * first-page load.
     */
    MemberAdapter mAdapter;

    MRecyclerView mRecyclerView;
    Button bottomBtn;

    /**
     * Rows of the first page only: a sort header at index 0, then one row per member; later pages
     * are appended straight to the adapter.
     */
    List<MemberItem> mListData;

    /**
     * Adapter position of this member in the calling list, read from the "position" extra; -1 in
     * list mode, and sent back as "pos" after a rename or delete.
     */
    int mPosition = -1;

    /**
     * Name shown and edited in detail mode; taken from the member on load and replaced only after
     * the server accepts a rename.
     */
    private String studentName;

    /**
     * Non-null only in detail mode; most branches in this class switch on it.
     */
    NewClassAddressListBean.ClazzMemberListEntity mStudent;
    /**
     * Without it, initData shows an error tip and loads nothing.
     */
    String clazzId;
    /**
     * Captured in onCreateOptionsMenu; changeDelState reads items 0 and 1 from it, so it must not
     * run before the menu exists.
     */
    Menu mMenu;
    /**
     * Sort choices, built on the first tap of the header and reused afterwards.
     */
    List<ListSelectItem> listMenu;
    //搜索
    private EditText searchEdit;
    /**
     * Trimmed search text, captured only when the search icon is tapped, then sent with every
     * later refresh and load-more.
     */
    private String searchKey;
    /**
     * 排序
     */
    int orderBy = -1;

    /**
     * Gates member deletion and student renaming, and changes the title and the header wording.
     */
    private boolean isManager;

    /**
     * Used only for the rename request.
     */
    private ClassPresenter classPresenter;

    /**
     * Optional; when present it fills the current-class label and clazzName.
     */
    private ClazzInfoBean clazzInfoBean;

    /**
     * Label text built in initView and passed on to the student detail screen; stays null when no
     * clazzInfoBean was given.
     */
    private String clazzName;

    /**
     * List mode without a manager flag; initView then defaults isManager to false.
     */
    public static Intent newIntent(Context context, String clazzId) {
        Intent   intent = new Intent(context, MemberActivity.class);
        Bundle   bundle = new Bundle();
        bundle.putString("clazzId", clazzId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * List mode with the manager flag but no class bean, so the current-class label stays hidden.
     */
    public static Intent newIntent(Context context, String clazzId, boolean isManager) {
        Intent intent = new Intent(context, MemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("clazzId", clazzId);
        bundle.putBoolean("isManager", isManager);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * List mode with the class bean, which also turns on the current-class label.
     */
    public static Intent newIntent(Context context, String clazzId, boolean isManager, ClazzInfoBean clazzInfoBean) {
        Intent intent = new Intent(context, MemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("clazzId", clazzId);
        bundle.putBoolean("isManager", isManager);
        bundle.putParcelable("clazzInfoBean", clazzInfoBean);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 跳转
     */
    public static Intent newIntent(Context context, String clazzId, NewClassAddressListBean.ClazzMemberListEntity user, int position, boolean isManager) {
        // Detail mode: the "user" parcel makes mStudent non-null, and position is the caller's
        // adapter index, returned later as "pos".
        Intent   intent = new Intent(context, MemberActivity.class);
        Bundle   bundle = new Bundle();
        bundle.putString("clazzId", clazzId);
        bundle.putParcelable("user", user);
        bundle.putInt("position", position);
        bundle.putBoolean("isManager", isManager);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Delete (item 0) is shown only to managers, and is hidden when the detail being viewed
        // belongs to the current user.
        mMenu = menu;
        getMenuInflater().inflate(R.menu.menu_del, menu);
        if (isManager) {
            if (mStudent != null && GloableParams.getCurrUserId().equals(mStudent.getUserId())) {
                mMenu.getItem(0).setVisible(false);
            } else {
                mMenu.getItem(0).setVisible(true);
            }
        } else {
            mMenu.getItem(0).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In detail mode the delete item asks for confirmation and removes this one member; in
        // list mode it only switches the list into checkbox edit state.
        if (item.getItemId() == R.id.menu_item_del) {
            if (mStudent != null) {
                // A memberId containing "teacher" selects the teacher wording; any other value
                // gets the student wording.
                String desc = mStudent.getMemberId().contains("teacher") ? "确认将【" + mStudent.getRealName() + "】老师从本班删除吗?" : "确认将【" + mStudent.getRealName() + "】同学从本班删除吗?";
                ConfirmDialog.showDialog(this, "", desc, "取消", "删除", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        // The outcome arrives in deleteMemberSuccess.
                        mPresenter.deleteMember(clazzId, new String[]{mStudent.getUserId()});
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            } else {
                changeDelState(true);
            }
        } else if (item.getItemId() == R.id.menu_item_del_cancel) {
            changeDelState(false);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 改变当前编辑状态，选中或者未选中
     */
    private void changeDelState(boolean isDel) {
        // Guarded because the adapter exists only after data arrives; the menu items and the
        // button still toggle without it.
        if (mAdapter != null) {
            mAdapter.setEdit(isDel);
        }
        // Edit state swaps item 0 for item 1 and shows the confirm button; leaving it does the
        // reverse.
        if (isDel) {
            bottomBtn.setVisibility(View.VISIBLE);
            mMenu.getItem(0).setVisible(false);
            mMenu.getItem(1).setVisible(true);
        } else {
            bottomBtn.setVisibility(View.GONE);
            mMenu.getItem(1).setVisible(false);
            mMenu.getItem(0).setVisible(true);
        }
    }

    @Override
    protected void initView() {
        // Reports an analytics click event each time the screen is created.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.studentClass, "myClassmate", "myClassmate", "myClassmate");
        mStudent = getIntent().getParcelableExtra("user");
        clazzId = getIntent().getStringExtra("clazzId");
        this.clazzInfoBean = getIntent().getParcelableExtra("clazzInfoBean");
        if (this.clazzInfoBean != null) {
            TextView currentClazzTv = getTextView(R.id.tv_current_clazz);
            currentClazzTv.setVisibility(View.VISIBLE);
            clazzName = "当前班级  ";
            // Graduate type "1" or "2" replaces the grade with a graduated suffix; any other
            // value, including null, puts the grade name in front of the class name.
            if ("1".equals(this.clazzInfoBean.getGraduateType())) {
                clazzName = clazzName + this.clazzInfoBean.getClazzName() + "（小学已毕业）";
            } else if ("2".equals(this.clazzInfoBean.getGraduateType())) {
                clazzName = clazzName + this.clazzInfoBean.getClazzName() + "（初中已毕业）";
            } else {
                clazzName = clazzName + this.clazzInfoBean.getGradeName() + this.clazzInfoBean.getClazzName();
            }
            currentClazzTv.setText(clazzName);
        }
        // Missing extras default to -1 and false, which is the list-mode, non-manager case.
        mPosition = getIntent().getIntExtra("position", -1);
        isManager = getIntent().getBooleanExtra("isManager", false);
        // The detail title depends on whether memberId contains "teacher"; the list title depends
        // on the user type and the manager flag.
        if (mStudent != null) {
            setToolBarTitle(mStudent.getMemberId().contains("teacher") ? "老师详情" : "学生详情");
        } else {
            if (Common.isTeacherOrVip()) {
                if (isManager) {
                    setToolBarTitle("人员管理");
                } else {
                    setToolBarTitle("班级成员");
                }
            } else {
                setToolBarTitle("我的同学");
            }
        }
        getLinearLayout(R.id.parent).setBackgroundColor(ContextCompat.getColor(this, R.color.bg3));
        searchEdit = getEditText(R.id.searchView);
        getImageView(R.id.iv_search).setOnClickListener(this);

        // The shared bottom button starts hidden and appears only in delete edit state.
        bottomBtn = (Button) $(R.id.bottom_btn);
        bottomBtn.setText("确认删除");
        bottomBtn.setVisibility(View.GONE);
        bottomBtn.setOnClickListener(this);

        // Both presenters are created here; initData, the recycler callbacks and the rename flow
        // all call into them.
        mPresenter = new ClazzPresenter(this);
        classPresenter = new ClassPresenter(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Detail mode shows a fixed three-row list, so pull-to-refresh and paging stay off there.
        if (mStudent == null) {
            mRecyclerView.setPullRefreshEnabled(true);
            mRecyclerView.setLoadingMoreEnabled(true);
        }

        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // Load-more sends the current orderBy and searchKey so that later pages match the
                // first. Teachers and VIPs also pass their own user ID; others pass an empty
                // string.
                if (!TextUtils.isEmpty(clazzId)) {
                    if (Common.isTeacherOrVip(GloableParams.getCurrUser().getType())) {
                        mPresenter.getNextMember(clazzId, GloableParams.getCurrUserId(), "", orderBy, searchKey);
                    } else {
                        mPresenter.getNextMember(clazzId, "", "", orderBy, searchKey);
                    }
                }
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // Tapping an error or empty tip retries the whole load.
                initData();
            }
        });

        // The spinner stays up until setMemberList or the tip replaces it.
        mRecyclerView.showLoading();

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = searchEdit.getText();
                String   str      = editable.toString();
                // Caps the search text at 20 characters. Input longer than 21 is first cut to 21,
                // so the loop below never runs over more than 21 characters.
                if (str.length() > 20 + 1) {
                    str = editable.toString().substring(0, 20 + 1);//超过21个字符时先截取前21个
                }
                // The cursor end is read before any setText, so it can be restored afterwards.
                int selEndIndex = Selection.getSelectionEnd(editable);
                int i = 0;
                int j = 0;
                // Counts up to 20 characters; on the 21st it keeps the first 20, writes them back
                // and places the cursor at min(old cursor end, new length). Example: pasting 25
                // characters gives a str of 21; the loop stops at i=20 and leaves 20 characters,
                // and a cursor at 25 moves to 20. Text of 20 or fewer characters passes through
                // unchanged.
                while (i < str.length()) {
                    j++;
                    if (j <= 20) {
                        i++;
                    } else {
                        str = str.substring(0, i);
                        // setText fires this watcher again, but the text is then 20 long, so that
                        // pass makes no change.
                        searchEdit.setText(str);
                        editable = searchEdit.getText();
                        int num  = editable.length();//获取输入字符的数量length变量
                        int newi = selEndIndex > num ? num : selEndIndex;
                        Selection.setSelection(editable, newi);//设置新的光标所在位置
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_button_recyclerview;
    }

    @Override
    public void onClick(View v) {
        // The bottom button exists only to confirm deleting the checked rows; with nothing checked
        // it just shows a toast.
        if (v.getId() == bottomBtn.getId()) {
            if (mAdapter != null) {
                if (mAdapter.getListChecks().size() > 0) {
                    ConfirmDialog.showDialog(MemberActivity.this, "", "是否确认删除班级成员?", "取消", "删除", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            List<String> listUserId = new ArrayList<>();
                            // getListChecks holds adapter positions, so each one is mapped back to
                            // its row's member user ID.
                            for (int i = 0; i < mAdapter.getListChecks().size(); i++) {
                                int pos = mAdapter.getListChecks().get(i);
                                listUserId.add(mAdapter.getItem(pos).getUser().getUserId());
                            }
                            String[] userIds = new String[listUserId.size()];
                            listUserId.toArray(userIds);
                            mPresenter.deleteMember(clazzId, userIds);
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                } else {
                    showToast("请选择需要删除的成员");
                }
            }
        } else if (v.getId() == R.id.iv_search) {
            // Stores the trimmed key for later paging; this call sends the current user ID for
            // every user type.
            searchKey = searchEdit.getText().toString().trim();
            mPresenter.refreshMember(clazzId, GloableParams.getCurrUserId(), "", orderBy, searchKey);
        }
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(clazzId)) {
            if (mStudent != null) {
                studentName = mStudent.getRealName();
                mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
                List<MemberItem> listData = new ArrayList<>();
                int managerId = 0;
                // Row id 1 marks the header as editable; it is set only for a manager viewing a
                // member whose memberId contains "student".
                if (isManager && mStudent.getMemberId().contains("student")) {
                    managerId = 1;
                }
                // Detail rows: a header (view type 3) carrying the member, then the points and
                // account rows (view type 2).
                listData.add(new MemberItem().setItemViewType(3).setUser(mStudent).setId(managerId));
                listData.add(new MemberItem().setItemViewType(2).setTitle("积分").setRightText(mStudent.getPoint() + ""));
                listData.add(new MemberItem().setItemViewType(2).setTitle("账号").setRightText(mStudent.getUserName()));
                mAdapter = new MemberAdapter(this, listData, new MemberAdapter.OnMemberListener() {
                    @Override
                    public void childClick(int pos, int id) {
                    }
                });
                mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        if (mAdapter.getItem(pos) != null) {
                            // Only the header with id 1 opens the rename editor. The editor checks
                            // each name through mPresenter.validate and passes the accepted name
                            // to updateStudentName.
                            if (mStudent != null && mAdapter.getItem(pos).getId() == 1) {
                                startActivity(SimpleEditActivity.newIntent(MemberActivity.this, "修改姓名",
                                        studentName, "请输入姓名", 1, 6, new SimpleEditActivity.Callbacks() {
                                            @Override
                                            public boolean validate(String name) {
                                                return mPresenter.validate(mStudent.getUserId(), name);
                                            }

                                            @Override
                                            public void callback(String name) {
                                                updateStudentName(mStudent.getUserId(), name);
                                            }
                                        }));
                            }
                        }
                    }
                });
                mRecyclerView.setAdapter(mAdapter);
            } else {
                // Teachers and VIPs get the search bar and send their own user ID, while others
                // send an empty ID; results come back through setMemberList.
                if (Common.isTeacherOrVip(GloableParams.getCurrUser().getType())) {
                    getLinearLayout(R.id.ll_search).setVisibility(View.VISIBLE);
                    mPresenter.refreshMember(clazzId, GloableParams.getCurrUserId(), "", orderBy, searchKey);
                } else {
                    mPresenter.refreshMember(clazzId, "", "", orderBy, searchKey);
                }
            }
        } else {
            mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText("未找到班级信息"));
        }
    }

    private void updateStudentName(String userId, final String name) {
        classPresenter.updateStudentName(clazzId, userId, name,
                new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> t, int type, Object... e) {
                        // studentName must be set first, because setupdateStudentNameSuccess
                        // copies it into mStudent, the result and row 0.
                        studentName = name;
                        setupdateStudentNameSuccess();
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... e) {
                        // A failed rename only shows the server message; studentName keeps its old
                        // value.
                        showToast(error.getMsg());
                    }
                });
    }

    @Override
    public void setMemberList(List<NewClassAddressListBean.ClazzMemberListEntity> list, int page, int totalPage, int totalSize, int studentCount, int teacherCount) {
        // Ends the pull-to-refresh indicator for first and later pages alike.
        mRecyclerView.refreshComplete();
        // Page 1 replaces the whole adapter with a header plus the members; any later page appends
        // member rows to the existing adapter.
        if (page == 1) {
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
            mListData = new ArrayList<>();
            if (!list.isEmpty()) {
                mRecyclerView.setShowNoMore(false);
                String orderName = "排序";
                // Maps orderBy to the header's sort label; -1 is the initial unsorted state, and
                // values outside -1..4 keep "排序".
                switch (orderBy) {
                    case -1:
                        orderName = "排序";
                        break;
                    case 0:
                        orderName = "会员排序";
                        break;
                    case 1:
                        orderName = "姓名排序";
                        break;
                    case 2:
                        orderName = "加班排序";
                        break;
                    case 3:
                        orderName = "学号排序";
                        break;
                    case 4:
                        orderName = "积分排序";
                        break;
                }
                if (isManager) {
                    // Managers see the teacher count only when it is above zero: 0 teachers and 35
                    // students gives "已加入(学生35人）". Others always see both counts, as in
                    // "已加入(教师0人,学生35人）". MessageFormat formats the number with the default
                    // locale's number format, which can add grouping separators above 999.
                    String         teacherStr = teacherCount > 0 ? "教师" + teacherCount + "人," : "";
                    String         title      = "已加入(" + teacherStr + MessageFormat.format("学生{0}人）", studentCount);
                    MemberItem item       = new MemberItem().setItemViewType(0).setTitle(title).setRightText(orderName).setRightImg(R.drawable.arrow_down_blue);
                    mListData.add(item);
                } else {
                    mListData.add(new MemberItem().setItemViewType(0).setTitle("已加入(教师" + teacherCount + "人,学生" + studentCount + "人）").setRightText(orderName).setRightImg(R.drawable.arrow_down_blue));
                }

                for (int i = 0; i < list.size(); i++) {
                    // Each member row shows the photo, or the "photo" placeholder when the photo
                    // is empty, with the name, the points and the account name. It keeps the
                    // member for later clicks and deletion.
                    MemberItem item = new MemberItem()
                            .setItemViewType(2)
                            .setLeftImg(TextUtils.isEmpty(list.get(i).getUserPhoto()) ? "photo" : list.get(i).getUserPhoto())
                            .setTitle(list.get(i).getRealName())
                            .setSubText("积分：" + list.get(i).getPoint())
                            .setRightText(list.get(i).getUserName())
                            .setRightImg(R.drawable.right_icon_gray_little)
                            .setUser(list.get(i));
                    mListData.add(item);
                }
            }
            // An empty first page still builds a fresh adapter, leaving the list with no rows at
            // all, not even the header.
            showListData(mListData);
        } else {
            // From the second page on, the list may show its no-more footer once paging stops.
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < list.size(); i++) {
                MemberItem item = new MemberItem()
                        .setItemViewType(2)
                        .setLeftImg(TextUtils.isEmpty(list.get(i).getUserPhoto()) ? "photo" : list.get(i).getUserPhoto())
                        .setTitle(list.get(i).getRealName())
                        .setSubText("积分：" + list.get(i).getPoint())
                        .setRightText(list.get(i).getUserName())
                        .setRightImg(R.drawable.right_icon_gray_little)
                        .setUser(list.get(i));
                // Relies on mAdapter having been built by an earlier first page.
                mAdapter.add(item);
            }
        }
        // For example, page 2 of 3 keeps load-more on, and page 3 of 3 turns it off.
        mRecyclerView.setHasMore(page < totalPage);
    }

    private void showListData(List<MemberItem> list) {
        // Replaces any previous adapter, so the checked positions held by the old one are gone.
        mAdapter = new MemberAdapter(this, list, new MemberAdapter.OnMemberListener() {
            @Override
            public void childClick(int pos, int id) {
                // Only the header row (view type 0) reacts to child clicks, by opening the sort
                // list.
                if (mAdapter.getItemViewType(pos) == 0) {
                    //显示排序
                    if (listMenu == null || listMenu.isEmpty()) {
                        listMenu = new ArrayList<>();
                        // Each item's value is the orderBy code sent to the server; in the display
                        // order, student number (3) comes before join time (2).
                        listMenu.add(new ListSelectItem().setId("0").setValue("0").setCenter(true).setTitle("会员居前"));
                        listMenu.add(new ListSelectItem().setId("1").setValue("1").setCenter(true).setTitle("按姓名首字母"));
                        listMenu.add(new ListSelectItem().setId("3").setValue("3").setCenter(true).setTitle("按班级学号"));
                        listMenu.add(new ListSelectItem().setId("2").setValue("2").setCenter(true).setTitle("按加入班级时间"));
                        listMenu.add(new ListSelectItem().setId("4").setValue("4").setCenter(true).setTitle("按积分逆序"));
                    }
                    ListSelectDialog.showDialog(MemberActivity.this, "", "", "取消", listMenu, new ListSelectDialog.OnAssignModuleUnitListener() {
                        @Override
                        public boolean itemClick(int pos, ListSelectItem item) {
                            // A non-numeric value is ignored, and picking the current order does
                            // nothing; a new order reloads through initData. The local orderBy
                            // shadows the field, hence the qualified access.
                            if (item != null && Utils.isNumber(item.getValue())) {
                                int orderBy = Integer.parseInt(item.getValue());
                                if (MemberActivity.this.orderBy != orderBy) {
                                    MemberActivity.this.orderBy = orderBy;
                                    MemberActivity.this.initData();
                                }
                            }
                            return true;
                        }

                        @Override
                        public boolean bottomClick() {
                            return true;
                        }

                        @Override
                        public boolean leftBtnClick(int pos, ListSelectItem item) {
                            return true;
                        }

                        @Override
                        public boolean rightBtnClick(int pos, ListSelectItem item) {
                            return true;
                        }

                        @Override
                        public boolean rightImgClick(int pos, ListSelectItem item) {
                            return true;
                        }
                    });
                }
            }
        });
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Only member rows (view type 2) respond: in edit state a tap toggles the row's
                // check; otherwise it opens a detail screen.
                if (mAdapter.getItem(pos) != null && mAdapter.getItemViewType(pos) == 2) {
                    if (mAdapter.isEdit()) {
                        mAdapter.changeChecked(pos);
                    } else {
                        //点击跳转
                        NewClassAddressListBean.ClazzMemberListEntity user = mAdapter.getItem(pos).getUser();
                        //区别老师，跳转
                        if (user.getMemberId().contains("teacher")) {
                            // Teachers reopen this activity in detail mode, and students open
                            // TeacherCheckStuDetailsActivity. Both get pos, the adapter index
                            // counting the header at 0, so the first member is pos 1. That same
                            // value returns as "pos" in onActivityResult.
                            MemberActivity.this.startActivityForResult(MemberActivity.newIntent(MemberActivity.this, clazzId, user, pos, isManager), MEMBER_DETAIL_CODE);
                        } else {
                            MemberActivity.this.startActivityForResult(TeacherCheckStuDetailsActivity.newIntent(MemberActivity.this, clazzId, user, pos, isManager, clazzName), MEMBER_DETAIL_CODE);
                        }
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setupdateStudentNameSuccess() {
        // Acts only in detail mode: returns the renamed member and its list position so the caller
        // can update that row. It then refreshes the header row at index 0.
        if (mStudent != null) {
            mStudent.setRealName(studentName);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("student", mStudent);
            bundle.putInt("pos", mPosition);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            showToast("修改成功");
            mAdapter.update(0, mAdapter.getItem(0).setRightText(studentName));
        }
    }


    @Override
    public void deleteMemberSuccess() {
        // List mode leaves edit state, reports result 201 and reloads. Detail mode returns only
        // "pos", with no "student", which the caller's onActivityResult treats as a deletion, and
        // then closes.
        if (mStudent == null) {
            changeDelState(false);
            setResult(201);
            initData();
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("pos", mPosition);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            showToast("删除成功");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK with "student" means a rename, and without it a delete, both at the returned
        // pos; pos -1 or a null adapter leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                int                                  pos     = data.getIntExtra("pos", -1);
                NewClassAddressListBean.ClazzMemberListEntity student = data.getParcelableExtra("student");
                if (mAdapter != null && pos >= 0) {
                    if (student != null) {
                        mAdapter.update(pos, mAdapter.getItem(pos).setUser(student).setTitle(student.getRealName()));
                    } else {
                        //删除操作
                        mAdapter.setListChecks(new ArrayList<>());
                        // Checked positions are adapter indices, so they are cleared before delete
                        // shifts the rows after pos.
                        mAdapter.delete(pos);
                    }
                }
            }
        } else if (resultCode == 1) {//班级成员列表，查看、学生，跳转详情结果码
            // Result code 1 carries a new student number; a missing extra writes -1 into the
            // member before its row is redrawn.
            if (data != null) {
                int pos     = data.getIntExtra("pos", -1);
                int studentNo = data.getIntExtra("studentNumber", -1);
                if (mAdapter != null && pos >= 0) {
                    mAdapter.getItem(pos).getUser().setStudentNumber(studentNo);
                    mAdapter.update(pos, mAdapter.getItem(pos));
                }
            }
        }
    }

    /**
     * Left empty: this screen acts only on member-list, delete and rename results.
     */
    @Override
    public void setApplyList(List<ApplyStudentBean> applyStudentBeans, int page, int totalPage) {
    }

    @Override
    public void getApplyStatusByStudent(ApplyStateBean applyState, ClazzInfoBean clazzInfoBean) {
    }

    @Override
    public void refuseApplySuccess() {

    }

    @Override
    public void agreeApplySuccess() {

    }

    @Override
    public void cancelApplySuccess() {

    }

    @Override
    public void setMyClazzList(List<ClazzInfoBean> listData, String firstClazzId) {

    }

    @Override
    public void outClazzSuccess() {

    }

    @Override
    public void setClazzError(HttpErrorItem error) {

    }
    @Override
    public void setStudentMemberList(List<NewStudentClassMemberListBean.ListEntity> listEntities, int page, int totalPage,
                                     int member) {

    }

    @Override
    public void studentQueryClazzInfo(ClazzInfoBean clazzInfoBean) {

    }

}
