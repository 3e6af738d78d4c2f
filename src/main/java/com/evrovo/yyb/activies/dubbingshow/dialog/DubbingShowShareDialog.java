package com.evrovo.yyb.activies.dubbingshow.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoader;
import com.evrovo.framework.share.QQShare;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WeChatShare;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;

/**
 * 配音秀作品分享弹窗
 */
public class DubbingShowShareDialog extends BaseDialogFragment {

    // ------ 传入参数 -------/
    private String title = "";
    /**
     * Replaced in initView whenever arguments exist, even by null if the key is missing.
     */
    private String summary = "快来给我点赞！";

    private String takepartId;

    private ImageView coverImage;

    private ImageView avatarImage;

    private TextView takepartIdText;

    /**
     * Returns the dialog so the caller can keep a reference; the listener is set on the instance,
     * not in the bundle.
     */
    public static DubbingShowShareDialog show(Activity activity, String takepartId, String title, String summary, String shareUrl, String coverUrl, ShareDialog.ShareActionListener listener) {
        DubbingShowShareDialog dialog = new DubbingShowShareDialog();
        dialog.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putString("takepartId", takepartId);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("imageUrl", coverUrl);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dubbing_show_dialog_share;
    }

    private String shareUrl = "";
    private String imageUrl = "";

    @Override
    protected void initView(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.colorTranslucent);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            summary = bundle.getString("summary");
            shareUrl = bundle.getString("shareUrl");
            imageUrl = bundle.getString("imageUrl");
            takepartId = bundle.getString("takepartId");

            if (!TextUtils.isEmpty(shareUrl) && !shareUrl.startsWith("http://") && !shareUrl.startsWith("https://")) {
                shareUrl = "http://" + shareUrl;
            }
            // show never puts "shareType", so the default of 1 is used.
            shareType = bundle.getInt("shareType", 1);
        }
        findView(R.id.share_btn_cancel).setOnClickListener(this);
        findView(R.id.weichat_friend).setOnClickListener(this);
        findView(R.id.weichat_timeline).setOnClickListener(this);
        findView(R.id.qq).setOnClickListener(this);
        findView(R.id.qzone).setOnClickListener(this);

        coverImage = (ImageView) findView(R.id.iv_dubbing);

        int itemWidth = AppUtils.scale(AppUtils.getScreenWidth(activity), 375, 222);
        coverImage.getLayoutParams().width = itemWidth;
        coverImage.getLayoutParams().height = AppUtils.scale(itemWidth, 222, 267);

        ImageLoader.loadImage(activity, coverImage, imageUrl);

        avatarImage = (ImageView) findView(R.id.iv_photo);

        // Assumes a logged-in user, because UserSession.getUser() is dereferenced directly.
        ImageLoader.loadAvatar(activity, avatarImage, UserSession.getUser().getPhoto());

        takepartIdText = (TextView) findView(R.id.tv_user_takepart_id);

        takepartIdText.setText("我的参赛号：" + takepartId);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    // ------ 微信分享结果回调 -------/

    private boolean shared = false;

    /**
     * Created once and registered against the activity. The null check keeps later onStart calls
     * from registering it again.
     */
    private BroadcastReceiver shareReceiver;

    @Override
    public void onStart() {
        super.onStart();
        if (shareReceiver == null) {
            IntentFilter filter = new IntentFilter(Constants.WEIXIN_SHARE_ACTION);
            shareReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Constants.WEIXIN_SHARE_ACTION.equals(intent.getAction())) {
                        // A missing "weixin_code" reads as 1 and is ignored. Only 0 (success) and
                        // -2 (cancel) reach the listener.
                        int errCode = intent.getIntExtra("weixin_code", 1);
                        switch (errCode) {
                            case 0:
                                if (listener != null) {
                                    listener.onSuccess(null);
                                }
                                // Marks the share as done so the dialog closes on the onStart that
                                // follows the user's return from WeChat.
                                shared = true;
                                break;
                            case -2:
                                if (listener != null) {
                                    listener.onCancel();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            };
            getActivity().registerReceiver(shareReceiver, filter);
        }
        // Dismisses only after a successful WeChat share, seen when the dialog restarts.
        if (shared) {
            dismissDialog();
        }
    }

    // ------ 点击事件 -------/

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Built on every click, even for cancel, from the values initView set.
        ShareItem shareItem = new ShareItem();
        shareItem.setTitle(title);
        shareItem.setDesc(summary);
        shareItem.setTarget(shareUrl);
        shareItem.setCover(imageUrl);

        if (id == R.id.share_btn_cancel) {
            dismissDialog();
        } else if (id == R.id.weichat_friend) {
            // WeChat is initialised again before every share; the result comes back through
            // shareReceiver, not through a callback.
            WeChatShare.init(activity);
            WeChatShare.shareToFriend(shareItem);

        } else if (id == R.id.weichat_timeline) {
            WeChatShare.init(activity);
            WeChatShare.shareToTimeline(shareItem);

        } else if (id == R.id.qq) {
            // The flag is false for the QQ button and true for Qzone. Both report to
            // shareCallback, not to the caller's listener.
            QQShare.share(activity, shareItem, false, shareCallback);

        } else if (id == R.id.qzone) {
            QQShare.share(activity, shareItem, true, shareCallback);

        }
    }

    @Override
    protected void onRelease() {
        // Non-null only if onStart ran; the receiver is unregistered from the same activity it was
        // registered on.
        if (shareReceiver != null) {
            getActivity().unregisterReceiver(shareReceiver);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // ------ QQ分享回调 -------/

    private int shareType = 1;

    /**
     * Handles only QQ results: it shows a toast for cancel or success, closes the dialog on
     * success and shows an alert on error.
     */
    ShareDialog.ShareActionListener shareCallback = new ShareDialog.ShareActionListener() {
        @Override
        public void onCancel() {
            showToast("分享已取消");
        }

        @Override
        public void onSuccess(Object response) {
            showToast("分享成功");
            DubbingShowShareDialog.this.dismissDialog();
        }

        @Override
        public void onError(String errorMsg) {
            AlertDialog.show(activity, "分享失败", errorMsg);
        }
    };

    /**
     * The caller's listener; in this class only the WeChat receiver calls it, with onSuccess(null)
     * or onCancel.
     */
    ShareDialog.ShareActionListener listener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes QQ's activity result to the SDK helper so the outcome reaches shareCallback.
        QQShare.onActivityResult(requestCode, resultCode, data, shareCallback);
    }
}
