/*
 * Sits between a view and a RefinementModel: each public method shows the view's loading state,
 * starts one model request with an anonymous BaseHttpModelListener, and on the answer hides
 * loading and forwards either a single item or a list to the caller's BaseHttpViewListener, or the
 * HttpErrorItem on failure. Questions, word details, user answers, the home page, podcast
 * categories, series, podcasts and chapters all go through that same shape. One BasePagerItem is
 * shared by the three paged flows (category podcasts, series podcasts, chapters), so a refresh
 * method has to run before its next-page method, and switching flows resets or overwrites the same
 * page state. incrplayrecord is the one request that touches neither the view nor a caller
 * listener.
 */
package com.evrovo.yyb.main.englishlisten.presenter;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.main.englishlisten.model.EarQuestionUserBean;
import com.evrovo.yyb.main.englishlisten.model.MoorHomePageBean;
import com.evrovo.yyb.main.englishlisten.model.MoorListenChapterInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenPodcastInfo;
import com.evrovo.yyb.main.englishlisten.model.PodcastcategoryBean;
import com.evrovo.yyb.main.englishlisten.model.PodcastlistBean;
import com.evrovo.yyb.main.englishlisten.model.PodcastseriesdetailBean;
import com.evrovo.yyb.main.englishlisten.model.RefinementListBean;
import com.evrovo.yyb.main.englishlisten.model.RefinementModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Results go to the listener passed with each call rather than to the view, which is only used
 * here for showLoading and hideLoading.
 */
public class RefinementPresenter extends BasePresenter<RefinementModel, BaseView> {
    /**
     * Module id strings exposed to callers; inside this class a module id reaches the model only
     * through the module_id argument of queryhomepage.
     */
    public static final String MODULE_ID = "361";
    public static final String MOOR_MODULE_ID = "376";

    /**
     * Holds the page index, page size and total for whichever paged list was last refreshed. The
     * category, series and chapter flows all read and write this one instance, so running two of
     * them at once mixes their paging.
     */
    private BasePagerItem basePagerItem = new BasePagerItem();


    /**
     * Binds a fresh RefinementModel and the given view through setVM. Every method below calls
     * mModel and mView, so this binding has to happen before any request.
     */
    public RefinementPresenter(BaseView baseView) {
        super();
        setVM(new RefinementModel(), baseView);
    }

    /**
     * Returns the field itself, not a copy, so a caller that changes it changes the index, size or
     * total used by the next paged request.
     */
    public BasePagerItem getBasePagerItem() {
        return basePagerItem;
    }

    /**
     * Each paged method reads this field at call time, so a replacement takes effect from the next
     * refresh or next-page call onward.
     */
    public void setBasePagerItem(BasePagerItem basePagerItem) {
        this.basePagerItem = basePagerItem;
    }

    /**
     * List-shaped request: only setListData and onError complete it. setItem and setMsg are empty,
     * so an answer routed to either of them leaves loading showing and the listener uncalled. The
     * list is forwarded as received, null included.
     */
    public void getMoorList(String unitId, String chapter, String word, String mode, final BaseHttpViewListener<RefinementListBean> listener) {
        mView.showLoading();
        mModel.getMoorList(unitId, chapter,  word, mode, new BaseHttpModelListener<RefinementListBean>() {
            @Override
            public void setItem(RefinementListBean item) {

            }

            @Override
            public void setListData(List<RefinementListBean> listData, int total) {
                mView.hideLoading();
                // The third argument is 0 in every setSuccess of this class, so the total passed
                // in here never reaches the caller.
                listener.setSuccess(null, listData, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                // Loading is hidden before the listener runs, so the view leaves its loading state
                // even if the listener's error handling throws.
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * List-shaped like getMoorList: the question items arrive through setListData and are passed
     * on unchanged.
     */
    public void earQuestion(String bookId, String questionId, final BaseHttpViewListener<QuestionItem> listener) {
        mView.showLoading();
        mModel.earQuestion(bookId, questionId, new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setItem(QuestionItem item) {

            }

            @Override
            public void setListData(List<QuestionItem> listData, int total) {
                mView.hideLoading();
                listener.setSuccess(null, listData, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * Also list-shaped although it names a single word: the WordDetailBean results arrive as a
     * list through setListData.
     */
    public void earWord(String earId, String earWord, final BaseHttpViewListener<WordDetailBean> listener) {
        mView.showLoading();
        mModel.earWord(earId, earWord, new BaseHttpModelListener<WordDetailBean>() {
            @Override
            public void setItem(WordDetailBean item) {

            }

            @Override
            public void setListData(List<WordDetailBean> listData, int total) {
                mView.hideLoading();
                listener.setSuccess(null, listData, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * Item-shaped: the Boolean from setItem becomes the success item with a null list. setListData
     * is empty here, so an answer that arrives as a list never ends loading.
     */
    public void saveQuestionUser(EarQuestionUserBean earQuestionUserBean, final BaseHttpViewListener<Boolean> listener) {
        mView.showLoading();
        mModel.saveQuestionUser(earQuestionUserBean, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> listData, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * Item-shaped like saveQuestionUser: one EarQuestionUserBean for the given book and unit is
     * forwarded with a null list.
     */
    public void getQuestionUser(String bookId, String unitId, final BaseHttpViewListener<EarQuestionUserBean> listener) {
        mView.showLoading();
        mModel.getQuestionUser(bookId, unitId, new BaseHttpModelListener<EarQuestionUserBean>() {
            @Override
            public void setItem(EarQuestionUserBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<EarQuestionUserBean> listData, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * module_id goes to the model unchanged. The single MoorHomePageBean is delivered as the
     * success item.
     */
    public void queryhomepage(String module_id, final BaseHttpViewListener<MoorHomePageBean> listener) {
        mView.showLoading();
        mModel.queryhomepage(module_id, new BaseHttpModelListener<MoorHomePageBean>() {
            @Override
            public void setItem(MoorHomePageBean o) {
                mView.hideLoading();
                listener.setSuccess(o, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<MoorHomePageBean> listData, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * Starts the category list over. initPageIndex resets the shared pager before the request, and
     * the total is then stored when the response comes back for page 1. Call this before
     * queryNextcategorypodcastlist, or hasMore reads a total left behind by another flow.
     */
    public void refershcategorypodcastlist(String sort_type, String category_id, String query_type, final BaseHttpViewListener<PodcastlistBean> listener) {
        basePagerItem.initPageIndex();
        querycategorypodcastlist(sort_type, category_id, query_type, listener);
    }

    public void queryNextcategorypodcastlist(String sort_type, String category_id, String query_type, final BaseHttpViewListener<PodcastlistBean> listener) {
        // When hasMore is false no request is made. Loading is hidden even though this branch
        // never showed it, and the listener gets an empty list rather than null, so the caller
        // sees the end of the list as an empty page.
        if (basePagerItem.hasMore()) {
            // The index advances before the request. If the request fails, the pager stays on the
            // new page, and the next call moves one page further.
            basePagerItem.setNextPageIndex();
            querycategorypodcastlist(sort_type, category_id, query_type, listener);
        } else {
            mView.hideLoading();
            listener.setSuccess(null, new ArrayList<PodcastlistBean>(), 0);
        }

    }

    /**
     * Sends the pager's current index and size along with the filters. The refresh and next-page
     * wrappers decide which page that is, so calling this directly fetches the current page again
     * without moving the pager.
     */
    public void querycategorypodcastlist(String sort_type, String category_id, String query_type, final BaseHttpViewListener<PodcastlistBean> listener) {
        mView.showLoading();
        mModel.querycategorypodcastlist(basePagerItem.getPageIndex(),basePagerItem.getPageSize(),sort_type, category_id, query_type, new BaseHttpModelListener<PodcastlistBean>() {
            @Override
            public void setItem(PodcastlistBean o) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<PodcastlistBean> listData, int total) {
                mView.hideLoading();
                if (listData == null) {
                    // A null list is replaced by an empty one, so callers of the paged category
                    // flow always receive a non-null list.
                    listData = new ArrayList<PodcastlistBean>();
                }
                // The total count is only taken from the first page
                if (basePagerItem.getPageIndex() == 1) {
                    // For example, if page 1 answers a total of 45 and page 3 later answers 47,
                    // the pager keeps 45 and hasMore keeps judging against 45.
                    basePagerItem.setTotal(total);
                }
                listener.setSuccess(null, listData, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * Unpaged: the shared pager is not touched. Unlike the paged lists, the list is forwarded as
     * received, so it can be null.
     */
    public void querypodcastcategory(final BaseHttpViewListener<PodcastcategoryBean> listener) {
        mView.showLoading();
        mModel.querypodcastcategory(new BaseHttpModelListener<PodcastcategoryBean>() {
            @Override
            public void setItem(PodcastcategoryBean o) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<PodcastcategoryBean> listData, int total) {
                mView.hideLoading();
                listener.setSuccess(null, listData, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * Same shape as querypodcastcategory, narrowed by parent_category_id. It also leaves the pager
     * untouched and passes a possibly null list through.
     */
    public void querypodcastcategorylist(String parent_category_id, final BaseHttpViewListener<PodcastcategoryBean> listener) {
        mView.showLoading();
        mModel.querypodcastcategorylist(parent_category_id, new BaseHttpModelListener<PodcastcategoryBean>() {
            @Override
            public void setItem(PodcastcategoryBean o) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<PodcastcategoryBean> listData, int total) {
                mView.hideLoading();
                listener.setSuccess(null, listData, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * Item-shaped: one MoorListenPodcastInfo for podcast_id is delivered as the success item. A
     * list answer is ignored.
     */
    public void querypodcastdetail(String podcast_id, final BaseHttpViewListener<MoorListenPodcastInfo> listener) {
        mView.showLoading();
        mModel.querypodcastdetail(podcast_id, new BaseHttpModelListener<MoorListenPodcastInfo>() {
            @Override
            public void setItem(MoorListenPodcastInfo o) {
                mView.hideLoading();
                listener.setSuccess(o, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<MoorListenPodcastInfo> listData, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * Same reset-then-load as the category flow, but on the same pager. Refreshing a series
     * therefore discards the category list's page position, and its total once page 1 answers.
     */
    public void refershseriespodcastlist(String series_id, final BaseHttpViewListener<MoorListenPodcastInfo> listener) {
        basePagerItem.initPageIndex();
        queryseriespodcastlist(series_id, listener);
    }

    /**
     * Ends quietly the same way as queryNextcategorypodcastlist. When no more pages remain, the
     * caller gets an empty list and no request is sent.
     */
    public void queryNextseriespodcastlist(String series_id, final BaseHttpViewListener<MoorListenPodcastInfo> listener) {
        if (basePagerItem.hasMore()) {
            basePagerItem.setNextPageIndex();
            queryseriespodcastlist(series_id, listener);
        } else {
            mView.hideLoading();
            listener.setSuccess(null, new ArrayList<MoorListenPodcastInfo>(), 0);
        }

    }

    /**
     * Mirrors querycategorypodcastlist: sends the pager's index and size with series_id, replaces
     * a null list with an empty one, and stores the total only when the page index is 1.
     */
    public void queryseriespodcastlist(String series_id, final BaseHttpViewListener<MoorListenPodcastInfo> listener) {
        mView.showLoading();
        mModel.queryseriespodcastlist(basePagerItem.getPageIndex(),basePagerItem.getPageSize(),series_id, new BaseHttpModelListener<MoorListenPodcastInfo>() {

            @Override
            public void setItem(MoorListenPodcastInfo o) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<MoorListenPodcastInfo> listData, int total) {
                mView.hideLoading();
                if (listData == null) {
                    listData = new ArrayList<MoorListenPodcastInfo>();
                }
                // The total count is only taken from the first page
                if (basePagerItem.getPageIndex() == 1) {
                    basePagerItem.setTotal(total);
                }
                listener.setSuccess(null, listData, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * Resets the shared page index before loading chapters. The request itself carries no page
     * fields and answers the whole chapter list, so the total that another flow stored is cleared:
     * there is no next page.
     */
    public void refershpodcastchapterlist(String podcast_id, final BaseHttpViewListener<MoorListenChapterInfo> listener) {
        basePagerItem.initPageIndex();
        basePagerItem.setTotal(0);
        querypodcastchapterlist(podcast_id, listener);
    }

    /**
     * hasMore here reads the shared pager. querypodcastchapterlist neither sends the page index
     * nor stores a total, so after refershpodcastchapterlist cleared the total this reports an
     * empty next page.
     */
    public void queryNextpodcastchapterlist(String series_id, final BaseHttpViewListener<MoorListenChapterInfo> listener) {
        if (basePagerItem.hasMore()) {
            basePagerItem.setNextPageIndex();
            // The series_id argument is forwarded as the podcast id of querypodcastchapterlist.
            querypodcastchapterlist(series_id, listener);
        } else {
            mView.hideLoading();
            listener.setSuccess(null, new ArrayList<MoorListenChapterInfo>(), 0);
        }

    }

    /**
     * Only the podcast id is sent, and the list is forwarded as received, possibly null. The total
     * argument is dropped, so the pager keeps whatever total it held before the call.
     */
    public void querypodcastchapterlist(String podcast_id, final BaseHttpViewListener<MoorListenChapterInfo> listener) {
        mView.showLoading();
        mModel.querypodcastchapterlist(podcast_id, new BaseHttpModelListener<MoorListenChapterInfo>() {
            @Override
            public void setItem(MoorListenChapterInfo o) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<MoorListenChapterInfo> listData, int total) {
                mView.hideLoading();
                listener.setSuccess(null, listData, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * Same request shape as querypodcastchapterlist, but through a separate model call. It does
     * not touch the pager.
     */
    public void querypodcastchapterplaylist(String podcast_id, final BaseHttpViewListener<MoorListenChapterInfo> listener) {
        mView.showLoading();
        mModel.querypodcastchapterplaylist(podcast_id, new BaseHttpModelListener<MoorListenChapterInfo>() {
            @Override
            public void setItem(MoorListenChapterInfo o) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<MoorListenChapterInfo> listData, int total) {
                mView.hideLoading();
                listener.setSuccess(null, listData, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * Item-shaped: one MoorListenChapterInfo for chapter_id is delivered as the success item, and
     * setListData is empty.
     */
    public void querypodcastchapterinfo(String chapter_id, final BaseHttpViewListener<MoorListenChapterInfo> listener) {
        mView.showLoading();
        mModel.querypodcastchapterinfo(chapter_id, new BaseHttpModelListener<MoorListenChapterInfo>() {
            @Override
            public void setItem(MoorListenChapterInfo o) {
                mView.hideLoading();
                listener.setSuccess(o, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<MoorListenChapterInfo> listData, int total) {
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }


    /**
     * Fire-and-forget: there is no showLoading and no caller listener, and all four callbacks are
     * empty. Callers get no signal that the play record was counted or that it failed.
     */
    public void incrplayrecord(String chapter_id) {
        mModel.incrplayrecord(chapter_id, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean o) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<Boolean> listData, int total) {

            }

            // Errors end here; nothing reaches the view or any caller.
            @Override
            public void onError(HttpErrorItem errorItem) {

            }
        });
    }

    /**
     * Item-shaped: one PodcastseriesdetailBean is forwarded for series_id. This uses none of the
     * pager state of the series list flow.
     */
    public void querypodcastseriesdetail(String series_id, final BaseHttpViewListener<PodcastseriesdetailBean> listener) {
        mView.showLoading();
        mModel.querypodcastseriesdetail(series_id, new BaseHttpModelListener<PodcastseriesdetailBean>() {
            @Override
            public void setItem(PodcastseriesdetailBean o) {
                mView.hideLoading();
                listener.setSuccess(o, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<PodcastseriesdetailBean> listData, int total) {
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * List-shaped: the question items for unitId arrive through setListData and are passed on as
     * received.
     */
    public void queryquestioninfo(String unitId, final BaseHttpViewListener<QuestionItem> listener) {
        mView.showLoading();
        mModel.queryquestioninfo(unitId, new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setItem(QuestionItem item) {

            }

            @Override
            public void setListData(List<QuestionItem> listData, int total) {
                mView.hideLoading();
                listener.setSuccess(null, listData, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * Takes the same EarQuestionUserBean as saveQuestionUser but goes through the model's
     * submitmooranswer. The Boolean from setItem is forwarded as the success item.
     */
    public void submitmooranswer(EarQuestionUserBean earQuestionUserBean, final BaseHttpViewListener<Boolean> listener) {
        mView.showLoading();
        mModel.submitmooranswer(earQuestionUserBean, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> listData, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * Item-shaped: one EarQuestionUserBean for unitId is forwarded with a null list. Unlike
     * getQuestionUser, no book id is sent.
     */
    public void queryquestionbyuser(String unitId, final BaseHttpViewListener<EarQuestionUserBean> listener) {
        mView.showLoading();
        mModel.queryquestionbyuser(unitId, new BaseHttpModelListener<EarQuestionUserBean>() {
            @Override
            public void setItem(EarQuestionUserBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<EarQuestionUserBean> listData, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * Same flow as querypodcastchapterinfo, except that it calls the model's
     * queryPodcastChapterInfo rather than querypodcastchapterinfo.
     */
    public void loadPodcastChapterInfo(String chapterId, final BaseHttpViewListener<MoorListenChapterInfo> listener) {
        mView.showLoading();
        mModel.queryPodcastChapterInfo(chapterId, new BaseHttpModelListener<MoorListenChapterInfo>() {
            @Override
            public void setItem(MoorListenChapterInfo o) {
                mView.hideLoading();
                listener.setSuccess(o, null, 0);
            }
            @Override
            public void setListData(List<MoorListenChapterInfo> listData, int total) {

            }
            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }
}
