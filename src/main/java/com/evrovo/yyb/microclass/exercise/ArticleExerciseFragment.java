/*
 * Shows one article-writing exercise as a list of rows built from the exercise item, plus an
 * optional row for the learner's answer image. Tapping the picker row asks the host activity,
 * through IExerciseView, to open an image selector, and the host hands the chosen paths back
 * through onChoicePhotoResult. That method updates or adds the answer row and starts an upload.
 * When every image uploads, the server names go to the host for submission; otherwise the user is
 * offered a retry. mUserImageList and userImageIndex are shared by the list-building, photo-result
 * and restore paths.
 */
package com.evrovo.yyb.microclass.exercise;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.exercise.adapter.ArticleExerciseAdapter;
import com.evrovo.yyb.microclass.exercise.bean.ArticleExerciceItem;
import com.evrovo.yyb.microclass.exercise.bean.ArticleItem;
import com.evrovo.yyb.microclass.exercise.bean.MicroClassArticleItem;
import com.evrovo.yyb.microclass.exercise.view.IExerciseView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class ArticleExerciseFragment extends BaseFragment {

    MRecyclerView mRecyclerView;
    LinearLayout mWebviewBox;
    ArticleExerciseAdapter mAdapter;
    /**
     * Span count for the grid lookup; with 1, every row, image rows included, takes the full
     * width.
     */
    int maxSpanSize = 1;
    private WebView webView;

    /**
     * Host callback set in onCurrentAttach; it stays null when the host does not implement the
     * interface, and then picker taps and submits do nothing.
     */
    IExerciseView iExerciseView;

    int userImageIndex = -1;// 用户答案图片在列表中的位置。-1表示不存在

    /**
     * Position and item go into the arguments and are read back in initViewsAndEvents; the
     * position is what the host later receives to route the selector result back to this page.
     */
    public static ArticleExerciseFragment newFragment(int position, ArticleExerciceItem item) {
        ArticleExerciseFragment f = new ArticleExerciseFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putParcelable("item", item);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCurrentAttach(Context context) {
        try {
            // A failed cast is only logged, leaving iExerciseView null.
            iExerciseView = (IExerciseView) context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现IExerciseView");
        }
    }

    /**
     * Stays -1 when the "position" argument is missing.
     */
    int mPosition = -1;
    ArticleExerciceItem mItem;

    @Override
    protected void initViewsAndEvents(View rootView) {

        mPosition = getArguments().getInt("position", -1);
        mItem = getArguments().getParcelable("item");

        mRecyclerView = getMRecyclerView(R.id.recyclerview);

    }

    /**
     * Answer image paths or URLs. Only the first entry is shown as a row, but the whole list goes
     * to preview, the selector and the upload.
     */
    private ArrayList<String> mUserImageList = new ArrayList<>(); // 用户答案图片

    @Override
    protected void onFirstUserVisible() {

        // Row types: 1 remarks, 2 requirement, 4 picker entry, 3 answer image. With an item and
        // one restored image the rows are [1, 2, 4, 3], so userImageIndex becomes 3.
        List<ArticleItem> mData = new ArrayList<ArticleItem>();

        if (mItem != null) {

            if (!TextUtils.isEmpty(mItem.getTitle())) {

                getTextView(R.id.title_tv).setText(Utils.fromHtml(mItem.getTitle()));
                getTextView(R.id.title_tv).setVisibility(View.VISIBLE);

            }

            mData.add(new ArticleItem().setItemViewType(1).setTitle(mItem.getRemarks()).setSpanSize(maxSpanSize));
            mData.add(new ArticleItem().setItemViewType(2).setTitle(mItem.getRequirement()).setSpanSize(maxSpanSize));
            mData.add(new ArticleItem().setItemViewType(4).setSpanSize(maxSpanSize));

        }

        // Picks up an answer restored by setMyArticleExercise before the adapter existed.
        if (!mUserImageList.isEmpty()) {
            userImageIndex = mData.size();
            mData.add(new ArticleItem().setItemViewType(3).setUserImageFilePath(mUserImageList.get(0)).setSpanSize(1));
        }

        mAdapter = new ArticleExerciseAdapter(mActivity, mData, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int itemType) {

                if (mAdapter.getItem(position) == null) {
                    return;
                }

                // Branches on the adapter's view type for the row, not on the itemType argument.
                switch (mAdapter.getItemViewType(position)) {
                    case 3: {

                        if (mActivity instanceof BaseActivity) {
                            // Preview opens at the first image, and only when the host is a
                            // BaseActivity.
                            PhotoPickerMgr.getInstance().previewPhotoWrapper((BaseActivity) mActivity, mUserImageList, 0);
                        }

                    }
                    break;
                    case 4: {

                        if (iExerciseView != null) {

                            // Sends this page's position and the current image list; the chosen
                            // paths come back through onChoicePhotoResult.
                            iExerciseView.openImageSelector(mPosition, 1, mUserImageList);

                        }

                    }
                    break;
                }

            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, maxSpanSize);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                return mAdapter.getItem(position).getSpanSize();
            }
        });

        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);

    }


    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.article_exercise_fragment;
    }


    /**
     * The argument must be an ArrayList at runtime, or the cast throws. The list is replaced even
     * when no adapter exists yet, so onFirstUserVisible can still build the row from it.
     */
    public void onChoicePhotoResult(List<String> photes) {

        mUserImageList = (ArrayList<String>) photes;

        if (!TextTools.isEmpty(mUserImageList)) {

            if (mAdapter != null) {

                String userImage = mUserImageList.get(0);

                // An existing answer row is reused: the old image is cleared and the new local
                // path set, and only that row is redrawn. Otherwise a row is appended, and its
                // index is the item count before the add.
                if (userImageIndex >= 0) {

                    mAdapter.getItem(userImageIndex).setUserImage(null);
                    mAdapter.getItem(userImageIndex).setUserImageFilePath(userImage);
                    mAdapter.notifyItemChanged(userImageIndex);

                } else {

                    userImageIndex = mAdapter.getItemCount();
                    mAdapter.add(new ArticleItem().setItemViewType(3).setUserImageFilePath(userImage).setSpanSize(1));

                }

                // 选图后直接上传并提交答案
                uploadArticle();

            }

        }

    }


    /**
     * Uploads the whole mUserImageList behind a progress dialog; the callback either submits or
     * offers a retry.
     */
    private void uploadArticle() {

        // 开始显示loading
        UpLoadProgressDialog.showDialog(mActivity, null, null, mUserImageList, new UpLoadProgressDialog.OnUploadComplete() {
            @Override
            public void onComplete(boolean isSuccess, LinkedHashMap<String, String> mImageServicesFileNamesMap, List<String> uploadFailList) {

                // Success is judged by an empty failure list; the isSuccess flag is not read.
                if (uploadFailList.isEmpty()) {

                    // Values are copied in the map's insertion order, so two uploaded images give
                    // a two-element array in upload order.
                    String[] mImageNetworkUrls = new String[mImageServicesFileNamesMap.size()];

                    int i = 0;
                    Iterator<String> iterator = mImageServicesFileNamesMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = mImageServicesFileNamesMap.get(key);
                        mImageNetworkUrls[i++] = value;
                    }

                    doSubmit(mImageNetworkUrls);

                } else {

                    // Retry runs uploadArticle again with whatever mUserImageList holds then;
                    // cancel only closes the dialog.
                    ConfirmDialog.showDialog(mActivity, "", "上传失败，是否重新上传?", "取消", "重新上传", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {

                            uploadArticle();

                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });

                }

            }
        });

    }

    /**
     * Hands the exercise item and the uploaded URLs to the host; nothing happens without a host.
     */
    private void doSubmit(String[] mImageNetworkUrls) {

        if (iExerciseView != null) {

            iExerciseView.submitArticleExercise(mItem, mImageNetworkUrls);

        }

    }

    /**
     * Restores a saved answer by appending only its first file. If the adapter is not built yet,
     * only the list is updated here and the row is added when the page is first shown.
     */
    public void setMyArticleExercise(MicroClassArticleItem mAnswerWorkExerciseItem) {

        if (mAnswerWorkExerciseItem == null) {
            return;
        }

        if (mAnswerWorkExerciseItem.getAnswerFileList() == null || mAnswerWorkExerciseItem.getAnswerFileList().isEmpty()) {
            return;
        }

        // Appends rather than replaces, so each call adds one more entry to the list.
        mUserImageList.add(mAnswerWorkExerciseItem.getAnswerFileList().get(0));
        if (mAdapter == null) {
            return;
        }

        if (mAnswerWorkExerciseItem.getAnswerFileList().isEmpty()) {
            return;
        }

        // The new row goes at the end, and userImageIndex points at it so a later photo result
        // replaces it.
        userImageIndex = mAdapter.getItemCount();
        mAdapter.add(new ArticleItem().setItemViewType(3).setUserImageFilePath(mAnswerWorkExerciseItem.getAnswerFileList().get(0)).setSpanSize(1));

    }


    /**
     * The WebView is created and added to mWebviewBox once and reused after that. The text zoom is
     * fixed at 100 so system font scaling does not resize the bundled page.
     */
    private void setWebView() {
        if (webView == null) {
            webView = new WebView(mActivity);
            mWebviewBox.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);  //设置js交互权限
        settings.setTextZoom(100);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.loadUrl("file:///android_asset/html/index.html");// 加载assets目录下的html文件

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                // Page alerts become toasts. Cancelling the result lets the script's alert call
                // return, and returning true suppresses the default dialog.
                showToast(message);

                result.cancel();//必须要调一下

                return true;
            }
        });
        webView.setWebViewClient(new MyWebViewClient());
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(final WebView view, String url) {
            // 页面加载完成后调用js中的showMain，传入编码后的题目要求和资源地址
            try {
                // Spaces become "%20" before URL encoding, so the percent sign itself is encoded:
                // "a b" becomes "a%20b" and then "a%2520b", instead of URLEncoder's "a+b". A null
                // requirement throws here and is caught below, so showMain is not called.
                String textSize = URLEncoder.encode(mItem.getRequirement().replaceAll(" ", "%20"), "UTF-8");
                String brand = Build.BRAND;
                String model = Build.MODEL;

                // On devices whose upper-cased brand equals "EEBBK", the call goes through a
                // javascript: URL; all others use evaluateJavascript and ignore its result.
                if (!TextUtils.equals("EEBBK", brand.toUpperCase())) {
                    view.evaluateJavascript("showMain('" + textSize + "','" + GloableParams.getBaseConstants().getServiceResUrl() + "')",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });
                } else {
                    view.loadUrl("javascript:showMain('" + textSize + "','" + GloableParams.getBaseConstants().getServiceResUrl() + "')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * The WebView is detached from its container before it is destroyed, and the field is nulled
     * so setWebView would build a fresh one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            mWebviewBox.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

}
