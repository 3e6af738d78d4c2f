/*
 * Shows a centred popup when a unit's practice is finished: a medal SVGA animation with the scope
 * value drawn on it, an optional signed point change, an optional title and an optional tip line.
 * The static showDialog methods pack their values into the fragment's arguments bundle, and
 * initViewsAndEvents reads them back once the view is built. Four seconds after setup a delayed
 * task calls the optional DialogExitListener and then closes the dialog if it is still showing.
 * The window is 70% of the screen wide with wrapped height.
 */
package com.evrovo.book.newspeech.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.newspeech.presenter.NewSpeechPresenter;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.Utils;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * 完成单元练习弹窗
 */
public class NewSpeechCompletionTipsDialog extends BaseDialogFragment {
    /**
     * A plain field rather than a bundle entry, so only the instance built by the six-argument
     * showDialog carries it; it stays null otherwise.
     */
    private DialogExitListener dialogExitListener;

    /**
     * The keys "title", "scope", "point" and "pointTips" must match those read in
     * initViewsAndEvents; a point of 0 keeps the point row hidden.
     */
    public static NewSpeechCompletionTipsDialog showDialog(Activity activity, String title, int scope, int point, String pointTips) {
        NewSpeechCompletionTipsDialog alertDialog = new NewSpeechCompletionTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("scope", scope);
        bundle.putInt("point", point);
        bundle.putString("pointTips", pointTips);
        // Arguments are attached before showing so they are in place when initViewsAndEvents runs.
        alertDialog.setArguments(bundle);
        alertDialog.showDialog(activity, alertDialog);
        alertDialog.setUserVisibleHint(true);
        return alertDialog;
    }

    /**
     * Same as the overload above, plus a listener that the four-second timer calls.
     */
    public static NewSpeechCompletionTipsDialog showDialog(Activity activity, String title, int scope, int point, String pointTips, DialogExitListener dialogExitListener) {
        NewSpeechCompletionTipsDialog alertDialog = new NewSpeechCompletionTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("scope", scope);
        bundle.putInt("point", point);
        bundle.putString("pointTips", pointTips);
        alertDialog.dialogExitListener = dialogExitListener;
        alertDialog.setArguments(bundle);
        alertDialog.showDialog(activity, alertDialog);
        alertDialog.setUserVisibleHint(true);
        return alertDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the ChooseDialog style and centres the window; getWindow can return null, hence the
        // check.
        Dialog dialog = new Dialog(getActivity(), R.style.ChooseDialog);
        Window window = dialog.getWindow();
        if(window != null){
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_newspeech_completion_tips;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        // A missing or empty title leaves the layout's own text in place.
        String title = getArguments().getString("title", "");
        if (!TextUtils.isEmpty(title)) {
            TextView titleTv = rootView.findViewById(R.id.title_tv);
            titleTv.setText(title);
        }
        int scope = getArguments().getInt("scope", 0);
        SVGAImageView medalSvgaIv = rootView.findViewById(R.id.medal_svga_iv);
        // Plays the medal animation once and keeps its last frame on screen instead of clearing
        // it.
        medalSvgaIv.setLoops(1);
        medalSvgaIv.setClearsAfterStop(false);
        // Scope chooses the animation asset through NewSpeechPresenter and is also drawn into it
        // as text; e.g. scope 3 shows "3" in orange at size 26.
        String starSVGA = NewSpeechPresenter.getStarSVGA(scope);
        String scopeStr = String.valueOf(scope);
        int textColor = Color.parseColor("#F87438");
        SVGAUtils.playSvga(getContext(), medalSvgaIv, starSVGA, scopeStr,
                SVGAUtils.createSVGATextPaint(26, textColor, true), "66", null);

        int point = getArguments().getInt("point", 0);
        // Positive points get a plus sign and negatives keep their minus, e.g. 5 shows "+5" and -2
        // shows "-2".
        if (0 != point) {
            View pointLayout = rootView.findViewById(R.id.point_layout);
            pointLayout.setVisibility(View.VISIBLE);
            TextView pointTv = rootView.findViewById(R.id.point_tv);
            pointTv.setText(point > 0 ? "+" + point : String.valueOf(point));
        }
        String pointTips = getArguments().getString("pointTips", "");
        if (!TextUtils.isEmpty(pointTips)) {
            TextView pointTipsTv = rootView.findViewById(R.id.point_tips_tv);
            pointTipsTv.setText(pointTips);
        }

        // After 4000 ms the listener is notified first, even if the user already cancelled, then
        // the dialog closes if still showing; any Throwable from the check or the close is
        // ignored.
        rootView.postDelayed(() -> {
            if (null != dialogExitListener) {
                dialogExitListener.dismiss();
            }
            try {
                if (getDialog().isShowing()) {
                    closeDialog();
                }
            } catch (Throwable ignore) {
            }
        }, 4000L);
    }

    @Override
    protected void detoryViewAndThing() {
    }

    /**
     * The visibility hooks are left empty; all setup happens in initViewsAndEvents.
     */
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
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // 70% of screen width, e.g. 1080 px gives 756 px; height wraps the content.
            dialog.getWindow().setLayout((int) ((float) Utils.getScreenWidth(mActivity) * 0.7F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Callback for the auto-close timer, called before the dialog itself is closed.
     */
    public interface DialogExitListener {
        //取消
        public void dismiss();
    }
}
