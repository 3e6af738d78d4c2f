/*
 * Full-screen dialog that shows a title and scrollable HTML agreement text, and asks the teacher
 * to tick a checkbox before agreeing. showDialog puts the title and content into the fragment
 * arguments and keeps the listener in a field. initViewsAndEvents reads both back when the view is
 * built. The back and search keys and the back button dismiss the dialog and report onDisagree.
 * The agree button checks the checkbox and then the current user's profile, and reports onAgree
 * only if every check passes.
 */
package com.evrovo.yyb.clazz.teacher.styleshow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

/**
 * Dialog: 审核指引
 */
public class StyleShowReviewAgreementDialog extends BaseDialogFragment {

    /**
     * Builds and shows the dialog. The listener is kept only in a field, not in the Bundle, so it
     * is not carried by the arguments.
     */
    public static StyleShowReviewAgreementDialog showDialog(Activity activity, String mTitle,
                                                            String mAgreementContent,
                                                            OnReviewAgreementListener listener) {
        StyleShowReviewAgreementDialog dialog = new StyleShowReviewAgreementDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", mTitle);
        bundle.putString("agreementContent", mAgreementContent);
        dialog.mReviewAgreementListener = listener;
        dialog.showDialog(activity, dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The translucent, no-title style is combined with the transparent window background set
        // in initViewsAndEvents.
        return new Dialog(getActivity(), R.style.Translucent_NoTitle_Dialog);
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // Both dimensions are MATCH_PARENT, so the dialog window fills the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        setBackgroundTranslucent();

        // Back and search keys close the dialog as a disagreement.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            // Returning true consumes these keys. Any other key returns false, so the dialog's
            // default key handling still runs.
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
                dismiss();
                if (mReviewAgreementListener != null) {
                    mReviewAgreementListener.onDisagree();
                }
                return true;
            }
            return false;
        });

        view.findViewById(R.id.back_btn).setOnClickListener(view1 -> {
            dismiss();
            if (mReviewAgreementListener != null) {
                mReviewAgreementListener.onDisagree();
            }
        });

        // The title is null when no arguments were set. A null or empty title leaves the layout's
        // own title text unchanged.
        String mTitle = getArguments() != null ? getArguments().getString("title") : null;
        if (!TextUtils.isEmpty(mTitle)) {
            TextView mTitleTV = view.findViewById(R.id.title_textview);
            mTitleTV.setText(mTitle);
        }

        TextView mContent = view.findViewById(R.id.content_textview);
        // The movement method lets long agreement text scroll inside the TextView itself.
        mContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Any Throwable here is swallowed, including a null arguments Bundle or an HTML parse
        // failure. In that case the content view keeps its layout text.
        try {
            mContent.setText(Utils.fromHtml(getArguments().getString("agreementContent", "")));
        } catch (Throwable throwable) {
            // Ignore.
        }

        CheckBox mCheckBox = view.findViewById(R.id.agree_checkbox);
        view.findViewById(R.id.agree_btn).setOnClickListener(v -> {
            // Checks run in order and stop at the first failure. A failure shows a toast and
            // leaves the dialog open.
            if (!mCheckBox.isChecked()) {
                showToast("请先勾选已查阅上述信息");
                return;
            }

            User user = GloableParams.getCurrUser();
            if (user == null || TextUtils.isEmpty(user.getLoginName())) {
                showToast("数据异常, 请退出应用再进入");
                return;
            }

            if (TextUtils.isEmpty(user.getPhone())) {
                showToast("个人信息不完整, 请完善手机号");
                return;
            }

            // A null or zero-length nickname counts as missing, the same test TextUtils.isEmpty
            // makes.
            if (user.getNickName() == null || user.getNickName().length() <= 0) {
                showToast("个人信息不完整, 请完善姓名");
                return;
            }

            // A school id of zero or below counts as missing.
            if (user.getSchoolId() <= 0) {
                showToast("个人信息不完整, 请完善学校");
                return;
            }

            // With a listener the dialog is not dismissed here, so closing it is left to onAgree.
            // Without a listener it simply closes.
            if (mReviewAgreementListener != null) {
                mReviewAgreementListener.onAgree();
            } else {
                dismiss();
            }
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_style_show_review_agreement;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogFadeAnim;
    }

    @Override
    public boolean isCancelable() {
        // Returning false blocks normal cancel handling. Back is still handled by the key
        // listener, which reports onDisagree.
        return false;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    //===================================================================
    // 事件回调监听
    //===================================================================

    public interface OnReviewAgreementListener {
        /**
         * 同意审核
         */
        void onAgree();

        /**
         * 拒绝审核
         */
        void onDisagree();
    }

    /**
     * Set by showDialog. Every callback site checks it for null.
     */
    private OnReviewAgreementListener mReviewAgreementListener;
}
