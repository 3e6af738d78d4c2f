/*
 * Shows a centred recording panel for one word and its translation, with two SVGA animations
 * playing side by side. The caller drives the panel's circular progress through
 * updateProgressView. Tapping the recording icon tells the listener to stop evaluation and then
 * closes the panel. showDialog sets the arguments and the listener before showing.
 * detoryViewAndThing stops both animations.
 */
package com.evrovo.yyb.trainingcamp.phonics.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.yyb.trainingcamp.R;
import com.opensource.svgaplayer.SVGAImageView;

public class TCPhonicsEvaluationDialog extends BaseDialogFragment {

    /**
     * Implemented by the hosting screen, which is told to stop recording when the user taps the
     * record icon.
     */
    public interface OnEvaluationListener{

        void stopEvaluation();
    }

    public static TCPhonicsEvaluationDialog showDialog(Activity mActivity,
                                                       String word, String translation,
                                                       OnEvaluationListener listener){
        TCPhonicsEvaluationDialog mDialog = new TCPhonicsEvaluationDialog();
        Bundle mArguments = new Bundle();
        mArguments.putString("WORD", word);
        mArguments.putString("TRANSLATION", translation);
        mDialog.setArguments(mArguments);
        // The listener is assigned as a plain field rather than stored in the arguments Bundle.
        // Only instances created through this method have it set.
        mDialog.mListener = listener;
        mDialog.showDialog(mActivity, mDialog);
        mDialog.setUserVisibleHint(true);
        return mDialog;
    }

    private SVGAImageView mLeftRecordSVGAIV;
    private SVGAImageView mRightRecordSVGAIV;
    private CircleProgressView mProgressView;
    private OnEvaluationListener mListener;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_tc_phonics_evaluation;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.Translucent_NoTitle_Dialog);
        Window window = dialog.getWindow();
        if(window != null){
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if(dialog == null) return;
        if(dialog.getWindow() != null) {
            int min = Math.min(Utils.getScreenWidth(getContext()), Utils.getScreenHeight(getContext()));
            // The width is the smaller of screen width and height, so it is the same in either
            // orientation. The height value -1 is MATCH_PARENT, filling the screen height.
            dialog.getWindow().setLayout(min, -1);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void initViewsAndEvents(View root) {
        setBackgroundTranslucent();

        TextView mWordTV = root.findViewById(R.id.word_tv);
        TextViewUtils.setText(mWordTV, getArguments() != null ? getArguments().getString("WORD") : "");
        TextView mTranslationTV = root.findViewById(R.id.translation_tv);
        TextViewUtils.setText(mTranslationTV, getArguments() != null ? getArguments().getString("TRANSLATION") : "");

        mLeftRecordSVGAIV = root.findViewById(R.id.left_record_svga_iv);
        // A loop count of 0 makes the SVGA player repeat until the animation is stopped in
        // detoryViewAndThing.
        mLeftRecordSVGAIV.setLoops(0);
        mRightRecordSVGAIV = root.findViewById(R.id.right_record_svga_iv);
        mRightRecordSVGAIV.setLoops(0);

        mProgressView = root.findViewById(R.id.record_progress_view);

        root.findViewById(R.id.recording_iv).setOnClickListener(v -> {
            // The listener is notified before the dialog closes, so the host stops recording even
            // though the panel disappears right after.
            if(mListener != null) mListener.stopEvaluation();
            closeDialog();
        });

        SVGAUtils.playSvga(getContext(), mLeftRecordSVGAIV, "tc_phonics_evaluation.svga", null);
        SVGAUtils.playSvga(getContext(), mRightRecordSVGAIV, "tc_phonics_evaluation.svga", null);
    }

    /**
     * Before the view is built mProgressView is null, and the update is skipped without error. The
     * maximum is set only when it differs from the current one. The view is given the remaining
     * amount, not the elapsed one: with max 10 and progress 3 it is set to 7, so the ring shrinks
     * as progress grows.
     */
    public void updateProgressView(int progress, int max){
        if(mProgressView != null){
            if(mProgressView.getMaxProgress() != max){
                mProgressView.setMaxProgress(max);
            }
            int realProgress = max - progress;
            mProgressView.setProgress(realProgress);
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
    protected void detoryViewAndThing() {
        SVGAUtils.stopAnimation(mLeftRecordSVGAIV);
        SVGAUtils.stopAnimation(mRightRecordSVGAIV);
    }
}
