/*
 * Builds one ShareItem from a title, description and link and shows a five-choice share dialog.
 * The chosen position sends the item to WeChat chat, WeChat timeline, enterprise WeChat, QQ or
 * DdHelper. The positions must stay in the same order as the entries in getShareInfoList.
 */
package com.evrovo.framework.share;

import android.app.Activity;
import android.text.TextUtils;

import com.evrovo.framework.R;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.InterrestShareDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.dialog.bean.ShareBean;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class YYBShareHelper {

    private static List<ShareBean> sShareInfoList;

    public static void onShare(Activity activity, String title, String desc,String target) {

        // Any pocket model type other than 0 refuses with a toast.
        if (GloableParams.getPocketModelType() != 0) {
            Utils.showToast("学习机不支持分享！");
            return;
        }


        // A null activity or an empty target returns silently, with no toast.
        if (activity == null || TextUtils.isEmpty(target)) return;
        final ShareItem shareItem = new ShareItem();
        shareItem.setTitle(title);
        shareItem.setDesc(desc);

        shareItem.setTarget(target);
        // The cover comes from the configured QQ share image URL; when it is non-empty, the WeChat
        // link shares load it asynchronously before sending.
        shareItem.setCover(GloableParams.getBaseConstants().getQQShareImageUrl());


        InterrestShareDialog.showDialog(activity, getShareInfoList(), 5, position -> {
            if (position == 0) {
                // Each helper is given the application context, which replaces the static context
                // it holds.
                WXHelper.getInstance(activity.getApplicationContext()).shareToWeixin(shareItem);
            } else if (position == 1) {
                WXHelper.getInstance(activity.getApplicationContext()).shareToPengyouQuan(shareItem);
            }else if (position==2){
                QWHelper.getInstance(activity.getApplicationContext()).shareToQYWeixin(shareItem);
            } else if (position == 3) {
                // QQ results only show a success or failure toast; a cancel does nothing.
                QQShareHelper.getInstance(activity.getApplicationContext()).qqShare(
                        activity, shareItem, false, new ShareDialog.OnShareListener() {
                            @Override
                            public void onComplete(Object response) {
                                Utils.showToast("分享成功");
                            }

                            @Override
                            public void onError(String errorMsg) {
                                Utils.showToast("分享失败");
                            }

                            @Override
                            public void onCancel() {

                            }


                        });
            }else if (position == 4){
                DdHelper.getInstance(activity.getApplicationContext()).shareToDd(shareItem);
            }
        });
    }

    /**
     * Built once and cached in a static field; the order of the entries must match the position
     * branches in onShare.
     */
    private static List<ShareBean> getShareInfoList() {
        if (sShareInfoList == null) {
            sShareInfoList = new ArrayList<>();
            sShareInfoList.add(new ShareBean("微信好友", R.drawable.share_weichat_friend));
            sShareInfoList.add(new ShareBean("朋友圈", R.drawable.share_weichat_timeline));
            sShareInfoList.add(new ShareBean("企业微信",R.drawable.qw_share_icon));
            sShareInfoList.add(new ShareBean("QQ好友", R.drawable.share_qq));
            sShareInfoList.add(new ShareBean("钉钉",R.drawable.share_dingding_icon));
        }
        return sShareInfoList;
    }
}
