/*
 * Runs the screen for editing a class's school, grade, class name, introduction and an admission
 * switch, pre-filled from the ClazzInfoBean passed in the launching intent. The grade dictionary
 * is fetched first; its reply fills the grade picker list, builds the grade adapter and then the
 * class-number list and popup, so those steps must run in that order. Text fields are edited in
 * SwichSchoolActivity, whose replies come back through onActivityResult and are told apart by
 * result code. When amending, the done button checks the inputs, sends a new bean through the
 * presenter, and returns the server's reply to the caller.
 */
package com.evrovo.yyb.clazz.teacher.clazz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.adapter.CreateClazzListAdapter;
import com.evrovo.yyb.clazz.teacher.clazz.adapter.GradeListAdapter;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzSerialInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <创建班级>
 */
public class CreateClazzActivity extends BaseActivity<ClassPresenter> {
    /**
     * Grade code that is validated on done and sent as the class grade. It is set from the
     * incoming bean, from a grade-dialog pick, or from a class-number pick in the popup.
     */
    private String gradeValue;//年级值
    private ClazzInfoBean clazzInfoBean;
    private String clazzId;
    private boolean isAmendClazz;

    /**
     * Grade options shown in the grade dialog. For a primary bean these are dictionary items up to
     * "sixGrade"; otherwise only junior-high ones.
     */
    private ArrayList<ListSelectItem> mListSelectItems;
    /**
     * Full grade dictionary as returned by the server; the popup's grade adapter uses this
     * unfiltered list.
     */
    private List<DicItem> mDicItems;
    private int mIndex;


    private PopupWindow popSelectClazz;
    private GradeListAdapter gradeAdapter; //年级选择
    private CreateClazzListAdapter clazzListAdapter;//班号选择

    private Button mBtnDone;

    private TextView tvSchoolName;//学校名称
    private TextView tvGradeName;//年级名称
    private TextView tvClazzName;//班级名称

    private TextView tvClazzIntroduce;//班级简介
    private TextView mTVTitle;//顶部标题

    private LinearLayout clazzIntroduce;

    /**
     * CHANGE_SCHOOLNAME is the request code for both the school and the class-name edits.
     * CHANGE_CLAZZ_INFO is the result code returned after a successful update.
     */
    public static final int CHANGE_SCHOOLNAME = 0x65;
    public static final int CHANGE_CLAZZ_INFO = 0x66;
    private static final int CHANGE_CLAZZ_INTRO =0x67 ;
    public static final int CREATE_CLAZZ = 0xC9;


    /**
     * Introduction text that is actually sent on update, kept apart from the TextView. It starts
     * empty so the trim() on done cannot hit null.
     */
    private String strClazzIntroduce = "";//班级简介


    private ImageView ivSwitch;//开关

    /**
     * Builds the launch intent; initData reads back the same three extra keys, so renaming a key
     * here must be matched there.
     */
    public static Intent newIntent(Context context, ClazzInfoBean clazzInfoBean, boolean isAmendClazz, String clazzId) {
        Intent intent = new Intent(context, CreateClazzActivity.class);
        intent.putExtra("clazzInfoBean", clazzInfoBean);
        intent.putExtra("clazzId", clazzId);
        intent.putExtra("isAmendClazz", isAmendClazz);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_clazz;
    }

    @Override
    protected void initView() {

        mBtnDone = getButton(R.id.btn_done);
        mBtnDone.setOnClickListener(this);

        mTVTitle = getTextView(R.id.tv_toolbar_title);

        // The school row only takes clicks when the system setting's school flag is off; when the
        // flag is on, the school name cannot be changed here.
        if (!GloableParams.getBaseConstants().getSysSet().isSchoolFlag()) {
            //学校名字
            $(R.id.rl_school).setOnClickListener(this);
        }
        tvSchoolName = getTextView(R.id.tv_school_name);

        //选择年级
        $(R.id.rl_grade).setOnClickListener(this);
        tvGradeName = getTextView(R.id.tv_grade_name);


        //选择班级
        $(R.id.rl_clazz_name).setOnClickListener(this);
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        tvClazzName = getTextView(R.id.tv_clazz_name);

        clazzIntroduce = getLinearLayout(R.id.rl_clazz_introduce);
        clazzIntroduce.setOnClickListener(this);
        tvClazzIntroduce = getTextView(R.id.tv_clazz_introduce);

        getTextView(R.id.tv_remind);
        ivSwitch = getImageView(R.id.iv_switch);
        ivSwitch.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass,"createClazz","createClazz","createClazz");
        mPresenter = new ClassPresenter(this);
        // A missing isAmendClazz extra defaults to false, which hides the introduction row and
        // makes done do nothing after validation.
        clazzInfoBean = getIntent().getParcelableExtra("clazzInfoBean");
        clazzId = getIntent().getStringExtra("clazzId");
        isAmendClazz = getIntent().getBooleanExtra("isAmendClazz", false);

        if (clazzInfoBean != null) {

            // Editing is allowed only when the bean's isUpdateDate is "1". The same check gates
            // the grade dialog in onClick.
            if ("1".equals(clazzInfoBean.getIsUpdateDate())) {
                mBtnDone.setVisibility(View.VISIBLE);
            } else {
                mBtnDone.setVisibility(View.GONE);
            }

            tvSchoolName.setHint(null);

            // With the school flag on, the current user's school name wins and the bean's name is
            // the fallback; with it off, the bean's name is always shown.
            if (GloableParams.getBaseConstants().getSysSet().isSchoolFlag()) {
                if(!TextUtils.isEmpty(GloableParams.getCurrUser().getSchoolName())){
                    tvSchoolName.setText(GloableParams.getCurrUser().getSchoolName());
                }else{
                    tvSchoolName.setText(clazzInfoBean.getSchoolName());
                }
            } else {
                tvSchoolName.setText(clazzInfoBean.getSchoolName());
            }

            if (!TextUtils.isEmpty(clazzInfoBean.getClazzName())) {
                tvClazzName.setHint(null);
                tvClazzName.setText(clazzInfoBean.getClazzName());
            }

            if (!TextUtils.isEmpty(clazzInfoBean.getRemarks())) {
                tvClazzIntroduce.setHint(null);
                tvClazzIntroduce.setText(clazzInfoBean.getRemarks());
                strClazzIntroduce = clazzInfoBean.getRemarks();
            }

            // The switch is selected exactly when admission is "0"; the iv_switch click keeps this
            // mapping when it flips the bean's value.
            ivSwitch.setSelected("0".equals(clazzInfoBean.getAdmission()) ? true : false);

        }

        //默认不显示 班级简介栏
        clazzIntroduce.setVisibility(isAmendClazz ? View.VISIBLE : View.GONE);
        // With the introduction row hidden, the class-name row becomes the last visible row, so it
        // takes the bottom-rounded background.
        if(clazzIntroduce.getVisibility()!= View.VISIBLE){
            getLinearLayout(R.id.rl_clazz_name).setBackgroundResource(R.drawable.bottom_round_square_white_x2_bg);
        }

        mTVTitle.setText(isAmendClazz ? "修改班级信息" : "创建班级");
        loadGrade();
    }

    /**
     * Loads the "grade" dictionary and, on success, builds both the grade dialog list and the
     * popup adapters. On failure it shows an alert with the server message.
     */
    private void loadGrade(){
        AppManager.getInstance().queryDic(new String[]{"grade"},new BaseHttpViewListener<DicItem>() {
            @Override
            public void setSuccess(@Nullable DicItem item, @Nullable List<DicItem> list, int totalNum, Object... objects) {
                hideLoading();
                mDicItems = list;
                mListSelectItems = new ArrayList<>();
                // Each pass both updates the shown grade label and decides whether this dictionary
                // item goes into the dialog list.
                for (int i = 0; i < mDicItems.size(); i++) {
                    String value = mDicItems.get(i).getValue();
                    // gradeValue is copied from the bean on each pass, so with an empty dictionary
                    // it stays as before.
                    gradeValue  = clazzInfoBean.getGrade();
                    tvGradeName.setHint(null);
                    // Graduate types "1" and "2" show fixed graduated labels. Otherwise the label
                    // is the one whose value equals the bean's grade, e.g. bean grade "sixGrade"
                    // shows that item's label.
                    if("1".equals(clazzInfoBean.getGraduateType())){
                        tvGradeName.setText("小学已毕业");
                    }else if("2".equals(clazzInfoBean.getGraduateType())){
                        tvGradeName.setText("初中已毕业");
                    }else{
                        if (!TextUtils.isEmpty(gradeValue) && clazzInfoBean.getGrade().equals(value)) {
                            tvGradeName.setText(mDicItems.get(i).getLabel());
                        }
                    }

                    // For a primary bean, items are added in dictionary order and the loop stops
                    // right after "sixGrade" is added. For any other segment, the loop runs
                    // through all items and keeps only junior-high values.
                    if ("primary".equals(clazzInfoBean.getSegment())) {
                        //小学生学段
                        mListSelectItems.add(new ListSelectItem().setId(mDicItems.get(i).getId()).setTitle(mDicItems.get(i).getLabel()).setValue(value));
                        if ("sixGrade".equals(value)) {
                            break;
                        }
                    }else{
                        if(GloableParams.isJuniorHighSchool(value)){
                            mListSelectItems.add(new ListSelectItem().setId(mDicItems.get(i).getId()).setTitle(mDicItems.get(i).getLabel()).setValue(value));
                        }
                    }
                }
                // The grade adapter starts on position 0. initClassList must come after it,
                // because its click handler reads the grade adapter and initPop binds it.
                if (mDicItems != null && mDicItems.size() > 0) {
                    gradeAdapter = new GradeListAdapter(CreateClazzActivity.this, mDicItems);
                    gradeAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (gradeAdapter.getSelectedPosition() != position) {
                                gradeAdapter.setSelectedPosition(position);
                                gradeAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    //第一次默认选择第一个年级
                    gradeAdapter.setSelectedPosition(0);
                    initClassList();
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... objects) {
                hideLoading();
                AlertDialog.showDialog(CreateClazzActivity.this, "加载年级失败", item.getMsg());
            }
        });

    }

    //初始化popWindow
    private void initPop() {
        View view = LayoutInflater.from(CreateClazzActivity.this).inflate(R.layout.pop_clazz_change_grade, null);

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        popSelectClazz = new PopupWindow(view, -1, -2);

        RecyclerView gradeRecyclerView = view.findViewById(R.id.grade_recyclerview);
        RecyclerView classRecyclerView = view.findViewById(R.id.class_recyclerview);

        gradeRecyclerView.setLayoutManager(new LinearLayoutManager(CreateClazzActivity.this));

        // Class numbers appear in a three-column grid, so 18 numbers fill six rows.
        classRecyclerView.setLayoutManager(new GridLayoutManager(CreateClazzActivity.this, 3));

        gradeRecyclerView.setAdapter(gradeAdapter);
        classRecyclerView.setAdapter(clazzListAdapter);

        popSelectClazz.setOutsideTouchable(true);
        popSelectClazz.setTouchable(true);

        /**
         * pop消失 恢复内容的亮度
         */
        popSelectClazz.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Alpha 1f puts the window back to fully opaque after any dimming by
                // darkenBackground.
                darkenBackground(1f);
            }
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void darkenBackground(Float bgcolor) {
        // Sets the whole activity window's alpha, e.g. 0.5f for half-dimmed or 1f for normal, and
        // adds the dim-behind flag before applying the attributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_school:
                Intent intent = new Intent(this, SwichSchoolActivity.class);
                // Mode 1 opens the editor for the school name. A result code of 6 returns the new
                // name.
                startActivityForResult(SwichSchoolActivity.newIntent(CreateClazzActivity.this, tvSchoolName.getText().toString().trim(), 1), CHANGE_SCHOOLNAME);
                break;

            case R.id.rl_grade:
                // With isUpdateDate other than "1", only a toast is shown and the grade stays
                // fixed.
                if("1".equals(clazzInfoBean.getIsUpdateDate())){
                    SelectGradeDialog.showDialog(CreateClazzActivity.this, "", "", "", mListSelectItems, new SelectGradeDialog.OnAssignModuleUnitListener() {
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

                        @Override
                        public boolean itemClick(int index, ListSelectItem item) {
                            // A pick updates both the shown label and gradeValue. This callback
                            // returns true while every other callback returns false.
                            tvGradeName.setHint(null);
                            mIndex = index;
                            gradeValue = item.getValue();
                            tvGradeName.setText(item.getTitle());
                            return true;
                        }

                        @Override
                        public boolean bottomClick() {
                            return false;
                        }
                    });

                } else {
                    showToast("不能修改年级！");
                    break;
                }
                break;
            case R.id.rl_clazz_name:
                // Mode 2 edits the class name. It reuses CHANGE_SCHOOLNAME as its request code,
                // which works because onActivityResult switches on the result code (7) instead.
                startActivityForResult(SwichSchoolActivity.newIntent(CreateClazzActivity.this, tvClazzName.getText().toString().trim(), 2), CHANGE_SCHOOLNAME);
                break;
            case R.id.iv_switch:
                // Toggling writes admission straight into the incoming bean: selected means "0",
                // unselected means "1". amendClazz copies it from there.
                if (ivSwitch.isSelected()) {
                    ivSwitch.setSelected(false);
                    clazzInfoBean.setAdmission("1");
                } else {
                    ivSwitch.setSelected(true);
                    clazzInfoBean.setAdmission("0");
                }
                break;

            case R.id.rl_clazz_introduce:
                //班级简介修改规则
                Intent clazzIntroIntent = SwichSchoolActivity.newIntent(CreateClazzActivity.this
                        , strClazzIntroduce, 3);
                // Mode 3 edits the introduction, seeded with strClazzIntroduce. It answers with
                // result code 8.
                startActivityForResult(clazzIntroIntent,CHANGE_CLAZZ_INTRO);
                break;
            case R.id.btn_done:
                // Checks run in order and stop at the first failure: school name, class name
                // present, class name at least two characters, grade present.
                if(TextUtils.isEmpty(tvSchoolName.getText().toString().trim())){
                    showToast("学校名称不能为空！");
                    return;
                }

                if(TextUtils.isEmpty(tvClazzName.getText().toString().trim())){
                    showToast("班级名称不能为空！");
                    return;
                }

                // Length is measured after trim, so "1" is rejected and "1班" passes.
                if(tvClazzName.getText().toString().trim().length()<2){
                    showToast("班级名称至少2个字！");
                    return;
                }

                if(TextUtils.isEmpty(gradeValue)){
                    showToast("所属年级不能为空！");
                    return;
                }

                // Only the amend path sends a request. Without isAmendClazz, passing validation
                // does nothing.
                if(isAmendClazz){
                    amendClazz(tvSchoolName.getText().toString().trim(),tvClazzName.getText().toString().trim()
                            ,strClazzIntroduce.trim());
                }
                break;

        }
    }

    /**
     * 初始化班级列表
     */
    public void initClassList() {
        // Builds class numbers "1" to "18" for the popup grid, wires their click handling, then
        // creates the popup.
        List<ClazzSerialInfo> clazzSerialInfoList = new ArrayList<>(18);

        for(int i = 1; i <= 18;i++){
            ClazzSerialInfo clazzSerialInfo = new ClazzSerialInfo();
            clazzSerialInfo.setValue(String.valueOf(i));
            clazzSerialInfoList.add(clazzSerialInfo);
        }

        clazzListAdapter = new CreateClazzListAdapter(CreateClazzActivity.this, clazzSerialInfoList);
        clazzListAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Tapping the number that is already selected is ignored, so the popup stays open.
                if (clazzListAdapter.getSelectedPosition() != position) {
                    clazzListAdapter.setSelectedPosition(position);
                    clazzListAdapter.notifyDataSetChanged();

                    // Picking a number also commits the grade selected in the popup's grade list,
                    // overriding any dialog pick.
                    tvGradeName.setText(gradeAdapter.getItem(gradeAdapter.getSelectedPosition()).getLabel());
                    gradeValue = gradeAdapter.getItem(gradeAdapter.getSelectedPosition()).getValue();

                    // The name is the picked number plus "班", e.g. the item at position 2 has
                    // value "3" and gives "3班".
                    tvClazzName.setText(MessageFormat.format("{0}班",clazzListAdapter.getSelectionItem().getValue()));

                    popSelectClazz.dismiss();
                }
            }
        });
        // initPop binds the gradeAdapter and clazzListAdapter fields, so both must already exist
        // here.
        initPop();
    }


    /**
     * Sends an update built from scratch instead of the incoming bean. Serial and admission are
     * copied from the incoming bean, id comes from the intent's clazzId, and the rest comes from
     * the form.
     */
    private void amendClazz(String schoolName, String clazzName,String clazzIntroduce) {
        ClazzInfoBean clazzInfoBean = new ClazzInfoBean();
        clazzInfoBean.setClazzSerial(this.clazzInfoBean.getClazzSerial());
        clazzInfoBean.setId(clazzId);
        clazzInfoBean.setClazzName(clazzName);
        clazzInfoBean.setRemarks(clazzIntroduce);//班风
        // The segment is derived from this grade: a junior-high grade gives "middle" and anything
        // else gives "primary".
        clazzInfoBean.setGrade(gradeValue);//年级

        //如果是小学
        clazzInfoBean.setSegment(GloableParams.isJuniorHighSchool(gradeValue) ? "middle" : "primary");

        clazzInfoBean.setAdmission(this.clazzInfoBean.getAdmission());


        mPresenter.updateClazz(clazzInfoBean, new BaseHttpViewListener<ClazzInfoBean>() {
            @Override
            public void setSuccess(@Nullable ClazzInfoBean clazzInfoBean, @Nullable List<ClazzInfoBean> list, int i, Object... objects) {
                // Only a non-null reply closes the screen. The reply goes back under "clazzInfo"
                // on the launching intent with result CHANGE_CLAZZ_INFO; a null reply leaves the
                // screen open with no message.
                if (clazzInfoBean != null) {
                    Intent amendIntent = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("clazzInfo", clazzInfoBean);
                    amendIntent.putExtras(bundle);
                    setResult(CHANGE_CLAZZ_INFO, amendIntent);
                    showToast("修改成功");
                    finish();
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                // On failure the screen stays open with the form intact, so the user can retry.
                showToast(httpErrorItem.getMsg());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is chosen by result code, not request code. 6 is the school name, 7 the class
        // name and 8 the introduction; any other code, including a cancel, changes nothing.
        if (resultCode == 6) {
            String schoolName = data.getExtras().getString("schoolName");
            tvSchoolName.setHint(null);
            tvSchoolName.setText(schoolName);
        } else if (resultCode == 7) {
            String clazzName = data.getExtras().getString("clazzName");
            tvClazzName.setHint(null);
            tvClazzName.setText(clazzName);
        } else if (resultCode == 8) {
            String clazzIntroduce = data.getExtras().getString("clazzIntroduce");
            tvClazzIntroduce.setHint(null);
            // Updating strClazzIntroduce here is what makes the edited introduction reach
            // amendClazz and the next editor launch.
            strClazzIntroduce = clazzIntroduce;
            tvClazzIntroduce.setText(clazzIntroduce);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the popup if it is still showing, so its window does not outlive the activity.
        if (popSelectClazz != null) popSelectClazz.dismiss();
    }

}
