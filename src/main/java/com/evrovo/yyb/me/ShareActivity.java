/*
 * Share center screen that builds a share payload from string resources and server settings on
 * each tap, then hands it to the WX, QQ, Dd or QW helper for the tapped icon. QQ results come
 * through onQQListener, which is passed directly to the QQ helper and also used in
 * onActivityResult. Results posted to ShareListenerUtils are mapped onto the same listener by
 * shareResultListener. That listener is registered in initView and removed in onDestroy, so the
 * two calls must stay paired. A completed share shows a toast and records a share_app point.
 */
package com.evrovo.yyb.me;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.base.ShareListenerUtils;
import com.evrovo.framework.base.ShareResultListener;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.QWHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.yyb.R;

public class ShareActivity extends BaseActivity {

    /**
     * Maps result codes posted to ShareListenerUtils onto onQQListener: 1 completes, 0 cancels,
     * and -1 reports errorMsg. Any other code is ignored.
     */
    private ShareResultListener shareResultListener =new ShareResultListener() {
        @Override
        public void shareResult(int result, int shareType, String errorMsg) {
            switch (result){
                case 1:
                    onQQListener.onComplete(true);
                    break;
                case 0:
                    onQQListener.onCancel();
                    break;
                case -1:
                    onQQListener.onError(errorMsg);
                    break;
            }
        }
    };

    /**
     * Both the QQ helper and shareResultListener use this listener, so a completed share through
     * either path shows the same toast and adds the share_app point. Cancel does nothing.
     */
    ShareDialog.OnShareListener onQQListener = new ShareDialog.OnShareListener() {
        @Override
        public void onComplete(Object response) {
            showToast("分享成功");
            BroadcastUtils.addPoint(ShareActivity.this, "share_app", "", "");
        }

        @Override
        public void onError(String error) {
            showToast("分享失败");
        }

        @Override
        public void onCancel() {

        }
    };

    public static Intent newIntent(Context context) {
        return new Intent(context, ShareActivity.class);
    }

    @Override
    protected void initView() {
        setToolBarTitle("分享中心");

        // The listener is added to the ShareListenerUtils instance here and removed in onDestroy.
        ShareListenerUtils.getInstance(this).addListener(shareResultListener);
        Umeng.reportUmengOnClick(ShareActivity.this, Umeng.UmengEventModule.profile, "shareCenter", "shareCenter", "shareCenter");

        $(R.id.weichat_friend).setOnClickListener(this);
        $(R.id.weichat_timeline).setOnClickListener(this);
        $(R.id.qq).setOnClickListener(this);
        $(R.id.qzone).setOnClickListener(this);
        $(R.id.iv_dingding).setOnClickListener(this);
        $(R.id.iv_qw).setOnClickListener(this);

        // Teacher or VIP users get the QW entry made visible. Everyone else gets the QQ zone
        // entry.
        if (Common.isTeacherOrVip()){
            getLinearLayout(R.id.ll_qw).setVisibility(View.VISIBLE);
        }else {
            getLinearLayout(R.id.ll_qzone).setVisibility(View.VISIBLE);
        }

        RelativeLayout rlBgimg = (RelativeLayout) $(R.id.rl_bgimg);
        TextView tvTitle = (TextView)$(R.id.tv_title);
        // The QR block is shown only when the server config has a share picture, and its title
        // includes the app's display name.
        if (!TextUtils.isEmpty(GloableParams.getBaseConstants().getSysSet().getSparedPic())){
            tvTitle.setText(String.format("扫描二维码下载%s",GloableParams.getShowName(false)));
            rlBgimg.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmap(this,getImageView(R.id.share_iv),GloableParams.getBaseConstants().getSysSet().getSparedPic());
        }else{
            rlBgimg.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yyb_share;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        // 设置分享的内容
        ShareItem shareModel = new ShareItem();
        // The payload is rebuilt on every tap from the current resources and server config, so the
        // latest share URL and cover are used.
        shareModel.setTitle(getResources().getString(R.string.share_title));
        shareModel.setDesc(getResources().getString(R.string.share_desc));
        shareModel.setTarget(GloableParams.getBaseConstants().getSysSet().getShareUrl());
        shareModel.setCover(GloableParams.getBaseConstants().getQQShareImageUrl());

        if (clickId == R.id.weichat_friend) {
            // 分享到微信好友
            WXHelper.getInstance(this).shareToWeixin(shareModel);
        } else if (clickId == R.id.weichat_timeline) {
            // 分享到微信朋友圈
            WXHelper.getInstance(this).shareToPengyouQuan(shareModel);
        } else if (clickId == R.id.qq) {
            // QQ
            QQShareHelper.getInstance(this).qqShare(this, shareModel, false, onQQListener);
        } else if (clickId == R.id.qzone) {
            // QQ空间
            QQShareHelper.getInstance(this).qqShare(this, shareModel, true, onQQListener);
        } else if (clickId == R.id.iv_dingding) {
            // 钉钉分享
            DdHelper.getInstance(this).shareToDd(shareModel);
        } else if (clickId == R.id.iv_qw) {
            // 企业微信
            QWHelper.getInstance(this).shareToQYWeixin(shareModel);
            // The QW branch adds the share_app point as soon as the share call returns, rather
            // than through a result callback as the QQ path does.
            BroadcastUtils.addPoint(this, "share_app", "", "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards each activity result to the QQ helper together with onQQListener, which
        // receives the QQ share outcome.
        QQShareHelper.getInstance(this).setListener(requestCode, resultCode, data, onQQListener);
    }


    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, so later share results are not mapped
        // onto this screen's listener.
        ShareListenerUtils.getInstance(this).removeListener(shareResultListener);
        super.onDestroy();
    }
}
