/*
 * Shows one ad image chosen from a list, and routes taps either to a listener or to a page opened
 * through a broadcast. init inflates the layout and calls loadAdData. When a list is already
 * present, loadAdData waits 500 ms and then calls showAdImage, which picks an index, stores it in
 * position, reports the ad to the listener and loads the image. onClick and openAdAgreement both
 * read that shared position, so a tap before the delay ends finds no ad selected. The BaseView
 * methods are left empty.
 */
package com.evrovo.ad.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.evrovo.ad.R;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.ad.model.bean.AdSearchBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CustomRoundAngleImageView;

import java.io.File;
import java.util.List;
import java.util.Map;

public class AdView extends FrameLayout implements View.OnClickListener,BaseView {

    /**
     * May be null; every call site checks it first.
     */
    private OnAdListener mOnAdListener;

    /**
     * doClick returns true when the listener has handled the tap itself. False makes the view fall
     * back to openAdAgreement.
     */
    public interface OnAdListener {
       boolean doClick(AdListBean mAdv);
       void loadError(HttpErrorItem error);
        void loadAdData(AdListBean adListBean);
        void noData();
        void update(int position);
    }

    private CustomRoundAngleImageView mAdImageView;
    private String showAdPositionKey;
    private AdSearchBean mAdSerachBean;

    /**
     * Candidate ads for this slot; position indexes into it.
     */
    private List<AdListBean> mAdInfoList;
    /**
     * Maps a position key to its ads; showAdInfo takes the list stored under showAdPositionKey.
     */
    private Map<String , List<AdListBean>> mAdMap;

    private Context mContext;

    /**
     * Stays -1 until showAdImage picks an ad. Any value outside 0 to size-1 is treated as no ad
     * selected.
     */
    private int position =-1;

    /**
     * The reload only acts when mAdInfoList is already set, and then it picks a new random ad
     * after the delay.
     */
    public void setShowAdPositionKey(String key) {
        showAdPositionKey = key;
        loadAdData();
    }

    public void setmAdSerachBean(AdSearchBean mAdSerachBean) {
        this.mAdSerachBean = mAdSerachBean;
        loadAdData();
    }

    public AdView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * The key is taken only when exactly one type is requested. For example, types ["start_page"]
     * gives the key "start_page", while two types leave it null. The listener is set before init
     * so it is in place when the delayed load reports.
     */
    public AdView(@NonNull Context context, AdSearchBean serachBean , OnAdListener listener) {
        super(context);
        mContext = context;
        mAdSerachBean = serachBean;
        if (mAdSerachBean != null && mAdSerachBean.getTypes() != null && mAdSerachBean.getTypes().size() == 1){
            this.showAdPositionKey = mAdSerachBean.getTypes().get(0);
        }
        setListener(listener);
        init();
    }

    /**
     * 已经获取了广告的情况下
     */
    public AdView(@NonNull Context context,String keyPosition, List<AdListBean> list , OnAdListener listener) {
        super(context);
        mContext = context;
        mAdInfoList = list;
        showAdPositionKey = keyPosition;
        setListener(listener);
        init();
    }

    /**
     * The layout is attached to this frame (attachToRoot true). The click handler is wired before
     * loading starts.
     */
    private void init(){
        LayoutInflater.from(mContext).inflate(R.layout.ad_view, this, true);
        mAdImageView = findViewById(R.id.ad_iv);
        mAdImageView.setOnClickListener(this);
        loadAdData();
    }

    /**
     * CountDownTimer(500, 500) acts as a one-shot 500 ms delay: onTick does nothing and onFinish
     * calls showAdImage. With no list, nothing is scheduled.
     */
    private void loadAdData(){
        if (mAdInfoList != null){
            new CountDownTimer(500,500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    showAdImage();
                }
            }.start();
        }
    }

    @Override
    public void onClick(View v) {
        // With a valid position, the chosen ad goes to doClick; otherwise doClick gets null. A
        // false result, or having no listener at all, falls back to openAdAgreement, which returns
        // early if no ad is selected.
        if (v.getId() == R.id.ad_iv) {
            if (mOnAdListener != null) {
                if (mAdInfoList != null && !mAdInfoList.isEmpty() && position >= 0 && position < mAdInfoList.size()) {
                    boolean isClickDeal = mOnAdListener.doClick(mAdInfoList.get(position));
                    if(!isClickDeal) {
                        openAdAgreement();
                    }
                } else {
                    boolean isClickDeal = mOnAdListener.doClick(null);
                    if(!isClickDeal) {
                        openAdAgreement();
                    }
                }
            }
            else {
                openAdAgreement();
            }
        }
    }

    private void openAdAgreement(){
        // openActivity needs an Activity, so any other context makes the tap do nothing.
        if (!(mContext instanceof Activity) ){
            return;
        }
        if (mAdInfoList == null || position < 0 || position >= mAdInfoList.size()){
            return;
        }

        AdListBean info = mAdInfoList.get(position);
        if (info == null){
            return;
        }
        Bundle bundle = new Bundle();
        // advType "3" sends the share extras. Any other type sends a "type" and a "url": "act"
        // with androidLinkUrl when h5LinkUrl is empty, otherwise "h5" with h5LinkUrl plus paramSet
        // when it is present.
        if ("3".equals(info.getAdvType())) {
            bundle.putString("advType" , info.getAdvType());
            bundle.putString("content" , info.getContent());
            bundle.putString("shareUrl" , info.getShareUrl());
            bundle.putString("shareType" , info.getShareType());
            bundle.putString("name" , info.getName());
        } else {
            if (TextUtils.isEmpty(info.getH5LinkUrl())) {
                bundle.putString("type", "act");
                bundle.putString("url", info.getAndroidLinkUrl());
            } else {
                bundle.putString("type", "h5");
                bundle.putString("url", info.getH5LinkUrl());
                if (info.getParamSet() != null){
                    bundle.putString("paramSet",info.getParamSet());
                }
            }
        }
        BroadcastUtils.openActivity((Activity)mContext, 112, bundle);
    }

    /**
     * Replaces mAdInfoList with the list stored under the key. An empty key, a null map or a
     * missing key all lead to setNoData.
     */
    private void showAdInfo(){
        if (!TextUtils.isEmpty(showAdPositionKey ) && mAdMap != null){
            if (mAdMap.containsKey(showAdPositionKey )){
                mAdInfoList = mAdMap.get(showAdPositionKey);
                new CountDownTimer(500,500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        showAdImage();
                    }
                }.start();
            }else {
                //没有广告
                setNoData();
            }
        }else {
            setNoData();
        }
    }

    /**
     * Reports noData after the same 500 ms delay that the success path uses, so the listener gets
     * either callback after about the same wait.
     */
    private void setNoData(){
        new CountDownTimer(500,500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (mOnAdListener != null){
                    mOnAdListener.noData();
                }
            }
        }.start();
    }

    /**
     * Math.random() returns a value in [0, 1), so after truncation the index runs from 0 to
     * size-1. For size 3 and a random value of 0.72: 0.72 × 3 = 2.16, which becomes 2.
     */
    private void showAdImage(){
        if (mAdInfoList != null && !mAdInfoList.isEmpty()) {
            if (mAdInfoList.size() > 1) {
                position = (int) (Math.random() * (mAdInfoList.size() * 1.0));
            } else {
                position = 0;
            }
            if (mOnAdListener != null){
                mOnAdListener.loadAdData(mAdInfoList.get(position));
            }
            // For the start page, a cached file named with the ad id, a dot and the suffix
            // Utils.getFileNameSuffix gives for the image URL is tried first. If that file does
            // not exist, the remote URL from Common.getOssUrl is loaded instead.
            if(!TextUtils.isEmpty(showAdPositionKey) && TextUtils.equals(showAdPositionKey, "start_page")) {
                String url = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eAdv, "start_page")
                        + mAdInfoList.get(position).getId() + "." + Utils.getFileNameSuffix(mAdInfoList.get(position).getImageUrl());
                if (FileHelper.fileIsExists(url)) {
                    File file = new File(url);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, mAdImageView,file);
                } else {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, mAdImageView, Common.getOssUrl(mAdInfoList.get(position).getImageUrl()));
                }
            } else {
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, mAdImageView, Common.getOssUrl(mAdInfoList.get(position).getImageUrl()));
            }
        }
        else {
            // An empty or null list reports noData at once, without the 500 ms delay that
            // setNoData adds.
            if (mOnAdListener != null){
                mOnAdListener.noData();
            }
        }
    }

    /**
     * Returns the image view that init looked up from the inflated layout.
     */
    public CustomRoundAngleImageView getmAdImageView() {
        return mAdImageView;
    }

    public void setListener(OnAdListener listener){
        this.mOnAdListener = listener;
    }

    /**
     * This and the other BaseView methods below are empty, so the view shows no loading state or
     * toasts and ignores setData.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(int resId) {

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showLoading(String message, int resId) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showNetErrorToast(String message) {

    }

    @Override
    public void setData(Object obj) {

    }
}
