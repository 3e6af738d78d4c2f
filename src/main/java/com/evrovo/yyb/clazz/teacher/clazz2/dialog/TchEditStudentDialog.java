/*
 * Shows a bottom dialog for adding or editing a student's name and student number. showDialog
 * stores the type, name and number in the arguments Bundle and the listener on the instance;
 * initViewsAndEvents reads them back, prefills both fields and sets the title. A TYPE of "ADD" in
 * any letter case switches the title to adding and hides the delete button. Finish checks that the
 * name is non-empty and then hands both texts to OnEditStudentListener, while delete calls the
 * listener's delete method. isCancelable returns false and the dialog consumes the back key's
 * release.
 */
package com.evrovo.yyb.clazz.teacher.clazz2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;

/**
 * 创建/编辑学生
 */
public class TchEditStudentDialog extends BaseDialogFragment {
    /**
     * The edit call passes the name and the student number as entered; only the name is checked,
     * and the number is passed on unchecked.
     */
    public interface OnEditStudentListener {
        /**
         * 编辑学生
         *
         * @param name
         * @param studentNo
         */
        void onEditStudent(String name, String studentNo);

        /**
         * 删除学生
         */
        void onDeleteStudent();
    }

    /**
     * Assigned only by showDialog; each callback is skipped while this is null.
     */
    private OnEditStudentListener mListener;

    /**
     * A type of "ADD" in any letter case selects add mode; any other value, including null,
     * selects edit mode.
     */
    public static void showDialog(Activity activity, String type, String name, String studentNo, OnEditStudentListener listener) {

        TchEditStudentDialog d = new TchEditStudentDialog();
        Bundle args = new Bundle();
        args.putString("TYPE", type);
        args.putString("STUDENT_NAME", name);
        args.putString("STUDENT_NO", studentNo);
        d.setArguments(args);
        d.mListener = listener;
        d.showDialog(activity, d);
        d.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_tch_edit_student;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {

        setBackgroundTranslucent();

        // Null arguments give an empty type, which means edit mode.
        String type = getArguments() != null ? getArguments().getString("TYPE") : "";

        TextViewUtils.setText((TextView) rootView.findViewById(R.id.title_tv), "ADD".equalsIgnoreCase(type) ? "添加学生" : "编辑");

        rootView.findViewById(R.id.cancel_tv).setOnClickListener(v -> {
            closeDialog();
        });
        // Validation happens before the listener is called: an empty name shows a toast and
        // returns, leaving the dialog open, while a name made only of spaces has non-zero length
        // and passes.
        rootView.findViewById(R.id.finish_tv).setOnClickListener(v -> {
            final String name = TextTools.toString(mNameET.getText());
            if (TextUtils.isEmpty(name)) {
                showToast("请输入学生名称");
                return;
            }

            if (null != mListener) {
                mListener.onEditStudent(name, TextTools.toString(mStudentNoET.getText()));
            }
            closeDialog();
        });

        mNameET = (EditText) rootView.findViewById(R.id.name_et);
        // Both fields are prefilled from the arguments in either mode, so whatever name and number
        // the caller passes appear as the starting text.
        TextViewUtils.setText(mNameET, getArguments() != null ? getArguments().getString("STUDENT_NAME") : "");
        TextViewUtils.onLimitInputLength(mNameET, 6);
        // Each time the field gains focus, a task runs 200 ms later that asks for a rectangle of
        // the field's width and height, placed at the top-left of name_layout in that layout's own
        // coordinates, to be brought onto the screen.
        mNameET.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // 延迟200毫秒弹出键盘
                v.postDelayed(() -> {
                    v.requestFocus();
                    // 软键盘移动到指定位置（软键盘可能会遮挡住指定区域问题），用于解决控件被软键盘遮住
                    View target = rootView.findViewById(R.id.name_layout);
                    target.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), false);
                }, 200);
            }
        });

        mStudentNoET = (EditText) rootView.findViewById(R.id.student_no_et);
        TextViewUtils.setText(mStudentNoET, getArguments() != null ? getArguments().getString("STUDENT_NO") : "");
        // LengthFilter caps the student number at 4 characters; setFilters replaces any filters
        // the field already had.
        mStudentNoET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        mStudentNoET.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // 延迟200毫秒弹出键盘
                v.postDelayed(() -> {
                    v.requestFocus();
                    // 软键盘移动到指定位置（软键盘可能会遮挡住指定区域问题），用于解决控件被软键盘遮住
                    View target = rootView.findViewById(R.id.student_no_layout);
                    target.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), false);
                }, 200);
            }
        });

        TextView deleteStudentTv = (TextView) rootView.findViewById(R.id.delete_student_tv);
        // Hidden in add mode. In edit mode the click calls the listener first and then closes the
        // dialog.
        ViewUtils.setVisibility(deleteStudentTv, "ADD".equalsIgnoreCase(type) ? View.GONE : View.VISIBLE);
        deleteStudentTv.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onDeleteStudent();
            }
            closeDialog();
        });
    }

    private EditText mNameET;
    private EditText mStudentNoET;

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * After super.onStart, re-applies the same bottom gravity, full width, content height and
     * soft-input settings that onCreateDialog set, each time the fragment starts.
     */
    @Override
    public void onStart() {

        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            // ADJUST_RESIZE lets the window shrink when the keyboard opens, and STATE_HIDDEN keeps
            // the keyboard closed when the window first gains focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public boolean isCancelable() {
        // Returns false, unlike the other dialogs in this package; the key listener in
        // onCreateDialog also holds back the back key.
        return false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.BottomSheetDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // Returning true for the BACK key's ACTION_UP consumes that event before the dialog's own
        // back handling sees it; ACTION_DOWN and all other keys return false and pass through.
        dialog.setOnKeyListener((arg0, keyCode, event) -> {
            // 防止back出现
            return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
        });
        return dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
