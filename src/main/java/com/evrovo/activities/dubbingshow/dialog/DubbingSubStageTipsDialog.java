/*
 * Shows a centred tips dialog with a number passed in as text, a close icon, a got-it button, and
 * a button that hands control to the caller through OnSubStageTipsListener. onCreateDialog builds
 * the window with its style and centre gravity, setDialogWidth sizes it, and initViewsAndEvents
 * binds the views to onClick. isCancelable always reports false.
 */
package com.evrovo.activities.dubbingshow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovo.activities.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

public class DubbingSubStageTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Optional; when it is null, the main-activity button only dismisses the dialog.
     */
    private OnSubStageTipsListener mListener;

    public interface OnSubStageTipsListener{
        void onMainActivity();
    }

    public static DubbingSubStageTipsDialog showDialog(Activity activity, String num, OnSubStageTipsListener listener) {
        DubbingSubStageTipsDialog messageDialog = new DubbingSubStageTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("num", num);
        messageDialog.mListener = listener;
        messageDialog.showDialog(activity, messageDialog);
        messageDialog.setArguments(bundle);
        messageDialog.setUserVisibleHint(true);
        return messageDialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_dubbing_sub_stage;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The attributes are written back with setAttributes so that the centre gravity takes
        // effect on the window.
        Dialog dialog = new Dialog(getActivity(), R.style.ChooseDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // The width is 80% of the screen width given by Utils.getScreenWidth, and the height
            // wraps the content; for a 1080-pixel-wide screen, the cast gives 864.
            dialog.getWindow().setLayout((int) (Utils.getScreenWidth(mActivity) * .8f), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(final View view) {

        setBackgroundTranslucent();

        view.findViewById(R.id.close_iv).setOnClickListener(this);
        ((TextView)view.findViewById(R.id.num_tv)).setText(TextTools.toString(getArguments().getString("num")));
        view.findViewById(R.id.main_activity_tv).setOnClickListener(this);
        view.findViewById(R.id.got_it_tv).setOnClickListener(this);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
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
    public void onClick(View v) {

        // The base class handles the click first; the branches below then act only on this
        // dialog's own buttons.
        super.onClick(v);

        int id = v.getId();
        // The close icon and the got-it button both just dismiss.
        if (id == R.id.got_it_tv || id == R.id.close_iv) {
            dismiss();
        } else if (id == R.id.main_activity_tv) {
            // Dismisses before notifying, so the listener runs with the dialog already dismissing.
            dismiss();
            if (mListener != null)
                mListener.onMainActivity();
        }
    }

    @Override
    public boolean isCancelable() {
        return false;
    }
}
