/*
 * Shares web links and images to DingTalk through one IDDShareApi created from the configured app
 * id, which getInstance must build before any share method runs. A link share checks that sharing
 * is allowed and that DingTalk supports the API, fills in a missing title and description, and
 * builds a compressed thumbnail from a drawable or from the cover loaded through ImageLoaderUtil.
 * Only then does it send a webpage message. The image senders skip the thumbnail step and send a
 * bitmap or an image URL with either sendReq or sendReqToDing.
 */
package com.evrovo.framework.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.evrovo.framework.R;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderListener;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.network.YYBDomainMgr;
import com.evrovo.framework.utils.Utils;

import java.io.ByteArrayOutputStream;

/**
 * 支持钉钉的分享：单例模式
 */
public class DdHelper {

    /**
     * Static, so one API object is shared by all callers; it is created lazily in getInstance and
     * never cleared.
     */
    private static IDDShareApi iddShareApi;
    private static DdHelper instance;

    private DdHelper() {
    }

    /**
     * Synchronized so concurrent first calls create one helper; the API is built on the first call
     * that finds it null, using that call's context.
     */
    public static synchronized DdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DdHelper();
        }
        if (iddShareApi == null) {
            initApi(context, GloableParams.getBaseConstants().getDdAppi());
        }
        return instance;
    }

    private static void initApi(Context context, String appid) {
        iddShareApi = DDShareApiFactory.createDDShareApi(context, appid, true);
    }

    /**
     * Returns true once the share has been started, not when DingTalk accepts it; with a cover URL
     * the message is sent later from the image callback, or not at all if loading fails or is
     * cancelled.
     */
    public boolean shareToDd(ShareItem item) {
        if (GloableParams.isNotSupportedShare()) {
            Utils.showToast("学习机暂不支持分享");
            return false;
        }
        if (!iddShareApi.isDDSupportAPI()) {
            Utils.showToast("请先安装钉钉");
            return false;
        } else {
            // checkShareFiled returns true only for an empty target; it also rewrites an empty
            // title or description on the item to the app name.
            if (checkShareFiled(item)) return false;
            requestShare(item);
            return true;
        }
    }

    private void requestShare(final ShareItem item) {
        // No cover URL: use the given drawable, or the default share icon when the id is 0, decode
        // it, scale it to 120x120 and share at once.
        if (TextUtils.isEmpty(item.getCover())) {
            if (item.getCoverResId() == 0) {
                item.setCoverResId(R.drawable.icon_share);
            }

            Bitmap tmp = BitmapFactory.decodeResource(BaseApp.getInstance().getResources(), item.getCoverResId());
            // The thumbnail must be set before share, which copies it into the message;
            // getBitmapBytes recycles the scaled bitmap it receives.
            item.setThumbData(getBitmapBytes(Bitmap.createScaledBitmap(tmp, 120, 120, true)));
            tmp.recycle();
            share(item);
        } else {
            ImageLoaderUtil.getBitmap(BaseApp.getInstance(), item.getCover(), new ImageLoaderListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, String failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage == null) return;
                    Bitmap tmp = Bitmap.createScaledBitmap(loadedImage, 120, 120, true);
                    if (loadedImage.isRecycled() && (loadedImage.getHeight() != 120 || loadedImage.getWidth() != 120))
                        loadedImage.recycle();
                    item.setThumbData(getBitmapBytes(tmp));
                    tmp.recycle();
                    share(item);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    /**
     * Sends a link card: the target, passed through YYBDomainMgr.appendShareDomain, becomes the
     * page URL, and title, description and thumbnail bytes come from the item as prepared above.
     */
    private void share(ShareItem item) {
        // 初始化一个 DDWebpageMessage 并参数
        DDWebpageMessage webpage = new DDWebpageMessage();
        webpage.mUrl = YYBDomainMgr.appendShareDomain(item.getTarget());

        // 初始化一个 DDMediaMessage 并填充标题、描述
        DDMediaMessage msg = new DDMediaMessage();
        msg.mMediaObject = webpage;
        msg.mTitle = item.getTitle();
        msg.mContent = item.getDesc();
        msg.mThumbData = item.getThumbData();

        // 构造一个Req
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = msg;

        // 调用api接口发送消息到钉钉
        iddShareApi.sendReq(req);
    }

    /**
     * 发送字节类型的图片
     *
     * @param bitmap
     */
    public void sendByteImage(boolean isShareToDingTalk, Bitmap bitmap) {
        // Unlike shareToDd, this checks for a null API itself and skips the share-allowed check
        // and the thumbnail step.
        if (iddShareApi == null || !iddShareApi.isDDSupportAPI()) {
            Utils.showToast("请先安装钉钉");
            return;
        } else {
            DDImageMessage image = new DDImageMessage(bitmap);
            // 初始化一个DDMediaMessage对象
            DDMediaMessage msg = new DDMediaMessage();
            // 将创建的IDDImageMessage对象设置到IDDMediaMessage的mMediaObject中
            msg.mMediaObject = image;

            // isShareToDingTalk picks sendReqToDing over the plain sendReq for the same request.
            SendMessageToDD.Req req = new SendMessageToDD.Req();
            req.mMediaMessage = msg;
            //调用api接口，发送数据到钉钉
            if (isShareToDingTalk)
                iddShareApi.sendReqToDing(req);
            else
                iddShareApi.sendReq(req);
        }
    }

    /**
     * 发送图片URL
     *
     * @param mImageUrl
     */
    public void sendOnlineImage(boolean isShareToDingTalk, String mImageUrl) {
        if (iddShareApi == null || !iddShareApi.isDDSupportAPI()) {
            Utils.showToast("请先安装钉钉");
            return;
        } else {
            DDImageMessage image = new DDImageMessage();
            // 设置图片url
            image.mImageUrl = mImageUrl;
            // 初始化一个DDMediaMessage对象
            DDMediaMessage msg = new DDMediaMessage();
            // 将创建的IDDImageMessage对象设置到IDDMediaMessage的mMediaObject中
            msg.mMediaObject = image;

            SendMessageToDD.Req req = new SendMessageToDD.Req();
            req.mMediaMessage = msg;
            //调用api接口，发送数据到钉钉
            if (isShareToDingTalk)
                iddShareApi.sendReqToDing(req);
            else
                iddShareApi.sendReq(req);
        }
    }

    private boolean checkShareFiled(ShareItem item) {
        if (TextUtils.isEmpty(item.getTarget())) {
            Utils.showShortToast("链接地址不能为空！");
            return true;
        }
        if (TextUtils.isEmpty(item.getTitle())) {
            item.setTitle(BaseApp.getInstance().getResources().getString(R.string.app_name));
        }
        if (TextUtils.isEmpty(item.getDesc())) {
            item.setDesc(BaseApp.getInstance().getResources().getString(R.string.app_name));
        }
        return false;
    }

    /**
     * Scales to 80 by 60 after Utils.dip2px, then compresses to about 30 KB; both the input and
     * the scaled copy are recycled, so callers must not draw the input afterwards.
     */
    private byte[] getBitmapBytes(Bitmap originBitmap) {
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(originBitmap, Utils.dip2px(BaseApp
                .getInstance(), 80), Utils.dip2px(BaseApp.getInstance(), 60), true);
        byte[] bytes = compressBitmap(scaleBitmap, 30);
        originBitmap.recycle();
        scaleBitmap.recycle();
        return bytes;
    }

    private byte[] compressBitmap(Bitmap bitmap, int maxKB) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //第一个参数：图片格式，第二个参数： 进行压缩的比率，第三个参数：输出流
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        // PNG ignores quality, so the first try is lossless; while the size in whole KB (length /
        // 1024, rounded down) exceeds maxKB, it re-encodes as JPEG at 100, 90, 80 and so on.
        // Example with maxKB 30: a 40,000-byte PNG is 39 KB, so JPEG 100 is tried; 33,000 bytes
        // (32 KB) leads to 90; 30,000 bytes (29 KB) stops the loop.
        int options = 100;
        //判断如果图片大于maxKB,质量压缩至maxKB以下
        while (baos.toByteArray().length / 1024 > maxKB) {
            //清空baos
            baos.reset();
            //这里压缩options%，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            //每次都减少10
            options -= 10;
        }
        return baos.toByteArray();
    }


}
