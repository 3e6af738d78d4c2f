/*
 * Asks the user to confirm an assignment. It shows a main message and an optional secondary
 * message, both passed in through the fragment arguments. initViewsAndEvents reads the two strings
 * back from the Bundle, runs each through Utils.fromHtml, and reveals the secondary text view only
 * when that text is non-empty. Cancel and confirm each pass to their own listener callback, and
 * the dialog closes only if that callback returns true or no listener is set. The width rule is
 * the same as in the success dialog.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

/**
 * 确认布置对话框
 */
public class ClazzConfirmAssignDialog extends BaseDialogFragment {
    private OnConfirmAssignListener mListener;

    /**
     * The strings go into the arguments Bundle under the keys "content" and "subContent", which
     * initViewsAndEvents reads back. The listener is kept only in a field. Arguments are attached
     * before showDialog so they are in place before the view is built.
     */
    public static ClazzConfirmAssignDialog showDialog(Activity activity, String content, String subContent, OnConfirmAssignListener listener) {
        ClazzConfirmAssignDialog dialog = new ClazzConfirmAssignDialog();
        Bundle b = new Bundle();
        b.putString("content", content);
        b.putString("subContent", subContent);
        dialog.mListener = listener;
        dialog.setArguments(b);
        dialog.showDialog(activity, dialog);
        return dialog;
    }


    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        // The message passes through Utils.fromHtml before it is set, so callers may include
        // markup in the content string.
        String message = TextTools.toString(getArguments().getString("content"));
        ((TextView) view.findViewById(R.id.content_tv)).setText(Utils.fromHtml(message));

        String subContent = TextTools.toString(getArguments().getString("subContent"));
        // The secondary view is made VISIBLE only here. When subContent is null or empty it keeps
        // whatever visibility the layout declares.
        if (!TextUtils.isEmpty(subContent)) {
            TextView subContentTV = view.findViewById(R.id.sub_content_tv);
            subContentTV.setVisibility(View.VISIBLE);
            subContentTV.setText(Utils.fromHtml(subContent));
        }

        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                // Both buttons follow one rule. A null listener dismisses at once; otherwise the
                // matching callback's return value decides, and false leaves the dialog open.
                if (mListener == null || mListener.onClickLeftBtn()) {
                    dismiss();
                }
                break;
            case R.id.confirm_btn:
                if (mListener == null || mListener.onClickRightBtn()) {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // Width is min(screen width, screen height) minus FitUtils.getRealSize(30). For
            // example, a 720×1280 screen gives 720 minus that margin. Height wraps the content.
            dialog.getWindow().setLayout(Math.min(Utils.getScreenWidth(getContext()), Utils.getScreenHeight(getContext())) - FitUtils.getRealSize(30.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_clazz_confirm_assign;
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void detoryViewAndThing() {
    }


    /**
     * onClickLeftBtn answers cancel and onClickRightBtn answers confirm. Each returns true to
     * allow dismissal.
     */
    public interface OnConfirmAssignListener {
        boolean onClickLeftBtn();

        boolean onClickRightBtn();
    }

}
