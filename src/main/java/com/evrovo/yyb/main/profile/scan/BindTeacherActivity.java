/*
 * Shows and edits how one exercise book is linked to a teacher, either through one of the
 * student's classes or through a teacher's invitation code. The book's link list is loaded at
 * start, and its observer builds both panels. Every successful link request reloads that list, so
 * the panels are rebuilt from the server's answer. Choosing a class goes through the joined-class
 * list, whose observer branches on isFromChangeClazz. Unlinking and class-number lookups share
 * LiveData guarded by unlinkFlag and awaitingClazzNo, and a local broadcast links the book to the
 * class held in joinClazzId.
 */
package com.evrovo.yyb.main.profile.scan;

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
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;
import com.evrovo.yyb.message.JoinClazzEditTextDialog;

import java.util.List;

public class BindTeacherActivity extends BaseActivity {
    private ExerciseBookViewModel exerciseBookViewModel;
    /**
     * Both are read from the launch extras in initView and passed unchanged to every list and link
     * request.
     */
    private String grade;
    private String exerciseBookId;

    //根据是否有班级的判断，显示布局
    private List<ClazzInfoBean> clazzList;
    /**
     * Index into clazzList of the class preselected in the switch dialog. It is set from
     * joinClazzId when the list arrives and keeps its earlier value, 0 at first, when no entry
     * matches.
     */
    private int currentClazzPosition;
    /**
     * Set from a type-1 link entry, from the class confirmed in the switch dialog, or from a
     * class-number lookup. The refresh broadcast links the book to whatever this holds.
     */
    private String joinClazzId;//当前班级ID
    /**
     * Read by the joined-class observer when the list is delivered. True, set by changeClazz,
     * opens the switch dialog. False, set by showBindClazzInfo, only picks between the associate
     * panel and the no-class panel.
     */
    private boolean isFromChangeClazz;
    /**
     * Passed to showClazzInfo. It is true when linking from the not-linked panel and false when
     * switching from an existing link, where picking the same class again is refused.
     */
    private boolean isBindClazz;
    /**
     * Tells the shared unlink observer which request it waits for: 1 for the class link, 2 for the
     * teacher link, 0 for none. It stays 0 while the observer registers, so a value LiveData
     * replays at that moment is ignored.
     */
    private int unlinkFlag;
    /**
     * True only between a class-number query and its first answer. It is false during registration
     * for the same reason as unlinkFlag.
     */
    private boolean awaitingClazzNo;

    /**
     * Registered in initData through initBroadCastReceiver and unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * The three extras are read back under the same keys in initView.
     */
    public static Intent newIntent(Context context, String grade, String exerciseBookId, String bookName) {
        Intent intent = new Intent(context, BindTeacherActivity.class);
        intent.putExtra("grade", grade);
        intent.putExtra("exerciseBookId", exerciseBookId);
        intent.putExtra("bookName", bookName);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bind_teacher_activity;
    }

    @Override
    protected void initView() {
        grade = getIntent().getStringExtra("grade");
        exerciseBookId = getIntent().getStringExtra("exerciseBookId");
        String bookName = getIntent().getStringExtra("bookName");

        getImageView(R.id.iv_back).setOnClickListener(view-> finish());
        getTextView(R.id.tv_name).setText(bookName);
        setImageToStatus();
    }

    @Override
    protected void initData() {
        // The view model is scoped to this activity by ViewModelProvider, so every request and
        // observer below uses the same instance.
        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);
        //获取绑定信息
        exerciseBookViewModel.listerciserelated(grade,exerciseBookId);
        // Runs on each delivery of the link list: once here, and again after every successful
        // link. It must therefore set the panels from scratch each time. The first loop handles a
        // class link (type 1); the second handles a teacher link (type 2).
        exerciseBookViewModel.getListerciserelatedLiveData().observe(this,list->{
            if(list != null && list.size() > 0){
                //学生绑定
                for(int j=0;j<list.size();j++){
                    ListErcisereLatedBean bean = list.get(j);
                    // With no type-1 entry, the last entry requests the joined class list. The
                    // list observer then fills the class panel.
                    if(bean.getType() != 1) {//非班级绑定
                        if (j == list.size() - 1) {
                            showBindClazzInfo();
                        }
                    }else{//班级绑定的老师
                        // The first type-1 entry wins. The break stops the scan, so later entries
                        // are skipped and showBindClazzInfo is not called.
                        joinClazzId = bean.getClazzId();
                        getLinearLayout(R.id.ll_no_clazz).setVisibility(View.GONE);
                        getLinearLayout(R.id.ll_already_join).setVisibility(View.VISIBLE);

                        getTextView(R.id.tv_clazz_name).setText("班级名称： "+bean.getClazzName());
                        getTextView(R.id.tv_clazz_number).setText("班级号："+bean.getClazzNo());
                        if(!TextUtils.isEmpty(bean.getNickName())) {
                            getTextView(R.id.tv_teacher_name).setText("英语老师：" + bean.getNickName());
                        }
                        //取消班级关联
                        getTextView(R.id.tv_exit_clazz).setOnClickListener(view-> ConfirmDialog.showDialog(this, "取消班级关联提示", "你确定要取消与" + bean.getClazzName() + "的关联吗？取消关联后，将无法与该班老师取得关联。", "放弃", "确定", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doRightBtn() {
                                // Type 1 removes the class link. removeObservers drops any
                                // observer left by an earlier unlink, so only one reacts. The flag
                                // is set to 1 only after observe, so a replayed earlier result
                                // cannot run bindClazz.
                                exerciseBookViewModel.updelflagerciserelated(exerciseBookId,1);
                                exerciseBookViewModel.getUpdelflagerciserelatedLiveData().removeObservers(BindTeacherActivity.this);
                                unlinkFlag = 0;
                                exerciseBookViewModel.getUpdelflagerciserelatedLiveData().observe(BindTeacherActivity.this,b->{
                                    // Only the unlink started from this dialog gets through.
                                    // Clearing the flag makes later emissions do nothing until the
                                    // next unlink.
                                    if (unlinkFlag != 1) return;
                                    unlinkFlag = 0;
                                    // Without reloading the list, the panel switches to the
                                    // not-linked state with its associate-class button.
                                    bindClazz();
                                });
                                unlinkFlag = 1;
                                return true;
                            }

                            @Override
                            public boolean doLeftBtn() {
                                return true;
                            }
                        }));
                        getTextView(R.id.tv_change_clazz).setOnClickListener(view->{
                            // Switching from an existing class, so the dialog refuses a
                            // reselection of the current class.
                            isBindClazz = false;
                            changeClazz();
                        });
                        break;
                    }
                }
                //填写邀请码
                for(int i=0;i<list.size();i++) {
                    ListErcisereLatedBean bean = list.get(i);
                    // Any type-2 entry shows the teacher panel and returns from the observer, so
                    // it wins over the others. Entries before it first show the code entry, which
                    // it then hides. Example: types [1, 2] — entry 0 shows the code panel and
                    // wires btn_sure, then entry 1 hides it and shows the teacher panel.
                    if (bean.getType() == 2) {//其他老师
                        getLinearLayout(R.id.ll_select_code).setVisibility(View.GONE);
                        getLinearLayout(R.id.ll_already_select).setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(bean.getNickName())) {
                            getTextView(R.id.tv_teacher_name2).setText(bean.getNickName());
                        }
                        getTextView(R.id.tv_teacher_code).setText("老师邀请码：" + bean.getInviterCode());
                        getTextView(R.id.tv_cancel_bind).setOnClickListener(view -> ConfirmDialog.showDialog(this, "取消关联提示", "你确定取消与老师的关联吗?取消关联后，老师将无法再关注你的学情，给予指导。", "放弃", "确定", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doRightBtn() {
                                // Same guard as the class unlink but with flag 2. Only a result
                                // that arrives after this request and while the flag is 2 restores
                                // the code entry.
                                exerciseBookViewModel.updelflagerciserelated(exerciseBookId, 2);
                                exerciseBookViewModel.getUpdelflagerciserelatedLiveData().removeObservers(BindTeacherActivity.this);
                                unlinkFlag = 0;
                                exerciseBookViewModel.getUpdelflagerciserelatedLiveData().observe(BindTeacherActivity.this, b -> {
                                    if (unlinkFlag != 2) return;
                                    unlinkFlag = 0;
                                    // The code entry comes back without reloading the link list.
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
                        }));
                        //修改邀请码
                        getTextView(R.id.tv_change_code).setOnClickListener(view -> ChangeinviterCodeDialog.showDialog(this, code1 -> exerciseBookViewModel.updateerciserelated(exerciseBookId, grade, 2, code1, "")));
                        return;
                    } else {
                            getLinearLayout(R.id.ll_select_code).setVisibility(View.VISIBLE);
                            //选填邀请码
                            EditText editText = getEditText(R.id.et_code);
                            // Set again for each non-type-2 entry. All of these listeners do the
                            // same thing, so whichever is set last is used.
                            getButton(R.id.btn_sure).setOnClickListener(view -> {
                                String code = editText.getText().toString().trim();
                                if (TextUtils.isEmpty(code)) {
                                    showToast("请输入邀请码！");
                                    return;
                                }

                                // Type 2 carries the code and an empty class id; the type-1
                                // request in showClazzInfo does the opposite.
                                exerciseBookViewModel.updateerciserelated(exerciseBookId, grade, 2, code, "");
                            });
                    }
                }
            }else{
                //无绑定，只填写老师邀请和选择班级
                showBindClazzInfo();
                getLinearLayout(R.id.ll_select_code).setVisibility(View.VISIBLE);
                //选填邀请码
                EditText editText = getEditText(R.id.et_code);
                // Same empty-input check and type-2 request as in the loop above, for the case
                // with no links at all.
                getButton(R.id.btn_sure).setOnClickListener(view -> {
                    String code = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        showToast("请输入邀请码！");
                        return;
                    }

                    exerciseBookViewModel.updateerciserelated(exerciseBookId, grade, 2, code, "");
                });
            }

        });

        //绑定老师
        exerciseBookViewModel.getUpdateerciserelatedLiveData().observe(this,b->{
            // Fires for both class (type 1) and code (type 2) link requests. Reloading the link
            // list makes the list observer redraw both panels.
            showToast("关联成功！");
            exerciseBookViewModel.listerciserelated(grade,exerciseBookId);
        });

        //加载
        exerciseBookViewModel.getUC().getIsLoading().observe(this,this::isShowLoading);

        // Registered once per activity instance, after the observers are in place.
        initBroadCastReceiver();

        // Keeps the list for showClazzInfo and openJoinClazzDialog, then branches on
        // isFromChangeClazz as it stands when the list is delivered.
        exerciseBookViewModel.getJoinedClazzListLiveData().observe(this,clazzList->{
            this.clazzList = clazzList;
            //显示班级
            if(isFromChangeClazz){
                if(clazzList != null && clazzList.size() > 0){
                    // Preselects the class the book is linked to. If joinClazzId is empty or not
                    // in the list, currentClazzPosition is left unchanged.
                    for(int i=0;i<this.clazzList.size();i++){
                        if(!TextUtils.isEmpty(joinClazzId) && joinClazzId.equals(this.clazzList.get(i).getId())) {
                            currentClazzPosition = i;
                            break;
                        }
                    }
                }
                showClazzInfo(isBindClazz);
            } else {
                // Not switching: a non-empty list offers the associate-class button, and a null or
                // empty one offers joining a class by its number.
                if(clazzList != null && clazzList.size() > 0) {
                    bindClazz();
                } else {
                    getLinearLayout(R.id.ll_no_clazz).setVisibility(View.VISIBLE);
                    getButton(R.id.btn_join_clazz).setOnClickListener(view->{
                        openJoinClazzDialog();
                    });
                }
            }
        });
    }
    //无绑定班级
    private void showBindClazzInfo(){
        // Requests the joined classes with isFromChangeClazz false, so the list observer only
        // chooses between the not-linked and no-class panels and opens no dialog.
        exerciseBookViewModel.getJoinedClazzList();
        isFromChangeClazz = false;
    }
    //绑定班级
    private void bindClazz(){
        // Reuses the no-class panel with new labels. Its button now opens the class dialog through
        // changeClazz instead of the class-number dialog.
        getLinearLayout(R.id.ll_no_clazz).setVisibility(View.VISIBLE);
        getLinearLayout(R.id.ll_already_join).setVisibility(View.GONE);

        getTextView(R.id.tv_type).setText("方式一   关联老师的班级");
        getTextView(R.id.tv_bind_clazz).setText("您还未关联班级");
        Button btn = getButton(R.id.btn_join_clazz);
        btn.setText("关联班级");
        btn.setOnClickListener(view->{
            isBindClazz = true;//是关联班级
            changeClazz();
        });
    }

    private void changeClazz(){
        // Same request as showBindClazzInfo but with the flag true, so the arriving list opens the
        // switch dialog.
        exerciseBookViewModel.getJoinedClazzList();
        isFromChangeClazz = true;
    }

    //显示班级数据
    private void showClazzInfo(boolean isBindClazz){
        // The dialog gets the class list, the preselected index, a flag that is true only while
        // fewer than five classes are joined, and a title chosen by isBindClazz.
        StudentSwitchClazzDialog.showDialog(this, clazzList, currentClazzPosition, new StudentSwitchClazzDialog.ChooseClickListener() {
            @Override
            public void onConfirmClick(int postion) {
                // When switching, confirming the class already linked is refused; when linking,
                // any class is accepted. Example: linked at position 1, switching, then confirming
                // 1 shows a toast and sends no request.
                if(!isBindClazz && currentClazzPosition == postion) {
                    showToast("请选择其他班级！");
                    return;
                }
                currentClazzPosition = postion;
                // Stored before the request, so the refresh broadcast and the next dialog use the
                // new class.
                joinClazzId = clazzList.get(postion).getId();
                //关联班级
                exerciseBookViewModel.updateerciserelated(exerciseBookId,grade,1,"",joinClazzId);
            }

            @Override
            public void onJoinClazzClick() {
                openJoinClazzDialog();
            }
        }, clazzList.size() < 5, isBindClazz?"关联班级":"更换班级");
    }
    /**
     * 注册一个广播接收者，收到刷新广播后关联当前班级
     **/
    private void initBroadCastReceiver() {
        // Links the book to joinClazzId as a type-1 relation whenever the refresh action arrives.
        // joinClazzId may have just been set by a class-number lookup in openJoinClazzDialog.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exerciseBookViewModel.updateerciserelated(exerciseBookId,grade,1,"",joinClazzId);
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("RECEIVER_REFRESH_LIST");
        // LocalBroadcastManager only delivers intents broadcast within this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when initBroadCastReceiver has created the receiver.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * 打开输入班级号的弹窗
     **/
    public void openJoinClazzDialog() {
        // The class count passed is 0 when clazzList is null or empty, and its size otherwise.
        JoinClazzEditTextDialog.showDialog(this, "请输入班级号", "", clazzList != null && clazzList.size() > 0 ? clazzList.size() : 0, 2, false, new JoinClazzEditTextDialog.OnEditTextDialogListener() {
            @Override
            public boolean doLeftBtn() {
                return true;
            }

            @Override
            public boolean doRightBtn(String text) {
                // Empty input gives a toast and returns false. True is returned once the lookup
                // has been sent.
                if (TextUtils.isEmpty(text)) {
                    showToast("班级号不能为空！");
                    return false;
                }

                //根据输入的班级号获取班级信息
                exerciseBookViewModel.queryClazzByClazzNo(text);
                // Same pattern as the unlink handlers: old observers are dropped, the flag stays
                // false while registering so a replayed earlier lookup is skipped, and then it is
                // set true for this query's answer.
                exerciseBookViewModel.getClazzByClazzNoLiveData().removeObservers(BindTeacherActivity.this);
                awaitingClazzNo = false;
                exerciseBookViewModel.getClazzByClazzNoLiveData().observe(BindTeacherActivity.this,bean->{
                    if (!awaitingClazzNo) return;
                    awaitingClazzNo = false;
                    if (bean == null) {
                        showToast("班级号不存在");
                        return;
                    }else{
                        // joinClazzId is taken even when the returned number differs from the
                        // input. ClazzJoinActivity opens only on an exact match.
                        joinClazzId = bean.getId();
                        if(bean.getClazzNo().equals(text)) {
                            startActivity(ClazzJoinActivity.newIntent(BindTeacherActivity.this, bean));
                        }
                    }

                });
                awaitingClazzNo = true;
                return true;
            }
        });
    }
}
