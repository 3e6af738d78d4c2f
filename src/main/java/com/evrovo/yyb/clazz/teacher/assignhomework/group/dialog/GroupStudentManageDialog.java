/*
 * A bottom-anchored dialog fragment that lists students with checkboxes, either for deleting them
 * from a group or for adding them, and returns the user ids of the chosen ones. showDialog puts
 * the mode and the list into the arguments and keeps the listener in a field. initViewsAndEvents
 * reads the arguments, clears every student's check, and wires a select-all box that stays in step
 * with each student's clicks. Confirm collects the ids of checked students, requires at least one,
 * passes them to the listener and dismisses the dialog.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.group.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter.GroupStudentAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.GroupStudentInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupStudentManageDialog extends BaseDialogFragment implements View.OnClickListener {

    /*管理类型：删除、添加*/
    private String mManageType;
    /*学生全选*/
    private CheckBox mSelectAllCheckBox;
    /*学生列表*/
    private MRecyclerView mStudentRecyclerView;
    /*学生Adapter*/
    private GroupStudentAdapter mStudentAdapter;
    /*确定按钮*/
    private Button mConfirmBtn;

    /*监听器*/
    private OnStudentManageDialogListener mDialogListener;

    /**
     * The type "del", compared without regard to case, means delete, and any other value means
     * add. studentInfoList is cast to ArrayList, so it must be one, or the cast throws
     * ClassCastException.
     */
    public static GroupStudentManageDialog showDialog(Activity activity, /*删除：del，否则为添加*/String type,
                                                      List<GroupStudentInfo> studentInfoList,
                                                      OnStudentManageDialogListener listener) {
        GroupStudentManageDialog dialog = new GroupStudentManageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("manage_type", type);
        bundle.putParcelableArrayList("student_info_list", (ArrayList<? extends Parcelable>) studentInfoList);
        dialog.mDialogListener = listener;

        dialog.showDialog(activity, dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_group_student_manage;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The BottomDialog style together with Gravity.BOTTOM pins the window to the bottom of the
        // screen.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // The window takes the full screen width and matches its parent's height.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View savedViewState) {
        // If any setup step throws, for example because arguments or views are missing, the dialog
        // closes instead of staying half-built.
        try {
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
            }
            setBackgroundTranslucent();

            mManageType = getArguments().getString("manage_type");
            ArrayList<GroupStudentInfo> studentInfoList = getArguments().getParcelableArrayList("student_info_list");

            /*标题*/
            TextView titleTextView = savedViewState.findViewById(R.id.title_textview);
            // The title and the tip below follow the same "del" test, so the add mode shows both
            // the add title and the tips view.
            titleTextView.setText("del".equalsIgnoreCase(mManageType) ? "删除成员" : "添加成员");

            /*关闭按钮*/
            savedViewState.findViewById(R.id.close_btn).setOnClickListener(this);

            /*只有添加成员操作才需要显示提示*/
            if (!"del".equalsIgnoreCase(mManageType)) {
                savedViewState.findViewById(R.id.tips_textview).setVisibility(View.VISIBLE);
            }

            /*全选按钮*/
            mSelectAllCheckBox = savedViewState.findViewById(R.id.select_all_checkbox);
            mSelectAllCheckBox.setOnClickListener(view -> {
                MRecyclerAdapter<GroupStudentInfo> adapter = mStudentAdapter != null ?
                        mStudentAdapter : null;
                List<GroupStudentInfo> studentInfos = adapter != null ?
                        adapter.getListData() : null;
                // Select-all does nothing while there is no adapter, which is the case when the
                // list was empty at setup.
                if (TextTools.isEmpty(studentInfos) || mSelectAllCheckBox == null)
                    return;
                boolean isAllSelected = mSelectAllCheckBox.isChecked();
                for (GroupStudentInfo groupStudent : studentInfos) {
                    // The box has already toggled when this runs, so its new state is copied to
                    // every student before the list is refreshed.
                    groupStudent.setChecked(isAllSelected);
                }
                adapter.notifyDataSetChanged();
            });

            /*学生列表初始化*/
            mStudentRecyclerView = savedViewState.findViewById(R.id.student_recyclerview);
            mStudentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mStudentRecyclerView.setTipsEmpty("暂时还没有未分组学生哦~");
            mStudentRecyclerView.setTipsEmptyItem(new MRecyclerTipsItem()
                    .setTipsText("暂时还没有未分组学生哦~")
                    .setImageResourceId(R.drawable.no_data_icon5)
                    .setImageWidth(FitUtils.getRealSize(105))
                    .setImageHeight(FitUtils.getRealSize(93)));
            // An empty or null list shows the empty-tip item, and no adapter or confirm button is
            // set up.
            if (TextTools.isEmpty(studentInfoList)) {
                mStudentRecyclerView.showEmpty();
            } else {
                /*初始化学生勾选状态*/
                for (GroupStudentInfo groupStudentInfo : studentInfoList) {
                    // Every student starts unchecked, so checks that were already set on these
                    // objects do not carry over into this dialog.
                    if (groupStudentInfo != null) groupStudentInfo.setChecked(false);
                }
                mStudentAdapter = new GroupStudentAdapter(getContext(), studentInfoList);
                /*监听学生是否全部勾选，从而联动全选按钮*/
                mStudentAdapter.setChildClick((position, clickType) -> {
                    // Only click type 1 from the student adapter updates the select-all box. Other
                    // click types are ignored.
                    if (clickType == 1) {
                        GroupStudentInfo groupStudentInfo =
                                mStudentAdapter != null ? mStudentAdapter.getItem(position) : null;
                        if (groupStudentInfo == null) return;

                        if (groupStudentInfo.isChecked()) {
                            boolean isAllSelected = true;
                            List<GroupStudentInfo> groupStudentList = mStudentAdapter.getListData();
                            if (TextTools.isEmpty(groupStudentList) || mSelectAllCheckBox == null)
                                return;

                            for (GroupStudentInfo info : groupStudentList) {
                                if (info == null || !info.isChecked()) {
                                    isAllSelected = false;
                                    break;
                                }
                            }
                            // The select-all box is checked only when no student is null or
                            // unchecked. A single uncheck clears it in the else branch.
                            if (isAllSelected) mSelectAllCheckBox.setChecked(true);
                        } else {
                            if (mSelectAllCheckBox != null) mSelectAllCheckBox.setChecked(false);
                        }
                    }
                });
                mStudentRecyclerView.setAdapter(mStudentAdapter);

                /*确定按钮*/
                mConfirmBtn = savedViewState.findViewById(R.id.confirm_btn);
                mConfirmBtn.setOnClickListener(this);
                // The confirm button is wired and made visible only when there are students to
                // choose from.
                mConfirmBtn.setVisibility(View.VISIBLE);
            }
        } catch (Throwable throwable) {
            closeDialog();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.cancel_btn:    //取消
            case R.id.close_btn:    //关闭
                dismiss();
                break;
            case R.id.confirm_btn:    //确定
                List<String> selectedStudentIdList = getCheckedStudentIdList();
                // A null or empty result shows a toast asking for a selection and leaves the
                // dialog open.
                if (TextTools.isEmpty(selectedStudentIdList)) {
                    showToast("请选择成员");
                    return;
                }
                if (mDialogListener != null) mDialogListener.onResult(selectedStudentIdList);
                dismiss();
                break;
        }
    }

    /*获取所有选中的学生*/
    private List<String> getCheckedStudentIdList() {
        List<GroupStudentInfo> studentInfoList =
                mStudentAdapter != null ? mStudentAdapter.getListData() : null;
        // Returns null when there is no adapter or no data. The confirm handler treats null the
        // same as an empty list.
        if (TextTools.isEmpty(studentInfoList)) return null;

        List<String> studentIdList = new ArrayList<>();
        for (GroupStudentInfo studentInfo : studentInfoList) {
            if (studentInfo != null && studentInfo.isChecked()) {
                // The ids keep the list order of the checked students.
                studentIdList.add(studentInfo.getUserId());
            }
        }
        return studentIdList;
    }

    /**
     * Visibility changes need no work, because all setup happens in initViewsAndEvents.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * onResult is only called from confirm with a non-empty list of user ids, just before the
     * dialog dismisses.
     */
    public interface OnStudentManageDialogListener {
        void onResult(List<String> studentIdList);
    }
}
