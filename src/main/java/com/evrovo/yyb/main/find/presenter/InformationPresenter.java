/*
 * Presenter that fetches banners, a paged news list, video series, bilingual questions and word
 * details through InformationModel, and passes results to InformationView or to the listener the
 * caller supplies. The paged list is driven by refreshData and nextPager: they set pageIndex, then
 * loadData requests 20 items for the stored userId and type. The shared onFindListener handles the
 * response, and the total page count it records on page 1 caps later nextPager calls. The other
 * queries are one-shot: each wraps the caller's listener, hides the view's loading indicator, then
 * forwards the data or the error.
 */
package com.evrovo.yyb.main.find.presenter;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.main.find.model.InformationModel;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.main.find.view.InformationView;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.news.model.NewsListItem;

import java.util.ArrayList;
import java.util.List;

public class InformationPresenter extends BasePresenter<InformationModel, InformationView> {

    /**
     * Sent unchanged with every paged request; set only by the constructor.
     */
    String userId = "";

    private int pageIndex = 1;
    private int mTotal = 0;
    private int mTotalPage = 0;

    /**
     * Pairs each list category with a request code (type) and a display label (value); loadData
     * sends the whole constant to the model.
     */
    public enum InformationType {

        EPIONT("A", "积分商城"),
        EYIXUE("E", "E学书城"),
        ERECOMMEND("1", "推荐"),
        EBILINGUALREAD("3", "双语阅读"),
        EINFORMATION("4", "资讯"),
        EFUNTIME("5", "轻松一刻"),
        EPUZZLE("6", "益智百科"),
        EBOOK("7", "教材"),
        ELITERACT("8", "素养"),
        EEXPAND("9", "拓展"),
        EFIND("10", "发现");

        private String type, value;

        InformationType(String type, String value) {
            this.type = type;
            this.value = value;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

    }

    private InformationType type;

    public InformationPresenter(InformationView view, String userId, InformationType type) {
        this.userId = userId;
        this.type = type;
        setVM(new InformationModel(), view);
    }

    public void loadBanner(final BaseHttpViewListener<BannerItem> baseHttpViewListener) {

        // The first argument is "2" in the teacher app and "1" otherwise.
        mModel.queryBanner(GloableParams.isIsTeacherApp() ? "2" : "1", "", new InformationModel.OnFindListener() {
            @Override
            public void loadBanner(List<BannerItem> items) {

                mView.hideLoading();

                // A null result becomes an empty list, so the filter loop and the caller always
                // get a list.
                if (items == null) items = new ArrayList<>();

                Utils.getVersionCode(BaseApp.getInstance());
                // Falls back to 1 when no user is logged in, so guests take the student branch
                // below.
                int userType = 1;
                if (GloableParams.getCurrUser() != null) {
                    userType = GloableParams.getCurrUser().getType();
                }

                // Walks backwards so removing index i never shifts an entry that has not been
                // checked yet. An item is dropped if it is hidden on Android, or if the flag for
                // the user's role is off: isVipShow for type 2, isTeacherShow for type 4,
                // isStudentShow for any other type.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (!items.get(i).isAndroidShow()) {
                        items.remove(i);
                    } else if (userType == 2) {
                        if (!items.get(i).isVipShow()) {
                            items.remove(i);
                            continue;
                        }
                    } else if (userType == 4) {
                        if (!items.get(i).isTeacherShow()) {
                            items.remove(i);
                            continue;
                        }
                    } else {
                        if (!items.get(i).isStudentShow()) {
                            items.remove(i);
                            continue;
                        }
                    }
                }

                // Only a list is delivered; the single-item slot is null and the total is 0.
                baseHttpViewListener.setSuccess(null, items, 0);
            }

            @Override
            public void loadData(InformationType it, List<NewsListItem> items, int total, int page) {

            }

            @Override
            public void onFailed(String msg) {
                mView.hideLoading();
                // A plain failure message is wrapped as an HttpErrorItem with code 1 and an empty
                // second field, so the caller handles it through the same error path as onError.
                baseHttpViewListener.setError(new HttpErrorItem(1, "", msg));
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }

            @Override
            public void onSuccess(String msg) {

            }
        });

    }

    /**
     * Page size is fixed at 20, and every response goes to the shared onFindListener.
     */
    private void loadData() {
        mModel.loadData(this.userId, this.type, 20, pageIndex, onFindListener);
    }

    public void refreshData() {
        // Resets to the first page; the response for page 1 also refreshes mTotalPage.
        pageIndex = 1;
        loadData();
    }

    /**
     * Advances one page but never beyond mTotalPage + 1. With mTotalPage 3, the calls request 4,
     * 4, 4… Before any page-1 response mTotalPage is 0, so pageIndex goes 1 → 2 and is then
     * clamped back to 1.
     */
    public void nextPager() {
        if (++pageIndex > mTotalPage)
            pageIndex = mTotalPage + 1;
        loadData();
    }

    /**
     * Shared by every paged request; it reads the presenter's pageIndex at the moment the response
     * arrives.
     */
    private InformationModel.OnFindListener onFindListener = new InformationModel.OnFindListener() {
        @Override
        public void loadBanner(List<BannerItem> items) {

        }

        @Override
        public void loadData(InformationType type, List<NewsListItem> items, int total, int totalPage) {
            mView.hideLoading();
            if (items == null) items = new ArrayList<>();
            if (pageIndex == 1) {
                // The total is taken only from the first page, so later pages cannot change the
                // limit nextPager uses.
                mTotalPage = totalPage;
            }
            mView.loadData(items, pageIndex, mTotalPage);
        }

        @Override
        public void onSuccess(String msg) {

        }

        @Override
        public void onFailed(String msg) {

            mView.hideLoading();
            // A failure is shown as a toast and also passed to the view as an HttpErrorItem with
            // code 1.
            mView.showToast(msg);

            mView.setInfomationError(new HttpErrorItem(1, "", msg));

        }

        @Override
        public void onError(HttpErrorItem httpErrorItem) {
            mView.hideLoading();
            mView.setInfomationError(httpErrorItem);
        }
    };

    /**
     * 调用后台系统视频
     *
     * @param baseHttpViewListener
     */
    public void queryClassSystemVideo(final BaseHttpViewListener<MicroClassSeriesListItem> baseHttpViewListener) {

        mModel.queryClassSystemVideo(new BaseHttpModelListener<MicroClassSeriesListItem>() {
            @Override
            public void setItem(MicroClassSeriesListItem item) {

            }

            @Override
            public void setListData(List<MicroClassSeriesListItem> list, int total) {
                mView.hideLoading();
                // Passes the list with the server total; setItem and setMsg are ignored for this
                // query.
                baseHttpViewListener.setSuccess(null, list, total);
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });

    }


    /**
     * 获取题目
     *
     * @param courseId
     */
    public void getBilingualQuestion(String courseId, final BaseHttpViewListener<QuestionItem> baseHttpViewListener) {

        mModel.getBilingualQuestion(courseId, new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setItem(QuestionItem item) {

            }

            @Override
            public void setListData(List<QuestionItem> list, int total) {
                mView.hideLoading();
                // Only the question list is forwarded, always with total 0.
                baseHttpViewListener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });

    }


    /**
     * 根据单词查询
     *
     * @param name
     */
    public void findByName(String name, final BaseHttpViewListener<WordDetailBean> baseHttpViewListener) {

        mModel.findByName(name, new BaseHttpModelListener<WordDetailBean>() {
            @Override
            public void setItem(WordDetailBean item) {
                mView.hideLoading();
                // The word lookup answers with a single item, so the list slot is null.
                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<WordDetailBean> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });

    }

    public InformationType getType() {
        return type;
    }

    /**
     * Changes the category used by the next loadData call; it does not reset pageIndex or
     * mTotalPage.
     */
    public void setType(InformationType type) {
        this.type = type;
    }


}
