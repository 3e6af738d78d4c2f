/*
 * A bottom-anchored share sheet for inviting people into a class. Its arguments carry the share
 * text, link, image and type, plus either a reward point count or an invite-teacher flag with a
 * subject. initViewsAndEvents reads them into fields, picks the heading and the reward row, and
 * wires the buttons. Each tap builds a ShareItem from those fields and passes it to the helper for
 * that channel. Results come back on two routes: the QQ branch uses an inline listener and
 * onActivityResult, while shareResultListener is registered with ShareListenerUtils on init and
 * removed in detoryViewAndThing.
 */
package com.evrovo.yyb.clazz.teacher.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovo.framework.base.Common;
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
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class ClazzShareDialog extends BaseDialogFragment {

    private WXMediaMessage msg;
    /**
     * These defaults survive only when the fragment has no arguments; both factories always set
     * every string key they use, so initViewsAndEvents overwrites them.
     */
    private String title = GloableParams.getBaseConstants().getAppName();
    private String summary = "";
    private String shareUrl = "";
    private String imageUrl = "";
    private Bitmap thumbBmp;
    private int type = 0;
    private String subject;// 学科
    /**
     * Only the second factory writes this flag and subject, so a dialog from the first factory
     * reads false and a null subject.
     */
    private boolean isInviteTeacher;// 是否是邀请老师加入班级 true 老师 false 学生

    /**
     * Held as a plain field rather than in the arguments Bundle, so it exists only on the instance
     * a factory built.
     */
    public ShareDialog.OnShareListener mCallback;
    private onCopyClickListener mOnCopyClickListener;

    /**
     * Stores joinPoint under the key "addPoint", which drives the reward row; the invite-teacher
     * flag and subject are left unset.
     */
    public static ClazzShareDialog newDialog(String title, String summary, String shareUrl, String imageUrl, int type, int joinPoint, ShareDialog.OnShareListener callback) {
        ClazzShareDialog dialog = new ClazzShareDialog();
        dialog.mCallback = callback;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("imageUrl", imageUrl);
        bundle.putInt("type", type);
        bundle.putInt("addPoint", joinPoint);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Carries the invite-teacher flag and subject instead of a point count, so the reward row
     * stays hidden because addPoint reads as 0.
     */
    public static ClazzShareDialog newDialog(String title, String summary, String shareUrl, String imageUrl, int type,
                                             boolean isInviteTeacher, String subject, ShareDialog.OnShareListener callback) {
        ClazzShareDialog dialog = new ClazzShareDialog();
        dialog.mCallback = callback;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("imageUrl", imageUrl);
        bundle.putInt("type", type);
        bundle.putBoolean("isInviteTeacher", isInviteTeacher);
        bundle.putString("subject", subject);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.clazz_share_dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }

    @Override
    protected void detoryViewAndThing() {
        // Pairs with the addListener call in initViewsAndEvents, so the shared registry does not
        // keep sending results to a dismissed dialog.
        ShareListenerUtils.getInstance(mActivity).removeListener(shareResultListener);
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        ShareListenerUtils.getInstance(mActivity).addListener(shareResultListener);
        int mPoint = 0;
        BaseBundle b = getArguments();
        if (b != null) {
            title = b.getString("title");
            summary = b.getString("summary");
            shareUrl = b.getString("shareUrl");
            imageUrl = b.getString("imageUrl");
            type = b.getInt("type");
            subject = b.getString("subject");
            isInviteTeacher = b.getBoolean("isInviteTeacher", false);
            mPoint = b.getInt("addPoint", 0);
        }

        TextView tvTitle = (TextView) $(R.id.tv_title);
        if (null != tvTitle) {
            // Types 2 and 4 choose between a teacher or student invite heading by isInviteTeacher;
            // every other type gets the classmate heading.
            if (type == 2 || type == 4) {
                tvTitle.setText(isInviteTeacher ? ("邀请" + subject + "老师加入班级") : "邀请学生加班");
            } else {
                tvTitle.setText("邀请同学加入班级");
            }
        }

        // Shown only for a positive count; for example, joinPoint 5 formats the %d placeholder to
        // a highlighted "5积分" inside the HTML text.
        ViewUtils.setVisibility(rootView.findViewById(R.id.join_clazz_reward_layout), mPoint > 0 ? View.VISIBLE : View.GONE);
        if (mPoint > 0) {
            TextViewUtils.setTextFromHtml((TextView) rootView.findViewById(R.id.join_clazz_point_tv)
                    , TextTools.format("学生加班成功，奖<font color='#FE533D'>%d积分</font>/每个学生", mPoint));
        }
        $(R.id.share_btn_cancel).setOnClickListener(this);
        $(R.id.weichat_friend).setOnClickListener(this);
        $(R.id.qq).setOnClickListener(this);
        $(R.id.iv_copy).setOnClickListener(this);
        $(R.id.iv_dingding).setOnClickListener(this);

        // The QW entry is made visible and given a click handler only for teachers or VIPs;
        // otherwise it keeps its state from the layout and has no listener.
        if (Common.isTeacherOrVip()) {
            getLinearLayout(R.id.ll_qw).setVisibility(View.VISIBLE);
            $(R.id.iv_qw).setOnClickListener(this);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the BottomDialog style with gravity BOTTOM and a MATCH_PARENT width, so the sheet
        // spans the screen and sits at its lower edge; a tap outside closes it.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return dialog;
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setDialogWidth() {
    }

    @Override
    public void onClick(View v) {
        // The item is built on every tap, including cancel and copy, from the fields filled in
        // initViewsAndEvents.
        ShareItem item = new ShareItem();
        item.setTitle(title);
        item.setDesc(summary);
        item.setTarget(shareUrl);

        // The fallback is written back into the field, so later taps reuse the configured default
        // cover URL instead of checking again.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = GloableParams.getBaseConstants().getQQShareImageUrl();
        }
        item.setCover(imageUrl);

        switch (v.getId()) {
            case R.id.share_btn_cancel:
                dismiss();
                break;
            case R.id.weichat_friend:// 微信分享
                // No callback is passed on this branch, unlike the QQ branch, so mCallback hears
                // nothing directly from this call.
                WXHelper.getInstance(mActivity).shareToWeixin(item);

                break;
            case R.id.qq:// QQ分享
                // On success this shows a toast and forwards to mCallback when one is set; on
                // error it only shows a toast, and cancel does nothing.
                QQShareHelper.getInstance(mActivity)
                        .qqShare(mActivity, item, false, new ShareDialog.OnShareListener() {
                            @Override
                            public void onComplete(Object object) {
                                showToast("分享成功");
                                if (mCallback != null)
                                    mCallback.onComplete(object);
                            }

                            @Override
                            public void onError(String errMsg) {
                                showToast("分享失败");
                            }

                            @Override
                            public void onCancel() {
                            }


                        });

                break;
            case R.id.iv_qw:// 微信企业
                QWHelper.getInstance(mActivity).shareToQYWeixin(item);
                break;
            case R.id.iv_dingding:// 钉钉分享
                DdHelper.getInstance(mActivity).shareToDd(item);
                break;
            case R.id.iv_copy:// 复制链接
                // Copying is left entirely to the caller's listener; with none set the tap does
                // nothing and the sheet stays open.
                if (mOnCopyClickListener != null) {
                    mOnCopyClickListener.onCopyClick();
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every activity result to QQShareHelper together with mCallback, whatever the
        // request code.
        QQShareHelper.getInstance(mActivity).setListener(requestCode, resultCode, data, mCallback);
    }

    public void setOnCopyClickListener(onCopyClickListener listener) {
        mOnCopyClickListener = listener;
    }

    public interface onCopyClickListener {
        void onCopyClick();
    }

    /**
     * Result codes from the shared registry: -1 error, 0 cancel, 1 success; any other code is
     * ignored. Results are dropped when mCallback is null, for example after the dialog is
     * recreated from saved state.
     */
    private ShareResultListener shareResultListener = new ShareResultListener() {
        @Override
        public void shareResult(int result, int shareType, String errMsg) {
            if (mCallback == null) {
                return;
            }
            switch (result) {
                case -1:
                    mCallback.onError(errMsg);
                    break;
                case 0:
                    mCallback.onCancel();
                    break;
                case 1:
                    //分享成功
                    mCallback.onComplete(null);
                    break;
            }
        }
    };


}
