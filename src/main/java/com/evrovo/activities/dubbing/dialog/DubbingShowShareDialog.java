/*
 * Shows a share sheet with a cover image, the user's avatar and entry number, and sends a
 * ShareItem built from the argument strings to WeChat friend, WeChat timeline, QQ or Qzone. WeChat
 * results come through a ShareResultListener that initViewsAndEvents registers with
 * ShareListenerUtils and detoryViewAndThing removes. QQ results come through onActivityResult into
 * onQQListener. A WeChat success notifies the caller's mCallback and sets isExit, so the dialog
 * closes in onStart when the screen returns.
 */
package com.evrovo.activities.dubbing.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.activities.R;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.base.ShareListenerUtils;
import com.evrovo.framework.base.ShareResultListener;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * 分享dialog
 */
public class DubbingShowShareDialog extends BaseDialogFragment {

    private WXMediaMessage msg;
    private String shareUrl = "";
    private String title = "";
    /**
     * These defaults hold only when getArguments() is null; showShareDialog always sets a bundle,
     * so its values, null included, replace them.
     */
    private String summary = "快来给我点赞！";
    private String imageUrl = "";
    /**
     * Set by a WeChat success and read in onStart, so the close happens once the user is back
     * rather than inside the result callback.
     */
    private boolean isExit = false;
    private int myShareType = 1;
    /**
     * Assigned directly rather than through arguments, so a recreated dialog has none; every use
     * is null-checked.
     */
    ShareDialog.OnShareListener mCallback;
    private ImageView ivDubbing;
    private ImageView ivPhoto;
    private TextView userTakepartId;
    private String takepartId;
    private Bitmap thumbBmp;


    public static DubbingShowShareDialog showShareDialog(Activity activity
            , String takepartId, String title, String summary, String shareUrl,
                                                         String imageUrl, ShareDialog.OnShareListener mCallback) {

        DubbingShowShareDialog dialog = new DubbingShowShareDialog();
        dialog.mCallback = mCallback;
        Bundle bundle = new Bundle();
        bundle.putString("takepartId", takepartId);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("imageUrl", imageUrl);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        return dialog;
    }


    @Override protected int getContentViewLayoutID() {
        return R.layout.dubbing_show_dialog_share;
    }

    @Override protected void onFirstUserVisible() {
    }

    @Override protected void onUserVisible() {
    }

    @Override protected void onUserInvisible() {
    }

    @Override protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        ShareListenerUtils.getInstance(mActivity).addListener(shareResultListener);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            summary = bundle.getString("summary");
            shareUrl = bundle.getString("shareUrl");
            imageUrl = bundle.getString("imageUrl");
            takepartId = bundle.getString("takepartId");
            if (!TextUtils.isEmpty(shareUrl)) {
                if (!shareUrl.startsWith("http://") && !shareUrl.startsWith("https://")) {
                    shareUrl = "http://" + shareUrl;
                }
            }

            this.myShareType = bundle.getInt("shareType", 1);
        }

        $(R.id.share_btn_cancel).setOnClickListener(this);
        $(R.id.weichat_friend).setOnClickListener(this);
        $(R.id.weichat_timeline).setOnClickListener(this);
        $(R.id.qq).setOnClickListener(this);
        $(R.id.qzone).setOnClickListener(this);


        ivDubbing = (ImageView) $(R.id.iv_dubbing);
        int specifyWidth = Utils.scaling(Utils.getScreenWidth(mActivity), 375.0, 222.0);
        int specifyHeight = Utils.scaling(specifyWidth, 222.0, 267.0);
        ivDubbing.getLayoutParams().width = specifyWidth;
        ivDubbing.getLayoutParams().height = specifyHeight;
        ImageLoaderUtil.getBitmap(mActivity, ivDubbing, imageUrl);

        ivPhoto = (ImageView) $(R.id.iv_photo);
        ImageLoaderUtil.getUserBitmap(mActivity, ivPhoto, GloableParams.getCurrUser().getPhoto());

        userTakepartId = (TextView) $(R.id.tv_user_takepart_id);
        userTakepartId.setText("我的参赛号：" + takepartId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sharing to WeChat leaves the app, so a pending close is done here when the dialog
        // becomes visible again.
        if (isExit) {
            closeDialog();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The item is built on every tap, the cancel button included, from the fields filled in
        // initViewsAndEvents.
        ShareItem shareItem = new ShareItem();
        shareItem.setTitle(title);
        shareItem.setDesc(summary);
        shareItem.setTarget(shareUrl);
        shareItem.setCover(imageUrl);
        if (id == R.id.share_btn_cancel) {//取消
            closeDialog();
        } else if (id == R.id.weichat_friend) {//分享微信好友
            WXHelper.getInstance(mActivity).shareToWeixin(shareItem);
        } else if (id == R.id.weichat_timeline) {//分享微信朋友圈
            WXHelper.getInstance(mActivity).shareToPengyouQuan(shareItem);
        } else if (id == R.id.qq) {//分享QQ
            // The boolean picks the target: false for a QQ chat, true for Qzone; both report to
            // onQQListener.
            QQShareHelper.getInstance(mActivity).qqShare(mActivity, shareItem, false, onQQListener);
        } else if (id == R.id.qzone) {//分享QQ空间
            QQShareHelper.getInstance(mActivity).qqShare(mActivity, shareItem, true, onQQListener);
        }
    }

    /**
     * Handles QQ results only: success shows a toast and closes right away, an error shows an
     * alert and keeps the sheet open, cancel only shows a toast; none of these reach mCallback.
     */
    ShareDialog.OnShareListener onQQListener = new ShareDialog.OnShareListener() {

        @Override
        public void onError(String error) {
            AlertDialog.showDialog(mActivity, "分享失败", error);
        }

        @Override
        public void onComplete(Object result) {
            showToast("分享成功");
            closeDialog();
        }

        @Override
        public void onCancel() {
            showToast("分享已取消");
        }
    };
    /**
     * Maps WeChat status codes: 0 is cancel, -1 is failure and 1 is success; any other status and
     * the type argument are ignored.
     */
    private ShareResultListener shareResultListener = new ShareResultListener() {
        @Override
        public void shareResult(int status, int type, String error) {
            switch (status) {
                case 0:
                    //分享取消
                    if (mCallback != null) {
                        mCallback.onCancel();
                    }
                    break;

                case -1:
                    //分享失败
                    if (mCallback != null) {
                        mCallback.onError(error);
                    }
                    break;

                case 1:
                    //分享成功
                    if (mCallback != null) {
                        mCallback.onComplete(null);
                    }
                    isExit = true;
                    break;
            }
        }
    };

    @Override
    protected void detoryViewAndThing() {
        ShareListenerUtils.getInstance(mActivity).removeListener(shareResultListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the QQ activity result to the helper, which routes it to onQQListener; without
        // this the QQ callbacks would not fire.
        QQShareHelper.getInstance(mActivity).setListener(requestCode, resultCode, data, onQQListener);
    }
}
