/*
 * Dialog fragment shown after a clock-in that displays the streak day count and task title, and
 * lets the user share the task through the WX, QQ and Dd helpers. showDialog stores title,
 * nickName, id and count as arguments, and initViewsAndEvents reads them back to fill the views
 * and build the share content. QQ results return through onQQListener. Results delivered through
 * the ShareListenerUtils singleton reach shareResultListener, which is registered in
 * initViewsAndEvents and removed in detoryViewAndThing. Both forward outcomes to the host activity
 * when it implements ShareDialog.OnShareListener.
 */
package com.evrovo.yyb.clazz.student.clock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.base.ShareListenerUtils;
import com.evrovo.framework.base.ShareResultListener;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

public class ClockSuccessDialog extends BaseDialogFragment {

    /**
     * Host activity cast to a share listener; it stays null when the activity does not implement
     * ShareDialog.OnShareListener, so every use is null-checked.
     */
    public ShareDialog.OnShareListener mCallback;

    private String title;
    private String id;
    private String nickName;
    /**
     * Set by shareResultListener on a type 1 result; the dialog is then closed in the next onStart
     * rather than immediately.
     */
    private boolean isExit = false;

    /**
     * The day argument is stored under the key "count", which initViewsAndEvents reads with a
     * default of 0.
     */
    public static ClockSuccessDialog showDialog(Activity activity, String title, int day, String nickName, String id) {
        ClockSuccessDialog dialog = new ClockSuccessDialog();
        dialog.showDialog(activity, dialog);
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("nickName", nickName);
        args.putString("id", id);
        args.putInt("count", day);
        dialog.setArguments(args);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Takes effect when the dialog starts again after a type 1 share result has set isExit.
        if (isExit){
            closeDialog();
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // A host that does not implement the listener throws ClassCastException on the cast, which
        // is caught here, so mCallback stays null.
        try {
            LogUtils.e("11为实现OnShareListener");
            mCallback = (ShareDialog.OnShareListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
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
    protected int getContentViewLayoutID() {
        return R.layout.clock_success_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Paired with the removal in detoryViewAndThing, so the singleton does not keep calling a
        // destroyed dialog.
        ShareListenerUtils.getInstance(mActivity).addListener(shareResultListener);
        setBackgroundTranslucent();
        setCancelable(true);

        getImageView(R.id.iv_close).setOnClickListener(this);
        // Without arguments the count falls back to 0 and the strings fall back to empty text.
        int day = getArguments() != null ? getArguments().getInt("count", 0) : 0;
        nickName = getArguments() != null ? getArguments().getString("nickName") : "";
        title = getArguments() != null ? getArguments().getString("title") : "";
        id = getArguments() != null ? getArguments().getString("id") : "";
        // The text before the number is six characters long, so the span from index 6 to the end
        // colours the digits and the trailing unit. For day 12 the text has length 9, and indices
        // 6 to 9 are highlighted.
        SpannableString spannableString = new SpannableString("你已坚持打卡" + day + "天");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FE3B14"));
        spannableString.setSpan(foregroundColorSpan, 6, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getTextView(R.id.tv_clock_day).setText(spannableString);
        getTextView(R.id.tv_title).setText(title);

        $(R.id.weichat_friend).setOnClickListener(this);
        $(R.id.weichat_timeline).setOnClickListener(this);
        $(R.id.qq).setOnClickListener(this);
        $(R.id.qzone).setOnClickListener(this);
        $(R.id.iv_dingding).setOnClickListener(this);
    }

    /**
     * 根据自己要求来
     */
    @Override
    public void setDialogWidth() {
        Dialog dialogWindow = getDialog();
        if (dialogWindow.getWindow() != null) {
            // The 280 by 360 size is converted by FitUtils.getRealSize before it is applied, and
            // only when the dialog has a window.
            dialogWindow.getWindow().setLayout(FitUtils.getRealSize(280), FitUtils.getRealSize(360));
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // The share content is built on every click, including the close button. The link formats
        // Constants.USER_CLOCK with the current user id and this clock-in's id.
        ShareItem shareItem = new ShareItem();
        shareItem.setTitle(nickName + "同学正在进行打卡学习");
        shareItem.setDesc("我正在参加【" + title + "】任务，快来看看吧~");
        shareItem.setTarget(String.format(Constants.USER_CLOCK, GloableParams.getCurrUserId(), id));
        shareItem.setCover(GloableParams.getBaseConstants().getQQShareImageUrl());
        if (i == R.id.iv_close) {
            closeDialog();
        } else if (i == R.id.weichat_friend) {
            WXHelper.getInstance(mActivity).shareToWeixin(shareItem);
        } else if (i == R.id.weichat_timeline) {
            WXHelper.getInstance(mActivity).shareToPengyouQuan(shareItem);
        } else if (i == R.id.qq) {
            // The boolean selects QQ (false) or Qzone (true). These two branches are the only ones
            // in this file that report back through onQQListener.
            QQShareHelper.getInstance(mActivity).qqShare(mActivity, shareItem, false, onQQListener);
        } else if (i == R.id.qzone) {
            QQShareHelper.getInstance(mActivity).qqShare(mActivity, shareItem, true, onQQListener);
        } else if (i == R.id.iv_dingding) {
            DdHelper.getInstance(mActivity).shareToDd(shareItem);
        }
    }

    @Override
    protected void detoryViewAndThing() {
        ShareListenerUtils.getInstance(mActivity).removeListener(shareResultListener);
    }

    private ShareDialog.OnShareListener onQQListener = new ShareDialog.OnShareListener() {
        @Override
        public void onCancel() {
            Utils.showShortToast("分享取消");
            if (mCallback != null) {
                mCallback.onCancel();
            }
        }

        @Override
        public void onComplete(Object result) {
            // A successful QQ share closes the dialog right away and then forwards the result to
            // the host.
            Utils.showShortToast("分享成功");
            closeDialog();
            if (mCallback != null) {
                mCallback.onComplete(result);
            }
        }

        @Override
        public void onError(String errorMsg) {
            Utils.showShortToast("分享出错");
            if (mCallback != null) {
                mCallback.onError(errorMsg);
            }
        }
    };

    private ShareResultListener shareResultListener = new ShareResultListener() {
        @Override
        public void shareResult(int shareType, int code, String string) {
            // Share types other than 1, 0 and -1 are ignored.
            switch (shareType) {
                case 1:
                    // Success is forwarded to the host as true.
                    if (mCallback != null) {
                        mCallback.onComplete(true);
                    }
                    isExit = true;
                    break;
                case 0:
                    if (mCallback != null) {
                        mCallback.onCancel();
                    }
                    // 取消后同样回调 onError
                case -1:
                    if (mCallback != null) {
                        mCallback.onError(string);
                    }
                    break;

            }
        }
    };

}
