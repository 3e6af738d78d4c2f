/*
 * Bottom-sheet dialog where the user picks a playback speed on a seek bar and toggles translation
 * and click-area display. The starting values arrive in the arguments Bundle. Save passes the
 * chosen values to the listener given to showDialog, and Cancel closes without reporting.
 */
package com.evrovo.book.clickread;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseDialogFragment;

public class ClickReadSetDialog extends BaseDialogFragment{

    OnClickReadSetListener onClickReadSetListener;

    SeekBar mSeekBar;

    TextView mSpeedValue;

    /**
     * Switches for showing translations and for showing the tappable areas.
     */
    SwitchCompat cbTranslate,cbClickArea;

    float mSpeed = 1f;

    public static void showDialog(Activity activity , float speed , boolean isShowTranslate,boolean isShowClickArea,OnClickReadSetListener listener){
        ClickReadSetDialog setDialog = new ClickReadSetDialog();
        Bundle bundle = new Bundle();
        bundle.putFloat("speed", speed);
        bundle.putBoolean("isShowTranslate",isShowTranslate);
        bundle.putBoolean("isShowClickArea",isShowClickArea);
        setDialog.setArguments(bundle);
        // The listener is held only in this field and not in the Bundle. An instance rebuilt from
        // its arguments therefore has no listener, and Save then just closes.
        setDialog.onClickReadSetListener = listener;
        setDialog.showDialog(activity,setDialog);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Bottom gravity on the window opens the dialog from the screen's bottom edge, and
        // setDialogWidth then stretches it to the full display width.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View mCurrentView) {
        $(R.id.dialog_save).setOnClickListener(this);

        $(R.id.dialog_cancel).setOnClickListener(this);

        mSeekBar = (SeekBar) $(R.id.speed_seekbar);

        mSpeedValue = getTextView(R.id.speed_value);

        cbTranslate = (SwitchCompat)$(R.id.translate_switch);
        cbClickArea = (SwitchCompat)$(R.id.area_switch);

        cbTranslate.setChecked(getArguments().getBoolean("isShowTranslate",false));
        cbClickArea.setChecked(getArguments().getBoolean("isShowClickArea",false));


        mSpeed = getArguments().getFloat("speed" ,1f);
        // Progress = 10 × (speed − 0.5), so 1.0x maps to 5 and progress 0 maps to 0.5x. The int
        // value is rounded to the nearest step, so 1.25 maps to 8 and reads back as 1.3.
        mSeekBar.setProgress(Math.round(10 * (mSpeed - 0.5f)));
        // The label shows the speed passed in as is, for example 1.25, until the bar moves. The
        // change listener is attached after setProgress, so that call does not update the label.
        mSpeedValue.setText(""+mSpeed);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Each step is 0.1x, starting from 0.5x: progress 8 gives 8 / 10.00 + 0.50 = 1.3.
                // The sum is computed as a double and then narrowed to float.
                mSpeed = (float) (i / 10.00 + 0.50);
                mSpeedValue.setText(""+mSpeed);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Recomputes the speed from the final bar position with the same formula.
                mSpeed = (float) (seekBar.getProgress() / 10.00 + 0.50);
                mSpeedValue.setText(""+mSpeed);
            }
        });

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
        return R.layout.clickread_set_dialog;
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
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_save) {
            if (onClickReadSetListener != null){
                // Speed is read from the bar again rather than taken from mSpeed, so the saved
                // value always lies on a 0.1 step, even when the bar never moved.
                mSpeed = (float) (mSeekBar.getProgress() / 10.00 + 0.50);
                onClickReadSetListener.setValue(mSpeed,cbTranslate.isChecked(),cbClickArea.isChecked());
            }
            closeDialog();

        } else if (v.getId() == R.id.dialog_cancel) {
            closeDialog();

        }
    }


    public interface OnClickReadSetListener {
        void setValue(float speed ,boolean isShowTranslate,boolean isShowClickArea);
    }
}
