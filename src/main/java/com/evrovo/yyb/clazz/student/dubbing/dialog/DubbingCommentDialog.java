/*
 * Shows a centered comment box as wide as the screen that caps input at 100 characters. It keeps a
 * live "n/100" counter and enables the publish button only while there is text. showDialog stores
 * the starting comment in the arguments and the listener in a field. initViewsAndEvents fills the
 * box, attaches the watcher that limits length, and wires the close and publish buttons. When the
 * dialog first becomes visible, the box takes focus and the soft keyboard appears after a short
 * delay; the keyboard is hidden again when the view is torn down.
 */
package com.evrovo.yyb.clazz.student.dubbing.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.keyboard.KeyboardUtils;
import com.evrovo.framework.widget.ContainsNoEmojiEditText;
import com.evrovo.yyb.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 配音评论的dialog
 *
 */

public class DubbingCommentDialog extends BaseDialogFragment {

    /**
     * Shared by the watcher, both button handlers and the calls that show and hide the keyboard.
     */
    private ContainsNoEmojiEditText mCommentEditText;
    private TextView mCommentSizeTextView;
    /**
     * Assigned only after the watcher is attached, which is why the watcher checks it for null
     * before using it.
     */
    private Button mPublishBtn;
    private OnCommentListener mCommentListener;

    public static DubbingCommentDialog showDialog(Activity activity, String comment, OnCommentListener listener) {
        DubbingCommentDialog dialog = new DubbingCommentDialog();
        Bundle args = new Bundle();
        args.putString("comment", comment);
        dialog.mCommentListener = listener;
        dialog.showDialog(activity, dialog);
        dialog.setArguments(args);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dlg.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Centers the dialog vertically; setDialogWidth then makes it span the full screen
            // width.
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        return dlg;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        setBackgroundTranslucent();
        // Falls back to an empty string when no comment was passed.
        String comment = getArguments().getString("comment", "");
        mCommentEditText = rootView.findViewById(R.id.comment_edittext);
        mCommentEditText.setText(TextTools.toString(comment));
        mCommentSizeTextView = rootView.findViewById(R.id.comment_size_textview);
        // The watcher is attached after the initial setText, so the preset comment does not
        // trigger it.
        mCommentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole current text rather than only the changed range, so every edit
                // recounts from the start.
                Editable editable = mCommentEditText.getText();
                String newStr = editable.toString();
                // Keeping at most 101 characters is enough to detect overflow, because the loop
                // below only needs to reach the 101st character. Pasting 500 characters therefore
                // costs 101 iterations.
                if (newStr.length() > 101) {
                    newStr = newStr.substring(0, 101);
                }
                // 内容清空时重置字数并禁用发布按钮
                if (newStr.isEmpty()) {
                    mCommentSizeTextView.setText("0/" + 100);
                    if (mPublishBtn != null && mPublishBtn.isEnabled()) {
                        mPublishBtn.setEnabled(false);
                    }
                }
                // The cursor position before any truncation, restored after the text is cut back.
                int selEndIndex = Selection.getSelectionEnd(editable);
                int strSize = 0;
                // Each step sets the counter to i + 1 and enables publish, so typing 7 characters
                // ends with "7/100". On the 101st character (i = 100) the else branch runs
                // instead.
                for (int i = 0; i < newStr.length(); i++) {
                    strSize++;
                    if (strSize <= 100) {
                        String theString = newStr.substring(0, i + 1);
                        mCommentSizeTextView.setText(theString.length() + "/" + 100);
                        if (theString.length() > 0) {
                            if (mPublishBtn != null && !mPublishBtn.isEnabled()) {
                                mPublishBtn.setEnabled(true);
                            }
                        } else {
                            if (mPublishBtn != null && mPublishBtn.isEnabled()) {
                                mPublishBtn.setEnabled(false);
                            }
                        }
                    } else {
                        // 超过100字时截断并恢复光标位置
                        String newStr2 = newStr.substring(0, i);
                        // setText calls onTextChanged again with exactly 100 characters, and that
                        // nested pass sets the counter to "100/100".
                        mCommentEditText.setText(newStr2);
                        editable = mCommentEditText.getText();

                        int newLen = editable.length();
                        // Clamps the cursor to the new length: pasting up to 105 characters with
                        // the cursor at 105 leaves 100 characters, so the cursor moves to 100.
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }
                        Selection.setSelection(editable, selEndIndex);

                        // Stops the outer loop, whose newStr still holds the old, longer text.
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Dismisses first, then hands the text still in the box to onClose.
        rootView.findViewById(R.id.close_btn).setOnClickListener(v -> {
            dismiss();
            if (mCommentListener != null) {
                mCommentListener.onClose(TextTools.toString(mCommentEditText.getText()));
            }
        });
        mPublishBtn = rootView.findViewById(R.id.publish_btn);
        // Sets the initial button state from the preset comment, since the watcher has not run for
        // it.
        mPublishBtn.setEnabled(!TextUtils.isEmpty(mCommentEditText.getText()));
        mPublishBtn.setOnClickListener(v -> {
            if (mCommentListener != null) {
                // The dialog stays open when onPublish returns false; with no listener it always
                // closes.
                if (mCommentListener.onPublish(TextTools.toString(mCommentEditText.getText()))) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        if (null != mCommentEditText) {
            try {
                mCommentEditText.setFocusable(true);
                mCommentEditText.setFocusableInTouchMode(true);
                mCommentEditText.requestFocus();
                // The keyboard is shown 200 ms later on the Timer's background thread. The timer
                // cancels itself after this single run, and getContext is checked because the
                // fragment may have been detached by then.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        Context context = getContext();
                        if (context != null) {
                            KeyboardUtils.showSystemKeyboard(context, mCommentEditText);
                        }
                    }
                }, 200);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Hides the keyboard raised in onFirstUserVisible when the view is torn down.
        KeyboardUtils.hideSystemKeyboard(getContext(), mCommentEditText);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_dubbing_comment;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }


    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * onPublish returns whether the dialog should close; onClose receives the text left in the
     * box.
     */
    public interface OnCommentListener {

        /**
         * 发布
         *
         * @param comment
         */
        boolean onPublish(String comment);

        /**
         * 关闭
         *
         * @param comment
         */
        void onClose(String comment);

    }
}
