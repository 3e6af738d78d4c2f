/*
 * Links the train-thought screen to TrainThoughtModel. Each instance method starts one model
 * request and may show a loading indicator. It then passes the result or error to the view under a
 * string tag such as "TT_BOOK_CHAPTER", so one onSuccess/onFailure pair can tell the replies
 * apart. Every callback checks mView for null first, so a reply that arrives with no view is
 * dropped. The static helpers need no presenter: they check VIP status, load and preview stem
 * images, store and restore the last study position as JSON, and map difficulty to a level.
 */
package com.evrovo.yyb.clazz.student.trainthought.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.student.trainthought.model.TrainThoughtModel;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTBookChapterInfo;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTBookVersionInfo;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTQuestionInfo;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TrainThoughtViewBean;
import com.evrovo.yyb.clazz.student.trainthought.view.TrainThoughtView;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 思维训练   -----   Presenter
 */
public class TrainThoughtPresenter extends BasePresenter<TrainThoughtModel, TrainThoughtView<TrainThoughtViewBean>> {

    /**
     * setVM binds a new model and the given view; mModel and mView in the methods below refer to
     * these.
     */
    public TrainThoughtPresenter(TrainThoughtView<TrainThoughtViewBean> view) {
        setVM(new TrainThoughtModel(), view);
    }


    /**
     * 加载教材版本列表
     */
    public void loadTTVersionByBookList() {
        // The version list only comes through setListData; setItem and setMsg are empty, so a
        // single-item or message reply changes nothing on screen.
        mModel.queryTTVersionByBookList(new BaseHttpModelListener<TTBookVersionInfo>() {
            @Override
            public void setItem(TTBookVersionInfo data) {

            }

            @Override
            public void setListData(List<TTBookVersionInfo> list, int pageCount) {
                if (mView != null) {
                    // Each reply gets a fresh view bean holding only this list; the
                    // "TT_BOOK_VERSION" tag tells the view which field to read.
                    mView.onSuccess(new TrainThoughtViewBean().setBookVersionInfoList(list),
                            null, "TT_BOOK_VERSION");
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.onFailure(httpErrorItem, "TT_BOOK_VERSION");
                }
            }

            @Override
            public void setMsg(String s) {

            }
        });
    }

    /**
     * 加载单元、课时目录
     */
    public void loadTTUnitCatalogueList(String subjectId, final boolean isShowLoading) {
        // The loading indicator is shown only when isShowLoading is true, and the same flag gates
        // hideLoading in both callbacks, so show and hide stay paired.
        if (mView != null && isShowLoading) mView.showLoading();
        mModel.queryTTUnitCatalogueList(subjectId, new BaseHttpModelListener<TTBookChapterInfo>() {
            @Override
            public void setItem(TTBookChapterInfo data) {

            }

            @Override
            public void setListData(List<TTBookChapterInfo> list, int pageCount) {
                if (mView != null) {
                    if (isShowLoading) mView.hideLoading();
                    mView.onSuccess(new TrainThoughtViewBean().setBookChapterInfoList(list),
                            null, "TT_BOOK_CHAPTER");
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    if (isShowLoading) mView.hideLoading();
                    mView.onFailure(httpErrorItem, "TT_BOOK_CHAPTER");
                }
            }

            @Override
            public void setMsg(String s) {

            }
        });
    }

    /**
     * 题目的数据列表
     */
    public void loadTTQuestionInfoList(String searchKey, final String source, final String questionChildType, final boolean isShowLoading) {
        if (mView != null && isShowLoading) mView.showLoading();
        mModel.queryTTQuestionInfoList(searchKey, source, questionChildType, new BaseHttpModelListener<TTQuestionInfo>() {
            @Override
            public void setItem(TTQuestionInfo data) {

            }

            @Override
            public void setListData(List<TTQuestionInfo> list, int pageCount) {
                if (mView != null) {
                    mView.hideLoading();
                    // source and questionChildType are passed back with the list so the view knows
                    // which filter this list answers.
                    mView.onSuccess(new TrainThoughtViewBean().setQuestionInfoList(list), null, "TT_QUESTION", source, questionChildType);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "TT_QUESTION");
                }
            }

            @Override
            public void setMsg(String s) {

            }
        });
    }

    /**
     * 题目的详情
     */
    public void loadTTQuestionDetailInfo(String questionId, String versionId, String bookId, String segment, String unitId, String chapterId, String classHourId) {
        if (mView != null) mView.showLoading();
        mModel.queryTTQuestionDetailInfo(questionId, versionId, bookId, segment, unitId, chapterId, classHourId, new BaseHttpModelListener<TTQuestionInfo>() {
            @Override
            public void setItem(TTQuestionInfo data) {
                // The detail arrives as one item through setItem, not setListData, so only this
                // callback and onError reach the view.
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new TrainThoughtViewBean().setQuestionInfo(data),
                            null, "TT_QUESTION_DETAIL");
                }
            }

            @Override
            public void setListData(List<TTQuestionInfo> list, int pageCount) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "TT_QUESTION_DETAIL");
                }
            }

            @Override
            public void setMsg(String s) {

            }
        });
    }

    /**
     * 增加题目的查看次数
     */
    public void addTTQuestionStudyCount(String questionId) {
        // A blank id sends no request. The null listener means the result never reaches the view.
        if (TextUtils.isEmpty(questionId)) return;
        mModel.addTTQuestionStudyCount(questionId, null);
    }

    /**
     * 校验用户是否为会员，不是则弹出充值对话框
     */
    public static boolean checkVip(Activity context, String promotePlan, boolean isChineseMath) {
        // Returns true at once when the feature is usable. Otherwise it shows the dialog and
        // returns false straight away, before the user picks anything, so a caller should stop on
        // false.
        if (GloableParams.isChineseMathUsable(isChineseMath, "")) return true;
        // The dialog hands back a type string, which goes into the request parameters of the
        // member-centre page opened below.
        RechargeVipDialog.showDialog(context, "math", "", type -> {
            try {
                SerializableMap map = new SerializableMap();
                HashMap<String, String> param = new HashMap<>();
                param.put("moduleConfigId", "92");
                param.put("type", type);
                param.put("channel", GloableParams.getChannel());
                param.put("promote_group", "1105");
                param.put("promote_plan", promotePlan);
                // moduleType is "1" when the "aivip" module is enabled, otherwise "0".
                param.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                map.setMap(param);
                context.startActivity(WebActivity.newIntent(context, "会员中心", "20", false, true, true, false, false, map, "", ""));
            } catch (Throwable ex) {

            }
        });
        return false;
    }

    /**
     * 加载题干图片
     */
    public static void loadQuestionImage(Context context, View emptyLayoutView, ImageView previewIv, String visitUrl, int max, boolean fillWidth) {
        // When previewIv is null, params is also null, so the guard below covers a missing image
        // view as well.
        ViewGroup.LayoutParams params = previewIv != null ? previewIv.getLayoutParams() : null;
        //参数无效时不加载
        if (emptyLayoutView == null || params == null || TextUtils.isEmpty(visitUrl)) return;
        // The stored path goes through Common.getOssUrl before Glide loads it into previewIv.
        Glide.with(context).setDefaultRequestOptions(new RequestOptions().centerCrop().fitCenter()).load(Common.getOssUrl(visitUrl)).into(previewIv);
    }

    /**
     * 查看题干的图片
     */
    public static void previewPhoto(BaseActivity activity, String questionUrl) {
        if (activity == null || TextUtils.isEmpty(questionUrl)) return;
        ArrayList<String> photoList = new ArrayList<>();
        // The preview gets a one-image list, with the URL resolved the same way as in
        // loadQuestionImage, and index 0 as the starting picture.
        photoList.add(Common.getOssUrl(questionUrl));
        PhotoPickerMgr.getInstance().previewPhotoWrapper(activity, photoList, 0, true);
    }


    /**
     * 获取最后一次的学习信息记录
     */
    public static Map<String, String> getStudyRecordInfo(Context context) {
        Map<String, String> studyRecordMap = new HashMap<>();
        // Reads the string that saveStudyRecordInfo writes under "TRAIN_THOUGHT_RECORD". The empty
        // default means that with nothing saved, the method returns an empty map.
        String savedVal = Utils.getValue(context, "TRAIN_THOUGHT_RECORD", "");
        if (!TextUtils.isEmpty(savedVal)) {
            try {
                JSONObject jsonObject = new JSONObject(savedVal);
                Iterator<String> keys = jsonObject.keys();
                // Every non-empty key is copied as a string, using "" when the value is missing.
                // For example, after saving bookId "b2", map.get("bookId") returns "b2".
                // Unparsable JSON is logged and yields an empty map.
                while (keys != null && keys.hasNext()) {
                    String key = keys.next();
                    if (TextUtils.isEmpty(key)) continue;
                    studyRecordMap.put(key, jsonObject.optString(key, ""));
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        return studyRecordMap;
    }

    /**
     * 保存最后一次学习的记录
     */
    public static void saveStudyRecordInfo(Context context, String versionId, String bookId, String segment, String versionGradeName,
                                    String unitId, String unitName, String chapterId, String classHourId) {
        try {
            // Each save replaces the whole record, using the same keys getStudyRecordInfo reads
            // back. org.json's put with a null value leaves that key out, so a null argument
            // produces no entry on restore.
            JSONObject saveObj = new JSONObject();
            saveObj.put("versionId", versionId);
            saveObj.put("bookId", bookId);
            saveObj.put("segment", segment);
            saveObj.put("versionGradeName", versionGradeName);
            saveObj.put("unitId", unitId);
            saveObj.put("unitName", unitName);
            saveObj.put("chapterId", chapterId);
            saveObj.put("classHourId", classHourId);
            // The JSON is stored as one string, so a partial update means passing all eight fields
            // again.
            Utils.putValue(context, "TRAIN_THOUGHT_RECORD", saveObj.toString());
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 保存题目是否有用
     */
    public void saveTTQuestionUserFul(String questionId, final String userFulStatus) {
        // userFulStatus is passed back in onSuccess so the view knows which status the server
        // accepted.
        if (mView != null) mView.showLoading();
        mModel.saveTTQuestionUserFul(questionId, userFulStatus, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean data) {
                if (mView != null) {
                    mView.hideLoading();
                    // setSuccess carries the server's Boolean reply; the view reads it under the
                    // "TT_QUESTION_USER_FUL" tag.
                    mView.onSuccess(new TrainThoughtViewBean().setSuccess(data), null,
                            "TT_QUESTION_USER_FUL", userFulStatus);
                }
            }

            @Override
            public void setListData(List<Boolean> list, int pageCount) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "TT_QUESTION_USER_FUL");
                }
            }

            @Override
            public void setMsg(String s) {

            }
        });
    }

    /**
     * 获取题目难度对应的等级
     */
    public static int getDifficultyLevel(float difficulty) {
        // Higher difficulty values give a lower level: 0.9 gives 1, 0.85 and 0.8 give 2, and 0.79
        // gives 3. The float is widened to double before comparing, so 0.85f (about 0.8500000238)
        // counts as above 0.85 and gets level 1. NaN fails every test and gets 3.
        int level = 1;
        if (difficulty > 0.85) {
            level = 1;
        } else if (difficulty >= 0.8 && difficulty <= 0.85) {
            level = 2;
        } else {
            level = 3;
        }
        return level;
    }

}
