/*
 * Central access point for the mistake-book network calls, sharing one MistakesModel through a
 * lazily created singleton. Each query method forwards its arguments to the model and adapts the
 * model's list callback for a view listener. Along the way it turns a null list into an empty one
 * and skips the callback when none was given. The removal calls take no listener. On success they
 * clear cache entries for the endpoints whose data the removal changes, and their errors are
 * dropped.
 */
package com.evrovo.book.mistakes;

import androidx.annotation.NonNull;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.mistakes.bean.MistakesListItem;
import com.evrovo.book.mistakes.bean.MistakesNewUnitItem;
import com.evrovo.book.mistakes.bean.MistakesSubmitBean;
import com.evrovo.book.mistakes.bean.MistakesUnitItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.NetWorkCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class MistakesCollectionUtils {

    /**
     * One model instance serves every call, because the singleton below is the only instance of
     * this class.
     */
    private MistakesModel mistakesModel = new MistakesModel();

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private MistakesCollectionUtils() {
    }

    /**
     * Holder idiom: the JVM initializes the nested class on the first call, which gives lazy
     * creation with thread safety from class initialization and no explicit locking.
     */
    public static MistakesCollectionUtils getInstance() {
        return MistakesCollectionUtilsHolder.instance;
    }

    private static class MistakesCollectionUtilsHolder {
        private static MistakesCollectionUtils instance = new MistakesCollectionUtils();
    }

    /**
     * 自定义添加采集题库
     */

    public void addpubquestionpro(MistakesSubmitBean param){
        // The submission is sent only when Common.isTeacherOrVip() returns false; for teachers or
        // VIP users nothing is sent. The result and any error are ignored.
        if(!Common.isTeacherOrVip()){
            mistakesModel.addpubquestionpro(param, new BaseHttpModelListener<Boolean>() {
                @Override
                public void setMsg(String msg) {

                }

                @Override
                public void setItem(Boolean data) {

                }

                @Override
                public void setListData(List<Boolean> data, int pageNo) {

                }

                @Override
                public void onError(HttpErrorItem errorItem) {

                }
            });
        }

    }

    /**
     * 错题本，获取全部错题列表
     *
     * @param userid
     * @param bookId
     */
    public void getMistakesChepList(String userid, String bookId, String typeId, final BaseHttpViewListener<MistakesUnitItem> callback) {
        // Arguments reach the model in the caller's order. Only the list callback carries data.
        mistakesModel.getMistakesChepList(userid, bookId, typeId, new BaseHttpModelListener<MistakesUnitItem>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(MistakesUnitItem data) {

            }

            @Override
            public void setListData(List<MistakesUnitItem> data, int pageNo) {
                // A null list becomes an empty ArrayList so the callback never receives null. For
                // example, a response with no units still arrives as setSuccess(null, [], pageNo).
                if (data == null) {
                    data = new ArrayList<>();
                }
                // callback may be null, in which case the request still runs and its outcome is
                // dropped. The error path checks for null the same way.
                if (callback != null) {
                    callback.setSuccess(null, data, pageNo);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (callback != null) {
                    callback.setError(errorItem);
                }
            }
        });
    }

    /**
     * 错题本，获取全部错题列表
     *
     * @param userid
     * @param bookId
     */
    public void getMistakesChepListNew(boolean ifSwitch, String userid, String bookId, final BaseHttpViewListener<MistakesNewUnitItem> callback) {
        // ifSwitch is forwarded unchanged. Null handling of the list and the callback matches
        // getMistakesChepList.
        mistakesModel.getMistakesChepListNew(ifSwitch, userid, bookId, new BaseHttpModelListener<MistakesNewUnitItem>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(MistakesNewUnitItem data) {

            }

            @Override
            public void setListData(List<MistakesNewUnitItem> data, int pageNo) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                if (callback != null) {
                    callback.setSuccess(null, data, pageNo);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (callback != null) {
                    callback.setError(errorItem);
                }
            }
        });
    }

    /**
     * 根据单元id、题型id查询错题列表,提供给错题本切换导航界面
     */
    public void getExerciseMistakesList(boolean ifSwitch, String userId, String moduleId, String bookId, String typeId, final BaseHttpViewListener<QuestionItem> callback) {
        // ifSwitch, userId, moduleId, bookId and typeId go to the model in this order. Same
        // null-to-empty and null-callback handling as the other queries.
        mistakesModel.getExerciseMistakesList(ifSwitch, userId, moduleId, bookId, typeId, new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(QuestionItem data) {

            }

            @Override
            public void setListData(List<QuestionItem> data, int pageNo) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                if (callback != null) {
                    callback.setSuccess(null, data, pageNo);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (callback != null) {
                    callback.setError(errorItem);
                }
            }
        });
    }

    /**
     * 错题本，单词测试错题列表
     *
     * @param userid
     * @param bookId
     */
    public void errorWordQueList(String userid, String bookId, int limit, int page, final BaseHttpViewListener<QuestionItem> callback) {
        // The public signature takes limit before page, but the model takes page before limit, so
        // they are swapped here. limit 20 and page 3 reach the model as (userid, bookId, 3, 20).
        mistakesModel.errorWordQueList(userid, bookId, page, limit, new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(QuestionItem data) {

            }

            @Override
            public void setListData(List<QuestionItem> data, int pageNo) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                if (callback != null) {
                    callback.setSuccess(null, data, pageNo);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (callback != null) {
                    callback.setError(errorItem);
                }
            }
        });
    }

    public void listErrorQuestionPage(String userid, int limit, int page, String bookId, final BaseHttpViewListener<QuestionItem> callback) {
        // Same reordering as errorWordQueList: the caller's (limit, page) go to the model as
        // (page, limit), with bookId after them.
        mistakesModel.listErrorQuestionPage(userid, page, limit, bookId, new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(QuestionItem data) {

            }

            @Override
            public void setListData(List<QuestionItem> data, int pageNo) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                if (callback != null) {
                    callback.setSuccess(null, data, pageNo);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (callback != null) {
                    callback.setError(errorItem);
                }
            }
        });
    }

    /**
     * v2错题本，移除错题
     *
     * @param questionIds
     */
    public void removeQuestion(String[] questionIds) {
        // The user is always the current one from GloableParams, not a parameter. No caller is
        // notified of the result or of an error.
        mistakesModel.removeQuestion(GloableParams.getCurrUserId(), questionIds, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(Boolean data) {
                // Clears the cached data for the v2 list, chapter-list and module-count endpoints,
                // whose results change once questions are removed. An error leaves these entries
                // in place.
                NetWorkCacheUtils.getInstance().delCacheDate("v2/error/subject/list");
                NetWorkCacheUtils.getInstance().delCacheDate("v2/error/subject/chepList");
                NetWorkCacheUtils.getInstance().delCacheDate("v2/error/subject/moduleCounts");

            }

            @Override
            public void setListData(List<Boolean> data, int pageNo) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

            }
        });
    }

    /**
     * 错题本移除题目
     */
    public void removeErrorUserQuestion(List<String> questionIds, String userId) {
        // Unlike removeQuestion, the caller supplies both the user id and the question ids, as a
        // List.
        mistakesModel.removeErrorUserQuestion(questionIds, userId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(Boolean data) {
                // Clears the cached data for the paged error-question list and the module counts,
                // both affected by the removal. Nothing is cleared on error.
                NetWorkCacheUtils.getInstance().delCacheDate("/question-api/api/yyb/v1/errorSubject/listErrorQuestionPage");
                NetWorkCacheUtils.getInstance().delCacheDate("/question-api/api/yyb/v1/errorSubject/moduleCounts");
            }

            @Override
            public void setListData(List<Boolean> data, int pageNo) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

            }
        });
    }

    /**
     * 查询各题型各自错题数量
     *
     * @param bookId
     */
    public void moduleCounts(String bookId, final BaseHttpViewListener<MistakesListItem> callback) {
        // Per-type mistake counts arrive as a list. A null list becomes empty, and a null callback
        // is skipped.
        mistakesModel.moduleCounts(bookId, new BaseHttpModelListener<MistakesListItem>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(MistakesListItem data) {

            }

            @Override
            public void setListData(List<MistakesListItem> data, int pageNo) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                if (callback != null) {
                    callback.setSuccess(null, data, pageNo);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (callback != null) {
                    callback.setError(errorItem);
                }
            }
        });
    }

    /**
     * 查询各册的单元测试错题情况
     *
     * @param bookId
     * @param callback
     */
    public void unifiedtestlist(String bookId, final BaseHttpViewListener<MistakesUnitItem> callback) {
        // Unit-test mistakes for the book arrive as a list of MistakesUnitItem. Null handling
        // matches getMistakesChepList.
        mistakesModel.unifiedtestlist(bookId, new BaseHttpModelListener<MistakesUnitItem>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(MistakesUnitItem data) {

            }

            @Override
            public void setListData(List<MistakesUnitItem> data, int pageNo) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                if (callback != null) {
                    callback.setSuccess(null, data, pageNo);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (callback != null) {
                    callback.setError(errorItem);
                }
            }
        });
    }

    /**
     * 收集错题本
     *
     * @param userId           用户id
     * @param bookId           教材版本id
     * @param unitId           单元id
     * @param type             错题收集模块id
     * @param questionItemList 错题列表
     */
    public void collectMistakes(String userId, String bookId, @NonNull String unitId, @NonNull String type, @NonNull String... questionItemList) {

    }


    /**
     * 收集单元测试错题本
     *
     * @param userId           用户id
     * @param bookId           教材版本id
     * @param unitId           单元id
     * @param type             错题收集模块id
     * @param questionItemList 错题列表
     */
    public void unitTestCollectionError(String userId, String bookId, @NonNull String unitId, @NonNull String type, @NonNull String... questionItemList) {

    }

    /**
     * 移除错题本错题
     */
    public void removeMistakes(String bookId, int moduleId, String... questionsId) {

    }

    /**
     * 功能描述: 移除单元测试的题目
     */
    public void unitTestRemoveErrorSub(String bookId, int moudleId, String... questionId) {

    }


}
