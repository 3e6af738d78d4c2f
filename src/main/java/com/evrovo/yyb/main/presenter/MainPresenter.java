/*
 * Connects the home screen's view to MainModel. Each load method starts one model query and passes
 * an anonymous BaseHttpModelListener that forwards the result to the caller's
 * BaseHttpViewListener. Single results go through setItem as setSuccess(item, null, 0), list
 * results go through setListData as setSuccess(null, list, 0), and errors go through setError.
 * setMsg is ignored everywhere, and totalNum is never passed on. The instance methods share the
 * mModel and mView fields bound in the constructor and read the current user from GloableParams at
 * call time. The static helpers touch no instance state: they set module tag views, handle ad
 * clicks, persist the chosen English textbook and build fixed default beans.
 */
package com.evrovo.yyb.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.ad.model.bean.AdvertiseMaterialInfo;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.BookColumnBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.BookStudyRecordInfo;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzyModel;
import com.evrovo.yyb.main.model.MainModel;
import com.evrovo.yyb.main.model.bean.EnglishEBaoInfo;
import com.evrovo.yyb.main.model.bean.EnglishOtherResourceInfo;
import com.evrovo.yyb.main.model.bean.EnglishOtherResourceTypeInfo;
import com.evrovo.yyb.main.model.bean.ExpandReadModuleInfo;
import com.evrovo.yyb.main.model.bean.ExpandVideoVideoInfo;
import com.evrovo.yyb.news.model.BannerPageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Instance methods depend on mModel and mView, which exist only after the constructor runs. The
 * static methods can be called without an instance.
 */
public class MainPresenter extends BasePresenter<MainModel, BaseView> {

    public MainPresenter(BaseView view) {
        // Binds a new MainModel and the given view. Every load method uses this same model, and
        // loadTextbookUnitInfoList uses this view to show and hide loading.
        setVM(new MainModel(), view);
    }

    /**
     * 加载教材信息列表
     *
     * @param subject
     * @param version
     * @param grade
     * @param listener
     */
    public void loadBookInfoList(String subject, String version, String grade,
                                 final BaseHttpViewListener<BookInfoItem> listener) {
        // Only the list callback is forwarded. If the model reports a single item through setItem,
        // the caller gets no callback at all.
        mModel.queryBookInfoList(subject, version, grade, new BaseHttpModelListener<BookInfoItem>() {

            @Override
            public void setItem(BookInfoItem item) {

            }

            @Override
            public void setListData(List<BookInfoItem> list, int totalNum) {
                // The model's totalNum is dropped and 0 is always passed. Callers must not rely on
                // the third argument for paging.
                if (listener != null) {
                    listener.setSuccess(null, list, 0);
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
     * 查询教材信息
     *
     * @param bookId
     * @param listener
     */
    public void loadBookInfo(String bookId, final BaseHttpViewListener<BookInfoItem> listener) {
        // Single-item query: only setItem and onError reach the caller, so a list-shaped response
        // is silently ignored.
        mModel.queryBookInfo(bookId, new BaseHttpModelListener<BookInfoItem>() {

            @Override
            public void setItem(BookInfoItem item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<BookInfoItem> list, int totalNum) {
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
     * 查询人教普通电子课本的教材id列表
     *
     * @param listener
     */
    public void loadRJClickReadBookIdList(final BaseHttpViewListener<Map<String, String>> listener) {
        // The result arrives as one map item, not a list. The map is passed through unchanged.
        mModel.queryRJClickReadBookIdList(new BaseHttpModelListener<Map<String, String>>() {
            @Override
            public void setItem(Map<String, String> item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<Map<String, String>> list, int totalNum) {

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
     * 查询学期信息
     *
     * @param listener
     */
    public void loadSemesterInfo(final BaseHttpViewListener<SemesterBean> listener) {
        // Same item-only forwarding as loadBookInfo. Nothing is cached here.
        mModel.querySemesterInfo(new BaseHttpModelListener<SemesterBean>() {
            @Override
            public void setItem(SemesterBean item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<SemesterBean> list, int totalNum) {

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
     * 首页加载模块信息
     *
     * @param subject
     * @param listener
     */
    public void loadSubjectHomeModuleInfo(String subject, String segment, final BaseHttpViewListener<BookInfoItem> listener) {
        // Reads the current user id at call time, so a request sent before login goes out with
        // whatever id GloableParams holds then.
        mModel.querySubjectHomeModuleInfo(subject, GloableParams.getCurrUserId(), segment, new BaseHttpModelListener<BookInfoItem>() {

            @Override
            public void setItem(BookInfoItem item) {
                // When the listener is null the whole block is skipped, including the filtering
                // below. The item is then neither changed nor delivered.
                if (listener != null) {
                    // Null-safe lookups: a null item or a null column list skips the filtering,
                    // but setSuccess below still runs with that item.
                    List<BookColumnBean> columnBeanList = item != null ? item.getBookColumnList() : null;
                    if (!TextTools.isEmpty(columnBeanList)) {
                        for (BookColumnBean col : columnBeanList) {
                            List<BookModelPermissionItem> moduleList = col != null ? col.getBookModuleInfoList() : null;
                            if (TextTools.isEmpty(moduleList)) {
                                continue;
                            }
                            // Walks backwards so remove(i) only shifts elements already visited.
                            // With a size of 3, removing index 2 leaves indexes 1 and 0 still to
                            // visit unchanged. A forward loop would skip the element after each
                            // removal.
                            for (int i = moduleList.size() - 1; i >= 0; i--) {
                                // The try sits inside the loop, so a failure on one module is
                                // logged and the rest of the list is still processed.
                                try {
                                    BookModelPermissionItem module = moduleList.get(i);
                                    if (module != null) {
                                        // Whether to keep a module depends on both the subject
                                        // passed to this method and the module itself. Modules
                                        // rejected by GloableParams are dropped from the list.
                                        boolean show = GloableParams.isShowModuleByHome(subject, module);
                                        if (!show) {
                                            // Removes the module from the list inside the response
                                            // object. The caller therefore receives the same item
                                            // with hidden modules already gone.
                                            moduleList.remove(i);
                                        } else {
                                            // The free tag is set only when freeCount is exactly
                                            // 0. For example, freeCount 0 gives true, while 1 or 2
                                            // gives false.
                                            module.setShowFreeTag(module.getFreeCount() == 0);
                                        }
                                    }
                                } catch (Throwable e) {
                                    LogUtils.e(e);
                                }
                            }
                        }
                    }
                    // Called even if the item was null or had no columns, so the listener must
                    // handle a null or empty item.
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<BookInfoItem> list, int totalNum) {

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

    public void loadEnglishResourceInfo(String subject, String bookId, final BaseHttpViewListener<EnglishOtherResourceTypeInfo> listener) {
        // List-only forwarding: results reach the caller only through setListData.
        mModel.queryEnglishResourceInfo(subject, bookId, new BaseHttpModelListener<EnglishOtherResourceTypeInfo>() {

            @Override
            public void setItem(EnglishOtherResourceTypeInfo item) {

            }

            @Override
            public void setListData(List<EnglishOtherResourceTypeInfo> list, int totalNum) {
                if (listener != null) {
                    listener.setSuccess(null, list, 0);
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
     * 加载英语首页活动信息
     *
     * @param listener
     */
    public void loadEnglishActivityInfo(final BaseHttpViewListener<ActivityInfoItem> listener) {
        // The request uses the current user's id. Only list results and errors reach the caller.
        mModel.queryEnglishActivityInfo(GloableParams.getCurrUserId(), new BaseHttpModelListener<ActivityInfoItem>() {

            @Override
            public void setItem(ActivityInfoItem item) {

            }

            @Override
            public void setListData(List<ActivityInfoItem> list, int totalNum) {
                if (listener != null) {
                    listener.setSuccess(null, list, 0);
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

    public void loadExpandReadPictureBookInfo(String subject, final BaseHttpViewListener<EnglishOtherResourceInfo> listener) {
        // List-only forwarding keyed by subject. setItem responses are dropped.
        mModel.queryExpandReadPictureBookInfo(subject, new BaseHttpModelListener<EnglishOtherResourceInfo>() {

            @Override
            public void setItem(EnglishOtherResourceInfo item) {

            }

            @Override
            public void setListData(List<EnglishOtherResourceInfo> list, int totalNum) {
                if (listener != null) {
                    listener.setSuccess(null, list, 0);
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

    public void loadExpandReadModuleInfo(String subject, final BaseHttpViewListener<ExpandReadModuleInfo> listener) {
        // Same pattern as loadExpandReadPictureBookInfo, with a different model query.
        mModel.queryExpandReadModuleInfo(subject, new BaseHttpModelListener<ExpandReadModuleInfo>() {

            @Override
            public void setItem(ExpandReadModuleInfo item) {

            }

            @Override
            public void setListData(List<ExpandReadModuleInfo> list, int totalNum) {
                if (listener != null) {
                    listener.setSuccess(null, list, 0);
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
     * 加载伴学活动信息
     *
     * @param listener
     */
    public void loadBanXueActivityInfo(final BaseHttpViewListener<ActivityInfoItem> listener) {
        // The current user id is read when the call is made. Only the list and error paths are
        // forwarded.
        mModel.queryBanXueActivityInfo(GloableParams.getCurrUserId(), new BaseHttpModelListener<ActivityInfoItem>() {

            @Override
            public void setItem(ActivityInfoItem item) {

            }

            @Override
            public void setListData(List<ActivityInfoItem> list, int totalNum) {
                if (listener != null) {
                    listener.setSuccess(null, list, 0);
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
     * 查询教材下的单元
     *
     * @param bookId
     * @param listener
     */
    public void loadTextbookUnitInfoList(String bookId, final BaseHttpViewListener<BookInfoItem> listener) {
        // Loading is shown before the request starts. Both the list path and the error path below
        // hide it before notifying the listener.
        mView.showLoading();
        mModel.queryTextbookUnitInfoList(bookId, new BaseHttpModelListener<BookInfoItem>() {

            @Override
            public void setItem(BookInfoItem item) {

            }

            @Override
            public void setListData(List<BookInfoItem> list, int totalNum) {
                // Hides loading first so the listener's UI work runs with the indicator already
                // gone. This happens even when the listener is null.
                mView.hideLoading();
                if (listener != null) {
                    listener.setSuccess(null, list, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                // The error path also hides loading, so a failed request does not leave the
                // indicator on screen.
                mView.hideLoading();
                if (listener != null) {
                    listener.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * 保存学习记录
     *
     * @param textbookId
     * @param unitId
     * @param listener
     */
    public void saveStudyUnitRecord(String textbookId, String unitId, String subject, final BaseHttpViewListener<String> listener) {
        // The subject is passed through with the textbook and unit ids. The server's single String
        // reply is forwarded as the success item.
        mModel.saveStudyUnitRecord(textbookId, unitId, subject, new BaseHttpModelListener<String>() {

            @Override
            public void setItem(String item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<String> list, int totalNum) {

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
     * 加载英语e包数据
     *
     * @param listener
     */
    public void loadEnglishEBaoInfo(final BaseHttpViewListener<EnglishEBaoInfo> listener) {
        // Single-item query keyed by the current user id.
        mModel.queryEnglishEBaoInfo(GloableParams.getCurrUserId(), new BaseHttpModelListener<EnglishEBaoInfo>() {

            @Override
            public void setItem(EnglishEBaoInfo item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<EnglishEBaoInfo> list, int totalNum) {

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
     * 拓展-视频共享(短视频)
     */
    public void loadExpandVideoShortVideoInfo(final BaseHttpViewListener<ExpandVideoVideoInfo> listener) {
        // Takes no parameters from the caller or from GloableParams. It forwards the one item or
        // the error.
        mModel.queryExpandVideoShortVideoInfo(new BaseHttpModelListener<ExpandVideoVideoInfo>() {
            @Override
            public void setItem(ExpandVideoVideoInfo item) {
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<ExpandVideoVideoInfo> list, int totalNum) {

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
     * 是否拼团信息
     *
     * @param listener
     */
    public void loadStuMineGroupBuyingExists(final BaseHttpViewListener<String> listener) {
        // With no current user, empty strings are sent for memberCode, enVersion and regionCode
        // instead of null. The user id still comes from GloableParams.getCurrUserId().
        User user = GloableParams.getCurrUser();
        String memberCode = user != null ? user.getMemberCode() : "";
        String enVersion = user != null ? user.getEnVersion() : "";
        String regionCode = user != null ? user.getAreaCode() : "";
        // The region code sent is the user's area code. The String reply is forwarded as-is.
        mModel.queryStuMineGroupBuyingExists(GloableParams.getCurrUserId(), memberCode, enVersion,
                regionCode, new BaseHttpModelListener<String>() {
                    @Override
                    public void setItem(String item) {
                        if (listener != null) {
                            listener.setSuccess(item, null, 0);
                        }
                    }

                    @Override
                    public void setListData(List<String> list, int totalNum) {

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
     * 更新首页模块的小标记
     *
     * @param tvTag
     * @param imgTagNew
     * @param imgTagFree
     * @param imgTagVip
     * @param redCount
     * @param showNew
     * @param showFree
     * @param showVip
     */
    public static void updateModuleTagView(TextView tvTag, ImageView imgTagNew, ImageView imgTagFree, ImageView imgTagVip, ImageView imgTagLiMian, int redCount, boolean showNew, boolean showFree, boolean showVip) {
        //隐藏所有的图标
        ViewUtils.setVisibility(tvTag, View.GONE);
        // Every tag view is hidden first, so a reused view never keeps a tag from an earlier call.
        // At most one of the four shown below becomes visible. imgTagLiMian is only ever hidden
        // here.
        ViewUtils.setVisibility(imgTagNew, View.GONE);
        ViewUtils.setVisibility(imgTagFree, View.GONE);
        ViewUtils.setVisibility(imgTagVip, View.GONE);
        ViewUtils.setVisibility(imgTagLiMian, View.GONE);
        //优先显示消息数量
        if (tvTag != null && redCount > 0) {
            // The count is shown as plain decimal text with no cap, so 120 is displayed as "120".
            tvTag.setText(String.valueOf(redCount));
            ViewUtils.setVisibility(tvTag, View.VISIBLE);
        } else if (showNew) {
            ViewUtils.setVisibility(imgTagNew, View.VISIBLE);
        } else if (showFree) {
            ViewUtils.setVisibility(imgTagFree, View.VISIBLE);
        } else if (showVip) {
            ViewUtils.setVisibility(imgTagVip, View.VISIBLE);
        }

    }


    /**
     * 点击广告信息
     *
     * @param bean
     */
    public static void clickRecommendItem(Context context, AdListBean bean) {
        // The whole body is wrapped, so a null bean or context, or a failure while navigating, is
        // only logged. The user sees no toast in that case.
        try {
            BookInfoItem bookInfoItem;
            String bookId = "";
            // Defaults used when no stored textbook exists for the subject. They are replaced
            // wholesale as soon as a stored item is found, even if its fields are empty.
            String bookVersion = "pep";
            String bookGrade = "threeGrade";
            String bookFascicule = "up";
            // The ad's subject chooses which stored textbook is read. "math" and "chinese" are
            // matched exactly, and any other value, including null, falls through to English.
            if ("math".equals(bean.getSubject())) {
                bookInfoItem = GloableParams.getMathBookInfoItem();
                if (bookInfoItem != null) {
                    bookId = bookInfoItem.getId();
                    bookVersion = bookInfoItem.getVersion();
                    bookGrade = bookInfoItem.getGrade();
                    bookFascicule = bookInfoItem.getFascicule();
                }
                // A fallback id is applied when there is no stored book or when its id is empty.
                // The version, grade and fascicule are not given fallbacks here.
                if (TextUtils.isEmpty(bookId)) {
                    bookId = "40233f7b75e648f1a63140c93590d35b";
                }
            } else if ("chinese".equals(bean.getSubject())) {
                bookInfoItem = GloableParams.getCnBookInfoItem();
                if (bookInfoItem != null) {
                    bookId = bookInfoItem.getId();
                    bookVersion = bookInfoItem.getVersion();
                    bookGrade = bookInfoItem.getGrade();
                    bookFascicule = bookInfoItem.getFascicule();
                }
                // Same fallback rule as the math branch, with the Chinese default id.
                if (TextUtils.isEmpty(bookId)) {
                    bookId = "WLzYLoAKw4RVuG6rha5e8S";
                }
            } else {
                //英语学科(默认)
                bookInfoItem = GloableParams.getBookInfoItem();
                if (bookInfoItem != null) {
                    bookId = bookInfoItem.getId();
                    bookVersion = bookInfoItem.getVersion();
                    bookGrade = bookInfoItem.getGrade();
                    bookFascicule = bookInfoItem.getFascicule();
                }
                // Same fallback rule for the default English branch.
                if (TextUtils.isEmpty(bookId)) {
                    bookId = "9c90500e45c54a7490906c50dcbb425e";
                }
            }
            Intent intent = null;
            // The name defaults to the library name. The first parameter whose code equals
            // "lm_name", ignoring case, overrides it even when that value is null or empty.
            String adName = bean.getLibraryName();
            List<AdvertiseMaterialInfo> tempList = bean.getLibraryParamList();
            if (!TextTools.isEmpty(tempList)) {
                for (AdvertiseMaterialInfo item : tempList) {
                    if (item != null && "lm_name".equalsIgnoreCase(item.getCode())) {
                        adName = item.getValues();
                        break;
                    }
                }
            }
            // A non-empty H5 link takes priority and gets the ad's param set plus all four
            // textbook fields. Otherwise the Android link is used, and it receives only the book
            // id and the ad name.
            if (!TextUtils.isEmpty(bean.getH5LinkUrl())) {
                intent = BannerPageUtils.adJumpToWebPage(bean.getH5LinkUrl(), bean.getParamSet(), context,
                        bookId, bookVersion, bookGrade, bookFascicule);
            } else {
                intent = BannerPageUtils.adJumpToActPage(bean.getAndroidLinkUrl(),
                        context, bookId, adName);
            }
            // Either jump helper may return null. In that case a toast is shown instead of
            // starting an activity.
            if (intent != null) {
                context.startActivity(intent);
            } else {
                Utils.showToast("错误的类型跳转!");
            }
            // The click is recorded whether or not navigation succeeded, using the resolved book
            // id, grade and name. It is sent with source "homepage" and no result listener.
            StuHomeworkRecBean recBean = new StuHomeworkRecBean();
            recBean.setId(bookId);
            recBean.setGrade(bookGrade);
            recBean.setName(adName);
            recBean.setSubject(bean.getSubject());
            new ZzyModel().clickRecommend(recBean, "homepage", null);

        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 保存课本信息
     *
     * @param bookInfoItem
     */
    public static void saveEnglishTextbookInfo(BookInfoItem bookInfoItem) {
        // A null book is ignored quietly, and nothing is written or cleared.
        if (bookInfoItem == null) {
            return;
        }
        try {
            // The key suffix depends on the book's grade: "CZ" when GloableParams treats it as
            // junior high, "XX" otherwise. This keeps two separate slots, and saving one level
            // never overwrites the other. The value is the whole item as JSON text.
            Utils.putValue(BaseApp.getInstance(), String.format("ENGLISH_SELECTED_TEXTBOOK_%s", GloableParams.isJuniorHighSchool(bookInfoItem.getGrade()) ? "CZ" : "XX"),
                    JSON.toJSONString(bookInfoItem));
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 为你推荐广告
     *
     * @return
     */
    public static com.evrovo.book.datalist.model.bean.AdListBean getRecommendAdInfo() {
        // Fully qualified because a different AdListBean class is imported in this file. A fresh
        // bean is built on every call with fixed values.
        com.evrovo.book.datalist.model.bean.AdListBean bean = new com.evrovo.book.datalist.model.bean.AdListBean();
        bean.setId("5NS2FWRQQMe4iZVL_Uk6oA");
        bean.setName("APP首页-底部为你推荐-学习打卡");
        // The Android and iOS links are set to the same string. Navigation for this bean is read
        // from these fields.
        bean.setAndroidLinkUrl("page:openAppletNew,打开小程序页面,pages-h5/openH5/index?page=defaultLink&link=https%3A%2F%2Fm.learnapp.example%2Fv2%2Feyyb_app%2Fhyzx_bjShare%2FschoolEwm.html%3Fid%3D5NS2FWRQQMe4iZVL_Uk6oA");
        bean.setIosLinkUrl("page:openAppletNew,打开小程序页面,pages-h5/openH5/index?page=defaultLink&link=https%3A%2F%2Fm.learnapp.example%2Fv2%2Feyyb_app%2Fhyzx_bjShare%2FschoolEwm.html%3Fid%3D5NS2FWRQQMe4iZVL_Uk6oA");
        // Type and state are fixed strings and are not checked here.
        bean.setAdvType("1");
        bean.setState("1");
        bean.setImageUrl("eyyb/system/ztadvertise/20241128/81a81295c6b8b21623740d852112ee5f/1732789453078_995.png");
        return bean;
    }

    /**
     * 英语学科-教材数据
     *
     * @return
     */
    public static BookInfoItem getEnglishSegmentBookInfo() {
        // Builds a fixed English textbook with hard-coded values. Each call returns a new object,
        // so changes a caller makes, such as removing modules, do not carry into the next call.
        BookInfoItem item = new BookInfoItem();
        item.setId("1e4751267cd14a2a846febe8ed2a6176");
        item.setName("湘少版三年级下册");
        item.setSegment("primary");
        item.setSubject("english");
        item.setVersion("xsb2");
        item.setGrade("threeGrade");
        item.setFascicule("down");
        item.setImage("/eyyb/system/book/20220727/60c8cd6f4e255d385a7359d60008438b/1658906921707_224.jpg");
        item.setVersionStr("湘少版");
        item.setGradeStr("三年级");
        item.setFasciculeStr("下册");

        // The first column holds three modules, all with freeCount 1.
        List<BookColumnBean> columnBeanList = new ArrayList<>();
        BookColumnBean columnBean = new BookColumnBean();
        columnBean.setName("教材精学");
        columnBean.setNewFlag("0");
        columnBean.setType("jcjx");
        List<BookModelPermissionItem> moduleList = new ArrayList<>();
        BookModelPermissionItem item1 = new BookModelPermissionItem();
        item1.setName("课本点读");
        item1.setModuleId("8");
        item1.setStuIcon("eyyb/system/newmodule/studenttwo/8.png");
        item1.setFreeCount(1);
        item1.setNewFlag("0");
        moduleList.add(item1);

        BookModelPermissionItem item3 = new BookModelPermissionItem();
        item3.setName("巧记单词");
        item3.setModuleId("461");
        item3.setStuIcon("eyyb/system/newmodule/studenttwo/461.png");
        item3.setFreeCount(1);
        item3.setNewFlag("0");
        moduleList.add(item3);

        BookModelPermissionItem item5 = new BookModelPermissionItem();
        item5.setName("语音评测");
        item5.setModuleId("2000");
        item5.setStuIcon("eyyb/system/newmodule/studenttwo/2000.png");
        item5.setFreeCount(1);
        item5.setNewFlag("0");
        moduleList.add(item5);
        columnBean.setBookModuleInfoList(moduleList);
        columnBeanList.add(columnBean);

        // The second column holds thirteen modules with mixed free counts. Four of them have
        // freeCount 0 (听课文, 实践评价, 口语训练, 单元练习计划), and the rest have 1 or 2.
        BookColumnBean columnBean1 = new BookColumnBean();
        columnBean1.setName("专项突破");
        columnBean1.setNewFlag("0");
        columnBean1.setType("zxtp");
        List<BookModelPermissionItem> moduleList1 = new ArrayList<>();

        BookModelPermissionItem item7 = new BookModelPermissionItem();
        item7.setName("听课文");
        item7.setModuleId("32");
        item7.setStuIcon("eyyb/system/newmodule/studenttwo/32.png");
        item7.setFreeCount(0);
        item7.setNewFlag("0");
        moduleList1.add(item7);

        BookModelPermissionItem item9 = new BookModelPermissionItem();
        item9.setName("课文动画");
        item9.setModuleId("13");
        item9.setStuIcon("eyyb/system/newmodule/studenttwo/13.png");
        item9.setFreeCount(1);
        item9.setNewFlag("0");
        moduleList1.add(item9);

        BookModelPermissionItem item11 = new BookModelPermissionItem();
        item11.setName("实践评价");
        item11.setModuleId("31");
        item11.setStuIcon("eyyb/system/newmodule/studenttwo/31.png");
        item11.setFreeCount(0);
        item11.setNewFlag("0");
        moduleList1.add(item11);

        BookModelPermissionItem item13 = new BookModelPermissionItem();
        item13.setName("课文配音");
        item13.setModuleId("47");
        item13.setStuIcon("eyyb/system/newmodule/studenttwo/47.png");
        item13.setFreeCount(1);
        item13.setNewFlag("0");
        moduleList1.add(item13);

        BookModelPermissionItem item15 = new BookModelPermissionItem();
        item15.setName("口语训练");
        item15.setModuleId("133");
        item15.setStuIcon("eyyb/system/newmodule/studenttwo/133.png");
        item15.setFreeCount(0);
        item15.setNewFlag("0");
        moduleList1.add(item15);

        BookModelPermissionItem item17 = new BookModelPermissionItem();
        item17.setName("复习回顾");
        item17.setModuleId("50");
        item17.setStuIcon("eyyb/system/newmodule/studenttwo/50.png");
        item17.setFreeCount(1);
        item17.setNewFlag("0");
        moduleList1.add(item17);

        BookModelPermissionItem item19 = new BookModelPermissionItem();
        item19.setName("全脑记词");
        item19.setModuleId("134");
        item19.setStuIcon("eyyb/system/newmodule/studenttwo/134.png");
        item19.setFreeCount(1);
        item19.setNewFlag("0");
        moduleList1.add(item19);

        BookModelPermissionItem item21 = new BookModelPermissionItem();
        item21.setName("单词听写");
        item21.setModuleId("23");
        item21.setStuIcon("eyyb/system/newmodule/studenttwo/23.png");
        item21.setFreeCount(1);
        item21.setNewFlag("0");
        moduleList1.add(item21);

        BookModelPermissionItem item23 = new BookModelPermissionItem();
        item23.setName("听力专项");
        item23.setModuleId("113");
        item23.setStuIcon("eyyb/system/newmodule/studenttwo/113.png");
        // One of two modules in this column with freeCount 2. The other is 单元自检 below.
        item23.setFreeCount(2);
        item23.setNewFlag("0");
        moduleList1.add(item23);

        BookModelPermissionItem item25 = new BookModelPermissionItem();
        item25.setName("语法讲解");
        item25.setModuleId("112");
        item25.setStuIcon("eyyb/system/newmodule/studenttwo/112.png");
        item25.setFreeCount(1);
        item25.setNewFlag("0");
        moduleList1.add(item25);

        BookModelPermissionItem item27 = new BookModelPermissionItem();
        item27.setName("知识过关");
        item27.setModuleId("111");
        item27.setStuIcon("eyyb/system/newmodule/studenttwo/111.png");
        item27.setFreeCount(1);
        item27.setNewFlag("0");
        moduleList1.add(item27);

        BookModelPermissionItem item29 = new BookModelPermissionItem();
        item29.setName("单元自检");
        item29.setModuleId("114");
        item29.setStuIcon("eyyb/system/newmodule/studenttwo/114.png");
        item29.setFreeCount(2);
        item29.setNewFlag("0");
        moduleList1.add(item29);

        BookModelPermissionItem item31 = new BookModelPermissionItem();
        item31.setName("单元练习计划");
        item31.setModuleId("520");
        item31.setStuIcon("eyyb/system/newmodule/studenttwo/520.png");
        item31.setFreeCount(0);
        item31.setNewFlag("0");
        moduleList1.add(item31);

        // The list is attached to the column only after all thirteen modules have been added.
        columnBean1.setBookModuleInfoList(moduleList1);
        columnBeanList.add(columnBean1);
        // Both columns are set on the item together, in display order: 教材精学 first, then 专项突破.
        item.setBookColumnList(columnBeanList);

        // The index modules are kept apart from the columns, on their own list. All four of them
        // have freeCount 2.
        List<BookModelPermissionItem> moduleList2 = new ArrayList<>();
        BookModelPermissionItem item33 = new BookModelPermissionItem();
        item33.setName("我的练习");
        item33.setModuleId("34");
        item33.setStuIcon("eyyb/system/newmodule/studenttwo/34.png");
        item33.setFreeCount(2);
        item33.setNewFlag("0");
        moduleList2.add(item33);

        BookModelPermissionItem item35 = new BookModelPermissionItem();
        item35.setName("我的班级");
        item35.setModuleId("37");
        item35.setStuIcon("eyyb/system/newmodule/studenttwo/37.png");
        item35.setFreeCount(2);
        item35.setNewFlag("0");
        moduleList2.add(item35);

        BookModelPermissionItem item37 = new BookModelPermissionItem();
        item37.setName("学习计划");
        item37.setModuleId("149");
        item37.setStuIcon("eyyb/system/newmodule/studenttwo/149.png");
        item37.setFreeCount(2);
        item37.setNewFlag("0");
        moduleList2.add(item37);

        BookModelPermissionItem item39 = new BookModelPermissionItem();
        item39.setName("快乐随身听");
        item39.setModuleId("362");
        item39.setStuIcon("eyyb/system/newmodule/studenttwo/362.png");
        item39.setFreeCount(2);
        item39.setNewFlag("0");
        moduleList2.add(item39);
        // Set through setIndexBookModuleInfoList, separate from the column lists set through
        // setBookColumnList.
        item.setIndexBookModuleInfoList(moduleList2);

        // The study record points at the first unit with visitNum 0 and freeCount 1. It is
        // attached to the textbook as its study record.
        BookStudyRecordInfo studyRecordInfo = new BookStudyRecordInfo();
        studyRecordInfo.setChapterUnitId("cca36239c3ae45d684539dd0eacbbxsb");
        studyRecordInfo.setChapterUnitName("Unit 1 How are you?");
        studyRecordInfo.setVisitNum(0);
        studyRecordInfo.setFreeCount(1);
        item.setBookStudyRecordVO(studyRecordInfo);

        return item;
    }

}
