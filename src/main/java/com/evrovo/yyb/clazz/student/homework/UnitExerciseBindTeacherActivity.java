/*
 * Shows and edits how a student's exercise book for one academic year and fascicule is linked to a
 * teacher, by two routes held side by side: a class link (relation type 1) and a teacher invite
 * code (type 2). initData requests the relation list and the joined classes from
 * ExerciseBookViewModel, and each LiveData result toggles layout sections and wires buttons. Every
 * link, unlink or change goes through the view model with academicYear and fascicule. A successful
 * update triggers a fresh relation list, which redraws the screen. Fields such as joinClazzId,
 * isFromChangeClazz and isBindClazz carry state from a request to the observer that handles its
 * answer, so they must be set before that answer is delivered.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz.ClazzJoinActivity;
import com.evrovo.yyb.clazz.student.clazz.StudentSwitchClazzDialog;
import com.evrovo.yyb.main.profile.scan.ChangeinviterCodeDialog;
import com.evrovo.yyb.main.profile.scan.ListErcisereLatedBean;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;
import com.evrovo.yyb.message.JoinClazzEditTextDialog;

import java.util.List;

public class UnitExerciseBindTeacherActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.bind_teacher_activity;
    }


    /**
     * Builds the launch intent; the three extra keys must match the ones read back in initView.
     */
    public static Intent newIntent(Context context, String academicYear, String fascicule, String bookName) {
        Intent intent = new Intent(context, UnitExerciseBindTeacherActivity.class);
        intent.putExtra("academicYear", academicYear);
        intent.putExtra("fascicule", fascicule);
        intent.putExtra("bookName", bookName);
        return intent;
    }

    /**
     * Created in initData, so it is null until then; click handlers and the broadcast receiver
     * rely on that order.
     */
    private ExerciseBookViewModel exerciseBookViewModel;
    /**
     * Sent with fascicule in every view model request as the scope of the relation.
     */
    private String academicYear;
    private String fascicule;

    @Override
    protected void initView() {
        // Missing extras leave these null, and the null is passed on unchanged to each request.
        academicYear = getIntent().getStringExtra("academicYear");
        fascicule = getIntent().getStringExtra("fascicule");
        String bookName = getIntent().getStringExtra("bookName");

        getImageView(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        getTextView(R.id.tv_name).setText(bookName);

        setImageToStatus();
    }

    @Override
    protected void initData() {
        // The view model is scoped to this activity, so its LiveData survives configuration
        // changes and the observers below attach to the same instance.
        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);
        // The request is fired before the observer is attached; the result is still delivered,
        // because observe hands a newly added observer the latest value.
        exerciseBookViewModel.listsemesterrelated(academicYear, fascicule);
        exerciseBookViewModel.getListerciserelatedLiveData().observe(this, listErcisereLatedBeans -> {
            // A non-empty list is scanned twice, once for a type 1 (class) entry and once for a
            // type 2 (invite code) entry, and each section is set up from the first match.
            if (listErcisereLatedBeans != null && listErcisereLatedBeans.size() > 0) {
                for (int i = 0; i < listErcisereLatedBeans.size(); i++) {
                    ListErcisereLatedBean listErcisereLatedBean = listErcisereLatedBeans.get(i);
                    // The first type 1 entry fills the joined-class panel and stops the scan;
                    // joinClazzId is kept so the class picker can preselect it.
                    if (listErcisereLatedBean.getType()==1){
                        joinClazzId = listErcisereLatedBean.getClazzId();
                        getLinearLayout(R.id.ll_no_clazz).setVisibility(View.GONE);
                        getLinearLayout(R.id.ll_already_join).setVisibility(View.VISIBLE);
                        getTextView(R.id.tv_clazz_name).setText("班级名称： "+listErcisereLatedBean.getClazzName());
                        getTextView(R.id.tv_clazz_number).setText("班级号："+listErcisereLatedBean.getClazzNo());
                        if (!TextUtils.isEmpty(listErcisereLatedBean.getNickName())){
                            getTextView(R.id.tv_teacher_name).setText("英语老师："+listErcisereLatedBean.getNickName());
                        }
                        getTextView(R.id.tv_exit_clazz).setOnClickListener(v -> {
                            ConfirmDialog.showDialog(this, "取消班级关联提示", "你确定要取消与" + listErcisereLatedBean.getClazzName() + "的关联吗？取消关联后，将无法与该班老师取得关联。",
                                    "放弃", "确定", new ConfirmDialog.OnConfirmListener() {
                                        @Override
                                        public boolean doRightBtn() {
                                            // The unlink request goes out first, then old
                                            // observers are dropped so repeated taps do not stack
                                            // handlers. unlinkFlag stays 0 while observing, so a
                                            // value the LiveData already holds and replays at
                                            // registration is ignored; only after it is set to 1
                                            // does the next emission count as this request's
                                            // answer.
                                            exerciseBookViewModel.updelflagsemesterrelated(academicYear, fascicule, 1);
                                            exerciseBookViewModel.getUpdelflagerciserelatedLiveData().removeObservers(UnitExerciseBindTeacherActivity.this);
                                            unlinkFlag = 0;
                                            exerciseBookViewModel.getUpdelflagerciserelatedLiveData().observe(UnitExerciseBindTeacherActivity.this, unused -> {
                                                if (unlinkFlag != 1) return;
                                                unlinkFlag = 0;
                                                // A removed class link resets the section to the
                                                // not-linked prompt.
                                                bindClazz();
                                            });
                                            unlinkFlag = 1;
                                            return true;
                                        }

                                        @Override
                                        public boolean doLeftBtn() {
                                            return true;
                                        }
                                    });
                        });
                        getTextView(R.id.tv_change_clazz).setOnClickListener(v -> {
                            // false marks a change rather than a first link, which makes the
                            // picker reject the class already selected.
                            isBindClazz = false;
                            changeClazz();
                        });
                        break;
                    }else if (i == listErcisereLatedBeans.size() - 1) {
                        showBindClazzInfo();
                    }
                }
                // Each entry that is not type 2 and comes before a type 2 one shows the code
                // input; the type 2 entry then hides it again.
                for (int i = 0; i < listErcisereLatedBeans.size(); i++){
                    ListErcisereLatedBean listErcisereLatedBean = listErcisereLatedBeans.get(i);
                    if (listErcisereLatedBean.getType()==2){
                        getLinearLayout(R.id.ll_select_code).setVisibility(View.GONE);
                        getLinearLayout(R.id.ll_already_select).setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(listErcisereLatedBean.getNickName())){
                            getTextView(R.id.tv_teacher_name2).setText(listErcisereLatedBean.getNickName());
                        }
                        getTextView(R.id.tv_teacher_code).setText("老师邀请码："+listErcisereLatedBean.getInviterCode());
                        getTextView(R.id.tv_cancel_bind).setOnClickListener(v -> {
                            ConfirmDialog.showDialog(this, "取消关联提示", "你确定取消与老师的关联吗?取消关联后，老师将无法再关注你的学情，给予指导。",
                                    "放弃", "确定", new ConfirmDialog.OnConfirmListener() {
                                        @Override
                                        public boolean doRightBtn() {
                                            // Same guard as the class unlink but with flag value
                                            // 2, so the two unlink flows, which share one result
                                            // LiveData, do not act on each other's answer.
                                            exerciseBookViewModel.updelflagsemesterrelated(academicYear, fascicule, 2);
                                            exerciseBookViewModel.getUpdelflagerciserelatedLiveData().removeObservers(UnitExerciseBindTeacherActivity.this);
                                            unlinkFlag = 0;
                                            exerciseBookViewModel.getUpdelflagerciserelatedLiveData().observe(UnitExerciseBindTeacherActivity.this, integer -> {
                                                if (unlinkFlag != 2) return;
                                                unlinkFlag = 0;
                                                getLinearLayout(R.id.ll_select_code).setVisibility(View.VISIBLE);
                                                getLinearLayout(R.id.ll_already_select).setVisibility(View.GONE);
                                            });
                                            unlinkFlag = 2;
                                            return true;
                                        }

                                        @Override
                                        public boolean doLeftBtn() {
                                            return true;
                                        }
                                    });
                        });
                        getTextView(R.id.tv_change_code).setOnClickListener(v -> {
                            ChangeinviterCodeDialog.showDialog(this, inviterCode -> {
                                // Changing the code reuses the type 2 update with an empty class
                                // id; success is handled by the update observer, which reloads the
                                // list.
                                exerciseBookViewModel.updatesemesterrelated(academicYear, fascicule, 2, inviterCode, "");
                            });
                        });
                        break;
                    }else {
                        getLinearLayout(R.id.ll_select_code).setVisibility(View.VISIBLE);
                        EditText editText = getEditText(R.id.et_code);
                        getButton(R.id.btn_sure).setOnClickListener(v -> {
                            // Only surrounding whitespace is trimmed, so an input of just spaces
                            // counts as empty and is rejected with a toast.
                            String code = editText.getText().toString().trim();
                            if (TextUtils.isEmpty(code)) {
                                showToast("请输入邀请码！");
                                return;
                            }
                            exerciseBookViewModel.updatesemesterrelated(academicYear, fascicule, 2, code, "");
                        });
                    }
                }
            }else {
                // A null or empty relation list means neither link exists, so both the class
                // prompt and the code input are prepared.
                showBindClazzInfo();
                getLinearLayout(R.id.ll_select_code).setVisibility(View.VISIBLE);
                EditText editText = getEditText(R.id.et_code);
                getButton(R.id.btn_sure).setOnClickListener(v -> {
                    String code = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        showToast("请输入邀请码！");
                        return;
                    }
                    exerciseBookViewModel.updatesemesterrelated(academicYear, fascicule, 2, code, "");
                });
            }
        });
        // Shared by class links, code links and code changes: each success shows one toast and
        // reloads the relation list, which rebuilds both sections.
        exerciseBookViewModel.getUpdateerciserelatedLiveData().observe(this, unused ->  {
            showToast("关联成功！");
            exerciseBookViewModel.listsemesterrelated(academicYear, fascicule);
        });
        exerciseBookViewModel.getUC().getIsLoading().observe(this, this::isShowLoading);

        // Registered after the view model exists, because the receiver's handler calls it.
        initBroadCastReceiver();
        //获取当前加入班级列表
        exerciseBookViewModel.getJoinedClazzListLiveData().observe(this, clazzInfoBeans -> {
            // Cached for the class picker and for the join dialog, which reads its size.
            clazzList = clazzInfoBeans;
            // Tells which caller asked for this list: changeClazz sets it true to open the picker,
            // showBindClazzInfo sets it false to only decide which prompt to show.
            if (isFromChangeClazz) {
                if (clazzInfoBeans != null && clazzInfoBeans.size() > 0){
                    // currentClazzPosition keeps its previous value (0 at first) when joinClazzId
                    // matches no class, e.g. when no class has been linked yet.
                    for (int i = 0; i < clazzList.size(); i++){
                        if (!TextUtils.isEmpty(joinClazzId) && joinClazzId.equals(clazzList.get(i).getId())){
                            currentClazzPosition = i;
                            break;
                        }
                    }
                }
                showClazzInfo(isBindClazz);
            } else {
                // With joined classes the user is offered to link one; with none, only the join
                // button is wired.
                if (clazzList != null && clazzList.size() > 0) {
                    bindClazz();
                } else {
                    getLinearLayout(R.id.ll_no_clazz).setVisibility(View.VISIBLE);
                    getButton(R.id.btn_join_clazz).setOnClickListener(v -> {
                        openJoinClazzDialog();
                    });
                }
            }
        });
    }

    /**
     * The flag is set after the request call, which relies on the result arriving later through
     * the observer.
     */
    private void showBindClazzInfo(){
        exerciseBookViewModel.getJoinedClazzList();
        isFromChangeClazz = false;
    }

    /**
     * Resets the class section to the not-linked state and makes its button open the picker in
     * link mode.
     */
    private void bindClazz() {
        getLinearLayout(R.id.ll_no_clazz).setVisibility(View.VISIBLE);
        getLinearLayout(R.id.ll_already_join).setVisibility(View.GONE);
        getTextView(R.id.tv_type).setText("方式一   关联老师的班级");
        getTextView(R.id.tv_bind_clazz).setText("您还未关联班级");
        Button button = getButton(R.id.btn_join_clazz);
        button.setText("关联班级");
        button.setOnClickListener(v -> {
            isBindClazz = true;
            changeClazz();
        });
    }

    /**
     * Same request as showBindClazzInfo, but the result opens the class picker.
     */
    private void changeClazz(){
        exerciseBookViewModel.getJoinedClazzList();
        isFromChangeClazz = true;
    }

    private List<ClazzInfoBean> clazzList;
    private int currentClazzPosition;
    private String joinClazzId;
    private boolean isFromChangeClazz;
    private boolean isBindClazz;
    /**
     * Holds 0, 1 or 2: which unlink request the shared delete-result observer is waiting for, with
     * 0 meaning none.
     */
    private int unlinkFlag;
    /**
     * True only between sending a class number query and receiving its answer, so replayed values
     * are ignored.
     */
    private boolean awaitingClazzNo;
    /**
     * Opens the class picker at currentClazzPosition. In change mode picking the current class is
     * refused; otherwise the chosen class id is stored and sent as a type 1 link with an empty
     * invite code. The flag passed after the listener is true when fewer than five classes are
     * listed, e.g. 4 gives true and 5 gives false, and the button label follows isBindClazz.
     */
    private void showClazzInfo(boolean isBindClazz) {
        StudentSwitchClazzDialog.showDialog(this, clazzList, currentClazzPosition, new StudentSwitchClazzDialog.ChooseClickListener() {
            @Override
            public void onConfirmClick(int position) {
                if (!isBindClazz){
                    if (currentClazzPosition == position) {
                        showToast("请选择其他班级！");
                        return;
                    }
                }
                currentClazzPosition = position;
                joinClazzId = clazzList.get(position).getId();
                exerciseBookViewModel.updatesemesterrelated(academicYear, fascicule, 1, "", joinClazzId);
            }

            @Override
            public void onJoinClazzClick() {
                openJoinClazzDialog();
            }
        }, clazzList.size() <5, isBindClazz?"关联班级":"更换班级");
    }

    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Any local broadcast with this action resends a type 1 link for joinClazzId;
     * openJoinClazzDialog sets that id before opening the join screen, so the class just looked up
     * is the one linked.
     */
    private void initBroadCastReceiver() {
        this.mBroadcastReceiver =  new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exerciseBookViewModel.updatesemesterrelated(academicYear, fascicule, 1, "", joinClazzId);
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RECEIVER_REFRESH_LIST");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData registered the receiver.
        if (mBroadcastReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Asks for a class number, passing the current class count (0 for a null or empty list). An
     * empty entry returns false with a toast; otherwise the class is queried and awaitingClazzNo
     * guards the shared result in the same way as unlinkFlag. A found class becomes joinClazzId,
     * and the join screen opens only when the returned class number equals the typed text exactly.
     */
    public void openJoinClazzDialog() {
        JoinClazzEditTextDialog.showDialog(this,
                "请输入班级号",
                "",
                clazzList != null && clazzList.size() > 0 ? clazzList.size() : 0,
                2, false,
                new JoinClazzEditTextDialog.OnEditTextDialogListener() {

                    @Override
                    public boolean doRightBtn(String content) {
                        if (TextUtils.isEmpty(content)) {
                            showToast("班级号不能为空！");
                            return false;
                        }
                        exerciseBookViewModel.queryClazzByClazzNo(content);
                        exerciseBookViewModel.getClazzByClazzNoLiveData().removeObservers(UnitExerciseBindTeacherActivity.this);
                        awaitingClazzNo = false;
                        exerciseBookViewModel.getClazzByClazzNoLiveData().observe(UnitExerciseBindTeacherActivity.this, clazzInfoBean -> {
                            if (!awaitingClazzNo) return;
                            awaitingClazzNo = false;
                            if (clazzInfoBean == null) {
                                showToast("班级号不存在");
                            } else {
                                joinClazzId = clazzInfoBean.getId();
                                if (clazzInfoBean.getClazzNo().equals(content)) {
                                    //打开加入班级界面
                                    startActivity(ClazzJoinActivity.newIntent(UnitExerciseBindTeacherActivity.this, clazzInfoBean));
                                }
                            }
                        });
                        awaitingClazzNo = true;
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
    }
}
