/*
 * Shows a one-time tip dialog with a "don't show again" check box backed by a stored key. The
 * button closes the dialog, but first writes "true" under the key if the box is checked.
 * isShowSpeechTip reports true until a non-empty value has been stored there.
 */
package com.evrovo.book.speechassessment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;

public class SpeechTipDialog extends BaseDialogFragment {

    /**
     * The storage key, shared by setSpeechTipConfig and isShowSpeechTip.
     */
    private static final String SPEECH_TIP_DIALOG_KEY = "speech_tip_dialog";
    private CheckedTextView checkedTextView;

    @Override
    protected void onUserInvisible() {

    }

    public static void showDialog(Activity activity) {
        BaseDialogFragment dialogFragment = new SpeechTipDialog();
        dialogFragment.showDialog(activity, dialogFragment);
        dialogFragment.setUserVisibleHint(true);
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (null == dialog.getWindow()) {
            return;
        }
        // The width is a 350 design size converted by FitUtils, and the height wraps the content.
        dialog.getWindow().setLayout(FitUtils.getRealSize(350.0), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        checkedTextView = (CheckedTextView) $(R.id.speech_dialog_checkbox);
        checkedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckedTextView does not toggle itself on click, so the state is flipped here.
                checkedTextView.setChecked(!checkedTextView.isChecked());
            }
        });

        View button = $(R.id.speech_dialog_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != checkedTextView) {
                    // If the box is unchecked, the dialog closes without storing anything, so the
                    // tip appears again next time.
                    if (checkedTextView.isChecked()) {
                        setSpeechTipConfig();
                    }
                }
                closeDialog();
            }
        });
    }

    private void setSpeechTipConfig() {
        Utils.putValue(getActivity(), SPEECH_TIP_DIALOG_KEY, "true");
    }

    public static boolean isShowSpeechTip(Context context) {
        // The default "" means nothing has been stored. Any non-empty stored value hides the tip.
        String config = Utils.getValue(context, SPEECH_TIP_DIALOG_KEY, "");
        return config.length() == 0;
    }


    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.speech_tip_dialog;
    }

    @Override
    protected void onFirstUserVisible() {

    }
}
