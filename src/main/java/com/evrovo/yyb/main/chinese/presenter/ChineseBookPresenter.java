/*
 * Loads textbook data for the Chinese section and keeps local resume points for chapter videos.
 * Each request method shows loading when a view is attached and calls ChineseBookModel with an
 * anonymous listener. It then hides loading and passes the item, list or error to the caller's
 * listener, with every view and listener call guarded against null. The video part is separate:
 * saveChapterVideoProgress writes a position, a watched duration and a total length for a key into
 * a private SharedPreferences file as one underscore-joined string, and getChapterVideoProgress
 * splits that string back into three longs. Both reach the file through the lazily opened,
 * synchronized getSharedPreferences.
 */
package com.evrovo.yyb.main.chinese.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.main.chinese.model.ChineseBookCatalogInfo;
import com.evrovo.yyb.main.chinese.model.ChineseBookChapterDetailsInfo;
import com.evrovo.yyb.main.chinese.model.ChineseBookModel;
import com.evrovo.yyb.main.chinese.model.ChineseBookTestVolumeInfo;

import java.util.List;

public class ChineseBookPresenter extends BasePresenter<ChineseBookModel, BaseView> {

    public ChineseBookPresenter(BaseView mView) {
        setVM(new ChineseBookModel(), mView);
    }

    /**
     * 加载课本目录
     *
     * @param listener
     */
    public void loadChineseBookCatalogInfo(String versionId, final BaseHttpViewListener<ChineseBookCatalogInfo> listener) {
        // With these null checks the request still goes out when no view is attached, and in that
        // case only the listener is told the result.
        if(mView != null) {
            mView.showLoading();
        }
        // The catalog for a version arrives as one item; list replies are ignored.
        mModel.queryChineseBookCatalogInfo(versionId, new BaseHttpModelListener<ChineseBookCatalogInfo>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(ChineseBookCatalogInfo info) {
                if(mView != null) {
                    mView.hideLoading();
                }
                if(listener != null) {
                    listener.setSuccess(info, null, 0);
                }
            }

            @Override
            public void setListData(List<ChineseBookCatalogInfo> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if(mView != null) {
                    mView.hideLoading();
                }
                if(listener != null){
                    listener.setError(errorItem);
                }
            }
        });
    }


    /**
     * 查询课文部分的详细信息
     *
     * @param listener
     */
    public void loadChineseBookChapterDetails(String lessonId, final BaseHttpViewListener<ChineseBookChapterDetailsInfo> listener) {
        if(mView != null) {
            mView.showLoading();
        }
        // Chapter details come back through setListData. The list is forwarded with total 0, and a
        // single-item reply would not reach the listener.
        mModel.queryChineseBookChapterDetails(lessonId, new BaseHttpModelListener<ChineseBookChapterDetailsInfo>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(ChineseBookChapterDetailsInfo info) {

            }

            @Override
            public void setListData(List<ChineseBookChapterDetailsInfo> list, int total) {
                if(mView != null) {
                    mView.hideLoading();
                }
                if(listener != null) {
                    listener.setSuccess(null, list, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if(mView != null) {
                    mView.hideLoading();
                }
                if(listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }

    /**
     * 加载测验卷
     */
    public void loadChineseBookTestVolumeInfo(String chapterId,final BaseHttpViewListener<ChineseBookTestVolumeInfo> listener) {
        if(mView != null) {
            mView.showLoading();
        }
        // The test volume for the chapter is delivered as one item through setItem.
        mModel.queryChineseBookTestVolumeInfo(chapterId, new BaseHttpModelListener<ChineseBookTestVolumeInfo>() {
            @Override
            public void setItem(ChineseBookTestVolumeInfo info) {
                if(mView != null) {
                    mView.hideLoading();
                }
                if(listener != null) {
                    listener.setSuccess(info, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if(mView != null) {
                    mView.hideLoading();
                }
                if(listener != null) {
                    listener.setError(httpErrorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<ChineseBookTestVolumeInfo> list, int total) {

            }
        });
    }

    //保存章节学习记录
    public void saveChapterLearningRecord(String versionId,String stageId,String gradleId,String bookId,String chapterId,BaseHttpViewListener<Boolean> listener){
        // This save runs without showing or hiding loading. Its Boolean result comes through
        // setItem and is dropped when listener is null.
        mModel.saveChapterLearningRecord(versionId, stageId, gradleId, bookId, chapterId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                if(listener != null) {
                    listener.setSuccess(aBoolean, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if(listener != null) {
                    listener.setError(httpErrorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<Boolean> list, int i) {

            }
        });
    }

    //保存模块学习记录
    public void saveChapterModuleLearningRecord(String bookCatalogId,String moduleId,BaseHttpViewListener<Boolean> listener){
        // Unlike saveChapterLearningRecord, this save shows loading while the module record for
        // the catalog entry is stored.
        if(mView != null) {
            mView.showLoading();
        }
        mModel.saveChapterModuleLearningRecord(bookCatalogId, moduleId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                if(mView != null) {
                    mView.hideLoading();
                }
                if(listener != null) {
                    listener.setSuccess(aBoolean, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if(mView != null) {
                    mView.hideLoading();
                }
                if(listener != null) {
                    listener.setError(httpErrorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<Boolean> list, int i) {

            }
        });
    }





    ///////////////////////////视频播放器的断点逻辑////////////////////////////

    private SharedPreferences mVideoSharedPref;

    /**
     * 保存视频时间参数
     *
     * @param keyId
     * @param playPos
     * @param playDuration
     */
    public void saveChapterVideoProgress(String keyId, long playPos, long playDuration, long totalDuration) {
        // Nothing is stored for an empty key, for a watched duration of zero or less, or for a
        // total shorter than the watched duration; playPos itself is not checked. For example,
        // (key, 12000, 8000, 60000) is saved, while (key, 12000, 8000, 5000) is dropped.
        if (TextUtils.isEmpty(keyId) || playDuration <= 0 || (totalDuration < playDuration)) {
            return;
        }
        try {
            // Stored as pos_duration_total, for example 12000_8000_60000, replacing any earlier
            // value for the key. commit writes synchronously on the calling thread and its boolean
            // result is ignored; any exception is printed and swallowed, so the caller never sees
            // a failure.
            getSharedPreferences().edit().putString(keyId, playPos + "_" + playDuration + "_" + totalDuration).commit();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 获取视频时间参数
     *
     * @param keyId
     * @return return Long[0]播放时间，Long[1]已播放时长，Long[2]总时长,返回的时间都为毫秒
     */
    public Long[] getChapterVideoProgress(String keyId) {
        // An empty key yields three zeros, the same value returned when nothing is stored or
        // reading fails.
        if (TextUtils.isEmpty(keyId)) {
            return new Long[]{0L, 0L, 0L};
        }
        try {
            String timeMessage = getSharedPreferences().getString(keyId, "");
            String[] datas = null;
            // The string is split only if it has an underscore after its first character. A
            // missing entry reads as an empty string and leaves datas null, so all three parts
            // stay 0. For example, "_8000" has its underscore at index 0 and is not split at all.
            if (!TextUtils.isEmpty(timeMessage) && timeMessage.indexOf("_") > 0) {
                datas = timeMessage.split("_");
            }
            long playPos = 0L;
            long playDuration = 0L;
            long totalDuration = 0L;
            // Each part is read only if it is present, so a shorter string fills the rest with 0.
            // For example, "12000_8000" gives {12000, 8000, 0}, while "12000_8000_60000" gives
            // {12000, 8000, 60000}. Converting each part is left to TextTools.toLong.
            if (datas != null && datas.length > 0) {
                playPos = TextTools.toLong(datas[0]);
            }
            if (datas != null && datas.length > 1) {
                playDuration = TextTools.toLong(datas[1]);
            }
            if (datas != null && datas.length > 2) {
                totalDuration = TextTools.toLong(datas[2]);
            }
            return new Long[]{playPos, playDuration, totalDuration};
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Reached only after an exception was caught above; it returns the same zeros as the
        // no-data case.
        return new Long[]{0L, 0L, 0L};
    }

    /**
     * Opens the preferences file on first use through the application instance rather than the
     * view, then caches it. The method is synchronized, so two threads calling it at the same time
     * cannot both initialise the field.
     */
    private synchronized SharedPreferences getSharedPreferences() {
        if (mVideoSharedPref == null) {
            mVideoSharedPref = BaseApp.getInstance().getSharedPreferences("ZT_CHAPTER_VIDEO", Context.MODE_PRIVATE);
        }
        return mVideoSharedPref;
    }
}
