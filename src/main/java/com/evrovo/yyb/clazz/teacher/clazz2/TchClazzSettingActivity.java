/*
 * Shows a teacher's settings for one class and lets a manager edit it, hand it over or dissolve
 * it. The caller passes a detail bean and a manager flag through newIntent. initView reads these,
 * closes at once when there is no class info, and wires the clicks. initData then fills the
 * labels, works out whether the class has graduated and starts the grade dictionary load. Each
 * edit is first written into the shared mClazzInfo and then either sent to the server through
 * updateClazzInfo or received back through the launcher registered in onCreate. setResultByIntent
 * attaches the current mClazzInfo to each result, so the last setResult call before finish decides
 * what the caller gets.
 */
package com.evrovo.yyb.clazz.teacher.clazz2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.common.AppManager;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.SelectGradeDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz2.dialog.ClazzTipsDialog;
import com.evrovo.yyb.clazz.teacher.clazz.SwichSchoolActivity;
import com.evrovo.yyb.clazz.teacher.clazz.TransferClazzActivity;
import com.evrovo.yyb.clazz.teacher.clazz.TransferManagerActivity;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;

import java.util.ArrayList;
import java.util.List;

public class TchClazzSettingActivity extends BaseActivity<ClassPresenter> {

    /**
     * Request code for the legacy school switch launch. The other constants are result codes,
     * either matched in the launcher callback or returned to the caller.
     */
    public static final int CHANGE_SCHOOLNAME = 101;
    /**
     * Result code returned to the caller after the name, introduction, grade or join setting
     * changes, always with the updated class bundled.
     */
    public static final int CHANGE_CLAZZ_INFO = 102;
    /**
     * Used as a result code, not a request code: the introduction screen's result is matched
     * against it in the launcher callback.
     */
    public static final int CHANGE_CLAZZ_INTRO = 103;
    public static final int RESULT_CODE_CHANGE_CLAZZ_NAME = 104;
    public static final int RESULT_CODE_TRANSFER_MANAGER = 111;

    //班级信息
    private ClazzInfoBean mClazzInfo;
    //教师信息列表
    private List<NewClazzInfoDetailBean.TeacherListEntity> mTeacherInfoList;
    //学校名称
    private TextView mSchoolNameTV;
    //班级名称
    private TextView mClazzNameTV;
    //所属年级
    private TextView mGradeNameTV;
    //班级简介
    private TextView mClazzIntroduceTV;
    //允许加入班级的开关
    private SwitchCompat mAllowJoinSwitch;
    //判断是否为已毕业班级
    private boolean isGraduate;

    //年级信息列表
    private List<ListSelectItem> mGradeInfoList;

    /**
     * The two extras written here are read back under the same keys in initView.
     */
    public static Intent newIntent(Context context,boolean isManager, NewClazzInfoDetailBean clazzInfo){
        Intent intent = new Intent(context,TchClazzSettingActivity.class);
        intent.putExtra("IS_MANAGER",isManager);
        intent.putExtra("CLAZZ_DETAIL_INFO",clazzInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AndroidX requires this registration before the activity is started, so it happens in
        // onCreate. One launcher serves the name, introduction and transfer screens, which is why
        // the callback branches on the result code rather than on a request code.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            int code = result.getResultCode();
            String value = "";
            //修改班级名称
            if(code == RESULT_CODE_CHANGE_CLAZZ_NAME){
                if(result.getData() != null){
                    value = result.getData().getStringExtra("CLAZZ_NAME");
                }
                // An empty or missing returned name is ignored, so neither the label nor the
                // caller's result changes.
                if(TextUtils.isEmpty(value)) return;
                ClazzInfoBean clazzInfo = mClazzInfo;
                if(clazzInfo == null) return;
                clazzInfo.setClazzName(value);
                TextViewUtils.setText(mClazzNameTV,value);
                // Only the local bean and the label are updated here; the caller is told through
                // CHANGE_CLAZZ_INFO.
                setResultByIntent(CHANGE_CLAZZ_INFO);
            }else if(code == CHANGE_CLAZZ_INTRO){
                if(result.getData() != null){
                    value = result.getData().getStringExtra("CLAZZ_INTRODUCE");
                }
                if(TextUtils.isEmpty(value)) return;
                ClazzInfoBean clazzInfo = mClazzInfo;
                if(clazzInfo == null) return;
                clazzInfo.setRemarks(value);
                TextViewUtils.setText(mClazzIntroduceTV,value);
                setResultByIntent(CHANGE_CLAZZ_INFO);
            }else if(code == RESULT_CODE_TRANSFER_MANAGER){
                // The transfer result is forwarded with the current class info, and the screen
                // closes so the caller handles it.
                setResultByIntent(RESULT_CODE_TRANSFER_MANAGER);
                finish();
            }else if(code == 5){
                setResultByIntent(5);
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        NewClazzInfoDetailBean clazzDetailInfo = getIntent().getParcelableExtra("CLAZZ_DETAIL_INFO");
        mClazzInfo = clazzDetailInfo != null ? clazzDetailInfo.getClazzInfo() : null;
        mTeacherInfoList = clazzDetailInfo != null ? clazzDetailInfo.getTeacherList() : null;
        //如果班级信息为空，则返回
        if(mClazzInfo == null){
            showToast("未找到班级信息");
            finish();
            return;
        }
        Intent intent = getIntent();
        boolean isManager = intent.getBooleanExtra("IS_MANAGER",false);
        findViewById(R.id.back_iv).setOnClickListener(this);
        mSchoolNameTV = findViewById(R.id.school_name_tv);
        findViewById(R.id.clazz_name_layout).setOnClickListener(this);
        mClazzNameTV = findViewById(R.id.clazz_name_tv);
        findViewById(R.id.grade_name_layout).setOnClickListener(this);
        mGradeNameTV = findViewById(R.id.grade_name_tv);
        findViewById(R.id.clazz_introduce_layout).setOnClickListener(this);
        mClazzIntroduceTV = findViewById(R.id.clazz_introduce_tv);
        mAllowJoinSwitch = findViewById(R.id.allow_join_switch);
        // A checked switch means joining is allowed. Admission "1" shows it off; any other value,
        // including null, shows it on.
        mAllowJoinSwitch.setChecked(!"1".equals(mClazzInfo.getAdmission()));
        mAllowJoinSwitch.setEnabled(!isGraduate);
        // By the time of the click the switch already shows its new state. Checked writes "0" and
        // unchecked writes "1", which is the inverse of the mapping used for display, and then the
        // whole bean is sent.
        mAllowJoinSwitch.setOnClickListener(view -> {
            if(isGraduate) {
                showToast("已毕业班级不能修改允许加入开关");
                return;
            }
            if(mClazzInfo != null){
                mClazzInfo.setAdmission(mAllowJoinSwitch.isChecked() ? "0":"1");
            }
            updateClazzInfo();
        });
        // The transfer and dissolve panel is only visible to managers. Its click listeners below
        // are attached in either case.
        ViewUtils.setVisibility((ConstraintLayout) findViewById(R.id.clazz_menu_layout),isManager ? View.VISIBLE:View.GONE);
        //管理转让功能面板监听
        findViewById(R.id.admin_transfer_clazz_layout).setOnClickListener(this);
        //转让班级
        findViewById(R.id.transfer_clazz_layout).setOnClickListener(this);
        //解散班级
        findViewById(R.id.dissolve_clazz_layout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is created here, so updateClazzInfo and the dissolve request depend on
        // initData having run.
        mPresenter = new ClassPresenter(this);
        //设置学校名称
        TextViewUtils.setText(mSchoolNameTV,mClazzInfo.getSchoolName());
        //设置班级名称
        TextViewUtils.setText(mClazzNameTV,mClazzInfo.getClazzName());
        //设置班级状态
        isGraduate = ("1".equals(mClazzInfo.getGraduateType())|| "2".equals(mClazzInfo.getGraduateType()));
        // The switch's enabled state is applied again now that isGraduate has been computed from
        // the class info.
        mAllowJoinSwitch.setEnabled(!isGraduate);
        if(isGraduate){
            String gradeName = "2".equals(mClazzInfo.getGraduateType())?"初中已毕业":"小学已毕业";
            TextViewUtils.setText(mGradeNameTV,gradeName);
        }else{
            TextViewUtils.setText(mGradeNameTV,mClazzInfo.getGradeName());
        }
        //班级简介
        TextViewUtils.setText(mClazzIntroduceTV,mClazzInfo.getRemarks());
        loadGradeDic();
    }

    //加载年级数据
    private void loadGradeDic(){
        // Builds mGradeInfoList from the "grade" dictionary for the grade picker. Until this
        // succeeds, tapping the grade row only shows a toast.
        AppManager.getInstance().queryDic(new String[]{"grade"}, new BaseHttpViewListener<DicItem>() {
            @Override
            public void setSuccess(@Nullable DicItem item, @Nullable List<DicItem> list, int code, Object... values) {
                hideLoading();
                // An empty result leaves mGradeInfoList as it was, which is null on the first
                // load, so the picker refuses to open.
                if(TextTools.isEmpty(list)) return;
                String grade = mClazzInfo != null ? mClazzInfo.getGrade():"";
                mGradeInfoList = new ArrayList<>();
                for (DicItem dicItem : list) {
                    String value = dicItem != null ? dicItem.getValue():"";
                    if(TextUtils.isEmpty(value)) continue;
                    // For the primary segment, items are taken in dictionary order up to and
                    // including "sixGrade", and then the loop stops. For example, if sixGrade is
                    // the sixth entry, no later entries are added. Other segments scan the whole
                    // list and keep only values that GloableParams.isJuniorHighSchool accepts.
                    if("primary".equalsIgnoreCase(mClazzInfo.getSegment())){
                        mGradeInfoList.add(new ListSelectItem()
                                .setId(dicItem.getId())
                                .setTitle(dicItem.getLabel())
                                .setValue(value)
                                .setChecked(!TextUtils.isEmpty(grade) && value.equals(grade)));
                        if("sixGrade".equalsIgnoreCase(value)){
                            break;
                        }
                    }else if(GloableParams.isJuniorHighSchool(value)){
                        mGradeInfoList.add(new ListSelectItem()
                                .setId(dicItem.getId())
                                .setTitle(dicItem.getLabel())
                                .setValue(value)
                                .setChecked(!TextUtils.isEmpty(grade) && value.equals(grade)));
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... values) {
                hideLoading();
                // On failure the message is shown in a dialog and mGradeInfoList is left
                // unchanged.
                AlertDialog.showDialog(TchClazzSettingActivity.this,"加载年级失败",httpErrorItem.getMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.back_iv){
            finish();
        }else if(v.getId() == R.id.school_name_layout) {
            // This uses the legacy startActivityForResult with CHANGE_SCHOOLNAME, so its result
            // does not pass through the launcher callback registered in onCreate.
            startActivityForResult(SwichSchoolActivity.newIntent(this, mClazzInfo != null ? mClazzInfo.getSchoolName() : "", 1),CHANGE_SCHOOLNAME);
        }else if(v.getId() == R.id.clazz_name_layout) {
            if(isGraduate){
                showToast("已毕业班级不能修改班级名称");
                return;
            }
            mActivityLauncher.launch(TchClazzNameUpdateActivity.newIntent(this, mClazzInfo));
        } else if(v.getId() == R.id.grade_name_layout) {
            if(isGraduate){
                showToast("已毕业班级不能修改所属年级");
                return;
            }
            // The grade can change only when isUpdateDate is "1". A null bean blocks the change as
            // well.
            if(mClazzInfo == null || !("1".equals(mClazzInfo.getIsUpdateDate()))){
                showToast("不能修改年级");
                return;
            }
            if(TextTools.isEmpty(mGradeInfoList)) {
                showToast("年级信息列表不存在");
                return;
            }
            SelectGradeDialog.showDialog(this, "", "", "",
                    mGradeInfoList, new SelectGradeDialog.OnAssignModuleUnitListener() {

                        @Override
                        public boolean itemClick(int index, ListSelectItem item) {
                            // A selection with an empty value is ignored. Otherwise both the grade
                            // and the grade name are set before the update, so the server gets
                            // both fields and the label matches the title.
                            if(item != null && !TextUtils.isEmpty(item.getValue())){
                                if(mClazzInfo != null){
                                    mClazzInfo.setGrade(item.getValue());
                                    mClazzInfo.setGradeName(item.getTitle());
                                }
                                TextViewUtils.setText(mGradeNameTV, item.getTitle());
                                updateClazzInfo();
                            }
                            // itemClick returns true for every item, while the other dialog
                            // callbacks return false.
                            return true;
                        }

                        @Override
                        public boolean bottomClick() {
                            return false;
                        }

                        @Override
                        public boolean leftBtnClick(int index, ListSelectItem item) {
                            return false;
                        }

                        @Override
                        public boolean rightBtnClick(int index, ListSelectItem item) {
                            return false;
                        }

                        @Override
                        public boolean rightImgClick(int index, ListSelectItem item) {
                            return false;
                        }
                    });
        }else if(v.getId() == R.id.clazz_introduce_layout) {
            if(isGraduate){
                showToast("已毕业班级不能修改班级介绍");
                return;
            }
            mActivityLauncher.launch(TchClazzIntroduceUpdateActivity.newIntent(this, mClazzInfo));
        } else if(v.getId() == R.id.admin_transfer_clazz_layout) {
            //班级管理转让
            if(mClazzInfo == null) return;
            // Passes the class id, the class name and the teacher list cast to ArrayList. The
            // result comes back as RESULT_CODE_TRANSFER_MANAGER in the launcher callback.
            mActivityLauncher.launch(TransferManagerActivity.newIntent(this,mClazzInfo.getId(),mClazzInfo.getClazzName(),(ArrayList<NewClazzInfoDetailBean.TeacherListEntity>) mTeacherInfoList));
        } else if(v.getId() == R.id.transfer_clazz_layout) {
            //班级转让
            if(mClazzInfo == null) return;
            mActivityLauncher.launch(TransferClazzActivity.newIntent(this,mClazzInfo.getId(),mClazzInfo.getClazzNo(),mClazzInfo.getClazzName()));
            // The click event is recorded when the transfer screen opens, whether or not the
            // transfer completes.
            Umeng.reportUmengOnClick(getApplicationContext(),Umeng.UmengEventModule.teacherClass,"transferClazz", "transferClazz","transferClazz");
        } else if(v.getId() == R.id.dissolve_clazz_layout) {
            //解散班级
            ClazzTipsDialog.showDialog(this,"","感谢您对孩子们的陪伴。班级解散后将不复存在，确定要继续吗？","取消", "狠心解散", () -> {
                showLoading();
                mPresenter.dismissClazz(mClazzInfo.getId(), new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
                        hideLoading();
                        showToast("解散成功");
                        // Result 200 carries no data, so unlike setResultByIntent the caller gets
                        // no class info here.
                        setResult(200);
                        finish();
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        hideLoading();
                        showToast(httpErrorItem.getMsg());
                    }
                });
            });
            // The event is recorded on the tap, before the user confirms or cancels the dialog.
            Umeng.reportUmengOnClick(getApplicationContext(),Umeng.UmengEventModule.teacherClass,"dismissClazz", "dismissClazz","dismissClazz");
        }
    }

    //修改班级
    private void updateClazzInfo(){
        // Sends the whole bean, which holds every local change made so far. A successful reply
        // with a null body sets no result, and an error only shows its message.
        mPresenter.updateClazz(mClazzInfo, new BaseHttpViewListener<ClazzInfoBean>() {
            @Override
            public void setSuccess(@Nullable ClazzInfoBean clazzInfoBean, @Nullable List<ClazzInfoBean> list, int i, Object... objects) {
                if(clazzInfoBean == null) return;
                setResultByIntent(CHANGE_CLAZZ_INFO);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    //设置返回值
    private void setResultByIntent(int code){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The class is bundled under "clazzInfo". Each call replaces any result set earlier.
        bundle.putParcelable("clazzInfo",mClazzInfo);
        intent.putExtras(bundle);
        setResult(code,intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tch_clazz_setting;
    }
}
