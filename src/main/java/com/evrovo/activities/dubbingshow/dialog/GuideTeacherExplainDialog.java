/*
 * A static showDialog creates and shows the dialog with no arguments. Its text is set in code, not
 * taken from data, and its single sure button only closes it.
 */
package com.evrovo.activities.dubbingshow.dialog;

import android.app.Activity;
import android.view.View;

import com.evrovo.activities.R;
import com.evrovo.framework.ui.BaseDialogFragment;

/**
 * Explains how the guide teacher ranking is made, from the figures its rows show.
 */
public class GuideTeacherExplainDialog extends BaseDialogFragment {

    public static void showDialog(Activity activity) {
        GuideTeacherExplainDialog dialog = new GuideTeacherExplainDialog();
        dialog.showDialog(activity, dialog);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_guide_teacher_explain;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Transparent window background, so that only the layout's own shape shows.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getTextView(R.id.tv_content).setText("指导老师按所指导学生的参赛总分排名，并显示参赛班级数和指导学生数。");
        $(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the sure button has this listener set, so other clicks never reach it.
        if (v.getId() == R.id.btn_sure) {
            closeDialog();
        }
    }

    @Override
    protected void detoryViewAndThing() {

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
}
