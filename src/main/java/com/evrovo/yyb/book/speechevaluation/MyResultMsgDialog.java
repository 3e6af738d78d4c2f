/*
 * Shows a message string in a translucent dialog that closes when either the text or its
 * surrounding layout is tapped. The static helper stores the message in the arguments, and
 * initView reads it back under the same "msg" key and sets up both close handlers.
 */
package com.evrovo.yyb.book.speechevaluation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

public class MyResultMsgDialog extends BaseDialogFragment {


    public static void showResultMessage(Activity activity,String msg){
        MyResultMsgDialog fragment = new MyResultMsgDialog();

        Bundle bundle = new Bundle();
        bundle.putString("msg",msg);
        fragment.setArguments(bundle);
        fragment.showDialog(activity,fragment);

    }


    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.result_detail;
    }

    @Override
    protected void initView(View view) {
        // The translucent colour replaces the window background, so only the result layout is
        // visible. The null check skips this step when the dialog has no window.
        if(getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.colorTranslucent);
        }
        String msg = getArguments().getString("msg");
        TextView textview = findTextView(R.id.tv_result_msg);
        textview.setText(msg);
        LinearLayout ll = findLinearLayout(R.id.result_view);
        // The text view and its container both close the dialog, so a tap on either one dismisses
        // it.
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 closeDialog();
            }
        });
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 closeDialog();
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void refreshView() {

    }

    @Override
    protected void releaseResources() {

    }

}
