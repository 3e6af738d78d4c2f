/*
 * Full-width guide overlay that plays the "math_ai_guide.svga" animation and dismisses itself when
 * playback finishes. showDialog builds the fragment and shows it through the base class.
 * initViewsAndEvents makes the background translucent and starts playback in the layout's SVGA
 * view. isCancelable returns false, so the finish callback is what closes the dialog here.
 */
package com.evrovo.yyb.math.aistudy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.yyb.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

public class MathAiStudyGuideDialog extends BaseDialogFragment {

    public static void showDialog(Activity activity) {
        MathAiStudyGuideDialog dialog = new MathAiStudyGuideDialog();
        // The base class shows this fragment on the given activity, and the visibility hint is set
        // after showing.
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();

        SVGAImageView svgaImageView = rootView.findViewById(R.id.svga_play);
        SVGAUtils.playSvga(getContext(), svgaImageView, "math_ai_guide.svga"
                , new SVGACallback() {
                    @Override
                    public void onStep(int frame, double percentage) {

                    }

                    @Override
                    public void onFinished() {
                        // Closing is tied to the end of playback; the step, pause and repeat
                        // callbacks do nothing.
                        MathAiStudyGuideDialog.this.dismiss();
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onRepeat() {

                    }
                });
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_math_aistudy_guide;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        // getDialog or its window can be null before the dialog is created, so the layout is set
        // only when both exist.
        if (dialog != null && dialog.getWindow() != null) {
            //设置dialog的宽高
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT
                    , WindowManager.LayoutParams.WRAP_CONTENT);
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
        return false;
    }

}
