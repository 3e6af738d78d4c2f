/*
 * Copies a share link to the clipboard and offers to open the enterprise WeChat client. Before
 * that it checks that sharing is allowed on this device, that the client is installed and that the
 * item has a target. shareToQYWeixin runs these steps in that order and returns false when a check
 * stops it. getInstance hands out one shared helper and stores the given context in the static
 * mContext, which requestShare and its dialog callback use later.
 */
package com.evrovo.framework.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evrovo.framework.R;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.network.YYBDomainMgr;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.utils.Utils;

import java.io.ByteArrayOutputStream;

public class QWHelper {
    /**
     * Overwritten on every getInstance call, so it holds the most recently passed context, not the
     * first one.
     */
    public static Context mContext;
    private static QWHelper instance;

    private static final String APPID = "YOUR_CORP_ID";//企业微信的corpId
    /**
     * Static finals are computed once, when the class initializes, so the teacher-app flag must
     * already be set by then; later changes to the flag are not seen here.
     */
    private static final String AGENTID = (GloableParams.isIsTeacherApp() ? "1000008" : "1000007");//agentId：应用id
    private static final String SCHEMA = GloableParams.isIsTeacherApp() ? "wwauthYOUR_CORP_ID000008" : "wwauthYOUR_CORP_ID000007";//自定义scheme


    private QWHelper() {
    }

    public static synchronized QWHelper getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new QWHelper();
        }
        return instance;
    }

    private static void initApi(Context context) {
    }


    /**
     * 企业微信分享
     */
    public boolean shareToQYWeixin(ShareItem weixinShareBean) {

        if (GloableParams.isNotSupportedShare()) {
            Utils.showToast("学习机暂不支持分享");
            return false;
        }

        // Checks run in the order device, client, fields; checkShareFiled returns true on failure,
        // which is why it is not negated.
        if (!checkWeixinApp()) return false;
        if (checkShareFiled(weixinShareBean)) return false;
        requestShare(weixinShareBean);
        return true;
    }


    private void requestShare(ShareItem shareBean) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", YYBDomainMgr.appendShareDomain(shareBean.getTarget()));
        // Without a clipboard service nothing is copied and no dialog appears, yet shareToQYWeixin
        // still returns true.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            ConfirmDialog.showDialog((Activity) mContext, "温馨提示", "由于企业微信限制，不能直接分享，已将分享链接复制到剪贴板，是否打开企业微信？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    launchApp(mContext,"com.tencent.wework");
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        }

    }

    public void launchApp(Context mContext,String packageName){
        try{
            // getLaunchIntentForPackage yields null when the package has no launch entry, and then
            // nothing starts; an exception from startActivity is printed and swallowed.
            Intent it = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
            if(it!=null){
                mContext.startActivity(it);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 校验分享的内容
     */
    private boolean checkShareFiled(ShareItem shareBean) {
        // Returns true when the item must not be shared. Only an empty target blocks it; an empty
        // title or description is filled in on the item itself with the app_name string.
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
        if (!AppUtils.isAppInstalled(BaseApp.getInstance(), "com.tencent.wework")) {
            Utils.showShortToast("没有安装企业微信客户端");
            return false;
        }
        return true;
    }



    /**
     * 获取缩略图
     */
    private byte[] getBitmapBytes(Bitmap bitmap) {
        // Scales to the pixel sizes Utils.dip2px gives for 80 by 60, compresses the result to 30
        // KB or less, then recycles both the input and the scaled copy, so callers must not use
        // the passed bitmap afterward.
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
        // The first pass is lossless PNG, and only an oversized result switches the loop to JPEG,
        // starting at quality 100 and dropping by 10 each pass. The KB test uses integer division,
        // so 31,743 bytes reads as 30 and stops, while 31,744 loops; a 40 KB PNG becomes JPEG at
        // 100, then 90, and so on until it reaches 30 KB or less.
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
        // With a null type the id is just the current milliseconds as text; otherwise the type is
        // prefixed, for example "img" followed by the digits.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
