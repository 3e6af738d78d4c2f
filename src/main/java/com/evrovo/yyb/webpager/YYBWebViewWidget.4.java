package com.evrovo.yyb.webpager;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.widget.CustomizeWebView;
import com.evrovo.yyb.pay.model.PayListenerUtils;
import com.evrovo.yyb.webpager.bean.JsBridgeBean;
import com.evrovo.yyb.webpager.bean.JsBridgeDataBean;
import com.evrovo.yyb.webpager.model.IWebPagerView;
import com.evrovo.yyb.webpager.model.WebPagerUtil;
import com.huawei.hms.ml.scan.HmsScan;

public class YYBWebViewWidget extends ConstraintLayout implements IWebPagerView,WebPagerUtil.OnWebPagerListener{

    Activity mActivity;
    private CountDownTimer mCountDownTimer;
    private JsBridgeBean mOpenScodeItem;
    private CustomizeWebView mWebView;

    /**
     * The page is sent the onPause message first, and only then is the web view itself paused.
     */
    public void onPause() {
        JsBridgeBean bean = new JsBridgeBean();
        bean.setBridgeName("onPause");
        receiveMessage(bean);
        // The web view is null after the widget is detached from the window, so pausing it is
        // skipped then.
        if(mWebView!=null){
            mWebView.onPause();
        }
    }

    public void onPauseMedia() {
        JsBridgeBean bean = new JsBridgeBean();
        bean.setBridgeName("onPauseMedia");
        receiveMessage(bean);

    }

    /**
     * After detach the web view is gone, so this returns false rather than throwing.
     */
    public boolean isLoadedUrl(){
        return mWebView != null && mWebView.isLoadedUrl();
    }

    /**
     * 扫码返回
     * @param requestCode 请求码
     * @param resultCode 结果
     * @param data 数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with this request code is handled; cancelled scans and other
        // requests are ignored, and mOpenScodeItem stays pending.
        if (resultCode == Activity.RESULT_OK && requestCode == 36868) {
            if (data == null) {
                return;
            }
            // Stays null when the intent carries no scan result, and the pending bridge call is
            // still answered with a null result.
            String result = null;
            HmsScan scanResult = data.getParcelableExtra("SCAN_RESULT");
            if (scanResult != null) {
                result = scanResult.showResult;
            }
            // Each scan answers at most one pending bridge call. Clearing it afterwards means a
            // repeated result cannot send the same bean again.
            if(mOpenScodeItem!=null) {
                JsBridgeDataBean dataBean = new JsBridgeDataBean();
                dataBean.setResult(result);
                mOpenScodeItem.setData(dataBean);
                receiveMessage(mOpenScodeItem);
                mOpenScodeItem = null;
            }

        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer is cancelled on detach so it cannot fire on a detached widget.
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if(mWebView!=null){
            mWebView.onDestroy();
            mWebView = null;
        }

        // Both shared managers are unregistered here so they no longer call back into a detached
        // widget.
        DownloadManager.getImpl().removeUpdater(mDownloadStatusUpdater);

        PayListenerUtils.getInstance(mActivity).removeListener(listener);
        
    }

    @Override
    public void setData(Object data) {

    }



    @Override
    public void back(JsBridgeBean jsBridgeBean) {

    }

    @Override
    public void nativeCopyText(JsBridgeBean baseJsBean) {

    }

    @Override
    public void openCommentsView(JsBridgeBean baseJsBean) {

    }

    @Override
    public void openPicShare(JsBridgeBean baseJsBean) {

    }

    @Override
    public void selectVideo(JsBridgeBean baseJsBean) {

    }

    @Override
    public void audioPlayer(JsBridgeBean baseJsBean) {

    }

    @Override
    public void videoStop(JsBridgeBean baseJsBean) {

    }

    @Override
    public void audioStop(JsBridgeBean baseJsBean) {

    }



    @Override
    public void videoPlay(JsBridgeBean baseJsBean) {

    }

    @Override
    public void callPhone(JsBridgeBean jsBridgeBean) {

    }

    @Override
    public void changeScreen(JsBridgeBean baseJsBean) {

    }

    @Override
    public void setManagePwd(JsBridgeBean jsBridgeBean) {

    }

    @Override
    public void goSign(JsBridgeBean baseJsBean) {

    }

    @Override
    public void changeTime(JsBridgeBean baseJsBean) {

    }



    @Override
    public void setDiscReadData(JsBridgeBean baseJsBean) {

    }

    @Override
    public void getHomeWorkGoalsListJSON(JsBridgeBean baseJsBean) {

    }

    @Override
    public void gameOverMessage(JsBridgeBean baseJsBean) {

    }



    @Override
    public void changeUnit(JsBridgeBean baseJsBean) {

    }

    @Override
    public void setWebBack(JsBridgeBean baseJsBean) {

    }



    @Override
    public void sendRecording(JsBridgeBean baseJsBean) {

    }

    @Override
    public void sendEvaluating(JsBridgeBean baseJsBean) {

    }

    @Override
    public void stopEvaluating(JsBridgeBean baseJsBean) {

    }

    @Override
    public void readCacheFile(JsBridgeBean baseJsBean) {

    }


    @Override
    public void poetrySubmit(JsBridgeBean baseJsBean) {

    }

    @Override
    public void h5OpenModule(JsBridgeBean baseJsBean) {

    }

    @Override
    public void h5DownloadZip(JsBridgeBean baseJsBean) {

    }


}
