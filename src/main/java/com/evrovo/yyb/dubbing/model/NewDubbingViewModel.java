/*
 * Fetches reading and dubbing content for the current user from a remote service and hands the
 * results to the UI through LiveData. Each query method makes sure its LiveData exists, raises the
 * shared loading flag from getUC(), and enqueues a request built by HttpUtil.createV2Req(). In the
 * callback it clears the flag and either publishes the result parsed with fastjson or shows a
 * toast. A successful response with no body publishes an empty bean or empty list instead of null,
 * while failures publish nothing, so observers only react to successes. The book list is paged
 * through mBasePagerItem: Loadbookreadlist resets it, loadMorebookreadlist advances it, and
 * querybookreadlist sends the current page and rolls it back on failure.
 */
package com.evrovo.yyb.dubbing.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evrovo.book.statistics.bean.StaProgressDataBean;
import com.evrovo.book.statistics.bean.StatisticsTestSubmitItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.mvvm.viewmodel.BaseViewModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.dubbing.bean.BookReadHomeBean;
import com.evrovo.yyb.dubbing.bean.DubbingBookReadListBean;
import com.evrovo.yyb.dubbing.bean.DubbingQuestions;
import com.evrovo.yyb.dubbing.bean.DubbingRecordListBean;
import com.evrovo.yyb.dubbing.bean.LimitExemptListBean;
import com.evrovo.yyb.dubbing.bean.ReadingMaterBean;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Every LiveData field starts null and is created on first use, either by its getter or by the
 * query that fills it. Each callback writes to the field directly, so that creation has to happen
 * before the request is enqueued.
 */
public class NewDubbingViewModel extends BaseViewModel {
    /**
     * Paging state shared by the three book-list methods. Replacing it through setBasePagerItem
     * also changes what in-flight list callbacks use, because they read this field when they run,
     * not when the request was sent.
     */
    private BasePagerItem mBasePagerItem = new BasePagerItem();
    /**
     * Holds only the most recently loaded page of books, not an accumulated list. On a load-more
     * response the value is replaced by that page's items alone, so an observer has to append them
     * itself.
     */
    private MutableLiveData<List<DubbingBookReadListBean>> dubbingListLiveData;

    //阅读记录
    private MutableLiveData<DubbingRecordListBean> dubbingRecordLiveData;
    //收藏
    private MutableLiveData<List<DubbingRecordListBean.ListBean>> collectionInfoLiveData;
    //限免
    private MutableLiveData<LimitExemptListBean> limitExemptListLiveData;
    //首页
    private MutableLiveData<BookReadHomeBean> bookReadHomeLiveData;
    //套书
    private MutableLiveData<BookReadHomeBean.SeriesInfoBean> bookReadSeriesLiveData;
    //配音文本列表
    private MutableLiveData<List<ReadingMaterBean>> readingMaterLiveData;
    //排行榜
    private MutableLiveData<List<LimitExemptListBean.BookReadInfoBean>> topRankingLiveData;

    /**
     * First-level categories, replaced as a whole by each successful getonelevelcategoryinfolist.
     * An empty list means the response had no body.
     */
    private MutableLiveData<List<BookReadHomeBean.CategoryInfoBean>> oneLevelCategoryLiveData;

    /**
     * Second-level categories for one parent, from gettwolevelcategoryinfolist. Nothing clears it
     * when a different parent is requested, so it keeps the previous list until the new response
     * arrives, and keeps it if that request fails.
     */
    private MutableLiveData<List<BookReadHomeBean.CategoryInfoBean>> twoLevelCategoryLiveData;

    //套书详情列表
    private MutableLiveData<List<BookReadHomeBean.LimitExemptInfoBean>> bookReadSeriesListLiveData;

    //兑换
    private MutableLiveData<BookReadHomeBean.SeriesInfoBean> bookExchangeLiveData;
    //阅读兑换
    private MutableLiveData<Boolean> readExchangeLiveData;
    //取消收藏
    private MutableLiveData<Boolean> cancelCollectLiveData;
    //答题题目
    private MutableLiveData<DubbingQuestions> bookReadQuestionLiveData;
    //回答状态
    private MutableLiveData<StaProgressDataBean> questionbyuserLiveData;
    //提交答案
    private MutableLiveData<Integer> submitAnswerLiveData;


    /**
     * Only passes the Application to BaseViewModel. No LiveData is created here, so nothing is
     * allocated until a getter or query runs.
     */
    public NewDubbingViewModel(@NonNull @NotNull Application application) {
        super(application);
    }

    /**
     * Lazy getter: the first call creates the holder and later calls return the same instance.
     * Observers registered before querybookreadquestionbyuser runs therefore still receive its
     * result.
     */
    public MutableLiveData<StaProgressDataBean> getQuestionbyuserLiveData() {
        if (questionbyuserLiveData == null) {
            questionbyuserLiveData = new MutableLiveData<>();
        }
        return questionbyuserLiveData;
    }

    /**
     * Receives the point value from submitanswer. It is 0 when the response body is missing or has
     * no point field.
     */
    public MutableLiveData<Integer> getSubmitAnswerLiveData() {
        if (submitAnswerLiveData == null) {
            submitAnswerLiveData = new MutableLiveData<>();
        }
        return submitAnswerLiveData;
    }

    /**
     * Filled with the question set for one book by querybookreadquestioninfo.
     */
    public MutableLiveData<DubbingQuestions> getBookReadQuestionLiveData() {
        if (bookReadQuestionLiveData == null) {
            bookReadQuestionLiveData = new MutableLiveData<>();
        }
        return bookReadQuestionLiveData;
    }

    /**
     * Only ever set to true, by savebookreadreadexchangeinfo. A failure shows up as a toast, never
     * as false.
     */
    public MutableLiveData<Boolean> getReadExchangeLiveData() {
        if (readExchangeLiveData == null) {
            readExchangeLiveData = new MutableLiveData<>();
        }
        return readExchangeLiveData;
    }

    /**
     * Only ever set to true, by deletemycollectioninfo. Failures show up only as toasts.
     */
    public MutableLiveData<Boolean> getCancelCollectLiveData() {
        if (cancelCollectLiveData == null) {
            cancelCollectLiveData = new MutableLiveData<>();
        }
        return cancelCollectLiveData;
    }

    /**
     * Returns bookExchangeLiveData, which holds a single SeriesInfoBean from
     * getsbookreadseriesexchange rather than a list.
     */
    public MutableLiveData<BookReadHomeBean.SeriesInfoBean> getBookExchangeListLiveData() {
        if (bookExchangeLiveData == null) {
            bookExchangeLiveData = new MutableLiveData<>();
        }
        return bookExchangeLiveData;
    }


    /**
     * Filled by getsbookreadserieslist with the filtered series entries.
     */
    public MutableLiveData<List<BookReadHomeBean.LimitExemptInfoBean>> getBookReadSeriesListLiveData() {
        if (bookReadSeriesListLiveData == null) {
            bookReadSeriesListLiveData = new MutableLiveData<>();
        }
        return bookReadSeriesListLiveData;
    }

    /**
     * Filled by getsbookreadseries. It parses the same SeriesInfoBean type as the exchange call
     * but is a separate holder, so a series lookup and an exchange response never overwrite each
     * other.
     */
    public MutableLiveData<BookReadHomeBean.SeriesInfoBean> getBookReadSeriesLiveData() {
        if (bookReadSeriesLiveData == null) {
            bookReadSeriesLiveData = new MutableLiveData<>();
        }
        return bookReadSeriesLiveData;
    }

    /**
     * Filled by queryseriesreadingmateriallist with the parsed reading materials.
     */
    public MutableLiveData<List<ReadingMaterBean>> getReadingMaterLiveData() {
        if (readingMaterLiveData == null) {
            readingMaterLiveData = new MutableLiveData<>();
        }
        return readingMaterLiveData;
    }

    /**
     * Filled by querytoprankinglist. Each call replaces the whole ranking list.
     */
    public MutableLiveData<List<LimitExemptListBean.BookReadInfoBean>> getTopRankingLiveData() {
        if (topRankingLiveData == null) {
            topRankingLiveData = new MutableLiveData<>();
        }
        return topRankingLiveData;
    }

    /**
     * Filled by querybookreadhome with one home-page bean.
     */
    public MutableLiveData<BookReadHomeBean> getBookReadHomeLiveData() {
        if (bookReadHomeLiveData == null) {
            bookReadHomeLiveData = new MutableLiveData<>();
        }
        return bookReadHomeLiveData;
    }


    /**
     * Same holder that getonelevelcategoryinfolist writes to.
     */
    public MutableLiveData<List<BookReadHomeBean.CategoryInfoBean>> getOneLevelCategoryLiveData() {
        if (oneLevelCategoryLiveData == null) {
            oneLevelCategoryLiveData = new MutableLiveData<>();
        }
        return oneLevelCategoryLiveData;
    }

    /**
     * Same holder that gettwolevelcategoryinfolist writes to.
     */
    public MutableLiveData<List<BookReadHomeBean.CategoryInfoBean>> getTwoLevelCategoryLiveData() {
        if (twoLevelCategoryLiveData == null) {
            twoLevelCategoryLiveData = new MutableLiveData<>();
        }
        return twoLevelCategoryLiveData;
    }

    /**
     * Filled by querylimitexemptlist with a single bean, not a list.
     */
    public MutableLiveData<LimitExemptListBean> getLimitExemptListLiveData() {
        if (limitExemptListLiveData == null) {
            limitExemptListLiveData = new MutableLiveData<>();
        }
        return limitExemptListLiveData;
    }

    /**
     * Filled by querymycollectioninfolist. deletemycollectioninfo does not touch it, so the list
     * only changes when it is queried again.
     */
    public MutableLiveData<List<DubbingRecordListBean.ListBean>> getCollectionInfoLiveData() {
        if (collectionInfoLiveData == null) {
            collectionInfoLiveData = new MutableLiveData<>();
        }
        return collectionInfoLiveData;
    }

    /**
     * Filled by queryreadbookrecordlist with one record-list bean.
     */
    public MutableLiveData<DubbingRecordListBean> getDubbingRecordLiveData() {
        if (dubbingRecordLiveData == null) {
            dubbingRecordLiveData = new MutableLiveData<>();
        }
        return dubbingRecordLiveData;
    }


    /**
     * Filled by querybookreadlist, one page at a time.
     */
    public MutableLiveData<List<DubbingBookReadListBean>> getDubbingListLiveData() {
        if (dubbingListLiveData == null) {
            dubbingListLiveData = new MutableLiveData<>();
        }
        return dubbingListLiveData;
    }

    //首页
    public void querybookreadhome(String seriesInfoId) {
        // Created here as well as in the getter because onMySuccess writes to the field directly.
        // Without this, a caller that never called getBookReadHomeLiveData would meet a null field
        // when the response arrives.
        if (bookReadHomeLiveData == null) {
            bookReadHomeLiveData = new MutableLiveData<>();
        }
        // Raised before the request is enqueued. Each of the three callbacks below clears it, so
        // success, server failure and transport error all end the loading state.
        getUC().getIsLoading().setValue(true);
        // Sends the series id together with the current user id. That id is read from
        // GloableParams at call time, so the request is tied to whoever is logged in when it is
        // sent.
        HttpUtil.createV2Req().querybookreadhome(seriesInfoId, GloableParams.getCurrUserId()).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(@NotNull BaseCallModelItem baseCallModelItem) {
                // A missing body yields a default-constructed bean, so observers get a non-null
                // value on every success.
                BookReadHomeBean bookReadHomeBean = baseCallModelItem.obj != null ? JSON.parseObject(baseCallModelItem.obj, BookReadHomeBean.class) : new BookReadHomeBean();
                getUC().getIsLoading().setValue(false);
                // setValue, unlike postValue, may only be called on the main thread, so this
                // relies on HttpCallback delivering its callbacks there.
                bookReadHomeLiveData.setValue(bookReadHomeBean);
            }

            @Override
            public void onMyFailure(@NotNull BaseCallModelItem baseCallModelItem) {
                // The server's message is toasted and nothing is published, so observers keep the
                // previous home data.
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(@Nullable String errCode) {
                // The error code string itself becomes the toast text.
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errCode);
            }
        });
    }

    //限免
    public void querylimitexemptlist() {
        // Created before the request for the same reason as in querybookreadhome: the callback
        // writes to the field directly.
        if (limitExemptListLiveData == null) {
            limitExemptListLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        HttpUtil.createV2Req().querylimitexemptlist(GloableParams.getCurrUserId()).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(@NotNull BaseCallModelItem baseCallModelItem) {
                // Parsed as a single LimitExemptListBean object rather than an array. An empty
                // bean is published when the body is absent.
                LimitExemptListBean limitExemptListBean = baseCallModelItem.obj != null ? JSON.parseObject(baseCallModelItem.obj, LimitExemptListBean.class) : new LimitExemptListBean();
                getUC().getIsLoading().setValue(false);
                limitExemptListLiveData.setValue(limitExemptListBean);
            }

            @Override
            public void onMyFailure(@NotNull BaseCallModelItem baseCallModelItem) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(@Nullable String errCode) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errCode);
            }
        });
    }

    //阅读记录
    public void queryreadbookrecordlist() {
        if (dubbingRecordLiveData == null) {
            dubbingRecordLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        HttpUtil.createV2Req().queryreadbookrecordlist(GloableParams.getCurrUserId()).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(@NotNull BaseCallModelItem baseCallModelItem) {
                // Parsed as one DubbingRecordListBean. The collection query parses a bare array of
                // its ListBean type instead.
                DubbingRecordListBean dubbingRecordListBean = baseCallModelItem.obj != null ? JSON.parseObject(baseCallModelItem.obj, DubbingRecordListBean.class) : new DubbingRecordListBean();
                getUC().getIsLoading().setValue(false);
                dubbingRecordLiveData.setValue(dubbingRecordListBean);
            }

            @Override
            public void onMyFailure(@NotNull BaseCallModelItem baseCallModelItem) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(@Nullable String errCode) {
                // The toast is shown before the flag is cleared, the reverse of the home query.
                // Both run in the same callback, so the order makes no visible difference.
                Utils.showToast(errCode);
                getUC().getIsLoading().setValue(false);
            }
        });
    }

    //系列书
    public void getsbookreadseries(String bookReadId) {
        if (bookReadSeriesLiveData == null) {
            bookReadSeriesLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        // Only the book id is sent, with no user id, unlike most queries here.
        HttpUtil.createV2Req().getsbookreadseries(bookReadId).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(@NotNull BaseCallModelItem baseCallModelItem) {
                // Same fallback rule: no body gives an empty SeriesInfoBean.
                BookReadHomeBean.SeriesInfoBean seriesInfoBean = baseCallModelItem.obj != null ? JSON.parseObject(baseCallModelItem.obj, BookReadHomeBean.SeriesInfoBean.class) : new BookReadHomeBean.SeriesInfoBean();
                getUC().getIsLoading().setValue(false);
                bookReadSeriesLiveData.setValue(seriesInfoBean);
            }

            @Override
            public void onMyFailure(@NotNull BaseCallModelItem baseCallModelItem) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(@Nullable String errCode) {
                Utils.showToast(errCode);
                getUC().getIsLoading().setValue(false);
            }
        });
    }

    //取消收藏
    public void deletemycollectioninfo(String bookReadName, String bookReadId) {
        if (cancelCollectLiveData == null) {
            cancelCollectLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        // Fully qualified because org.json.JSONObject is imported for HttpCallback's type
        // parameter, while request bodies are built with fastjson's JSONObject.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("bookReadId", bookReadId);
        // The key here is puserId, as in the read-exchange call, while submitanswer uses userId.
        jsonObject.put("puserId", GloableParams.getCurrUserId());
        // isCollect is sent as the string "0", not a number, to the updatePictureBookCollect
        // endpoint.
        jsonObject.put("isCollect", "0");

        // The body is the fastjson object's toString() text, sent with a JSON media type and an
        // explicit UTF-8 charset.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                jsonObject.toString());
        HttpUtil.createV2Req().updatePictureBookCollect(requestBody).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(@NotNull BaseCallModelItem baseCallModelItem) {
                // The success toast appends fixed text to bookReadName. The response body is not
                // read.
                Utils.showToast(bookReadName + "取消收藏成功");
                getUC().getIsLoading().setValue(false);
                // LiveData notifies on every setValue even when the value is unchanged, so each
                // success reaches observers despite always being true.
                cancelCollectLiveData.setValue(true);
            }

            @Override
            public void onMyFailure(@NotNull BaseCallModelItem baseCallModelItem) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(@Nullable String errCode) {
                Utils.showToast(errCode);
                getUC().getIsLoading().setValue(false);
            }
        });
    }

    //阅读兑换
    public void savebookreadreadexchangeinfo(String bookReadId) {
        if (readExchangeLiveData == null) {
            readExchangeLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // The body carries only the book id and the current user id. The response content is
        // ignored on success.
        jsonObject.put("bookReadId", bookReadId);
        jsonObject.put("puserId", GloableParams.getCurrUserId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                jsonObject.toString());
        HttpUtil.createV2Req().savebookreadreadexchangeinfo(requestBody).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(@NotNull BaseCallModelItem baseCallModelItem) {
                getUC().getIsLoading().setValue(false);
                // Signals success only. Any data the server returns is dropped.
                readExchangeLiveData.setValue(true);
            }

            @Override
            public void onMyFailure(@NotNull BaseCallModelItem baseCallModelItem) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(@Nullable String errCode) {
                Utils.showToast(errCode);
                getUC().getIsLoading().setValue(false);
            }
        });
    }

    //收藏
    public void querymycollectioninfolist() {
        if (collectionInfoLiveData == null) {
            collectionInfoLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        HttpUtil.createV2Req().querymycollectioninfolist(GloableParams.getCurrUserId()).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(@NotNull BaseCallModelItem baseCallModelItem) {
                // Uses parseArray because this endpoint returns a bare array of ListBean. A null
                // body gives an empty ArrayList.
                List<DubbingRecordListBean.ListBean> lists = baseCallModelItem.obj != null ? JSON.parseArray(baseCallModelItem.obj, DubbingRecordListBean.ListBean.class) : new ArrayList<>();
                getUC().getIsLoading().setValue(false);
                collectionInfoLiveData.setValue(lists);
            }

            @Override
            public void onMyFailure(@NotNull BaseCallModelItem baseCallModelItem) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(@Nullable String errCode) {
                Utils.showToast(errCode);
                getUC().getIsLoading().setValue(false);
            }
        });
    }

    //套书详情列表
    public void getsbookreadserieslist(String categoryId, String oneLevelCategoryId, String twoLevelCategoryId, String keyword) {
        if (bookReadSeriesListLiveData == null) {
            bookReadSeriesListLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        // The four filters are forwarded exactly as given, null or empty included, together with
        // the current user id.
        HttpUtil.createV2Req().getsbookreadserieslist(categoryId, oneLevelCategoryId, twoLevelCategoryId, keyword, GloableParams.getCurrUserId()).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(@NotNull BaseCallModelItem baseCallModelItem) {
                // A bare array of LimitExemptInfoBean. A missing body publishes an empty list.
                List<BookReadHomeBean.LimitExemptInfoBean> lists = baseCallModelItem.obj != null ? JSON.parseArray(baseCallModelItem.obj, BookReadHomeBean.LimitExemptInfoBean.class) : new ArrayList<>();
                getUC().getIsLoading().setValue(false);
                bookReadSeriesListLiveData.setValue(lists);
            }

            @Override
            public void onMyFailure(@NotNull BaseCallModelItem baseCallModelItem) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(@Nullable String errCode) {
                Utils.showToast(errCode);
                getUC().getIsLoading().setValue(false);
            }
        });
    }

    //兑换
    public void getsbookreadseriesexchange(String bookReadId, String seriesId) {
        if (bookExchangeLiveData == null) {
            bookExchangeLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        // Sends the book id and the series id, with no user id.
        HttpUtil.createV2Req().getsbookreadseriesexchange(bookReadId, seriesId).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(@NotNull BaseCallModelItem baseCallModelItem) {
                // Same parsing as getsbookreadseries, but the result goes to bookExchangeLiveData.
                BookReadHomeBean.SeriesInfoBean seriesInfoBean = baseCallModelItem.obj != null ? JSON.parseObject(baseCallModelItem.obj, BookReadHomeBean.SeriesInfoBean.class) : new BookReadHomeBean.SeriesInfoBean();
                getUC().getIsLoading().setValue(false);
                bookExchangeLiveData.setValue(seriesInfoBean);
            }

            @Override
            public void onMyFailure(@NotNull BaseCallModelItem baseCallModelItem) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(@Nullable String errCode) {
                Utils.showToast(errCode);
                getUC().getIsLoading().setValue(false);
            }
        });
    }

    //目录
    public void getonelevelcategoryinfolist(String sortType) {
        if (oneLevelCategoryLiveData == null) {
            oneLevelCategoryLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        // Only the sort type is sent. The result does not depend on the user.
        HttpUtil.createV2Req().getonelevelcategoryinfolist(sortType).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(@NotNull BaseCallModelItem baseCallModelItem) {
                List<BookReadHomeBean.CategoryInfoBean> categoryInfoBeans = baseCallModelItem.obj != null ? JSON.parseArray(baseCallModelItem.obj, BookReadHomeBean.CategoryInfoBean.class) : new ArrayList<>();
                getUC().getIsLoading().setValue(false);
                oneLevelCategoryLiveData.setValue(categoryInfoBeans);
            }

            @Override
            public void onMyFailure(@NotNull BaseCallModelItem baseCallModelItem) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(@Nullable String errCode) {
                Utils.showToast(errCode);
                getUC().getIsLoading().setValue(false);
            }
        });
    }

    //目录
    public void gettwolevelcategoryinfolist(String categoryId, String sortType) {
        if (twoLevelCategoryLiveData == null) {
            twoLevelCategoryLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        // categoryId names the parent whose second-level categories are fetched.
        HttpUtil.createV2Req().gettwolevelcategoryinfolist(categoryId, sortType).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(@NotNull BaseCallModelItem baseCallModelItem) {
                List<BookReadHomeBean.CategoryInfoBean> categoryInfoBeans = baseCallModelItem.obj != null ? JSON.parseArray(baseCallModelItem.obj, BookReadHomeBean.CategoryInfoBean.class) : new ArrayList<>();
                getUC().getIsLoading().setValue(false);
                twoLevelCategoryLiveData.setValue(categoryInfoBeans);
            }

            @Override
            public void onMyFailure(@NotNull BaseCallModelItem baseCallModelItem) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(@Nullable String errCode) {
                Utils.showToast(errCode);
                getUC().getIsLoading().setValue(false);
            }
        });
    }

    //排行榜
    public void querytoprankinglist(String sortType) {
        if (topRankingLiveData == null) {
            topRankingLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        // Sends the sort type plus the current user id.
        HttpUtil.createV2Req().querytoprankinglist(sortType, GloableParams.getCurrUserId()).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(@NotNull BaseCallModelItem baseCallModelItem) {
                // Ranking rows reuse LimitExemptListBean.BookReadInfoBean as their element type.
                List<LimitExemptListBean.BookReadInfoBean> bookReadInfoBeans = baseCallModelItem.obj != null ? JSON.parseArray(baseCallModelItem.obj, LimitExemptListBean.BookReadInfoBean.class) : new ArrayList<>();
                getUC().getIsLoading().setValue(false);
                topRankingLiveData.setValue(bookReadInfoBeans);
            }

            @Override
            public void onMyFailure(@NotNull BaseCallModelItem baseCallModelItem) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(@Nullable String errCode) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errCode);
            }
        });
    }

    //配音文本列表
    public void queryseriesreadingmateriallist() {
        if (readingMaterLiveData == null) {
            readingMaterLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        // Takes no parameters, so every call fetches the same material list.
        HttpUtil.createV2Req().queryseriesreadingmateriallist().enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(@NotNull BaseCallModelItem baseCallModelItem) {
                List<ReadingMaterBean> readingMaterBeans = baseCallModelItem.obj != null ? JSON.parseArray(baseCallModelItem.obj, ReadingMaterBean.class) : new ArrayList<>();
                getUC().getIsLoading().setValue(false);
                readingMaterLiveData.setValue(readingMaterBeans);
            }

            @Override
            public void onMyFailure(@NotNull BaseCallModelItem baseCallModelItem) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(@Nullable String errCode) {
                Utils.showToast(errCode);
                getUC().getIsLoading().setValue(false);
            }
        });
    }

    //答题题目
    public void querybookreadquestioninfo(String bookReadId) {
        if (bookReadQuestionLiveData == null) {
            bookReadQuestionLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        // Fetches the questions for one book only. Whether the user already answered them is a
        // separate query, querybookreadquestionbyuser.
        HttpUtil.createV2Req().querybookreadquestioninfo(bookReadId).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(@NotNull BaseCallModelItem baseCallModelItem) {
                DubbingQuestions dubbingquestions = baseCallModelItem.obj != null ? JSON.parseObject(baseCallModelItem.obj, DubbingQuestions.class) : new DubbingQuestions();
                getUC().getIsLoading().setValue(false);
                bookReadQuestionLiveData.setValue(dubbingquestions);
            }

            @Override
            public void onMyFailure(@NotNull BaseCallModelItem baseCallModelItem) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(@Nullable String errCode) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errCode);
            }
        });
    }

    //回答状态
    public void querybookreadquestionbyuser(String bookReadId) {
        if (questionbyuserLiveData == null) {
            questionbyuserLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        HttpUtil.createV2Req().querybookreadquestionbyuser(bookReadId, GloableParams.getCurrUserId()).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(@NotNull BaseCallModelItem baseCallModelItem) {
                // The answer state is parsed into StaProgressDataBean, a type from the statistics
                // package.
                StaProgressDataBean staProgressDataBean = baseCallModelItem.obj != null ? JSON.parseObject(baseCallModelItem.obj, StaProgressDataBean.class) : new StaProgressDataBean();
                getUC().getIsLoading().setValue(false);
                questionbyuserLiveData.setValue(staProgressDataBean);
            }

            @Override
            public void onMyFailure(@NotNull BaseCallModelItem baseCallModelItem) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(@Nullable String errCode) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errCode);
            }
        });
    }

    //提交答案
    public void submitanswer(StatisticsTestSubmitItem submitItem, int questionNum) {
        if (submitAnswerLiveData == null) {
            submitAnswerLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // userId comes from the session, not from submitItem.
        jsonObject.put("userId", GloableParams.getCurrUserId());
        // The book id is taken from submitItem.getId().
        jsonObject.put("bookReadId", submitItem.getId());
        jsonObject.put("tf", submitItem.getTf());
        jsonObject.put("falseCount", submitItem.getFalseCount());
        jsonObject.put("trueCount", submitItem.getTrueCount());
        jsonObject.put("halfCount", submitItem.getHalfCount());
        jsonObject.put("tfRate", submitItem.getTfRate());
        // The result, answer-key and question-id fields are copied from submitItem unchanged, with
        // no checks here.
        jsonObject.put("results", submitItem.getResults());
        jsonObject.put("rightResults", submitItem.getRightResults());
        jsonObject.put("questionIds", submitItem.getQuestionIds());
        jsonObject.put("costSecond", submitItem.getCostSecond());
        jsonObject.put("everyCostSecond", submitItem.getEveryCostSecond());
        // questionNum comes from the method argument, not from submitItem.
        jsonObject.put("questionNum", questionNum);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().submitanswer(requestBody).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(@NotNull BaseCallModelItem baseCallModelItem) {
                // Only "point" is read, and fastjson's getIntValue returns 0 when the key is
                // absent. For example, a body {"point":12} publishes 12, while a body without
                // point, or no body at all, publishes 0. A value of 0 therefore does not tell "no
                // points" apart from "no data".
                int point = baseCallModelItem.obj != null ? JSON.parseObject(baseCallModelItem.obj).getIntValue("point") : 0;
                getUC().getIsLoading().setValue(false);
                submitAnswerLiveData.setValue(point);
            }

            @Override
            public void onMyFailure(@NotNull BaseCallModelItem baseCallModelItem) {
                // On failure nothing is published, so observers of the score see no new value.
                Utils.showToast(baseCallModelItem.msg);
                getUC().getIsLoading().setValue(false);
            }

            @Override
            public void onMyError(@Nullable String errCode) {
                Utils.showToast(errCode);
                getUC().getIsLoading().setValue(false);
            }
        });
    }


    public void Loadbookreadlist(String keyword, String userId, String categoryId, String oneLevelCategoryId) {
        // Resets the pager before querying, so a new keyword or category starts from the first
        // page and records its total again from that response.
        mBasePagerItem.initPageIndex();
        querybookreadlist(keyword, userId, categoryId, oneLevelCategoryId);
    }

    public void loadMorebookreadlist(String keyword, String userId, String categoryId, String oneLevelCategoryId) {
        // When the pager reports no further pages, no request is sent and nothing is published to
        // dubbingListLiveData. Only the loading flag is set to false.
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            // The page index is advanced before the request is sent, and is stepped back if that
            // request fails, so a retry asks for the same page again.
            querybookreadlist(keyword, userId, categoryId, oneLevelCategoryId);
        } else {
            getUC().getIsLoading().setValue(false);
        }
    }


    public void querybookreadlist(String keyword, String userId, String categoryId, String oneLevelCategoryId) {
        // Created here too because the success callback writes to the field directly.
        if (dubbingListLiveData == null) {
            dubbingListLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        // Captured before enqueue so the failure callbacks refer to the page this request asked
        // for, even if the pager has moved on by the time they run.
        final int requestPageIndex = mBasePagerItem.getPageIndex();
        // Both the userId argument and the session's current user id are sent, along with the
        // pager's current index and page size.
        HttpUtil.createV2Req().querybookreadlist(keyword, userId, categoryId, oneLevelCategoryId, GloableParams.getCurrUserId(),
                mBasePagerItem.getPageIndex(), mBasePagerItem.getPageSize()).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(@NotNull BaseCallModelItem baseCallModelItem) {
                // Unlike the other list queries, this response is an object with "list" and
                // "total" fields, not a bare array.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(baseCallModelItem.obj);
                JSONArray jsonArray = jsonObject != null ? jsonObject.getJSONArray("list") : null;
                List<DubbingBookReadListBean> dubbingBookReadListBeans;
                int total;
                // When there is no parsed object or no "list" array, an empty page with total 0 is
                // published.
                if (jsonArray != null) {
                    dubbingBookReadListBeans = jsonArray.toJavaList(DubbingBookReadListBean.class);
                    // getIntValue gives 0 if "total" is missing.
                    total = jsonObject.getIntValue("total");
                } else {
                    total = 0;
                    dubbingBookReadListBeans = new ArrayList<>();
                }
                getUC().getIsLoading().setValue(false);
                // The total is stored only if the pager is on page 1 when the response arrives,
                // and this reads the live index, not requestPageIndex. For example, a first-page
                // response {"list":[10 items],"total":25} sets total to 25, while later pages
                // leave it unchanged.
                if (mBasePagerItem.getPageIndex() == 1) {
                    mBasePagerItem.setTotal(total);
                }
                // Publishes only this page's items, replacing whatever page was shown before.
                dubbingListLiveData.setValue(dubbingBookReadListBeans);
            }

            @Override
            public void onMyFailure(@NotNull BaseCallModelItem baseCallModelItem) {
                // Rolls back using the index captured at send time, then toasts the server
                // message. Nothing is published.
                mBasePagerItem.stepBackFrom(requestPageIndex);
                Utils.showToast(baseCallModelItem.msg);
                getUC().getIsLoading().setValue(false);
            }

            @Override
            public void onMyError(@Nullable String errCode) {
                // Same rollback as the failure path, for transport-level errors.
                mBasePagerItem.stepBackFrom(requestPageIndex);
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errCode);
            }
        });
    }

    /**
     * Exposes the live pager object itself, so changes a caller makes to it affect the next list
     * request.
     */
    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    /**
     * Replaces the paging state. The next list request and any pending list callbacks use the new
     * object.
     */
    public void setBasePagerItem(BasePagerItem basePagerItem) {
        this.mBasePagerItem = basePagerItem;
    }
}
