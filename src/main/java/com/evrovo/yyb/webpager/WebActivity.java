/*
 * Hosts a YYBWebViewWidget and loads into it either the url extra or, when that is empty, a module
 * page built from moduleId, pageName and a parameter map. The newIntent overloads write the extras
 * that initView and initData read. The activity also answers page requests for a camera shot or a
 * gallery picture: takeCamera or takePhoto keeps the request's bridge bean, and onActivityResult
 * sends the picture uri back to the page's JavaScript bridge, while any other result goes on to
 * the widget. handleQuestionAnswerData fills question items from saved answer lists by flat
 * position.
 */
package com.evrovo.yyb.webpager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.common.AppManager;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.webpager.bean.JsBridgeBean;
import com.evrovo.yyb.webpager.bean.JsBridgeDataBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网页容器: hosts a YYBWebViewWidget that loads either a module's html package (moduleId + pageName +
 * otherparamer) or a plain url, as the newIntent extras say.
 */
public class WebActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult handles itself; every other code is passed on to the web
     * widget.
     */
    private static final int REQUEST_TAKE_CAMERA = 1001;
    private static final int REQUEST_TAKE_PHOTO = 1002;

    /**
     * Public because listeners such as StageTestLoadListener call it through the activity; it
     * exists only after initView.
     */
    public ModulePresenter modulePresenter;
    private YYBWebViewWidget mWebViewWidget;
    /**
     * Pending picture request, set by takeCamera or takePhoto and cleared together with mCameraUri
     * once the matching result arrives.
     */
    private JsBridgeBean mPhotoBridgeBean;
    private Uri mCameraUri;

    public static Intent newIntent(Context context, String title, String moduleId, boolean hasHeader, String url) {
        return newIntent(context, title, moduleId, hasHeader, url, "");
    }

    /**
     * Base builder for url pages; initData loads the url whenever it is non-empty and then ignores
     * moduleId.
     */
    public static Intent newIntent(Context context, String title, String moduleId, boolean hasHeader, String url, String id) {
        Intent intent = new Intent(context, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("moduleId", moduleId);
        bundle.putBoolean("hasHeader", hasHeader);
        bundle.putString("url", url);
        bundle.putString("id", id);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent newIntent(Context context, String title, String moduleId, boolean hasHeader, boolean hasStatus, String url, String id) {
        Intent intent = newIntent(context, title, moduleId, hasHeader, url, id);
        intent.putExtra("hasStatus", hasStatus);
        return intent;
    }

    public static Intent newIntent(Context context, String title, String moduleId, boolean hasHeader, boolean hasStatus, String url, boolean isFullScreen) {
        Intent intent = newIntent(context, title, moduleId, hasHeader, hasStatus, url, "");
        intent.putExtra("isFullScreen", isFullScreen);
        return intent;
    }

    public static Intent newIntent(Context context, String title, String moduleId, boolean hasHeader, boolean hasStatus, boolean hasExtendStatus, boolean hasVideo, String url) {
        Intent intent = newIntent(context, title, moduleId, hasHeader, hasStatus, url, "");
        intent.putExtra("hasExtendStatus", hasExtendStatus);
        intent.putExtra("hasVideo", hasVideo);
        return intent;
    }

    public static Intent newIntent(Context context, String title, String moduleId, boolean hasHeader, boolean hasStatus, boolean hasVideo, String url, boolean isFullScreen) {
        Intent intent = newIntent(context, title, moduleId, hasHeader, hasStatus, url, isFullScreen);
        intent.putExtra("hasVideo", hasVideo);
        return intent;
    }

    public static Intent newIntent(Context context, String title, String moduleId, boolean hasHeader, boolean hasStatus, boolean hasExtendStatus, String url, String id) {
        Intent intent = newIntent(context, title, moduleId, hasHeader, hasStatus, url, id);
        intent.putExtra("hasExtendStatus", hasExtendStatus);
        return intent;
    }

    /**
     * Each module-page overload ends in the builder below; this one fixes isLandscape to false,
     * and the chapterNo one fixes both isLandscape and isFullScreen to false.
     */
    public static Intent newIntent(Context context, String title, String moduleId, boolean hasHeader, boolean hasStatus, boolean isFullScreen, SerializableMap paramerMap, String id, String pageName) {
        return newIntent(context, title, moduleId, hasHeader, hasStatus, false, isFullScreen, paramerMap, id, pageName);
    }

    public static Intent newIntent(Context context, String title, String moduleId, boolean hasHeader, boolean hasStatus, SerializableMap paramerMap, String id, String pageName, String chapterNo) {
        Intent intent = newIntent(context, title, moduleId, hasHeader, hasStatus, false, false, paramerMap, id, pageName);
        intent.putExtra("chapterNo", chapterNo);
        return intent;
    }

    /**
     * Base builder for module pages: no url extra is written, so initData takes the module path.
     * The map travels as a Parcelable under "otherparamer".
     */
    public static Intent newIntent(Context context, String title, String moduleId, boolean hasHeader, boolean hasStatus, boolean isLandscape, boolean isFullScreen, SerializableMap paramerMap, String id, String pageName) {
        Intent intent = new Intent(context, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("moduleId", moduleId);
        bundle.putBoolean("hasHeader", hasHeader);
        bundle.putBoolean("hasStatus", hasStatus);
        bundle.putBoolean("isLandscape", isLandscape);
        bundle.putBoolean("isFullScreen", isFullScreen);
        bundle.putParcelable("otherparamer", paramerMap);
        bundle.putString("id", id);
        bundle.putString("pageName", pageName);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent newIntent(Context context, String title, String moduleId, boolean hasHeader, boolean hasStatus, boolean hasExtendStatus, boolean isLandscape, boolean isFullScreen, SerializableMap paramerMap, String id, String pageName) {
        Intent intent = newIntent(context, title, moduleId, hasHeader, hasStatus, isLandscape, isFullScreen, paramerMap, id, pageName);
        intent.putExtra("hasExtendStatus", hasExtendStatus);
        return intent;
    }

    /**
     * 网页里购买成功: the membership is asked again, which broadcasts "com.evrovo.buy.vip.success" to the
     * screens that wait for it.
     */
    public static void onBuySuccess(Activity activity, JsBridgeBean bean) {
        AppManager.getInstance().checkIsMember(null);
    }

    @Override
    protected int getLayoutId() {
        // No layout resource: initView sets the web widget as the content view itself.
        return 0;
    }

    @Override
    protected boolean isShowTitle() {
        return getIntent().getBooleanExtra("hasHeader", false);
    }

    @Override
    protected boolean isFullScreen() {
        return getIntent().getBooleanExtra("isFullScreen", false);
    }

    @Override
    protected void initView() {
        // isLandscape is written only by the module-page builders, so url pages keep the default
        // orientation.
        if (getIntent().getBooleanExtra("isLandscape", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        mWebViewWidget = new YYBWebViewWidget(this);
        setContentView(mWebViewWidget);
        modulePresenter = new ModulePresenter(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mWebViewWidget.loadWebPage(this, url);
            return;
        }
        Map<String, String> params = new HashMap<>();
        SerializableMap map = intent.getParcelableExtra("otherparamer");
        if (map != null && map.getMap() != null) {
            params.putAll(map.getMap());
        }
        // id and chapterNo are put after the map, so they win over the same keys in it: a map
        // holding id "a" and an extra id "b" load the page with id "b". An empty extra leaves the
        // map's value in place.
        if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
            params.put("id", intent.getStringExtra("id"));
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("chapterNo"))) {
            params.put("chapterNo", intent.getStringExtra("chapterNo"));
        }
        mWebViewWidget.loadModuelPage(this, intent.getStringExtra("moduleId"), intent.getStringExtra("pageName"), params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The widget exists only after initView, so the lifecycle calls are guarded.
        if (mWebViewWidget != null) {
            mWebViewWidget.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebViewWidget != null) {
            mWebViewWidget.onPause();
        }
    }

    /**
     * 拍照: the picture's uri goes back to the page in the bridge bean's result.
     */
    public void takeCamera(JsBridgeBean bean) {
        // Kept so onActivityResult can answer this bridge call with the same bean and its
        // callback.
        mPhotoBridgeBean = bean;
        try {
            // An empty MediaStore image row is created as the camera's output target; if the
            // insert throws, the camera still starts without an output uri.
            mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } catch (RuntimeException e) {
            mCameraUri = null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        // Lets the camera app write into that row.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_TAKE_CAMERA);
    }

    /**
     * 从相册选择图片, at most maxCount.
     */
    public void takePhoto(String callbackId, int maxCount) {
        // A new bean carrying only the callback id; onActivityResult adds the result data to it.
        mPhotoBridgeBean = new JsBridgeBean();
        mPhotoBridgeBean.setCallbackId(callbackId);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebViewWidget == null) {
            return;
        }
        // Picture results are consumed here and never reach the widget.
        if ((requestCode == REQUEST_TAKE_CAMERA || requestCode == REQUEST_TAKE_PHOTO) && mPhotoBridgeBean != null) {
            // A cancelled or failed capture deletes the empty row takeCamera inserted, so no blank
            // image entry is left behind.
            if (requestCode == REQUEST_TAKE_CAMERA && resultCode != RESULT_OK && mCameraUri != null) {
                getContentResolver().delete(mCameraUri, null, null);
            }
            // Camera results are read from mCameraUri, so a null data intent is accepted only for
            // them; a gallery pick needs data for its uri.
            if (resultCode == RESULT_OK && (data != null || requestCode == REQUEST_TAKE_CAMERA)) {
                Uri uri = requestCode == REQUEST_TAKE_CAMERA ? mCameraUri : data.getData();
                JsBridgeDataBean dataBean = mPhotoBridgeBean.getData() != null ? mPhotoBridgeBean.getData() : new JsBridgeDataBean();
                // A null uri reaches the page as an empty result string.
                dataBean.setResult(uri != null ? uri.toString() : "");
                mPhotoBridgeBean.setData(dataBean);
                // The whole bean, callback id included, is sent as JSON to
                // yybJSBridge.receiveMessage in the widget's webview.
                Utils.evaluateJavascript(mWebViewWidget.findViewById(R.id.webview), "yybJSBridge.receiveMessage", JSON.toJSONString(mPhotoBridgeBean));
            }
            // Cleared whether or not the result was OK, so a later result cannot reuse this
            // request.
            mPhotoBridgeBean = null;
            mCameraUri = null;
            return;
        }
        mWebViewWidget.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the saved answers into the questions, from the flat position startIndex on: the answer,
     * the system answer, right or wrong, the score and the seconds spent. Returns the position after
     * the last question, where the next section starts.
     */
    public int handleQuestionAnswerData(List<QuestionItem> questionList, List<String> studentAnswerList, List<String> sysAnswerList,
                                        List tfList, List answerScoreList, String[] costSeconds, int startIndex) {
        // k is the flat position across all sections and also advances past null questions, so
        // later questions keep their slots. With startIndex 3 and two questions, positions 3 and 4
        // are read and 5 is returned.
        int k = startIndex;
        for (QuestionItem bean : questionList) {
            if (bean != null) {
                // Each list is bounds-checked, so a shorter list leaves the remaining questions
                // unchanged for that field; addAnswer is set only where an answer exists.
                if (studentAnswerList != null && k < studentAnswerList.size()) {
                    bean.setUserAnswer(studentAnswerList.get(k));
                    bean.setAddAnswer(true);
                }
                if (sysAnswerList != null && k < sysAnswerList.size()) {
                    bean.setRightAnswer(sysAnswerList.get(k));
                }
                if (tfList != null && k < tfList.size()) {
                    // The tf and score lists are untyped, so entries become text through
                    // String.valueOf; the same text sets the right flag through
                    // BooleanUtils.toBoolTrue.
                    bean.setTf(String.valueOf(tfList.get(k)));
                    bean.setRight(BooleanUtils.toBoolTrue(String.valueOf(tfList.get(k))));
                }
                if (answerScoreList != null && k < answerScoreList.size()) {
                    bean.setAnswerScore(String.valueOf(answerScoreList.get(k)));
                }
                if (costSeconds != null && k < costSeconds.length && Utils.isAnyNumeric2(costSeconds[k])) {
                    // Seconds may be fractional and are truncated: "12.7" becomes 12. Only entries
                    // that Utils.isAnyNumeric2 accepts are parsed.
                    bean.setAnswerTime((int) Double.parseDouble(costSeconds[k]));
                }
            }
            k++;
        }
        return k;
    }
}
