/*
 * Forwards the Chinese-section screens' requests to a ChineseModel and relays each reply to the
 * caller's BaseHttpViewListener. A single-object reply becomes setSuccess(item, null, 0), a list
 * reply becomes setSuccess(null, items, num), and a failure is passed on through setError. Many
 * methods also hide the view's loading indicator before relaying. One BasePagerItem is shared by
 * the paged lists (ladder articles, saved quotations, theme reading and the reader ranking): a
 * Load method resets it, a loadMore method advances it or reports an empty page, and the list
 * method sends its current index and size. Sign records are regrouped by month into calendar beans
 * before they reach the view.
 */
package com.evrovo.yyb.main.chinese.model;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.book.model.BookAnalysisItem;
import com.evrovo.yyb.main.extracurricular.model.bean.ChineseInterestBean;
import com.evrovo.yyb.point.sign.calendar.model.SignCalendarBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * mModel and mView come from setVM in the base class. Every request method leaves setMsg empty and
 * ignores one of setItem or setListData, so a reply that arrives through an ignored path produces
 * no callback on the caller's listener.
 */
public class ChinesePresenter extends BasePresenter<ChineseModel, BaseView> {

    // 分页
    private BasePagerItem mBasePagerItem = new BasePagerItem();
    /**
     * Scratch Calendar that createSignCalendar reuses to split parsed dates into year, month and
     * day. Each use calls setTime first, so an earlier value never leaks into a result.
     */
    private Calendar calendar= Calendar.getInstance();
    /**
     * Highlight color for signed days. It is resolved once from the application context when the
     * presenter is built and is given to every calendar entry.
     */
    private int bgColor= ContextCompat.getColor(BaseApp.getBaseApp(),R.color.break_yellow);

    /**
     * Pairs a fresh ChineseModel with the given view. The view must be non-null wherever a
     * callback below calls hideLoading or showToast.
     */
    public ChinesePresenter(BaseView view) {
        setVM(new ChineseModel(), view);
    }

    /**
     * @methods 语文首页碎片数据
     * @param listener
     */
    public void queryChineseCourse(String menuLevel, String parentId, String recommended, final BaseHttpViewListener<ChineseCourseBean> listener) {
        // Sends the member id from the global info bean and the app menu id registered under
        // "chinese" along with the caller's filters. No loading indicator is hidden here, so the
        // caller owns that.
        mModel.queryChineseCourse(menuLevel, parentId, GloableParams.getOtherInfoBean().getMemberId(), GloableParams.getBaseConstants().getAppMenuId("chinese"), recommended, new BaseHttpModelListener<ChineseCourseBean>() {
            @Override
            public void setItem(ChineseCourseBean item) {

            }

            @Override
            public void setListData(List<ChineseCourseBean> items, int num) {
                // Only list replies are relayed, and unlike most methods here the server's count
                // num is passed through unchanged.
                listener.setSuccess(null, items, num);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                // The error goes straight to setError with no hideLoading call.
                listener.setError(httpErrorItem);
            }
        });
    }

    /**
     * @methods 随堂阅读列表
     * @param bookName 书名搜索
     * @param bookGrade 年级型号
     * @param bookVersionName 教材版本搜索
     * @param pageIndex
     * @param pageSize
     * @param listener
     */
    public void listBookAnalysis(String bookName, String bookGrade, String bookVersionName, String pageIndex, String pageSize, final BaseHttpViewListener<BookAnalysisItem> listener) {
        // The search and page strings are forwarded in the order given, untouched; the shared
        // pager is not involved.
        mModel.listBookAnalysis(bookName, bookGrade, bookVersionName, pageIndex, pageSize, new BaseHttpModelListener<BookAnalysisItem>() {
            @Override
            public void setItem(BookAnalysisItem item) {

            }

            @Override
            public void setListData(List<BookAnalysisItem> items, int num) {
                // The count num is dropped and 0 is sent, so the caller can't learn a total from
                // this reply.
                listener.setSuccess(null, items,  0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                listener.setError(httpErrorItem);
            }
        });
    }

    /**
     * @methods 阶梯阅读首页栏目
     * @param listener
     */
    public void homepage(final BaseHttpViewListener<LadderreadHomepageBean> listener) {
        // Single-object reply. The loading indicator is hidden on both success and error before
        // the listener runs, so the listener sees the view already idle.
        mModel.homepage(new BaseHttpModelListener<LadderreadHomepageBean>() {
            @Override
            public void setItem(LadderreadHomepageBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<LadderreadHomepageBean> items, int num) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                listener.setError(httpErrorItem);
            }
        });
    }

    /**
     * @methods 阶梯打阅读--保存个人阅读计划
     * @param userPlan 计划
     * @param userPlanChannel 渠道：例如：新课标，人教版
     * @param userPlanGrade 年级
     * @param userPlanTerm 学期：例如：六年级/上册 主要是以show_name为准
     * @param listener 返回
     */
    public void saveladderreaduserplan(String userPlan, String userPlanChannel, String userPlanGrade, String userPlanTerm, final BaseHttpViewListener<Boolean> listener) {
        // The listener may be null here, as in the other save, delete and share calls. The request
        // is still sent and its result is discarded.
        mModel.saveladderreaduserplan(userPlan, userPlanChannel, userPlanGrade, userPlanTerm, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<Boolean> items, int num) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * @methods 订购成功连读列表
     * @param listener
     */
    public void listsynchroread(final BaseHttpViewListener<ListSynReadBean> listener) {
        // List-only reply; the loading indicator is hidden first on both paths.
        mModel.listsynchroread(new BaseHttpModelListener<ListSynReadBean>() {
            @Override
            public void setItem(ListSynReadBean item) {

            }

            @Override
            public void setListData(List<ListSynReadBean> items, int num) {
                mView.hideLoading();
                listener.setSuccess(null, items, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                listener.setError(httpErrorItem);
            }
        });
    }

    /**
     * @methods 点阅启动页
     * @param id 该阶梯阅读Id
     * @param listener
     */
    public void getladderread(String id, final BaseHttpViewListener<LadderReadBean> listener) {
        // Looks up one ladder-reading entry by id and relays it as a single item after hiding
        // loading.
        mModel.getladderread(id, new BaseHttpModelListener<LadderReadBean>() {
            @Override
            public void setItem(LadderReadBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<LadderReadBean> items, int num) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                listener.setError(httpErrorItem);
            }
        });
    }

    /**
     * @methods 阶梯阅读--阅读列表刷新
     * @param ladderChannelId 阶梯阅读渠道Id
     * @param listener
     */
    public void LoadListLadderArticle(String ladderChannelId, final BaseHttpViewListener<LadderArticleListBean> listener) {
        // Resets the shared pager to its first page before requesting, so a following
        // loadMoreLadderArticle continues from this channel's start. Because the same pager serves
        // the quotation, theme and ranking lists, starting one of those also resets this list's
        // position.
        mBasePagerItem.initPageIndex();
        listladderarticle(ladderChannelId, listener);
    }

    /**
     * @methods 阶梯阅读--加载更多
     * @param ladderChannelId 阶梯阅读渠道id
     * @param listener
     */
    public void loadMoreLadderArticle(String ladderChannelId, final BaseHttpViewListener<LadderArticleListBean> listener) {
        // hasMore and setNextPageIndex belong to BasePagerItem; when it reports no further page,
        // no request is made.
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            listladderarticle(ladderChannelId, listener);
        } else {
            // Still answers with success, an empty list and count 0, so the caller's append path
            // runs and its loading state ends just as it would after a real page.
            mView.hideLoading();
            listener.setSuccess(null, new ArrayList<>(), 0);
        }
    }

    /**
     * @methods 阶梯阅读--获取该渠道的未读文章
     * @param ladderChannelId 渠道Id
     * @param listener
     */
    public void listladderarticle(String ladderChannelId, final BaseHttpViewListener<LadderArticleListBean> listener) {
        // Page index and size are read from the shared pager at call time and sent as decimal
        // strings. Calling this directly without a Load first uses whatever page the pager is on.
        mModel.listladderarticle(ladderChannelId, mBasePagerItem.getPageIndex() + "", mBasePagerItem.getPageSize() + "", new BaseHttpModelListener<LadderArticleListBean>() {
            @Override
            public void setItem(LadderArticleListBean item) {

            }

            @Override
            public void setListData(List<LadderArticleListBean> items, int num) {
                mView.hideLoading();
                // Passes num through, as queryChineseCourse does.
                listener.setSuccess(null, items, num);

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                listener.setError(httpErrorItem);
            }
        });
    }

    /**
     * @methods 阶梯阅读--获取该渠道的未读文章
     * @param ladderChannelId 渠道Id
     * @param pageIndex 第几页
     * @param pageSize 每页显示几条
     * @param listener
     */
    public void listladderarticle(String ladderChannelId, String pageIndex, String pageSize, final BaseHttpViewListener<LadderArticleListBean> listener) {
        // Overload for callers that manage their own paging. The given page strings go to the
        // model unchanged, the shared pager is neither read nor moved, and the relayed count is 0.
        mModel.listladderarticle(ladderChannelId, pageIndex, pageSize, new BaseHttpModelListener<LadderArticleListBean>() {
            @Override
            public void setItem(LadderArticleListBean item) {

            }

            @Override
            public void setListData(List<LadderArticleListBean> items, int num) {
                mView.hideLoading();
                listener.setSuccess(null, items,  0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                listener.setError(httpErrorItem);
            }
        });
    }

    /**
     * @methods 随堂阅读--随堂阅读文章
     * @param bookReadId 随堂阅读Id
     * @param listener
     */
    public void getladderarticle(String bookReadId, final BaseHttpViewListener<LadderArticleListBean> listener) {
        // Fetches one article by id as a single item and hides loading first.
        mModel.getladderarticle(bookReadId, new BaseHttpModelListener<LadderArticleListBean>() {
            @Override
            public void setItem(LadderArticleListBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<LadderArticleListBean> items, int num) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                listener.setError(httpErrorItem);
            }
        });
    }

    /**
     * @methods 保存用户-文章点赞状态
     * @param userLID 该文章的点赞Id
     * @param listener 返回
     */
    public void saveladderreaduserlike(String userLID, final BaseHttpViewListener<String> listener) {
        // The result comes back as a String item; a null listener makes the call fire-and-forget.
        mModel.saveladderreaduserlike(userLID, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<String> items, int num) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * @methods 保存用户-阅读完成
     * @param userReadId 阅读Id
     * @param ladderChannelId 阶梯阅读渠道Id
     * @param userTime 阅读完成用的时间 单位/s
     * @param userCardCount 阅读卡片数
     * @param listener 返回
     */
    public void saveladderreaduser(String userReadId, String ladderChannelId, int userTime, int userCardCount, final BaseHttpViewListener<Boolean> listener) {
        // userTime (seconds, per the parameter doc) and the card count are passed to the model as
        // ints, untouched.
        mModel.saveladderreaduser(userReadId, ladderChannelId, userTime, userCardCount, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<Boolean> items, int num) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * @methods 重置用户阅读状态
     * @param ladderChannelId 阶梯阅读渠道Id
     * @param listener 返回
     */
    public void resetladderreaduser(String ladderChannelId, final BaseHttpViewListener<Boolean> listener) {
        // Same relay as the other Boolean writes: the item goes to setSuccess, an error to
        // setError, and nothing happens when the listener is null.
        mModel.resetladderreaduser(ladderChannelId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<Boolean> items, int num) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * @methods 名言名句获取两条
     * @param top
     * @param listener
     */
    public void listtwoquotations(String top, final BaseHttpViewListener<QuotationsBean> listener) {
        // top is passed to the model as given; the reply is relayed as a list with count 0 after
        // hiding loading.
        mModel.listtwoquotations(top, new BaseHttpModelListener<QuotationsBean>() {
            @Override
            public void setItem(QuotationsBean item) {

            }

            @Override
            public void setListData(List<QuotationsBean> items, int num) {
                mView.hideLoading();
                listener.setSuccess(null, items, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                listener.setError(httpErrorItem);
            }
        });
    }

    /**
     * @methods 保存收藏的名言名句
     * @param quotationsId 名言名句Id
     * @param quotationsType 名言名句类型
     * @param listener
     */
    public void saveuserquotations(String quotationsId, String quotationsType ,final BaseHttpViewListener<Boolean> listener) {
        // Boolean write guarded against a null listener.
        mModel.saveuserquotations(quotationsId, quotationsType, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<Boolean> items, int num) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * @methods 我收藏的名言名句-刚进入页面
     * @param listener
     */
    public void Loadlistuserquotations(final BaseHttpViewListener<UserQuotationsBean> listener) {
        // Starts the saved-quotation list at the first page of the shared pager.
        mBasePagerItem.initPageIndex();
        listuserquotations(listener);
    }

    /**
     * @methods 我收藏的名言名句-加载更多
     * @param listener
     */
    public void loadMorelistuserquotations(final BaseHttpViewListener<UserQuotationsBean> listener) {
        // Advances the shared pager only when it says another page exists. Otherwise it reports an
        // empty successful page without sending a request.
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            listuserquotations(listener);
        } else {
            mView.hideLoading();
            listener.setSuccess(null, new ArrayList<>(), 0);
        }
    }

    /**
     * @methods 我收藏的名言名句
     * @param listener
     */
    public void listuserquotations(final BaseHttpViewListener<UserQuotationsBean> listener) {
        // The pager's current page and size, in that order, are the model's first two arguments.
        mModel.listuserquotations(mBasePagerItem.getPageIndex() + "", mBasePagerItem.getPageSize() + "", new BaseHttpModelListener<UserQuotationsBean>() {
            @Override
            public void setItem(UserQuotationsBean item) {

            }

            @Override
            public void setListData(List<UserQuotationsBean> items, int num) {
                mView.hideLoading();
                listener.setSuccess(null, items, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                listener.setError(httpErrorItem);
            }
        });
    }

    /**
     * @methods 取消收藏
     * @param tempIds
     * @param listener
     */
    public void deleteuserquotations(List<String> tempIds, final BaseHttpViewListener<Boolean> listener) {
        // tempIds is handed to the model as the same list object. The presenter neither copies nor
        // checks it, so an empty list is sent as it is.
        mModel.deleteuserquotations(tempIds, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<Boolean> items, int num) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * @methods 主题阅读列表    刚进入页面调用
     * @param classId 年级级别传小学1 初中2  高中3
     * @param type 类型
     * @param listener
     */
    public void Loadlistthemeread(String classId, String type, final BaseHttpViewListener<ThemeReadListBean> listener) {
        // Resets paging before the first theme-reading request; classId and type are forwarded
        // unchanged.
        mBasePagerItem.initPageIndex();
        listthemeread(classId, type, listener);
    }

    /**
     * @methods 主题阅读列表  加载更多调用
     * @param classId 年级级别传小学1 初中2  高中3
     * @param type 类型
     * @param listener
     */
    public void loadMorelistthemeread(String classId, String type, final BaseHttpViewListener<ThemeReadListBean> listener) {
        // Callers must pass the same classId and type they used for Load, because the pager
        // position carries over but the filters do not.
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            listthemeread(classId, type, listener);
        } else {
            mView.hideLoading();
            listener.setSuccess(null, new ArrayList<>(), 0);
        }
    }


    /**
     * @methods 主题阅读列表
     * @param classId 年级级别传小学1 初中2  高中3
     * @param type 类型
     * @param listener
     */
    public void listthemeread(String classId, String type, final BaseHttpViewListener<ThemeReadListBean> listener) {
        // Page index and size come before classId and type in the model call.
        mModel.listthemeread(mBasePagerItem.getPageIndex() + "", mBasePagerItem.getPageSize() + "", classId, type, new BaseHttpModelListener<ThemeReadListBean>() {
            @Override
            public void setItem(ThemeReadListBean item) {

            }

            @Override
            public void setListData(List<ThemeReadListBean> items, int num) {
                mView.hideLoading();
                listener.setSuccess(null, items, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                listener.setError(httpErrorItem);
            }
        });
    }

    /**
     * @methods 阶梯阅读-用户个人榜单  进入页面
     * @param ladderChannelId 阶梯阅读渠道Id
     * @param listener
     */
    public void Loadlistladderreaduser(String ladderChannelId, final BaseHttpViewListener<LaddeRreadUserBean> listener) {
        // Resets the shared pager before the first ranking page for one channel.
        mBasePagerItem.initPageIndex();
        listladderreaduser(ladderChannelId,listener);
    }


    /**
     * @methods 阶梯阅读-用户个人榜单  加载更多
     * @param ladderChannelId 阶梯阅读渠道Id
     * @param listener
     */
    public void loadMorelistladderreaduser(String ladderChannelId,final BaseHttpViewListener<LaddeRreadUserBean> listener) {
        // Same no-more-pages behaviour as the other loadMore methods: hide loading and deliver an
        // empty list.
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            listladderreaduser(ladderChannelId, listener);
        } else {
            mView.hideLoading();
            listener.setSuccess(null, new ArrayList<>(), 0);
        }

    }

    /**
     * @methods 阶梯阅读-用户个人榜单
     * @param ladderChannelId 阶梯阅读渠道Id
     * @param listener
     */
    public void listladderreaduser(String ladderChannelId,final BaseHttpViewListener<LaddeRreadUserBean> listener) {
        // Here the page arguments come before the channel id, unlike listladderarticle, where the
        // channel comes first.
        mModel.listladderreaduser(mBasePagerItem.getPageIndex() + "", mBasePagerItem.getPageSize() + "", ladderChannelId, new BaseHttpModelListener<LaddeRreadUserBean>() {
            @Override
            public void setItem(LaddeRreadUserBean item) {

            }

            @Override
            public void setListData(List<LaddeRreadUserBean> items, int num) {
                mView.hideLoading();
                listener.setSuccess(null, items, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                listener.setError(httpErrorItem);
            }
        });
    }

    /**
     * @methods 删除该UserID的用户阅读时间
     * @param learningTime 学习时间
     * @param userId 用户Id
     * @param userTime
     * @param userCard
     * @param listener
     */
    public void deleteladderreaduser(String learningTime, String userId, int userTime, int userCard, final BaseHttpViewListener<Boolean> listener) {
        // The four values are forwarded unchanged; a null listener skips both callbacks.
        mModel.deleteladderreaduser(learningTime, userId, userTime, userCard, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<Boolean> items, int num) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * @methods 保存用户阅读卡片数记录
     * @param userId
     * @param ladderChannel
     * @param momoryCard 记忆卡片
     * @param listener
     */
    public void savereadusercard(String userId, String ladderChannel, String momoryCard, final BaseHttpViewListener<Boolean> listener) {
        // momoryCard is passed as a string, unlike saveladderreaduser, which sends its card count
        // as an int.
        mModel.savereadusercard(userId, ladderChannel, momoryCard, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<Boolean> items, int num) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * @methods 阶梯阅读-获取个人阅读统计(一级)
     * @param listener
     */
    public void getreaduserstatistics(final BaseHttpViewListener<ReadUserStatisticsBean> listener) {
        // Sends no parameters from the presenter; the statistics item is relayed as it is to a
        // possibly null listener.
        mModel.getreaduserstatistics(new BaseHttpModelListener<ReadUserStatisticsBean>() {
            @Override
            public void setItem(ReadUserStatisticsBean item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<ReadUserStatisticsBean> items, int num) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * @methods 阶梯阅读-获取个人阅读签到日历
     * @param readMonth 阅读月份，格式yyyy-MM，例如2018-10
     * @param listener
     */
    public void listladderreadusersign(final String readMonth, final BaseHttpViewListener<SignCalendarBean> listener) {
        // The model answers with LadderReadUserSignBean rows, but the caller's listener is typed
        // for SignCalendarBean, so the rows are converted here before delivery. readMonth is final
        // because the callback below reuses it.
        mModel.listladderreadusersign(readMonth, new BaseHttpModelListener<LadderReadUserSignBean>() {
            @Override
            public void setItem(LadderReadUserSignBean item) {
            }

            @Override
            public void setListData(List<LadderReadUserSignBean> items, int num) {
                // With a null listener the rows are dropped without conversion.
                if (listener != null) {
                    // Groups the rows into one calendar bean per month found in their read times.
                    List<SignCalendarBean> data = getSignCalendarData(items);
                    // No rows, or rows that failed to parse, leave data empty. In that case one
                    // bean for the requested month with no signed days is added, so the view still
                    // has a month to draw.
                    if (data.isEmpty()) {
                        SignCalendarBean emptyBean = createSignCalendar(readMonth,null);
                        // createSignCalendar returns null, after a toast, when readMonth doesn't
                        // parse as yyyy-MM. The list then stays empty and an empty success is
                        // delivered.
                        if (emptyBean != null) {
                            data.add(emptyBean);
                        }
                    }
                    // The count is 0 however many months were built.
                    listener.setSuccess(null, data, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });


    }

    /**
     * Converts sign rows into SignCalendarBeans, one per distinct yyyy-MM of readTime. For
     * example, three rows where two fall in one month and one in the next give two keys, and so
     * two beans: the first holds two day entries and the second holds one. The beans come out in
     * HashMap key order, not sorted by month.
     */
    private List<SignCalendarBean> getSignCalendarData(List<LadderReadUserSignBean> items) {
        List<SignCalendarBean> data = new ArrayList<>();
        try {
            // 生成每月的数据缓存
            Map<String, List<LadderReadUserSignBean>> dayList = new HashMap<>();
            // A null items list would throw here and be caught below, giving an empty result and a
            // toast.
            for (int i = 0; i < items.size(); i++) {
                // readTime must be yyyy-MM-dd. The parsed date is reformatted to yyyy-MM as the
                // month key, so every day of the same month lands in the same bucket.
                Date date = Utils.stringToDate(items.get(i).getReadTime(), "yyyy-MM-dd");
                String key = Utils.dateToString(date, "yyyy-MM");
                List<LadderReadUserSignBean> dayInner = new ArrayList<>();
                // Reuses the month's existing list so rows accumulate; in that case the list
                // created just above is discarded.
                if (dayList.containsKey(key)) {
                    dayInner = dayList.get(key);
                }
                dayInner.add(items.get(i));
                // When the key already exists, put stores the same list object again, so nothing
                // changes.
                dayList.put(key, dayInner);
            }
            // 生成月数据
            Set<String> keySet = dayList.keySet();
            for (String key: keySet) {
                List<LadderReadUserSignBean> value = dayList.get(key);
                // A month that fails inside createSignCalendar comes back null and is skipped, so
                // the other months are still returned.
                SignCalendarBean bean = createSignCalendar(key, value);
                if (bean != null) {
                    data.add(bean);
                }
            }
        } catch (Exception e) {
            // An exception in the grouping loop lands here before any bean is built, so data is
            // returned empty and the toast is the only sign of the failure.
            mView.showToast("数据格式错误");
        }
        // Never null, but it may be empty; the caller checks for that to add a placeholder month.
        return data;
    }

    /**
     * Builds one month's calendar: the year, the 1-based month and a display label from date
     * (yyyy-MM), plus a map of signed days from data. data is null for an empty month.
     */
    private SignCalendarBean createSignCalendar(String date, List<LadderReadUserSignBean> data) {
        SignCalendarBean signCalendarBean = new SignCalendarBean();
        try {
            // Parsing the month first means a bad month string yields null before any day is read.
            Date date1 = Utils.stringToDate(date, "yyyy-MM");
            calendar.setTime(date1);
            signCalendarBean.setYear(calendar.get(Calendar.YEAR));
            // Calendar.MONTH counts from 0, so 1 is added: January becomes 1 and December becomes
            // 12.
            signCalendarBean.setMonth(calendar.get(Calendar.MONTH)+1);
            // The label is the year, 年, the month and 月 with no zero padding, so month 3 gives a
            // label ending in 3月.
            signCalendarBean.setContext(signCalendarBean.getYear()+"年"+signCalendarBean.getMonth()+"月");

            Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
            // data is null for the placeholder month, which leaves the map empty.
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    Date date2 =Utils.stringToDate(data.get(i).getReadTime(), "yyyy-MM-dd");
                    // This is the same shared calendar as above. It is reset for each row, and the
                    // month values read earlier are already stored in the bean.
                    calendar.setTime(date2);
                    com.haibin.calendarview.Calendar calendar2=new com.haibin.calendarview.Calendar();
                    calendar2.setYear(calendar.get(Calendar.YEAR));
                    calendar2.setMonth(calendar.get(Calendar.MONTH)+1);
                    calendar2.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                    // Every signed day gets the same scheme "0" and the same color, so the map
                    // only marks days; it doesn't tell them apart.
                    calendar2.setScheme("0");
                    calendar2.setSchemeColor(bgColor);
                    // Entries are keyed by their toString, so two rows whose entries print the
                    // same keep only the later one.
                    map.put(calendar2.toString(), calendar2);
                }
            }
            // The map is set only after all rows parse. A failure on any row drops the whole
            // month, including rows read before it.
            signCalendarBean.setMap(map);
        }catch (Exception e){
            // No bean is returned when the month or a read date cannot be parsed.
            mView.showToast("数据格式错误");
            return null;
        }
        return signCalendarBean;
    }

    /**
     * @methods   阶梯阅读-获取个人阅读统计(三级)
     * @param userReadID 阶梯阅读Id
     * @param listener
     */
    public void listladderreaduserrecord(String userReadID, final BaseHttpViewListener<LadderReadUserRecordBean> listener) {
        // List reply with count 0 for one ladder-reading id. Loading is not hidden here, so the
        // caller does that.
        mModel.listladderreaduserrecord(userReadID, new BaseHttpModelListener<LadderReadUserRecordBean>() {
            @Override
            public void setItem(LadderReadUserRecordBean item) {
            }

            @Override
            public void setListData(List<LadderReadUserRecordBean> items, int num) {
                if (listener != null) {
                    listener.setSuccess(null, items, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * @methods 阶梯阅读--保存用户文章阅读记录
     * @param userId 用户Id
     * @param userArticle 用户文章Id
     * @param userTime 用户阅读该文章的时间
     * @param listener
     */
    public void savereaduserrecord(String userId, String userArticle, String userTime, final BaseHttpViewListener<Boolean> listener) {
        // userTime here is a string, unlike the int seconds sent by saveladderreaduser; the
        // presenter passes it untouched.
        mModel.savereaduserrecord(userId, userArticle, userTime, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<Boolean> items, int num) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * @methods 阶梯阅读--文章分享合成图片
     * @param listener
     */
    public void shareimage(final BaseHttpViewListener<String> listener) {
        // Takes no input from the caller; the String item returned by the model is relayed as it
        // is.
        mModel.shareimage(new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<String> items, int num) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * @methods 更新现在的阶梯阅读顺序 升到第一个位置
     * @param listener
     */
    public void updatePointLadderArticle(final BaseHttpViewListener<String> listener) {
        // No arguments are sent from here; the String result goes to a possibly null listener.
        mModel.updatePointLadderArticle(new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<String> items, int num) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * @methods 阶梯阅读--完成页面分享图卡片数
     * @param listener
     */
    public void sharereadusercard(final BaseHttpViewListener<String> listener) {
        // Same String relay as shareimage, guarded against a null listener.
        mModel.sharereadusercard(new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<String> items, int num) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * @methods 语体趣兴趣学程列表
     * @param callback
     */
    public void querychineseinterest(final BaseHttpViewListener<ChineseInterestBean> callback) {
        // Same relay as the other single-item requests, with loading hidden first on both paths.
        // callback must be non-null because it is called without a check.
        mModel.querychineseinterest(new BaseHttpModelListener<ChineseInterestBean>() {
            @Override
            public void setItem(ChineseInterestBean item) {
                mView.hideLoading();
                callback.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<ChineseInterestBean> items, int num) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                callback.setError(httpErrorItem);
            }
        });
    }

    /**
     * @methods 语体趣首页扩展性数据接口 一行两列的模块和一行多列的模块放在一起
     * @param areaId
     * @param attrId
     * @param callback
     */
    public void loadChineseHomeExpandInfo(String areaId, String attrId, final BaseHttpViewListener<ChineseHomeFuncCategoryInfo> callback) {
        // Reads the current user once; with no signed-in user, an empty member code is sent
        // instead.
        User mCurrUser = GloableParams.getCurrUser();
        // Also sends the app menu id registered under "chinese", as queryChineseCourse does, and
        // relays the list with count 0.
        mModel.queryChineseHomeExpandInfo(areaId, attrId, mCurrUser != null ? mCurrUser.getMemberCode() : "", GloableParams.getBaseConstants().getAppMenuId("chinese"), new BaseHttpModelListener<ChineseHomeFuncCategoryInfo>() {
            @Override
            public void setItem(ChineseHomeFuncCategoryInfo item) {

            }

            @Override
            public void setListData(List<ChineseHomeFuncCategoryInfo> items, int num) {
                if (callback != null) {
                    callback.setSuccess(null, items, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (callback != null) {
                    callback.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * @methods 请求语文趣首页视频及专题视频数据接口统一
     * @param videoCategoryId 视频所在专栏或专题Id
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void loadChineseVideoInfo(String videoCategoryId, String pageIndex, String pageSize, final BaseHttpViewListener<ChineseCourseBean> callback) {
        // Same user fallback as loadChineseHomeExpandInfo. Paging here is supplied by the caller
        // and doesn't touch the shared pager.
        User mCurrUser = GloableParams.getCurrUser();
        mModel.queryChineseVideoInfo(videoCategoryId, pageIndex, pageSize, mCurrUser != null ? mCurrUser.getMemberCode() : "", GloableParams.getBaseConstants().getAppMenuId("chinese"), new BaseHttpModelListener<ChineseCourseBean>() {
            @Override
            public void setItem(ChineseCourseBean item) {

            }

            @Override
            public void setListData(List<ChineseCourseBean> items, int num) {
                if (callback != null) {
                    callback.setSuccess(null, items, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (callback != null) {
                    callback.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * Exposes the shared pager itself, the same object the Load and loadMore methods reset and
     * advance, so changes made through it affect the next page request.
     */
    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    /**
     * Replacing the pager discards the current page position; the next loadMore continues from
     * whatever state the new object holds.
     */
    public void setBasePagerItem(BasePagerItem basePagerItem) {
        this.mBasePagerItem = basePagerItem;
    }

}
