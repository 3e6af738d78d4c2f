package com.evrovo.yyb.webpager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.clickread.helper.RJClickReadMgr;
import com.evrovo.book.datalist.model.bean.CityHighErrorQnBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.QWHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Base64Utils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.obs.ObsManager;
import com.evrovo.framework.widget.CustomizeWebView;
import com.evrovo.yyb.book.mistakes.MistakesQuestionActivity;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.main.profile.ScanQRCodeTool;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;
import com.evrovo.yyb.pay.model.PayUtils;
import com.evrovo.yyb.webpager.bean.JsBridgeBean;
import com.evrovo.yyb.webpager.bean.JsBridgeDataBean;
import com.evrovo.yyb.webpager.bean.WebBookInfo;
import com.evrovo.yyb.webpager.bean.WebPagerBean;
import com.evrovo.yyb.webpager.model.IWebPagerView;
import com.evrovo.yyb.webpager.model.WebPagerPresenter;
import com.evrovo.yyb.webpager.model.WebPagerUtil;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YYBWebViewWidget extends ConstraintLayout implements IWebPagerView , WebPagerUtil.OnWebPagerListener {
    Activity mActivity;
    WebPagerPresenter mPresenter;
    private CustomizeWebView mWebView;
    private WebPagerBean mWebPagerBean;
    private JsBridgeBean mOpenScodeItem;//扫码打开页面的scode参数

    private CountDownTimer mCountDownTimer;

    private String mWebUrl;

    //他api的支付回调
    private JsBridgeBean jsBridgePayBean;

    private Handler mHander = new Handler(Looper.getMainLooper());

    /****************************h5与app交互***************************************/
    /**
     * 打开错题报告页
     * */
    private void openReport(CityHighErrorQnBean cityHighErrorQnBean , boolean isError,String bookId){
        //学生结果
        String studentResultStr = cityHighErrorQnBean.getProgress().getStudentResult();
        List<String> stuResultList = new ArrayList<>();
        if(!TextUtils.isEmpty(studentResultStr)) {
            stuResultList.addAll(Arrays.asList(studentResultStr.split("#@")));
        }
        //系统结果
        String sysResultStr = cityHighErrorQnBean.getProgress().getSysResult();
        List<String> sysResultList = new ArrayList<>();
        if(!TextUtils.isEmpty(sysResultStr)) {
            sysResultList.addAll(Arrays.asList(sysResultStr.split("#@")));
        }
        //判断题
        String tf = cityHighErrorQnBean.getProgress().getTf();
        List<String> tfList = new ArrayList<>();
        if(!TextUtils.isEmpty(tf)){
            tfList.addAll(Arrays.asList(tf.split(",")));
        }
        for (int i = 0; i < cityHighErrorQnBean.getList().size(); i++) {
            if(i < stuResultList.size()) {
                String stuAnswerListStr = stuResultList.get(i);
                //处理学生结果
                if(TextUtils.isEmpty(stuAnswerListStr))continue;
                if(stuAnswerListStr.contains("!!!")){//先判断是否有判断题
                    double totalScore = 0d;
                    String[] stuAnswerArray = stuAnswerListStr.split(";");
                    for (String itemResult : stuAnswerArray) {
                        String[] tfResult = itemResult.split("!!!");
                        if (!TextUtils.isEmpty(tfResult[0]) && Utils.isAnyNumeric2(tfResult[0])) {
                            totalScore += Double.parseDouble(tfResult[0]);
                        }
                    }
                    double v = totalScore / stuAnswerArray.length;
                    //得分率,正确率
                    ((QuestionItem) cityHighErrorQnBean.getList().get(i)).setTfRate(v);
                }else if(stuAnswerListStr.contains(";")){
                    String[] stuAnswer = new String[0];
                    if (!TextUtils.isEmpty(stuAnswerListStr)) {
                        stuAnswer = stuAnswerListStr.split(";");
                    }
                    //系统结果
                    String[] myAnswerArray = new String[0];
                    if(i<sysResultList.size()){
                        String sysResultItem = sysResultList.get(i);
                        if (!TextUtils.isEmpty(sysResultItem)) {
                            myAnswerArray = sysResultItem.split(";");
                        }
                    }
                    double score = 0;//得分情况
                    List<String> userAnswerList = new ArrayList<>();
                    for (int j = 0; j < myAnswerArray.length; j++) {
                        if (j < stuAnswer.length) {
                            if (myAnswerArray[j].equals(stuAnswer[j])) {
                                score++;
                                userAnswerList.add("1");
                            } else {
                                userAnswerList.add("0");
                            }
                        } else {//没有填选空题的默认是错误的
                            userAnswerList.add("0");
                        }
                    }
                    score = (score / userAnswerList.size());
                    //处理学生tf列表
                    double tfRate =  score;//默认(题目级别的默认的得分率)
                    DecimalFormat decimalFormat = new DecimalFormat("#.000");//保留3位小数,不足以0补足
                    String score2 = decimalFormat.format(tfRate); //format 返回的是字符串
                    double aDouble = Double.parseDouble(score2);
                    score=aDouble;
                    //得分率,正确率
                    ((QuestionItem) cityHighErrorQnBean.getList().get(i)).setUserAnswers(userAnswerList);
                    ((QuestionItem) cityHighErrorQnBean.getList().get(i)).setTfRate(score*100d);
                }
            }
        }
        getContext().startActivity(MistakesQuestionActivity.newIntent(mActivity,cityHighErrorQnBean.getList(),
                isError,stuResultList,tfList,sysResultList,cityHighErrorQnBean.getProgress().getCostSecond(),!isError,bookId));

    }

    /**
     * 打开应用内页
     * */
    @Override
    public void openRecommendPage(JsBridgeBean bean) {
        if(bean==null || bean.getData() == null)return;
        try {
            StuHomeworkRecBean recBean = bean.getData().getRecBean();
            if(recBean == null)return;
            String bookId = "";
            if("math".equals(recBean.getSubject())){//数学
                if(GloableParams.getMathBookInfoItem() != null) {
                    bookId = GloableParams.getMathBookInfoItem().getId();
                }
            }else if ("chinese".equals(recBean.getSubject())){//语文
                if(GloableParams.getCnBookInfoItem() != null){
                    bookId = GloableParams.getCnBookInfoItem().getId();
                }
            }else {//英语
                if(GloableParams.getBookInfoItem() != null){
                    bookId = GloableParams.getBookInfoItem().getId();
                }
            }
            if(!TextUtils.isEmpty(recBean.getH5LinkUrl())){//H5页面
                Intent intent = BannerPageUtils.adJumpToWebPage(recBean.getH5LinkUrl(), recBean.getParamSet(), mActivity,
                        bookId, recBean.getVersion(), recBean.getGrade(), recBean.getFascicule());

                if(intent != null && mActivity != null){
                    mActivity.startActivity(intent);
                }
            }else{//原生页面
                Intent intent = BannerPageUtils.adJumpToActPage(recBean.getAndroidLinkUrl(), mActivity, bookId,recBean.getName());
                if(intent==null)return;
                if(!TextUtils.isEmpty(intent.getStringExtra("rjbTextBookInfo"))){//手点读 进行特殊处理
                    RJClickReadMgr.getInstance().openBook((BaseActivity)mActivity,"",intent.getStringExtra("bookId"),"150",null);
                }else {
                    mActivity.startActivity(intent);
                }
            }
        }catch (Throwable t){
            LogUtils.e(t);
        }
    }

    /**
     * 微信支付
     * */
    @Override
    public void goWXPay(JsBridgeBean jsBridgePayBean) {
        if(jsBridgePayBean.getData() == null)return;
        BookWXPayItem payItem = JSON.parseObject(jsBridgePayBean.getData().getPayInfo(),BookWXPayItem.class);
        this.jsBridgePayBean = jsBridgePayBean;
        JsBridgeDataBean bridgeDataBean = new JsBridgeDataBean();
        bridgeDataBean.setType(1);
        this.jsBridgePayBean.setBridgeName("setPayResult");
        this.jsBridgePayBean.setData(bridgeDataBean);
        PayUtils.getInstance(mActivity).toWXPay(payItem);
    }

    /**
     * 支付宝支付
     * */
    @Override
    public void goAliPay(JsBridgeBean jsBridgePayBean) {
        if(jsBridgePayBean.getData() == null)return;
        BookPayItem bookPayItem = JSON.parseObject(jsBridgePayBean.getData().getPayInfo(),BookPayItem.class);
        this.jsBridgePayBean = jsBridgePayBean;
        JsBridgeDataBean bridgeDataBean = new JsBridgeDataBean();
        bridgeDataBean.setType(2);
        this.jsBridgePayBean.setBridgeName("setPayResult");
        this.jsBridgePayBean.setData(bridgeDataBean);
        PayUtils.getInstance(mActivity).toAliPay(bookPayItem);
    }
    /**
     * 分享
     * @param bean 类型 0微信好友 1朋友圈 2qq好友 3qq空间 4钉钉 5企业微信
     * */
    @Override
    public void openShare(JsBridgeBean bean) {
        if(bean==null || bean.getData() == null) return;

        AudioPlayerMgr.getInstance().pause();
        ShareItem item = new ShareItem();
        item.setTitle(bean.getData().getTitle());
        item.setDesc(bean.getData().getSummary());
        item.setTarget(bean.getData().getShareUrl());
        item.setCover(bean.getData().getImageUrl());
        switch (bean.getData().getType()) {
            case 0:
                WXHelper.getInstance(mActivity).shareToWeixin(item);
                break;
            case 1:
                WXHelper.getInstance(mActivity).shareToPengyouQuan(item);
                break;
            case 2:
                QQShareHelper.getInstance(mActivity).qqShare(mActivity,item,false,null);
                break;
            case 3:
                QQShareHelper.getInstance(mActivity).qqShare(mActivity,item,true,null);
                break;
            case 4:
                DdHelper.getInstance(mActivity).shareToDd(item);
                break;
            case 5:
                QWHelper.getInstance(mActivity).shareToQYWeixin(item);
                break;
            default:

                break;
        }
    }

    /**
     * 获取当前目录路径
     * */
    @Override
    public void getCurrentDirPath(JsBridgeBean bean) {
        try {
            bean.setBridgeName("setCurrentDirPath");
            JsBridgeDataBean bridgeDataBean = new JsBridgeDataBean();
            String s = getCurrentDirPath();
            bridgeDataBean.setResult(TextUtils.isEmpty(s)?"":s);
            bean.setData(bridgeDataBean);
            receiveMessage(bean);
        } catch (Throwable t) {

        }
    }

    /**
     * 获取token
     * */
    @Override
    public void getToken(JsBridgeBean bean) {
        try {
            bean.setBridgeName("setToken");
            JsBridgeDataBean bridgeDataBean = new JsBridgeDataBean();
            bridgeDataBean.setResult(GloableParams.getToken());
            bean.setData(bridgeDataBean);
            receiveMessage(bean);
        } catch (Throwable t) {

        }
    }

    /**
     * 获取obs视频播放地址
     * */
    @Override
    public void getObsPlayUrl(JsBridgeBean bean) {
        try {
            bean.setBridgeName("setObsPlayUrl");
            JsBridgeDataBean bridgeDataBean = new JsBridgeDataBean();
            bridgeDataBean.setResult(ObsManager.getInstance().init().getPlayUrl(bean.getData().getKey()));
            bean.setData(bridgeDataBean);
            receiveMessage(bean);
        } catch (Throwable t) {

        }
    }

    /**
     * 显示加载中
     * */
    @Override
    public void showLoading(JsBridgeBean bean) {
        showLoading();
    }

    /**
     * 结束加载中
     * */
    @Override
    public void hideLoading(JsBridgeBean bean) {
        hideLoading();
    }

    @Override
    public void showLoading() {
        Common.showWait(mActivity);
    }

    @Override
    public void showLoading(int resId) {
        Common.showWait(mActivity,getResources().getString(resId));
    }

    @Override
    public void showLoading(String text) {
        Common.showWait(mActivity,text);
    }

    @Override
    public void showLoading(String text, int actionTextResId) {
        Common.showWait(mActivity, text, actionTextResId);
    }

    @Override
    public void hideLoading() {
        Common.hideWait();
    }

    @Override
    public void showToast(String msg) {
        Utils.showShortToast(msg);
    }

    @Override
    public void showNetErrorToast(String msg) {
        Utils.showErrorToast(msg);
    }

    @Override
    public void buySuccess(JsBridgeBean bean) {
        WebActivity.onBuySuccess(mActivity, bean);
    }

    @Override
    public String getCurrentDirPath() {
        try {
            if (!TextUtils.isEmpty(mWebUrl)) {
                if (mWebUrl.contains(".html")) {
                    String s = mWebUrl.substring(0, mWebUrl.indexOf(".html"));
                    if (s.contains("/")) {
                        return s.substring(0, s.lastIndexOf("/") + 1);
                    } else {
                        return s;
                    }
                } else {
                    return mWebUrl;
                }
            } else if (mPresenter != null && mWebPagerBean != null && !TextUtils.isEmpty(mWebPagerBean.getModuleId())) {
                //带有moduleId 返回本地模块的解压路径
                return mPresenter.getHtmlUnZipPath(mWebPagerBean.getModuleId(), mWebPagerBean.getAndroidVersion() + "");
            }
        }catch (Throwable t){}
        return null;
    }

    /**
     * h5获取课本信息
     * */
    @Override
    public void getBookInfo(JsBridgeBean bean) {
        try {
            bean.setBridgeName("setBookInfo");
            String subject = bean.getData().getSubject();
            JsBridgeDataBean bridgeDataBean = new JsBridgeDataBean();
            WebBookInfo webBookInfo = new WebBookInfo();
            switch (subject){
                case "chinese":
                    BookInfoItem chineseBook = GloableParams.getCnBookInfoItem();
                    if(chineseBook == null) chineseBook = new BookInfoItem();
                    webBookInfo.setVersion(chineseBook.getVersion());
                    webBookInfo.setSubject(chineseBook.getSubject());
                    webBookInfo.setGrade(chineseBook.getGrade());
                    webBookInfo.setSegment(chineseBook.getSegment());
                    webBookInfo.setFascicule(chineseBook.getFascicule());
                    webBookInfo.setBookId(chineseBook.getId());
                    break;
                case "math":
                    BookInfoItem mathBook = GloableParams.getMathBookInfoItem();
                    if(mathBook == null) mathBook = new BookInfoItem();
                    webBookInfo.setVersion(mathBook.getVersion());
                    webBookInfo.setSubject(mathBook.getSubject());
                    webBookInfo.setGrade(mathBook.getGrade());
                    webBookInfo.setSegment(mathBook.getSegment());
                    webBookInfo.setFascicule(mathBook.getFascicule());
                    webBookInfo.setBookId(mathBook.getId());
                    break;
                default:
                    BookInfoItem engBook = GloableParams.getBookInfoItem();
                    webBookInfo.setVersion(engBook.getVersion());
                    webBookInfo.setSubject(engBook.getSubject());
                    webBookInfo.setGrade(engBook.getGrade());
                    webBookInfo.setSegment(engBook.getSegment());
                    webBookInfo.setFascicule(engBook.getFascicule());
                    webBookInfo.setBookId(engBook.getId());
                    webBookInfo.setBookName(engBook.getName());
            }
            bridgeDataBean.setResult(Base64Utils.encode(JSON.toJSONString(webBookInfo).getBytes(StandardCharsets.UTF_8)));
            bean.setData(bridgeDataBean);
            receiveMessage(bean);
        } catch (Throwable t) {

        }
    }

    /**
     * 友盟事件上报
     * */
    @Override
    public void umengEvent(JsBridgeBean bridgeBean) {
        try {
            if (bridgeBean.getData() != null) {
                Map<String, String> map = JSON.parseObject(
                        bridgeBean.getData().getEventData(),
                        new TypeReference<Map<String, String>>() {}
                );
                HashMap<String, String> eventMap = new HashMap<>(map);

                Umeng.reportH5UmengOnClick(mActivity, bridgeBean.getData().getEventName(), eventMap);
            }
        }catch (Throwable t){

        }
    }

    /**
     * 睿易英事件上报
     * */
    @Override
    public void eyybEvent(JsBridgeBean jsBridgeBean) {
        if(jsBridgeBean==null || jsBridgeBean.getData()==null)return;
        try {
            EventsBean.KvBean kvBean = JSON.parseObject(jsBridgeBean.getData().getKv(),EventsBean.KvBean.class);
            kvBean.setEnTime(jsBridgeBean.getData().getEnTime());
            kvBean.setEn(jsBridgeBean.getData().getEn());
            Utils.saveActionData(JSON.toJSONString(kvBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫一扫
     * */
    @Override
    public void h5OpenScode(JsBridgeBean bean) {
        mOpenScodeItem = bean;
        ScanQRCodeTool.startScan((BaseActivity)mActivity, 36868);
    }

    /**
     * h5保存图片
     * */
    @Override
    public void h5SaveImageToAlbum(JsBridgeBean bean) {
        if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            Utils.openApplyPermission(mActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else{
            showToast(FileHelper.saveImageToGallery(getContext(), bean.getData()!=null ? bean.getData().getImgData() :null,"h5_"+ TimeUtils.currentTimeMillis()+".png") ? "图片保存相册成功" : "图片保存相册失败");
        }
    }

    /**
     * 答案匹配或刷新
     * */
    @Override
    public void gradeVersionRefresh(JsBridgeBean bean) {
        YYBWebApiHelper.gradeVersionRefresh(bean);
    }
    /**
     * 获取状态栏高度 原生状态栏和字体黑白风格
     * */
    @Override
    public void getStatusBarHeight(JsBridgeBean bean) {
        YYBWebApiHelper.getStatusBarHeight(bean);
        receiveMessage(bean);
    }

    /**
     * 获取用户信息
     * */
    @Override
    public void getUserInfoFromApp(JsBridgeBean bean) {
        bean = YYBWebApiHelper.getUserInfoFromApp(bean);
        receiveMessage(bean);
    }
    /****************************h5与app交互***************************************/
    @JavascriptInterface
    public void postMessage(String value){
        LogUtils.e(value);
        try {
            mHander.post(() -> {
                JsBridgeBean bean;
                try {
                    bean = JSON.parseObject(value, JsBridgeBean.class);
                    if(TextUtils.isEmpty(bean.getBridgeName()))return;
                    toProcess(bean, false);
                }catch (Exception e){
                    LogUtils.e(Log.getStackTraceString(e));
                }
            });
        }catch (Throwable t){

        }
    }

    @JavascriptInterface
    public String getMessage(String value){
        LogUtils.e(value);
        JsBridgeBean bean;
        try {
            bean = JSON.parseObject(value, JsBridgeBean.class);
            if(TextUtils.isEmpty(bean.getBridgeName()))return "";
            String toProcess = toProcess(bean, true);
            if(!TextUtils.isEmpty(toProcess))
                return toProcess;
        } catch (Throwable e) {

        }
        return "";
    }

    /****************************h5与app交互***************************************/

    /**
     * onResume  页面可见时通知h5并恢复WebView
     * */
    public void onResume() {
        //发送给h5跟随window对象重新显示进行恢复或者播放
        JsBridgeBean bean = new JsBridgeBean();
        bean.setBridgeName("onResume");
        receiveMessage(bean);

        mCountDownTimer = new CountDownTimer(500, 500) {

            public void onTick(long millisUntilFinished) {

            }

            // 倒计时结束时的逻辑
            public void onFinish() {
                if(mWebView != null){
                    mWebView.onResume();
                }
            }
        }.start();
    }
}
