/*
 * Shows a share image fetched from the server and lets the user send it through WXHelper,
 * QQShareHelper or DdHelper. initData asks the presenter for the image URL, keeps it in url and
 * loads it into ivShareImg; the decoded bitmap is kept in imageBitmap only after loading
 * completes. The click handlers read that shared state: both WeChat buttons pass the bitmap
 * directly, the QQ and Qzone buttons first write it to a PNG file and pass the path, and the
 * DdHelper button passes the URL. A successful share is reported to shareResultListener, either
 * through the shared ShareListenerUtils instance or through onQQListener, and that starts a
 * delayed sharereadusercard request that may show a points dialog. The listener is registered in
 * initView and removed in onDestroy.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ShareListenerUtils;
import com.evrovo.framework.base.ShareResultListener;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.ImageLoaderListener;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.dialog.ReadAddPointDialog;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ReadShareImageActivity extends BaseActivity<ChinesePresenter> {

    /**
     * Set only when the image request succeeds and used only by the DdHelper button, so until then
     * that button shows the "image missing" toast.
     */
    private String url;
    private ImageView ivShareImg;

    /**
     * No extras are passed, because the page fetches everything it shows by itself.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ReadShareImageActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.read_share_image_activity;
    }


    @Override
    protected void initView() {
        setStatusBarColor(R.color.status_color2);
        setStatusFontColorDark(true);

        $(R.id.weichat_friend).setOnClickListener(this);
        $(R.id.weichat_timeline).setOnClickListener(this);
        $(R.id.qzone).setOnClickListener(this);
        $(R.id.qq).setOnClickListener(this);
        $(R.id.iv_dingding).setOnClickListener(this);
        $(R.id.tv_cancel).setOnClickListener(this);
        // initData calls mPresenter, so it must be assigned before that method runs.
        mPresenter = new ChinesePresenter(this);


        // This registration is paired with the removal in onDestroy, so the shared listener
        // registry stops calling into a finished activity.
        ShareListenerUtils.getInstance(this).addListener(shareResultListener);
        ivShareImg = getImageView(R.id.iv_share_img);
        FitUtils.setWidthAndHeight(ivShareImg, 305, 417);
    }


    @Override
    protected void initData() {
        // Both the success callback and the error callback hide the indicator, so it never stays
        // up after the request ends.
        showLoading();
        mPresenter.shareimage(new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(@Nullable String o, @Nullable List<String> list, int totalPage, Object... extObjs) {
                hideLoading();
                // The indicator is hidden before the image loads, so the page does not wait on the
                // image download.
                url = o;
                ImageLoaderUtil.getBitmap(ReadShareImageActivity.this, ivShareImg, o, new ImageLoaderListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, String s1) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // This is the only place imageBitmap is assigned. If loading fails or is
                        // cancelled it stays null, and every bitmap-based share button then shows
                        // the "image missing" toast.
                        imageBitmap=bitmap;
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... extObjs) {
                hideLoading();
                // The left button closes the page. The right button calls initData again, which
                // shows the indicator again and repeats the request.
                ConfirmDialog.showDialog(ReadShareImageActivity.this, "", httpErrorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        initData();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Receives share results from the shared registry and from onQQListener.
     */
    private ShareResultListener shareResultListener = new ShareResultListener() {
        @Override
        public void shareResult(int shareType, int result, String data) {
            // Only shareType 1 is acted on, and result and data are ignored, so any type-1
            // callback counts as a completed share. onQQListener always passes type 1.
            if (shareType == 1) {
                // The Handler is bound to the thread that delivered the callback and runs the
                // report 1000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.sharereadusercard(new BaseHttpViewListener<String>() {
                            @Override
                            public void setSuccess(@Nullable String o, @Nullable List<String> list, int totalPage, Object... extObjs) {
                                // The reply must be a non-empty numeric string. For example, "5"
                                // parses to 5 and shows ReadAddPointDialog with "2", while "0", an
                                // empty string or a non-numeric reply shows nothing.
                                if (!TextUtils.isEmpty(o) && Utils.isNumeric(o)) {
                                    int p = Integer.parseInt(o);
                                    if (p > 0) {
                                        ReadAddPointDialog.showDialog(ReadShareImageActivity.this, "2");
                                    }
                                }
                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... extObjs) {
                                showToast(httpErrorItem.getMsg());
                            }
                        });
                    }
                }, 1000);

            }
        }
    };


    /**
     * Null until the image finishes loading, and read by the bitmap-based share buttons.
     */
    private Bitmap imageBitmap;

    @Override
    public void onClick(View v) {
        Bitmap bmap;
        // A fresh ShareItem is built for each click, so fields set for one target never carry over
        // to the next.
        ShareItem info = new ShareItem();
        switch (v.getId()) {
            case R.id.weichat_friend:
                bmap = imageBitmap;
                if (null == bmap) {
                    showToast("图片不存在");
                    return;
                }
                info.setShareBitmap(bmap);
                // The two WeChat buttons differ only in the boolean passed to shareImage.
                WXHelper.getInstance(BaseApp.getBaseApp().getApplicationContext()).shareImage(info, true);
                break;
            case R.id.weichat_timeline:
                bmap = imageBitmap;
                if (null == bmap) {
                    showToast("图片不存在");
                    return;
                }
                info.setShareBitmap(bmap);
                WXHelper.getInstance(BaseApp.getBaseApp().getApplicationContext()).shareImage(info, false);
                break;
            case R.id.qzone:
                bmap = imageBitmap;
                if (null == bmap) {
                    showToast("图片不存在");
                    return;
                }
                // Each click writes a new timestamped PNG, so repeated shares create separate
                // files. The absolute path, or "" if writing failed, becomes the share URL.
                String urlqzone = saveBitmapFile(bmap);
                info.setShareUrl(urlqzone);
                QQShareHelper.getInstance(BaseApp.getBaseApp().getApplicationContext()).shareImage(
                        this, info, true, onQQListener);

                break;


            case R.id.qq:
                bmap = imageBitmap;
                if (null == bmap) {
                    showToast("图片不存在");
                    return;
                }
                String urlqq = saveBitmapFile(bmap);
                info.setShareUrl(urlqq);
                QQShareHelper.getInstance(BaseApp.getBaseApp().getApplicationContext()).shareImage(
                        this, info, false, onQQListener);
                break;
            case R.id.iv_dingding:
                if (TextUtils.isEmpty(url)) {
                    showToast("图片不存在");
                    return;
                }
                // The remote URL is used instead of the bitmap, so this button works as soon as
                // the request succeeds, even if the image has not finished loading.
                DdHelper.getInstance(this).sendOnlineImage(false, url);
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }


    /**
     * The file name is the download directory for "photoEdit" plus the current milliseconds plus
     * ".png", for example ".../123456.png". PNG is lossless, so the quality value 100 has no
     * effect. The method returns the absolute path, or "" on an IOException, and
     * try-with-resources closes the stream either way.
     */
    public String saveBitmapFile(Bitmap bitmap) {
        String path = DownLoadFileDefine.getSaveDownLoadPathByName("photoEdit", DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu) + System.currentTimeMillis() + ".png";
        File file = new File(path);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            String p = file.getAbsolutePath();
            return p;
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, matching the registration in initView.
        ShareListenerUtils.getInstance(this).removeListener(shareResultListener);
        super.onDestroy();
    }

    /**
     * QQ and Qzone completions are forwarded as shareType 1, so they reach the same reward request
     * as the other share results. Cancel and error are ignored.
     */
    private ShareDialog.OnShareListener onQQListener = new ShareDialog.OnShareListener() {

        @Override
        public void onComplete(Object o) {
            shareResultListener.shareResult(1, 1, "分享成功");
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(String s) {

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results with any other request code are not passed on. For this code, QQShareHelper gets
        // onQQListener, so a completed share reaches onComplete.
        if (requestCode == 10103) { // QQ分享回调处理
            QQShareHelper.getInstance(this).setListener(requestCode, resultCode, data, onQQListener);
        }
    }
}
