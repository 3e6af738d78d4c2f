/*
 * Bottom-sheet dialog that shares one audio item to one of five targets and reports the outcome to
 * the caller's OnShareListener. The factory stores the audio fields in the arguments bundle, and
 * getShareItem rebuilds a ShareItem from them on every tap. Results come back by three paths:
 * mQQListener (fed from onActivityResult), mShareResultListener (registered with
 * ShareListenerUtils while the view exists), and onResume for share types 3 and 5. The QQ path
 * funnels into mShareResultListener, which then calls mCallback. The dialog closes on success; on
 * cancel or error it stays open.
 */
package com.evrovo.yyb.clazz.student.panlisten.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.base.ShareListenerUtils;
import com.evrovo.framework.base.ShareResultListener;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.QWHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

/**
 * 分享对话框
 */
public class PanListenShareDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Last tapped target: 1 to 5 in onClick order, 0 for an unknown view; onResume reads it to
     * decide whether to report completion.
     */
    private int mShareType;

    /**
     * Caller's listener, set only in the factory and kept in this field, not in the arguments;
     * every use checks it for null.
     */
    private ShareDialog.OnShareListener mCallback;

    /**
     * Audio data goes into the arguments under the keys getShareItem reads back, including the
     * "paly_count" key, so both places must keep the same spelling.
     */
    public static PanListenShareDialog showShareDialog(Activity activity,
                                                       String audioId,
                                                       String title,
                                                       String resName,
                                                       String imgUrl,
                                                       int readCount,
                                                       ShareDialog.OnShareListener callback) {
        PanListenShareDialog dialog = new PanListenShareDialog();
        dialog.mCallback = callback;
        Bundle bundle = new Bundle();
        bundle.putString("id", audioId);
        bundle.putString("title", title);
        bundle.putString("compilation_name", resName);
        bundle.putString("icon", imgUrl);
        bundle.putInt("paly_count", readCount);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses the BottomDialog style, and the window gravity is set to BOTTOM, so the sheet is
        // anchored to the screen's lower edge.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (null != dialog.getWindow()) {
            // Stretches the sheet to the full screen width with height following content.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Any failure while binding views or registering the listener closes the dialog instead of
        // showing a half-built sheet.
        try {
            if (null != getDialog().getWindow()) {
                getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
            }
            setBackgroundTranslucent();
            TextView descTextView = rootView.findViewById(R.id.desc_textview);
            // The HTML string colours the two reward numbers; Utils.fromHtml turns it into styled
            // text.
            CharSequence charSequence = Utils.fromHtml("邀请一次<font color='#FE6D50'>+10</font>个E豆，每天最多得<font color='#FE6D50'>30</font>个E豆");
            descTextView.setText(charSequence);


            rootView.findViewById(R.id.weichat_friend_layout).setOnClickListener(this);
            rootView.findViewById(R.id.weichat_timeline_layout).setOnClickListener(this);
            rootView.findViewById(R.id.qq_layout).setOnClickListener(this);
            rootView.findViewById(R.id.qw_layout).setOnClickListener(this);
            rootView.findViewById(R.id.dingding_layout).setOnClickListener(this);
            rootView.findViewById(R.id.cancel_btn).setOnClickListener(this);

            // Registered here and removed in detoryViewAndThing, so share results from
            // ShareListenerUtils reach this dialog only while its views exist.
            ShareListenerUtils.getInstance(mActivity).addListener(mShareResultListener);

        } catch(Throwable e) {
            closeDialog();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_pan_listen_share;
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
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    public void onClick(View v) {

        // Each target branch records mShareType before starting the share so onResume can tell
        // which target was used; cancel closes without changing it.
        switch (v.getId()) {
            case R.id.weichat_friend_layout:
                mShareType = 1;
                WXHelper.getInstance(mActivity).shareToWeixin(getShareItem());
                break;
            case R.id.weichat_timeline_layout:
                mShareType = 2;
                WXHelper.getInstance(mActivity).shareToPengyouQuan(getShareItem());
                break;
            case R.id.qw_layout:
                mShareType = 3;
                QWHelper.getInstance(mActivity).shareToQYWeixin(getShareItem());
                break;
            case R.id.qq_layout:
                mShareType = 4;
                // Only this target passes a listener directly; its result arrives through
                // onActivityResult, which forwards to mQQListener.
                QQShareHelper.getInstance(mActivity).qqShare(mActivity, getShareItem(), false, mQQListener);
                break;
            case R.id.dingding_layout:
                mShareType = 5;
                DdHelper.getInstance(mActivity).shareToDd(getShareItem());
                break;
            case R.id.cancel_btn:
                closeDialog();
                break;
            default:
                mShareType = 0;
                break;
        }

    }

    /**
     * Maps the QQ helper's callbacks onto shareResult codes: complete to 1, cancel to 0, error to
     * -1 with the message, so all targets share one result path.
     */
    private ShareDialog.OnShareListener mQQListener = new ShareDialog.OnShareListener() {
        @Override
        public void onComplete(Object data) {
            // The success toast is shown here before forwarding, so shareResult itself shows no
            // toast.
            showToast("分享成功");
            if(null != mShareResultListener) {
                mShareResultListener.shareResult(1, 0, "");
            }
        }

        @Override
        public void onCancel() {
            if(null != mShareResultListener) {
                mShareResultListener.shareResult(0, 0, "");
            }
        }

        @Override
        public void onError(String errorMessage) {
            if(null != mShareResultListener) {
                mShareResultListener.shareResult(-1, 0, errorMessage);
            }
        }
    };

    /**
     * 内部分享结果监听
     */
    private ShareResultListener mShareResultListener = new ShareResultListener() {
        @Override
        public void shareResult(int result, int errCode, String errMsg) {
            // Code 1 reports success and closes the dialog; 0 and -1 report cancel or error but
            // leave the dialog open for another try; any other code is ignored.
            switch(result) {
                case 1:
                    if(null != mCallback) {
                        mCallback.onComplete(null);
                    }
                    closeDialog();
                    break;
                case 0:
                    if(null != mCallback) {
                        mCallback.onCancel();
                    }
                    break;
                case -1:
                    if(null != mCallback) {
                        mCallback.onError(errMsg);
                    }
                    break;
            }

        }
    };

    /**
     * 设置分享信息
     */
    private ShareItem getShareItem() {
        ShareItem shareItem = new ShareItem();
        // Missing arguments fall back to empty strings or 0, so, for example, a missing title
        // still gives a title with empty brackets.
        shareItem.setTitle(String.format("我在听【%s】", TextTools.toString(getArguments().getString("title", ""))));
        shareItem.setDesc( String.format("多听多懂, 每天精选优质音频, 已有%d人学习了此音频", getArguments().getInt("paly_count", 0)));
        // The share link fills the format in Constants.STU_PAN_LISTEN_PLAY_SHARE with the audio id
        // first and the compilation name second.
        shareItem.setTarget(String.format(Constants.STU_PAN_LISTEN_PLAY_SHARE, TextTools.toString(getArguments().getString("id", "")), TextTools.toString(getArguments().getString("compilation_name", ""))));
        String icon = getArguments().getString("icon", "");
        // An empty icon uses the default share image from base constants; otherwise the icon is
        // expanded through Common.getUserImgUrl.
        shareItem.setCover(!TextUtils.isEmpty(icon) ? Common.getUserImgUrl(icon) : GloableParams.getBaseConstants().getQQShareImageUrl());
        return shareItem;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Types 3 and 5 give no result callback, so returning to this screen after one of those
        // shares counts as success: toast, onComplete("onResume"), close. Without a caller
        // listener nothing happens and the dialog stays open.
        if(mShareType == 3 || mShareType == 5) {
            if(null != mCallback) {
                showToast("分享成功");
                mCallback.onComplete("onResume");
                closeDialog();
            }
        }
    }


    @Override
    protected void detoryViewAndThing() {
        ShareListenerUtils.getInstance(mActivity).removeListener(mShareResultListener);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the activity result to the QQ helper so it can call mQQListener.
        QQShareHelper.getInstance(mActivity).setListener(requestCode, resultCode, data, mQQListener);
    }
}
