/*
 * Connects the easy-words screens to EasyWordsModel. Each public method forwards its arguments to
 * the model request of the same name with an anonymous listener, then relays the outcome to the
 * caller's BaseHttpViewListener. List replies arrive through setListData and are passed on as
 * setSuccess(null, list, total); single objects arrive through setItem and are passed on as
 * setSuccess(item, null, 0); setMsg is ignored throughout. Every handler except those in
 * queryMyClassByTeacher hides the view's loading indicator, though only four methods show it
 * themselves. One BasePagerItem holds the page index, size and total shared by the word-book and
 * ranking queries, so those calls read and update the same paging state.
 */
package com.evrovo.book.easywords.presenter;

import com.evrovo.bean.WordListBean;
import com.evrovo.book.easywords.bean.CheckpointListBean;
import com.evrovo.book.easywords.bean.EasyWordQuestionListBean;
import com.evrovo.book.easywords.bean.EasyWordRankingBean;
import com.evrovo.book.easywords.bean.EasyWordWelcomeBean;
import com.evrovo.book.easywords.bean.MyCheckpointListBean;
import com.evrovo.book.easywords.bean.PointFnishBean;
import com.evrovo.book.easywords.bean.RuleBean;
import com.evrovo.book.easywords.model.EasyWordsModel;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.TeacherSClassList;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.network.NetWorkCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轻松记单词
 *
 */
public class EasyWordPresenter extends BasePresenter<EasyWordsModel, BaseView> {

    /**
     * Student user id fixed at construction. It is the user for the word-book lookup, word removal
     * and the student's class query, but not for getMyRankings, whose parameter of the same name
     * shadows it.
     */
    private final String mPuserId;

    /**
     * Shared paging state for findUserErrorWord and queryRankings; both read its size and index,
     * and both record the total only when the index is 1.
     */
    private BasePagerItem basePagerItem = new BasePagerItem();

    public EasyWordPresenter(BaseView view, String puserId) {
        super();
        // Hands a new model and the view to the base presenter; every method below goes through
        // mModel and mView, so this must run before any query.
        setVM(new EasyWordsModel(), view);
        mPuserId = puserId;
    }

    /**
     * Requests the checkpoints for the given ids; a null list from the model is replaced by an
     * empty one, so the caller gets a non-null list with total 0.
     */
    public void queryCheckpointList(String id, String unitId, String planId, final String bookId, final BaseHttpViewListener<CheckpointListBean> callback) {
        mModel.queryCheckpointList(id, unitId, planId, bookId, new BaseHttpModelListener<CheckpointListBean>() {
            // Single-item replies are ignored here; this query only delivers through setListData.
            @Override
            public void setItem(CheckpointListBean data) {

            }

            @Override
            public void setListData(List<CheckpointListBean> data, int total) {
                mView.hideLoading();
                if (data == null) {
                    data = new ArrayList<>();
                }
                callback.setSuccess(null, data, 0);

            }

            // Server messages are dropped, so a reply that only carries a message reaches neither
            // setSuccess nor setError on the callback.
            @Override
            public void setMsg(String msg) {

            }

            // The error item is passed through unchanged once the indicator is hidden.
            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callback.setError(error);
            }
        });
    }

    public void queryMyCheckpointList(String id, String planId, String type, String unitId, final BaseHttpViewListener<PointFnishBean> callback) {
        mModel.queryMyCheckpointList(id, planId, type, unitId, new BaseHttpModelListener<PointFnishBean>() {
            @Override
            public void setItem(PointFnishBean data) {

            }

            @Override
            public void setListData(List<PointFnishBean> data, int total) {
                mView.hideLoading();
                // Unlike most list queries here there is no null check, so the callback can
                // receive a null list.
                callback.setSuccess(null, data, 0);

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callback.setError(error);
            }
        });
    }


    /**
     * Fetches the words of one checkpoint and normalises a null list to an empty one before
     * reporting it.
     */
    public void queryWordList(String checkpointId, final BaseHttpViewListener<WordDetailBean> callback) {
        mModel.queryWordList(checkpointId, new BaseHttpModelListener<WordDetailBean>() {
            @Override
            public void setItem(WordDetailBean data) {

            }

            @Override
            public void setListData(List<WordDetailBean> data, int total) {
                mView.hideLoading();
                if (data == null) {
                    data = new ArrayList<>();
                }
                callback.setSuccess(null, data, 0);

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callback.setError(error);
            }
        });
    }

    /**
     * Same flow as queryWordList, but keyed by a study-plan id and sent through a different model
     * request.
     */
    public void queryStudyPlanWordsList(String id, final BaseHttpViewListener<WordDetailBean> callback) {
        mModel.queryStudyPlanWordsList(id, new BaseHttpModelListener<WordDetailBean>() {
            @Override
            public void setItem(WordDetailBean data) {

            }

            @Override
            public void setListData(List<WordDetailBean> data, int total) {
                mView.hideLoading();
                if (data == null) {
                    data = new ArrayList<>();
                }
                callback.setSuccess(null, data, 0);

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callback.setError(error);
            }
        });
    }

    /**
     * Saves one studied word; the result comes back as a single Boolean through setItem, not as a
     * list.
     */
    public void saveMyStudyWord(String planId, String id, String collectStatus, String type, String bookId, String planWordId,
                                String unitId, BaseHttpViewListener<Boolean> callback) {
        mModel.saveMyStudyWord(planId, id, collectStatus, type, bookId, planWordId, unitId,new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean data) {
                mView.hideLoading();
                callback.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<Boolean> data, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callback.setError(error);
            }
        });
    }

    public void saveMyCheckpoint(String id, String checkpointId, String bookId, String planId, String processId, String type, String p1,
                                 String m1, String p2, String s1, String s2, String m2, String p3,
                                 BaseHttpViewListener<MyCheckpointListBean> callback) {
        // Shows the indicator before the request; setItem and onError both hide it, so it is
        // cleared on either outcome.
        mView.showLoading();
        // The thirteen String values are forwarded positionally, so swapping any two here would
        // send each value under the other's parameter.
        mModel.saveMyCheckpoint(id, checkpointId, bookId, planId, processId, type, p1, m1, p2, s1, s2, m2, p3, new BaseHttpModelListener<MyCheckpointListBean>() {
            @Override
            public void setItem(MyCheckpointListBean data) {
                mView.hideLoading();
                callback.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<MyCheckpointListBean> data, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callback.setError(error);
            }
        });
    }


    /**
     * Loads the question list for one id; a null list becomes an empty one before the callback
     * runs.
     */
    public void queryQuestionList(String id, BaseHttpViewListener<EasyWordQuestionListBean> callback) {
        mModel.queryQuestionList(id, new BaseHttpModelListener<EasyWordQuestionListBean>() {
            @Override
            public void setItem(EasyWordQuestionListBean data) {

            }

            @Override
            public void setListData(List<EasyWordQuestionListBean> data, int total) {
                mView.hideLoading();
                if (data == null) {
                    data = new ArrayList<>();
                }
                callback.setSuccess(null, data, 0);

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callback.setError(error);
            }
        });
    }

    public void queryWordCount(String planId, String bookId, String unitId, String checkpointId, String studentId, BaseHttpViewListener<EasyWordWelcomeBean> callback) {
        // Shows the indicator itself; the welcome counts arrive as one EasyWordWelcomeBean through
        // setItem.
        mView.showLoading();
        mModel.queryWordCount(planId, bookId, unitId, checkpointId, studentId, new BaseHttpModelListener<EasyWordWelcomeBean>() {
            @Override
            public void setItem(EasyWordWelcomeBean data) {
                mView.hideLoading();
                callback.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<EasyWordWelcomeBean> data, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callback.setError(error);
            }
        });
    }

    /**
     * 查找单词本
     *
     * @param bookId
     * @param callback
     */
    public void findUserErrorWord(String bookId, BaseHttpViewListener<WordListBean> callback) {
        // Uses the pager's current size and index without resetting them, so callers move or reset
        // the page through getBasePagerItem before calling.
        mModel.findUserErrorWord(mPuserId, bookId, basePagerItem.getPageSize(), basePagerItem.getPageIndex(), new BaseHttpModelListener<WordListBean>() {
            @Override
            public void setItem(WordListBean data) {

            }

            @Override
            public void setListData(List<WordListBean> data, int total) {
                mView.hideLoading();
                if (data == null) {
                    data = new ArrayList<>();
                }
                // The total is stored only for page 1; later pages leave the pager's total as it
                // was, while the raw total still goes to the callback on every page.
                if (basePagerItem.getPageIndex() == 1) {
                    basePagerItem.setTotal(total);
                }
                callback.setSuccess(null, data, total);

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callback.setError(error);
            }
        });
    }

    public void removeErrorWord(List<String> wordIds, BaseHttpViewListener<Boolean> callback) {
        // Shows the indicator itself; the removal result is a single Boolean.
        mView.showLoading();
        mModel.removeErrorWord(mPuserId, wordIds, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean data) {
                mView.hideLoading();
                // Runs only after a successful removal and before the callback, deleting the cache
                // entry kept under the word-book lookup's path; a failed removal leaves that cache
                // untouched.
                NetWorkCacheUtils.getInstance().delCacheDate("error/subject/findUserErrorWord");//删除缓存
                callback.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<Boolean> data, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callback.setError(error);
            }
        });
    }

    public void queryRankings(String planId, String bookId, String unitId, String checkpointId, String currStudentId, BaseHttpViewListener<EasyWordRankingBean> callback) {
        // Sends the shared pager's size and index; queryRankingsList and queryNextRankingsList set
        // the index before calling this.
        mModel.queryRankings(planId, bookId, unitId, checkpointId, currStudentId, basePagerItem.getPageSize(), basePagerItem.getPageIndex(),
                new BaseHttpModelListener<EasyWordRankingBean>() {
                    @Override
                    public void setItem(EasyWordRankingBean data) {

                    }

                    @Override
                    public void setListData(List<EasyWordRankingBean> data, int total) {
                        mView.hideLoading();
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        if (basePagerItem.getPageIndex() == 1) {
                            basePagerItem.setTotal(total);
                            // Integer division: a page size of 20 gives 10 pages and 30 gives 6
                            // (180 rows), so no more than 200 rows are reachable; a page size of 0
                            // would throw ArithmeticException here.
                            int totalPage_50 = 200 / basePagerItem.getPageSize();  //排名最多只显示200条，所以最大页数也是有限制的
                            // Only lowers the page count; a count already within the cap is kept,
                            // e.g. 5 pages stays 5 when the cap is 10.
                            if (basePagerItem.getTotalPage() > totalPage_50) {
                                basePagerItem.setTotalPage(totalPage_50);
                            }
                        }
                        // The uncapped server total is still passed to the callback; only the
                        // pager's page count is clamped.
                        callback.setSuccess(null, data, total);

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        mView.hideLoading();
                        callback.setError(error);
                    }
                });
    }

    public void queryRankingsList(String planId, String bookId, String unitId, String checkpointId, String currStudentId, BaseHttpViewListener<EasyWordRankingBean> callback) {
        // Restarts at the first page, so the reply records the total and applies the ranking cap
        // again.
        basePagerItem.initPageIndex();
        queryRankings(planId, bookId, unitId, checkpointId, currStudentId, callback);
    }

    public void queryNextRankingsList(String planId, String bookId, String unitId, String checkpointId, String currStudentId, BaseHttpViewListener<EasyWordRankingBean> callback) {
        // Relies on the total and page count recorded from the page-1 reply; once hasMore is false
        // no request is sent.
        if (basePagerItem.hasMore()) {
            basePagerItem.setNextPageIndex();
            queryRankings(planId, bookId, unitId, checkpointId, currStudentId, callback);
        } else {
            // Instead of a request, the caller gets an empty list with total 0 and the indicator
            // is hidden, so a list view can stop loading more.
            mView.hideLoading();
            callback.setSuccess(null, new ArrayList<>(), 0);
        }
    }

    public void queryMyClassByStudent(BaseHttpViewListener<ClazzInfoBean> callback){
        // Looks up the student's classes by the constructor's user id; the list is passed on
        // without a null check.
        mModel.queryMyClassByStudent(mPuserId, new BaseHttpModelListener<ClazzInfoBean>() {
            @Override
            public void setItem(ClazzInfoBean data) {

            }

            @Override
            public void setListData(List<ClazzInfoBean> data, int total) {
                mView.hideLoading();
                callback.setSuccess(null, data, 0);

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callback.setError(error);
            }
        });
    }

    public void getMyRankings(String bookId, String checkpointId, String unitId, String planId, String mPuserId, BaseHttpViewListener<EasyWordRankingBean> callback) {
        // Uses the mPuserId parameter, which shadows the field, so the rank is fetched for
        // whichever student id the caller passes.
        mModel.getMyRankings(bookId, checkpointId, unitId, planId, mPuserId, new BaseHttpModelListener<EasyWordRankingBean>() {
            @Override
            public void setItem(EasyWordRankingBean data) {
                mView.hideLoading();
                callback.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<EasyWordRankingBean> data, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callback.setError(error);
            }
        });
    }

    public void queryMyClassByTeacher(String teacherId, BaseHttpViewListener<TeacherSClassList> callback) {
        // Sends the given teacher id together with the globally stored current user id; neither
        // handler touches the loading indicator, so the caller manages it.
        mModel.queryMyClassByTeacher(teacherId, GloableParams.getCurrUserId(), new BaseHttpModelListener<TeacherSClassList>() {

            @Override
            public void setItem(TeacherSClassList data) {
                callback.setSuccess(data, null, 0);

            }

            @Override
            public void setListData(List<TeacherSClassList> data, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                callback.setError(error);
            }

        });
    }

    public void queryRuleContentByType(BaseHttpViewListener<RuleBean> callback) {
        // Takes no query arguments; shows the indicator and expects the rule content as a single
        // RuleBean.
        mView.showLoading();
        mModel.queryRuleContentByType(new BaseHttpModelListener<RuleBean>() {
            @Override
            public void setItem(RuleBean data) {
                mView.hideLoading();
                callback.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<RuleBean> data, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                callback.setError(error);
            }
        });
    }


    /**
     * Exposes the shared pager so callers can read its total and page count or adjust the index
     * before findUserErrorWord.
     */
    public BasePagerItem getBasePagerItem() {
        return basePagerItem;
    }

    /**
     * Swaps the pager for both paginated queries; because the handlers read the field when a reply
     * arrives, a reply still in flight writes its total into whichever pager is current at that
     * moment.
     */
    public void setBasePagerItem(BasePagerItem basePagerItem) {
        this.basePagerItem = basePagerItem;
    }
}
