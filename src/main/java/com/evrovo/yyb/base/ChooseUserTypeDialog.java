/*
 * Dialog version of the identity chooser. It reuses the choose_usertype_activity layout, hides its
 * status bar view and shows a close icon. The host activity is expected to implement
 * IChooseUserTypeView, which onAttach picks up. After the user selects teacher or student and
 * accepts the warning that the choice cannot be changed, the chosen type is handed to that
 * interface and the dialog closes. Unlike the activity, it does no saving or registering itself.
 */
package com.evrovo.yyb.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.evrovo.framework.bean.User.eUserType;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.IChooseUserTypeView;

public class ChooseUserTypeDialog extends BaseDialogFragment {
    private LinearLayout usertype_teacher, usertype_student;

    private eUserType chooseUserType;

    private IChooseUserTypeView iChooseUserTypeView;

    /**
     * No listener is passed here; results go to the attached activity through IChooseUserTypeView.
     */
    public static ChooseUserTypeDialog showDialog(Activity activity) {
        ChooseUserTypeDialog userTypeDialog = new ChooseUserTypeDialog();
        userTypeDialog.showDialog(activity, userTypeDialog);
        userTypeDialog.setUserVisibleHint(true);
        return userTypeDialog;
    }

    @Override
    public void onAttach(Context context) {

        // If the activity does not implement the interface, the cast throws, the error is logged
        // and iChooseUserTypeView stays null, so confirming only closes the dialog.
        try {
            iChooseUserTypeView = (IChooseUserTypeView) context;
        } catch (Exception e) {
            LogUtils.e("未实现IChooseUserTypeView");
        }
        super.onAttach(context);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.choose_usertype_activity;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        // Hides the shared layout's status bar view and makes the close icon visible, so the icon
        // can be tapped to dismiss.
        $(R.id.statusbar).setVisibility(View.GONE);
        $(R.id.close_iv).setVisibility(View.VISIBLE);
        setBackgroundTranslucent();

        getButton(R.id.usertype_btn).setOnClickListener(this);
        usertype_teacher = getLinearLayout(R.id.usertype_teacher);
        usertype_student = getLinearLayout(R.id.usertype_student);
        usertype_teacher.setOnClickListener(this);
        usertype_student.setOnClickListener(this);
        $(R.id.close_iv).setOnClickListener(this);

        // No type is chosen yet, so this leaves both rows with their layout backgrounds.
        changeUserTypeView();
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


    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Fixes both width and height, at FitUtils.getRealSize(300.0) by
            // FitUtils.getRealSize(400.0), instead of wrapping the content.
            window.setLayout(FitUtils.getRealSize(300.0), FitUtils.getRealSize(400.0));
        }
    }

    @Override
    public void onClick(View view) {
        // Confirm shows an alert while no type is chosen. Otherwise the warning's right button
        // reports the type and closes this dialog, and its left button leaves this dialog open for
        // another choice.
        if (view.getId() == R.id.usertype_btn) {
            if (chooseUserType == null)
                AlertDialog.showDialog(mActivity, "", "请选择身份");
            else {
                ConfirmDialog.showDialog(mActivity, "", "身份确定后不可修改！", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        if (iChooseUserTypeView != null)
                            iChooseUserTypeView.saveUserType(chooseUserType);
                        closeDialog();
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            }
        } else if (view.getId() == R.id.usertype_teacher) {
            chooseUserType = eUserType.ETEACHER;
            changeUserTypeView();
        } else if (view.getId() == R.id.usertype_student) {
            chooseUserType = eUserType.ESTUDENT;
            changeUserTypeView();
        } else if (view.getId() == R.id.close_iv) {
            // The close icon dismisses without reporting any type.
            closeDialog();
        }
    }

    /**
     * Same two-way highlight as the activity: the chosen row gets the selected background and the
     * other the normal one.
     */
    private void changeUserTypeView() {
        if (chooseUserType == eUserType.ETEACHER) {
            usertype_teacher.setBackgroundResource(R.drawable.choose_usertype_selected_bg);
            usertype_student.setBackgroundResource(R.drawable.choose_usertype_bg);
        } else if (chooseUserType == eUserType.ESTUDENT) {
            usertype_teacher.setBackgroundResource(R.drawable.choose_usertype_bg);
            usertype_student.setBackgroundResource(R.drawable.choose_usertype_selected_bg);
        }
    }

}
