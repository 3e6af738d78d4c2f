/*
 * Presenter wiring WebPagerModel to an IWebPagerView. Each request method forwards to the model,
 * usually hides the loading indicator, and relays results to a BaseHttpViewListener.
 * getHtmlZipModel also arms a 15 second timer on the main looper that calls
 * YYBDomainMgr.saveEnableServerDomainTime if neither success nor error arrives first; either
 * response cancels it. checkVersion, unZipHtml and the path helpers manage a per-user, per-module,
 * per-version copy of a web package. An existing index.html is loaded directly. Otherwise the
 * module folder is cleared and the zip is downloaded to getHtmlZipPath, the same path unZipHtml
 * extracts from.
 */
package com.evrovo.yyb.webpager.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.network.YYBDomainMgr;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.ZipUtils;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.webpager.bean.WebPagerBean;

import java.util.ArrayList;
import java.util.List;

public class WebPagerPresenter extends BasePresenter<WebPagerModel, IWebPagerView> {

    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread whichever thread
     * calls getHtmlZipModel.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Fires only when a module list request has gone 15 seconds without a response.
     */
    private final Runnable mHtmZipTimeOutRunable = () -> {
        YYBDomainMgr.getInstance().saveEnableServerDomainTime();
    };


    public WebPagerPresenter(IWebPagerView view) {
        setVM(new WebPagerModel(), view);
    }

    public void getHtmlZipModel(final BaseHttpViewListener<WebPagerBean> mViewListener) {
        // Removing before posting keeps at most one pending timeout. A repeated call restarts the
        // full 15000 ms window instead of stacking timers.
        if (mHandler != null) {
            mHandler.removeCallbacks(mHtmZipTimeOutRunable);
            mHandler.postDelayed(mHtmZipTimeOutRunable, 15 * 1000);// 15秒超时
            LogUtils.d("getHtmlZipModel");
        }
        mModel.getHtmlZip(new BaseHttpModelListener<WebPagerBean>() {
            @Override
            public void setItem(WebPagerBean webPagerBean) {

            }

            @Override
            public void setListData(List<WebPagerBean> list, int count) {
                mView.hideLoading();
                // Cancelling on success and on error keeps the timeout from firing after any
                // response.
                if (mHandler != null) {
                    mHandler.removeCallbacks(mHtmZipTimeOutRunable);
                }
                // The model already substitutes an empty list; this guard keeps the view listener
                // non-null if that changes.
                if (list == null) {
                    list = new ArrayList<>();
                }
                // List results are reported with a null item and the list plus count.
                mViewListener.setSuccess(null, list, count);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                if (mHandler != null) {
                    mHandler.removeCallbacks(mHtmZipTimeOutRunable);
                }
                mViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String s) {

            }
        });

    }

    /**
     * 查询更多测评题目
     *
     * @param ruid
     * @param mViewListener
     */
    public void queryMoreRecordQuestion(String ruid, final BaseHttpViewListener<QuestionItem> mViewListener) {
        mModel.queryMoreRecordQuestion(ruid, new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setItem(QuestionItem questionItem) {
            }

            @Override
            public void setListData(List<QuestionItem> list, int count) {
                mView.hideLoading();
                // Null is replaced with an empty list before reaching the view.
                if (list == null) {
                    list = new ArrayList<>();
                }
                mViewListener.setSuccess(null, list, count);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                mViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String s) {

            }
        });
    }

    /**
     * 按学生获取作业完成数据
     *
     * @param homeworkId 作业ID
     * @param clazzId    班级ID
     * @param userId     用户ID
     */
    public void getDataByStudent(String homeworkId, String clazzId, String userId, final BaseHttpViewListener<ZybPackageItem> mViewListener) {
        mModel.getDataByStudent(homeworkId, clazzId, userId, new BaseHttpModelListener<ZybPackageItem>() {
            @Override
            public void setItem(ZybPackageItem networkItem) {
                // Single-item result: the item is passed, possibly null, with a null list and
                // count 0.
                mView.hideLoading();
                mViewListener.setSuccess(networkItem, null, 0);
            }

            @Override
            public void setListData(List<ZybPackageItem> list, int count) {
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                mViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String s) {

            }
        });
    }


    /**
     * 按学生获取阶段测评的答题数据
     */
    public void getExamDataByStudent(String homeworkId, String clazzId, String userId, final BaseHttpViewListener<AppExamPaperBean> mViewListener) {
        mModel.getExamDataByStudent(homeworkId, clazzId, userId, new BaseHttpModelListener<AppExamPaperBean>() {
            @Override
            public void setItem(AppExamPaperBean networkItem) {
                mView.hideLoading();
                mViewListener.setSuccess(networkItem, null, 0);
            }

            @Override
            public void setListData(List<AppExamPaperBean> list, int count) {
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                mViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String s) {

            }
        });
    }

    /**
     * 根据id查询题目
     *
     * @param id           id
     * @param pageId       分页id
     * @param viewListener 数据回调
     */
    public void listexampaperqns(String id, String pageId, final BaseHttpViewListener<QuestionItem> viewListener) {
        mModel.listexampaperqns(id, pageId, new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setItem(QuestionItem questionItem) {
            }

            @Override
            public void setListData(List<QuestionItem> list, int count) {
                // Unlike the other list methods, this one neither hides loading nor replaces a
                // null list, and count is forced to 0.
                viewListener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String s) {

            }
        });
    }

    /**
     * 检测文件的版本
     *
     * @param item
     */
    public void checkVersion(WebPagerBean item) {
        if (item == null) {
            return;
        }
        // Concatenation with an empty string turns both values into path segments. A null moduleId
        // becomes the text "null", and AndroidVersion 12 becomes "12".
        String modelId = item.getModuleId() + "";
        String version = item.getAndroidVersion() + "";

        // An extracted index.html for this exact module and version means the local copy is used.
        // Otherwise the module folder is deleted without the version segment, removing every older
        // version before a new download starts.
        if (isExists(modelId, version)) {
            LogUtils.e(getHtmlUnZipPath(modelId, version));
            // 已存在，直接加载
            mView.loadHtmlUrl();
        } else {
            // 不存在，先删除同类型其它版本
            FileHelper.deleteDirectory(DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eSpread, GloableParams.getCurrUserId(), modelId));

            // The custom web URL and the package download are independent: a bean with both loads
            // the URL now and also starts the download.
            if (!TextUtils.isEmpty(item.getWebUrl())) {
                mView.loadWebUrl(item.getWebUrl());
            }
            // The download source is the Android URL resolved through Common.getRealUrl. The raw
            // URL goes in as the first argument, and the destination is this module and version's
            // zip path.
            if (!TextUtils.isEmpty(item.getAndroidUrl())) {
                // 资源下载地址
                String downLoadUrl = Common.getRealUrl(item.getAndroidUrl());
                // 下载资源
                DownloadManager.getImpl().startDownload(item.getAndroidUrl(), downLoadUrl, getHtmlZipPath(modelId, version), 8);
            }
        }

    }

    /**
     * 解压后文件路径
     *
     * @param modelId
     * @param version
     * @return
     */
    public String getHtmlUnZipPath(String modelId, String version) {
        // Extraction folder: the eSpread download root for the current user, then modelId, version
        // and "file".
        return DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eSpread, GloableParams.getCurrUserId(), modelId, version, "file");
    }

    /**
     * html压缩包的路径
     *
     * @param modelId
     * @param version
     * @return
     */
    public String getHtmlZipPath(String modelId, String version) {
        // Zip location, a sibling "zip" folder under the same module and version, with "file.zip"
        // appended to the returned path.
        return DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eSpread, GloableParams.getCurrUserId(), modelId, version, "zip") + "file.zip";
    }

    /**
     * 本地是否存在入口文件
     *
     * @param modelId
     * @param version
     * @return
     */
    public boolean isExists(String modelId, String version) {
        // index.html is the marker for a usable extraction; a folder with files but no index.html
        // counts as absent.
        return FileHelper.fileIsExists(getHtmlUnZipPath(modelId, version) + "index.html");
    }

    /**
     * 解压zip
     *
     * @param modelId
     * @param version
     */
    public void unZipHtml(String modelId, String version) {
        // Without the downloaded zip there is nothing to extract, so the view gets an error and
        // nothing is loaded.
        if (!FileHelper.fileIsExists(getHtmlZipPath(modelId, version))) {
            mView.unzipErrpor(new Exception("文件不存在"));
            return;
        }
        // Extract, then delete the zip, then load the page, in that order. Any exception stops the
        // remaining steps, so a failed extraction keeps the zip, and the view gets the error
        // instead of a load.
        try {
            // 解压zip
            ZipUtils.upZipFile(getHtmlZipPath(modelId, version), getHtmlUnZipPath(modelId, version));

            // 删除zip包
            FileHelper.deleteFolder(getHtmlZipPath(modelId, version));

            // 加载URL资源
            mView.loadHtmlUrl();
        } catch (Exception e) {
            // The full stack trace is logged before the same exception is handed to the view.
            LogUtils.e(Log.getStackTraceString(e));
            mView.unzipErrpor(e);
        }

    }


}
