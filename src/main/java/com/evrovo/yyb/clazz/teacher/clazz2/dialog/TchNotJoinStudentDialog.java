/*
 * Shows a bottom dialog that lists, in a three-column grid, the names of students who have not yet
 * joined a class, and copies an invitation text to the clipboard. showDialog puts the class
 * number, class name and name list into the arguments Bundle. initViewsAndEvents reads them back,
 * closes at once with a toast when the list is empty, and otherwise binds the names through
 * StudentNameAdapter. The copy button joins the names into one message that also carries the class
 * name and class number.
 */
package com.evrovo.yyb.clazz.teacher.clazz2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 未加入学生名称列表
 */
public class TchNotJoinStudentDialog extends BaseDialogFragment {

    /**
     * At runtime studentNameList must be an ArrayList; any other List type makes the cast throw
     * ClassCastException before the dialog is shown.
     */
    public static void showDialog(Activity activity, String clazzNo, String clazzName, List<String> studentNameList) {

        TchNotJoinStudentDialog d = new TchNotJoinStudentDialog();
        Bundle args = new Bundle();
        args.putString("CLAZZ_NO", clazzNo);
        args.putString("CLAZZ_NAME", clazzName);
        args.putStringArrayList("STUDENT_NAME_LIST", (ArrayList<String>) studentNameList);
        d.setArguments(args);
        d.showDialog(activity, d);
        d.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_tch_not_join_student;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {

        setBackgroundTranslucent();

        // Null arguments yield a null list here. TextTools.isEmpty decides whether the toast and
        // early close apply, and that happens before any click listener is set.
        List<String> studentNameList = getArguments() != null ? getArguments().getStringArrayList("STUDENT_NAME_LIST") : null;
        if (TextTools.isEmpty(studentNameList)) {
            showToast("不存在未加入学生");
            closeDialog();
            return;
        }

        rootView.findViewById(R.id.cancel_tv).setOnClickListener(v -> closeDialog());

        RecyclerView studentRv = (RecyclerView) rootView.findViewById(R.id.student_rv);
        studentRv.setLayoutManager(new GridLayoutManager(getContext(), 3));

        // Above 27 names, which is more than nine full rows of three, the list gets a fixed height
        // of 70% of the screen. On a 2000-pixel screen that is (int)(2000 * 0.7f) = 1400 pixels.
        // Lists of up to 27 names keep the height from the layout.
        if (studentNameList.size() > 27) {
            studentRv.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, (int) (DeviceUtil.getScreenHeight(getContext()) * 0.7f)));
        }

        StudentNameAdapter adapter = new StudentNameAdapter(getContext(), studentNameList);
        studentRv.setAdapter(adapter);

        // Builds the whole message in one StringBuilder and writes it as a plain-text clip; any
        // Throwable along the way is logged, and no toast appears.
        rootView.findViewById(R.id.copy_tv).setOnClickListener(v -> {
            try {
                ClipboardManager systemService = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                StringBuilder content = new StringBuilder();
                // The count is studentNameList.size(), taken before the loop below skips empty
                // names.
                content.append("以下").append(studentNameList.size()).append("位同学还未加入").append(getArguments() != null ? getArguments().getString("CLAZZ_NAME") : "").append("班：\n\n");
                // needAppendSplit puts the "、" separator only between non-empty names: for ["A",
                // "", "B"] the result is "A、B", with no leading or trailing separator.
                boolean needAppendSplit = false;
                for (String temp : studentNameList) {
                    if (TextUtils.isEmpty(temp)) {
                        continue;
                    }
                    if (needAppendSplit) {
                        content.append("、");
                    }
                    content.append(TextTools.toString(temp));
                    needAppendSplit = true;
                }
                content.append("\n\n").append("请尽快下载E英语宝APP，在我的班级中加入班级。班级号：").append(getArguments() != null ? getArguments().getString("CLAZZ_NO") : "");

                ClipData textCd = ClipData.newPlainText("simple text", TextTools.toString(content));
                // The success toast appears only when the clipboard service was obtained; with a
                // null service the copy is skipped without any message.
                if (null != systemService) {
                    systemService.setPrimaryClip(textCd);
                    showToast("复制成功");
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        });
    }

    /**
     * Writes each name string directly into student_name_tv of item_tch_not_join_student. It gets
     * the same list that the copy button reads.
     */
    private static class StudentNameAdapter extends MRecyclerAdapter<String> {

        public StudentNameAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_tch_not_join_student;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, String item) {
            TextViewUtils.setText(holder.getTextView(R.id.student_name_tv), item);
        }
    }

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
     * Stretches the window to full width with content height whenever both the dialog and its
     * window exist.
     */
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
        return true;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Pins the window to the bottom at full width; unlike setDialogWidth, this leaves the
        // height unset.
        Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        return dialog;
    }
}
