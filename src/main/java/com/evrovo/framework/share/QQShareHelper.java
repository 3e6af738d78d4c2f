/*
 * Wraps one process-wide Tencent client for QQ chat, Qzone and local image sharing, and relays
 * each outcome to a ShareDialog.OnShareListener. Both share methods first check that sharing is
 * allowed, that the client exists and that QQ is installed (skipped on Vivo), and stop early
 * otherwise, mostly with a toast. Image shares copy a file out of app-specific storage into public
 * Pictures and remember that path; setListener, fed the Activity result, reports the outcome and
 * deletes that copy. QQLoginHelper reuses the same client via getTencent.
 */
package com.evrovo.framework.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.evrovo.framework.R;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.network.YYBDomainMgr;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FileUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

/**
 * QQ分享：单例模式
 *
 */

public class QQShareHelper{

    private Context mContext;
    /**
     * Static, so the client outlives the helper and is shared with QQLoginHelper.
     */
    private static Tencent sTencent;
    private static QQShareHelper instance;
    /**
     * Path of the last public copy made by shareImage, deleted when setListener receives a result.
     */
    private String mShareImagePath;

    private QQShareHelper(Context context) {
        mContext = context;
    }

    /**
     * Calls initApi on every call, but initApi creates the client only while it is null; the
     * helper keeps the context from its first call.
     */
    public static synchronized QQShareHelper getInstance(Context context) {

        if(instance == null){
            instance = new QQShareHelper(context);
        }
        initApi(context, GloableParams.getBaseConstants().getQQAppId());
        return instance;

    }

    private static Tencent initApi(Context context, String appId) {
        if (sTencent == null) {
            // Built with the application context from BaseApp; the passed context is not used
            // here.
            sTencent = Tencent.createInstance(appId, BaseApp.getInstance());
            Tencent.setIsPermissionGranted(true);
        }
        return sTencent;
    }

    /**
     *  分享到 qq/空间
     * @param activity 上下文
     * @param item   分享模型
     * @param type  类型    true：空间   false：即时聊天
     * @param neLister qq分享监听
     * @return 是否已发起分享
     */
    public boolean qqShare(Activity activity, ShareItem item, boolean type, final ShareDialog.OnShareListener neLister) {

        if (GloableParams.isNotSupportedShare()) {
            Utils.showToast("学习机暂不支持分享");
            return false;
        }
        // A client still null after this retry ends the share with false and no message.
        if (sTencent == null) {
            initApi(activity, GloableParams.getBaseConstants().getQQAppId());
        }
        if (sTencent == null) {
            return false;
        }

        // Goes on if the device is Vivo or QQ is installed, but still stops when a valid session
        // has no open id.
        if (DeviceUtil.isVivoDevice() || sTencent.isQQInstalled(activity.getApplicationContext())) {

            if (sTencent.isSessionValid() && sTencent.getOpenId() == null) {
                Utils.showShortToast(R.string.not_install_qq);
                return false;
            }
        } else {
            Utils.showShortToast(R.string.not_install_qq);
            return false;
        }

        // Adapts SDK callbacks to neLister, reporting success as onComplete(0); warnings are
        // ignored.
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (neLister != null) {
                    neLister.onComplete(0);
                }
            }

            @Override
            public void onError(UiError uiError) {
                if (neLister != null) {
                    neLister.onError(uiError.errorMessage);
                }
            }

            @Override
            public void onCancel() {
                if (neLister != null) {
                    neLister.onCancel();
                }
            }

            @Override
            public void onWarning(int i) {

            }
        };
        Bundle params = new Bundle();
        // type true shares to Qzone, false to a QQ chat; both send req_type 1 with title, summary,
        // a target URL passed through YYBDomainMgr.appendShareDomain and a cover that falls back
        // to the configured QQ share image when empty.
        if (type) {
            params.putInt("req_type", 1);
            params.putString("title", item.getTitle());
            params.putString("summary", item.getDesc());
            params.putString("targetUrl", YYBDomainMgr.appendShareDomain(item.getTarget()));
            params.putString("imageUrl", TextUtils.isEmpty(item.getCover()) ? GloableParams.getBaseConstants().getQQShareImageUrl() : item.getCover());
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(TextUtils.isEmpty(item.getCover()) ? GloableParams.getBaseConstants().getQQShareImageUrl() : item.getCover());
            // Bundle holds one value per key, so this list replaces the imageUrl string put above.
            params.putStringArrayList("imageUrl", imageUrls);

            sTencent.shareToQzone(activity, params, listener);
        } else {

            params.putInt("req_type", 1);
            params.putString("title", item.getTitle());
            params.putString("summary", item.getDesc());
            params.putString("targetUrl", YYBDomainMgr.appendShareDomain(item.getTarget()));

            params.putString("imageUrl", TextUtils.isEmpty(item.getCover()) ? GloableParams.getBaseConstants().getQQShareImageUrl() : item.getCover());
            // The chat share also names the app from R.string.app_name.
            params.putString("appName", activity.getResources().getString(R.string.app_name));

            sTencent.shareToQQ(activity, params, listener);
        }
        return true;
    }

    /**
     *
     * @param activity   上下文
     * @param item  分享模型
     * @param isShareCompress  图片是否需要压缩
     * @param neLister  分享监听
     */
    public void shareImage(Activity activity, final ShareItem item, boolean isShareCompress, final ShareDialog.OnShareListener neLister) {

        if (GloableParams.isNotSupportedShare()) {
            Utils.showToast("学习机暂不支持分享");
            return;
        }
        if (sTencent == null) {
            initApi(activity, GloableParams.getBaseConstants().getQQAppId());
        }
        if (sTencent == null) {
            return;
        }

        if (!DeviceUtil.isVivoDevice() && !sTencent.isQQInstalled(activity.getApplicationContext())) {
            Utils.showShortToast(R.string.not_install_qq);
            return;
        }

        if (sTencent.isSessionValid() && sTencent.getOpenId() == null) {
            Utils.showShortToast(R.string.not_install_qq);
            return;
        }

        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (neLister != null) {
                    neLister.onComplete(0);
                }
            }

            @Override
            public void onError(UiError uiError) {
                if (neLister != null) {
                    neLister.onError(uiError.errorMessage);
                }
            }

            @Override
            public void onCancel() {
                if (neLister != null) {
                    neLister.onCancel();
                }
            }

            @Override
            public void onWarning(int i) {

            }
        };

        // File.length returns 0 for a missing file, so a bad path passes this check. The limit is
        // 5 * 1024 * 1024 = 5,242,880 bytes, and a file of exactly that size is also rejected
        // because the test is >=.
        File file = new File(item.getShareUrl());
        long size = file.length();
        long limit = 1024 * 1024 * 5; // 设置大小控制在5M以内
        if (size >= limit) { // 图片太大
            // Reported through the local listener, so neLister.onError receives this message.
            listener.onError(new UiError(-16, "图片太大，请压缩到5M内再分享!", null));
            LogUtils.e("doShareImageToQQ -- error: 图片太大，请压缩到5M内再分享!");
            return;
        }
        // 传入QQ分享的路径不得在/Android/data/*下，先复制到公共图片目录
        if (item.getShareUrl().startsWith("/storage/emulated/0/Android/data/")) {
            // The copy goes to the public Pictures directory under the file name prefixed with a
            // timestamp. If the copy does not produce a file, the original path is kept.
            // mShareImagePath is later deleted by setListener.
            mShareImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + System.currentTimeMillis() + "_" + file.getName();

            Utils.copyfile(file, new File(mShareImagePath), true);
            if (FileUtils.isFile(mShareImagePath)) {
                item.setShareUrl(mShareImagePath);
            }
        }

        Bundle params = new Bundle();
        // isShareCompress only adds cflag 1; otherwise both branches send the same req_type 5
        // request with the local image path.
        if (isShareCompress) {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", item.getShareUrl());//图片的本地路径
            params.putInt("cflag", 1);

            sTencent.shareToQQ(activity, params, listener);
        } else {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", item.getShareUrl());//图片的本地路径
            sTencent.shareToQQ(activity, params, listener);
        }
    }

    /***
     *  回调结果
     * @param requestCode  请求码
     * @param resultCode   返回码
     * @param data   返回数据
     * @param listener   分享监听
     */
    public void setListener(int requestCode, int resultCode, Intent data, final ShareDialog.OnShareListener listener) {

        // Must be fed the Activity result after a share; complete, error and cancel each report to
        // the listener, if any, and then delete the copied image.
        Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (listener != null) {
                    listener.onComplete(0);
                }
                FileHelper.deleteFile(mShareImagePath);
            }

            @Override
            public void onError(UiError uiError) {
                if (listener != null) {
                    listener.onError(uiError.errorMessage);
                }
                FileHelper.deleteFile(mShareImagePath);
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
                FileHelper.deleteFile(mShareImagePath);
            }

            @Override
            public void onWarning(int i) {

            }
        });

    }

    /**
     * Returns the shared client, which stays null until initApi has run through getInstance or a
     * share method.
     */
    public Tencent getTencent() {
        return sTencent;
    }
}
