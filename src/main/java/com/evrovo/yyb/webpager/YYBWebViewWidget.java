/*
 * Hosts a web view and links it with native code in both directions. A page comes either from a
 * module zip or from a direct URL passed to loadWebUrl. For a module, initData looks the module
 * up, the presenter checks its version, the download updater unzips it, and loadHtmlUrl builds a
 * file URL into the unzipped folder. Script calls postMessage or getMessage, which parse a
 * JsBridgeBean and pass it by reflection to the same-named method of WebPagerUtil, built with this
 * widget as its listener; replies go back through receiveMessage. The host activity must be set by
 * loadModuelPage or loadWebPage before calls that open screens.
 */
package com.evrovo.yyb.webpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CustomizeWebView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.math.model.MathPresenter;
import com.evrovo.yyb.pay.model.PayListenerUtils;
import com.evrovo.yyb.pay.model.PayResultListener;
import com.evrovo.yyb.webpager.bean.JsBridgeBean;
import com.evrovo.yyb.webpager.bean.JsBridgeDataBean;
import com.evrovo.yyb.webpager.bean.WebPagerBean;
import com.evrovo.yyb.webpager.model.IWebPagerView;
import com.evrovo.yyb.webpager.model.WebPagerPresenter;
import com.evrovo.yyb.webpager.model.WebPagerUtil;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import android.content.ComponentName;
import com.evrovo.activities.dubbing.NewInterestDubbingDetailActivity;
import com.evrovo.activities.dubbing.NewVideoDubbingProfessionalActivity;
import com.evrovo.activities.dubbing.NewVideoDubbingWordProfessionalActivity;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.BreakThroughLevelBean;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.btanswers.BTAnswersMainActivity;
import com.evrovo.book.clickread.helper.RJClickReadMgr;
import com.evrovo.book.datalist.model.bean.CityHighErrorQnBean;
import com.evrovo.book.datalist.model.bean.ClassmatePlanBean;
import com.evrovo.book.datalist.model.bean.PlanResourceBean;
import com.evrovo.book.datalist.model.bean.WordCardBean;
import com.evrovo.book.grammar.GrammarStudyMainActivity;
import com.evrovo.book.knowledge.CommonEnglishAnswerActivity;
import com.evrovo.book.knowledge.KnowAndGramActivity;
import com.evrovo.book.knowledge.MachineDialogueQuestionActivity;
import com.evrovo.book.knowledge.MachineDialogueReportActivity;
import com.evrovo.book.knowledge.MachineDialogueTestReportActivity;
import com.evrovo.book.knowledge.SelectExerciseActivity;
import com.evrovo.book.knowledge.bean.BreakTestSubmitItem;
import com.evrovo.book.knowledge.bean.PlanQuestionProgressBean;
import com.evrovo.book.knowledge.bean.ProgressDataBean;
import com.evrovo.book.knowledge.bean.QuestionListBean;
import com.evrovo.book.knowledge.bean.SubmitPracticeInfoBean;
import com.evrovo.book.knowledgestage.PassKitsActivity;
import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.book.newlistentext.PlanListenTextActivity;
import com.evrovo.book.newspeech.NewSpeechMainActivity;
import com.evrovo.book.questionbank.BaseQuestionActivity;
import com.evrovo.book.questionbank.BookListeningTrainingActivity;
import com.evrovo.book.questionbank.dialog.CountDownTimeAnimDialog;
import com.evrovo.book.readquestion.bean.DisCourseBean;
import com.evrovo.book.speechhomework.NewHomeworkSpeechActivity;
import com.evrovo.book.statistics.StatisticsTestActivity;
import com.evrovo.book.statistics.bean.StaProgressDataBean;
import com.evrovo.book.statistics.bean.StatisticsInfoBean;
import com.evrovo.book.statistics.bean.StatisticsTestSubmitItem;
import com.evrovo.book.statistics.bean.UnifiedTestQuestionBean;
import com.evrovo.book.unitevaluation.UnitEvaluationExamActivity;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.book.worddictation.NewWordDictationShowActivity;
import com.evrovo.book.worddictation.WordDictationTestActivity;
import com.evrovo.book.worddictation.bean.WordDictationItem;
import com.evrovo.book.worddictation.bean.WordDictationShowItem;
import com.evrovo.common.AppManager;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.UpdateItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.MathDictListBean;
import com.evrovo.framework.bean.book.MathVideoBean;
import com.evrovo.framework.bean.book.UserQuestionBean;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.book.mistakes.MistakesQuestionActivity;
import com.evrovo.yyb.clazz.student.homework.StageTestActivity;
import com.evrovo.yyb.clazz.student.homework.TeacherTextDubbingDetailActivity;
import com.evrovo.yyb.clazz.student.homework.custom.MineMapHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HomeworkDetailAnalyzeModel;
import com.evrovo.yyb.easyword.EWWordDetailsActivity;
import com.evrovo.yyb.easyword.EasyWordHomeActivity;
import com.evrovo.yyb.listentext.ListenTextMainActivity;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.main.book.SpokeTestActivity;
import com.evrovo.yyb.main.chinese.CommonPlayActivity;
import com.evrovo.yyb.main.chinese.ReadShareImageActivity;
import com.evrovo.yyb.main.chinese.SyncReadBookListActivity;
import com.evrovo.yyb.main.chinese.SyncReadDetailsActivity;
import com.evrovo.yyb.main.chinese.SyncReadListActivity;
import com.evrovo.yyb.main.chinese.ThemeReadListActivity;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;
import com.evrovo.yyb.main.chinese.model.LadderReadBean;
import com.evrovo.yyb.main.holidayhomework.bean.HomeworkQuestionBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.zzy.NewZzyActivity;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzyModel;
import com.evrovo.yyb.main.math.MathQuestionWebActivity;
import com.evrovo.yyb.main.math.MathVideoPlayActivity;
import com.evrovo.yyb.main.math.MathWeakKnowledgeActivity;
import com.evrovo.yyb.main.onlivecourse.NewOnlineQuestionActivity;
import com.evrovo.yyb.main.wordcourse.WordCourseGuideActivity;
import com.evrovo.yyb.me.mission.NewbieMissionActivity;
import com.evrovo.yyb.me.update.UpdateDialog;
import com.evrovo.yyb.me.user.StuUserAvatarActivity;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.picturebook.PictureBookReadActivity;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;
import androidx.core.content.ContextCompat;
import com.alibaba.fastjson.TypeReference;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.QWHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.utils.Base64Utils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.obs.ObsManager;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.main.profile.ScanQRCodeTool;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;
import com.evrovo.yyb.pay.model.PayUtils;
import com.evrovo.yyb.webpager.bean.WebBookInfo;
import java.nio.charset.StandardCharsets;
import com.huawei.hms.ml.scan.HmsScan;

/**
 * Layout that hosts the web page bridge and turns its open-page requests into native screens.
 * mActivity has to be set before openPage runs, because every branch starts or finishes activities
 * through it.
 */
public class YYBWebViewWidget extends ConstraintLayout implements IWebPagerView, WebPagerUtil.OnWebPagerListener {

    private Map<String, String> mOtherParamter; //从指定URL方式进入页面需要额外传递的参数

    /**
     * Host activity used to start and finish screens, set results and anchor the wait dialog. Only
     * loadModuelPage and loadWebPage set it, so it is null until one of them runs. While it is
     * null, the reload button and initData return early.
     */
    Activity mActivity;

    /**
     * The inflated web view. onDetachedFromWindow destroys it and sets the field to null, which is
     * why loadHtmlUrl, onPause and isLoadedUrl check it before use.
     */
    private CustomizeWebView mWebView;
    /**
     * Created in initView with this widget as its view. It fetches the module list, checks the
     * version, unzips the zip and resolves the unzip path, and openPage also uses it for two of
     * its requests.
     */
    WebPagerPresenter mPresenter;
    /**
     * Module entry picked in initData, or null when the fetched list had no match. loadHtmlUrl,
     * getCurrentDirPath, the download updater and the title passed in goToPage all read it.
     */
    private WebPagerBean mWebPagerBean;
    /**
     * Panel shown when the module request fails or its list has no match; the reload button sits
     * on it.
     */
    private ConstraintLayout mNoNetworkLayout;
    private TextView mReloadTextView;
    /**
     * Shows an animated loading image while initData's request runs; both callbacks of that
     * request hide it.
     */
    private ImageView mLoadingImageView;

    /**
     * Compared with each entry's module id in initData, appended to the webStatus key in goToPage
     * and passed on to the next web screen that goToPage opens.
     */
    private String mModuleId;
    /**
     * File opened inside the unzipped module folder. loadModuelPage turns an empty name into
     * index.html; on the URL path it replaces index.html inside mWebUrl.
     */
    private String mPageName;

    /**
     * Direct URL with the query values that loadWebUrl adds. When non-empty it wins over the
     * module path in loadHtmlUrl, getCurrentDirPath and the reload button.
     */
    private String mWebUrl;

    /**
     * Target object of the reflective dispatch in toProcess, built in initView with this widget as
     * its listener.
     */
    private WebPagerUtil mWebPagerUtil;

    /**
     * These three presenters are created lazily by the openPage branches that need them, with this
     * widget as their view, and are then kept for later calls.
     */
    private ChinesePresenter mChinesePresenter;
    private MathPresenter mMathPresenter;
    private ModulePresenter mModulePresenter;
    /**
     * Bridge bean of a pending scan request. onActivityResult answers it once and then sets it
     * back to null.
     */
    private JsBridgeBean mOpenScodeItem;
    /**
     * Last bean given to openPage. Inside openPage the parameter of the same name shadows this
     * field, so the assignment written there as this.openPageBean is the one that fills it.
     */
    private JsBridgeBean openPageBean;
    /**
     * Decoded resource name shared by the two mistake branches of openPage. Their callbacks read
     * this field when they fire, not when the request was made.
     */
    private String resourceName;
    /**
     * Callback id saved by each study-plan branch of openPage; every such call overwrites the
     * previous value.
     */
    private String winterPlanCallbackId;

    /**
     * 用户网络判断是通过模块还是h5直接加载模块
     */
    private boolean isLoadWebUrl = false;

    /**
     * Every constructor chains down to the four-argument one, so initView runs exactly once
     * whichever constructor the framework or code picks. A null attribute set and zero style
     * values are the defaults passed along.
     */
    public YYBWebViewWidget(Context context) {
        this(context, null);
    }

    public YYBWebViewWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YYBWebViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * initView runs after super returns, so the children are inflated into this layout as soon as
     * it exists, before any load method can be called.
     */
    public YYBWebViewWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        if (mPresenter == null) {
            mPresenter = new WebPagerPresenter(this);
        }
        // The layout is inflated with this widget as parent and attached to it, so the returned
        // view is this layout itself and the lookups below search its new children.
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.widget_yyb_webview, this);
        mWebView = (CustomizeWebView) view.findViewById(R.id.webview);
        // Script in the page reaches this object under the name yybJsInterface. Only methods
        // marked with the JavascriptInterface annotation, postMessage and getMessage here, are
        // callable from script.
        mWebView.addJavascriptInterface(this, "yybJsInterface");


        mNoNetworkLayout = (ConstraintLayout) view.findViewById(R.id.no_network_layout);

        mReloadTextView = (TextView) view.findViewById(R.id.reload_textview);
        // Reload: with no host activity it does nothing. The no-network panel is hidden only when
        // the network is available, but the reload runs either way, trying the direct URL first
        // and then the module id. With neither set, nothing loads.
        mReloadTextView.setOnClickListener(view1 -> {
            if (null == mActivity) {
                return;
            }
            if (Utils.isNetworkAvailable(mActivity)) {
                ViewUtils.setVisibility(mNoNetworkLayout, GONE);
            }
            if (!TextUtils.isEmpty(mWebUrl)) {
                loadHtmlUrl();
            } else if (!TextUtils.isEmpty(mModuleId)) {
                initData();
            }
        });

        mLoadingImageView = (ImageView) view.findViewById(R.id.loading_imageview);
        // Built with this widget as its listener; toProcess invokes its declared methods by name.
        mWebPagerUtil = new WebPagerUtil(this);

        // Registers the pay result listener with the shared pay helper. onDetachedFromWindow
        // removes it through the same getInstance call.
        PayListenerUtils.getInstance(mActivity).addListener(listener);
    }

    /**
     * 以module id加载页
     *
     * @param activity
     * @param moduleId 模块id
     * @param pageName 页面名称
     */
    public void loadModuelPage(Activity activity, String moduleId, String pageName) {
        // Delegates with null extra parameters, so loadHtmlUrl appends nothing after its fixed
        // query values.
        loadModuelPage(activity, moduleId, pageName, null);
    }


    /**
     * 加载页面
     *
     * @param activity
     * @param moduleId       模块id
     * @param pageName       页面名称
     * @param otherParamters 其他参数
     */
    public void loadModuelPage(Activity activity, String moduleId, String pageName, Map<String, String> otherParamters) {
        // Stores the host, module and page, and clears isLoadWebUrl so loadHtmlUrl's guard lets a
        // module load through. initData itself only requests the module list; opening the page is
        // left to loadHtmlUrl.
        this.mActivity = activity;
        this.mModuleId = moduleId;
        this.mPageName = pageName;
        // An empty or null page name falls back to index.html, so loadModuelPage(a, id, "") opens
        // index.html in the module folder.
        if (TextUtils.isEmpty(pageName)) {
            this.mPageName = "index.html";
        }
        this.mOtherParamter = otherParamters;
        isLoadWebUrl = false;
        initData();

    }

    /**
     * 加载h5的url
     *
     * @param activity
     * @param url
     */
    public void loadWebPage(BaseActivity activity, String url) {
        // Stores the host and goes straight to loadWebUrl. No module lookup runs, so mWebPagerBean
        // keeps whatever it held before.
        this.mActivity = activity;
        loadWebUrl(url);
    }

    public void initData() {
        // With no host, or a host that is finishing or destroyed, initData does nothing at all: no
        // request is made and the loading image is not shown.
        if (null == mActivity || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        // Hidden up front so a panel left from an earlier failure does not cover the loading
        // image.
        ViewUtils.setVisibility(mNoNetworkLayout, View.GONE);

        ImageLoaderUtil.getGifBitmap(getContext(), mLoadingImageView, R.drawable.dino_loading);
        // Asks the presenter for the list of module zips; the matching entry is picked in the
        // success callback.
        mPresenter.getHtmlZipModel(new BaseHttpViewListener<WebPagerBean>() {
            @Override
            public void setSuccess(WebPagerBean bean, List<WebPagerBean> list, int id_flag, Object... objects) {
                ViewUtils.setVisibility(mLoadingImageView, View.GONE);

                // Cleared first, so a module picked on an earlier run cannot survive a list that
                // no longer contains it.
                mWebPagerBean = null;
                if (!TextTools.isEmpty(list)) {
                    // The first non-null entry whose module id equals mModuleId wins, and the loop
                    // stops there. TextUtils.equals treats two nulls as equal, so a null mModuleId
                    // matches an entry whose id is also null.
                    for (WebPagerBean item : list) {
                        if (item != null && TextUtils.equals(mModuleId, item.getModuleId())) {
                            mWebPagerBean = item;
                            break;
                        }
                    }
                }
                // A list without the module is shown like a network failure, with the no-network
                // panel and its reload button.
                if (null == mWebPagerBean) {
                    ViewUtils.setVisibility(mNoNetworkLayout, View.VISIBLE);
                    return;
                } else {
                    ViewUtils.setVisibility(mNoNetworkLayout, View.GONE);
                }

                // The updater is registered before checkVersion, so a download that finishes as a
                // result of the check is seen by it.
                if (mPresenter != null) {
                    DownloadManager.getImpl().addUpdater(mDownloadStatusUpdater);
                    mPresenter.checkVersion(mWebPagerBean);
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                // Any request error hides the loading image and offers the reload panel instead.
                ViewUtils.setVisibility(mLoadingImageView, View.GONE);
                ViewUtils.setVisibility(mNoNetworkLayout, View.VISIBLE);
            }
        });
    }

    /**
     * Unzips the selected module when the shared download manager reports the matching event, then
     * unregisters itself so later downloads elsewhere do not unzip again. The module used is
     * whatever mWebPagerBean holds when the event arrives, and its version is passed as a string.
     */
    private DownloadManager.DownloadStatusUpdater mDownloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {

        @Override
        public void update(DownloadManager.DownloadTaskInfo info, int type) {
            // html zip download (type 8) finished (status 8): unzip it
            if (info != null && DownloadManager.getDownloadType(info) == 8) {
                // An event that arrives while no module is selected is ignored, and the updater
                // stays registered.
                if (mWebPagerBean != null) {
                    if (type == 8) {
                        if (mPresenter != null) {
                            mPresenter.unZipHtml(mWebPagerBean.getModuleId(), String.valueOf(mWebPagerBean.getAndroidVersion()));

                            // Removed only after an unzip has been requested; events of any other
                            // kind leave it registered.
                            DownloadManager.getImpl().removeUpdater(mDownloadStatusUpdater);
                        }
                    }
                }
            }
        }

        // Empty; completion is handled in update.
        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo info, int type) {
        }
    };

    /**
     * Loads the current target: the direct URL when mWebUrl is set, otherwise the page file of the
     * selected module. Extra parameters become &key=value pairs in map iteration order with no URL
     * encoding; for example a map holding grade=3 gives &grade=3, which is appended after the
     * other query values.
     */
    @Override
    public void loadHtmlUrl() {
        String paramters = "";
        // Returns at once after a direct URL was loaded through loadWebUrl, and when the web view
        // is gone after detach.
        if (isLoadWebUrl || mWebView == null) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        // Every load sends the Referer header from the base constants, on the file path as well as
        // the URL path.
        headers.put("Referer", GloableParams.getBaseConstants().getReferer());
        if (null != mOtherParamter && !mOtherParamter.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            Set<Map.Entry<String, String>> entrySet = mOtherParamter.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append("&");
                sb.append(key);
                sb.append("=");
                sb.append(value);
            }
            paramters += sb;
        }
        if (!TextUtils.isEmpty(mWebUrl)) {
            // 自定义webUrl的加载
            if (!TextUtils.isEmpty(mPageName)) {
                // String.replace swaps every occurrence, so a.com/m/index.html?x=1 with the page
                // list.html becomes a.com/m/list.html?x=1. A URL without index.html stays as it
                // is.
                mWebUrl = mWebUrl.replace("index.html", mPageName);
            }
            // The rewritten URL is kept in mWebUrl, so getCurrentDirPath and later reloads see the
            // rewritten form.
            mWebUrl = GloableParams.replaceH5DomainName(mWebUrl);
            LogUtils.d("YYBWebViewWidget.loadUrl::->" + mWebUrl + paramters);
            // loadWebUrl has already added a query, so the & pairs extend it instead of starting
            // one.
            mWebView.loadUrl(mWebUrl + paramters, headers);
        } else if (mWebPagerBean != null && mPresenter != null) {
            try {
                // Folder of the unzipped module for its id and Android version. The page name is
                // appended with no separator, so this path has to end in one for the file URL to
                // resolve.
                String mHTTPCachePath = mPresenter.getHtmlUnZipPath(mWebPagerBean.getModuleId(), mWebPagerBean.getAndroidVersion() + "");
                // The four query values match those that loadWebUrl adds; debugType is 1 only when
                // LogUtils reports a debuggable build, else 0.
                String urlString = "file:///" + mHTTPCachePath + mPageName
                        + "?sBarHScale="
                        + YYBWebApiHelper.getStatusBarHeightScale()
                        + "&debugType=" + (LogUtils.isDebuggable() ? "1" : "0")
                        + "&envType=" + GloableParams.getEnvType()
                        + "&userId=" + GloableParams.getStudentId()
                        + paramters;
                mWebView.loadUrl(urlString, headers);
                LogUtils.d("YYBWebViewWidget.loadUrl::->" + urlString);
            } catch (Throwable throwable) {
                // A failure while resolving the path or loading is only logged; the no-network
                // panel is not shown for it.
                LogUtils.e(throwable);
            }
        }
    }

    /**
     * Counts unzip retries over the widget's whole life; nothing in this class resets it.
     */
    private int mUnzipErrorNum = 0;

    @Override
    public void unzipErrpor(Exception ex) {
        // Unzip errors are ignored once a direct URL is in use, since no module is involved then.
        if (isLoadWebUrl) {
            return;
        }
        // Retries at counts 0, 1 and 2, so a module gets three more attempts after its first unzip
        // failure and then none. Each retry repeats the whole module request through initData.
        if (mUnzipErrorNum <= 2) {
            mUnzipErrorNum++;
            initData();
        }
    }

    @Override
    public void loadWebUrl(String url) {
        if (!Utils.isNetWorkUrl(url) && !url.startsWith("file://")) {
            url = "file:///" + url;
        }
        // With .html? the URL already has a query, so each of the four values is added with & and
        // only when its name is missing: a/index.html?userId=7 keeps its userId and gains
        // sBarHScale, debugType and envType.
        if (url.contains(".html?")) {
            if (!url.contains("sBarHScale=")) {
                url += ("&sBarHScale=" + YYBWebApiHelper.getStatusBarHeightScale());
            }
            if (!url.contains("debugType=")) {
                url += ("&debugType=" + (LogUtils.isDebuggable() ? "1" : "0"));
            }
            if (!url.contains("envType=")) {
                url += ("&envType=" + GloableParams.getEnvType());
            }
            if (!url.contains("userId=")) {
                url += ("&userId=" + GloableParams.getStudentId());
            }
        } else {
            // Otherwise all four are added without checking for names already present, starting
            // with & when the URL has a ? and with ? when it has none; a/index.html becomes
            // a/index.html?sBarHScale=...&debugType=...&envType=...&userId=....
            url += ((url.contains("?") ? "&" : "?") + "sBarHScale="
                    + YYBWebApiHelper.getStatusBarHeightScale()
                    + "&debugType=" + (LogUtils.isDebuggable() ? "1" : "0")
                    + "&envType=" + GloableParams.getEnvType()
                    + "&userId=" + GloableParams.getStudentId());
        }
        // Stored before loading, because loadHtmlUrl reads the field and takes no parameter.
        mWebUrl = url;
        loadHtmlUrl();
        // Set only after the load, so loadHtmlUrl's guard lets this first load pass. From then on
        // loadHtmlUrl and unzipErrpor return early until loadModuelPage clears the flag.
        isLoadWebUrl = true;
    }

    /**
     * Main-looper handler. postMessage posts each bridge call through it, so the bridge methods it
     * reaches run on the UI thread.
     */
    private Handler mHander = new Handler(Looper.getMainLooper());

    /**
     * Delays the web view's own resume in onResume. onPause cancels it, and detach cancels it and
     * drops the reference.
     */
    private CountDownTimer mCountDownTimer;

    private String toProcess(JsBridgeBean bean, boolean showAlertMsg) {
        // Looks up a method declared on WebPagerUtil itself, named by the bridge name and taking
        // (JsBridgeBean, boolean), opens it with setAccessible so private methods work too, and
        // invokes it on mWebPagerUtil. The result's toString comes back, or an empty string when
        // the method returns null or nothing. A bridge name with no such method is only logged.
        try {
            Method method = mWebPagerUtil.getClass().getDeclaredMethod(bean.getBridgeName(), JsBridgeBean.class, boolean.class);
            if (method != null) {
                method.setAccessible(true);
                // showAlertMsg passes through unchanged: false when the call came from postMessage
                // and true from getMessage.
                Object result = method.invoke(mWebPagerUtil, bean, showAlertMsg);
                if (result != null) {
                    return result.toString();
                }
            }
        } catch (NoSuchMethodException e) {
            LogUtils.e(Log.getStackTraceString(e));
        } catch (IllegalAccessException e) {
            LogUtils.e(Log.getStackTraceString(e));
        } catch (InvocationTargetException e) {
            // A failure thrown inside the target method arrives wrapped in
            // InvocationTargetException, so it too ends in an empty result. Other runtime
            // exceptions are not caught here and reach the caller.
            LogUtils.e(Log.getStackTraceString(e));
        }
        return "";
    }

    private void receiveMessage(JsBridgeBean bean) {
        // Sends a bean back to the page: fastjson serializes it and Utils.evaluateJavascript is
        // asked to run yybJSBridge.receiveMessage with that JSON. Every reply in this class goes
        // through here, and any failure is only logged, so the page gets no sign of it.
        try {
            LogUtils.e("=======receiveMessage:" + bean.getBridgeName());
            Utils.evaluateJavascript(mWebView, "yybJSBridge.receiveMessage", JSON.toJSONString(bean));
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
    }

    //他api的支付回调
    private JsBridgeBean jsBridgePayBean;

    // reports the pay result back to the page: code 1 success, 0 error, 2 cancel
    private PayResultListener listener = new PayResultListener() {
        @Override
        public void onPaySuccess() {
            // Each outcome answers the pending pay bean at most once and then clears it, so pay
            // results that reach this listener while no request is pending send nothing to the
            // page.
            if (jsBridgePayBean != null) {
                jsBridgePayBean.getData().setCode(1);
                receiveMessage(jsBridgePayBean);
                jsBridgePayBean = null;
            }
        }

        @Override
        public void onPayError(HttpErrorItem httpErrorItem) {
            if (jsBridgePayBean != null) {
                jsBridgePayBean.getData().setCode(0);
                // The error text goes into result next to code 0; httpErrorItem has to be non-null
                // for getMsg to be called.
                jsBridgePayBean.getData().setResult(httpErrorItem.getMsg());
                receiveMessage(jsBridgePayBean);
                jsBridgePayBean = null;
            }
        }

        @Override
        public void onPayCancel() {
            if (jsBridgePayBean != null) {
                jsBridgePayBean.getData().setCode(2);
                receiveMessage(jsBridgePayBean);
                jsBridgePayBean = null;
            }
        }
    };

    @Override
    public void getAESInfo(JsBridgeBean bean) {
        // Replies under the name setAESInfo with a fresh data bean holding the key and IV from the
        // base constants; whatever data the page sent is replaced. A failure is swallowed and
        // nothing is sent.
        try {
            bean.setBridgeName("setAESInfo");
            JsBridgeDataBean dataBean = new JsBridgeDataBean();
            dataBean.setKey(GloableParams.getBaseConstants().getAesDecodeKey());
            dataBean.setIv(GloableParams.getBaseConstants().getAesIvParameter());
            bean.setData(dataBean);
            receiveMessage(bean);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void getVolumnSize(JsBridgeBean bean) {
        // Replies under getVolumeSize with the music stream volume as a share of its maximum,
        // rounded to one decimal. For example 7 of 15 is 0.4667, which is formatted as .5, parsed
        // back to 0.5 and sent as the text 0.5. Any failure is swallowed and no reply goes out.
        try {
            bean.setBridgeName("getVolumeSize");
            JsBridgeDataBean dataBean = new JsBridgeDataBean();
            AudioManager mAm = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            int volumnCurrent = mAm.getStreamVolume(AudioManager.STREAM_MUSIC);
            int volumnMax = mAm.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // US symbols keep the dot as the decimal separator whatever the device locale, so the
            // parseDouble below can read the formatted text back.
            DecimalFormat decimalFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
            String volumnString = decimalFormat.format(volumnCurrent / (1.0 * volumnMax));
            // The parse round-trip turns the leading-dot text .5 into 0.5 before it becomes a
            // string again.
            dataBean.setResult(String.valueOf(Double.parseDouble(volumnString)));
            bean.setData(dataBean);
            receiveMessage(bean);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void goToPage(JsBridgeBean bean) {
        // A bean without data is ignored, and no screen opens.
        if (bean.getData() == null) {
            return;
        }
        // Video wins: hasVideo forces false even when hasStatus is set. Otherwise hasStatus forces
        // true, and only when both are false is the stored webStatus flag for this module read,
        // with false as its default because hasStatus is false on that path.
        boolean statusWhite = false;
        if (bean.getData().isHasVideo()) { //视频默认黑底白字
            statusWhite = false;
        } else if (bean.getData().isHasStatus()) {// 有实体状态栏  文字色为白色
            statusWhite = true;
        } else {
            statusWhite = Utils.getBooleanValue(BaseApp.getInstance(), "webStatus" + mModuleId, bean.getData().isHasStatus());
        }

        Intent intent = null;

        // getLandscape is a boxed Boolean, so a missing value counts as portrait.
        Boolean isLandscape = bean.getData().getLandscape();
        if (isLandscape != null && isLandscape) {
            // The title is the selected module's title, or empty when the page came from a direct
            // URL and no module was picked.
            intent = LandWebActivity.newIntent(mActivity, mWebPagerBean != null ? mWebPagerBean.getTitle() : "", mModuleId,
                    bean.getData().isHeader(), statusWhite, bean.getData().isHasVideo(),
                    bean.getData().getUrl(), bean.getData().isHasFull());
            intent.putExtra("isLandscape", isLandscape);
        } else {
            intent = WebActivity.newIntent(mActivity, mWebPagerBean != null ? mWebPagerBean.getTitle() : "", mModuleId,
                    bean.getData().isHeader(), statusWhite, bean.getData().isHasVideo(),
                    bean.getData().getUrl(), bean.getData().isHasFull());
        }
        // Set on both screen kinds, after whichever intent was built.
        intent.putExtra("hasExtendStatus", true);
        // The intent is built even with no host, but it is started only when a host exists.
        if (mActivity != null) {
            mActivity.startActivity(intent);
        }
        // Either finish flag closes the host, and only after the new screen has been started.
        if (bean.getData().isFinish() || bean.getData().isIsfinish()) {
            if (mActivity != null) {
                mActivity.finish();
            }
        }

    }

    @Override
    public void setStoreCache(final JsBridgeBean bean) {//cache
        // Saves the pair with Utils.webPutValue, then replies setResult with type 0, code 1 and
        // the key. A bean without data gets no reply, and a failure is logged.
        try {
            if (bean.getData() == null) {
                return;
            }
            Utils.webPutValue(getContext(), bean.getData().getKey(), bean.getData().getValue());
            bean.setBridgeName("setResult");
            JsBridgeDataBean dataBean = new JsBridgeDataBean();
            // Type 0 marks a save reply; getStoreCache uses 1 and delStoreCache 2, so the page can
            // tell the three apart under the same setResult name.
            dataBean.setType(0);
            dataBean.setCode(1);
            dataBean.setKey(bean.getData().getKey());
            bean.setData(dataBean);

            receiveMessage(bean);

        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    @Override
    public void getStoreCache(final JsBridgeBean bean) {
        try {
            if (bean.getData() == null) {
                return;
            }
            // Reads with an empty default, so a missing key is answered just like a stored empty
            // string, with code 1 and an empty result. Failures are swallowed with no reply.
            String value = Utils.webGetValue(mActivity, bean.getData().getKey(), "");
            bean.setBridgeName("setResult");
            JsBridgeDataBean dataBean = new JsBridgeDataBean();
            dataBean.setType(1);
            dataBean.setCode(1);
            dataBean.setKey(bean.getData().getKey());
            dataBean.setResult(value);
            bean.setData(dataBean);

            receiveMessage(bean);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void delStoreCache(final JsBridgeBean bean) {
        try {
            if (bean.getData() == null) {
                return;
            }
            // Removes the key and confirms with type 2 and code 1 whether or not the key existed.
            Utils.webRemoveValue(mActivity, bean.getData().getKey());
            bean.setBridgeName("setResult");
            JsBridgeDataBean dataBean = new JsBridgeDataBean();
            dataBean.setType(2);
            dataBean.setCode(1);
            dataBean.setKey(bean.getData().getKey());
            bean.setData(dataBean);
            receiveMessage(bean);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void getUserId(final JsBridgeBean bean) {
        // The helper builds the reply bean, and whatever it returns is sent.
        receiveMessage(YYBWebApiHelper.getUserId(bean));
    }

    @Override
    public void getVersion(JsBridgeBean bean) {
        // Same pattern: the helper fills in the version and this method only sends its result.
        receiveMessage(YYBWebApiHelper.getVersion(bean));
    }

    /**
     * Turns a page request from the web page into a native screen. Action 401 is handled first.
     * Everything else goes through BannerPageUtils, and the branches below test marker extras in
     * this order, so when an intent carries several markers the first one listed wins. Most
     * branches fetch data first and start the target page from the callback, calling showLoading
     * before the request and hideLoading in its callbacks.
     */
    @Override
    public void openPage(JsBridgeBean openPageBean) {
        // The bean's data carries both the action code and the routing fields; without it there is
        // nothing to route.
        if (openPageBean.getData() == null) return;
        this.openPageBean = openPageBean;
        // The content field is read as the action; only the value 401 is tested against it here.
        String mAction = openPageBean.getData().getContent();
        // Action 401 is handled before any routing. It sends a force-offline broadcast with the
        // message, and nothing else runs.
        if (TextUtils.equals("401", mAction)) {//退出登录
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.evrovo.yyb.broadcastbestpractice.FORCE_OFFLINE");
            // The receiver gets the message text under the error_info extra.
            intent.putExtra("error_info", "您的账号长期未登录，请重新登录");
            // Setting the component makes the broadcast explicit, so it goes to that receiver in
            // the package named by GloableParams.
            intent.setComponent(new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.ForceOfflineReceiver"));
            getContext().sendBroadcast(intent);
            return;
        }
        // A null intent means the bean maps to no page, and the call ends without a message.
        Intent intent = BannerPageUtils.bannerToActivity(mActivity, openPageBean);
        if (intent == null) return;
        // zybDetailItem must be in the intent. Its module id then decides whether dictation opens
        // at once, the questions are fetched first, or the list is built locally.
        if (!TextUtils.isEmpty(intent.getStringExtra("baseQuestionList"))) {//答案解析页面
            final ZybDetailItem zybDetailItem = intent.getParcelableExtra("zybDetailItem");
            if (zybDetailItem == null) return;
            showLoading();
            // Fetches the finished records for this single item id; the ZybDetailItem then decides
            // which page opens with them.
            new HomeworkDetailAnalyzeModel().queryDetailFinishByTeacher2(zybDetailItem.getPackageHomeworkId(), "",
                    new String[]{zybDetailItem.getId()}, zybDetailItem.getClazzId(), new BaseHttpModelListener<HomeworkDetailFinishItem>() {
                        @Override
                        public void setItem(HomeworkDetailFinishItem item) {

                        }

                        @Override
                        public void setListData(final List<HomeworkDetailFinishItem> listData, int totalCount) {
                            // The loading dialog closes before any of the routes below, including
                            // the two that make further requests.
                            hideLoading();
                            // Module ids are compared as strings, so a null id falls through to
                            // the generic question list.
                            if ("23".equals(zybDetailItem.getModuleId())) {
                                // Module 23 passes the unit word's id and name, so getUnitWord
                                // must be non-null for that module; the finished records go along
                                // as listData.
                                getContext().startActivity(WordDictationTestActivity.newIntent(mActivity, zybDetailItem.getUnitWord().getId(),
                                        zybDetailItem.getUnitWord().getName(), zybDetailItem.getId(), true, listData));
                            } else if ("2224".equals(zybDetailItem.getModuleId())) {
                                final ZzyModel zzyModel = new ZzyModel();
                                // The question list comes from a second request, and the answer
                                // page opens from its setItem.
                                zzyModel.gethomeworkdetaildata(zybDetailItem.getId(), zybDetailItem.getModuleId(), new BaseHttpModelListener<HomeworkQuestionBean>() {
                                    @Override
                                    public void setItem(HomeworkQuestionBean homeworkQuestionBean) {
                                        // listData here is the finished-record list captured from
                                        // the enclosing callback, while the questions come from
                                        // this second request.
                                        getContext().startActivity(BaseQuestionActivity.newIntent(mActivity, true, "", homeworkQuestionBean.getQuestionList(), listData, zybDetailItem.getModuleName()));
                                    }

                                    @Override
                                    public void setMsg(String msg) {

                                    }

                                    @Override
                                    public void onError(HttpErrorItem httpErrorItem) {

                                    }

                                    @Override
                                    public void setListData(List<HomeworkQuestionBean> listData, int totalCount) {

                                    }
                                });
                            } else if ("2225".equals(zybDetailItem.getModuleId())) {
                                final ZzyModel zzyModel = new ZzyModel();
                                zzyModel.gethomeworkdetaildata(zybDetailItem.getId(), zybDetailItem.getModuleId(), new BaseHttpModelListener<HomeworkQuestionBean>() {
                                    @Override
                                    public void setItem(final HomeworkQuestionBean homeworkQuestionBean) {
                                        // This module also needs the discourse for resourceId. It
                                        // is fetched after the questions and before the page
                                        // opens.
                                        zzyModel.onehkdiscourse(zybDetailItem.getResourceId(), new BaseHttpModelListener<DisCourseBean>() {
                                            @Override
                                            public void setItem(DisCourseBean disCourseBean) {
                                                // This overload also receives the discourse, an
                                                // empty string and null on top of what the 2224
                                                // route passes.
                                                getContext().startActivity(BaseQuestionActivity.newIntent(mActivity, true, "", homeworkQuestionBean.getQuestionList(), listData, zybDetailItem.getModuleName(), disCourseBean, "", null));
                                            }

                                            @Override
                                            public void setMsg(String msg) {

                                            }

                                            @Override
                                            public void onError(HttpErrorItem httpErrorItem) {

                                            }

                                            @Override
                                            public void setListData(List<DisCourseBean> listData, int totalCount) {

                                            }
                                        });
                                    }

                                    @Override
                                    public void setMsg(String msg) {

                                    }

                                    @Override
                                    public void onError(HttpErrorItem httpErrorItem) {

                                    }

                                    @Override
                                    public void setListData(List<HomeworkQuestionBean> listData, int totalCount) {

                                    }
                                });
                            } else {
                                List<QuestionItem> questionList = zybDetailItem.getQuestionList();
                                // Without a flat question list, the questions are flattened out of
                                // the exam structure. Groups with an empty exList are skipped, and
                                // each group's type name is copied onto its questions, which
                                // changes those shared items.
                                if (questionList == null) {
                                    //从试卷结构中取出题目
                                    questionList = new ArrayList<>();
                                    if (zybDetailItem.getExamQuestionList() != null) {
                                        for (int i = 0; i < zybDetailItem.getExamQuestionList().size(); i++) {
                                            if (TextTools.isEmpty(zybDetailItem.getExamQuestionList().get(i).getExList())) {
                                                continue;
                                            }
                                            for (int j = 0; j < zybDetailItem.getExamQuestionList().get(i).getExList().size(); j++) {
                                                QuestionItem questionItem = zybDetailItem.getExamQuestionList().get(i).getExList().get(j).getQuestion();
                                                questionItem.setQuestionTypeName(zybDetailItem.getExamQuestionList().get(i).getQuestionTypeName());
                                                questionList.add(questionItem);
                                            }
                                        }
                                    }
                                }
                                // Only this generic route passes the item's resource id; the two
                                // zzy routes above pass an empty string in that position.
                                getContext().startActivity(BaseQuestionActivity.newIntent(mActivity, true, zybDetailItem.getResourceId(), questionList, listData, zybDetailItem.getModuleName()));
                            }
                        }

                        @Override
                        public void setMsg(String msg) {

                        }

                        @Override
                        public void onError(HttpErrorItem httpErrorItem) {
                            // An error closes the loading dialog and shows the server message;
                            // httpErrorItem has to be non-null for that.
                            hideLoading();
                            showToast(httpErrorItem.getMsg());
                        }
                    });
        } else if (!TextUtils.isEmpty(intent.getStringExtra("syncCourseDetail"))) {//同步课详情
            // A missing periodId ends with a toast before any request is made.
            String perioditemId = intent.getStringExtra("periodId");
            if (TextUtils.isEmpty(perioditemId)) {
                showToast("视频不存在");
                return;
            }
            showLoading();
            // Fetches the practice questions recorded for this period and opens them in the
            // listening practice screen; only the list from the callback is used.
            mPresenter.queryMoreRecordQuestion(perioditemId, new BaseHttpViewListener<QuestionItem>() {
                @Override
                public void setSuccess(QuestionItem item, List<QuestionItem> listData, int totalCount, Object... objArray) {
                    hideLoading();
                    getContext().startActivity(BookListeningTrainingActivity.newIntent(mActivity, "同步视频练习", listData, true));


                }

                @Override
                public void setError(HttpErrorItem item, Object... objArray) {
                    hideLoading();
                    // A null error item yields an empty message. Timeout and no-network messages
                    // are rewritten and shown through showNetErrorToast, and the same text is then
                    // passed to showToast as well.
                    String msg = item != null ? TextTools.toString(item.getMsg()) : "";
                    if (msg.contains("连接超时")) {
                        msg = "网络不给力，请稍后再试";
                        showNetErrorToast(msg);
                    } else if (msg.contains("请连接网络")) {
                        msg = "没有连接到网络,请检查网络";
                        showNetErrorToast(msg);
                    }
                    showToast(msg);
                }
            });

        } else if (!TextUtils.isEmpty(intent.getStringExtra("goToExercise"))) {//智学评练习入口
            // Reads the unit and plan context. All of it goes to the next screen, either on the
            // level bean or as separate arguments.
            String moduleConfigId = intent.getStringExtra("moduleConfigId");
            String unitId = intent.getStringExtra("unitId");
            intent.getStringExtra("questionNum");
            final String selectLever = intent.getStringExtra("selectLever");
            final String unitName = intent.getStringExtra("unitName");
            final String studyPlanId = intent.getStringExtra("studyPlanId");
            final String planModuleId = intent.getStringExtra("planModuleId");
            final String from = intent.getStringExtra("from");
            final String reviewId = intent.getStringExtra("reviewId");

            // Created on first use with this widget as its view, then reused by every later branch
            // that needs it.
            if (mModulePresenter == null)
                mModulePresenter = new ModulePresenter(this);
            showLoading();
            mModulePresenter.querybreakthroughlevel(unitId, moduleConfigId, new BaseHttpViewListener<BreakThroughLevelBean>() {
                @Override
                public void setSuccess(BreakThroughLevelBean item, List<BreakThroughLevelBean> listData, int totalCount, Object... objArray) {
                    // An empty level list stops here with a toast. A single level skips the
                    // selection page and loads its questions directly.
                    if (TextTools.isEmpty(listData)) {
                        hideLoading();
                        showToast("请配置档位信息！");
                        return;
                    }
                    if (listData.size() == 1) {
                        // The single level carries the unit and plan context into the answer page
                        // inside kitsBean; note that its reviewModuleId receives planModuleId.
                        BreakThroughLevelBean kitsBean = listData.get(0);
                        kitsBean.setUnitName(unitName);
                        kitsBean.setUnitId(unitId);
                        kitsBean.setModuleId(moduleConfigId);
                        kitsBean.setFrom(from);
                        kitsBean.setStudyPlanId(studyPlanId);
                        kitsBean.setReviewModuleId(planModuleId);
                        kitsBean.setReviewId(reviewId);
                        // Asks for as many questions as the level's questionNum, sent as a string.
                        mModulePresenter.queryapplevelquestion(kitsBean.getId(), kitsBean.getQuestionNum() + "", new BaseHttpViewListener<QuestionItem>() {
                            @Override
                            public void setSuccess(final QuestionItem item, List<QuestionItem> listData, int totalCount, Object... objArray) {
                                hideLoading();
                                // listData here is this request's question list and shadows the
                                // outer level list of the same name.
                                getContext().startActivity(KnowAndGramActivity.newIntent(mActivity, "", "", listData, false, null, null, null, false, false, kitsBean.getName(), true, kitsBean, "", ""));
                            }

                            @Override
                            public void setError(HttpErrorItem item, Object... objArray) {
                                hideLoading();
                                // The error item must be non-null for getMsg.
                                showToast(item.getMsg());
                            }
                        });
                    } else {
                        hideLoading();
                        // Preselects the level whose name equals selectLever. A level with no name
                        // is passed over by the catch, and with no match the first level is used.
                        int selectPosition = 0;
                        for (int i = 0; i < listData.size(); i++) {
                            try {
                                if (listData.get(i).getLevelName().equals(selectLever)) {
                                    selectPosition = i;
                                    break;
                                }
                            } catch (Exception ex) {
                            }
                        }
                        // unitId is passed twice, as the fourth argument and again as the last.
                        getContext().startActivity(SelectExerciseActivity.newIntent(mActivity, listData, unitName, unitId, moduleConfigId, from, planModuleId, studyPlanId, reviewId, selectPosition, selectLever, "", unitId));
                    }
                    // Runs once the level list is non-empty, after either launch path. In the
                    // single-level path it runs before the question request has answered.
                    AppManager.getInstance().saveusertaskinfo();
                }

                @Override
                public void setError(HttpErrorItem item, Object... objArray) {
                    hideLoading();
                    showToast(item.getMsg());
                }
            });
        } else if (!TextUtils.isEmpty(intent.getStringExtra("goToAnswer"))) {//智学评答题页面入口
            // Reads the paper and plan context from the routed intent; these final locals are
            // captured by the callbacks below.
            String moduleConfigId = intent.getStringExtra("moduleConfigId");
            String examPaperId = intent.getStringExtra("examPaperId");
            final String accuracy = intent.getStringExtra("accuracy");
            final String examTypeName = intent.getStringExtra("examTypeName");
            final String jointExamineName = intent.getStringExtra("jointExamineName");
            final String source = intent.getStringExtra("source");
            final String dedicatedRegion = intent.getStringExtra("dedicatedRegion");
            final String studyPlanId = intent.getStringExtra("studyPlanId");
            final String planModuleId = intent.getStringExtra("planModuleId");
            final String from = intent.getStringExtra("from");
            final String resourceId = intent.getStringExtra("resourceId");
            final String reviewId = intent.getStringExtra("reviewId");
            final String subId = intent.getStringExtra("subId");
            final String breakthroughId = intent.getStringExtra("breakthroughId");
            final String unitid = intent.getStringExtra("unitId");
            final String studyCompleteInfo = GloableParams.getStudyCompleteInfo();
            // Appends subId, breakthroughId and unitId as three more comma-separated values to the
            // global completion string, or starts the string when it is empty. For example, a,b,c
            // becomes a,b,c,x,y,z. A missing extra is appended as the text null.
            GloableParams.setStudyCompleteInfo(!TextUtils.isEmpty(studyCompleteInfo) ? studyCompleteInfo + "," + subId + "," + breakthroughId + "," + unitid : subId + "," + breakthroughId + "," + unitid);
            showLoading();
            if (mModulePresenter == null)
                mModulePresenter = new ModulePresenter(this);
            // The stored answer cost time is cleared before every start or resume of a paper.
            Utils.putValue(BaseApp.getInstance(), "record_answer_cost_time", "");
            // source record resumes a saved attempt: the progress is fetched first, then the paper
            // it points to, and the saved answers are laid onto the questions. Any other source
            // starts the paper fresh.
            if ("record".equals(source)) {
                // Fetches the saved progress for examPaperId first; the paper is requested only
                // once that arrives.
                mModulePresenter.querypartexamprogress(examPaperId, new BaseHttpViewListener<BreakTestSubmitItem>() {
                    @Override
                    public void setSuccess(final BreakTestSubmitItem item, List<BreakTestSubmitItem> listData, int totalCount, Object... objArray) {
                        if (item != null) {
                            // The paper id used here comes from the progress item, not from the
                            // examPaperId extra.
                            mModulePresenter.queryappexamPaper(item.getExamPaperId(), new BaseHttpViewListener<AppExamPaperBean>() {
                                @Override
                                public void setSuccess(AppExamPaperBean item2, List<AppExamPaperBean> listData, int totalCount, Object... objArray) {
                                    hideLoading();
                                    if (item2 == null) {
                                        showToast("获取数据失败！");
                                        return;
                                    }
                                    // Student answers and system answers split on #@ and the right
                                    // or wrong flags on commas. Each array is index-aligned with
                                    // the questions, and a missing string leaves its array empty,
                                    // so every index check below simply fails for it.
                                    String tempresult = item.getStudentResult();
                                    String[] result = new String[]{};
                                    if (!TextUtils.isEmpty(tempresult)) {
                                        // String.split drops trailing empty entries, so a result
                                        // string ending in #@ yields fewer entries than questions.
                                        // The length checks below then leave the last questions
                                        // without an answer.
                                        result = tempresult.split("#@");
                                    }
                                    String tempAnswers = item.getSysResult();
                                    String[] abc = new String[]{};
                                    if (!TextUtils.isEmpty(tempAnswers)) {
                                        abc = tempAnswers.split("#@");
                                    }
                                    String temptf = item.getTf();
                                    String[] tempTf = new String[]{};
                                    if (!TextUtils.isEmpty(temptf)) {
                                        tempTf = temptf.split(",");
                                    }
                                    // volumeStructure 0 means the questions sit in one flat list;
                                    // any other value uses the nested data, child and question
                                    // lists.
                                    if (item2.getVolumeStructure() == 0) {//进行中的试卷 直接出题
                                        // For a flat paper a fresh bean is built instead of
                                        // passing item2: only total score, duration and name come
                                        // from the server, and the rest comes from the intent
                                        // extras.
                                        AppExamPaperBean appExamPaperBean = new AppExamPaperBean();
                                        appExamPaperBean.setTotalScore(item2.getTotalScore());
                                        appExamPaperBean.setExamDuration(item2.getExamDuration());
                                        appExamPaperBean.setExamName(item2.getExamName());
                                        appExamPaperBean.setAccuracy(accuracy);
                                        appExamPaperBean.setModuleId(moduleConfigId);
                                        appExamPaperBean.setExamTypeName(examTypeName);
                                        appExamPaperBean.setJointExamineName(jointExamineName);
                                        appExamPaperBean.setDedicatedRegion(dedicatedRegion);
                                        appExamPaperBean.setId(item.getExamPaperId());
                                        // continueAnswerId receives the progress id, while the
                                        // paper id is set just above from the same progress.
                                        appExamPaperBean.setContinueAnswerId(item.getId());
                                        appExamPaperBean.setFrom(from);
                                        appExamPaperBean.setPlanModuleId(planModuleId);
                                        appExamPaperBean.setStudyPlanId(studyPlanId);
                                        appExamPaperBean.setResourceId(resourceId);
                                        appExamPaperBean.setReviewId(reviewId);

                                        if (item2.getQuestionList() != null && item2.getQuestionList().size() > 0) {
                                            for (int j = 0; j < item2.getQuestionList().size(); j++) {
                                                // In the flat layout a question is marked answered
                                                // only for a non-empty saved answer. The nested
                                                // layout below marks every position that falls
                                                // within the results.
                                                if (j < result.length && !TextUtils.isEmpty(result[j])) {//填充已经答案
                                                    item2.getQuestionList().get(j).setUserAnswer(result[j]);
                                                    item2.getQuestionList().get(j).setAnswer(true);
                                                }

                                                if (j < tempTf.length) {
                                                    // Each tf entry sets both the boolean from
                                                    // BooleanUtils.toBoolTrue and the raw text on the
                                                    // question.
                                                    item2.getQuestionList().get(j).setRight(BooleanUtils.toBoolTrue(tempTf[j]));
                                                    item2.getQuestionList().get(j).setTf(tempTf[j]);
                                                }

                                                if (j < abc.length) {
                                                    item2.getQuestionList().get(j).setRightAnswer(abc[j]);
                                                }
                                                if (j < result.length) {
                                                    String tempStudentResult = result[j];
                                                    if (!TextUtils.isEmpty(tempStudentResult)) {
                                                        // An answer holding !!! is scored as a mean of
                                                        // leading numbers; otherwise one holding ; is scored
                                                        // part by part against the system answer; any other
                                                        // non-empty answer keeps its default rate.
                                                        if (tempStudentResult.contains("!!!")) {
                                                            String[] studentResults = tempStudentResult.split(";");
                                                            double numDou = 0;
                                                            for (int k = 0; k < studentResults.length; k++) {
                                                                String[] strs1 = studentResults[k].split("!!!");
                                                                if (!TextUtils.isEmpty(strs1[0]) && Utils.isAnyNumeric2(strs1[0])) {
                                                                    numDou += Double.parseDouble(strs1[0]);
                                                                }
                                                            }
                                                            // Each ;-separated part carries a number before its
                                                            // first !!!, and the rate is the mean of those
                                                            // numbers over all parts. For 90!!!x;abc!!!y, 90
                                                            // counts and abc adds 0 but still counts in the
                                                            // divisor: (90 + 0) / 2 = 45. A part without !!! is
                                                            // read whole as its number.
                                                            double tfRate = numDou / studentResults.length;
                                                            item2.getQuestionList().get(j).setTfRate(tfRate);
                                                        } else if (tempStudentResult.contains(";")) {
                                                            // Each student part is compared with the system part
                                                            // at the same position by exact string equality, and
                                                            // the per-part 1 or 0 marks are kept on the question
                                                            // as userAnswers.
                                                            String[] strs = new String[]{};
                                                            if (!TextUtils.isEmpty(tempStudentResult)) {
                                                                strs = tempStudentResult.split(";");
                                                            }
                                                            String[] strs10 = new String[]{};
                                                            // A missing or empty system answer leaves strs10
                                                            // empty, so tfList4 stays empty and the division
                                                            // below is 0 over 0 in double arithmetic, which
                                                            // gives NaN rather than an exception.
                                                            if (j < abc.length && !TextUtils.isEmpty(abc[j])) {
                                                                strs10 = abc[j].split(";");
                                                            }
                                                            List<String> tfList4 = new ArrayList<>();
                                                            double numSS1 = 0;
                                                            for (int m = 0; m < strs10.length; m++) {
                                                                if (m < strs.length) {
                                                                    if (strs10[m].equals(strs[m])) {
                                                                        numSS1 = numSS1 + 1;
                                                                        tfList4.add("1");
                                                                    } else {
                                                                        tfList4.add("0");
                                                                    }
                                                                } else {
                                                                    tfList4.add("0");
                                                                }
                                                            }
                                                            // Every system part counts in the divisor, and a
                                                            // system part with no student part at that position
                                                            // counts as a miss.
                                                            double sanfenObjective11 = numSS1 / tfList4.size();
                                                            // Three decimals, as in the other branches. Two of
                                                            // three matched parts therefore gives .667 and a
                                                            // rate of about 66.7.
                                                            DecimalFormat df = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));
                                                            double score = Double.parseDouble(df.format(sanfenObjective11)) * 100;
                                                            item2.getQuestionList().get(j).setUserAnswers(tfList4);
                                                            item2.getQuestionList().get(j).setTfRate(score);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // The progress-filled question list opens the answer page,
                                        // with the saved costSecond string as the last argument.
                                        getContext().startActivity(KnowAndGramActivity.newIntent(mActivity, "", "", item2.getQuestionList(), false, null, null, null, false, false, item2.getExamName(), true,
                                                appExamPaperBean, true, item.getCostSecond()));
                                    } else {
                                        //大题的答题页面
                                        item2.setAccuracy(accuracy);
                                        // The nested paper object is filled and passed on itself,
                                        // unlike the flat route, which builds a new bean.
                                        item2.setModuleId(moduleConfigId);
                                        item2.setExamTypeName(examTypeName);
                                        item2.setJointExamineName(jointExamineName);
                                        item2.setDedicatedRegion(dedicatedRegion);
                                        item2.setId(item.getExamPaperId());
                                        item2.setContinueAnswerId(item.getId());
                                        item2.setFrom(from);
                                        item2.setPlanModuleId(planModuleId);
                                        item2.setReviewId(reviewId);
                                        item2.setStudyPlanId(studyPlanId);
                                        item2.setResourceId(resourceId);
                                        int temp = 0;
                                        // temp counts questions across the nested data, child and
                                        // question lists, in that order. The #@-split results and
                                        // answers and the ,-split tf list are indexed by it, so
                                        // the server has to list them in this same traversal
                                        // order. A position past an array's end leaves that
                                        // question untouched.
                                        for (int i = 0; i < item2.getData().size(); i++) {
                                            for (int j = 0; j < item2.getData().get(i).getChildList().size(); j++) {
                                                for (int m = 0; m < item2.getData().get(i).getChildList().get(j).getQuestionList().size(); m++) {
                                                    QuestionItem questionItem = item2.getData().get(i).getChildList().get(j).getQuestionList().get(m);
                                                    // Every position inside the results is marked as
                                                    // answered, even when its saved answer is empty.
                                                    if (temp < result.length) {
                                                        questionItem.setUserAnswer(result[temp]);
                                                        questionItem.setAddAnswer(true);
                                                    }

                                                    if (temp < tempTf.length) {
                                                        questionItem.setRight(BooleanUtils.toBoolTrue(tempTf[temp]));
                                                        questionItem.setTf(tempTf[temp]);
                                                    }

                                                    if (temp < abc.length) {
                                                        questionItem.setRightAnswer(abc[temp]);
                                                    }
                                                    if (temp < result.length) {
                                                        String tempStudentResult = result[temp];
                                                        if (!TextUtils.isEmpty(tempStudentResult)) {
                                                            if (tempStudentResult.contains("!!!")) {
                                                                String[] studentResults = tempStudentResult.split(";");
                                                                double numDou = 0;
                                                                for (int k = 0; k < studentResults.length; k++) {
                                                                    String[] strs1 = studentResults[k].split("!!!");
                                                                    if (!TextUtils.isEmpty(strs1[0]) && Utils.isAnyNumeric2(strs1[0])) {
                                                                        numDou += Double.parseDouble(strs1[0]);
                                                                    }
                                                                }
                                                                double tfRate = numDou / studentResults.length;
                                                                questionItem.setTfRate(tfRate);
                                                            } else if (tempStudentResult.contains(";")) {
                                                                String[] strs = tempStudentResult.split(";");
                                                                String[] strs10 = new String[]{};
                                                                if (temp < abc.length && !TextUtils.isEmpty(abc[temp])) {
                                                                    strs10 = abc[temp].split(";");
                                                                }
                                                                List<String> tfList4 = new ArrayList<>();
                                                                double numSS1 = 0;
                                                                for (int m1 = 0; m1 < strs10.length; m1++) {
                                                                    if (m1 < strs.length) {
                                                                        String answer = strs10[m1];
                                                                        // For matching questions, the system answer letters
                                                                        // are renumbered to continue after the part count
                                                                        // before the comparison. With 4 parts, A to D become
                                                                        // 5 to 8, so the student part at the same position
                                                                        // is expected in that numeric form. replace acts on
                                                                        // every occurrence in the part. Only counts of 3 to
                                                                        // 6 parts are renumbered; any other count is
                                                                        // compared as written.
                                                                        if ("question_type_match".equals(questionItem.getQuestionType())) {//连线题 字母转为序号
                                                                            if (strs10.length == 3) { // 3列
                                                                                answer = answer.replace("A", "4").replace("B", "5").replace("C", "6");
                                                                            } else if (strs10.length == 4) {
                                                                                answer = answer.replace("A", "5").replace("B", "6").replace("C", "7").replace("D", "8");
                                                                            } else if (strs10.length == 5) {
                                                                                answer = answer.replace("A", "6").replace("B", "7").replace("C", "8").replace("D", "9").replace("E", "10");
                                                                            } else if (strs10.length == 6) {
                                                                                answer = answer.replace("A", "7").replace("B", "8").replace("C", "9").replace("D", "10").replace("E", "11").replace("F", "12");
                                                                            }
                                                                        }
                                                                        if (answer.equals(strs[m1])) {
                                                                            numSS1 = numSS1 + 1;
                                                                            tfList4.add("1");
                                                                        } else {
                                                                            tfList4.add("0");
                                                                        }
                                                                    } else {
                                                                        tfList4.add("0");
                                                                    }
                                                                }
                                                                // Positions past the student's parts count as
                                                                // misses, so two student parts matched against three
                                                                // system parts score at most 2/3.
                                                                double sanfenObjective11 = numSS1 / tfList4.size();
                                                                DecimalFormat df = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));
                                                                // Rounds the share of matched parts to three
                                                                // decimals before scaling it to a percentage. With
                                                                // system answer A;B;C and student answer A;C;C, two
                                                                // of three parts match. 2/3 = 0.6667 is formatted as
                                                                // .667, and times 100 that gives about 66.7.
                                                                double score = Double.parseDouble(df.format(sanfenObjective11)) * 100;
                                                                questionItem.setUserAnswers(tfList4);
                                                                // A question whose tf is 1 gets a full rate of 100,
                                                                // whatever the per-part match says. tf is copied
                                                                // from the tf list a few lines above, and that copy
                                                                // has to stay before this check or the check sees
                                                                // the old value.
                                                                if ("1".equals(questionItem.getTf())) {
                                                                    questionItem.setTfRate(100);
                                                                } else {
                                                                    questionItem.setTfRate(score);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // temp advances for every question, answered or not,
                                                    // so each position stays aligned with the flattened
                                                    // order of the saved strings.
                                                    temp++;
                                                }
                                            }
                                        }
                                        // The remaining time in seconds is the paper duration in
                                        // minutes times 60, minus the seconds already spent. For
                                        // example, 40 minutes with 900 s spent gives 2400 - 900 =
                                        // 1500. costSecond has to be an integer string, since
                                        // parseInt throws on anything else.
                                        getContext().startActivity(UnitEvaluationExamActivity.newIntent(mActivity, item2, (item2.getExamDuration() * 60 - Integer.parseInt(item.getCostSecond()))));
                                    }
                                }

                                @Override
                                public void setError(HttpErrorItem item2, Object... objArray) {
                                    hideLoading();
                                    showToast(item2.getMsg());
                                }
                            });
                        } else {
                            hideLoading();
                            showToast("获取数据失败！");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... objArray) {
                        hideLoading();
                        showToast(item.getMsg());
                    }
                });
            } else {
                // Any other source fetches the paper by examPaperId alone, with no progress
                // request.
                mModulePresenter.queryappexamPaper(examPaperId, new BaseHttpViewListener<AppExamPaperBean>() {
                    @Override
                    public void setSuccess(final AppExamPaperBean item, List<AppExamPaperBean> listData, int totalCount, Object... objArray) {
                        hideLoading();
                        if (item == null) {
                            showToast("数据不存在");
                            return;
                        }
                        // A flat paper opens after CountDownTimeAnimDialog calls back. A nested
                        // paper opens at once, with 0 passed as the time argument.
                        if (item.getVolumeStructure() == 0) {//进行中的试卷 直接出题
                            final AppExamPaperBean appExamPaperBean = new AppExamPaperBean();
                            appExamPaperBean.setTotalScore(item.getTotalScore());
                            appExamPaperBean.setExamDuration(item.getExamDuration());
                            appExamPaperBean.setExamName(item.getExamName());
                            appExamPaperBean.setAccuracy(accuracy);
                            appExamPaperBean.setModuleId(moduleConfigId);
                            appExamPaperBean.setExamTypeName(examTypeName);
                            appExamPaperBean.setJointExamineName(jointExamineName);
                            // On this route neither continueAnswerId nor dedicatedRegion is set on
                            // the bean.
                            appExamPaperBean.setId(item.getId());

                            appExamPaperBean.setFrom(from);
                            appExamPaperBean.setPlanModuleId(planModuleId);
                            appExamPaperBean.setStudyPlanId(studyPlanId);
                            appExamPaperBean.setResourceId(resourceId);
                            appExamPaperBean.setReviewId(reviewId);
                            CountDownTimeAnimDialog.showDialog(mActivity, () -> getContext().startActivity(
                                    KnowAndGramActivity.newIntent(mActivity, "", "", item.getQuestionList(), false, null, null, null, false, false, item.getExamName(), true,
                                            appExamPaperBean)));
                        } else {
                            //大题的答题页面
                            item.setAccuracy(accuracy);
                            item.setModuleId(moduleConfigId);
                            item.setExamTypeName(examTypeName);
                            item.setJointExamineName(jointExamineName);
                            item.setFrom(from);
                            item.setPlanModuleId(planModuleId);
                            item.setStudyPlanId(studyPlanId);
                            item.setResourceId(resourceId);
                            item.setReviewId(reviewId);
                            getContext().startActivity(UnitEvaluationExamActivity.newIntent(mActivity, item, 0));
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... objArray) {
                        hideLoading();
                        showToast(item.getMsg());
                    }
                });
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra("specialReport"))) {//智学评试卷报告
            String extitle = intent.getStringExtra("examName");
            // totalScore is read as a double extra with 0 when it is absent; the other extras are
            // strings and may be null.
            double totalScore = intent.getDoubleExtra("totalScore", 0);
            String messageId = intent.getStringExtra("id");
            String typestr = intent.getStringExtra("type");
            final String accuracy = intent.getStringExtra("accuracy");
            final String moduleConfigId = intent.getStringExtra("moduleConfigId");
            final String examTypeName = intent.getStringExtra("examTypeName");
            final String jointExamineName = intent.getStringExtra("jointExamineName");
            final String levelNameAll = intent.getStringExtra("levelName");
            final String levelNameSingle = intent.getStringExtra("gearName");
            final String backScore = intent.getStringExtra("score");
            final String backTfRate = intent.getStringExtra("tfRate");
            Utils.putValue(BaseApp.getInstance(), "record_answer_cost_time", "");
            if (mModulePresenter == null)
                mModulePresenter = new ModulePresenter(this);
            showLoading();
            // Loads the saved progress and its question list, keyed by the id and type extras.
            mModulePresenter.queryprogressdata(messageId, typestr, new BaseHttpViewListener<ProgressDataBean>() {
                @Override
                public void setSuccess(final ProgressDataBean item, List<ProgressDataBean> listData, int totalCount, Object... objArray) {
                    hideLoading();
                    if (item == null) {
                        showToast("获取数据失败！");
                        return;
                    }
                    AppExamPaperBean appExamPaperBean = new AppExamPaperBean();
                    appExamPaperBean.setAccuracy(accuracy);
                    appExamPaperBean.setExamName(extitle);
                    appExamPaperBean.setTotalScore(totalScore);
                    // getProgress and getQuestion must be non-null whenever the bean is.
                    appExamPaperBean.setId(item.getProgress().getExamPaperId());

                    appExamPaperBean.setModuleId(moduleConfigId);
                    appExamPaperBean.setExamTypeName(examTypeName);
                    appExamPaperBean.setJointExamineName(jointExamineName);
                    appExamPaperBean.setScore(backScore);
                    appExamPaperBean.setTfRate(backTfRate);

                    long second = 0;
                    if (!TextUtils.isEmpty(item.getProgress().getCostSecond()) && Utils.isNumeric(item.getProgress().getCostSecond())) {
                        // The cost is kept in milliseconds and turned back into seconds at launch.
                        // A cost of 95 becomes 95000, then (int) second / 1000 gives 95 again. A
                        // missing or non-numeric cost leaves 0.
                        second = Integer.parseInt(item.getProgress().getCostSecond()) * 1000;
                    }
                    String tempresult = item.getProgress().getStudentResult();
                    List<String> studResult = new ArrayList<>();
                    if (!TextUtils.isEmpty(tempresult)) {
                        studResult.addAll(Arrays.asList(tempresult.split("#@")));
                    }
                    String templis = item.getProgress().getSysResult();
                    List<String> studResult1 = new ArrayList<>();
                    if (!TextUtils.isEmpty(templis)) {
                        studResult1.addAll(Arrays.asList(templis.split("#@")));
                    }
                    String tempTf = item.getProgress().getTf();
                    List<String> tfList3 = new ArrayList<>();
                    if (!TextUtils.isEmpty(tempTf)) {
                        tfList3.addAll(Arrays.asList(tempTf.split(",")));
                    }
                    // Rates are derived only for questions with a non-empty saved answer at the
                    // same index. The raw split lists also go to the report page unchanged, next
                    // to the updated questions.
                    for (int i = 0; i < item.getQuestion().size(); i++) {
                        if (i < studResult.size()) {
                            String tempStudentResult = studResult.get(i);
                            if (!TextUtils.isEmpty(tempStudentResult)) {
                                if (tempStudentResult.contains("!!!")) {
                                    String[] studentResults = tempStudentResult.split(";");
                                    double numDou = 0;
                                    for (int k = 0; k < studentResults.length; k++) {
                                        String[] strs1 = studentResults[k].split("!!!");
                                        if (!TextUtils.isEmpty(strs1[0]) && Utils.isAnyNumeric2(strs1[0])) {
                                            numDou += Double.parseDouble(strs1[0]);
                                        }
                                    }
                                    // A single part such as 75!!!x gives 75 / 1 = 75.
                                    double tfRate = numDou / studentResults.length;
                                    item.getQuestion().get(i).setTfRate(tfRate);
                                } else if (tempStudentResult.contains(";")) {
                                    String[] strs = new String[]{};
                                    if (!TextUtils.isEmpty(tempStudentResult)) {
                                        strs = tempStudentResult.split(";");
                                    }
                                    String[] strs10 = new String[]{};
                                    if (i < studResult1.size() && !TextUtils.isEmpty(studResult1.get(i))) {
                                        strs10 = studResult1.get(i).split(";");
                                    }
                                    List<String> tfList4 = new ArrayList<>();
                                    double numSS1 = 0;
                                    for (int m = 0; m < strs10.length; m++) {
                                        if (m < strs.length) {
                                            if (strs10[m].equals(strs[m])) {
                                                numSS1 = numSS1 + 1;
                                                tfList4.add("1");
                                            } else {
                                                tfList4.add("0");
                                            }
                                        } else {
                                            tfList4.add("0");
                                        }
                                    }
                                    // One of two parts matching gives 0.5, formatted as .500, and
                                    // a rate of 50.0 below.
                                    double sanfenObjective11 = numSS1 / tfList4.size();
                                    DecimalFormat df = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));
                                    double score = Double.parseDouble(df.format(sanfenObjective11)) * 100;
                                    item.getQuestion().get(i).setUserAnswers(tfList4);
                                    item.getQuestion().get(i).setTfRate(score);
                                }
                            }
                        }
                    }
                    //模块的档位信息
                    BreakThroughLevelBean levelBean = new BreakThroughLevelBean();
                    // The level bean takes its unit name from the exam name extra and its unit id
                    // from the progress.
                    levelBean.setUnitName(extitle);
                    levelBean.setUnitId(item.getProgress().getBreakthroughUnitId());
                    levelBean.setModuleId(moduleConfigId);
                    levelBean.setLevelName(levelNameAll);//全档位名称
                    levelBean.setName(levelNameSingle);//单档位名称
                    levelBean.setScore(backScore);
                    levelBean.setTfRate(backTfRate);
                    QuestionListBean questionListBean = new QuestionListBean();
                    questionListBean.setQuestionItems(item.getQuestion());
                    // The cast applies to second before the division, so the value passed is whole
                    // seconds.
                    getContext().startActivity(KnowAndGramActivity.newIntent(mActivity, "", "", questionListBean, false, studResult, tfList3, studResult1, false, false, appExamPaperBean.getExamName(), false,
                            appExamPaperBean, "", true, (int) second / 1000, null, item.getProgress().getExamCard(), levelBean, item.getProgress().getExamPaperId(), true));
                }

                @Override
                public void setError(HttpErrorItem item, Object... objArray) {
                    hideLoading();
                    showToast(item.getMsg());
                }
            });
        } else if (!TextUtils.isEmpty(intent.getStringExtra("liveEnglishWork"))) {
            // isfinish closes the host right after the classroom page starts; the type extra
            // defaults to 0.
            boolean isfinish = intent.getBooleanExtra("isfinish", false);
            //教学课堂
            String courseId = intent.getStringExtra("courseId");
            String perioditemId = intent.getStringExtra("periodId");
            final int type = intent.getIntExtra("type", 0);
            final String checkStatus = intent.getStringExtra("checkStatus");
            getContext().startActivity(NewOnlineQuestionActivity.newIntent(mActivity, courseId, perioditemId, type, checkStatus));
            if (isfinish) {
                mActivity.finish();
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra("mcStuToAnswer"))) {//练习卷的答题页面
            String id = intent.getStringExtra("id");
            String examPaperId = intent.getStringExtra("examPaperId");
            final String accuracy = intent.getStringExtra("accuracy");
            final String examTypeName = intent.getStringExtra("examTypeName");
            final String jointExamineName = intent.getStringExtra("jointExamineName");
            final String dedicatedRegion = intent.getStringExtra("dedicatedRegion");
            final String moduleConfigId = intent.getStringExtra("moduleConfigId");

            final String subId = intent.getStringExtra("subId");
            final String breakthroughId = intent.getStringExtra("breakthroughId");
            final String unitid = intent.getStringExtra("unitId");
            final String studyCompleteInfo = GloableParams.getStudyCompleteInfo();
            // Same appending of three comma-separated values to the global completion string as
            // the exam-answer branch.
            GloableParams.setStudyCompleteInfo(!TextUtils.isEmpty(studyCompleteInfo) ? studyCompleteInfo + "," + subId + "," + breakthroughId + "," + unitid : subId + "," + breakthroughId + "," + unitid);

            // Carries the extras to the test page; its dedicatedRegion is replaced with the
            // server's value once the paper arrives.
            final StatisticsInfoBean infoBean = new StatisticsInfoBean();
            infoBean.setId(id);
            infoBean.setModuleId(moduleConfigId);
            infoBean.setExamTypeName(examTypeName);
            infoBean.setJointExamineName(jointExamineName);
            infoBean.setDedicatedRegion(dedicatedRegion);
            showLoading();
            if (mModulePresenter == null)
                mModulePresenter = new ModulePresenter(this);
            mModulePresenter.queryappexamPaper(examPaperId, new BaseHttpViewListener<AppExamPaperBean>() {
                @Override
                public void setSuccess(final AppExamPaperBean item, List<AppExamPaperBean> listData, int totalCount, Object... objArray) {
                    // A paper without nested data is rejected here, because every later route
                    // walks getData.
                    if (item == null || item.getData() == null) {
                        hideLoading();
                        showToast(item == null ? "数据不存在" : "题目数据异常");
                        return;
                    }
                    infoBean.setDedicatedRegion(item.getDedicatedRegion());
                    item.setAccuracy(accuracy);
                    // An empty id means a fresh attempt. Only the nested structure is accepted
                    // then, and a volumeStructure of 0 ends with an error toast. A non-empty id
                    // resumes the saved progress.
                    if (TextUtils.isEmpty(id)) {
                        hideLoading();
                        if (item.getVolumeStructure() == 0) {
                            showToast("试卷结构错误！");
                        } else {
                            getContext().startActivity(SpokeTestActivity.newIntent(mActivity, item, infoBean, ""));
                        }
                    } else {
                        // Fetches the saved progress of this attempt by its id.
                        mModulePresenter.querypartoralmtestpro(id, new BaseHttpViewListener<StatisticsTestSubmitItem>() {
                            @Override
                            public void setSuccess(StatisticsTestSubmitItem item2, List<StatisticsTestSubmitItem> listData, int totalCount, Object... objArray) {
                                hideLoading();
                                // A null progress ends with the spinner hidden and no page or
                                // message.
                                if (item2 == null) return;
                                // The remaining time comes from the saved progress, not from the
                                // paper duration.
                                infoBean.setRemainingTime(item2.getRemainingTime());
                                String tempresult = item2.getStudentResult();
                                String[] result = new String[]{};
                                if (!TextUtils.isEmpty(tempresult)) {
                                    result = tempresult.split("#@");
                                }
                                String tempAnswers = item2.getSysResult();
                                String[] answers = new String[]{};
                                if (!TextUtils.isEmpty(tempAnswers)) {
                                    answers = tempAnswers.split("#@");
                                }
                                String temptf = item2.getTf();
                                String[] tempTf = new String[]{};
                                if (!TextUtils.isEmpty(temptf)) {
                                    tempTf = temptf.split(",");
                                }
                                // Scores are split on commas; one entry may itself hold
                                // #@-separated part scores, which are summed below.
                                String tempScore = item2.getAnswerScore();
                                String[] tempTfScores = new String[]{};
                                if (!TextUtils.isEmpty(tempScore)) {
                                    tempTfScores = tempScore.split(",");
                                }
                                // temp walks the nested data, child and question lists in order,
                                // and indexes results, answers, tf and scores by that flattened
                                // position.
                                int temp = 0;
                                for (int i = 0; i < item.getData().size(); i++) {
                                    for (int j = 0; j < item.getData().get(i).getChildList().size(); j++) {
                                        for (int m = 0; m < item.getData().get(i).getChildList().get(j).getQuestionList().size(); m++) {
                                            QuestionItem questionItem = item.getData().get(i).getChildList().get(j).getQuestionList().get(m);
                                            // As on the nested exam-resume route, every position
                                            // inside the results is marked as answered, even when
                                            // its saved answer is empty.
                                            if (temp < result.length) {
                                                questionItem.setUserAnswer(result[temp]);
                                                questionItem.setAddAnswer(true);
                                            }

                                            if (temp < tempTf.length) {
                                                questionItem.setRight(BooleanUtils.toBoolTrue(tempTf[temp]));
                                                questionItem.setTf(tempTf[temp]);
                                            }
                                            if (temp < answers.length) {
                                                questionItem.setRightAnswer(answers[temp]);
                                            }

                                            // A score entry holding #@-separated parts is summed
                                            // into the question score: 2#@3.5 gives 5.5, and
                                            // non-numeric parts add nothing. An entry without #@
                                            // sets no score here, and the raw entry is kept in
                                            // QaAnswerScores.
                                            if (temp < tempTfScores.length && !TextUtils.isEmpty(tempTfScores[temp])) {
                                                String tempNUm = tempTfScores[temp];
                                                if (!TextUtils.isEmpty(tempNUm) && tempNUm.contains("#@")) {
                                                    String[] nums = tempNUm.split("#@");
                                                    double num = 0;
                                                    for (String it : nums) {
                                                        if (!TextUtils.isEmpty(it) && Utils.isAnyNumeric2(it))
                                                            num = num + Double.parseDouble(it);
                                                    }
                                                    questionItem.setQsScore(num);
                                                    questionItem.setQaAnswerScores(tempNUm);
                                                }
                                            }

                                            if (temp < result.length) {
                                                String tempStudentResult = result[temp];
                                                if (!TextUtils.isEmpty(tempStudentResult)) {
                                                    if (tempStudentResult.contains("!!!")) {
                                                        String[] studentResults = tempStudentResult.split(";");
                                                        double numDou = 0;
                                                        for (int k = 0; k < studentResults.length; k++) {
                                                            String[] strs1 = studentResults[k].split("!!!");
                                                            if (!TextUtils.isEmpty(strs1[0]) && Utils.isAnyNumeric2(strs1[0])) {
                                                                numDou += Double.parseDouble(strs1[0]);
                                                            }
                                                        }
                                                        // Same mean as in the other branches:
                                                        // 50!!!a;70!!!b;90!!!c gives (50 + 70 + 90) / 3 =
                                                        // 70.
                                                        questionItem.setTfRate(numDou / studentResults.length);
                                                    } else if (tempStudentResult.contains(";")) {
                                                        String[] strs = tempStudentResult.split(";");
                                                        String[] strs10 = new String[]{};
                                                        if (temp < answers.length && !TextUtils.isEmpty(answers[temp]))
                                                            strs10 = answers[temp].split(";");
                                                        List<String> tfList4 = new ArrayList<>();
                                                        double numSS1 = 0;
                                                        for (int m1 = 0; m1 < strs10.length; m1++) {
                                                            if (m1 < strs.length) {
                                                                String answer = strs10[m1];
                                                                // Same renumbering of matching-question letters as
                                                                // in the exam-resume branch; with 3 parts A, B and C
                                                                // become 4, 5 and 6 before the comparison.
                                                                if ("question_type_match".equals(questionItem.getQuestionType())) {//连线题
                                                                    if (strs10.length == 3) { // 3列
                                                                        answer = answer.replace("A", "4").replace("B", "5").replace("C", "6");
                                                                    } else if (strs10.length == 4) {
                                                                        answer = answer.replace("A", "5").replace("B", "6").replace("C", "7").replace("D", "8");
                                                                    } else if (strs10.length == 5) {
                                                                        answer = answer.replace("A", "6").replace("B", "7").replace("C", "8").replace("D", "9").replace("E", "10");
                                                                    } else if (strs10.length == 6) {
                                                                        answer = answer.replace("A", "7").replace("B", "8").replace("C", "9").replace("D", "10").replace("E", "11").replace("F", "12");
                                                                    }
                                                                }
                                                                if (answer.equals(strs[m1])) {
                                                                    numSS1 = numSS1 + 1;
                                                                    tfList4.add("1");
                                                                } else {
                                                                    tfList4.add("0");
                                                                }
                                                            } else {
                                                                tfList4.add("0");
                                                            }
                                                        }
                                                        // One of four parts matching gives 0.25, formatted
                                                        // as .250 and stored as 25.0 unless the question's
                                                        // tf is 1.
                                                        double sanfenObjective11 = numSS1 / tfList4.size();
                                                        DecimalFormat df = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));
                                                        double score = Double.parseDouble(df.format(sanfenObjective11)) * 100;
                                                        questionItem.setUserAnswers(tfList4);
                                                        // As in the exam-resume branch, tf is copied from
                                                        // the tf list above, so this check sees the saved
                                                        // value.
                                                        if ("1".equals(questionItem.getTf())) {
                                                            questionItem.setTfRate(100);
                                                        } else {
                                                            questionItem.setTfRate(score);
                                                        }
                                                    }
                                                }
                                            }
                                            temp++;
                                        }
                                    }
                                }
                                // The paper, now carrying the restored answers, opens the test
                                // page with infoBean.
                                getContext().startActivity(SpokeTestActivity.newIntent(mActivity, item, infoBean, ""));
                            }

                            @Override
                            public void setError(HttpErrorItem item2, Object... objArray) {
                                hideLoading();
                                showToast(item2.getMsg());
                            }
                        });
                    }
                }

                @Override
                public void setError(HttpErrorItem item, Object... objArray) {
                    hideLoading();
                    showToast(item.getMsg());
                }
            });
        } else if (!TextUtils.isEmpty(intent.getStringExtra("tcStuToAnswer"))) {//答题调用
            // A call that BtnClickUtils reports as a fast repeat is dropped before anything is
            // built.
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }

            // Every extra is copied onto infoBean below; a missing string extra becomes a null
            // field.
            String id = intent.getStringExtra("id");
            String seriesId = intent.getStringExtra("seriesId");
            String seriesName = intent.getStringExtra("seriesName");
            String schoolId = intent.getStringExtra("schoolId");
            String clazzId = intent.getStringExtra("clazzId");
            String examDuration = intent.getStringExtra("examDuration");
            String examPaperId = intent.getStringExtra("examPaperId");
            String examName = intent.getStringExtra("examName");
            String areaCode = intent.getStringExtra("areaCode");
            String resourcesId = intent.getStringExtra("resourcesId");
            String endTime = intent.getStringExtra("endTime");
            // type defaults to 1 and is stored as a string.
            int type = intent.getIntExtra("type", 1);

            final StatisticsInfoBean infoBean = new StatisticsInfoBean();
            infoBean.setId(id);
            infoBean.setSeriesId(seriesId);
            infoBean.setSeriesName(seriesName);
            infoBean.setSchoolId(schoolId);
            infoBean.setClazzId(clazzId);
            infoBean.setExamDuration(examDuration);
            infoBean.setExamPaperId(examPaperId);
            infoBean.setExamName(examName);
            infoBean.setAreaCode(areaCode);
            infoBean.setResourcesId(resourcesId);
            infoBean.setEndTime(endTime);
            infoBean.setType(String.valueOf(type));

            if (mModulePresenter == null)
                mModulePresenter = new ModulePresenter(this);
            showLoading();
            mModulePresenter.queryappexamPaper(examPaperId, new BaseHttpViewListener<AppExamPaperBean>() {
                @Override
                public void setSuccess(final AppExamPaperBean item, List<AppExamPaperBean> listData, int totalCount, Object... objArray) {
                    // A null paper and a paper without nested data end in different toasts at the
                    // bottom of this callback.
                    if (item != null && item.getData() != null) {
                        // A non-empty exam name from the caller replaces the paper name sent by
                        // the server.
                        if (infoBean != null && !TextUtils.isEmpty(infoBean.getExamName())) {
                            //使用传入的试卷名称
                            item.setExamName(infoBean.getExamName());
                        }
                        // Same rule as the practice paper: an empty id starts fresh and needs the
                        // nested structure, and otherwise the saved progress is fetched and
                        // applied.
                        if (TextUtils.isEmpty(id)) {
                            hideLoading();
                            if (item.getVolumeStructure() == 0) {
                                showToast("试卷结构错误！");
                            } else {
                                getContext().startActivity(StatisticsTestActivity.newIntent(mActivity, item, infoBean));
                            }
                        } else {
                            // Fetches the unified-test progress for this id.
                            mModulePresenter.querypartunifiedtestprogress(id, new BaseHttpViewListener<StatisticsTestSubmitItem>() {
                                @Override
                                public void setSuccess(StatisticsTestSubmitItem item2, List<StatisticsTestSubmitItem> listData, int totalCount, Object... objArray) {
                                    hideLoading();
                                    // A null progress ends with the spinner hidden and nothing
                                    // opened.
                                    if (item2 == null) return;
                                    // The remaining time comes from the progress, as in the
                                    // practice-paper branch.
                                    infoBean.setRemainingTime(item2.getRemainingTime());
                                    String tempresult = item2.getStudentResult();
                                    String[] result = new String[]{};
                                    if (!TextUtils.isEmpty(tempresult)) {
                                        result = tempresult.split("#@");
                                    }
                                    String tempAnswers = item2.getSysResult();
                                    String[] answers = new String[]{};
                                    if (!TextUtils.isEmpty(tempAnswers)) {
                                        answers = tempAnswers.split("#@");
                                    }
                                    String temptf = item2.getTf();
                                    String[] tempTf = new String[]{};
                                    if (!TextUtils.isEmpty(temptf)) {
                                        tempTf = temptf.split(",");
                                    }
                                    String tempScore = item2.getAnswerScore();
                                    String[] tempTfScores = new String[]{};
                                    if (!TextUtils.isEmpty(tempScore)) {
                                        tempTfScores = tempScore.split(",");
                                    }
                                    // Same flattened index as the practice-paper branch; the
                                    // progress strings must follow this nesting order.
                                    int temp = 0;
                                    for (int i = 0; i < item.getData().size(); i++) {
                                        for (int j = 0; j < item.getData().get(i).getChildList().size(); j++) {
                                            for (int m = 0; m < item.getData().get(i).getChildList().get(j).getQuestionList().size(); m++) {
                                                QuestionItem questionItem = item.getData().get(i).getChildList().get(j).getQuestionList().get(m);
                                                if (temp < result.length) {
                                                    questionItem.setUserAnswer(result[temp]);
                                                    questionItem.setAddAnswer(true);
                                                }

                                                if (temp < tempTf.length) {
                                                    questionItem.setRight(BooleanUtils.toBoolTrue(tempTf[temp]));
                                                    questionItem.setTf(tempTf[temp]);
                                                }
                                                if (temp < answers.length) {
                                                    questionItem.setRightAnswer(answers[temp]);
                                                }

                                                // Same summing as the practice-paper branch: 2#@3.5
                                                // gives a question score of 5.5, and an entry
                                                // without #@ sets nothing.
                                                if (temp < tempTfScores.length && !TextUtils.isEmpty(tempTfScores[temp])) {
                                                    String tempNUm = tempTfScores[temp];
                                                    if (!TextUtils.isEmpty(tempNUm) && tempNUm.contains("#@")) {
                                                        String[] nums = tempNUm.split("#@");
                                                        double num = 0;
                                                        for (String it : nums) {
                                                            if (!TextUtils.isEmpty(it) && Utils.isAnyNumeric2(it))
                                                                num = num + Double.parseDouble(it);
                                                        }
                                                        questionItem.setQsScore(num);
                                                        questionItem.setQaAnswerScores(tempNUm);
                                                    }
                                                }

                                                if (temp < result.length) {
                                                    String tempStudentResult = result[temp];
                                                    if (!TextUtils.isEmpty(tempStudentResult)) {
                                                        if (tempStudentResult.contains("!!!")) {
                                                            String[] studentResults = tempStudentResult.split(";");
                                                            double numDou = 0;
                                                            for (int k = 0; k < studentResults.length; k++) {
                                                                String[] strs1 = studentResults[k].split("!!!");
                                                                if (!TextUtils.isEmpty(strs1[0]) && Utils.isAnyNumeric2(strs1[0])) {
                                                                    numDou += Double.parseDouble(strs1[0]);
                                                                }
                                                            }
                                                            // A part whose leading text is not numeric adds 0
                                                            // but still counts: 80!!!a;x!!!b gives (80 + 0) / 2
                                                            // = 40.
                                                            questionItem.setTfRate(numDou / studentResults.length);
                                                        } else if (tempStudentResult.contains(";")) {
                                                            String[] strs = tempStudentResult.split(";");
                                                            String[] strs10 = new String[]{};
                                                            if (temp < answers.length && !TextUtils.isEmpty(answers[temp]))
                                                                strs10 = answers[temp].split(";");
                                                            List<String> tfList4 = new ArrayList<>();
                                                            double numSS1 = 0;
                                                            for (int m1 = 0; m1 < strs10.length; m1++) {
                                                                if (m1 < strs.length) {
                                                                    String answer = strs10[m1];
                                                                    // With 5 parts the letters A to E become 6 to 10
                                                                    // before the comparison.
                                                                    if ("question_type_match".equals(questionItem.getQuestionType())) {//连线题
                                                                        if (strs10.length == 3) { // 3列
                                                                            answer = answer.replace("A", "4").replace("B", "5").replace("C", "6");
                                                                        } else if (strs10.length == 4) {
                                                                            answer = answer.replace("A", "5").replace("B", "6").replace("C", "7").replace("D", "8");
                                                                        } else if (strs10.length == 5) {
                                                                            answer = answer.replace("A", "6").replace("B", "7").replace("C", "8").replace("D", "9").replace("E", "10");
                                                                        } else if (strs10.length == 6) {
                                                                            answer = answer.replace("A", "7").replace("B", "8").replace("C", "9").replace("D", "10").replace("E", "11").replace("F", "12");
                                                                        }
                                                                    }
                                                                    if (answer.equals(strs[m1])) {
                                                                        numSS1 = numSS1 + 1;
                                                                        tfList4.add("1");
                                                                    } else {
                                                                        tfList4.add("0");
                                                                    }
                                                                } else {
                                                                    tfList4.add("0");
                                                                }
                                                            }
                                                            // Three of three parts matching gives 1.0, formatted
                                                            // as 1.000 and stored as 100.
                                                            double sanfenObjective11 = numSS1 / tfList4.size();
                                                            DecimalFormat df = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));
                                                            double score = Double.parseDouble(df.format(sanfenObjective11)) * 100;
                                                            questionItem.setUserAnswers(tfList4);
                                                            if ("1".equals(questionItem.getTf())) {
                                                                questionItem.setTfRate(100);
                                                            } else {
                                                                questionItem.setTfRate(score);
                                                            }
                                                        }
                                                    }
                                                }
                                                temp++;
                                            }
                                        }
                                    }
                                    // The paper with restored answers and infoBean open the
                                    // statistics test page.
                                    getContext().startActivity(StatisticsTestActivity.newIntent(mActivity, item, infoBean));
                                }

                                @Override
                                public void setError(HttpErrorItem item2, Object... objArray) {
                                    hideLoading();
                                    showToast(item2.getMsg());
                                }
                            });
                        }
                    } else {
                        hideLoading();
                        showToast(item == null ? "数据不存在" : "题目数据异常！");
                    }
                }

                @Override
                public void setError(HttpErrorItem item, Object... objArray) {
                    hideLoading();
                    showToast(item.getMsg());
                }
            });
        } else if (!TextUtils.isEmpty(intent.getStringExtra("mcStuReport"))) {//口语评报告
            // Only the id, exam name and accuracy extras are read for this report.
            String id = intent.getStringExtra("id");
            final String extitle = intent.getStringExtra("examName");
            final String accuracy = intent.getStringExtra("accuracy");
            if (mModulePresenter == null)
                mModulePresenter = new ModulePresenter(this);
            // This request shows no loading indicator, and errors only show a toast.
            mModulePresenter.queryoralmtestprodata(id, new BaseHttpViewListener<StaProgressDataBean>() {
                @Override
                public void setSuccess(StaProgressDataBean item, List<StaProgressDataBean> listData, int totalCount, Object... objArray) {
                    if (item == null) {
                        showToast("数据异常！");
                        return;
                    }
                    // getProgress must be non-null whenever the bean is.
                    String tempresult = item.getProgress().getStudentResult();
                    List<String> studResult = new ArrayList<>();
                    if (!TextUtils.isEmpty(tempresult)) {
                        studResult.addAll(Arrays.asList(tempresult.split("#@")));
                    }
                    String templis = item.getProgress().getSysResult();
                    List<String> studResult1 = new ArrayList<>();
                    if (!TextUtils.isEmpty(templis)) {
                        studResult1.addAll(Arrays.asList(templis.split("#@")));
                    }
                    String tempTf = item.getProgress().getTf();
                    List<String> tfList3 = new ArrayList<>();
                    if (!TextUtils.isEmpty(tempTf)) {
                        tfList3.addAll(Arrays.asList(tempTf.split(",")));
                    }

                    // Answer scores are split on commas and passed on as a list; this report does
                    // not sum them per question as the answer branches do.
                    String tempTfScores = item.getProgress().getAnswerScore();
                    List<String> tfList4 = new ArrayList<>();
                    if (!TextUtils.isEmpty(tempTfScores)) {
                        tfList4.addAll(Arrays.asList(tempTfScores.split(",")));
                    }

                    // Rates are derived as in the other reports, by index against the #@-split
                    // lists.
                    for (int i = 0; i < item.getQuestion().size(); i++) {
                        if (i < studResult.size()) {
                            String tempStudentResult = studResult.get(i);
                            if (!TextUtils.isEmpty(tempStudentResult)) {
                                if (tempStudentResult.contains("!!!")) {
                                    String[] studentResults = tempStudentResult.split(";");
                                    double numDou = 0;
                                    for (int k = 0; k < studentResults.length; k++) {
                                        String[] strs1 = studentResults[k].split("!!!");
                                        if (!TextUtils.isEmpty(strs1[0]) && Utils.isAnyNumeric2(strs1[0])) {
                                            numDou += Double.parseDouble(strs1[0]);
                                        }
                                    }
                                    // A single part such as 60!!!y gives a rate of 60.
                                    double tfRate = numDou / studentResults.length;
                                    item.getQuestion().get(i).setTfRate(tfRate);
                                } else if (tempStudentResult.contains(";")) {
                                    String[] strs = new String[]{};
                                    if (!TextUtils.isEmpty(tempStudentResult)) {
                                        strs = tempStudentResult.split(";");
                                    }
                                    String[] strs10 = new String[]{};
                                    if (i < studResult1.size() && !TextUtils.isEmpty(studResult1.get(i))) {
                                        strs10 = studResult1.get(i).split(";");
                                    }
                                    List<String> rightList = new ArrayList<>();
                                    double numSS1 = 0;
                                    for (int m = 0; m < strs10.length; m++) {
                                        if (m < strs.length) {
                                            if (strs10[m].equals(strs[m])) {
                                                numSS1 = numSS1 + 1;
                                                rightList.add("1");
                                            } else {
                                                rightList.add("0");
                                            }
                                        } else {
                                            rightList.add("0");
                                        }
                                    }
                                    // One of two parts matching gives 0.5, formatted as .500, and
                                    // a rate of 50.0.
                                    double sanfenObjective11 = numSS1 / rightList.size();
                                    DecimalFormat df = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));
                                    double score = Double.parseDouble(df.format(sanfenObjective11)) * 100;
                                    item.getQuestion().get(i).setUserAnswers(rightList);
                                    item.getQuestion().get(i).setTfRate(score);
                                }
                            }
                        }
                    }
                    AppExamPaperBean appExamPaperBean = new AppExamPaperBean();
                    appExamPaperBean.setExamName(extitle);
                    appExamPaperBean.setTotalScore(item.getProgress().getTotalScore());
                    appExamPaperBean.setAccuracy(accuracy);
                    // The score is appended to an empty string, which gives its text form.
                    appExamPaperBean.setScore(item.getProgress().getScore() + "");
                    // costSecond goes to the report page as the raw string, while the unified-test
                    // report below formats it first.
                    getContext().startActivity(SpokeTestActivity.newIntent(mActivity, studResult, tfList3, studResult1, tfList4, item.getQuestion(), item.getProgress().getExamCard(), appExamPaperBean, item.getProgress().getCostSecond(), true));
                }

                @Override
                public void setError(HttpErrorItem item, Object... objArray) {
                    showToast(item.getMsg());
                }
            });
        } else if (!TextUtils.isEmpty(intent.getStringExtra("tcStuReport"))) {//统测报告
            // Report extras; only id is sent in the request, and the rest are labels for the page.
            String id = intent.getStringExtra("id");
            final String seriesName = intent.getStringExtra("seriesName");
            final String examName = intent.getStringExtra("examName");
            final String clazzName = intent.getStringExtra("clazzName");
            final String studentName = intent.getStringExtra("studentName");
            if (mModulePresenter == null)
                mModulePresenter = new ModulePresenter(this);
            showLoading();
            mModulePresenter.queryunifiedtestprogressdata(id, new BaseHttpViewListener<StaProgressDataBean>() {
                @Override
                public void setSuccess(StaProgressDataBean item, List<StaProgressDataBean> listData, int totalCount, Object... objArray) {
                    // hideLoading runs before the null check, so the dialog closes on every
                    // success.
                    hideLoading();
                    if (item == null) {
                        showToast("数据异常！");
                        return;
                    }
                    String tempresult = item.getProgress().getStudentResult();
                    List<String> studResult = new ArrayList<>();
                    if (!TextUtils.isEmpty(tempresult)) {
                        studResult.addAll(Arrays.asList(tempresult.split("#@")));
                    }
                    String templis = item.getProgress().getSysResult();
                    List<String> studResult1 = new ArrayList<>();
                    if (!TextUtils.isEmpty(templis)) {
                        studResult1.addAll(Arrays.asList(templis.split("#@")));
                    }
                    String tempTf = item.getProgress().getTf();
                    List<String> tfList3 = new ArrayList<>();
                    if (!TextUtils.isEmpty(tempTf)) {
                        tfList3.addAll(Arrays.asList(tempTf.split(",")));
                    }
                    String tempTfScores = item.getProgress().getAnswerScore();
                    List<String> tfList4 = new ArrayList<>();
                    if (!TextUtils.isEmpty(tempTfScores)) {
                        tfList4.addAll(Arrays.asList(tempTfScores.split(",")));
                    }

                    for (int i = 0; i < item.getQuestion().size(); i++) {
                        if (i < studResult.size()) {
                            String tempStudentResult = studResult.get(i);
                            if (!TextUtils.isEmpty(tempStudentResult)) {
                                if (tempStudentResult.contains("!!!")) {
                                    String[] studentResults = tempStudentResult.split(";");
                                    double numDou = 0;
                                    for (int k = 0; k < studentResults.length; k++) {
                                        String[] strs1 = studentResults[k].split("!!!");
                                        if (!TextUtils.isEmpty(strs1[0]) && Utils.isAnyNumeric2(strs1[0])) {
                                            numDou += Double.parseDouble(strs1[0]);
                                        }
                                    }
                                    double tfRate = numDou / studentResults.length;
                                    item.getQuestion().get(i).setTfRate(tfRate);
                                } else if (tempStudentResult.contains(";")) {
                                    String[] strs = new String[]{};
                                    if (!TextUtils.isEmpty(tempStudentResult)) {
                                        strs = tempStudentResult.split(";");
                                    }
                                    String[] strs10 = new String[]{};
                                    if (i < studResult1.size() && !TextUtils.isEmpty(studResult1.get(i))) {
                                        strs10 = studResult1.get(i).split(";");
                                    }
                                    List<String> rightList = new ArrayList<>();
                                    double numSS1 = 0;
                                    for (int m = 0; m < strs10.length; m++) {
                                        if (m < strs.length) {
                                            if (strs10[m].equals(strs[m])) {
                                                numSS1 = numSS1 + 1;
                                                rightList.add("1");
                                            } else {
                                                rightList.add("0");
                                            }
                                        } else {
                                            rightList.add("0");
                                        }
                                    }
                                    // With no system answer at this index rightList stays empty,
                                    // and the share is 0 over 0, which is NaN in double
                                    // arithmetic.
                                    double sanfenObjective11 = numSS1 / rightList.size();
                                    DecimalFormat df = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));
                                    double score = Double.parseDouble(df.format(sanfenObjective11)) * 100;
                                    item.getQuestion().get(i).setUserAnswers(rightList);
                                    item.getQuestion().get(i).setTfRate(score);
                                }
                            }
                        }
                    }
                    // costSecond must be an integer string. secToTime2 formats it, followed by a
                    // line break and the submit date.
                    String costSecond = "答卷时长：" + Utils.secToTime2(Integer.parseInt(item.getProgress().getCostSecond())) + "    " + "\n" + "提交时间：" + item.getProgress().getCreateDate();
                    // The formatted cost line is passed along with the report labels read from the
                    // extras.
                    getContext().startActivity(StatisticsTestActivity.newIntent(mActivity, studResult, tfList3, studResult1, tfList4, item.getQuestion(), item.getProgress().getTotalScore(), item.getProgress().getScore(), item.getProgress().getExamCard(), seriesName, examName, clazzName, studentName, costSecond));
                }

                @Override
                public void setError(HttpErrorItem item, Object... objArray) {
                    hideLoading();
                    showToast(item.getMsg());
                }
            });
        } else if (!TextUtils.isEmpty(intent.getStringExtra("tcTchExamPaper"))) {//统测试卷
            // Only a nested paper opens; a non-empty examName extra replaces the server name, and
            // null goes in place of the info bean.
            String examPaperId = intent.getStringExtra("examPaperId");
            if (mModulePresenter == null)
                mModulePresenter = new ModulePresenter(this);
            final String examName = intent.getStringExtra("examName");
            showLoading();
            mModulePresenter.queryappexamPaper(examPaperId, new BaseHttpViewListener<AppExamPaperBean>() {
                @Override
                public void setSuccess(AppExamPaperBean item, List<AppExamPaperBean> listData, int totalCount, Object... objArray) {
                    hideLoading();
                    if (item == null) {
                        showToast("数据异常！");
                        return;
                    }
                    if (item.getVolumeStructure() == 0) {
                        showToast("试卷结构错误！");
                    } else {//大题的答题页面
                        if (!TextUtils.isEmpty(examName))
                            item.setExamName(examName);
                        getContext().startActivity(StatisticsTestActivity.newIntent(mActivity, item, null));
                    }
                }

                @Override
                public void setError(HttpErrorItem item, Object... objArray) {
                    hideLoading();
                    showToast(item.getMsg());
                }
            });
        } else if (!TextUtils.isEmpty(intent.getStringExtra("tcTchQuestionInfo"))) {//统测查看题目
            // id and examPaperId select the question set; questionId only picks the starting
            // position.
            String id = intent.getStringExtra("id");
            String questionId = intent.getStringExtra("questionId");
            String examName = intent.getStringExtra("examName");
            String examPaperId = intent.getStringExtra("examPaperId");

            if (mModulePresenter == null)
                mModulePresenter = new ModulePresenter(this);
            showLoading();
            mModulePresenter.queryunifiedtestexam(id, examPaperId, new BaseHttpViewListener<UnifiedTestQuestionBean>() {
                @Override
                public void setSuccess(UnifiedTestQuestionBean item, List<UnifiedTestQuestionBean> listData, int totalCount, Object... objArray) {
                    hideLoading();
                    // A null or empty list ends with a toast after the dialog has closed.
                    if (listData == null || listData.size() == 0) {
                        showToast("数据异常！");
                        return;
                    }
                    int res = 0;
                    List<QuestionItem> questionItems = new ArrayList<QuestionItem>();
                    // Each wrapper's question is taken out, given its statistics and collected in
                    // the same order.
                    for (int i = 0; i < listData.size(); i++) {
                        UnifiedTestQuestionBean it = listData.get(i);
                        QuestionItem questionItem = it.getQuestion();
                        // res ends at the index of the last question whose id equals questionId,
                        // or 0 when none does; the page opens at that position. Every question
                        // must carry an id.
                        if (questionItem.getId().equals(questionId)) {
                            res = i;
                        }
                        // Every question is marked as a teacher view.
                        questionItem.setTeacherCheck(true);
                        // A question with comObj gets group-wise shares, and its optionObj is then
                        // ignored.
                        if (it.getComObj() != null) {
                            List<Double> allScores = new ArrayList<>();
                            // allScores holds one total per group, in group order.
                            for (int j = 0; j < it.getComObj().size(); j++) {
                                double num = 0;
                                for (int m = 0; m < it.getComObj().get(j).getVoList().size(); m++) {
                                    num = num + it.getComObj().get(j).getVoList().get(m).getNum();
                                }
                                allScores.add(num);
                            }
                            for (int j = 0; j < it.getComObj().size(); j++) {
                                for (int m = 0; m < it.getComObj().get(j).getVoList().size(); m++) {
                                    // Gives each entry its share of its own group's total, as a
                                    // percent with one decimal; 3 of a group total of 8 gives
                                    // 37.5. allScores is filled per group in the loop above, so it
                                    // is indexed by the same j.
                                    double num1 = it.getComObj().get(j).getVoList().get(m).getNum() / allScores.get(j) * 100;
                                    DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                                    it.getComObj().get(j).getVoList().get(m).setProportionDou(Double.valueOf(df.format(num1)));
                                }
                            }
                            questionItem.setComObj(it.getComObj());
                        } else if (it.getOptionObj() != null) {
                            double num = 0;
                            for (int m = 0; m < it.getOptionObj().size(); m++) {
                                num = num + it.getOptionObj().get(m).getNum();
                            }
                            for (int m = 0; m < it.getOptionObj().size(); m++) {
                                // Gives each option its share of the count summed over all
                                // options; 2 of 5 gives 40.0.
                                double num1 = it.getOptionObj().get(m).getNum() / num * 100;
                                DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                                it.getOptionObj().get(m).setProportionDou(Double.valueOf(df.format(num1)));
                            }
                            questionItem.setOptionObj(it.getOptionObj());
                        }
                        questionItems.add(questionItem);
                    }
                    // res makes the page open at the requested question.
                    getContext().startActivity(StatisticsTestActivity.newIntent(mActivity, questionItems, true, examName, res));
                }

                @Override
                public void setError(HttpErrorItem item, Object... objArray) {
                    hideLoading();
                    showToast(item.getMsg());
                }
            });
        } else if (!TextUtils.isEmpty(intent.getStringExtra("openStageQuestionInfo"))) {//班级作业的 查看题目
            // Class homework extras; homeworkId, resourceId and clazzId select the questions.
            String id = intent.getStringExtra("homeworkId");
            String resourceId = intent.getStringExtra("resourceId");
            String clazzId = intent.getStringExtra("clazzId");
            String questionId = intent.getStringExtra("questionId");
            String examName = intent.getStringExtra("examName");

            if (mModulePresenter == null)
                mModulePresenter = new ModulePresenter(this);
            showLoading();
            // Same statistics handling as the unified-test question branch, applied to the stage
            // homework questions.
            mModulePresenter.querystageqns(id, resourceId, clazzId, new BaseHttpViewListener<UnifiedTestQuestionBean>() {
                @Override
                public void setSuccess(UnifiedTestQuestionBean item, List<UnifiedTestQuestionBean> listData, int totalCount, Object... objArray) {
                    hideLoading();
                    if (listData == null || listData.size() == 0) {
                        showToast("数据异常！");
                        return;
                    }
                    int res = 0;
                    List<QuestionItem> questionItems = new ArrayList<QuestionItem>();
                    for (int i = 0; i < listData.size(); i++) {
                        UnifiedTestQuestionBean it = listData.get(i);
                        QuestionItem questionItem = it.getQuestion();
                        // Same position rule: the last question whose id equals questionId, else
                        // 0.
                        if (questionItem.getId().equals(questionId)) {
                            res = i;
                        }
                        questionItem.setTeacherCheck(true);
                        if (it.getComObj() != null) {
                            List<Double> allScores = new ArrayList<>();
                            for (int j = 0; j < it.getComObj().size(); j++) {
                                double num = 0;
                                for (int m = 0; m < it.getComObj().get(j).getVoList().size(); m++) {
                                    num = num + it.getComObj().get(j).getVoList().get(m).getNum();
                                }
                                allScores.add(num);
                            }
                            for (int j = 0; j < it.getComObj().size(); j++) {
                                for (int m = 0; m < it.getComObj().get(j).getVoList().size(); m++) {
                                    // Group-wise shares as in the unified-test branch: each entry
                                    // over its own group's total, one decimal.
                                    double num1 = it.getComObj().get(j).getVoList().get(m).getNum() / allScores.get(j) * 100;
                                    DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                                    it.getComObj().get(j).getVoList().get(m).setProportionDou(Double.valueOf(df.format(num1)));
                                }
                            }
                            questionItem.setComObj(it.getComObj());
                        } else if (it.getOptionObj() != null) {
                            double num = 0;
                            for (int m = 0; m < it.getOptionObj().size(); m++) {
                                num = num + it.getOptionObj().get(m).getNum();
                            }
                            for (int m = 0; m < it.getOptionObj().size(); m++) {
                                // Each option over the summed count of all options, one decimal.
                                double num1 = it.getOptionObj().get(m).getNum() / num * 100;
                                DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                                it.getOptionObj().get(m).setProportionDou(Double.valueOf(df.format(num1)));
                            }
                            questionItem.setOptionObj(it.getOptionObj());
                        }
                        questionItems.add(questionItem);
                    }
                    // Opens the stage test page at position res.
                    getContext().startActivity(StageTestActivity.newIntent(mActivity, questionItems, true, examName, res));
                }

                @Override
                public void setError(HttpErrorItem item, Object... objArray) {
                    hideLoading();
                    showToast(item.getMsg());
                }
            });
        } else if (!TextUtils.isEmpty(intent.getStringExtra("stageTchExamPaper"))) {//班级作业里面的 试卷
            // Only a nested paper opens, in the stage test page with the flag true.
            String examPaperId = intent.getStringExtra("examPaperId");
            if (mModulePresenter == null)
                mModulePresenter = new ModulePresenter(this);
            showLoading();
            mModulePresenter.queryappexamPaper(examPaperId, new BaseHttpViewListener<AppExamPaperBean>() {
                @Override
                public void setSuccess(AppExamPaperBean item, List<AppExamPaperBean> listData, int totalCount, Object... objArray) {
                    hideLoading();
                    if (item == null) {
                        showToast("数据异常！");
                        return;
                    }
                    if (item.getVolumeStructure() == 0) {
                        showToast("试卷结构错误！");
                    } else {//大题的答题页面
                        getContext().startActivity(StageTestActivity.newIntent(mActivity, item, true));
                    }
                }

                @Override
                public void setError(HttpErrorItem item, Object... objArray) {
                    hideLoading();
                    showToast(item.getMsg());
                }
            });
        } else if (!TextUtils.isEmpty(intent.getStringExtra("stageStuReport"))) {//班级作业的 学生报告
            // Only the ids select data; clazzName, grade and mStudentInfo are attached to the
            // paper for the page, and mStudentInfo may be null.
            String homeworkId = intent.getStringExtra("homeworkId");
            String clazzId = intent.getStringExtra("clazzId");
            String userId = intent.getStringExtra("userId");
            String clazzName = intent.getStringExtra("clazzName");
            String grade = intent.getStringExtra("grade");
            final StudentHomeworkCompleteItem mStudentInfo = intent.getParcelableExtra("mStudentInfo");
            showLoading();
            // This request goes through mPresenter rather than the module presenter.
            mPresenter.getExamDataByStudent(homeworkId, clazzId, userId, new BaseHttpViewListener<AppExamPaperBean>() {
                @Override
                public void setSuccess(AppExamPaperBean item, List<AppExamPaperBean> listData, int totalCount, Object... objArray) {
                    hideLoading();
                    if (item == null) {
                        showToast(Constants.DATA_ERROR);
                        return;
                    }
                    if (item.getVolumeStructure() == 0) {
                        showToast("试卷结构错误！");
                    } else {
                        // Needs a non-empty result list; an empty one ends with the data error
                        // toast.
                        if (item.getResultList() != null && item.getResultList().size() > 0) {
                            List<String> studentAnswers = new ArrayList<>();
                            List<String> studentIsRights = new ArrayList<>();
                            List<String> answers = new ArrayList<>();
                            // Empty result ids are skipped while every isRight value is kept, so
                            // the two lists can differ in length.
                            for (int j = 0; j < item.getResultList().size(); j++) {
                                String temp = item.getResultList().get(j).getQuestionResultId();
                                if (!TextUtils.isEmpty(temp))
                                    studentAnswers.add(temp);

                                String temp1 = item.getResultList().get(j).getIsRight();
                                studentIsRights.add(temp1);
                            }
                            // Builds one system answer per question in nested order. Each answer
                            // comes from questionAndResultList at the same flattened index, and an
                            // empty string is used when there is none, so answers has exactly one
                            // entry per question.
                            int ii = 0;
                            for (int i = 0; i < item.getData().size(); i++)
                                for (int j = 0; j < item.getData().get(i).getChildList().size(); j++)
                                    for (int m = 0; m < item.getData().get(i).getChildList().get(j).getQuestionList().size(); m++) {
                                        if (ii < item.getQuestionAndResultList().size()) {
                                            if (item.getQuestionAndResultList().get(ii).getQuestion() != null
                                                    && !TextUtils.isEmpty(item.getQuestionAndResultList().get(ii).getQuestion().getAnswer())) {
                                                answers.add(item.getQuestionAndResultList().get(ii).getQuestion().getAnswer());
                                            } else
                                                answers.add("");
                                        } else
                                            answers.add("");
                                        ii++;
                                    }

                            // answerScore is split on commas into per-question scores.
                            String templis = item.getAnswerScore();
                            List<String> studResult1 = new ArrayList<>();
                            if (!TextUtils.isEmpty(templis)) {
                                studResult1.addAll(Arrays.asList(templis.split(",")));
                            }
                            // All four lists and the class context are set on the paper, which is
                            // then the only data passed to the page.
                            item.setStudentAnswers(studentAnswers);
                            item.setStudentIsRights(studentIsRights);
                            item.setAnswerScores(studResult1);

                            item.setSysAnswers(answers);

                            item.setClazzId(clazzId);
                            item.setClazzName(clazzName);
                            item.setGrade(grade);
                            item.setStudentCompleteItem(mStudentInfo);
                            getContext().startActivity(StageTestActivity.newIntent(mActivity, item, true));
                        } else {
                            showToast(Constants.DATA_ERROR);
                        }
                    }
                }

                @Override
                public void setError(HttpErrorItem item, Object... objArray) {
                    hideLoading();
                    showToast(item.getMsg());
                }
            });
        } else if (!TextUtils.isEmpty(intent.getStringExtra("openMathVideoPlayer"))) {//数学直播课详情
            final MathVideoBean.ResultVoListBean.InfoVoList infoVo = intent.getParcelableExtra("infoVo");
            // infoVo has to be in the intent; the other arguments are fixed.
            getContext().startActivity(MathVideoPlayActivity.newIntent(mActivity, infoVo.getBookId(), "82", "1104", infoVo, "1"));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("evaluatingPage"))) {//口语测评
            // type 1 opens sentence evaluation with the resource id and sentence; any other value,
            // including a missing one, opens word evaluation with the id alone.
            int type = intent.getIntExtra("type", 0);
            String resourceId = intent.getStringExtra("id");
            String sentence = intent.getStringExtra("sentence");
            Log.e("openPageopenPage", "openPage: " + resourceId + "  " + type);
            if (type == 1) {//句子测评
                getContext().startActivity(NewVideoDubbingProfessionalActivity.newIntent(mActivity, null, "", -1, "", "2", "1", resourceId, sentence));
            } else {//单词测评
                getContext().startActivity(NewVideoDubbingWordProfessionalActivity.newIntent(mActivity, null, resourceId, 0, null, "", "", "1"));
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra("textBookListenPage"))) {// 课本听读页面
            // Plan extras; resourceId only marks which listed resource the page starts from.
            final String winterPlanId = intent.getStringExtra("studyPlanId");
            final String winterModuleId = intent.getStringExtra("planModuleId");
            final String winterModuleType = intent.getStringExtra("moduleType");
            final String textBookResourceId = intent.getStringExtra("resourceId");
            final String reviewId = intent.getStringExtra("reviewId");
            if (null == mModulePresenter) {
                mModulePresenter = new ModulePresenter(this);
            }
            showLoading();
            // Lists the plan's listening resources for the module, type and review id.
            mModulePresenter.listhearingplanresource(winterModuleId, winterModuleType, reviewId, new BaseHttpViewListener<PlanResourceBean>() {
                @Override
                public void setSuccess(PlanResourceBean item, List<PlanResourceBean> listData, int totalCount, Object... objArray) {
                    hideLoading();
                    if (listData != null
                            && listData.size() > 0) {
                        // Each resource maps to a ModuleItem, with its name used for both name and
                        // unit name and its path as the file path.
                        ArrayList<ModuleItem> moduleItems = new ArrayList<>();
                        ModuleItem winterModuleItem = new ModuleItem();
                        for (int i = 0; i < listData.size(); i++) {
                            PlanResourceBean planResourceBean = listData.get(i);
                            ModuleItem moduleItem = new ModuleItem(); //对应课本听读里面的moduleItem
                            moduleItem.setBookId(planResourceBean.getBookId());
                            moduleItem.setId(planResourceBean.getResourceId());
                            moduleItem.setName(planResourceBean.getResourceName());
                            moduleItem.setUnitName(planResourceBean.getResourceName());
                            moduleItem.setOssFilePath(planResourceBean.getResourcePath());
                            moduleItems.add(moduleItem);
                            // When no resource matches textBookResourceId, winterModuleItem stays
                            // the blank ModuleItem made above, and its book id is the one passed
                            // on.
                            if (!TextUtils.isEmpty(textBookResourceId) && textBookResourceId.equals(planResourceBean.getResourceId())) {
                                //页面点击过来的资源ID
                                winterModuleItem = moduleItem;
                            }
                        }
                        getContext().startActivity(PlanListenTextActivity.newIntent(mActivity, winterModuleItem.getBookId(), winterModuleItem, moduleItems, winterPlanId, winterModuleId, reviewId));
                    } else {
                        //数据错误
                        showToast("资源错误！");
                    }
                }

                @Override
                public void setError(HttpErrorItem item, Object... objArray) {
                    hideLoading();
                    showToast(item.getMsg());
                }
            });
        } else if (!TextUtils.isEmpty(intent.getStringExtra("commAudioPage"))) {// 音频播放
            // The type extra defaults to 1, which takes the personal resource list below.
            final String planId = intent.getStringExtra("studyPlanId");
            final String planModuleId = intent.getStringExtra("planModuleId");
            final String planModuleType = intent.getStringExtra("moduleType");
            final String audioResourceId = intent.getStringExtra("resourceId");
            int audioType = intent.getIntExtra("type", 1);
            if (null == mModulePresenter) {
                mModulePresenter = new ModulePresenter(this);
            }
            showLoading();
            // Type 1 lists the personal audio resources; any other type lists the listening plan
            // resources with reviewId. Both are mapped the same way and start at the last entry
            // matching resourceId, or at 0.
            if (audioType == 1) {
                mModulePresenter.listpersonalstereoresource(planModuleId, planModuleType, new BaseHttpViewListener<PlanResourceBean>() {
                    @Override
                    public void setSuccess(PlanResourceBean item, List<PlanResourceBean> listData, int totalCount, Object... objArray) {
                        hideLoading();
                        if (listData != null
                                && listData.size() > 0) {
                            // Each resource maps to a LadderArticleListBean with name, duration,
                            // id, audio URL and image.
                            List<LadderArticleListBean> ladderArticleListBeans = new ArrayList<>();
                            int selectPosition = 0;
                            for (int i = 0; i < listData.size(); i++) {
                                PlanResourceBean planResourceBean = listData.get(i);
                                if (!TextUtils.isEmpty(audioResourceId) && audioResourceId.equals(planResourceBean.getResourceId())) {
                                    selectPosition = i;
                                }
                                LadderArticleListBean listBean = new LadderArticleListBean();
                                listBean.setName(planResourceBean.getResourceName());
                                listBean.setMp3Time(planResourceBean.getResourceTime());
                                listBean.setId(planResourceBean.getResourceId());
                                listBean.setMp3Url(planResourceBean.getResourcePath());
                                listBean.setImgUrl(planResourceBean.getResourceImg());
                                ladderArticleListBeans.add(listBean);
                            }

                            // audioType is passed on along with the plan ids.
                            getContext().startActivity(CommonPlayActivity.newIntent(mActivity, ladderArticleListBeans, selectPosition, planId, planModuleId, audioType));


                        } else {
                            //数据错误
                            showToast("资源错误！");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... objArray) {
                        hideLoading();
                        showToast(item.getMsg());
                    }
                });
            } else {
                // reviewId is read only on this route.
                String reviewId = intent.getStringExtra("reviewId");
                mModulePresenter.listhearingplanresource(planModuleId, planModuleType, reviewId, new BaseHttpViewListener<PlanResourceBean>() {
                    @Override
                    public void setSuccess(PlanResourceBean item, List<PlanResourceBean> listData, int totalCount, Object... objArray) {
                        hideLoading();
                        if (listData != null
                                && listData.size() > 0) {
                            List<LadderArticleListBean> ladderArticleListBeans = new ArrayList<>();
                            int selectPosition = 0;
                            for (int i = 0; i < listData.size(); i++) {
                                PlanResourceBean planResourceBean = listData.get(i);
                                if (!TextUtils.isEmpty(audioResourceId) && audioResourceId.equals(planResourceBean.getResourceId())) {
                                    selectPosition = i;
                                }
                                LadderArticleListBean listBean = new LadderArticleListBean();
                                listBean.setName(planResourceBean.getResourceName());
                                listBean.setMp3Time(planResourceBean.getResourceTime());
                                listBean.setId(planResourceBean.getResourceId());
                                listBean.setMp3Url(planResourceBean.getResourcePath());
                                listBean.setImgUrl(planResourceBean.getResourceImg());
                                ladderArticleListBeans.add(listBean);
                            }
                            getContext().startActivity(CommonPlayActivity.newIntent(mActivity, ladderArticleListBeans, selectPosition, planId, planModuleId, audioType));
                        } else {
                            //数据错误
                            showToast("资源错误！");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... objArray) {
                        hideLoading();
                        showToast(item.getMsg());
                    }
                });
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra("listenExercisesPage"))) {// 听力习题
            // Opens the listening training page directly, with no request.
            String winterBookResourceId = intent.getStringExtra("resourceId");
            final String audioName = intent.getStringExtra("unitName");
            final String winterPlanId = intent.getStringExtra("studyPlanId");
            final String winterModuleId = intent.getStringExtra("planModuleId");
            getContext().startActivity(BookListeningTrainingActivity.newIntent(mActivity, "", winterBookResourceId, audioName, winterPlanId, winterModuleId));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("textBookDubbingPage"))) {// 趣味配音 单元配音
            // Opens the dubbing detail page directly; the module id comes from reviewModuleId.
            String resourceId = intent.getStringExtra("resourceId");
            final String resourceName = intent.getStringExtra("resourceName");
            final String winterPlanId = intent.getStringExtra("studyPlanId");
            final String winterModuleId = intent.getStringExtra("reviewModuleId");
            getContext().startActivity(NewInterestDubbingDetailActivity.newIntent(mActivity, resourceId, resourceName, winterPlanId, winterModuleId));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("knowledgeThroughPage"))) {// 口语过关
            // Opens the pass kits page directly with the unit and plan context.
            String winterBookResourceId = intent.getStringExtra("resourceId");
            String bookuUitId = intent.getStringExtra("unitId");
            String unitName = intent.getStringExtra("unitName");
            final String winterPlanId = intent.getStringExtra("studyPlanId");
            final String winterModuleId = intent.getStringExtra("reviewModuleId");
            getContext().startActivity(PassKitsActivity.newIntent(mActivity, winterBookResourceId, bookuUitId, unitName, winterPlanId, winterModuleId));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("openMdExercise"))) {// 机器对话 练习
            // practiceId, breakthroughId and breakthroughExerciseUnitId serve as the exam, book
            // and unit ids.
            String examId = intent.getStringExtra("practiceId");
            String bookId = intent.getStringExtra("breakthroughId");
            String unitId = intent.getStringExtra("breakthroughExerciseUnitId");
            String unittitle = intent.getStringExtra("unitName");
            int type = intent.getIntExtra("type", 0);
            // Without microphone permission the branch stops with a toast; it does not request the
            // permission.
            if (!Utils.checkPermission(mActivity, "android.permission.RECORD_AUDIO")) {
                showToast("请打开麦克风录音权限！");
                return;
            }

            // None of the requests below shows a loading dialog.
            if (mModulePresenter == null) {
                mModulePresenter = new ModulePresenter(this);
            }

            // type 0 starts the practice, 1 resumes it with the earlier records, and any other
            // value opens the report.
            if (type == 0) {
                mModulePresenter.selectquestionbypractice(examId, new BaseHttpViewListener<QuestionItem>() {
                    @Override
                    public void setSuccess(QuestionItem item, List<QuestionItem> listData, int totalCount, Object... objArray) {
                        // A null or empty list ends with a toast.
                        if (listData != null && listData.size() != 0) {
                            getContext().startActivity(MachineDialogueQuestionActivity.newIntent(mActivity, listData, true, unittitle, examId, bookId, unitId, false));
                        } else {
                            showToast("没有题目数据！");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... objArray) {
                        showToast(item.getMsg());
                    }
                });
            } else if (type == 1) {
                mModulePresenter.selectpracticereport(bookId, unitId, examId, new BaseHttpViewListener<SubmitPracticeInfoBean>() {
                    @Override
                    public void setSuccess(final SubmitPracticeInfoBean submitPracticeInfoBean, List<SubmitPracticeInfoBean> listData, int totalCount, Object... objArray) {
                        // A null report ends with a toast and no question request.
                        if (submitPracticeInfoBean == null) {
                            showToast("数据异常！");
                            return;
                        }
                        final List<SubmitPracticeInfoBean> practiceRecordList = submitPracticeInfoBean.getRecordList();
                        mModulePresenter.selectquestionbypractice(examId, new BaseHttpViewListener<QuestionItem>() {
                            @Override
                            public void setSuccess(QuestionItem item, List<QuestionItem> listData, int totalCount, Object... objArray) {
                                if (listData != null && listData.size() > 0) {
                                    int checkedPosition = 0;
                                    for (int i = 0; i < practiceRecordList.size(); i++) {
                                        SubmitPracticeInfoBean practiceInfoBean = practiceRecordList.get(i);
                                        listData.get(i).setPracticeInfoBean(practiceInfoBean);
                                        // The i-th practice record is attached to the i-th
                                        // question, and only the position computed for the last
                                        // record is kept. It is one past that record when the
                                        // record has as many details as the question has children,
                                        // otherwise the record's own index. With three records and
                                        // the third complete, the page opens at position 3. The
                                        // record list must not be longer than the question list.
                                        checkedPosition = (listData.get(i)).getQuestionChildList().size() == practiceInfoBean.getDetailList().size() ? i + 1 : i;
                                    }
                                    getContext().startActivity(MachineDialogueQuestionActivity.newIntent(mActivity, listData, true, unittitle, examId, bookId, unitId, false, checkedPosition));
                                } else {
                                    showToast("数据异常！");
                                }


                            }

                            @Override
                            public void setError(HttpErrorItem item, Object... objArray) {
                                showToast(item.getMsg());
                            }
                        });
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... objArray) {
                        showToast(item.getMsg());
                    }
                });
            } else {
                mModulePresenter.selectpracticereport(bookId, unitId, examId, new BaseHttpViewListener<SubmitPracticeInfoBean>() {
                    @Override
                    public void setSuccess(SubmitPracticeInfoBean item, List<SubmitPracticeInfoBean> listData, int totalCount, Object... objArray) {
                        if (item == null) {
                            showToast("数据异常！");
                            return;
                        }
                        // The record list of the report goes to the report page.
                        getContext().startActivity(MachineDialogueReportActivity.newIntent(mActivity, item.getRecordList(), false, examId, bookId, unitId, unittitle));
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... objArray) {
                        showToast(item.getMsg());
                    }
                });
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra("openMdTest"))) {// 机器对话 测试
            // breakthroughId, examId and examPaperId serve as the book, exam and paper ids.
            String bookId = intent.getStringExtra("breakthroughId");
            String examId = intent.getStringExtra("examId");
            String examPid = intent.getStringExtra("examPaperId");

            int type = intent.getIntExtra("type", 0);

            if (!Utils.checkPermission(mActivity, "android.permission.RECORD_AUDIO")) {
                showToast("请打开麦克风录音权限！");
                return;
            }

            if (mModulePresenter == null) {
                mModulePresenter = new ModulePresenter(this);
            }

            // type 0 and 2 open the test paper, with type 2 passed on as a flag. Type 1 opens it
            // with the earlier records, and other values open the report.
            if (type == 0 || type == 2) {
                mModulePresenter.queryappexamPaper(examPid, new BaseHttpViewListener<AppExamPaperBean>() {
                    @Override
                    public void setSuccess(AppExamPaperBean item, List<AppExamPaperBean> listData, int totalCount, Object... objArray) {
                        // type == 2 becomes the boolean flag passed to the question page.
                        getContext().startActivity(MachineDialogueQuestionActivity.newIntent(mActivity, item, false, type == 2, bookId, examId, examPid));
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... objArray) {
                        showToast(item.getMsg());
                    }
                });
            } else if (type == 1) {
                mModulePresenter.selectexamreport(bookId, examId, new BaseHttpViewListener<SubmitPracticeInfoBean>() {
                    @Override
                    public void setSuccess(final SubmitPracticeInfoBean submitPracticeInfoBean, List<SubmitPracticeInfoBean> listData, int totalCount, Object... objArray) {
                        mModulePresenter.queryappexamPaper(examPid, new BaseHttpViewListener<AppExamPaperBean>() {
                            @Override
                            public void setSuccess(AppExamPaperBean item, List<AppExamPaperBean> listData, int totalCount, Object... objArray) {
                                // The report bean is checked only once the paper has also arrived,
                                // so a missing report still makes the second request.
                                if (submitPracticeInfoBean == null) {
                                    showToast("数据异常！");
                                    return;
                                }
                                getContext().startActivity(MachineDialogueQuestionActivity.newIntent(mActivity, item, false, false, bookId, examId, submitPracticeInfoBean.getPracticeRecordList(), examPid));
                            }

                            @Override
                            public void setError(HttpErrorItem item, Object... objArray) {
                                showToast(item.getMsg());
                            }
                        });
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... objArray) {
                        showToast(item.getMsg());
                    }
                });
            } else {
                mModulePresenter.selectexamreport(bookId, examId, new BaseHttpViewListener<SubmitPracticeInfoBean>() {
                    @Override
                    public void setSuccess(SubmitPracticeInfoBean item, List<SubmitPracticeInfoBean> listData, int totalCount, Object... objArray) {
                        // The report bean is passed on as received, with examPid.
                        getContext().startActivity(MachineDialogueTestReportActivity.newIntent(mActivity, item, false, examPid));
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... objArray) {
                        showToast(item.getMsg());
                    }
                });
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra("commEnglishExercisesPage"))) {// 英语习题
            // Plan extras; the questions come from the reviewModuleId.
            final String winterResourceId = intent.getStringExtra("resourceId");
            final String resourceName = intent.getStringExtra("resourceName");
            final String winterPlanId = intent.getStringExtra("studyPlanId");
            final String winterModuleId = intent.getStringExtra("reviewModuleId");

            if (mModulePresenter == null) {
                mModulePresenter = new ModulePresenter(this);
            }
            showLoading();
            mModulePresenter.listreviewplanresourcequestion(winterModuleId, new BaseHttpViewListener<QuestionItem>() {
                @Override
                public void setSuccess(QuestionItem item, List<QuestionItem> listData, int totalCount, Object... objArray) {
                    hideLoading();
                    if (listData == null || listData.size() == 0) {
                        showToast("题目异常！");
                        return;
                    }
                    // The resource id becomes the level bean's own id.
                    BreakThroughLevelBean kitsBean = new BreakThroughLevelBean();
                    kitsBean.setUnitName(resourceName);
                    kitsBean.setId(winterResourceId);
                    kitsBean.setStudyPlanId(winterPlanId);
                    kitsBean.setReviewModuleId(winterModuleId);
                    getContext().startActivity(CommonEnglishAnswerActivity.newIntent(mActivity, listData, resourceName, true, kitsBean));
                }

                @Override
                public void setError(HttpErrorItem item, Object... objArray) {
                    hideLoading();
                    showToast(item.getMsg());
                }
            });
        } else if (!TextUtils.isEmpty(intent.getStringExtra("commEnglishExercisesReport"))) {// 英语习题 报告
            // Same extras as the exercise page; this report comes from the saved plan progress.
            final String winterResourceId = intent.getStringExtra("resourceId");
            final String resourceName = intent.getStringExtra("resourceName");
            final String winterPlanId = intent.getStringExtra("studyPlanId");
            final String winterModuleId = intent.getStringExtra("reviewModuleId");

            if (mModulePresenter == null) {
                mModulePresenter = new ModulePresenter(this);
            }
            showLoading();
            mModulePresenter.getstudyplanquestionprogress(winterModuleId, new BaseHttpViewListener<PlanQuestionProgressBean>() {
                @Override
                public void setSuccess(PlanQuestionProgressBean item, List<PlanQuestionProgressBean> listData, int totalCount, Object... objArray) {
                    hideLoading();
                    if (item == null) {
                        showToast("获取数据失败！");
                        return;
                    }
                    String tempresult = item.getStudentResult();
                    List<String> studResult = new ArrayList<>();
                    if (!TextUtils.isEmpty(tempresult)) {
                        studResult.addAll(Arrays.asList(tempresult.split("#@")));
                    }
                    String templis = item.getSysResult();
                    List<String> studResult1 = new ArrayList<>();
                    if (!TextUtils.isEmpty(templis)) {
                        studResult1.addAll(Arrays.asList(templis.split("#@")));
                    }
                    String tempTf = item.getTf();
                    List<String> tfList3 = new ArrayList<>();
                    if (!TextUtils.isEmpty(tempTf)) {
                        tfList3.addAll(Arrays.asList(tempTf.split(",")));
                    }
                    for (int i = 0; i < item.getQuestion().size(); i++) {
                        if (i < studResult.size()) {
                            String tempStudentResult = studResult.get(i);
                            if (!TextUtils.isEmpty(tempStudentResult)) {
                                if (tempStudentResult.contains("!!!")) {
                                    String[] studentResults = tempStudentResult.split(";");
                                    double numDou = 0;
                                    for (int k = 0; k < studentResults.length; k++) {
                                        String[] strs1 = studentResults[k].split("!!!");
                                        if (!TextUtils.isEmpty(strs1[0]) && Utils.isAnyNumeric2(strs1[0])) {
                                            numDou += Double.parseDouble(strs1[0]);
                                        }
                                    }
                                    // A part such as 40!!!a counts 40, so 40!!!a;80!!!b gives 60.
                                    double tfRate = numDou / studentResults.length;
                                    item.getQuestion().get(i).setTfRate(tfRate);
                                } else if (tempStudentResult.contains(";")) {
                                    String[] strs = new String[]{};
                                    if (!TextUtils.isEmpty(tempStudentResult)) {
                                        strs = tempStudentResult.split(";");
                                    }
                                    String[] strs10 = new String[]{};
                                    if (i < studResult1.size() && !TextUtils.isEmpty(studResult1.get(i))) {
                                        strs10 = studResult1.get(i).split(";");
                                    }
                                    List<String> tfList4 = new ArrayList<>();
                                    double numSS1 = 0;
                                    for (int m = 0; m < strs10.length; m++) {
                                        if (m < strs.length) {
                                            if (strs10[m].equals(strs[m])) {
                                                numSS1 = numSS1 + 1;
                                                tfList4.add("1");
                                            } else {
                                                tfList4.add("0");
                                            }
                                        } else {
                                            tfList4.add("0");
                                        }
                                    }
                                    // Two of four parts matching gives 0.5, formatted as .500, and
                                    // a rate of 50.0.
                                    double sanfenObjective11 = numSS1 / tfList4.size();
                                    DecimalFormat df = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));
                                    double score = Double.parseDouble(df.format(sanfenObjective11)) * 100;
                                    item.getQuestion().get(i).setUserAnswers(tfList4);
                                    item.getQuestion().get(i).setTfRate(score);
                                }
                            }
                        }
                    }
                    //模块的档位信息
                    BreakThroughLevelBean levelBean = new BreakThroughLevelBean();
                    levelBean.setUnitName(resourceName);
                    // The unit id is set from the progress item's id, and the tfRate from the
                    // item's own rate as text.
                    levelBean.setUnitId(item.getId());
                    levelBean.setId(winterResourceId);
                    levelBean.setStudyPlanId(winterPlanId);
                    levelBean.setReviewModuleId(winterModuleId);
                    levelBean.setTfRate(item.getTfRate() + "");

                    QuestionListBean questionListBean = new QuestionListBean();
                    questionListBean.setQuestionItems(item.getQuestion());
                    // costSecond goes on as the progress provides it.
                    getContext().startActivity(CommonEnglishAnswerActivity.newIntent(mActivity, questionListBean, studResult, tfList3, studResult1, resourceName, item.getCostSecond(), levelBean, true, true));
                }

                @Override
                public void setError(HttpErrorItem item, Object... objArray) {
                    hideLoading();
                    showToast(item.getMsg());
                }
            });
        } else if (!TextUtils.isEmpty(intent.getStringExtra("tbydReadPage"))) {//语文 同步阅读 章节
            // The ladder read is fetched first and its articles second; the detail page opens with
            // both, plus the articleId to show.
            String articleId = intent.getStringExtra("articleId");
            final String ladderReadId = intent.getStringExtra("ladderReadId");
            final String winterPlanId = intent.getStringExtra("studyPlanId");
            final String winterModuleId = intent.getStringExtra("reviewModuleId");
            final String from = intent.getStringExtra("from");
            showLoading();

            if (mChinesePresenter == null) {
                mChinesePresenter = new ChinesePresenter(this);
            }
            mChinesePresenter.getladderread(ladderReadId, new BaseHttpViewListener<LadderReadBean>() {
                @Override
                public void setSuccess(final LadderReadBean item1, List<LadderReadBean> listData, int totalCount, Object... objArray) {
                    // A null ladder read ends with a toast and no article request.
                    if (item1 == null) {
                        showToast("数据异常！");
                        return;
                    }
                    mChinesePresenter.listladderarticle(ladderReadId, "1", "50", new BaseHttpViewListener<LadderArticleListBean>() {
                        @Override
                        public void setSuccess(LadderArticleListBean item, List<LadderArticleListBean> listData, int totalCount, Object... objArray) {
                            hideLoading();
                            if (!TextTools.isEmpty(listData)) {
                                getContext().startActivity(SyncReadDetailsActivity.newIntent(mActivity, articleId, listData, item1, ladderReadId, winterPlanId, winterModuleId, from));
                            } else {
                                showToast("数据不存在！");
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... objArray) {
                            hideLoading();
                            showToast(item.getMsg());
                        }
                    });
                }

                @Override
                public void setError(HttpErrorItem item, Object... objArray) {
                    hideLoading();
                    showToast(item.getMsg());
                }
            });
        } else if (!TextUtils.isEmpty(intent.getStringExtra("tbydReadIndex"))) {//语文 同步阅读 单元
            // Opens the unit list directly.
            getContext().startActivity(SyncReadListActivity.newIntent(mActivity));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("ztydReadIndex"))) {//语文 主题阅读
            getContext().startActivity(ThemeReadListActivity.newIntent(mActivity));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("goWrongExercise"))) {//错题巩固 的做题页面
            // Query context; from selects one of the five sources below.
            String provinceCity = intent.getStringExtra("provinceCity");
            String grade = intent.getStringExtra("grade");
            final String from = intent.getStringExtra("from");//题目查询方式(1:今日错题;2:区域高频错题;3:未巩固错题;4:选中未巩固错题;5:7日错题)
            final String resourceId = intent.getStringExtra("resourceId");
            final String labelId = intent.getStringExtra("labelId");
            try {
                // The decoded name goes into the field, not a local, and the callbacks below read
                // the field when they fire. A later call that decodes another name therefore
                // changes what a pending callback passes on. URLDecoder turns %20 and + into
                // spaces, and the extra has to be present. UTF-8 is always supported, so the catch
                // does not run for that reason.
                resourceName = URLDecoder.decode(intent.getStringExtra("resourceName"), "UTF-8");//名字
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int type = intent.getIntExtra("type", 0);
            int qyType = intent.getIntExtra("qyType", 0);
            final String questionIds = intent.getStringExtra("questionIds");
            final String startDateStr = intent.getStringExtra("startDateStr");
            if (mModulePresenter == null)
                mModulePresenter = new ModulePresenter(this);
            // from must be present, since a switch on a null String throws. Values other than 1 to
            // 5 open nothing.
            switch (from) {
                case "1":
                    // Source 1 takes today's english errors and needs no id.
                    mModulePresenter.querytodayerrorqn("english", new BaseHttpViewListener<QuestionItem>() {
                        @Override
                        public void setSuccess(QuestionItem item, List<QuestionItem> listData, int totalCount, Object... objArray) {
                            getContext().startActivity(MistakesQuestionActivity.newIntent(mActivity, listData, from, resourceName));
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... objArray) {
                            showToast(item.getMsg());
                        }
                    });
                    break;
                case "2":
                    // Source 2 sends resourceId and opens the page with an empty date argument.
                    mModulePresenter.querycityhigherrorqn(resourceId, new BaseHttpViewListener<CityHighErrorQnBean>() {
                        @Override
                        public void setSuccess(CityHighErrorQnBean item, List<CityHighErrorQnBean> listData, int totalCount, Object... objArray) {
                            if (item != null) {
                                getContext().startActivity(MistakesQuestionActivity.newIntent(mActivity, item.getList(), from, resourceId, "", resourceName));
                            } else {
                                showToast("数据异常！");
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... objArray) {
                            showToast(item.getMsg());
                        }
                    });
                    break;
                case "5":
                    // Source 5 sends resourceId and passes startDateStr to the page.
                    mModulePresenter.queryweekqn(resourceId, new BaseHttpViewListener<CityHighErrorQnBean>() {
                        @Override
                        public void setSuccess(CityHighErrorQnBean item, List<CityHighErrorQnBean> listData, int totalCount, Object... objArray) {
                            if (item != null) {
                                getContext().startActivity(MistakesQuestionActivity.newIntent(mActivity, item.getList(), from, resourceId, startDateStr, resourceName));
                            } else {
                                showToast("数据异常！");
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... objArray) {
                            showToast(item.getMsg());
                        }
                    });
                    break;
                case "4":
                    // For source 4, both resourceId and questionIds arrive as JSON arrays of
                    // strings and are parsed with fastjson.
                    List<String> selectedSolidifyIds = JSON.parseArray(resourceId, String.class);
                    List<String> questionIds1 = JSON.parseArray(questionIds, String.class);
                    mModulePresenter.queryrevisionerrorqn("english", selectedSolidifyIds, questionIds1, new BaseHttpViewListener<QuestionItem>() {
                        @Override
                        public void setSuccess(QuestionItem item, List<QuestionItem> listData, int totalCount, Object... objArray) {
                            getContext().startActivity(MistakesQuestionActivity.newIntent(mActivity, listData, from, resourceName));
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... objArray) {
                            showToast(item.getMsg());
                        }
                    });
                    break;
                case "3":
                    String moduleId = "";
                    String knowledgeId = "";
                    // resourceId holds moduleId and knowledgeId joined by #@#. For example,
                    // m1#@#k9 gives m1 and k9. A value without the separator is taken whole as
                    // moduleId, and knowledgeId stays empty.
                    if (!TextUtils.isEmpty(resourceId) && resourceId.split("#@#").length > 0) {
                        moduleId = resourceId.split("#@#")[0];
                        if (resourceId.split("#@#").length > 1) {
                            knowledgeId = resourceId.split("#@#")[1];
                        }
                    }
                    // type and qyType go as strings, together with labelId and the fixed true.
                    mModulePresenter.querynorevisionerrorqn("english", type + "", moduleId, knowledgeId, qyType + "", labelId, true, new BaseHttpViewListener<QuestionItem>() {
                        @Override
                        public void setSuccess(QuestionItem item, List<QuestionItem> listData, int totalCount, Object... objArray) {
                            getContext().startActivity(MistakesQuestionActivity.newIntent(mActivity, listData, from, resourceName));
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... objArray) {
                            showToast(item.getMsg());
                        }
                    });
                    break;
                default:
                    break;
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra("goWrongExerciseReport"))) {//错题巩固的报告
            // Report variant of the mistake branch; only from and resourceId select data.
            String from = intent.getStringExtra("from");
            String resourceId = intent.getStringExtra("resourceId");
            try {
                // Decodes into the same shared field as the exercise branch, and the report
                // callbacks read it when they fire.
                resourceName = URLDecoder.decode(intent.getStringExtra("resourceName"), "UTF-8");//名字
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String subject = intent.getStringExtra("subject");
            if (mModulePresenter == null)
                mModulePresenter = new ModulePresenter(this);
            // Only source 2 uses the high-frequency query, with isError true; any other value,
            // including null, uses the week query with isError false.
            if ("2".equals(from)) {
                mModulePresenter.querycityhigherrorqn(resourceId, new BaseHttpViewListener<CityHighErrorQnBean>() {
                    @Override
                    public void setSuccess(CityHighErrorQnBean item, List<CityHighErrorQnBean> listData, int totalCount, Object... objArray) {
                        if (item == null) {
                            showToast("数据错误！");
                        } else {
                            openReport(item, true, resourceName);
                        }

                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... objArray) {
                        showToast(item.getMsg());
                    }
                });
            } else {
                mModulePresenter.queryweekqn(resourceId, new BaseHttpViewListener<CityHighErrorQnBean>() {
                    @Override
                    public void setSuccess(CityHighErrorQnBean item, List<CityHighErrorQnBean> listData, int totalCount, Object... objArray) {
                        if (item == null) {
                            showToast("数据错误！");
                        } else {
                            openReport(item, false, resourceName);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... objArray) {
                        showToast(item.getMsg());
                    }
                });
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra("rjbTextBookInfo"))) {//人教点读相关
            // Only a BaseActivity host can open the book; any other host ignores the request. The
            // time reported back is recorded under the same id that was passed to openBook.
            if (mActivity instanceof BaseActivity) {
                RJClickReadMgr.getInstance().openBook((BaseActivity) mActivity, "", intent.getStringExtra("bookId"), "150", timeL -> SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord("150", "time", timeL));
            }
        } else if ("openApplet".equals(intent.getStringExtra("openApplet"))) {//是打开小程序
            // url is appended after link= exactly as it arrives, without encoding.
            WXHelper.getInstance(getContext()).openApplet("pages-h5/openH5/index?link=" + intent.getStringExtra("url"));
        } else if ("openAppletNew".equals(intent.getStringExtra("openApplet"))) {//是打开小程序
            // This case reads the same openApplet extra as the case above and differs only in the
            // value.
            WXHelper.getInstance(getContext()).openApplet(intent.getStringExtra("url"), intent.getStringExtra("userName"));
        } else if ("createWXAPIUrl".equals(intent.getStringExtra("createWXAPIUrl"))) {//打开客服
            // Customer service is opened with the url extra as given.
            WXHelper.getInstance(getContext()).openCustomerService(intent.getStringExtra("url"));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("openShortVideo"))) {//短视频
            getContext().startActivity(MainActivity.newIntent(mActivity, "0", 3));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("openHonorImage"))) {//荣誉墙
            getContext().startActivity(StuUserAvatarActivity.newIntent(mActivity, 3));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("h5KnowledgeModule"))) {//数学h5页面上方跳转到对应页面的逻辑
            // Knowledge and unit context for the next video, the weak-knowledge page or the next
            // wrong-question point.
            String intentKnowledgeId = intent.getStringExtra("knowledgeId");
            String intentModuleType = intent.getStringExtra("moduleType");
            String unitId = intent.getStringExtra("unitId");
            String bookId = intent.getStringExtra("bookId");
            if (mMathPresenter == null)
                mMathPresenter = new MathPresenter(this);
            if ("nextKnowledge".equals(intentModuleType)) {//下一知识点
                // Fetches every video resource of the book unit.
                mMathPresenter.selectvideoresourcelist(bookId, unitId, new BaseHttpViewListener<MathVideoBean>() {
                    @Override
                    public void setSuccess(MathVideoBean item, List<MathVideoBean> listData, int totalCount, Object... objArray) {
                        if (item == null) {
                            showToast("没有资源数据！");
                            return;
                        }
                        // Concatenates the info lists of all result groups in order, so the next
                        // item may lie in the following group.
                        List<MathVideoBean.ResultVoListBean.InfoVoList> listItem = new ArrayList<>();
                        for (int i = 0; i < item.getResultVoList().size(); i++) {
                            listItem.addAll(item.getResultVoList().get(i).getInfoVoList());
                        }
                        MathVideoBean.ResultVoListBean.InfoVoList needSelectItem = null;
                        String lastChapter = "0";

                        for (int i = 0; i < listItem.size(); i++) {
                            if (listItem.get(i).getId().equals(intentKnowledgeId)) {
                                // Picks the item after the current knowledge id across all the
                                // flattened groups. lastChapter becomes 1 when that next item is
                                // the final one: with 5 items and the current one at index 3, the
                                // next is index 4 = size - 1. The loop has no break, so with a
                                // repeated id the last match decides. When the current item is
                                // last or absent, nothing is picked and the toast below shows.
                                if (i + 1 < listItem.size()) {//有下一个知识点
                                    MathVideoBean.ResultVoListBean.InfoVoList nextItem = listItem.get(i + 1);
                                    needSelectItem = nextItem;
                                    if (i + 1 == listItem.size() - 1) {
                                        lastChapter = "1";
                                    }
                                }

                            }
                        }
                        if (needSelectItem == null) {
                            showToast("未配置知识点视频！");
                            return;
                        }
                        getContext().startActivity(MathVideoPlayActivity.newIntent(mActivity, bookId, "80", "1103", needSelectItem, lastChapter));
                        // After the next video opens, the current page closes.
                        mActivity.finish();
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... objArray) {
                        showToast(item.getMsg());
                    }
                });
            } else if ("weakKnowledge".equals(intentModuleType)) {//薄弱知识点
                // Fetches the units of the book for the weak-knowledge page.
                mMathPresenter.selectunitlistbybook(bookId, new BaseHttpViewListener<MathDictListBean>() {
                    @Override
                    public void setSuccess(MathDictListBean item, List<MathDictListBean> listData, int totalCount, Object... objArray) {
                        // The book name comes from global state, not from the intent.
                        getContext().startActivity(MathWeakKnowledgeActivity.newIntent(mActivity, GloableParams.getBookName(), bookId, listData));
                        // After the weak-knowledge page opens, the current page closes.
                        mActivity.finish();
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... objArray) {
                        showToast(item.getMsg());
                    }
                });
            } else {//错题巩固
                // Reads the weak-knowledge list kept in GloableParams; a missing or empty list
                // stops with a toast.
                List<UserQuestionBean.QuestionBean> mWeakList = GloableParams.getMathWeakList();
                if (mWeakList == null || mWeakList.size() <= 0) {
                    showToast("没有错题知识点了！");
                    return;
                }
                String needLast = "0";
                UserQuestionBean.QuestionBean questionBean = null;
                // Same walk over the weak list: the point after the current knowledge id is
                // chosen, and needLast is 1 when that point is the final entry. With a repeated id
                // the last match decides.
                for (int i = 0; i < mWeakList.size(); i++) {
                    if (mWeakList.get(i).getKnowledgeId().equals(intentKnowledgeId)) {
                        if (i + 1 < mWeakList.size()) {//有下一个知识点
                            questionBean = mWeakList.get(i + 1);
                            if (i + 1 == mWeakList.size() - 1) {
                                needLast = "1";
                            }
                        }

                    }
                }
                if (questionBean == null) {
                    showToast("没有错题信息了！");
                    return;
                }

                //获取知识点信息
                SerializableMap mSerializableMap = new SerializableMap();
                // lastKnowledge carries needLast, which is 1 when the chosen point is the final
                // entry of the weak list.
                Map<String, String> map = new HashMap<>();
                map.put("userId", GloableParams.getCurrUserId());
                map.put("bookId", bookId);
                map.put("bookUnitId", unitId);
                map.put("knowledgeId", questionBean.getKnowledgeId());
                map.put("gearId", questionBean.getGearId());
                map.put("levelNum", questionBean.getLevel());
                map.put("questionNum", questionBean.getQuestionNum() + "");
                map.put("fromType", "wrongSolidify");
                map.put("lastKnowledge", needLast);
                mSerializableMap.setMap(map);
                // The question page receives its parameters only through mSerializableMap.
                getContext().startActivity(MathQuestionWebActivity.newIntent(mActivity, "", "62", false, true, true, true, true, mSerializableMap, "", ""));
                mActivity.finish();
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra("openMathList"))) {
            String collectionId = intent.getStringExtra("id");
            String moduleId = intent.getStringExtra("moduleId");
            // freeCount defaults to 2 when the extra is absent.
            int num = intent.getIntExtra("freeCount", 2);
            getContext().startActivity(BTAnswersMainActivity.newIntent(mActivity, moduleId, collectionId, num));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("homeworkEvaluationSelect"))) {//口语选中内容
            // Selection extras from the page: type, source, group count, time and comma-separated
            // ids.
            String type = intent.getStringExtra("moduleType");
            String localSource = intent.getStringExtra("source");
            String localNum = intent.getStringExtra("num");
            String localTime = intent.getStringExtra("time");
            String localIds = intent.getStringExtra("id");
            int idsLength = 0;
            // Counts the comma-separated ids for the label: a,b,c gives 3, shown after localNum as
            // the group count.
            if (!TextUtils.isEmpty(localIds)) {
                String[] ids = localIds.split(",");
                idsLength = ids.length;
            }
            // Type 1 opens the speech page directly. Any other type hands the selection back to
            // the caller with result code 68 on the routed intent and closes the page.
            if ("1".equals(type)) {//直接进入口语测评页面

                if (TextUtils.isEmpty(localIds)) {
                    showToast("请选择内容！");
                    return;
                }

                ModuleSubUnitItem unitItem = new ModuleSubUnitItem();
                String winterBookId = "";
                String winterOralUnitID = "";
                // Unit and book come from mOtherParamter when it is set. Otherwise they stay
                // empty, and only the source and the ids reach the page.
                if (mOtherParamter != null && !mOtherParamter.isEmpty()) {
                    winterOralUnitID = mOtherParamter.get("unitId");
                    winterBookId = mOtherParamter.get("bookId");
                    String winterOralResourceID = mOtherParamter.get("resourceId");
                    String unitMoudleName = mOtherParamter.get("moduleName");
                    unitItem.setName(unitMoudleName);
                    unitItem.setParentId(winterOralResourceID);
                    unitItem.setOralunitId(winterOralUnitID);
                }
                unitItem.setTypeStr(localSource);
                unitItem.setChapterNo(localIds);
                // The label reads 共<num>组 <count>个: with num 2 and ids a,b,c it becomes 共2组 3个.
                getContext().startActivity(NewHomeworkSpeechActivity.newIntent(mActivity, winterBookId, unitItem, null, "共" + localNum + "组 " + idsLength + "个", false));
            } else {//直接退回去
                // The routed intent itself becomes the result data, with the four selection values
                // added.
                intent.putExtra("source", localSource);
                intent.putExtra("num", localNum);
                intent.putExtra("time", localTime);
                intent.putExtra("ids", localIds);
                mActivity.setResult(68, intent);
                mActivity.finish();
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra("shareImageList"))) {//阅读朗读分享 列表
            final boolean mFinish = intent.getBooleanExtra("isfinish", false);
            // Started from the host directly rather than from the widget's context.
            mActivity.startActivity(ReadShareImageActivity.newIntent(mActivity));
            // Result 43 is set on the host activity whether or not it finishes.
            mActivity.setResult(43);
            if (mFinish) {
                mActivity.finish();
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra("pointList"))) {//章节记录列表
            final boolean mFinish = intent.getBooleanExtra("isfinish", false);
            String recordUserId = GloableParams.getCurrUserId();
            // RECORD_LIST is a format string filled with the current user id.
            getContext().startActivity(WebActivity.newIntent(mActivity, "", "", false, true, true, false, String.format(Constants.RECORD_LIST, recordUserId)));

            if (mFinish) {
                mActivity.finish();
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra("h5OpenPublicity"))) {//h5页面需要打开公共课本听读

            // moduleType selects the page; bookId, grade, fascicule and freeCount feed the
            // listening entry.
            String intentModelType = intent.getStringExtra("moduleType");
            String bookId = intent.getStringExtra("bookId");
            String moduleName = intent.getStringExtra("name");
            String grade = intent.getStringExtra("grade");
            String fascicule = intent.getStringExtra("fascicule");
            int num = intent.getIntExtra("freeCount", 2);

            // moduleType must be present, since a switch on a null String throws. Unknown values
            // fall back to the main page with the book id.
            switch (intentModelType) {
                case "1":
                    getContext().startActivity(GrammarStudyMainActivity.newIntent(mActivity));
                    break;
                case "2":
                    BookInfoItem infoItem = new BookInfoItem();
                    infoItem.setId(bookId);
                    infoItem.setVersionStr("人教版");
                    // Utils.getGradeStr turns the grade extra into its label.
                    infoItem.setGradeStr(Utils.getGradeStr(grade));
                    // up selects the first-volume label; any other value, including a missing one,
                    // selects the second.
                    infoItem.setFasciculeStr("up".equals(fascicule) ? "上册" : "下册");
                    getContext().startActivity(ListenTextMainActivity.newIntent(mActivity, num, infoItem));
                    break;
                case "3"://课文跟读
                    getContext().startActivity(NewListenListActivity.newIntent(mActivity, GloableParams.getCurrUserId(), bookId, moduleName, "367", "课文跟读"));
                    break;
                default:
                    getContext().startActivity(MainActivity.newIntent(mActivity, "0", bookId));
                    break;
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra("tbydReadBook"))) {//语文 同步阅读 书本
            // isfinish closes the host after the book list starts.
            boolean isfinish = intent.getBooleanExtra("isfinish", false);
            String ladderReadId = intent.getStringExtra("id");
            getContext().startActivity(SyncReadBookListActivity.newIntent(mActivity, ladderReadId));
            if (isfinish) {
                mActivity.finish();
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra("easywordmain"))) {//单词录播
            getContext().startActivity(EasyWordHomeActivity.newIntent(mActivity, 1));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("grammarexplanation"))) {//语法讲解列表
            getContext().startActivity(NewListenListActivity.newIntent(mActivity, GloableParams.getCurrUserId(), TextTools.toString(intent.getStringExtra("bookId")), "", "112", "语法讲解", TextTools.toString(intent.getStringExtra("unitId")), 2, intent.getIntExtra("startSource", 0)));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("speechlist"))) {
            String currBookId = intent.getStringExtra("bookId");
            // Without a bookId extra, the current book is used unless it is a junior high grade;
            // after that a fixed default id is used.
            if (TextUtils.isEmpty(currBookId) && GloableParams.getBookInfoItem() != null && !GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())) {
                currBookId = GloableParams.getBookInfoItem().getId();
            }

            currBookId = TextUtils.isEmpty(currBookId) ? "4241caaa912a44d09fd2831d91b328ea" : currBookId;

            getContext().startActivity(NewSpeechMainActivity.newIntent(mActivity, currBookId, "2000", ""));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("textdubbingdetails"))) {//配音详情页面
            // url holds a JSON array of video URLs, parsed with fastjson; the student name comes
            // from the current user.
            String videoUrl = intent.getStringExtra("url");
            String studentResult = intent.getStringExtra("result");
            List<String> videoUrlList = JSON.parseArray(videoUrl, String.class);
            ZybDetailItem zybDetailItem = new ZybDetailItem();
            zybDetailItem.setVedioLists(videoUrlList);
            zybDetailItem.setStudentResult(studentResult);
            zybDetailItem.setStudentName(GloableParams.getCurrUser().getNickName());
            getContext().startActivity(TeacherTextDubbingDetailActivity.newIntent(mActivity, zybDetailItem));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("wordCoursePlan"))) {//学习计划 单词课
            // data must be in the intent, since every field below is read from it.
            JsBridgeDataBean data = intent.getParcelableExtra("data");
            // Each plan branch stores its callback id in this same field, overwriting the previous
            // one, and starts the plan page for result with request code 88.
            winterPlanCallbackId = intent.getStringExtra("callbackId");
            // The plan fields are copied from the bridge data onto a ClassmatePlanBean, the object
            // each plan page receives.
            ClassmatePlanBean classmatePlanBean = new ClassmatePlanBean();
            classmatePlanBean.setStudyPlanId(data.getStudyPlanId());
            classmatePlanBean.setDayId(data.getDayId());
            classmatePlanBean.setStage(data.getStage());
            classmatePlanBean.setGrade(data.getGrade());
            classmatePlanBean.setState(data.getState());
            classmatePlanBean.setMedalId(data.getMedalId());
            classmatePlanBean.setDays(data.getDays());
            mActivity.startActivityForResult(WordCourseGuideActivity.newIntent(mActivity, data.getCourseId(), data.getPeriodId(), classmatePlanBean), 88);
        } else if (!TextUtils.isEmpty(intent.getStringExtra("pictureBooksPlan"))) {//学习计划 绘本馆
            JsBridgeDataBean data = intent.getParcelableExtra("data");
            winterPlanCallbackId = intent.getStringExtra("callbackId");
            ClassmatePlanBean classmatePlanBean = new ClassmatePlanBean();
            classmatePlanBean.setStudyPlanId(data.getStudyPlanId());
            classmatePlanBean.setDayId(data.getDayId());
            classmatePlanBean.setStage(data.getStage());
            classmatePlanBean.setGrade(data.getGrade());
            classmatePlanBean.setState(data.getState());
            classmatePlanBean.setMedalId(data.getMedalId());
            classmatePlanBean.setDays(data.getDays());
            classmatePlanBean.setPictureBookId(data.getPictureBookId());
            // The picture book id is added to the common plan fields for this page.
            mActivity.startActivityForResult(PictureBookReadActivity.newIntent(mActivity, classmatePlanBean), 88);
        } else if (!TextUtils.isEmpty(intent.getStringExtra("mineMapPlan"))) {//学习计划 心智图
            JsBridgeDataBean data = intent.getParcelableExtra("data");
            winterPlanCallbackId = intent.getStringExtra("callbackId");
            ClassmatePlanBean classmatePlanBean = new ClassmatePlanBean();
            classmatePlanBean.setStudyPlanId(data.getStudyPlanId());
            classmatePlanBean.setDayId(data.getDayId());
            classmatePlanBean.setStage(data.getStage());
            classmatePlanBean.setGrade(data.getGrade());
            classmatePlanBean.setState(data.getState());
            classmatePlanBean.setMedalId(data.getMedalId());
            classmatePlanBean.setDays(data.getDays());
            // This plan adds the image, the classmate ids and the user's nickname to the common
            // fields.
            classmatePlanBean.setImageUrl(data.getImageUrl());
            classmatePlanBean.setClassmateId(data.getClassmateId());
            classmatePlanBean.setClassmateDayId(data.getClassmateDayId());
            classmatePlanBean.setName(GloableParams.getCurrUser().getNickName());
            mActivity.startActivityForResult(MineMapHomeworkActivity.newIntent(mActivity, classmatePlanBean), 88);
        } else if (!TextUtils.isEmpty(intent.getStringExtra("doExercisesPlan"))) {//学习计划 做题
            JsBridgeDataBean data = intent.getParcelableExtra("data");
            winterPlanCallbackId = intent.getStringExtra("callbackId");
            ClassmatePlanBean classmatePlanBean = new ClassmatePlanBean();
            classmatePlanBean.setStudyPlanId(data.getStudyPlanId());
            classmatePlanBean.setDayId(data.getDayId());
            classmatePlanBean.setStage(data.getStage());
            classmatePlanBean.setGrade(data.getGrade());
            classmatePlanBean.setState(data.getState());
            classmatePlanBean.setMedalId(data.getMedalId());
            classmatePlanBean.setDays(data.getDays());
            // For this plan the item id goes into the pictureBookId field.
            classmatePlanBean.setPictureBookId(data.getId());

            if (mModulePresenter == null)
                mModulePresenter = new ModulePresenter(this);
            showLoading();
            // Loads the day's questions by plan id, item id and content type.
            mModulePresenter.selectquestioninfobydayid(data.getStudyPlanId(), data.getId(), data.getContentType(), new BaseHttpViewListener<QuestionItem>() {
                @Override
                public void setSuccess(QuestionItem item, List<QuestionItem> listData, int totalCount, Object... objArray) {
                    hideLoading();
                    // The question page is started for result with the same request code 88 as the
                    // other plan pages.
                    mActivity.startActivityForResult(BookListeningTrainingActivity.newIntent(mActivity, "做题计划", listData, classmatePlanBean), 88);
                }

                @Override
                public void setError(HttpErrorItem item, Object... objArray) {
                    hideLoading();
                    showToast(item.getMsg());
                }
            });
        } else if (!TextUtils.isEmpty(intent.getStringExtra("wordCardPlan"))) {//学习计划 单词卡片
            JsBridgeDataBean data = intent.getParcelableExtra("data");
            winterPlanCallbackId = intent.getStringExtra("callbackId");
            ClassmatePlanBean classmatePlanBean = new ClassmatePlanBean();
            classmatePlanBean.setStudyPlanId(data.getStudyPlanId());
            classmatePlanBean.setDayId(data.getDayId());
            classmatePlanBean.setStage(data.getStage());
            classmatePlanBean.setGrade(data.getGrade());
            classmatePlanBean.setState(data.getState());
            classmatePlanBean.setMedalId(data.getMedalId());
            classmatePlanBean.setDays(data.getDays());
            // wordId is a comma-separated list, so a,b gives two ids; an empty value stops with a
            // toast.
            String wordIds = data.getWordId();
            if (!TextUtils.isEmpty(wordIds)) {
                // Splitting a,b gives the two ids a and b in order.
                String[] sourceStrArray = wordIds.split(",");
                ArrayList<String> list = new ArrayList<String>(Arrays.asList(sourceStrArray));
                mActivity.startActivityForResult(EWWordDetailsActivity.newIntent(mActivity, 0, list, classmatePlanBean), 88);
            } else {
                showToast("缺少单词id！");
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra("wordListenPlan"))) {//学习计划 单词听写
            JsBridgeDataBean data = intent.getParcelableExtra("data");
            winterPlanCallbackId = intent.getStringExtra("callbackId");
            ClassmatePlanBean classmatePlanBean = new ClassmatePlanBean();
            classmatePlanBean.setStudyPlanId(data.getStudyPlanId());
            classmatePlanBean.setDayId(data.getDayId());
            classmatePlanBean.setStage(data.getStage());
            classmatePlanBean.setGrade(data.getGrade());
            classmatePlanBean.setState(data.getState());
            classmatePlanBean.setMedalId(data.getMedalId());
            classmatePlanBean.setDays(data.getDays());
            if (null == mModulePresenter) {
                mModulePresenter = new ModulePresenter(this);
            }
            showLoading();
            // Loads the word cards by plan id, classmate day id and content type.
            mModulePresenter.selectwordcardinfobyid(data.getStudyPlanId(), data.getClassmateDayId(), data.getContentType(), new BaseHttpViewListener<WordCardBean>() {
                @Override
                public void setSuccess(WordCardBean item, List<WordCardBean> listData, int totalCount, Object... objArray) {
                    hideLoading();
                    // A null list shows a toast, while an empty list opens nothing and shows
                    // nothing.
                    if (listData == null) {
                        showToast("数据为空！");
                        return;
                    }
                    if (!TextTools.isEmpty(listData)) {
                        List<WordDictationShowItem> dataList = new ArrayList<>();
                        WordDictationItem item1 = null;
                        for (int i = 0; i < listData.size(); i++) {
                            item1 = new WordDictationItem();
                            item1.setResourceId(listData.get(i).getResourceId());
                            item1.setParaphrase(listData.get(i).getTranslation());
                            item1.setAudioFile(listData.get(i).getResourcePath());
                            item1.setName(listData.get(i).getResourceName());
                            dataList.add(new WordDictationShowItem().setItem(item1));
                        }
                        // This plan page is started without a request code, unlike the other plan
                        // branches, which use 88.
                        getContext().startActivity(NewWordDictationShowActivity.newIntent(mActivity, "word_dictation", null, data.getUnitId(), data.getUnitName(), dataList, classmatePlanBean));
                    }
                }

                @Override
                public void setError(HttpErrorItem item, Object... objArray) {
                    hideLoading();
                    showToast(item.getMsg());
                }
            });
        } else if (!TextUtils.isEmpty(intent.getStringExtra("openAppUpdate"))) {//版本升级
            // Builds the update prompt from the system settings, marked as needing an update but
            // not as mandatory.
            SysSetItem sysSetItem = GloableParams.getBaseConstants().getSysSet();
            // Remote URL, phone model data and version number are copied from the system settings.
            UpdateItem updateItem = new UpdateItem();
            updateItem.setDesc("需要更新版本才能使用，是否进行更新。");
            updateItem.setRemoteurl(sysSetItem.getRemoteUrl());
            updateItem.setPhoneModelData(sysSetItem.getPhoneModelData());
            updateItem.setVersionNum(sysSetItem.getVersionNum());
            updateItem.setIsneedupdate(true);
            updateItem.setMustUpdate(false);

            UpdateDialog.showDialog(mActivity, updateItem, false);
        } else if (!TextUtils.isEmpty(intent.getStringExtra("startMissionPage"))) {//新手引导
            // Opens the mission page for the id extra.
            String missionId = intent.getStringExtra("id");
            getContext().startActivity(NewbieMissionActivity.newIntent(mActivity, missionId));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("tcBack"))) {//结束当前activity
            // Only closes the host; nothing else starts.
            mActivity.finish();
        } else if (!TextUtils.isEmpty(intent.getStringExtra("openHomeworkZip"))) {//作业包
            int moduleType = intent.getIntExtra("type", 0);
            // The finish flag for this branch is read from backBool, not from isfinish.
            boolean isfinish = intent.getBooleanExtra("backBool", false);
            HomeworkListItem listItem = new HomeworkListItem();
            listItem.setType(moduleType + "");
            // Only the type reaches the homework package page, as a string.
            getContext().startActivity(NewZzyActivity.newIntent(mActivity, listItem));
            if (isfinish) {
                mActivity.finish();
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra("tbydNextRead"))) {//语文 同步阅读切换章节
            // isfinish closes the host after whichever page opens below; it is final so the
            // callbacks can read it.
            final boolean isfinish = intent.getBooleanExtra("isfinish", false);
            final String articleId = intent.getStringExtra("articleId");
            final String ladderReadId = intent.getStringExtra("ladderReadId");

            showLoading();

            if (mChinesePresenter == null) {
                mChinesePresenter = new ChinesePresenter(this);
            }
            mChinesePresenter.getladderread(ladderReadId, new BaseHttpViewListener<LadderReadBean>() {
                @Override
                public void setSuccess(final LadderReadBean item1, List<LadderReadBean> listData, int totalCount, Object... objArray) {
                    if (item1 == null) {
                        showToast("数据异常！");
                        return;
                    }
                    mChinesePresenter.listladderarticle(ladderReadId, "1", "50", new BaseHttpViewListener<LadderArticleListBean>() {
                        @Override
                        public void setSuccess(LadderArticleListBean item, List<LadderArticleListBean> listData, int totalCount, Object... objArray) {
                            hideLoading();
                            // An empty article list ends with a toast.
                            if (listData != null && listData.size() > 0) {
                                // The current article is compared against the last article's id;
                                // when it is the last one, the book list opens instead.
                                if (!listData.get(listData.size() - 1).getId().equals(articleId)) {//不是最后一章了
                                    int selectPosition = 0;
                                    for (int i = 0; i < listData.size(); i++) {
                                        if (listData.get(i).getId().equals(articleId)) {
                                            // selectPosition becomes the index after the current
                                            // article. If articleId is not in the list it stays 0
                                            // and counts as a free chapter.
                                            selectPosition = i + 1;
                                            break;
                                        }
                                    }
                                    // isChineseMathUsable(false, "") decides whether every chapter
                                    // opens without the free-chapter limit.
                                    boolean isMath = GloableParams.isChineseMathUsable(false, "");
                                    //会员、vip
                                    if (isMath) {
                                        getContext().startActivity(SyncReadDetailsActivity.newIntent(mActivity, articleId, listData, item1, ladderReadId, true));
                                        if (isfinish) {
                                            mActivity.finish();
                                        }
                                    } else {
                                        // With a freeCount of 0, every chapter opens for users who
                                        // failed the check above.
                                        if (item1.getFreeCount() == 0) {
                                            getContext().startActivity(SyncReadDetailsActivity.newIntent(mActivity, articleId, listData, item1, ladderReadId, true));
                                            if (isfinish) {
                                                mActivity.finish();
                                            }
                                        } else {
                                            // selectPosition is the index of the next chapter, so
                                            // with a freeCount of 3 the chapters at index 0 to 2
                                            // are free. Moving on from index 2 gives 3 > 2, and
                                            // the recharge dialog shows instead of the chapter.
                                            if (selectPosition > item1.getFreeCount() - 1) {//超出免费章节
                                                // The dialog hands back a product id, which goes
                                                // into the member-center parameters as type.
                                                RechargeVipDialog.showDialog(mActivity, "chinese", "", productId -> {
                                                    SerializableMap mSerializableMap = new SerializableMap();
                                                    Map<String, String> map = new HashMap<>();
                                                    map.put("moduleConfigId", "118");
                                                    map.put("type", productId);
                                                    map.put("channel", GloableParams.getChannel());
                                                    map.put("promote_group", "118");
                                                    // Written fully qualified because the imported
                                                    // com.evrovo.common.AppManager already takes
                                                    // the simple name AppManager in this file.
                                                    boolean isVipModel = com.evrovo.yyb.base.model.AppManager.getInstance().isModuleEnable("aivip");
                                                    map.put("moduleType", isVipModel ? "1" : "0");
                                                    mSerializableMap.setMap(map);
                                                    // The member-center web page opens with these values
                                                    // through mSerializableMap.
                                                    getContext().startActivity(WebActivity.newIntent(mActivity, "会员中心", "20", false, true, true, false, false, mSerializableMap, "", ""));
                                                });
                                            } else {
                                                getContext().startActivity(SyncReadDetailsActivity.newIntent(mActivity, articleId, listData, item1, ladderReadId, true));
                                                if (isfinish) {
                                                    mActivity.finish();
                                                }
                                            }
                                        }
                                    }
                                } else {//最后一章了
                                    getContext().startActivity(SyncReadBookListActivity.newIntent(mActivity, ladderReadId));
                                    if (isfinish) {
                                        mActivity.finish();
                                    }
                                }
                            } else {
                                showToast("数据不存在！");
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... objArray) {
                            hideLoading();
                            showToast(item.getMsg());
                        }
                    });
                }

                @Override
                public void setError(HttpErrorItem item, Object... objArray) {
                    hideLoading();
                    showToast(item.getMsg());
                }
            });
        } else {
            // No marker matched, so the intent built from the bean is started directly with
            // request code 0. The page closes when either finish flag in the bean is set.
            mActivity.startActivityForResult(intent, 0);
            // data was already checked for null at the top of the method.
            if (openPageBean.getData() != null) {
                boolean mFinish = openPageBean.getData().isFinish();
                boolean isfinish = openPageBean.getData().isIsfinish();
                if (mFinish || isfinish) {
                    mActivity.finish();
                }
            }
        }
    }

    /****************************h5与app交互***************************************/
    /**
     * 打开错题报告页
     * */
    private void openReport(CityHighErrorQnBean cityHighErrorQnBean , boolean isError,String bookId){
        //学生结果
        String studentResultStr = cityHighErrorQnBean.getProgress().getStudentResult();
        // Same scoring as the report branches of openPage, applied to the mistake list. The last
        // parameter, named bookId, receives resourceName from both callers and is passed on as the
        // last page argument.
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
        // Walks the question list; questions past the saved answers, and those with an empty saved
        // answer, keep their defaults.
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
                    // Mean of the leading numbers over all parts: 80!!!a;60!!!b gives (80 + 60) /
                    // 2 = 70.
                    double v = totalScore / stuAnswerArray.length;
                    //得分率,正确率
                    cityHighErrorQnBean.getList().get(i).setTfRate(v);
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
                    // Matched parts over system parts: two of three gives 0.6667, formatted as
                    // .667 below and stored as 66.7.
                    score = (score / userAnswerList.size());
                    //处理学生tf列表
                    double tfRate =  score;//默认(题目级别的默认的得分率)
                    DecimalFormat decimalFormat = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));//保留3位小数,不足以0补足
                    String score2 = decimalFormat.format(tfRate); //format 返回的是字符串
                    double aDouble = Double.parseDouble(score2);
                    score=aDouble;
                    //得分率,正确率
                    cityHighErrorQnBean.getList().get(i).setUserAnswers(userAnswerList);
                    cityHighErrorQnBean.getList().get(i).setTfRate(score*100d);
                }
            }
        }
        // isError picks the report mode and its negation is passed as a separate flag; costSecond
        // goes as the progress holds it.
        getContext().startActivity(MistakesQuestionActivity.newIntent(mActivity,cityHighErrorQnBean.getList(),
                isError,stuResultList,tfList,sysResultList,cityHighErrorQnBean.getProgress().getCostSecond(),!isError,bookId));

    }

    /**
     * 打开应用内页
     * */
    @Override
    public void openRecommendPage(JsBridgeBean bean) {
        // Opens a recommended resource. The book id comes from the global book of the
        // recommendation's subject, math or chinese, with english for any other value, and stays
        // empty when that book is not set.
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
            // A non-empty H5 link wins over the Android link.
            if(!TextUtils.isEmpty(recBean.getH5LinkUrl())){//H5页面
                Intent intent = BannerPageUtils.adJumpToWebPage(recBean.getH5LinkUrl(), recBean.getParamSet(), mActivity,
                        bookId, recBean.getVersion(), recBean.getGrade(), recBean.getFascicule());

                // The H5 intent starts only when both the intent and the host exist.
                if(intent != null && mActivity != null){
                    mActivity.startActivity(intent);
                }
            }else{//原生页面
                Intent intent = BannerPageUtils.adJumpToActPage(recBean.getAndroidLinkUrl(), mActivity, bookId,recBean.getName());
                if(intent==null)return;
                // rjbTextBookInfo intents open the book reader with no time callback instead of
                // starting the intent. The host is cast to BaseActivity, and a failed cast lands
                // in the catch and is logged.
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
        // Parses payInfo into the pay item, then turns the incoming bean into the pending reply:
        // name setPayResult and fresh data of type 1. The outcome arrives later through the pay
        // listener, which sets the code. A second pay call before that replaces the pending bean.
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
        // Same as goWXPay but with type 2; the reply name setPayResult is shared, so the type
        // tells the page which payment answered.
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
        // Shared audio playback pauses before any share; a type outside 0 to 5 still pauses it but
        // shares nothing.
        if(bean==null || bean.getData() == null) return;

        AudioPlayerMgr.getInstance().pause();
        ShareItem item = new ShareItem();
        // summary becomes the description, shareUrl the target and imageUrl the cover.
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
        // Replies setCurrentDirPath with the folder of the current page, or an empty string when
        // none is known.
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
        // Replies setToken with the current token from GloableParams; a failure is swallowed and
        // nothing is sent.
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
        // Resolves the play URL for the key through ObsManager after init and replies
        // setObsPlayUrl; a bean without data fails in the catch and gets no reply.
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
        // Page-driven wait dialog; it goes through the same no-argument showLoading as the native
        // requests.
        showLoading();
    }

    /**
     * 结束加载中
     * */
    @Override
    public void hideLoading(JsBridgeBean bean) {
        // Closes the wait dialog even when a native request in openPage opened it.
        hideLoading();
    }

    @Override
    public void showLoading() {
        // All wait dialogs are anchored to the host activity, which is passed as it stands;
        // hideWait needs no activity.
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
        // Error-styled toast; openPage uses it for rewritten network messages.
        Utils.showErrorToast(msg);
    }

    @Override
    public void buySuccess(JsBridgeBean bean) {
        // Purchase success is handled by WebActivity's static helper with the host and bean.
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
        // Builds a WebBookInfo from the global book of the requested subject, using an empty
        // BookInfoItem when none is set, and replies setBookInfo with the Base64 of its UTF-8
        // JSON. Only the default case fills the book name.
        try {
            bean.setBridgeName("setBookInfo");
            String subject = bean.getData().getSubject();
            JsBridgeDataBean bridgeDataBean = new JsBridgeDataBean();
            WebBookInfo webBookInfo = new WebBookInfo();
            // A null subject throws in the String switch; the catch swallows it and nothing is
            // sent.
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
                    if(engBook == null) engBook = new BookInfoItem();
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
        // eventData must be a JSON object of string values; fastjson parses it and it is copied
        // into a HashMap for the reporter. A null parse result makes the copy throw, and the event
        // is dropped without notice.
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
        // Parses kv into a KvBean, stamps it with enTime and en from the bean, and stores it as
        // JSON through Utils.saveActionData. A kv that parses to null throws inside the try and is
        // printed.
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
        // Remembers the bean so onActivityResult can answer it, then starts the scanner with
        // request code 36868, the same code onActivityResult checks. The host must be a
        // BaseActivity for the cast.
        mOpenScodeItem = bean;
        ScanQRCodeTool.startScan((BaseActivity)mActivity, 36868);
    }

    /**
     * h5保存图片
     * */
    @Override
    public void h5SaveImageToAlbum(JsBridgeBean bean) {
        // Without storage permission it only asks for it and saves nothing, so the page must call
        // again. Otherwise the image data is saved as h5_ plus the current time in milliseconds
        // plus .png, and a toast reports the outcome; missing data passes null.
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
        // Handed to the helper; no reply is sent from here.
        YYBWebApiHelper.gradeVersionRefresh(bean);
    }

    /**
     * 获取状态栏高度 原生状态栏和字体黑白风格
     * */
    @Override
    public void getStatusBarHeight(JsBridgeBean bean) {
        // The helper fills the bean in place, and this method sends it.
        YYBWebApiHelper.getStatusBarHeight(bean);
        receiveMessage(bean);
    }

    /**
     * 获取用户信息
     * */
    @Override
    public void getUserInfoFromApp(JsBridgeBean bean) {
        // Here the helper returns the bean to send, which replaces the local reference.
        bean = YYBWebApiHelper.getUserInfoFromApp(bean);
        receiveMessage(bean);
    }

    /****************************h5与app交互***************************************/
    @JavascriptInterface
    public void postMessage(String value){
        // Entry for fire-and-forget calls from script, which arrive on a thread other than the
        // main one. Parsing and dispatch are posted to the main looper, so bridge methods reached
        // this way run on the UI thread; nothing is returned to the page.
        LogUtils.e(value);
        try {
            mHander.post(() -> {
                JsBridgeBean bean;
                try {
                    bean = JSON.parseObject(value, JsBridgeBean.class);
                    // A bean without a bridge name is dropped; a value that parses to null throws
                    // here and is logged by the catch.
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
        // Synchronous entry: dispatch runs on the calling script thread, and the method's string
        // result goes straight back to the page, or an empty string when there is none or anything
        // fails. Bridge methods reached this way are not moved to the main thread.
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
        // The page hears onResume at once, while the web view's own onResume waits for a single
        // 500 ms countdown; onTick is empty, so only onFinish acts.
        bean.setBridgeName("onResume");
        receiveMessage(bean);

        // Each call makes a new timer and replaces the field, so onPause can cancel only the
        // newest one.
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

    /**
     * The page is sent the onPause message first, and only then is the web view itself paused.
     */
    public void onPause() {
        JsBridgeBean bean = new JsBridgeBean();
        bean.setBridgeName("onPause");
        receiveMessage(bean);
        // Cancelling a pending delayed resume keeps the web view from resuming after it has been
        // paused.
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
        // The web view is null after the widget is detached from the window, so pausing it is
        // skipped then.
        if(mWebView!=null){
            mWebView.onPause();
        }
    }

    public void onPauseMedia() {
        // Only tells the page; the web view itself keeps running.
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
            // HmsScan is the result type of the scanning library; its showResult value is what
            // gets sent.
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
        // Tears down in order: timer, web view, then both listeners. Nulling the fields is what
        // the null checks elsewhere rely on.
        super.onDetachedFromWindow();
        // The timer is cancelled on detach so it cannot fire on a detached widget.
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if(mWebView!=null){
            // The web view is destroyed before the reference is dropped.
            mWebView.onDestroy();
            mWebView = null;
        }

        // Both shared managers are unregistered here so they no longer call back into a detached
        // widget.
        DownloadManager.getImpl().removeUpdater(mDownloadStatusUpdater);

        // Uses the same getInstance call as initView, now with the host set by a load method.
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
        // 拓展阅读's chooser: the picks go back to the opener (ExtensionFragment reads result 105) and the page closes; none picked, no result
        if (baseJsBean.getData() != null && !TextTools.isEmpty(baseJsBean.getData().getDiscReadList())) {
            // The list is copied into an ArrayList because putParcelableArrayListExtra accepts
            // only that type.
            mActivity.setResult(105, new Intent().putParcelableArrayListExtra("discReadList", new ArrayList<>(baseJsBean.getData().getDiscReadList())));
        }
        // finish runs whether or not a result was set above.
        mActivity.finish();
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
