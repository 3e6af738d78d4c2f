/*
 * Sends shares, payments, mini-program launches and customer-service requests to the WeChat client
 * through one IWXAPI held in a static field. getInstance creates and registers that API on its
 * first call, using the app id from GloableParams, and the other methods rely on it. Link sharing
 * runs the public entry method, the device and install checks, checkShareFiled, then requestShare
 * for the thumbnail, and finally share, which builds the webpage message. Image sharing skips the
 * field check. Errors inside the send steps are printed and swallowed, so the boolean results only
 * report whether the checks passed.
 */
package com.evrovo.framework.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.R;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderListener;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.network.YYBDomainMgr;
import com.evrovo.framework.utils.Utils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class WXHelper {
    /**
     * Replaced on each getInstance call; the cover loader in requestShare uses whichever context
     * was passed last.
     */
    public static Context mContext;
    private static WXHelper instance;
    private static IWXAPI wxApi;


    private WXHelper() {
    }


    public static synchronized WXHelper getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new WXHelper();
        }

        // The API object is built once with the context of the first caller and is reused for
        // every later call, even when a different context is passed.
        if (wxApi == null) {
            initApi(mContext, GloableParams.getBaseConstants().getWeixinAppId());
        }

        return instance;
    }

    private static void initApi(Context context, String weixinAppId) {
        wxApi = WXAPIFactory.createWXAPI(context, weixinAppId, false);
        wxApi.registerApp(weixinAppId);

    }


    /**
     * 调用微信支付
     */
    public void pay(Map<String, String> param) {
        PayReq req = new PayReq();
        // Each request field is copied from the map by its lower-case key; a missing key leaves
        // that field null, and the request is still sent.
        req.appId = param.get("appid");
        req.partnerId = param.get("partnerid");
        req.prepayId = param.get("prepayid");
        req.packageValue = param.get("package");
        req.nonceStr = param.get("noncestr");
        req.timeStamp = param.get("timestamp");
        req.sign = param.get("sign");
        wxApi.sendReq(req);
    }

    /**
     * 微信好友分享
     */
    public boolean shareToWeixin(ShareItem weixinShareBean) {

        if (GloableParams.isNotSupportedShare()) {
            Utils.showToast("学习机暂不支持分享");
            return false;
        }
        // The scene is set before the checks, so the flag on the item changes even when the share
        // is refused.
        weixinShareBean.setWeixin(true);
        if (!checkWeixinApp()) return false;
        if (checkShareFiled(weixinShareBean)) return false;
        requestShare(weixinShareBean);
        return true;
    }


    /**
     * 打开小程序
     *
     * @param path 小程序页面路径
     */
    public void openApplet(String path) {
        openApplet(path, "");
    }

    /**
     * 打开小程序
     *
     * @param path     小程序页面路径
     * @param userName 小程序原始id，为空时使用默认值
     */
    public void openApplet(String path, String userName) {
        if (GloableParams.isNotSupportedShare()) {
            Utils.showToast("学习机暂不支持此功能");
            return;
        }

        if (!checkWeixinApp()) return;
        // The placeholder token in the path is replaced with the domain parameter from
        // YYBDomainMgr before launch; paths without it are sent unchanged.
        if (!TextUtils.isEmpty(path) && path.contains("YYB_HT_JSON")) {
            String urlDomainParam = YYBDomainMgr.getUrlDomainParam(true);
            path = path.replaceAll("YYB_HT_JSON", urlDomainParam);
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // 默认小程序原始id
        req.userName = TextUtils.isEmpty(userName) ? "YOUR_MINI_PROGRAM_ID" : userName;
        req.path = path;
        // 正式版
        req.miniprogramType = 0;
        wxApi.sendReq(req);
    }

    /**
     * 微信朋友圈分享
     */
    public boolean shareToPengyouQuan(ShareItem weixinShareBean) {

        if (GloableParams.isNotSupportedShare()) {
            Utils.showToast("学习机暂不支持分享");
            return false;
        }

        weixinShareBean.setWeixin(false);
        if (!checkWeixinApp()) return false;
        if (checkShareFiled(weixinShareBean)) return false;
        requestShare(weixinShareBean);
        return true;
    }

    /**
     * 分享图片到微信好友或朋友圈
     */
    public boolean shareImage(ShareItem weixinShareBean, boolean isWeixin) {
        if (GloableParams.isNotSupportedShare()) {
            Utils.showToast("学习机暂不支持分享");
            return false;
        }

        weixinShareBean.setWeixin(isWeixin);
        if (!checkWeixinApp()) return false;
        // Unlike the link shares, this path does not run checkShareFiled, so no target is needed,
        // but the item must carry a share bitmap.
        shareImage(weixinShareBean);
        return true;
    }


    /**
     * 请求分享
     */
    private void requestShare(final ShareItem shareBean) {
        // Without a cover URL the thumbnail is built synchronously from a drawable, which defaults
        // to icon_share when no resource id is set. With a cover URL the image is loaded
        // asynchronously, and the share is sent only from onLoadingComplete.
        if (TextUtils.isEmpty(shareBean.getCover())) {
            if (shareBean.getCoverResId() == 0) {
                shareBean.setCoverResId(R.drawable.icon_share);
            }

            Bitmap bitmap = BitmapFactory.decodeResource(BaseApp.getInstance().getResources(), shareBean.getCoverResId());
            // getBitmapBytes scales this 120x120 copy again and recycles it, so it is not used
            // after this line.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
            shareBean.setThumbData(getBitmapBytes(scaledBitmap));
            share(shareBean);
        } else {
            ImageLoaderUtil.getBitmap(mContext, shareBean.getCover(), new ImageLoaderListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, String s1) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap response) {
                    // A null bitmap, a failed load or a cancelled load ends here with nothing
                    // sent, even though the public share method has already returned true.
                    if (response == null) return;

                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(response, 120, 120, true);
                    if (response.isRecycled()) {
                        if (!(response.getHeight() == 120 && response.getWidth() == 120)) {
                            response.recycle();
                        }

                    }
                    shareBean.setThumbData(getBitmapBytes(scaledBitmap));
                    // 如果不需要该图片，回收内存
                    scaledBitmap.recycle();
                    share(shareBean);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }


    /**
     * 分享请求
     */
    private void share(ShareItem shareBean) {
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            // The target is passed through YYBDomainMgr.appendShareDomain before it becomes the
            // page URL, and the thumbnail bytes are the ones requestShare stored on the item.
            webpage.webpageUrl = YYBDomainMgr.appendShareDomain(shareBean.getTarget());
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareBean.getTitle();
            msg.description = shareBean.getDesc();
            msg.thumbData = shareBean.getThumbData();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A null type gives a transaction id of bare milliseconds; image shares use the "img"
            // prefix instead.
            req.transaction = buildTransaction(null);
            req.message = msg;
            req.scene = shareBean.isWeixin() ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享图片
     */
    private void shareImage(ShareItem shareBean) {
        try {
            Bitmap bitmap = shareBean.getShareBitmap();
            WXImageObject imageObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage(imageObj);
            msg.title = GloableParams.getBaseConstants().getAppName();
            // 设置缩略图
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
            // The full bitmap goes into WXImageObject, while the thumbnail is a 120x120 scale of
            // it, compressed by getBitmapBytes.
            msg.thumbData = getBitmapBytes(scaledBitmap);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = shareBean.isWeixin() ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开客服
     */
    public void openCustomerService() {

        if (GloableParams.isNotSupportedShare()) {
            Utils.showToast("学习机暂不支持分享");
            return;
        }

        // The client must be installed and the support-level check below must pass; when that
        // check fails, the method returns silently with no toast.
        if (!checkWeixinApp()) return;
        // 微信客服所需的最低微信版本
        if (wxApi.getWXAppSupportAPI() >= 671090490) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_CORP_ID";
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
            wxApi.sendReq(req);
        }
    }


    /**
     * 打开客服
     */
    public void openCustomerService(String url) {

        if (GloableParams.isNotSupportedShare()) {
            Utils.showToast("学习机暂不支持分享");
            return;
        }

        if (!checkWeixinApp()) return;
        // 微信客服所需的最低微信版本
        if (wxApi.getWXAppSupportAPI() >= 671090490) {
            // The placeholder is replaced only after the support check passes, the same way as in
            // openApplet; an empty url is sent as it is.
            if (!TextUtils.isEmpty(url) && url.contains("YYB_HT_JSON")) {
                String urlDomainParam = YYBDomainMgr.getUrlDomainParam(true);
                url = url.replaceAll("YYB_HT_JSON", urlDomainParam);
            }
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_CORP_ID";
            req.url = url;
            wxApi.sendReq(req);
        }
    }


    /**
     * 校验分享的内容
     */
    private boolean checkShareFiled(ShareItem shareBean) {
        // Returns true to mean refuse. Only an empty target refuses; an empty title or description
        // is filled in with the app_name string on the item itself.
        if (TextUtils.isEmpty(shareBean.getTarget())) {
            Utils.showShortToast("链接地址不能为空！");
            return true;
        }

        if (TextUtils.isEmpty(shareBean.getTitle())) {
            shareBean.setTitle(BaseApp.getInstance().getResources().getString(R.string.app_name));
        }

        if (TextUtils.isEmpty(shareBean.getDesc())) {
            shareBean.setDesc(BaseApp.getInstance().getResources().getString(R.string.app_name));
        }
        return false;
    }


    public boolean checkWeixinApp() {
        // Relies on the wxApi that getInstance created.
        if (!wxApi.isWXAppInstalled()) {
            Utils.showShortToast("没有安装微信客户端");
            return false;
        }
        return true;
    }

    /**
     * Blocks on a network download and returns null if any step throws. Android rejects network
     * access on the main thread, so this must be called from a background thread.
     */
    private Bitmap loadBitmap(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream in = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * 获取缩略图
     */
    private byte[] getBitmapBytes(Bitmap bitmap) {
        // Scales to the pixel sizes Utils.dip2px gives for 80 by 60, compresses the result to 30
        // KB or less, and recycles both the given bitmap and the scaled copy, so the caller's
        // bitmap cannot be used afterward.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap,
                Utils.dip2px(BaseApp.getInstance(), 80),
                Utils.dip2px(BaseApp.getInstance(), 60), true);
        byte[] bytes = compressBitmap(thumbBmp, 30);
        bitmap.recycle();
        thumbBmp.recycle();
        return bytes;
    }

    /**
     * Bitmap压缩大小
     */
    private byte[] compressBitmap(Bitmap tmpBitMap, int size) {
        ByteArrayOutputStream baos;
        // 其中减少图片的质量、降低图片的像素都是压缩图片大小的方法
        int options = 100;
        // The first encoding is PNG, and only if it is too big does the loop re-encode as JPEG at
        // 100, 90, 80 and so on. Integer division means 31,743 bytes counts as 30 KB and stops,
        // while 31,744 bytes takes another pass.
        baos = new ByteArrayOutputStream();
        // format为压缩的格式，quality为压缩质量，0-100，100压缩率最小，将压缩后的图片保存到baos中
        tmpBitMap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // 循环判断如果压缩后图片是否大于x Kb,大于继续压缩
        while (baos.toByteArray().length / 1024 > size) {
            // 重置baos，即清空baos
            baos.reset();
            // 这里压缩options%，把压缩后的数据存放到baos中
            tmpBitMap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // 每次都减少10
            options -= 10;
        }
        return baos.toByteArray();
    }

    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Returns the shared API created by getInstance, or null if getInstance has not run yet.
     */
    public IWXAPI getwxApi(){
        return wxApi;
    }

}
