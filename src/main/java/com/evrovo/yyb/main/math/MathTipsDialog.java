/*
 * Dialog that shows one of three encouragement lines at random, with a close button and a continue
 * button. Each button calls its method on the caller's listener and then dismisses the dialog.
 * showDialog stores the listener, shows the dialog and marks it user-visible. The buttons and the
 * text are wired in onFirstUserVisible.
 */
package com.evrovo.yyb.main.math;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

public class MathTipsDialog extends BaseDialogFragment {

    /**
     * The button handlers call this without a check, so create the dialog through showDialog,
     * which sets it.
     */
    private OnListener onListener;

    public static MathTipsDialog showDialog(Activity activity, OnListener onListener) {
        MathTipsDialog dialog = new MathTipsDialog();
        dialog.onListener = onListener;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);
    }

    @Override
    public void setDialogWidth() {
        final Dialog dialog = getDialog();
        try {
            if (dialog.getWindow() != null) {
                // Width is 85 percent of the shorter screen side, so it is the same in portrait
                // and landscape; for example, 1080 by 1920 gives 918 px. Height wraps the content.
                dialog.getWindow().setLayout((int) (Math.min(DeviceUtil.getScreenWidth(getContext()), DeviceUtil.getScreenHeight(getContext())) * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } catch (Throwable e) {
            // Any failure is only logged, and the window keeps its default size.
            LogUtils.e(e);
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.math_tips_dialog;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        getImageView(R.id.iv_close).setOnClickListener(v -> {
            // The listener runs before dismiss, so the callback still sees the dialog attached.
            onListener.exit();
            dismiss();

        });
        getImageView(R.id.iv_study).setOnClickListener(v -> {
            onListener.continueStudy();
            dismiss();

        });
        String[] mData = new String[]{"成为学霸重在坚持哟~",
                "耐心是一切聪明才智的基础",
                "锲而不舍 金石可镂"};
        // The result indexes the three-entry tips array.
        int nextInt = Utils.getRandomNum(3);
        getTextView(R.id.tv_tips).setText(mData[nextInt]);

    }

    public interface OnListener {

        void exit();

        void continueStudy();

    }
}
