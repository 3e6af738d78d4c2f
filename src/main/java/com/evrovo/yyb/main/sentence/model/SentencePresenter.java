/*
 * Drives paging for the daily-sentence list. It turns grade and term into the query key, asks
 * SentenceModel for one page, fills in each item's day and week, and hands the list to a view
 * listener. The shared BasePagerItem carries the page index and total across calls, so
 * getSentenceList must start a sequence before getNextSentenceList advances it. loadSentences and
 * loadMoreSentences deliver results to a SentenceView, so the view given to the constructor must
 * be one. Hit counting sends a request and ignores its outcome.
 */
package com.evrovo.yyb.main.sentence.model;

import android.util.Log;

import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SentencePresenter extends BasePresenter<SentenceModel, BaseView> {


    /**
     * Shared paging state: getSentenceList resets it, getNextSentenceList advances it, and
     * loadSentenceList reads it to build the request.
     */
    private BasePagerItem basePagerItem = new BasePagerItem();
    /**
     * One Calendar is reused to split each publishDate into day of month and weekday.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Built once when the presenter is created; the class only returns it through
     * getEvaluatorPath.
     */
    private String evaluatorPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eSentence, "evaluator");

    public SentencePresenter(BaseView mView) {
        this.setVM(new SentenceModel(), mView);
    }


    /**
     * 加截句子列表
     * @param grade        年级
     * @param term         学期
     * @param callback     回调
     */
    public void loadSentenceList(int grade,int term, final BaseHttpViewListener<SentenceItem> callback) {
        // The query key joins the two numbers with a dash: grade 3 and term 2 give "3-2".
        String gradeTerm = grade+"-"+term;
        mModel.loadSentenceList(gradeTerm,"",basePagerItem.getPageSize(),basePagerItem.getPageIndex(),new BaseHttpModelListener<SentenceItem>() {
            @Override
            public void setListData(List<SentenceItem> dataList, int total) {
                mView.hideLoading();
                // A null list from the model becomes an empty list, so the loop and the listener
                // always receive a list.
                if (null == dataList) {
                    dataList = new ArrayList<>();
                }

                // The total is taken only from the first page's response; later pages leave the
                // stored total that hasMore checks.
                if (basePagerItem.getPageIndex() == 1) {
                    basePagerItem.setTotal(total);
                }

                //计算，天和星期
                for (int i = 0; i < dataList.size(); i++) {
                    SentenceItem item = dataList.get(i);
                    // A null publishDate result leaves day and week unchanged for that item. A
                    // parse exception is logged and the loop moves on to the next item.
                    try {
                        Date date = Utils.stringToDate(item.getPublishDate(), "yyyy-MM-dd");
                        if (null != date) {
                            calendar.setTime(date);
                            item.setDay(calendar.get(Calendar.DATE));
                            item.setWeek(Utils.getWeek(calendar));
                        }
                    } catch (Exception e) {
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                }
                // Passes this page's own total argument, not the stored pager total.
                callback.setSuccess(null, dataList, total);
            }

            @Override
            public void setItem(SentenceItem item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                callback.setError(errorItem);
            }
        });
    }

    /**
     * 获取数据列表
     */
    public void getSentenceList(int grade,int term, final BaseHttpViewListener<SentenceItem> callback) {

        // Resets the page index, so the request fetches the first page and records a fresh total.
        basePagerItem.initPageIndex();
        loadSentenceList(grade,term, callback);
    }

    /**
     * 获取下一页数据列表
     */
    public void getNextSentenceList(int grade,int term, final BaseHttpViewListener<SentenceItem> callback) {
        // When no pages remain, no request is sent. The listener gets an empty list and a total of
        // 0.
        if (basePagerItem.hasMore()) {
            basePagerItem.setNextPageIndex();
            loadSentenceList(grade,term,callback);
        } else {
            mView.hideLoading();
            callback.setSuccess(null, new ArrayList<SentenceItem>(), 0);
        }
    }

    /**
     * 某月句子列表，交给SentenceView显示
     */
    public void loadSentences(int year, int month) {
        // Year and month fill the grade and term parameters, so the query key becomes the year and
        // month joined by a dash.
        getSentenceList(year, month, sentenceCallback(false));
    }

    /**
     * 某月下一页句子，交给SentenceView追加
     */
    public void loadMoreSentences(int year, int month) {
        getNextSentenceList(year, month, sentenceCallback(true));
    }

    /**
     * The append flag chooses appendSentences or showSentences on success, and is passed to
     * showError as 1 or 0. Both casts throw ClassCastException unless the view is a SentenceView.
     */
    private BaseHttpViewListener<SentenceItem> sentenceCallback(final boolean append) {
        return new BaseHttpViewListener<SentenceItem>() {
            @Override
            public void setSuccess(SentenceItem item, List<SentenceItem> list, int total, Object... type) {
                if (append) {
                    ((SentenceView) mView).appendSentences(list);
                } else {
                    ((SentenceView) mView).showSentences(list);
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... type) {
                ((SentenceView) mView).showError(error.getId(), append ? 1 : 0);
            }
        };
    }

    /**
     * 点击句子量加一
     * @param sentenceId
     */
    public void sentenceUpdateHits(String sentenceId) {
        // Every listener method is empty, so success and failure are both ignored.
        mModel.sentenceUpdateHits(sentenceId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> dataList, int total) {

            }

            @Override
            public void setItem(Boolean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

            }
        });
    }

    public BasePagerItem getBasePagerItem() {
        return basePagerItem;
    }

    public String getEvaluatorPath() {
        return evaluatorPath;
    }
}
