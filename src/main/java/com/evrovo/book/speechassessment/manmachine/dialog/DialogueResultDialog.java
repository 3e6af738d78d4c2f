/*
 * Shows the success or failure screen of a dialogue challenge as a dialog fragment. showDialog
 * stores the outcome in the arguments bundle. initViewsAndEvents reads it back and sizes and
 * positions the views, and onFirstUserVisible loads the matching background, word image and GIF
 * and plays the matching sound. The window is fixed to a scaled 280 by 497 size.
 */
package com.evrovo.book.speechassessment.manmachine.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.Guideline;

import com.evrovo.book.R;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;

public class DialogueResultDialog extends BaseDialogFragment {

    /**
     * This Boolean stays unset until initViewsAndEvents reads the argument. onFirstUserVisible
     * unboxes it, so that method relies on this order of calls.
     */
    private Boolean mIsSuccess;

    public static void showDialog(Activity activity, boolean isSuccess) {
        DialogueResultDialog dialog = new DialogueResultDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", isSuccess);
        dialog.setArguments(bundle);

        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.speech_dialogue_result_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        // A missing "success" key counts as failure.
        mIsSuccess = getArguments().getBoolean("success", false);

        // 闯关成功与失败
        if(mIsSuccess) {
            //成功图标适配
            FitUtils.setWidthAndHeight($(R.id.word_iv), 125,83);
            //文字与动图位置调整
            ((Guideline) $(R.id.word_line)).setGuidelinePercent(0.2f);
            ((Guideline) $(R.id.gif_line)).setGuidelinePercent(0.7f);
        } else {
            //失败图标适配
            FitUtils.setWidthAndHeight($(R.id.word_iv), 125,29);
        }

        // The GIF view is 125 by 125 in both outcomes. Only the word image height differs (83 on
        // success, 29 on failure), and only success moves the guidelines to 0.2 and 0.7.
        FitUtils.setWidthAndHeight($(R.id.gif_iv), 125,125);
        $(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // 闯关成功与失败
        if(mIsSuccess) {
            //加载图片
            ImageLoaderUtil.getBitmap(mActivity, getImageView(R.id.bg_iv), R.drawable.challenge_success_bg);
            ImageLoaderUtil.getBitmap(mActivity, getImageView(R.id.word_iv), R.drawable.challenge_success_word);
            ImageLoaderUtil.getGifBitmap(mActivity, getImageView(R.id.gif_iv), R.drawable.challenge_success);
            SoundPoolUtils.playChallengeSuccess();
        } else {
            ImageLoaderUtil.getBitmap(mActivity, getImageView(R.id.bg_iv), R.drawable.challenge_fail_bg);
            ImageLoaderUtil.getBitmap(mActivity, getImageView(R.id.word_iv), R.drawable.challenge_fail_word);
            ImageLoaderUtil.getGifBitmap(mActivity, getImageView(R.id.gif_iv), R.drawable.challenge_fail);
            SoundPoolUtils.playChallengeFail();
        }

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        // Sizing is skipped when the dialog has no window; otherwise both sizes pass through
        // FitUtils.getRealSize.
        if(dialog.getWindow()!=null)
            dialog.getWindow().setLayout(FitUtils.getRealSize(280), FitUtils.getRealSize(497));
    }
}
