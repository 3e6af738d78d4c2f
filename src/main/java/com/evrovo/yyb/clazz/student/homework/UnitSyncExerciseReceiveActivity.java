/*
 * Lets a student pick a textbook version and a grade volume for a semester's unit exercise plan
 * and claim it, either as a first claim or as a plan change. Semester data comes from the intent
 * or, failing that, from a server query. showGradeInfo then loads the version list and picks one,
 * and showGradeData fills a two-column grid with that version's grade items. The version label,
 * the grid and the claim or confirm buttons lead to submitUserInfo. It posts the choice held in
 * selectItem, semesterDataBean and inviteCode, then opens the main plan screen and closes the
 * older plan screens.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.SemesterPublishBean;
import com.evrovo.book.bean.SemesterTextBookSel;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.dialog.BottomMenuDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.bean.MenuItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.adapter.UnitSyncGradeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class UnitSyncExerciseReceiveActivity extends BaseActivity<BookPresenter> {
    private TextView tvVersion;
    private MRecyclerView mRecyclerView;
    private UnitSyncGradeAdapter unitSyncGradeAdapter;
    /**
     * Grade name used to preselect grid items by substring match. It comes from the intent's grade
     * extra, or else from the global book info name.
     */
    private String currentGrade = "";
    private EditText etCode;
    private SemesterBean.SemesterDataBean semesterDataBean;
    public static final int RECEIVER_SUCCESS = 282;
    /**
     * All versions from the last load. It is null until the load succeeds, and while null the
     * version label does nothing.
     */
    private List<SemesterTextBookSel> semesterTextBookSels;
    /**
     * Grade item chosen at submit time. onClick sets it before any submitUserInfo call, and the
     * success callback and saveUserAction read it again.
     */
    private SemesterTextBookSel.SemesterDictListBean selectItem;
    /**
     * User id resolved from the typed invite code and sent as codeUserId. It stays null unless a
     * lookup returns a user other than the current one.
     */
    private String inviteCode;


    /**
     * Opens the screen in claim mode, because without the isFromChange extra initView reads the
     * flag as false.
     */
    public static Intent newIntent(Context context, SemesterBean.SemesterDataBean semesterDataBean) {
        Intent intent = new Intent(context, UnitSyncExerciseReceiveActivity.class);
        intent.putExtra("semesterDataBean", semesterDataBean);
        return intent;
    }

    /**
     * Opens the screen in change mode when isFromChange is true. A non-empty grade preselects the
     * matching grid items and takes priority over the global book info.
     */
    public static Intent newIntent(Context context, SemesterBean.SemesterDataBean semesterDataBean,
                                   boolean isFromChange, String grade) {
        Intent intent = new Intent(context, UnitSyncExerciseReceiveActivity.class);
        intent.putExtra("semesterDataBean", semesterDataBean);
        intent.putExtra("isFromChange", isFromChange);
        intent.putExtra("grade", grade);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.unit_sync_exercise_receive_activity;
    }

    @Override
    protected void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        boolean isChange = getIntent().getBooleanExtra("isFromChange", false);
        semesterDataBean = getIntent().getParcelableExtra("semesterDataBean");
        currentGrade = getIntent().getStringExtra("grade");

        // An empty grade extra, such as from the first factory, falls back to the global book info
        // item's name when that item exists.
        if (TextUtils.isEmpty(currentGrade) && GloableParams.getBookInfoItem() != null) {
            currentGrade = GloableParams.getBookInfoItem().getName();
        }
        if (semesterDataBean != null) {
            getTextView(R.id.tv_year).setText(semesterDataBean.getYearAndsemester());
            getTextView(R.id.tv_count).setText(semesterDataBean.getNumLg() + "人参与");
        }
        tvVersion = getTextView(R.id.tv_version);
        tvVersion.setOnClickListener(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerView);
        etCode = getEditText(R.id.et_code);
        getImageView(R.id.iv_back).setOnClickListener(this);

        mPresenter = new BookPresenter(this);
        getTextView(R.id.tv_get).setOnClickListener(this);
        LinearLayout llContainer = getLinearLayout(R.id.ll_container);
        LinearLayout llCodeContainer = getLinearLayout(R.id.ll_code_container);
        // The invite code box is made visible only when the system setting string contains the
        // character 1.
        String studentCodes = GloableParams.getBaseConstants().getSysSet().getStudentCodes();
        if (!TextUtils.isEmpty(studentCodes) && studentCodes.contains("1")) {
            llCodeContainer.setVisibility(View.VISIBLE);
        }
        // Change mode hides the code box even if the setting showed it, and swaps the single claim
        // text for return and confirm buttons, so tv_get and btn_sure are never both visible.
        if (isChange) {
            llCodeContainer.setVisibility(View.GONE);
            llContainer.setVisibility(View.VISIBLE);
            getTextView(R.id.tv_get).setVisibility(View.GONE);
            getButton(R.id.btn_return).setOnClickListener(this);
            getButton(R.id.btn_sure).setOnClickListener(this);
        } else {
            llContainer.setVisibility(View.GONE);
            getTextView(R.id.tv_get).setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initData() {
        mPresenter = new BookPresenter(this);
        // Semester data passed in the intent skips the semester query. Otherwise the grid loads
        // only after a query returns non-null semester data, and a null result leaves the screen
        // empty with no message.
        if (semesterDataBean != null) {
            showGradeInfo();
        } else {
            mPresenter.querysemesterdata(new BaseHttpViewListener<SemesterBean>() {
                @Override
                public void setSuccess(@Nullable SemesterBean data, @Nullable List<SemesterBean> datas, int totalCount, Object... args) {
                    if (data != null && data.getSemesterData() != null) {
                        semesterDataBean = data.getSemesterData();
                        showGradeInfo();
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... args) {
                    showToast(httpErrorItem.getMsg());
                }
            });
        }

    }

    /**
     * Fetches the versions for the semester's academic year and term. It defaults to the first one
     * and switches to any version whose key equals the global book info version, and with several
     * matches the last one wins. An empty list leaves the adapter null, so the version label and
     * both submit buttons do nothing.
     */
    private void showGradeInfo() {
        mPresenter.querysemestertextbooksel(semesterDataBean.getAcademicYear(),
                semesterDataBean.getSemester(), new BaseHttpViewListener<SemesterTextBookSel>() {
                    @Override
                    public void setSuccess(@Nullable SemesterTextBookSel data, @Nullable List<SemesterTextBookSel> datas, int totalCount, Object... args) {
                        if (datas != null && datas.size() > 0) {
                            semesterTextBookSels = datas;
                            SemesterTextBookSel semesterTextBookSel = datas.get(0);
                            String curVersion = GloableParams.getBookInfoItem() != null
                                    ? GloableParams.getBookInfoItem().getVersion() : null;
                            for (int i = 0; i < datas.size(); i++) {
                                if (datas.get(i).getKey().equals(curVersion)) {
                                    semesterTextBookSel = datas.get(i);
                                }
                            }
                            showGradeData(semesterTextBookSel);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... args) {
                        showToast(httpErrorItem.getMsg());
                    }
                });
    }

    /**
     * Flags every item whose value occurs inside currentGrade. For example, currentGrade "3A" with
     * item values "3" and "3A" selects both. Tapping an item clears every other flag, so after a
     * tap exactly one item is selected.
     */
    private void showGradeData(SemesterTextBookSel item) {
        String version = item.getValue();
        List<SemesterTextBookSel.SemesterDictListBean> list = item.getSemesterDictList();
        for (int j = 0; j < list.size(); j++) {
            if (!TextUtils.isEmpty(currentGrade) && currentGrade.contains(list.get(j).getValue())) {
                list.get(j).setSelect(true);
            }
        }
        tvVersion.setText(version);
        // A new layout manager and adapter are set on each call, so switching versions replaces
        // the old list instead of merging with it.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setNestedScrollingEnabled(false);
        unitSyncGradeAdapter = new UnitSyncGradeAdapter(this, list);
        unitSyncGradeAdapter.setOnItemClickListener((view, position) -> {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelect(i == position);
            }
            unitSyncGradeAdapter.notifyDataSetChanged();
        });
        mRecyclerView.setAdapter(unitSyncGradeAdapter);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_version:
                if (semesterTextBookSels == null) {
                    return;
                }
                String curVersion = tvVersion.getText().toString();
                List<MenuItem> menuItems = new ArrayList<>();
                for (int i = 0; i < semesterTextBookSels.size(); i++) {
                    SemesterTextBookSel textBookSel = semesterTextBookSels.get(i);
                    MenuItem menuItem = new MenuItem(textBookSel.getKey(), textBookSel.getValue(), curVersion);
                    menuItems.add(menuItem);
                }
                // Picking an entry rebuilds the grid for that version and applies the currentGrade
                // preselection to its list.
                BottomMenuDialog.showDialog(this, menuItems, (view, position, item) -> {
                    showGradeData(semesterTextBookSels.get(position));
                });
                break;
            case R.id.btn_return:
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                // The adapter exists only after a version list has loaded, which also ensures
                // semesterDataBean is set whenever submitUserInfo runs.
                if (unitSyncGradeAdapter == null) {
                    return;
                }
                List<SemesterTextBookSel.SemesterDictListBean> list = unitSyncGradeAdapter.getListData();
                SemesterTextBookSel.SemesterDictListBean checked = null;
                // If several items are flagged, as the substring preselection allows, the last
                // flagged item in the list is used.
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).isSelect()) {
                        checked = list.get(j);
                    }
                }
                if (checked == null) {
                    showToast("领取前请先选择年级册");
                    return;
                }
                selectItem = checked;
                // Change mode asks for confirmation first, and only the right button submits.
                ConfirmDialog.showDialog(this, "温馨提示",
                        "计划调整后，对该计划已执行部分会造成影响。确定调整吗？", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doRightBtn() {
                                submitUserInfo();
                                return true;
                            }

                            @Override
                            public boolean doLeftBtn() {
                                return true;
                            }
                        });
                break;
            case R.id.tv_get:
                if (unitSyncGradeAdapter == null) {
                    return;
                }
                List<SemesterTextBookSel.SemesterDictListBean> listBeans = unitSyncGradeAdapter.getListData();
                SemesterTextBookSel.SemesterDictListBean selected = null;
                for (int j = 0; j < listBeans.size(); j++) {
                    if (listBeans.get(j).isSelect()) {
                        selected = listBeans.get(j);
                    }
                }
                if (selected == null) {
                    showToast("请选择年级！");
                    return;
                }
                selectItem = selected;
                // With no invite code the claim is sent at once. Otherwise the code is first
                // resolved to a user id by the server.
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    submitUserInfo();
                } else {
                    mPresenter.getUserIdByCode(code, new BaseHttpViewListener<String>() {
                        @Override
                        public void setSuccess(@Nullable String data, @Nullable List<String> datas, int totalCount, Object... args) {
                            // An unknown code, or one that resolves to the current user, opens a
                            // dialog offering to edit or to claim anyway. Only another user's id
                            // is stored in inviteCode.
                            if (TextUtils.isEmpty(data)) {
                                showSubmitDialog("不存在的邀请码，是否修改？");
                            } else {
                                if (Objects.equals(GloableParams.getCurrUserId(), data)) {
                                    showSubmitDialog("邀请码不能是自己！是否修改？");
                                } else {
                                    inviteCode = data;
                                    submitUserInfo();
                                }
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... args) {
                            showToast(httpErrorItem.getMsg());
                        }
                    });
                }
                break;
        }
    }

    /**
     * The left button returns to editing and sends nothing. The right button claims with
     * inviteCode left as it was.
     */
    private void showSubmitDialog(String message) {
        ConfirmDialog.showDialog(this, "", message, "返回修改", "直接领取", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                submitUserInfo();
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });

    }

    /**
     * Builds the claim from selectItem and the semester bean. The subject is fixed to english and
     * the plan number is sent as text, so 12 becomes "12".
     */
    private void submitUserInfo() {
        SemesterPublishBean semesterPublishBean = new SemesterPublishBean();
        semesterPublishBean.setSubjectType("english");
        semesterPublishBean.setPlanNum("" + selectItem.getPlanNum());
        semesterPublishBean.setHomeworkGearId(selectItem.getHomeworkGearId());
        semesterPublishBean.setVersion(selectItem.getVersion());
        semesterPublishBean.setGrade(selectItem.getKey());
        semesterPublishBean.setFascicule(semesterDataBean.getSemester());
        semesterPublishBean.setAcademicYear(semesterDataBean.getAcademicYear());
        semesterPublishBean.setCodeUserId(inviteCode);
        mPresenter.receivesemesterpublish(semesterPublishBean, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> datas, int totalCount, Object... args) {
                // On success the claim is logged. The semester bean takes the new gear id so the
                // main screen opened next sees it, and a local broadcast notifies any registered
                // receivers.
                showToast("领取成功,在10天内可进行计划调整");
                saveUserAction();
                semesterDataBean.setHomeworkGearId(selectItem.getHomeworkGearId());
                LocalBroadcastManager.getInstance(UnitSyncExerciseReceiveActivity.this).sendBroadcast(new Intent("com.evrovo.yyb.unit.sync.receive.success"));
                startActivity(UnitSyncExerciseMainActivity.newIntent(UnitSyncExerciseReceiveActivity.this, semesterDataBean));
                // The old screens are closed only after the new main screen has been requested.
                closeUnitSyncMain();

            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    /**
     * Records a button event for the claim, using the chosen item's gear id as catalog id and the
     * current epoch milliseconds, as text, for the time.
     */
    private void saveUserAction() {
        EventsBean.KvBean bean = new EventsBean.KvBean();
        bean.setSubject("english");
        bean.setColumnName("单元练习计划");
        bean.setColumnId("10028");
        bean.setCatalogName("作业领取");
        bean.setCatalogId(selectItem.getHomeworkGearId());
        bean.setContent("立即领取");
        bean.setContentId("100042");
        bean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        bean.setEn("button");
        Utils.saveActionData(JSON.toJSONString(bean));
    }


    /**
     * Walks the collector's stack and kills every instance of the main plan screen and of this
     * screen, this one included. The index steps back after each kill, so when the killed entry
     * leaves the list, the entry that moves into its slot is still checked. The list size is read
     * again on every pass.
     */
    private void closeUnitSyncMain() {
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
            String clsName = activity.getClass().getSimpleName();
            if (clsName.equals(UnitSyncExerciseMainActivity.class.getSimpleName())
                    || clsName.equals(UnitSyncExerciseReceiveActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }
        }
    }

}
