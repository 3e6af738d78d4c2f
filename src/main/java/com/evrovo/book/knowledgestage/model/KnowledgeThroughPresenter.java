/*
 * Bridges the practice screens to KnowledgeThroughModel. Each public method forwards its arguments
 * to the model method of the same name, along with an anonymous BaseHttpModelListener that
 * translates the model's callbacks for the caller's BaseHttpViewListener. Single results arrive
 * through setItem and go out as setSuccess(data, null, 0). List results arrive through setListData
 * and go out as setSuccess(null, list, pageNo). Failures go out as setError, and callbacks an
 * endpoint does not use are left empty, so anything delivered through them never reaches the
 * caller. Several submit methods raise the view's loading indicator before the request and lower
 * it in both the success and the error callback.
 */
package com.evrovo.book.knowledgestage.model;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.knowledgestage.bean.ErrorWordBean;
import com.evrovo.book.knowledgestage.bean.KnowledgeListBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

/**
 * Typed to BaseView, so only the base view operations (showLoading, hideLoading) are touched here.
 * Results travel through the per-call listeners rather than through the view.
 */
public class KnowledgeThroughPresenter extends BasePresenter<KnowledgeThroughModel, BaseView> {

    public KnowledgeThroughPresenter(BaseView view) {
        // Each presenter builds its own KnowledgeThroughModel and hands it, with the view, to
        // setVM. The methods below reach them as mModel and mView.
        setVM(new KnowledgeThroughModel(), view);
    }


    /**
     * app知识点详情
     */
    public void findappknowledgedetailed(String knowledgeId, BaseHttpViewListener<String> viewListener) {
        // The detail arrives as a raw String through setItem and is forwarded unparsed. List
        // deliveries and messages are dropped.
        mModel.findappknowledgedetailed(knowledgeId, new BaseHttpModelListener<String>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(String data) {
                viewListener.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<String> data, int pageNo) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }
        });
    }

    /**
     * 知识点项目
     *
     * @param knowledgeId
     * @param bookUnitId
     * @param knowledgeChepId
     */
    public void queryappknowledgeproject(String knowledgeId, String bookUnitId, String knowledgeChepId, BaseHttpViewListener<KnowledgeListBean> viewListener) {
        // The three ids are passed through in the same order. The result is expected as one
        // KnowledgeListBean through setItem, so pageNo is fixed at 0.
        mModel.queryappknowledgeproject(knowledgeId, bookUnitId, knowledgeChepId, new BaseHttpModelListener<KnowledgeListBean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(KnowledgeListBean data) {
                viewListener.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<KnowledgeListBean> data, int pageNo) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }
        });
    }

    /**
     * 知识点项目习题
     *
     * @param projectId
     */
    public void queryappprojectquestion(String projectId, BaseHttpViewListener<QuestionItem> viewListener) {
        // Questions are expected as a list. A single QuestionItem delivered through setItem is
        // ignored.
        mModel.queryappprojectquestion(projectId, new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(QuestionItem data) {

            }

            @Override
            public void setListData(List<QuestionItem> data, int pageNo) {
                // The model's pageNo is passed through unchanged, with null as the single item.
                viewListener.setSuccess(null, data, pageNo);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }
        });
    }

    /**
     * 知识点仓库添加点击量
     *
     * @param projectId
     */
    public void addknowledgeprojectuser(String projectId) {
        // Fire-and-forget: the caller gets no listener, and both the Boolean result and any
        // HttpErrorItem are discarded, so a failed count never shows in the UI.
        mModel.addknowledgeprojectuser(projectId, new BaseHttpModelListener<Boolean>() {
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


    /**
     * 知识点项目通关记录
     */
    public void addknowledgepassinguser(JSONObject object, BaseHttpViewListener<String> viewListener) {
        // object.toString() turns the fastjson JSONObject into JSON text before the model sees it,
        // so object must be non-null. No loading indicator is shown for this call.
        mModel.addknowledgepassinguser(object.toString(), new BaseHttpModelListener<String>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(String data) {
                viewListener.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<String> data, int pageNo) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }
        });
    }


    /**
     * 语法项目通关记录
     */
    public void addgrammarpassinguser(JSONObject object, BaseHttpViewListener<String> viewListener) {
        // Same flow as addknowledgepassinguser, sent to the grammar pass-record call of the model.
        mModel.addgrammarpassinguser(object.toString(), new BaseHttpModelListener<String>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(String data) {
                viewListener.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<String> data, int pageNo) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }
        });
    }

    /**
     * 保存用户错词
     */
    public void saveUserErrorWord(List<ErrorWordBean> data, BaseHttpViewListener<Boolean> callback) {
        // Word list and listener are passed straight through. The Boolean result goes out as a
        // single item with pageNo 0.
        mModel.saveUserErrorWord(data, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> data, int pageNo) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                // Only the error path lowers the view's loading indicator, and this method never
                // raises one itself.
                mView.hideLoading();
                callback.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(Boolean data) {
                callback.setSuccess(data, null, 0);
            }
        });
    }

    /**
     * 根据ID查询单词信息
     * @param ids
     */
    public void findByIds(List<String> ids, String sourceType, BaseHttpViewListener<WordDetailBean> callback) {
        // The ids list and sourceType reach the model unchanged. Word details come back as a list
        // with the model's pageNo.
        mModel.findByIds(ids, sourceType, new BaseHttpModelListener<WordDetailBean>() {
            @Override
            public void setListData(List<WordDetailBean> data, int pageNo) {
                callback.setSuccess(null, data, pageNo);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                callback.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(WordDetailBean data) {

            }
        });
    }

  /**
     * 功能描述: 知识点、语法、单词通关积分
     */
    public void addUserPoint(int key,String resourcesId,String userId,BaseHttpViewListener<Boolean> callback){
        // key, resourcesId and userId are forwarded as given. The Boolean result is reported as a
        // single item, and errors go to the callback.
        mModel.addUserPoint(key,resourcesId,userId,new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> data, int pageNo) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                callback.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(Boolean data) {
                callback.setSuccess(data,null,0);
            }
        });
    }

    /**
     * app语法项目
     *
     * @param key
     */
    public void queryappgrammarrequestion(String key, BaseHttpViewListener<QuestionItem> viewListener) {
        // Grammar questions come back as a list and are forwarded with the model's pageNo, exactly
        // as in queryappprojectquestion.
        mModel.queryappgrammarrequestion(key, new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(QuestionItem data) {

            }

            @Override
            public void setListData(List<QuestionItem> data, int pageNo) {
                viewListener.setSuccess(null, data, pageNo);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }
        });
    }

    /**
     * app知识点章列表
     *
     * @param key
     */
    public void findAppModuleUnitList(String userId, String book, String key, BaseHttpViewListener<ModuleItem> viewListener) {
        mModel.findAppModuleUnitList(userId, book, key, new BaseHttpModelListener<ModuleItem>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(ModuleItem data) {

            }

            @Override
            public void setListData(List<ModuleItem> data, int pageNo) {
                // The third argument is the list size, not the model's pageNo: five modules give
                // setSuccess(null, list, 5). size() is called on data, so the model must deliver a
                // non-null list here.
                viewListener.setSuccess(null, data, data.size());
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }
        });
    }

    /**
     * app知识点 语法添加点击量
     *
     * @param moduleId
     */
    public void addmoduleclicknum(String moduleId) {
        // Fire-and-forget like addknowledgeprojectuser: no listener, and the result and errors are
        // both discarded.
        mModel.addmoduleclicknum(moduleId, new BaseHttpModelListener<Boolean>() {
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

    /**
     * 保存知识点/语法题目用户做题记录
     *
     * @param object
     */
    public void saveQuestionUser(JSONObject object, BaseHttpViewListener<Boolean> listener) {
        // The indicator goes up before the request so it covers the whole call. Each terminal
        // callback lowers it before notifying the listener, keeping show and hide paired on both
        // outcomes.
        mView.showLoading();
        mModel.saveQuestionUser(object, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(Boolean data) {
                mView.hideLoading();
                listener.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<Boolean> data, int pageNo) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * 章节做题分类记录
     *
     * @param object
     */
    public void insertcategoryrecord(JSONObject object, BaseHttpViewListener<String> listener) {
        mView.showLoading();
        // Same loading pattern as saveQuestionUser. The JSONObject itself is handed to the model
        // rather than being turned into text here as in addknowledgepassinguser.
        mModel.insertcategoryrecord(object, new BaseHttpModelListener<String>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(String data) {
                mView.hideLoading();
                listener.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<String> data, int pageNo) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * 知识和语法项目做题论
     *
     * @param object
     */
    public void insertprojectrecord(JSONObject object, BaseHttpViewListener<Boolean> listener) {
        mView.showLoading();
        // Same flow as insertcategoryrecord except that the result is a Boolean.
        mModel.insertprojectrecord(object, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(Boolean data) {
                mView.hideLoading();
                listener.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<Boolean> data, int pageNo) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }


    /**
     * 听课本-听课文闯关
     */
    public void submitListenTextChapterAnswer(JSONObject object, BaseHttpViewListener<Boolean> listener) {
        mView.showLoading();
        // Same show, hide and forward sequence as saveQuestionUser, sent to the listen-text
        // chapter submission.
        mModel.submitListenTextChapterAnswer(object, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(Boolean data) {
                mView.hideLoading();
                listener.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<Boolean> data, int pageNo) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }


    /**
     * 摩尔课程-听课文闯关
     */
    public void submitMoorListenChapterAnswer(JSONObject object, BaseHttpViewListener<Boolean> listener) {
        mView.showLoading();
        // Identical in flow to submitListenTextChapterAnswer, sent to the model's other
        // listen-chapter submission.
        mModel.submitMoorListenChapterAnswer(object, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(Boolean data) {
                mView.hideLoading();
                listener.setSuccess(data, null, 0);
            }

            @Override
            public void setListData(List<Boolean> data, int pageNo) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }
}
