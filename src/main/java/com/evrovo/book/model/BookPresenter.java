/*
 * Wraps a BookModel in an MVP presenter that forwards textbook, login, semester, resource and
 * study-progress requests and hands each result to a caller-supplied BaseHttpViewListener. Most
 * methods share one shape: optionally show the view's loading indicator, call the model method of
 * the same or a similar name with an anonymous BaseHttpModelListener, then hide the indicator and
 * call setSuccess from setItem or setListData, or call setError from onError, while setMsg is
 * ignored throughout. A few methods reshape data before forwarding it: they flag free modules,
 * number periods, or replace a null list with an empty one. The progress-saving methods post a
 * RefreshUnitStudyCompleteEvent on EventBus when the model reports success, and several of them
 * give the caller no callback at all. Static helpers map module ids to display items and decide
 * whether two textbook version codes count as the same version, and the pagerItem field holds
 * paging state for resource queries.
 */
package com.evrovo.book.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evrovo.bean.ChooseInfoData;
import com.evrovo.book.R;
import com.evrovo.book.bean.FinishDrawBean;
import com.evrovo.book.bean.GroundVerifyBean;
import com.evrovo.book.bean.HomeTextBookModuleInfo;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.ReceiveDatasBean;
import com.evrovo.book.bean.ReceivePackageBean;
import com.evrovo.book.bean.SemesterPublishBean;
import com.evrovo.book.bean.SemesterTextBookSel;
import com.evrovo.book.bean.SeriesGearBean;
import com.evrovo.book.bean.UnitStudyCompleteBean;
import com.evrovo.book.bean.UnitStudyInfoBean;
import com.evrovo.book.bean.UserSemesterBean;
import com.evrovo.book.bean.WordResultBean;
import com.evrovo.book.datalist.model.bean.AssistantsCount;
import com.evrovo.book.datalist.model.bean.StuHomeworkRecBean;
import com.evrovo.book.easywords.bean.RuleBean;
import com.evrovo.common.AppManager;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.BookUnitBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.LoginTokenBean;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.bean.StudentTaskBean;
import com.evrovo.framework.bean.SubmitKnowlegeMarkBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Generic over BookModel and BaseView; the methods reach them through the inherited mModel and
 * mView fields, and only some methods null-check mView before using it.
 */
public class BookPresenter extends BasePresenter<BookModel, BaseView> {

    /**
     * Public, static and not final, so any code can reassign this grade id and every reader sees
     * the new value.
     */
    public static String EN_DEF_GRADE_ID = "threeGrade";


    /**
     * Paging state read by queryMyResouce for the page size and index it requests; that method
     * writes the server total here only when the page index is 1. It starts as a fresh
     * BasePagerItem and can be replaced through setPagerItem.
     */
    private BasePagerItem pagerItem = new BasePagerItem();


    // 模块信息
    Map<String, BookModelPermissionItem> dicModels = null;

    /**
     * Creates the model and passes it with the view to setVM before filling dicModels, so each
     * presenter holds its own freshly built table from getModelItem; editing that map affects
     * neither other presenters nor later static lookups.
     */
    public BookPresenter(BaseView view) {
        setVM(new BookModel(), view);

        dicModels = getModelItem();
    }

    /**
     * Looks up the alias for a module id in a freshly built getModelItem table and falls back to
     * the app name for unknown ids: "23" yields that entry's alias, while "999" yields the app
     * name. The table is a Hashtable, whose containsKey throws NullPointerException on a null key,
     * so modelId must not be null.
     */
    public static String getModelTitleByModelId(String modelId) {
        Map<String, BookModelPermissionItem> dicModels = getModelItem();
        // Read on every call, even when the id is found and the app name is not used.
        String appName = GloableParams.getBaseConstants().getAppName();

        BookModelPermissionItem model = dicModels.containsKey(modelId) ? dicModels.get(modelId) : null;
        // A matched item's alias is returned as is, even if it is null; the app name is used only
        // when no item matches.
        return model != null ? model.getAliasName() : appName;
    }

    /**
     * Builds a new Hashtable on every call that maps module id strings to items holding a title,
     * an icon drawable and false as the last flag, so callers can change the result without
     * affecting anyone else. Several ids share a title and icon: "8", "68" and "103" all use the
     * same title with book_kbdd_icon, and "69" reuses that icon under another title.
     */
    public static Map<String, BookModelPermissionItem> getModelItem() {
        Map<String, BookModelPermissionItem> models = new Hashtable<>();
        models.put("8", new BookModelPermissionItem("8", "课本点读", R.drawable.book_kbdd_icon, false));
        models.put("13", new BookModelPermissionItem("13", "课文动画", R.drawable.book_kwdh_icon, false));
        models.put("20", new BookModelPermissionItem("20", "课文跟读", R.drawable.book_yypc_icon, false));
        models.put("23", new BookModelPermissionItem("23", "单词听写", R.drawable.book_dctx_icon, false));
        models.put("25", new BookModelPermissionItem("25", "趣味练习", R.drawable.book_qwlx_icon, false));
        models.put("26", new BookModelPermissionItem("26", "听力训练", R.drawable.book_tlxl_icon, false));
        models.put("27", new BookModelPermissionItem("27", "课外阅读", R.drawable.book_kwyd_icon, false));
        models.put("29", new BookModelPermissionItem("29", "微课堂", R.drawable.book_wkt_icon, false));
        models.put("31", new BookModelPermissionItem("31", "基础训练", R.drawable.book_tlda_icon, false));
        models.put("32", new BookModelPermissionItem("32", "听课文", R.drawable.book_tkw_icon, false));
        models.put("46", new BookModelPermissionItem("46", "巧记单词", R.drawable.book_qjdc_icon, false));
        models.put("47", new BookModelPermissionItem("47", "课文配音", R.drawable.book_kwpy_icon, false));
        models.put("48", new BookModelPermissionItem("48", "假期生活答案", R.drawable.book_hjshda_icon, false));
        models.put("49", new BookModelPermissionItem("49", "假期生活听力", R.drawable.book_hjshtl_icon, false));
        models.put("50", new BookModelPermissionItem("50", "复习回顾", R.drawable.book_fxhg_icon, false));
        models.put("51", new BookModelPermissionItem("51", "单元测试", R.drawable.book_dycs_icon, false));
        models.put("67", new BookModelPermissionItem("67", "字词听写", R.drawable.book_zctx_icon, false));
        models.put("68", new BookModelPermissionItem("68", "课本点读", R.drawable.book_kbdd_icon, false));
        models.put("69", new BookModelPermissionItem("69", "练习讲解", R.drawable.book_kbdd_icon, false));

        // "71" and "147" share book_kwbs_icon2 although their titles differ, and "147" has the
        // same title as "8" but a different icon.
        models.put("71", new BookModelPermissionItem("71", "课文背诵", R.drawable.book_kwbs_icon2, false));
        models.put("147", new BookModelPermissionItem("147", "课本点读", R.drawable.book_kwbs_icon2, false));

        // "108" and "109" share book_jcxl_icon, while "31", which has the same title as "108",
        // uses a different icon.
        models.put("108", new BookModelPermissionItem("108", "基础训练", R.drawable.book_jcxl_icon, false));
        models.put("109", new BookModelPermissionItem("109", "基训训练", R.drawable.book_jcxl_icon, false));
        models.put("110", new BookModelPermissionItem("110", "形近字辨析", R.drawable.book_xjzbx_icon, false));
        models.put("113", new BookModelPermissionItem("113", "听力专项", R.drawable.book_tlzx_icon, false));
        models.put("114", new BookModelPermissionItem("114", "单元测试卷", R.drawable.book_dycs_icon2, false));


        // The 101 to 106 block has its own ids even where a title and icon repeat an earlier
        // entry, as "104" does with "13".
        models.put("101", new BookModelPermissionItem("101", "口语训练", R.drawable.book_kyxl_icon, false));
        models.put("102", new BookModelPermissionItem("102", "扮演角色", R.drawable.book_jsby_icon, false));
        models.put("103", new BookModelPermissionItem("103", "课本点读", R.drawable.book_kbdd_icon, false));
        models.put("104", new BookModelPermissionItem("104", "课文动画", R.drawable.book_kwdh_icon, false));
        models.put("105", new BookModelPermissionItem("105", "同步听", R.drawable.book_tbt_icon, false));
        models.put("106", new BookModelPermissionItem("106", "语音评测", R.drawable.book_yypc_icon, false));
        // Keys are plain strings, so "8" and "08" are different keys and only exact ids resolve.
        return models;
    }

    /**
     * A parallel table to getModelItem with a different icon set and extra ids such as "40" to
     * "42" and "52" to "66". It also holds composite keys such as "511", "521" and "7011" beside
     * "51", "52" and "70". A new map is built on each call, and getModelTitleByModelId never reads
     * it, so ids found only here resolve to the app name there.
     */
    public static Map<String, BookModelPermissionItem> getBzzyModelItem() {
        Map<String, BookModelPermissionItem> models = new Hashtable<>();
        models.put("8", new BookModelPermissionItem("8", "课本点读", R.drawable.kbdd_module_icon, false));
        models.put("13", new BookModelPermissionItem("13", "课文动画", R.drawable.kwdh_module_icon, false));
        models.put("20", new BookModelPermissionItem("20", "课文跟读", R.drawable.yypc_module_icon, false));
        models.put("23", new BookModelPermissionItem("23", "单词听写", R.drawable.dctx_module_icon, false));
        models.put("25", new BookModelPermissionItem("25", "趣味练习", R.drawable.qwlx_module_icon, false));
        models.put("26", new BookModelPermissionItem("26", "听力训练", R.drawable.tlxl_module_icon, false));

        models.put("29", new BookModelPermissionItem("29", "微课堂", R.drawable.module_29, false));
        models.put("31", new BookModelPermissionItem("31", "基础训练", R.drawable.jcxl_module_icon, false));


        models.put("32", new BookModelPermissionItem("32", "听课文", R.drawable.tkw_module_icon, false));

        models.put("40", new BookModelPermissionItem("40", "影视片段", R.drawable.icon_bzzy_kwdh, false));
        models.put("41", new BookModelPermissionItem("41", "自定义练习", R.drawable.tkw_module_icon, false));
        models.put("42", new BookModelPermissionItem("42", "配套试卷", R.drawable.icon_bzzy_tlxl, false));
        models.put("47", new BookModelPermissionItem("47", "课文配音", R.drawable.kwpy_module_icon, false));

        // Most entries from here on share tkw_module_icon, so in this table the icon alone does
        // not identify a module.
        models.put("24", new BookModelPermissionItem("24", "双语阅读", R.drawable.tkw_module_icon, false));
        models.put("51", new BookModelPermissionItem("51", "单元测试", R.drawable.tkw_module_icon, false));
        models.put("511", new BookModelPermissionItem("511", "阶段测评", R.drawable.tkw_module_icon, false));
        // "52" and "521" map to the same title and icon, and so do "70" and "7011" below.
        models.put("52", new BookModelPermissionItem("52", "绘本阅读", R.drawable.tkw_module_icon, false));
        models.put("521", new BookModelPermissionItem("521", "绘本阅读", R.drawable.tkw_module_icon, false));
        models.put("53", new BookModelPermissionItem("53", "开放作业", R.drawable.tkw_module_icon, false));
        models.put("54", new BookModelPermissionItem("54", "电影片段", R.drawable.tkw_module_icon, false));
        models.put("55", new BookModelPermissionItem("55", "综合预习", R.drawable.tkw_module_icon, false));
        models.put("56", new BookModelPermissionItem("56", "综合复习", R.drawable.tkw_module_icon, false));
        models.put("57", new BookModelPermissionItem("57", "单词跟读", R.drawable.tkw_module_icon, false));
        models.put("58", new BookModelPermissionItem("58", "听音选词", R.drawable.tkw_module_icon, false));
        models.put("59", new BookModelPermissionItem("59", "词义识记", R.drawable.tkw_module_icon, false));
        models.put("60", new BookModelPermissionItem("60", "看词选图", R.drawable.tkw_module_icon, false));
        models.put("61", new BookModelPermissionItem("61", "看图选词", R.drawable.tkw_module_icon, false));
        models.put("62", new BookModelPermissionItem("62", "词类辨析", R.drawable.tkw_module_icon, false));
        models.put("63", new BookModelPermissionItem("63", "单词应用", R.drawable.tkw_module_icon, false));
        models.put("64", new BookModelPermissionItem("64", "连词成句", R.drawable.tkw_module_icon, false));
        models.put("65", new BookModelPermissionItem("65", "句意判断", R.drawable.tkw_module_icon, false));
        models.put("66", new BookModelPermissionItem("66", "情景交际", R.drawable.tkw_module_icon, false));
        models.put("70", new BookModelPermissionItem("70", "视频学习", R.drawable.tkw_module_icon, false));
        models.put("7011", new BookModelPermissionItem("7011", "视频学习", R.drawable.tkw_module_icon, false));
        models.put("71", new BookModelPermissionItem("71", "课文背诵", R.drawable.tkw_module_icon, false));
        // The title for "147" here differs from the one getModelItem gives the same id.
        models.put("147", new BookModelPermissionItem("147", "课文点读", R.drawable.tkw_module_icon, false));


        // Ids 101 to 106 keep the titles they have in getModelItem but use different drawables.
        models.put("101", new BookModelPermissionItem("101", "口语训练", R.drawable.kouyu_test, false));
        models.put("102", new BookModelPermissionItem("102", "扮演角色", R.drawable.jc_juese, false));
        models.put("103", new BookModelPermissionItem("103", "课本点读", R.drawable.icon_bzzy_kbdd, false));
        models.put("104", new BookModelPermissionItem("104", "课文动画", R.drawable.icon_bzzy_kwdh, false));
        models.put("105", new BookModelPermissionItem("105", "同步听", R.drawable.module_tbt, false));
        models.put("106", new BookModelPermissionItem("106", "语音评测", R.drawable.icon_bzzy_yypc, false));

        return models;
    }


    /**
     * 课本信息
     *
     * @param bookId
     * @param listener
     */
    public void getBook(String bookId, final BaseHttpViewListener<BookInfoItem> listener) {
        // Shows the loading indicator before the request; only the item and error callbacks hide
        // it and reach the listener, while setListData and setMsg do nothing.
        mView.showLoading();
        mModel.getBook(bookId, new BaseHttpModelListener<BookInfoItem>() {
            @Override
            public void setItem(BookInfoItem item) {
                // Hidden before the free-tag pass, so the indicator is cleared even if that pass
                // throws before the listener is reached.
                mView.hideLoading();
                // The free-tag pass runs only when the item is non-null and has a non-empty column
                // list; otherwise the item, possibly null, goes to the listener unchanged.
                if (item != null && !TextTools.isEmpty(item.getBookColumnList())) {
                    for (int i = 0; i < item.getBookColumnList().size(); i++) {
                        for (int j = 0; j < item.getBookColumnList().get(i).getBookModuleInfoList().size(); j++) {
                            // A module counts as free only when its free count is exactly 0: a
                            // freeCount of 0 sets showFreeTag to true, and 3 sets it to false.
                            // Every module in every column is visited, and any tag already set is
                            // overwritten.
                            boolean isFree = item.getBookColumnList().get(i).getBookModuleInfoList().get(j).getFreeCount() == 0;
                            item.getBookColumnList().get(i).getBookModuleInfoList().get(j).setShowFreeTag(isFree);
                        }
                    }
                }
                // On this path the list argument is null and the total is always 0.
                listener.setSuccess(item, null, 0);

            }

            @Override
            public void setListData(List<BookInfoItem> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }


            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                listener.setError(error);
            }
        });
    }


    /**
     * 根据指定条件查询用户的微课或者拓展资源
     *
     * @param resourceTypes
     * @param keyword
     * @param sorts
     * @param period
     * @param classifyScope
     * @param listener
     */
    public void queryMyResouce(String[] resourceTypes, String keyword, List<String> sorts, List<String> period, String classifyScope, final BaseHttpViewListener<MyResourceItem> listener) {
        // Null sort or period lists become empty arrays rather than null: null gives new
        // String[0], and ["a", "b"] gives a two-element array in the same order.
        String[] sortsParam = sorts != null ? sorts.toArray(new String[sorts.size()]) : new String[0];
        String[] periodParam = period != null ? period.toArray(new String[period.size()]) : new String[0];

        // Goes through AppManager rather than mModel and uses pagerItem's current page size and
        // index; callers move to the next page through getPagerItem. No showLoading call is made
        // here, yet both callbacks hide the indicator.
        AppManager.getInstance().queryMyResouce(resourceTypes, keyword, sortsParam, periodParam, classifyScope,
                pagerItem.getPageSize(), pagerItem.getPageIndex(), new BaseHttpViewListener<MyResourceItem>() {
                    @Override
                    public void setSuccess(@Nullable MyResourceItem item, @Nullable List<MyResourceItem> list, int total, Object... objects) {
                        mView.hideLoading();

                        // The total is stored only for the first page: with index 1 and a total of
                        // 42, pagerItem records 42, while later pages leave it unchanged and only
                        // pass their own total to the listener.
                        if (pagerItem.getPageIndex() == 1) pagerItem.setTotal(total);
                        // Only the list is forwarded; any item that AppManager supplies is
                        // dropped.
                        listener.setSuccess(null, list, total);
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... objects) {
                        mView.hideLoading();
                        listener.setError(error);
                    }
                });
    }

    /**
     * 获取语文课本版本
     *
     * @param listener
     */
    public void getBookListByChinese(final BaseHttpViewListener<BookInfoItem> listener) {
        // Sends empty grade, term and book type with the subject "chinese"; the math and english
        // variants below differ only in the subject string.
        getBookList("", "", "", "chinese", listener);
    }

    /**
     * 获取数学课本版本
     *
     * @param listener
     */
    public void getBookListByMath(final BaseHttpViewListener<BookInfoItem> listener) {
        getBookList("", "", "", "math", listener);
    }

    /**
     * 获取英语课本版本
     *
     * @param listener
     */
    public void getBookListByEnglish(final BaseHttpViewListener<BookInfoItem> listener) {
        getBookList("", "", "", "english", listener);
    }

    public void getBookListByEasyWord(final BaseHttpViewListener<BookInfoItem> listener) {
        // Same as the English variant apart from the book type "qiaoxuedanci".
        getBookList("", "", "qiaoxuedanci", "english", listener);

    }

    /**
     * 课本列表版本
     *
     * @param grade
     * @param term
     * @param bookType
     * @param subject
     * @param listener
     */
    public void getBookList(String grade, String term, String
            bookType, String subject, final BaseHttpViewListener<BookInfoItem> listener) {
        // Leaves the loading indicator alone; only setListData and onError reach the listener.
        mModel.getBookList(grade, term, bookType, subject, new BaseHttpModelListener<BookInfoItem>() {
            @Override
            public void setItem(BookInfoItem item) {
            }

            @Override
            public void setListData(List<BookInfoItem> list, int total) {

                // A null list is replaced with an empty ArrayList, so on success the listener
                // never receives a null list; the model's total is discarded and 0 is passed
                // instead.
                if (list == null) {
                    list = new ArrayList<>();
                }
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);

            }


        });
    }

    /**
     * 分等级和版本查询课本
     *
     * @param subject
     * @param listener
     */
    public void loadTextbookInfo(String grade, String period, String version, String subject, final BaseHttpViewListener<BookInfoItem> listener) {

        // Unlike getBookList, the list is forwarded as received, including null, and a null
        // listener is tolerated on both paths.
        mModel.queryTextbookInfo(grade, period, version, subject, new BaseHttpModelListener<BookInfoItem>() {
            @Override
            public void setItem(BookInfoItem item) {

            }

            @Override
            public void setListData(List<BookInfoItem> list, int total) {
                if (listener != null) {
                    listener.setSuccess(null, list, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null) {
                    listener.setError(error);
                }
            }
        });
    }


    /**
     * 选版本
     *
     * @param gradeId
     * @param listener
     */
    public void getChooseListData(String gradeId, String subjectCode, final BaseHttpViewListener<ChooseInfoData> listener) {
        // Calls getBookList2 on the model; the indicator is shown first and hidden on the list or
        // error path, while setItem does nothing.
        mView.showLoading();
        mModel.getBookList2(gradeId, subjectCode, new BaseHttpModelListener<ChooseInfoData>() {
            @Override
            public void setItem(ChooseInfoData item) {
            }

            @Override
            public void setListData(List<ChooseInfoData> list, int total) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);

            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });

    }

    /**
     * 获取UserId和Token
     *
     * @param account
     * @param password
     * @param listener
     */
    public void getLoginToken(String account, String password, final BaseHttpViewListener<LoginTokenBean> listener) {
        // Never calls showLoading, yet both callbacks hide the indicator, so a loading state the
        // caller showed beforehand is cleared when the token request finishes.
        mModel.getLoginToken(account, password, new BaseHttpModelListener<LoginTokenBean>() {
            @Override
            public void setItem(LoginTokenBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<LoginTokenBean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });

    }


    /**
     * 根据Code获取UserId和Token
     *
     * @param code
     * @param clientId
     * @param listener
     */
    public void getLoginTokenForMoblie(String code, String clientId, final BaseHttpViewListener<LoginTokenBean> listener) {
        // Code-based counterpart of getLoginToken with the same callback handling: success and
        // error both hide the indicator, and only the item path reaches the listener.
        mModel.getLoginTokenForMoblie(code, clientId, new BaseHttpModelListener<LoginTokenBean>() {
            @Override
            public void setItem(LoginTokenBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<LoginTokenBean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });
    }

    /**
     * 查询课本的模块
     *
     * @param bookId   课本ID
     * @param listener
     */
    public void getbookunitmodule(String bookId, final BaseHttpViewListener<BookUnitBean> listener) {
        // Does not show loading; setListData hides it, swaps a null list for an empty one and
        // forwards the list with total 0, while setItem is ignored.
        mModel.getbookunitmodule(bookId, new BaseHttpModelListener<BookUnitBean>() {
            @Override
            public void setItem(BookUnitBean item) {
            }

            @Override
            public void setListData(List<BookUnitBean> list, int total) {
                mView.hideLoading();
                if (list == null) {
                    list = new ArrayList<>();
                }
                listener.setSuccess(null, list, 0);


            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });
    }


    /**
     * 获取每日一课
     *
     * @param bookId
     * @param listener
     */
    public void getBookEveryDayunitModule(String bookId, final BaseHttpViewListener<BookUnitBean> listener) {
        // Same null-to-empty handling as getbookunitmodule, plus a client-side sort index on every
        // period before the list is forwarded.
        mModel.getBookEveryDayunitModule(bookId, new BaseHttpModelListener<BookUnitBean>() {
            @Override
            public void setItem(BookUnitBean item) {
            }

            @Override
            public void setListData(List<BookUnitBean> list, int total) {

                mView.hideLoading();
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (!TextTools.isEmpty(list)) {
                    // 在客户端为每个单元下的课次额外添加从0开始的序号，后续使用序号进行排序
                    try {
                        // Numbering restarts at 0 in each unit: a unit with periods p, q and r
                        // gets 0, 1 and 2, and the next unit's first period gets 0 again.
                        for (BookUnitBean bookUnitBean : list) {
                            List<BookUnitBean.PeriodBean> periodBeanList = bookUnitBean.getList();
                            if (!TextTools.isEmpty(periodBeanList)) {
                                for (int i = 0; i < periodBeanList.size(); i++) {
                                    BookUnitBean.PeriodBean periodBean = periodBeanList.get(i);
                                    // Null periods are skipped but still use up their index, so
                                    // [p, null, r] gives p the value 0 and r the value 2.
                                    if (periodBean != null)
                                        periodBean.setSort(i);
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        // Any throwable raised while walking the lists is logged and swallowed,
                        // and the listener is still called with the list as far as it was
                        // numbered.
                        LogUtils.e(throwable);
                    }
                }

                listener.setSuccess(null, list, 0);
            }


            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });
    }

    /**
     * 查询该课本下不为空的微课，拓展资资源的数量
     *
     * @param bookId
     * @param listener
     */
    public void findBookQuantity(String bookId, final BaseHttpViewListener<Integer> listener) {

        // The Integer result arrives through setItem, and a list reply is ignored. There is no
        // showLoading call, but both paths hide the indicator.
        mModel.findBookQuantity(bookId, new BaseHttpModelListener<Integer>() {
            @Override
            public void setItem(Integer item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Integer> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });

    }

    /**
     * 获取任务中的课本信息
     *
     * @param listener
     */
    public void listStudentTask(final BaseHttpViewListener<StudentTaskBean> listener) {
        // Only the list path is forwarded, with the total fixed at 0; the list is passed on
        // without a null check.
        mModel.listStudentTask(new BaseHttpModelListener<StudentTaskBean>() {
            @Override
            public void setItem(StudentTaskBean item) {
            }

            @Override
            public void setListData(List<StudentTaskBean> list, int total) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);

            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });
    }


    /**
     * 视频数量
     *
     * @param unitId
     * @param listener
     */
    public void getAssistantsCount(String unitId, final BaseHttpViewListener<AssistantsCount> listener) {

        // Both setItem and setListData hide the indicator and forward, so the listener receives
        // either an item with a null list or a list with a null item, depending on which callback
        // the model uses.
        mModel.getAssistantsCount(unitId, new BaseHttpModelListener<AssistantsCount>() {
            @Override
            public void setItem(AssistantsCount item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<AssistantsCount> list, int total) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);

            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });
    }


    /**
     * 校验
     *
     * @param listener
     */
    public void verify(final BaseHttpViewListener<GroundVerifyBean> listener) {

        // Forwards both reply shapes the same way getAssistantsCount does: item replies and list
        // replies both reach the listener.
        mModel.verify(new BaseHttpModelListener<GroundVerifyBean>() {
            @Override
            public void setItem(GroundVerifyBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);

            }

            @Override
            public void setListData(List<GroundVerifyBean> list, int total) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);

            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();

                listener.setError(item);


            }
        });

    }

    /**
     * 获取点读相关的课本id
     *
     * @param callBack
     */
    public void getClickReadBookIds(final BaseHttpViewListener<Map<String, String>> callBack) {
        // The map arrives through setItem and is forwarded without touching the loading indicator;
        // list replies are dropped.
        mModel.getClickReadBookIds(new BaseHttpModelListener<Map<String, String>>() {
            @Override
            public void setItem(Map<String, String> index) {
                callBack.setSuccess(index, null, 0);
            }

            @Override
            public void setListData(List<Map<String, String>> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                callBack.setError(item);
            }
        });
    }


    /***
     * 查询档位
     * @param userId
     * @param bookType
     * @param seriesId
     * @param gradeId
     * @param listener
     */
    public void listseriesgear(String userId, String bookType, String seriesId, String gradeId, String subjectId,
                               String unitId, final BaseHttpViewListener<SeriesGearBean> listener) {
        // All six query arguments go to the model in the order received; only the list reply is
        // forwarded, with total 0.
        mModel.listseriesgear(userId, bookType, seriesId, gradeId, subjectId, unitId, new BaseHttpModelListener<SeriesGearBean>() {
            @Override
            public void setItem(SeriesGearBean item) {
            }

            @Override
            public void setListData(List<SeriesGearBean> list, int total) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);

            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });
    }

    /**
     * 获取数学听力题目
     *
     * @param gradeId
     * @param earResourceUrl
     * @param listener
     */
    public void earQuestion(String gradeId, String earResourceUrl, final BaseHttpViewListener<QuestionItem> listener) {


        // Neither shows nor hides loading; the question list is forwarded with total 0, and item
        // replies are ignored.
        mModel.earQuestion(gradeId, earResourceUrl, new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setItem(QuestionItem item) {
            }

            @Override
            public void setListData(List<QuestionItem> list, int total) {
                listener.setSuccess(null, list, 0);

            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                listener.setError(item);
            }
        });
    }


    /**
     * Semester data arrives as a single item; loading is not handled, and list replies are
     * ignored.
     */
    public void querysemesterdata(final BaseHttpViewListener<SemesterBean> listener) {
        mModel.querysemesterdata(new BaseHttpModelListener<SemesterBean>() {
            @Override
            public void setItem(SemesterBean item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<SemesterBean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                listener.setError(item);
            }
        });
    }


    /**
     * 获取年级册
     *
     * @param gradeId
     * @param semesterId
     * @param listener
     */
    public void querysemestertextbooksel(String gradeId, String semesterId, final BaseHttpViewListener<SemesterTextBookSel> listener) {
        // The indicator is shown first and hidden on the list or error path; setItem does nothing,
        // so only a list reply completes the call.
        mView.showLoading();
        mModel.querysemestertextbooksel(gradeId, semesterId, new BaseHttpModelListener<SemesterTextBookSel>() {
            @Override
            public void setItem(SemesterTextBookSel item) {
            }

            @Override
            public void setListData(List<SemesterTextBookSel> list, int total) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });
    }

    /**
     * 保存年级册到发布表
     *
     * @param bean
     * @param listener
     */
    public void receivesemesterpublish(SemesterPublishBean bean, final BaseHttpViewListener<Boolean> listener) {
        // The Boolean outcome arrives through setItem and is forwarded as is, so a false value
        // reaches the listener through setSuccess, not setError.
        mView.showLoading();
        mModel.receivesemesterpublish(bean, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });
    }


    /**
     * 获取用户id
     *
     * @param bookId
     * @param listener
     */
    public void getUserIdByCode(String bookId, final BaseHttpViewListener<String> listener) {
        // The bookId argument is passed unchanged to the model's getUserIdByCode, and the
        // resulting string comes back through setItem.
        mView.showLoading();
        mModel.getUserIdByCode(bookId, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });
    }


    /**
     * 查询需要独立学习的课本
     *
     * @param bookId
     * @param listener
     */
    public void findindependenttype(String bookId, final BaseHttpViewListener<String> listener) {
        // The string result arrives through setItem; loading is shown before the request and
        // hidden on both outcomes.
        mView.showLoading();
        mModel.findindependenttype(bookId, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });
    }

    /**
     * 自定义查询入口
     *
     * @param gradeId
     * @param semesterId
     * @param listener
     */
    public void queryreceivedatas(String userId, String gradeId, String semesterId, String subjectId, String publisherId, String resourceSource, final BaseHttpViewListener<ReceiveDatasBean> listener) {
        // All six filters go to the model in order, and a single ReceiveDatasBean comes back
        // through setItem.
        mView.showLoading();
        mModel.queryreceivedatas(userId, gradeId, semesterId, subjectId, publisherId, resourceSource, new BaseHttpModelListener<ReceiveDatasBean>() {
            @Override
            public void setItem(ReceiveDatasBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<ReceiveDatasBean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });
    }

    /**
     * 同意/拒绝教师发布的资源包
     *
     * @param clientId
     * @param listener
     */
    public void queryreceivesrpackage(String clientId, String userId, String agree, String packageId, List<String> bookIds,
                                      List<String> unitIds, final BaseHttpViewListener<ReceivePackageBean> listener) {
        // The agree flag and the book and unit id lists pass through untouched; no loading state
        // is managed, and only item replies are forwarded.
        mModel.queryreceivesrpackage(clientId, userId, agree, packageId, bookIds, unitIds, new BaseHttpModelListener<ReceivePackageBean>() {
            @Override
            public void setItem(ReceivePackageBean item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<ReceivePackageBean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                listener.setError(item);
            }
        });
    }

    /**
     * 新的查询假期作业方法用于查询已完成（已批复的假期作业数据）
     *
     * @param receiveUserId
     * @param sendUserId
     * @param sendBookId
     * @param sendUnitIds
     * @param listener
     */
    public void ptfindfinishdraw(String receiveUserId, String sendUserId, String sendBookId, List<String> sendUnitIds, final BaseHttpViewListener<FinishDrawBean> listener) {
        // Does no loading handling; item replies are forwarded and list replies are ignored.
        mModel.ptfindfinishdraw(receiveUserId, sendUserId, sendBookId, sendUnitIds, new BaseHttpModelListener<FinishDrawBean>() {
            @Override
            public void setItem(FinishDrawBean item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<FinishDrawBean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                listener.setError(item);
            }
        });
    }

    /**
     * 此接口用于用户分享课本，对课本分享人数和被分享次数+1
     *
     * @param userId
     * @param bookId
     * @param listener
     */
    public void addsharenum(String userId, String bookId, final BaseHttpViewListener<Boolean> listener) {
        // The Boolean from the model is forwarded as is; the indicator is shown before the request
        // and hidden on either outcome.
        mView.showLoading();
        mModel.addsharenum(userId, bookId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });
    }


    /**
     * Forwards the string result for the given tags and hides the indicator it showed, on both
     * outcomes.
     */
    public void getWordExpendResult(String tags, final BaseHttpViewListener<String> listener) {
        mView.showLoading();
        mModel.getWordExpendResult(tags, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });
    }

    /**
     * 添加课次性质标记
     *
     * @param bean
     */
    public void addPeriodKnowlegeMark(SubmitKnowlegeMarkBean bean) {
        // Every callback is empty, so success, failure and the returned Boolean are all discarded
        // and the caller gets no feedback.
        mModel.addPeriodKnowlegeMark(bean, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {

            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {

            }
        });
    }


    /**
     * @param studentId
     * @param bookId
     * @param periodId
     * @param knowledgeType
     * @param learnNum
     * @param learnTime
     */
    public void addCourseKnowledgeLearn(String studentId, String bookId, String periodId, int knowledgeType, int learnNum, int learnTime) {
        // The counts and the time go to the model, and every callback is empty, so nothing reports
        // back to the caller.
        mModel.addCourseKnowledgeLearn(studentId, bookId, periodId, knowledgeType, learnNum, learnTime, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {

            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {

            }
        });
    }


    /**
     * Unlike most list methods here, this one forwards the model's total rather than 0; loading is
     * not touched.
     */
    public void loadRecommendList(String studentId, String bookId, String unitId, String moduleId,
                                  final BaseHttpViewListener<StuHomeworkRecBean> listener) {

        mModel.loadRecommendList(studentId, bookId, unitId, moduleId,
                new BaseHttpModelListener<StuHomeworkRecBean>() {
                    @Override
                    public void setItem(StuHomeworkRecBean item) {

                    }

                    @Override
                    public void setListData(List<StuHomeworkRecBean> list, int total) {
                        // The null check covers both outcomes, so a caller may pass null to send
                        // the request and ignore its result.
                        if (listener != null) {
                            listener.setSuccess(null, list, total);
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem item) {
                        if (listener != null) {
                            listener.setError(item);
                        }
                    }
                });
    }

    /**
     * All callbacks are empty, so neither success nor failure is reported to anyone.
     */
    public void updateSuggestVideoDate(String userId, String bookId) {
        mModel.updateSuggestVideoDate(userId, bookId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {

            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {

            }
        });
    }


    public void redeemEasyWordSuperKingAvatar(String userId, final BaseHttpViewListener<Boolean> listener) {
        // Loading is shown first; on success the listener runs before the indicator is hidden, so
        // code in setSuccess still sees the indicator up.
        mView.showLoading();
        mModel.redeemEasyWordSuperKingAvatar(userId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {

                listener.setSuccess(item, null, 0);
                mView.hideLoading();

            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            // On error the loading view is hidden and the listener gets the error.
            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);

            }
        });
    }

    /**
     * 绑定学段教材册数据
     */
    public void drawusersemester(SemesterBean.SemesterDataBean semester, List<String> unitId, int isBind, final BaseHttpViewListener<UserSemesterBean> listener) {
        // isBind and the unit id list go to the model unchanged. As in
        // redeemEasyWordSuperKingAvatar, success calls the listener before hiding the indicator.
        mView.showLoading();
        mModel.drawusersemester(semester, unitId, isBind, new BaseHttpModelListener<UserSemesterBean>() {
            @Override
            public void setItem(UserSemesterBean item) {
                listener.setSuccess(item, null, 0);
                mView.hideLoading();

            }

            @Override
            public void setListData(List<UserSemesterBean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            // On error the loading view is hidden and the listener gets the error.
            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);

            }
        });
    }

    /**
     * 查询学段教材册
     */
    public void querysemestercontent(String gradeId, String period, String publisher, final BaseHttpViewListener<String> listener) {
        // The string result arrives through setItem, and the listener is told before the indicator
        // is hidden; list replies are ignored.
        mView.showLoading();
        mModel.querysemestercontent(gradeId, period, publisher, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                listener.setSuccess(item, null, 0);
                mView.hideLoading();

            }

            @Override
            public void setListData(List<String> list, int total) {
            }

            @Override
            public void setMsg(String msg) {

            }

            // On error the loading view is hidden and the listener gets the error.
            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);

            }
        });
    }

    /**
     * 用户是否拥有对应的资源包
     *
     * @param userId
     * @param grade
     * @param period
     * @param publisher
     * @param listener
     */
    public void listuserdraw(String userId, String grade, String period, String publisher, final BaseHttpViewListener<UserSemesterBean> listener) {
        // The answer comes as a list through setListData and is forwarded with total 0 before the
        // indicator is hidden; setItem does nothing.
        mView.showLoading();
        mModel.listuserdraw(userId, grade, period, publisher, new BaseHttpModelListener<UserSemesterBean>() {
            @Override
            public void setItem(UserSemesterBean item) {
            }

            @Override
            public void setListData(List<UserSemesterBean> list, int total) {
                listener.setSuccess(null, list, 0);
                mView.hideLoading();

            }

            @Override
            public void setMsg(String msg) {

            }

            // On error the loading view is hidden and the listener gets the error.
            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);

            }
        });
    }


    public void loadListenTextChapterQuestions(String chapterId, final BaseHttpViewListener<QuestionItem> listener) {
        // Every view call here is null-guarded, so the method can run with no view attached, but
        // the listener is called without a check and must be non-null.
        if (mView != null) {
            mView.showLoading();
        }
        mModel.queryListenTextChapterQuestions(chapterId, new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setItem(QuestionItem item) {

            }

            @Override
            public void setListData(List<QuestionItem> list, int total) {
                if (mView != null) {
                    mView.hideLoading();
                }
                // The model's total is passed through rather than replaced with 0.
                listener.setSuccess(null, list, total);
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                if (mView != null) {
                    mView.hideLoading();
                }
                listener.setError(item);
            }
        });
    }

    /**
     * Although it asks for one question id, the result is taken from setListData and forwarded as
     * a list with total 0.
     */
    public void queryquestioninfo(String questionId, final BaseHttpViewListener<QuestionItem> listener) {
        mView.showLoading();
        mModel.queryquestioninfo(questionId, new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setItem(QuestionItem item) {
            }

            @Override
            public void setListData(List<QuestionItem> list, int total) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });
    }


    /**
     * 查询综合预习课次列表
     */
    public void queryintgunitlist(String bookId, final BaseHttpViewListener<BookInfoItem> listener) {
        // The period list comes back as BookInfoItem entries through setListData; showing and
        // hiding the indicator brackets the request.
        mView.showLoading();
        mModel.queryintgunitlist(bookId, new BaseHttpModelListener<BookInfoItem>() {
            @Override
            public void setItem(BookInfoItem item) {
            }

            @Override
            public void setListData(List<BookInfoItem> list, int total) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });
    }

    /**
     * 查询综合预习模块、完成进度、词句学习数据
     */
    public void getunitintginfo(String userId, String unitId, final BaseHttpViewListener<UnitStudyInfoBean> listener) {
        // Module, progress and study data come back together as one UnitStudyInfoBean through
        // setItem.
        mView.showLoading();
        mModel.getunitintginfo(userId, unitId, new BaseHttpModelListener<UnitStudyInfoBean>() {
            @Override
            public void setItem(UnitStudyInfoBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<UnitStudyInfoBean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });
    }

    /**
     * 查询用户综合预习完成度
     *
     * @param unitId
     * @param listener
     */
    public void queryunitintgusercompletionprog(String studentId, String unitId, final BaseHttpViewListener<String> listener) {
        // Progress is returned as a list of strings through setListData and forwarded with total
        // 0.
        mView.showLoading();
        mModel.queryunitintgusercompletionprog(studentId, unitId, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
            }

            @Override
            public void setListData(List<String> list, int total) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });
    }


    /**
     * 查询用户课文跟读列表
     */
    public void getcourselist(String unitId, final BaseHttpViewListener<ModuleItem> listener) {
        // A ModuleItem list arrives through setListData and is forwarded with total 0; item
        // replies are ignored.
        mView.showLoading();
        mModel.getcourselist(unitId, new BaseHttpModelListener<ModuleItem>() {
            @Override
            public void setItem(ModuleItem item) {
            }

            @Override
            public void setListData(List<ModuleItem> list, int total) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });
    }


    /**
     * 保存课文动画完成度
     *
     * @param userId  用户Id
     * @param unitId  课Id
     * @param periodId 模块Id
     * @param listener 回调
     */
    public void saveuserkwdhcompletionprog(String userId, String unitId, String periodId, final BaseHttpViewListener<Boolean> listener) {
        // No loading state is managed, and the model's Boolean is not checked, so the refresh
        // event is posted even when that value is false.
        mModel.saveuserkwdhcompletionprog(userId, unitId, periodId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                // The refresh event is posted before the listener is called, so subscribers can
                // react before the caller does. On error no event is posted and the listener gets the error.
                EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                listener.setError(item);
            }
        });
    }

    /**
     * 保存基础训练完成度
     *
     * @param userId  用户Id
     * @param unitId  课Id
     * @param listener 回调
     */
    public void saveuserjtkwcompletionprog(String userId, String unitId, final BaseHttpViewListener<Boolean> listener) {
        // Posts the event and then notifies the listener, like the other progress savers with a
        // listener, but here the listener may be null on both paths.
        mModel.saveuserjtkwcompletionprog(userId, unitId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
                // When the listener is null, the event above has already been posted, so
                // subscribers still refresh.
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                if (listener != null) {
                    listener.setError(item);
                }
            }
        });
    }

    /**
     * 保存课本点读完成度
     *
     * @param userId  用户Id
     * @param unitId  课Id
     * @param periodId 模块Id
     * @param listener 回调
     */
    public void saveuserkbddcompletionprog(String userId, String unitId, String periodId, final BaseHttpViewListener<Boolean> listener) {
        // periodId is passed as the third model argument, and the event is posted for any Boolean
        // the model returns, false included.
        mModel.saveuserkbddcompletionprog(userId, unitId, periodId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                // Event first, then the listener. On error only the listener is told.
                EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                listener.setError(item);
            }
        });
    }

    /**
     * 保存练习讲解完成度
     *
     * @param studentId  用户Id
     * @param periodId  课Id
     * @param moduleId 模块Id
     * @param listener 回调
     */
    public void saveuserzmrmcompletionprog(String studentId, String periodId, String moduleId, final BaseHttpViewListener<Boolean> listener) {
        // The argument order is studentId, periodId, moduleId, which differs from the unitId-first
        // order of the neighbouring savers; it must stay matched to the model's signature.
        mModel.saveuserzmrmcompletionprog(studentId, periodId, moduleId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                // Event first, then the listener. On error only the listener is told.
                EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                listener.setError(item);
            }
        });
    }

    /**
     * 保存基础集中训练完成度
     *
     * @param userId  用户Id
     * @param moduleId 模块Id
     * @param periodId  课Id
     * @param listener 回调
     */
    public void saveuserjcegcompletionprog(String userId, String moduleId, String periodId, final BaseHttpViewListener<Boolean> listener) {
        // moduleId comes before periodId in both this signature and the model call. Success posts
        // the refresh event and then notifies the listener; errors reach only the listener.
        mModel.saveuserjcegcompletionprog(userId, moduleId,periodId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                listener.setError(item);
            }
        });
    }


    /**
     * 保存课文跟读完成度
     *
     * @param studentId  用户Id
     * @param linesId  课Id
     * @param moduleId 模块Id
     * @param fraction 完成度
     */
    public void saveuseryypccompletionprog(String studentId, String linesId, String moduleId, String fraction) {
        // The caller gets no callback: success only posts RefreshUnitStudyCompleteEvent, and
        // failure is dropped. fraction is passed as an untouched string.
        mModel.saveuseryypccompletionprog(studentId, linesId, moduleId, fraction, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
            }
        });
    }


    /**
     * 保存趣味练习完成度
     *
     * @param studentId  用户Id
     * @param unitId  课Id
     */
    public void saveuserqjdccompletionprog(String studentId, String unitId) {
        // Success only posts the refresh event, and failures are ignored without any report.
        mModel.saveuserqjdccompletionprog(studentId, unitId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());

            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
            }
        });
    }


    /**
     * 保存完成度
     *
     * @param studentId  用户Id
     * @param unitId  课Id
     * @param moduleId 模块Id
     */
    public void saveuseryfjjcompletionprog(String studentId, String unitId, String moduleId) {
        // Posts the event on success, does nothing on error, and gives the caller no callback.
        mModel.saveuseryfjjcompletionprog(studentId, unitId, moduleId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
            }
        });
    }


    /**
     * 保存完成度
     *
     * @param studentId  用户Id
     * @param unitId  课Id
     * @param moduleId 模块Id
     * @param fraction 完成度
     */
    public void saveuserzsggpletionprog(String studentId, String unitId, String moduleId, String fraction) {
        // Posts the refresh event on success and ignores errors; fraction passes through as given.
        mModel.saveuserzsggpletionprog(studentId, unitId, moduleId, fraction, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
            }
        });
    }

    /**
     * 保存单元小结完成度
     *
     * @param studentId  用户Id
     * @param unitId  课Id
     * @param moduleId 模块Id
     * @param fraction 完成度
     * @param type     单元小结类型
     */
    public void saveuserdyzjcompletionprog(String studentId, String unitId, String moduleId, String fraction, String type) {
        // The type string goes to the model as the fifth argument, after fraction; success posts
        // the refresh event, and errors are dropped.
        mModel.saveuserdyzjcompletionprog(studentId, unitId, moduleId, fraction, type, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
            }
        });
    }


    /**
     * 保存课文口语练习的完成度
     *
     * @param studentId  用户Id
     * @param unitId  课Id
     * @param moduleId 模块Id
     */
    public void saveuserkyxlcompletionprog(String studentId, String unitId, String moduleId, String questionId, String isMicrophone) {
        // questionId and isMicrophone are forwarded as strings; success posts the refresh event,
        // and errors are ignored.
        mModel.saveuserkyxlcompletionprog(studentId, unitId, moduleId, questionId, isMicrophone, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
            }
        });
    }


    /**
     * 听力专项完成度完成
     *
     * @param studentId  用户Id
     * @param unitId  课Id
     * @param moduleId 模块Id
     */
    public void saveusertlzxpletionprog(String studentId, String unitId, String moduleId) {
        // Posts the event on success, gives the caller no callback, and ignores errors.
        mModel.saveusertlzxpletionprog(studentId, unitId, moduleId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
            }
        });
    }


    /**
     * 课文配音保存完成
     *
     * @param studentId  用户Id
     * @param unitId  课Id
     * @param moduleId 模块Id
     */
    public void saveuserkwpypletionprog(String studentId, String unitId, String moduleId) {
        // Same handling as the other listener-less savers: the event is posted on success, and
        // errors are ignored.
        mModel.saveuserkwpypletionprog(studentId, unitId, moduleId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
            }
        });
    }


    /**
     * 单词听写完成保存
     *
     * @param studentId  用户Id
     * @param unitId  课Id
     * @param moduleId 模块Id
     */
    public void saveuserdctxpletionprog(String studentId, String unitId, String moduleId) {
        // Every callback is empty, so unlike the other savers it posts no refresh event after
        // success, and RefreshUnitStudyCompleteEvent subscribers are not told about this save.
        mModel.saveuserdctxpletionprog(studentId, unitId, moduleId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
            }
        });
    }


    /**
     * 保存模块完成度
     *
     * @param studentId  用户Id
     * @param unitId  课Id
     * @param moduleId 模块Id类型
     * @param fraction 完成度
     */
    public void insert(String studentId, String unitId, String moduleId, String fraction, final BaseHttpViewListener<Boolean> listener) {
        // A generic progress save keyed by moduleId; the listener is called without a guard on
        // both paths and must be non-null.
        mModel.insert(studentId, unitId, moduleId, fraction, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                // The refresh event is posted before the listener runs. On error nothing is posted
                // and the listener gets the error.
                EventBus.getDefault().post(new Event.RefreshUnitStudyCompleteEvent());
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                listener.setError(item);
            }
        });
    }


    /**
     * 查询听写正确率和是否答对（听写任务）
     *
     * @param unitId      单元Id
     * @param listener    数据监听
     */
    public void queryworddictationresult(String unitId, final BaseHttpViewListener<WordResultBean> listener) {
        // The result comes as one WordResultBean through setItem; loading is shown first and
        // hidden on success before the listener runs.
        mView.showLoading();
        mModel.queryworddictationresult(unitId, new BaseHttpModelListener<WordResultBean>() {
            @Override
            public void setItem(WordResultBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<WordResultBean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            // On error the loading view is hidden and the listener gets the error.
            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                listener.setError(item);
            }
        });
    }

    /**
     * 查询综合预习已完成模块，用于控制进入学习、立即学习显示
     *
     * @param studentId,  学生id
     * @param listener    数据监听
     */
    public void querypersonalcomplete(String studentId, final BaseHttpViewListener<UnitStudyCompleteBean> listener) {
        // The loading state is not touched. On failure the listener gets the error.
        mModel.querypersonalcomplete(studentId, new BaseHttpModelListener<UnitStudyCompleteBean>() {
            @Override
            public void setItem(UnitStudyCompleteBean item) {

            }

            // Completed modules arrive as a list and reach the listener with total 0; item replies
            // are dropped.
            @Override
            public void setListData(List<UnitStudyCompleteBean> list, int total) {
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                listener.setError(item);
            }
        });
    }


    /**
     * 领取积分
     */
    public void receivepoint(String studentId, final BaseHttpViewListener<String> listener) {
        // The loading state is not touched. On failure the listener gets the error.
        mModel.receivepoint(studentId, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                // The string from the model is forwarded unchanged as the item.
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                listener.setError(item);
            }
        });
    }


    /**
     * Apart from the event, nothing comes back: success posts RefreshBookVersionEvent, which is a
     * different event from the one the progress savers post, and failures are ignored.
     */
    public void savestudyrecord(String userId, String bookId, String vesion) {
        mModel.savestudyrecord(userId, bookId, vesion, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                EventBus.getDefault().post(new Event.RefreshBookVersionEvent());
            }

            @Override
            public void setListData(List<String> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
            }
        });
    }

    /**
     * 查询规则简介
     *
     * @param type     规则类型
     * @param listener 数据回调
     */
    public void loadRuleContentByType(String type, final BaseHttpViewListener<RuleBean> listener) {
        // A null listener is tolerated on both paths; the rule arrives as a single RuleBean.
        mModel.queryRuleContentByType(type, new BaseHttpModelListener<RuleBean>() {
            @Override
            public void setItem(RuleBean item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<RuleBean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                if (listener != null) {
                    listener.setError(item);
                }
            }
        });
    }

    /**
     * 查询首页课本模板模块
     *
     * @param bookId   课文ID
     * @param listener 数据回调
     */
    public void loadHomeTextbookClassifyInfo(String bookId, final BaseHttpViewListener<HomeTextBookModuleInfo> listener) {
        // Module info is delivered as a list with total 0; a null listener is tolerated, and
        // loading is not touched.
        mModel.queryHomeTextbookClassifyInfo(bookId, new BaseHttpModelListener<HomeTextBookModuleInfo>() {
            @Override
            public void setItem(HomeTextBookModuleInfo item) {

            }

            @Override
            public void setListData(List<HomeTextBookModuleInfo> list, int total) {
                if (listener != null) {
                    listener.setSuccess(null, list, 0);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem item) {
                if (listener != null) {
                    listener.setError(item);
                }
            }
        });
    }

    /**
     * 获取点读口令
     *
     * @param resourceType
     * @param resourceCode
     * @param listener     回调
     */
    public void pcMakePlayCode(String resourceType, String resourceCode, final BaseHttpViewListener<String> listener) {
        // The view and the listener are null-checked at every use, so this can be called without
        // either and the request still goes out.
        if (mView != null) {
            mView.showLoading();
        }
        mModel.pcMakePlayCode(resourceType, resourceCode, new BaseHttpModelListener<String>() {

            @Override
            public void setItem(String playCode) {
                // The indicator is hidden before the listener runs, the reverse of the order in
                // redeemEasyWordSuperKingAvatar.
                if (mView != null) mView.hideLoading();
                if (listener != null) listener.setSuccess(playCode, null, 0);
            }

            @Override
            public void setListData(List<String> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                if (mView != null) mView.hideLoading();
                if (listener != null) listener.setError(item);
            }
        });
    }

    /**
     * 判断课本版本是否是当前的版本（部分版本在逻辑上看作同一套版本）
     *
     * @param bookVersion 当前选中的课本版本
     * @param resourceSrvBookVersion 资源服务中的课本版本
     * @return true or false
     */
    public static boolean isCurrBookVersion(String bookVersion, String resourceSrvBookVersion) {

        // 版本为空或与资源版本相同时，视为当前的版本
        if (TextUtils.isEmpty(bookVersion) || bookVersion.equals(resourceSrvBookVersion)) {
            // The exact match is case-sensitive, so ("pep", "pep") returns here while ("pep",
            // "PEP") falls through to the group checks below; an empty or null selected version,
            // as in ("", "xlb"), matches anything.
            return true;
        }

        // Checked before the named groups: when both codes pass Common.isGzbOrJkbTextbook, they
        // match. A null resourceSrvBookVersion can reach this call.
        if (Common.isGzbOrJkbTextbook(bookVersion) && Common.isGzbOrJkbTextbook(resourceSrvBookVersion)) {
            return true;
        }

        // pep、pepnew、rjb、rjbnew 视为同一版本
        if (bookVersion.equalsIgnoreCase("pep") || bookVersion.equalsIgnoreCase("pepnew") ||
                bookVersion.equalsIgnoreCase("rjb") || bookVersion.equalsIgnoreCase("rjbnew")) {

            // Any selected version in this group matches any resource version in the same group
            // regardless of case, so ("PEPnew", "rjb") is true and ("pep", "xlb") is false. A null
            // resource version gives false because each literal is the receiver of
            // equalsIgnoreCase.
            return ("pep".equalsIgnoreCase(resourceSrvBookVersion) || "pepnew".equalsIgnoreCase(resourceSrvBookVersion) ||
                    "rjb".equalsIgnoreCase(resourceSrvBookVersion) || "rjbnew".equalsIgnoreCase(resourceSrvBookVersion));
        }

        // xsb2、xsbnew 视为同一版本
        if (bookVersion.equalsIgnoreCase("xsb2") || bookVersion.equalsIgnoreCase("xsbnew")) {

            // ("xsbnew", "XSB2") is true, while ("xsb2", "pep") is false and returns here without
            // reaching the later checks.
            return ("xsb2".equalsIgnoreCase(resourceSrvBookVersion) || "xsbnew".equalsIgnoreCase(resourceSrvBookVersion));
        }

        // xlb、xlbnew 视为同一版本
        if (bookVersion.equalsIgnoreCase("xlb") || bookVersion.equalsIgnoreCase("xlbnew")) {

            // Same pairing for xlb and xlbnew: ("xlb", "XLBNEW") is true.
            return ("xlb".equalsIgnoreCase(resourceSrvBookVersion) || "xlbnew".equalsIgnoreCase(resourceSrvBookVersion));
        }

        // Reached by any non-empty selected version outside the listed groups whose exact and
        // Common checks failed, so ("abc", "abcnew") is false.
        return false;
    }

    /**
     * Returns the live instance, so callers change the page index or size on it directly before
     * calling queryMyResouce again.
     */
    public BasePagerItem getPagerItem() {
        return pagerItem;
    }

    public void setPagerItem(BasePagerItem pagerItem) {
        // Replacing the instance changes what later queryMyResouce calls read and where they
        // record the first-page total; the previous object stops being updated.
        this.pagerItem = pagerItem;
    }

}
