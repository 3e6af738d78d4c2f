/*
 * Shows a small floating dialog at the top right that rewards a streak of correct answers. The
 * ratio of num to total picks one of five frame animations and a matching sound. num is drawn as
 * an x image followed by one digit image per decimal digit. showDialog passes both counts through
 * the fragment arguments, which initViewsAndEvents reads. The animation closes the dialog when it
 * ends unless isDelete is set, and detoryViewAndThing releases it.
 */
package com.evrovo.book.questionbank.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovo.book.R;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 连续答对动画弹窗
 */
public class ContinuousAnswerRightDialog extends BaseDialogFragment {

    /**
     * Both counts travel in the arguments under "total" and "num". num must be non-negative,
     * because each of its characters is later parsed as a single digit.
     */
    public static void showDialog(Activity activity, int total, int num) {
        BaseDialogFragment dialog = new ContinuousAnswerRightDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("total", total);
        bundle.putInt("num", num);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.continuous_answer_right_dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogRightAnim;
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

    FrameAnimation frameAnimation;

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        int total = getArguments().getInt("total");
        int num = getArguments().getInt("num");
        ImageView imageView = getImageView(R.id.contunous_iv);
        FitUtils.setWidthAndHeight(imageView, 150, 23);
        // The thresholds are strict and checked from the highest down. A progress of 95 picks
        // unbelievable, exactly 90 falls to amazing, 70 gives excellent, 50 gives great, and 40 or
        // below gives good. Each branch also plays its own sound at once.
        int progress = Utils.getProgress(total, num);
        int drawRes;
        if (progress > 90) {
            drawRes = R.drawable.question_unbelievable_anim;
            SoundPoolUtils.playPerfect();
        } else if (progress > 80) {
            drawRes = R.drawable.question_amazing_anim;
            SoundPoolUtils.playAmazing();
        } else if (progress > 60) {
            drawRes = R.drawable.question_excellent_anim;
            SoundPoolUtils.playExcellent();
        } else if (progress > 40) {
            drawRes = R.drawable.question_great_anim;
            SoundPoolUtils.playGreat();
        } else {
            drawRes = R.drawable.question_good_anim;
            SoundPoolUtils.playGood();
        }
        frameAnimation = new FrameAnimation(mActivity, imageView, drawRes, false);
        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // While isDelete is set, the end of the animation does not close the dialog.
                if (!isDelete) {
                    closeDialog();
                }
            }

            @Override
            public void onAnimationRepeat() {

            }
        });
        LinearLayout linearLayout = getLinearLayout(R.id.score_box);
        FitUtils.setMargin(linearLayout, -28,0,0,0);
        // Every image in the score row, the x sign and each digit, gets the same square adapted
        // size.
        int width = FitUtils.getRealSize(15);
        int height = FitUtils.getRealSize(15);
        ImageView imageViewx = new ImageView(mActivity);
        imageViewx.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtil.getBitmap(mActivity, imageViewx, R.drawable.question_num_x);
        linearLayout.addView(imageViewx, new LinearLayout.LayoutParams(width, height));
        // Splitting on the empty string yields one string per character, and the check below skips
        // any empty element. For num 12 the row becomes x, 1, 2.
        String[] split = String.valueOf(num).split("");
        // listNumRes is filled lazily, so createNums must run before the loop indexes into it.
        createNums();
        for (int i = 0; i < split.length; i++) {
            if (!TextUtils.isEmpty(split[i])) {
                // The digit value is the list index, so a digit of 7 selects the seventh-from-zero
                // entry, question_num_7.
                int drawableId = listNumRes.get(Integer.parseInt(split[i]));
                if (drawableId > 0) {
                    ImageView imageViewx1 = new ImageView(mActivity);
                    imageViewx1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoaderUtil.getBitmap(mActivity, imageViewx1, drawableId);
                    linearLayout.addView(imageViewx1, new LinearLayout.LayoutParams(width, height));
                }
            }
        }
    }


    List<Integer> listNumRes;

    /**
     * Builds the digit lookup so that index i holds the drawable for digit i. It is refilled only
     * when the list is null or empty, so repeated calls keep the existing list.
     */
    private void createNums() {
        if (listNumRes == null || listNumRes.isEmpty()) {
            listNumRes = new ArrayList<>();
            listNumRes.add(R.drawable.question_num_0);
            listNumRes.add(R.drawable.question_num_1);
            listNumRes.add(R.drawable.question_num_2);
            listNumRes.add(R.drawable.question_num_3);
            listNumRes.add(R.drawable.question_num_4);
            listNumRes.add(R.drawable.question_num_5);
            listNumRes.add(R.drawable.question_num_6);
            listNumRes.add(R.drawable.question_num_7);
            listNumRes.add(R.drawable.question_num_8);
            listNumRes.add(R.drawable.question_num_9);
        }
    }

    @Override
    protected void detoryViewAndThing() {
        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.FloatingDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.y = Utils.dip2px(mActivity, 100);
            window.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
        // Since isCancelable returns true, a touch outside the dialog dismisses it.
        dialog.setCanceledOnTouchOutside(isCancelable());
        return dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // The window wraps its content, so only the banner area is covered, unlike the
            // full-screen answer dialogs.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
