/*
 * Shows a non-cancelable popup once a math video lesson is finished. It takes the points earned
 * and the study time in seconds as fragment arguments. It lays out one of two states: a reward
 * state when points are positive, or a check-in image otherwise. The back and practice buttons
 * each dismiss the dialog first and then call the matching listener method.
 */
package com.evrovo.yyb.main.math.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;

public class MathVideoStudyCompletedDialog extends BaseDialogFragment {

    /**
     * Points and study time go into the arguments bundle, but the listener is assigned straight to
     * the new instance's field before it is shown.
     */
    public static void showDialog(Activity activity, int point,int studyTime,OnStudyCompletedListener listener){
        MathVideoStudyCompletedDialog dialog = new MathVideoStudyCompletedDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("POINT",point);
        bundle.putInt("STUDY_TIME",studyTime);
        dialog.mListener = listener;
        dialog.setArguments(bundle);
        dialog.showDialog(activity,dialog);
    }

    private OnStudyCompletedListener mListener;

    /**
     * 加分View
     */
    private ConstraintLayout mAddPointLayout;
    /**
     * 加分值
     */
    private TextView mAddPointValueTV;
    /**
     * 学习时长
     */
    private TextView mStudyTimeTV;
    /**
     * 打卡图片
     */
    private ImageView mStudyCompletedTipsIV;
    /**
     * 底部文字描述
     */
    private TextView mTipsTV;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_math_video_study_completed;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        // Together with the key listener below, this leaves the two buttons as the only way to
        // close the dialog.
        setCancelable(false);
        if(getDialog()!=null){
            getDialog().setOnKeyListener((dialog, keyCode, event) -> {
                // Only the release of the back key is consumed, and returning true swallows it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                } else {
                    return false;
                }
            });
        }
        // Missing arguments default both values to 0, which selects the check-in branch below.
        int point = 0 ;
        if(getArguments() != null){
            point = getArguments().getInt("POINT",0);
        }
        int studyTime = 0 ;
        if(getArguments() != null){
            studyTime = getArguments().getInt("STUDY_TIME",0);
        }

        mAddPointLayout = view.findViewById(R.id.add_point_layout);
        mAddPointValueTV = view.findViewById(R.id.add_point_value_tv);
        mStudyTimeTV = view.findViewById(R.id.study_time_tv);
        mStudyCompletedTipsIV = view.findViewById(R.id.study_completed_tips_iv);
        mTipsTV = view.findViewById(R.id.tips_tv);

        // The dialog is dismissed before the callback, so the listener runs after the dialog has
        // closed.
        view.findViewById(R.id.back_tv).setOnClickListener(v -> {
            dismiss();
            if(mListener != null){
                mListener.onClose();
            }
        });
        view.findViewById(R.id.go_practice_tv).setOnClickListener(v -> {
            dismiss();
            if(mListener != null){
                mListener.onGoPractice();
            }
        });

        // For example, point 5 and studyTime 90 show "+5", and the study time line is built from
        // 90000 ms.
        if(point > 0){
            ViewUtils.setVisibility(mStudyCompletedTipsIV,View.GONE);
            ViewUtils.setVisibility(mAddPointLayout,View.VISIBLE);
            TextViewUtils.setText(mAddPointValueTV,"+"+point);
            // The cast to long happens before the multiplication by 1000, so large second counts
            // do not overflow int.
            TextViewUtils.setText(mStudyTimeTV,String.format("本次学习用时%s", TimeUtils.parseDuration((long) studyTime*1000,false,true)));
            TextViewUtils.setText(mTipsTV,"（每节打卡仅奖励一次）");
        }else{
            ViewUtils.setVisibility(mStudyCompletedTipsIV,View.VISIBLE);
            ViewUtils.setVisibility(mAddPointLayout,View.GONE);
            // Without points, the study time is shown in the bottom tips text instead, and
            // mStudyTimeTV is left unset.
            TextViewUtils.setText(mTipsTV,String.format("本次学习用时%s", TimeUtils.parseDuration((long) studyTime*1000,false,true)));
        }
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The window spans the full screen width, and its height fits the content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void detoryViewAndThing() {
        try{
            dismiss();
        }catch (Throwable e){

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

    /**
     * Both callbacks run only after dismiss(), and only when a listener was passed to showDialog.
     */
    public interface OnStudyCompletedListener{

        /**
         * 关闭
         */
        void onClose();

        /**
         * 去练习
         */
        void onGoPractice();

    }
}
