/*
 * Shows a message in a dismissible dialog. The static show method stores the text in the
 * fragment's arguments under the key "msg", and initViews reads it back into the result text view.
 * Tapping either the text or the surrounding result layout closes the dialog, and the dialog
 * reports itself as cancelable.
 */
package com.evrovo.book.speechassessment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseDialogFragment;

public class MyResultMsgDialog extends BaseDialogFragment {

    /**
     * Call this with the activity that should host the dialog. The message has to travel in the
     * arguments bundle, because initViews reads it only from there.
     */
    public static void show(Activity activity, String msg) {
        MyResultMsgDialog dialog = new MyResultMsgDialog();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        dialog.setArguments(bundle);
      dialog.showDialog(activity, dialog);
      dialog.setUserVisibleHint(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.result_detail;
    }

    @Override
    protected void initViews(View view) {

        //设置背景
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(
                  R.color.colorTranslucent);

        String msg = getArguments().getString("msg");
        TextView tvResultMsg = getTextView(R.id.tv_result_msg);
        tvResultMsg.setText(msg);

        LinearLayout resultView = getLinearLayout(R.id.result_view);

        // 点击事件
        tvResultMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        resultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onPageShow() {

    }

    @Override
    protected void onPageHide() {

    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
