/*
 * Dialog that asks for a new teacher invitation code, hands the trimmed, non-empty code to the
 * listener given to showDialog, and then dismisses itself.
 */
package com.evrovo.yyb.main.profile.scan;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

public class ChangeinviterCodeDialog extends BaseDialogFragment {
    private BtnOnClickListener listener;

    public static void showDialog(Activity context, BtnOnClickListener listener){
        ChangeinviterCodeDialog changeinviterCodeDialog = new ChangeinviterCodeDialog();
        // The listener is held only in this field and is called by the confirm button.
        changeinviterCodeDialog.listener = listener;
        changeinviterCodeDialog.showDialog(context,changeinviterCodeDialog);
        changeinviterCodeDialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.change_inviter_code_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        setCancelable(true);
    }

    @Override
    protected void onFirstUserVisible() {
        // 关闭
        getImageView(R.id.iv_close).setOnClickListener(v -> closeDialog());

        //确定修改
        EditText editText = getEditText(R.id.et_code);
        getButton(R.id.btn_sure).setOnClickListener(view-> {
            // Empty or whitespace-only input shows a toast and leaves the dialog open. Otherwise
            // the listener runs first, then dismiss.
            String code = editText.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showToast("请输入邀请码！");
                return;
            }
            listener.onClick(code);
            dismiss();
        });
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

    /**
     * Receives the entered code. BindTeacherActivity passes it to a type-2 link request.
     */
    public interface BtnOnClickListener {
        void onClick(String code);
    }
}
