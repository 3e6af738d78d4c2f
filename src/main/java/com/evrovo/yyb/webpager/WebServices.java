/*
 * Background service that brings web page modules up to date. Each start reads the page beans from
 * the intent. It checks each bean's version through WebPagerPresenter, one at a time, on a single
 * worker thread. A download listener registered at start and removed in onDestroy waits for
 * finished downloads of one type. When one finishes, it unzips every bean's module on another
 * single-thread executor; a failure only logs its cause. The view callbacks that the presenter
 * calls are empty, so nothing appears on screen.
 */
package com.evrovo.yyb.webpager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Nullable;

import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.webpager.bean.WebPagerBean;
import com.evrovo.yyb.webpager.model.IWebPagerView;
import com.evrovo.yyb.webpager.model.WebPagerPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WebServices extends Service implements IWebPagerView {
    List<WebPagerBean> mWebPagerBeanList;
    WebPagerPresenter mWebPagerPresenter;

    /**
     * The cast needs the caller's list to be an ArrayList; any other List type throws
     * ClassCastException here.
     */
    public static Intent newIntent(Context context, List<WebPagerBean> webPagerBean) {
        Intent intent = new Intent(context, WebServices.class);
        intent.putParcelableArrayListExtra("WebPagerBean", (ArrayList<? extends Parcelable>) webPagerBean);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null list, so no version checks are queued for that start.
        mWebPagerBeanList = intent != null ? intent.<WebPagerBean>getParcelableArrayListExtra("WebPagerBean") : null;
        // Each start command replaces the list and the presenter. Later version checks and unzip
        // tasks read these fields, so they use the most recent values.
        mWebPagerPresenter = new WebPagerPresenter(this);
        DownloadManager.getImpl().addUpdater(downloadStatusUpdater);
        // One thread with a queue of 1024 runs the checks one after another in list order. Under
        // the default abort policy, a task that arrives when the queue is full throws
        // RejectedExecutionException.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1024));
        if (mWebPagerBeanList != null && mWebPagerBeanList.size() > 0) {
            for (final WebPagerBean webPagerBean : mWebPagerBeanList) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mWebPagerPresenter.checkVersion(webPagerBean);
                    }
                });
            }
        }
        // Shutdown refuses new tasks but lets the queued ones finish, and the worker thread ends
        // after the last one.
        executor.shutdown();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        DownloadManager.getImpl().removeUpdater(downloadStatusUpdater);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it only runs through start commands.
        return null;
    }

    /**
     * These view callbacks do nothing here. Loading, toast, URL and unzip-error calls from the
     * presenter have no visible effect while this service is the view.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(int message) {

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showLoading(String message, int type) {

    }

    @Override
    public void showNetErrorToast(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setData(Object object) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void loadHtmlUrl() {

    }

    @Override
    public void loadWebUrl(String url) {

    }

    @Override
    public void unzipErrpor(Exception e) {

    }

    private DownloadManager.DownloadStatusUpdater downloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {
        @Override
        public void update(final DownloadManager.DownloadTaskInfo downloadInfo, int status) {
            // An update without task info is ignored.
            if (downloadInfo == null) return;
            int downloadtype = DownloadManager.getDownloadType(downloadInfo);
            // Only downloads of this type are handled; all other types fall through and are
            // ignored.
            if (downloadtype == 8) {
                switch (status) {
                    // download finished: unzip every page module
                    case 8:
                        // The unzip runs for every bean in the current list, not only the module
                        // whose download finished. The version is turned into text by
                        // concatenation, so 12 becomes "12".
                        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                                new LinkedBlockingQueue<Runnable>(1024));
                        if (mWebPagerBeanList != null && mWebPagerBeanList.size() > 0) {
                            for (final WebPagerBean webPagerBean : mWebPagerBeanList) {
                                executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWebPagerPresenter.unZipHtml(webPagerBean.getModuleId(), webPagerBean.getAndroidVersion() + "");
                                    }
                                });
                            }
                        }
                        executor.shutdown();
                        break;
                    // download failed
                    case 9:
                        // The full stack trace of the failure cause is logged, and nothing is
                        // retried.
                        LogUtils.e(Log.getStackTraceString(downloadInfo.getRealCause()));
                        break;
                }

            }
        }

        // Block-complete events are not handled.
        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo downloadInfo, int status) {
        }
    };
}
