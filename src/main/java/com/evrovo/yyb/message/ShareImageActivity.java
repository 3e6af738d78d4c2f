/*
 * Shows a swipeable carousel of share images fetched through MessagePresenter and sends the
 * currently selected one to the chosen share target. initView reads the extras that newIntent
 * writes and wires the click targets. initData then requests the image path list, and on success
 * showImage fills the Banner. Each page is built by CustomViewHolder, which loads its image
 * asynchronously and stores the decoded bitmap into bitmapMap under the page position. onClick
 * uses selectPosition to pick either that cached bitmap or, for the DdHelper target, the path from
 * list.
 */
package com.evrovo.yyb.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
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
import com.evrovo.framework.widget.CustomRoundAngleImageView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.message.model.MessagePresenter;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:分享图Activity
 */
public class ShareImageActivity extends BaseActivity<MessagePresenter> {
    private Banner mBanner;
    private String id;
    private String unitId;
    private String moduleId;
    /**
     * When this is non-null, initView sets isTkw to true and both are passed to getShareImage;
     * when it is null, the layout shows the ll_qq and ll_qzone rows instead of tv_use_model.
     */
    private int[] types;
    private boolean isTkw = false;//是否是听课网
    private List<String> list;
    /**
     * A value of -1 means no page is shown yet, and every share branch in onClick returns without
     * action while it stays -1. showImage sets it to 0, and the page listener updates it on each
     * swipe.
     */
    private int selectPosition = -1;
    /**
     * Keyed by banner page position and filled asynchronously by CustomViewHolder, so a position
     * has no entry until its image finishes loading. onClick reads it with selectPosition.
     */
    private Map<Integer, Bitmap> bitmapMap;
    private int scoreNum;

    /**
     * The extra keys here must match the ones initView reads back. scoreNum falls back to 0 there
     * if absent, and types may be null to select the non-isTkw layout.
     */
    public static Intent newIntent(Context context, int[] types, String moduleId, String unitId, String id,int scoreNum) {
        Intent intent = new Intent(context, ShareImageActivity.class);
        intent.putExtra("types", types);
        intent.putExtra("scoreNum",scoreNum);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_image;
    }

    @Override
    protected void initView() {

        mBanner = (Banner) $(R.id.banner);

        $(R.id.weichat_friend).setOnClickListener(this);
        $(R.id.weichat_timeline).setOnClickListener(this);
        $(R.id.ll_qq).setOnClickListener(this);
        $(R.id.ll_qzone).setOnClickListener(this);
        $(R.id.tv_cancel).setOnClickListener(this);
        $(R.id.iv_dingding).setOnClickListener(this);

        // The presenter is assigned here, and initData dereferences it.
        mPresenter = new MessagePresenter(this);
        bitmapMap = new HashMap<>();
        types = getIntent().getIntArrayExtra("types");
        moduleId = getIntent().getStringExtra("moduleId");
        id = getIntent().getStringExtra("id");
        unitId = getIntent().getStringExtra("unitId");
        scoreNum = getIntent().getIntExtra("scoreNum",0);
        if (types != null) {
            isTkw = true;
        } else {
            $(R.id.tv_use_model).setVisibility(View.GONE);
            $(R.id.ll_qq).setVisibility(View.VISIBLE);
            $(R.id.ll_qzone).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // showLoading is matched by hideLoading in both the success and error callbacks, so the
        // spinner is dismissed either way.
        showLoading();
        mPresenter.getShareImage(id,unitId, moduleId, types, scoreNum, isTkw, new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(@Nullable String s, @Nullable List<String> list, int iSuccessCode, Object... objects) {
                hideLoading();
                // The path list arrives as the second callback argument, and the String argument
                // is ignored. On error this field stays null, so no pages appear and the DdHelper
                // button shows its toast.
                ShareImageActivity.this.list = list;
                showImage();
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                hideLoading();
            }
        });

    }

    /**
     * Does nothing for a null or empty list, which leaves selectPosition at -1 so the share
     * buttons ignore taps.
     */
    private void showImage() {
        if (list != null && !list.isEmpty()) {
            mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    selectPosition = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            //设置banner样式
            //设置图片集合
            mBanner.setAutoPlay(false)
                    .setOffscreenPageLimit(3)
                    .setBannerStyle(0)
                    .setBannerAnimation(Transformer.Scale)
                    .setPages(list, new CustomViewHolder(bitmapMap))
                    .start();
            // Set after start so that the first page counts as selected before any swipe fires
            // onPageSelected.
            selectPosition = 0;


        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weichat_friend:
                //微信好友
                if(list!=null && list.isEmpty()){
                    return;
                }
                // A bitmap is looked up only when a page is selected. The boolean passed to
                // shareImage distinguishes weichat_friend (true) from weichat_timeline (false).
                if(selectPosition!=-1){
                    ShareItem item = new ShareItem() ;
                    item.setShareBitmap(bitmapMap.get(selectPosition));
                    WXHelper.getInstance(BaseApp.getBaseApp().getApplicationContext()).shareImage(item, true) ;
                }

                break;
            case R.id.weichat_timeline:
                //微信朋友圈
                if(list!=null && list.isEmpty()){
                    return;
                }
                if(selectPosition!=-1){
                    ShareItem item = new ShareItem() ;
                    item.setShareBitmap(bitmapMap.get(selectPosition));
                    WXHelper.getInstance(BaseApp.getBaseApp().getApplicationContext()).shareImage(item, false) ;
                }
                break;
            case R.id.ll_qq:
                //qq好友
                if(list!=null && list.isEmpty()){
                    return;
                }
                if(selectPosition!=-1){
                    ShareItem item = new ShareItem() ;
                    // This target needs a file on disk, so it returns if the selected page's image
                    // has not finished loading into bitmapMap.
                    if(bitmapMap.get(selectPosition)==null){
                        return;
                    }
                    // The bitmap is written as a PNG and its absolute path is sent as the share
                    // URL. The path is an empty string if writing failed.
                    item.setShareUrl(this.saveBitmapFile(bitmapMap.get(selectPosition)));
                    QQShareHelper.getInstance(BaseApp.getBaseApp().getApplicationContext()).shareImage( this, item,false, new ShareDialog.OnShareListener() {
                        @Override
                        public void onComplete(Object o) {

                        }

                        @Override
                        public void onError(String s) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }) ;
                }

                break;
            case R.id.ll_qzone:
                //qq空间
                if(list!=null && list.isEmpty()){
                    return;
                }
                if(selectPosition!=-1){
                    ShareItem item = new ShareItem() ;
                    if(bitmapMap.get(selectPosition)==null){
                        return;
                    }
                    item.setShareUrl(this.saveBitmapFile(bitmapMap.get(selectPosition)));
                    // Same flow as ll_qq, except the boolean passed to shareImage is true here and
                    // false there.
                    QQShareHelper.getInstance(BaseApp.getBaseApp().getApplicationContext()).shareImage( this, item,true, new ShareDialog.OnShareListener() {
                        @Override
                        public void onComplete(Object o) {

                        }

                        @Override
                        public void onError(String s) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }) ;
                }

                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_dingding:
                //钉钉
                if (list == null || list.size() == 0) {
                    showToast("图片不存在");
                    return;
                }
                if (selectPosition == -1) {
                    return;
                }
                DdHelper.getInstance(this).sendOnlineImage(false, Common.getOssUrl(list.get(selectPosition)));
                break;
            default:
                break;
        }
    }

    /**
     * Static nested class, so it reaches the activity's bitmap cache only through the map passed
     * to its constructor.
     */
    private static class CustomViewHolder implements BannerViewHolder<String> {
        private Map<Integer,Bitmap> bitmapMap;

        private CustomViewHolder(Map<Integer, Bitmap> bitmapMap) {
            this.bitmapMap = bitmapMap;
        }

        /**
         * Returns the inflated view at once, while the image for Common.getOssUrl(data) loads into
         * banner_iv asynchronously.
         */
        @Override
        public View createView(Context context, int position, String data) {
            // 返回自定义布局
            View mView = LayoutInflater.from(context).inflate(R.layout.share_banner_item, null);
            ImageLoaderUtil.getBitmap(context, (CustomRoundAngleImageView) mView.findViewById(R.id.banner_iv), Common.getOssUrl(data), new ImageLoaderListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, String s1) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Only a completed load records a bitmap. The failed and cancelled callbacks
                    // are empty, so those positions never get a map entry and the ll_qq/ll_qzone
                    // branches return early for them.
                    if(bitmapMap != null){
                        bitmapMap.put(position,bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            return mView;
        }
    }



    /**
     * The file name is the current time in milliseconds plus ".png" under the photoEdit download
     * directory, so each call writes a new file. PNG is lossless, so the quality value of 100 has
     * no effect. try-with-resources closes the stream, and an IOException yields an empty string
     * instead of a path.
     */
    public String saveBitmapFile(Bitmap bitmap){
        String mSavePath = DownLoadFileDefine.getSaveDownLoadPathByName("photoEdit", DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu) + System.currentTimeMillis() + ".png";
        File file=new File(mSavePath);
        try (BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG,100,bos);
            bos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
