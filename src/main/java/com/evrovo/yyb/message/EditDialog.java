/*
 * Single-field edit dialog with an optional title. showDialog puts the title, hint and current
 * value into the arguments and keeps the listener in a field. Save hands the field's text to
 * doSave and closes the dialog only on a true result; cancel closes it at once. detoryViewAndThing
 * also passes the field's text to saveValue, with no result expected.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

/**
 * 点击编辑Dialog
 */
public class EditDialog extends BaseDialogFragment {

    /**
     * Package-private and set only by showDialog. Without a listener, Save does nothing and only
     * cancel closes the dialog.
     */
    OnEditListener onEditListener;

    public static void showDialog(Activity activity, String title, String hint, String content, OnEditListener onEditListener) {
        EditDialog filmDialog = new EditDialog();
        filmDialog.onEditListener = onEditListener;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("hint", hint);
        bundle.putString("value", content);
        filmDialog.setArguments(bundle);
        filmDialog.showDialog(activity, filmDialog);
    }


    @Override
    protected void initViewsAndEvents(View rootView) {
        String title = getArguments().getString("title");
        String hint = getArguments().getString("hint");
        String value = getArguments().getString("value");
        getEditText(R.id.edit_dialog_et).setHint(hint);
        getEditText(R.id.edit_dialog_et).setText(value);
        // An empty or missing title hides the title view completely instead of showing a blank
        // line.
        if (TextUtils.isEmpty(title)) {
            getTextView(R.id.edit_dialog_title_tv).setVisibility(View.GONE);
        } else {
            getTextView(R.id.edit_dialog_title_tv).setVisibility(View.VISIBLE);
            getTextView(R.id.edit_dialog_title_tv).setText(title);
        }
        getButton(R.id.edit_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEditListener != null) {
                    // getEditTextValue reads the text as it is now. A false result keeps the
                    // dialog open for further editing.
                    if (onEditListener.doSave(getEditTextValue(R.id.edit_dialog_et))) {
                        closeDialog();
                    }
                }
            }
        });

        getButton(R.id.edit_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });
    }

    @Override
    protected void detoryViewAndThing() {
        // Hands the field's current text to saveValue no matter which button closed the dialog.
        if (onEditListener != null) {
            onEditListener.saveValue(getEditTextValue(R.id.edit_dialog_et));
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.edit_dialog;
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

    /**
     * doSave's result decides whether Save closes the dialog, while saveValue is only notified and
     * returns nothing.
     */
    public interface OnEditListener {
        public boolean doSave(String value);

        public void saveValue(String value);
    }
}
