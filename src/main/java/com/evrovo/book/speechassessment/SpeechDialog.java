/*
 * Shows a dialog pinned to the bottom of the screen with two switches, one for translation and one
 * for recite, and passes both settings back through a listener when saved. showDialog puts the
 * starting values into the fragment arguments and attaches the listener. initViewsAndEvents later
 * reads those arguments to preset the switches. Save reports both switch states and then closes
 * the dialog. Cancel closes it without calling the listener.
 */
package com.evrovo.book.speechassessment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.SwitchCompat;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseDialogFragment;

public class SpeechDialog extends BaseDialogFragment {

    /**
     * Called only from the save button, with the switch states as they are at that moment.
     */
    public interface OnSpeechSetListener {
        void setValue(boolean isShowTranslate, boolean isRecite);
    }

    /**
     * 点击事件manager
     */
    OnSpeechSetListener onSpeechSetListener;

    /**
     * Bound in initViewsAndEvents and read in onClick when saving.
     */
    SwitchCompat cbTranslate;
    SwitchCompat cbRecite;

    /**
     * 示例化
     */
    public static void showDialog(Activity activity, boolean isShowTranslate,
                                  boolean isRecite,
                                  OnSpeechSetListener onSpeechSetListener) {
        // Only the two booleans go into the arguments, under the keys that initViewsAndEvents
        // reads back. The listener is assigned straight to the field.
        SpeechDialog dialogFragment = new SpeechDialog();
        Bundle args = new Bundle();
        args.putBoolean("isShowTranslate", isShowTranslate);
        args.putBoolean("isRecite", isRecite);
        dialogFragment.setArguments(args);
        dialogFragment.onSpeechSetListener = onSpeechSetListener;
        dialogFragment.showDialog(activity, dialogFragment);

    }

    public SpeechDialog() {
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Gravity BOTTOM pins the window to the bottom of the screen. Its width is set separately
        // in setDialogWidth.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is the full display width in pixels. The -2 is
            // ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the content.
            dialog.getWindow().setLayout(dm.widthPixels, -2);
        }
    }


    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // A missing key defaults to false, so that switch starts off.
        boolean isShowTranslate = getArguments().getBoolean("isShowTranslate", false);
        boolean isRecite = getArguments().getBoolean("isRecite", false);
        cbTranslate = (SwitchCompat) $(R.id.translate_switch);
        cbRecite = (SwitchCompat) $(R.id.recite_switch);
        cbTranslate.setChecked(isShowTranslate);
        cbRecite.setChecked(isRecite);
        $(R.id.dialog_save).setOnClickListener(this);
        $(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.speech_set_dialog;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void onClick(View v) {
        // The listener is null-checked because showDialog accepts any value. closeDialog runs on
        // both save and cancel.
        if (v.getId() == R.id.dialog_save) {
            //保存
            if (null != onSpeechSetListener) {
                onSpeechSetListener.setValue(cbTranslate.isChecked(),
                        cbRecite.isChecked());
            }
            closeDialog();
        } else if (v.getId() == R.id.dialog_cancel) {
            closeDialog();
        }
    }
}
