/*
 * Connects a BaseView to AiStudyModel for the AI study feature. Each load or save method asks the
 * model for data keyed by the current user id and adapts the model's BaseHttpModelListener into
 * the caller's BaseHttpViewListener. Single results go out as the first argument of setSuccess and
 * lists as the second, while errors pass through unchanged. Two static helpers store and read the
 * user's grade as one underscore-joined string under a per-user key.
 */
package com.evrovo.yyb.main.aistudy.presenter;

import android.text.TextUtils;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.main.aistudy.model.AiStudyModel;
import com.evrovo.yyb.main.aistudy.model.bean.AiStudyHomeStudyInfo;
import com.evrovo.yyb.main.aistudy.model.bean.AiStudyModuleCategoryInfo;

import java.util.List;

public class AiStudyPresenter extends BasePresenter<AiStudyModel, BaseView> {

    /**
     * setVM is given a new AiStudyModel together with the view, and the methods below reach that
     * model through mModel.
     */
    public AiStudyPresenter(BaseView fragment) {
        setVM(new AiStudyModel(), fragment);
    }

    public void saveAiStudySignInfo(final BaseHttpViewListener<Boolean> callback) {
        // The model answers with one Boolean through setItem, and list data and messages are
        // ignored. With a null callback, both the result and any error are dropped silently.
        mModel.saveAiStudySignInfo(GloableParams.getCurrUserId(), new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> object, int totalCount) {

            }

            @Override
            public void setItem(Boolean object) {
                if (callback != null) {
                    callback.setSuccess(object, null, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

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
     * ai 界面加载
     * @param callback  AiStudyHomeStudyInfo
     */
    public void loadAiStudyHomePageStudyDataInfo(final BaseHttpViewListener<AiStudyHomeStudyInfo> callback) {
        // The home statistics arrive as a single item, so only setItem and onError forward
        // anything. setSuccess always receives a null list and 0 as its third argument.
        mModel.queryAiStudyHomePageStudyDataInfo(GloableParams.getCurrUserId(), new BaseHttpModelListener<AiStudyHomeStudyInfo>() {
            @Override
            public void setListData(List<AiStudyHomeStudyInfo> object, int totalCount) {

            }

            @Override
            public void setItem(AiStudyHomeStudyInfo object) {
                if (callback != null) {
                    callback.setSuccess(object, null, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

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
     * ai 课程列表请求
     */
    public void loadAiStudyHomePageModuleList(final BaseHttpViewListener<AiStudyModuleCategoryInfo> callback) {
        // Categories arrive as a list, so here setListData forwards the result instead of setItem,
        // passing the list as setSuccess's second argument. The totalCount from the model is not
        // passed on.
        mModel.queryAiStudyHomePageModuleList(GloableParams.getCurrUserId(), new BaseHttpModelListener<AiStudyModuleCategoryInfo>() {
            @Override
            public void setListData(List<AiStudyModuleCategoryInfo> object, int totalCount) {
                if (callback != null) {
                    callback.setSuccess(null, object, 0);
                }
            }

            @Override
            public void setItem(AiStudyModuleCategoryInfo object) {

            }

            @Override
            public void setMsg(String msg) {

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
     * 存储的格式为： 12_小学一年级
     */
    public static void cacheGradeInfo(String gradeId, String gradeName) {
        // Nothing is stored unless both parts are non-empty, so an empty name leaves any earlier
        // cached value in place. The key includes the current user id, so each user keeps a
        // separate grade. For a gradeId of 12, the stored value is 12_ followed by the grade name.
        if (!TextUtils.isEmpty(gradeId) && !TextUtils.isEmpty(gradeName)) {
            String cacheKey = TextTools.format("AI_STUDY_GRADE_%s", GloableParams.getCurrUserId());
            String cacheValue = TextTools.format("%s_%s", TextTools.toString(gradeId), TextTools.toString(gradeName));
            Utils.putValue(BaseApp.getInstance(), cacheKey, cacheValue);
        }
    }

    /**
     * 读取年级的信息
     * 0  代表 gradeId
     * 1  代表 gradeName
     */
    public static String[] readCacheGradeInfo() {
        String cacheKey = TextTools.format("AI_STUDY_GRADE_%s", GloableParams.getCurrUserId());
        String gradeInfo = Utils.getValue(BaseApp.getInstance(), cacheKey, "");
        String gradeId = "";
        String gradeName = "";
        // The stored value needs an underscore after at least one character. A value that starts
        // with _ or has no underscore is treated as empty and falls through to the user profile.
        if (!TextUtils.isEmpty(gradeInfo) && gradeInfo.indexOf("_") > 0) {
            String[] gradeArray = TextTools.splitString(gradeInfo, "_");
            if (gradeArray != null) {
                gradeId = gradeArray.length > 0 ? gradeArray[0] : "" ;
                gradeName = gradeArray.length > 1 ? gradeArray[1] : "" ;
            }
        }

        // The fallback order is the cached value, then the current user's profile grade, then a
        // fixed third-grade default, so the returned array always has two elements.
        if (TextUtils.isEmpty(gradeId)) {
            User user = GloableParams.getCurrUser();
            gradeId = user != null ? user.getGradeId() : "";
            gradeName = user != null ? user.getGradeName() : "";
        }

        if (TextUtils.isEmpty(gradeId)) {
            gradeId = "threeGrade";
            gradeName = "三年级";
        }

        return new String[] {gradeId, gradeName};
    }
}
