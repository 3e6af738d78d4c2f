/*
 * Shows a message, rendered from HTML through Utils.fromHtml, on a transparent background, and
 * closes it when the user taps the text or its surrounding layout. The static ShowDialog puts the
 * message into the arguments, shows the dialog and marks it visible; initViewsAndEvents reads the
 * message back.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;

/**
 * 自定义提示dialog
 */

public class MyResultMsgDialog extends BaseDialogFragment {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.result_detail;
    }

    @Override
    public boolean isCancelable() {
        return true;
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
    protected void initViewsAndEvents(View view) {

        // Clears the window background so only the layout's own drawing shows.
        if(getDialog().getWindow() != null){
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        final String msg = getArguments().getString("msg");
        TextView textView = getTextView(R.id.tv_result_msg);
        textView.setText(Utils.fromHtml(msg));

        LinearLayout linearLayout = getLinearLayout(R.id.result_view);

        // Both the text and its container close the dialog, so a tap anywhere on the content
        // dismisses it.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });



    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * 自定义提示dialog
     */
    public static void ShowDialog(Activity activity , String msg){
        // Returns nothing, so callers keep no handle to close it themselves.
        MyResultMsgDialog myResultMsgDialog = new MyResultMsgDialog();
        Bundle bundle = new Bundle();
        bundle.putString("msg",msg);
        myResultMsgDialog.setArguments(bundle);
        myResultMsgDialog.showDialog(activity,myResultMsgDialog);
        myResultMsgDialog.setUserVisibleHint(true);
    }
}
