/*
 * Shows a bottom-anchored dialog offering three subjects, chinese, english and math, with the one
 * passed to showDialog highlighted. The current subject is kept in a field rather than the
 * arguments. initViewsAndEvents compares that field against each key to choose which text view
 * gets the green background. Tapping a subject goes through clickSubject, which consults the
 * listener only when the choice differs from the current one, and cancel closes first and then
 * notifies. Window gravity and full-screen width are set in onCreateDialog and setDialogWidth.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;

/**
 * 选择学科dialog
 */
public class BottomSelectSubjectDialog extends BaseDialogFragment {

    /**
     * An empty bundle is attached, and the subject and listener go straight into fields, so
     * neither survives if the system recreates the fragment.
     */
    public static BottomSelectSubjectDialog showDialog(Activity acticity, String subject,OnAssignModuleUnitListener onAssignModuleUnitListener) {
        BottomSelectSubjectDialog fragmentTransection = new BottomSelectSubjectDialog();
        Bundle bundle = new Bundle();
        fragmentTransection.onAssignModuleUnitListener = onAssignModuleUnitListener;
        fragmentTransection.mSubject = subject;
        fragmentTransection.showDialog(acticity, fragmentTransection);
        fragmentTransection.setArguments(bundle);
        fragmentTransection.setUserVisibleHint(true);
        return fragmentTransection;
    }
    private TextView mChineseTextview, mEnglishTextview, mMathTextview;
    /**
     * Holds one of the keys chinese, english or math. Any other value, including null, leaves
     * every subject unhighlighted.
     */
    private String mSubject;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.select_subject_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        setBackgroundTranslucent();

        // Views are looked up through mLayout, the content view held by the base class, and all
        // four of them share this class's onClick.
        mLayout.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mChineseTextview = (TextView) mLayout.findViewById(R.id.chinese_textview);
        mChineseTextview.setOnClickListener(this);
        mEnglishTextview = (TextView) mLayout.findViewById(R.id.english_textview);
        mEnglishTextview.setOnClickListener(this);
        mMathTextview = (TextView) mLayout.findViewById(R.id.math_textview);
        mMathTextview.setOnClickListener(this);
        // The comparison puts the constant first, so a null mSubject simply matches nothing.
        if ("chinese".equals(mSubject)) {
            mChineseTextview.setBackgroundResource(R.drawable.btn_green2_round5);
        } else if ("english".equals(mSubject)) {
            mEnglishTextview.setBackgroundResource(R.drawable.btn_green2_round5);
        } else if ("math".equals(mSubject)) {
            mMathTextview.setBackgroundResource(R.drawable.btn_green2_round5);
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public boolean isCancelable() {
        return true;
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each subject view maps to the same key string that mSubject uses, so highlighting and
        // the listener work with the same values.
        if (id == R.id.chinese_textview) {
            clickSubject("chinese");
        } else if (id == R.id.english_textview) {
            clickSubject("english");
        } else if (id == R.id.math_textview) {
            clickSubject("math");
        } else if (id == R.id.cancel_btn) { // 点击取消关闭
            if (onAssignModuleUnitListener != null) {
                closeDialog();
                onAssignModuleUnitListener.leftBtnClick();
            } else {
                closeDialog(); // 不处理业务
            }
        }
    }

    /**
     * Re-picking the current subject, or having no listener, just closes. Otherwise the listener
     * decides: true closes and false leaves the dialog open. Example: with mSubject english,
     * tapping english closes without a callback, while tapping math calls rightBtnClick with math.
     */
    private void clickSubject(String subject){
        if (onAssignModuleUnitListener != null && !subject.equals(mSubject)){ // 处理业务
            if (onAssignModuleUnitListener.rightBtnClick(subject)) {
                closeDialog();
            }
        }else { // 不处理业务
            closeDialog();
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    private OnAssignModuleUnitListener onAssignModuleUnitListener;

    public interface OnAssignModuleUnitListener {
        boolean leftBtnClick();

        boolean rightBtnClick(String subject);
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the same bottom anchoring as the other selection dialogs: the BottomDialog style,
        // then gravity BOTTOM on the window attributes.
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        //获得dialog的window窗口
        Window window = dialog.getWindow();
        if (window != null) {
            //获得window窗口的属性
            WindowManager.LayoutParams lp = window.getAttributes();
            //将属性设置给窗口
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        return dialog;
    }

    //设置宽度为屏宽
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // Stretches the window to the screen width from Utils, with wrap-content height.
            window.setLayout(Utils.getScreenWidth(mActivity),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

}
