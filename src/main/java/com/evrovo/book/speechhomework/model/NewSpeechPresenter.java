/*
 * Bridges a speech-homework screen to its model: each request method starts the model's network
 * call and adapts its four-callback BaseHttpModelListener into the screen's BaseHttpViewListener.
 * Most methods show the loading indicator first, then hide it and forward to setSuccess or
 * setError, whichever callback fires. Single-object requests forward through setItem, and list
 * requests through setListData. Two saveSqlSpoken overloads take a scored recording and write its
 * result text, score and audio path into a SpokenInfo bean.
 */
package com.evrovo.book.speechhomework.model;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.speechhomework.bean.IceBreakBoxBean;
import com.evrovo.book.speechhomework.bean.IceBreakDetailBean;
import com.evrovo.book.speechhomework.bean.IceBreakerBean;
import com.evrovo.book.speechhomework.bean.IceReportBean;
import com.evrovo.book.speechhomework.bean.PhoneMeData;
import com.evrovo.book.speechhomework.bean.UnitSubDataBean;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.database.SQLSpokenInfo;
import com.evrovo.framework.database.bean.SpokenInfo;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.iflytek.Result;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.speech.model.SpeechResult;

import java.util.List;

/**
 * All request methods rely on mModel and mView, so setVM in the constructor must run before any of
 * them is called.
 */
public class NewSpeechPresenter extends BasePresenter<NewSpeechModel, BaseView> {

    /**
     * Starts non-null so getPagerItem never returns null unless setPagerItem is given null; no
     * request method in this class reads it.
     */
    private BasePagerItem pagerItem = new BasePagerItem();
    /**
     * Created lazily by either saveSqlSpoken overload; stays null until one of them runs.
     */
    private SQLSpokenInfo sqlSpokenInfo;

    /**
     * Builds its own NewSpeechModel and binds it with the given view through setVM; the view is
     * not null-checked here.
     */
    public NewSpeechPresenter(BaseView baseView) {
        setVM(new NewSpeechModel(), baseView);
    }

    /**
     * Single-object request: the model's item callback clears the loader and passes the bean as
     * the success item, with a null list and 0 as the last argument.
     */
    public void oralunitletter(String bookId, String unitId, BaseHttpViewListener<IceBreakDetailBean> baseHttpViewListener) {
        // Shown before the request, so every outcome path below must call hideLoading or the
        // indicator stays visible.
        mView.showLoading();
        mModel.oralunitletter(bookId, unitId, new BaseHttpModelListener<IceBreakDetailBean>() {

            @Override
            public void setItem(IceBreakDetailBean item) {

                mView.hideLoading();

                baseHttpViewListener.setSuccess(item, null, 0);

            }

            @Override
            public void setListData(List<IceBreakDetailBean> listData, int from) {

            }

            @Override
            public void onError(HttpErrorItem error) {

                mView.hideLoading();

                // The error goes to the view listener unchanged; the presenter does not retry.
                baseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 方法说明
     * 作用描述:通过英文词语获取词语详情
     */
    public void findworddata(String comment, String eng_or_cha, BaseHttpViewListener<WordDetailBean> baseHttpViewListener) {
        // The two strings go to the model as given; the word-detail bean comes back through
        // setItem like the other single-object requests.
        mView.showLoading();
        mModel.findworddata(comment, eng_or_cha, new BaseHttpModelListener<WordDetailBean>() {
            @Override
            public void setItem(WordDetailBean item) {

                mView.hideLoading();

                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<WordDetailBean> listData, int from) {

            }

            @Override
            public void onError(HttpErrorItem error) {

                mView.hideLoading();

                baseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Same flow as findworddata but with a single comment argument; the result is also a
     * WordDetailBean.
     */
    public void finddiscoursegr(String comment, BaseHttpViewListener<WordDetailBean> baseHttpViewListener) {
        mView.showLoading();
        mModel.finddiscoursegr(comment, new BaseHttpModelListener<WordDetailBean>() {
            @Override
            public void setItem(WordDetailBean item) {

                mView.hideLoading();

                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<WordDetailBean> listData, int from) {

            }

            @Override
            public void onError(HttpErrorItem error) {

                mView.hideLoading();

                baseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 方法说明
     * 作用描述:话语句型
     */
    public void finddiscourseword(String comment, BaseHttpViewListener<WordDetailBean> baseHttpViewListener) {
        // Passes the comment to a different model endpoint from finddiscoursegr; loader handling
        // and forwarding are the same.
        mView.showLoading();
        mModel.finddiscourseword(comment, new BaseHttpModelListener<WordDetailBean>() {
            @Override
            public void setItem(WordDetailBean item) {

                mView.hideLoading();

                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<WordDetailBean> listData, int from) {

            }

            @Override
            public void onError(HttpErrorItem error) {

                mView.hideLoading();

                baseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Three string ids are passed unchanged to the model; the opened box arrives as one
     * IceBreakBoxBean item.
     */
    public void openbox(String id, String userid, String outer, BaseHttpViewListener<IceBreakBoxBean> baseHttpViewListener) {
        mView.showLoading();
        mModel.openbox(id, userid, outer, new BaseHttpModelListener<IceBreakBoxBean>() {
            @Override
            public void setItem(IceBreakBoxBean item) {

                mView.hideLoading();

                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<IceBreakBoxBean> listData, int from) {

            }

            @Override
            public void onError(HttpErrorItem error) {

                mView.hideLoading();

                baseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Typed as String, so the success item is the raw string the model reports, with no parsing
     * here.
     */
    public void querysellcontent(String userid, String id, BaseHttpViewListener<String> baseHttpViewListener) {
        mView.showLoading();
        mModel.querysellcontent(userid, id, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {

                mView.hideLoading();

                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String> listData, int from) {

            }

            @Override
            public void onError(HttpErrorItem error) {

                mView.hideLoading();

                baseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Takes the same id, userid and outer arguments as openbox, but the model returns an
     * IceReportBean.
     */
    public void queryicreport(String id, String userid, String outer, BaseHttpViewListener<IceReportBean> baseHttpViewListener) {
        mView.showLoading();
        mModel.queryicreport(id, userid, outer, new BaseHttpModelListener<IceReportBean>() {
            @Override
            public void setItem(IceReportBean item) {

                mView.hideLoading();

                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<IceReportBean> listData, int from) {

            }

            @Override
            public void onError(HttpErrorItem error) {

                mView.hideLoading();

                baseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * List request: the words go to the model as one list, and only setListData leads to
     * hideLoading and the success call.
     */
    public void ptlistphonemedata(List<String> words, BaseHttpViewListener<PhoneMeData> baseHttpViewListener) {
        mView.showLoading();
        mModel.ptlistphonemedata(words, new BaseHttpModelListener<PhoneMeData>() {
            @Override
            public void setItem(PhoneMeData item) {

            }

            // The list is forwarded as the second setSuccess argument with a null item; an empty
            // list is forwarded as is.
            @Override
            public void setListData(List<PhoneMeData> listData, int from) {
                mView.hideLoading();

                baseHttpViewListener.setSuccess(null, listData, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                baseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 方法说明
     * 作用描述:提交破冰话语测试的答案
     */
    public void submiticebreakerdata(String id, String userId, String featureId, int score, List<String> answer, List<String> featureRecord, int isread, BaseHttpViewListener<Boolean> baseHttpViewListener) {
        // Sends score, answers, feature records and the isread flag in one call; the Boolean
        // result comes back through setItem.
        mView.showLoading();
        mModel.submiticebreakerdata(id, userId, featureId, score, answer, featureRecord, isread, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();

                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> listData, int from) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                baseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 方法说明
     * 作用描述:获取破冰
     */
    public void findjsonicebreaker(String id, String userid, String eName, BaseHttpViewListener<IceBreakDetailBean> baseHttpViewListener) {
        // Unlike most methods here, it calls neither showLoading nor hideLoading, so the view's
        // loader state is left alone.
        mModel.findjsonicebreaker(id, userid, eName, new BaseHttpModelListener<IceBreakDetailBean>() {
            @Override
            public void setItem(IceBreakDetailBean item) {

            }

            @Override
            public void setListData(List<IceBreakDetailBean> listData, int from) {
                // Results are list-shaped even though each is an IceBreakDetailBean; the view
                // receives a null item and the list.
                baseHttpViewListener.setSuccess(null, listData, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {

                baseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 方法说明
     * 作用描述:破冰练习题 数据
     */
    public void queryhkicebreaker(String id, String userid, String eName, BaseHttpViewListener<IceBreakerBean> baseHttpViewListener) {
        // Same loader-and-forward flow as the other single-object requests, typed to
        // IceBreakerBean.
        mView.showLoading();
        mModel.queryhkicebreaker(id, userid, eName, new BaseHttpModelListener<IceBreakerBean>() {
            @Override
            public void setItem(IceBreakerBean item) {
                mView.hideLoading();

                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<IceBreakerBean> listData, int from) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                baseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 方法说明
     * 作用描述:提交标记进度
     */
    public void addMarkProgress(String id, String userId, String unit, String tblname, String uuid, String name, String type, String markType, String markWay, BaseHttpViewListener<Boolean> baseHttpViewListener) {
        // Does not call showLoading first, yet calls hideLoading on both success and error; all
        // nine strings go to the model in the order given.
        mModel.addMarkProgress(id, userId, unit, tblname, uuid, name, type, markType, markWay, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();

                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> listData, int from) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                baseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 方法说明
     * 作用描述:获取评测路径
     */
    public String getEvaluatorPath(String bookId, String fullPath) {

        // Builds the storage folder for evaluation audio from the book id, the
        // eDownLoadYuYinPingCe file kind, fullPath and the fixed "homework" and "evaluator"
        // segments.
        String filePaths = DownLoadFileDefine.getSaveDownLoadPathByName(bookId,
                DownLoadFileDefine.eDownLoadFileName.eDownLoadYuYinPingCe, fullPath, "homework", "evaluator");
        return filePaths;
    }

    /**
     * 方法说明
     * 作用描述:保存评测音频路径
     */
    public SpokenInfo saveSqlSpoken(String bookId, String fullPath, UnitSubDataBean.ListBean dataBean, String result, Result resultBean) {
        // Both overloads share this lazy set-up; the created instance is not used further in this
        // method.
        if (sqlSpokenInfo == null) {
            sqlSpokenInfo = new SQLSpokenInfo();
        }
        // Reuses the item's existing SpokenInfo if it has one, so its other fields are kept and
        // only the three setters below change them.
        SpokenInfo sqlSpokenResultBean = dataBean.getSpokenInfo();
        if (sqlSpokenResultBean == null) {
            // Fallback for an item never scored before, built from the item id and fullPath with
            // the constructor's fixed defaults.
            sqlSpokenResultBean = new SpokenInfo(dataBean.getId(), fullPath, 0, 1, 0, "");
        }
        sqlSpokenResultBean.setResult(result);
        // Scales total_score by 20 and rounds, so a total_score of 4.3 stores a score of 86 and
        // 4.27 stores 85 (85.4 rounded).
        sqlSpokenResultBean.setScore(Math.round(resultBean.total_score * 20.0F));
        // The audio path is the evaluator folder with the item id appended and no separator added
        // here, so getEvaluatorPath's return value must already end as the caller needs.
        sqlSpokenResultBean.setSpeakFilePath(getEvaluatorPath(bookId, fullPath) + dataBean.getId());
        return sqlSpokenResultBean;
    }


    /**
     * 方法说明
     * 作用描述:保存评测 单词音频数据
     */
    public SpokenInfo saveSqlSpoken(String fullPath, UnitSubDataBean.ListBean dataBean, String result, SpeechResult speechResult) {
        // Word-recording variant: the score comes from a SpeechResult instead of a Result, and no
        // book id is needed because no path is built.
        if (sqlSpokenInfo == null) {
            sqlSpokenInfo = new SQLSpokenInfo();
        }
        SpokenInfo sqlSpokenResultBean = dataBean.getSpokenInfo();
        if (sqlSpokenResultBean == null) {
            sqlSpokenResultBean = new SpokenInfo(dataBean.getId(), fullPath, 0, 1, 0, "");
        }
        // The full SpeechResult is serialised with fastjson and stored as the result text; the
        // result string parameter is not used for this.
        sqlSpokenResultBean.setResult(JSON.toJSONString(speechResult));
        // The cast truncates instead of rounding, so an overall of 87.9 becomes 87.
        sqlSpokenResultBean.setScore((int) speechResult.getOverall());
        // Here the string parameter named result is stored as the audio file path, unlike the
        // other overload, which builds the path itself.
        sqlSpokenResultBean.setSpeakFilePath(result);
        return sqlSpokenResultBean;
    }

    /**
     * List request for unit sub-data: id plus a list of unit values, answered through setListData.
     */
    public void ptoralunitsubdatahk(String id, List<String> unit, BaseHttpViewListener<UnitSubDataBean> baseHttpViewListener) {
        mView.showLoading();
        mModel.ptoralunitsubdatahk(id, unit, new BaseHttpModelListener<UnitSubDataBean>() {
            @Override
            public void setItem(UnitSubDataBean item) {

            }

            // Only this callback hides the loader and reports success; setItem and setMsg are
            // empty.
            @Override
            public void setListData(List<UnitSubDataBean> listData, int from) {

                mView.hideLoading();

                baseHttpViewListener.setSuccess(null, listData, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {

                mView.hideLoading();

                baseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Returns the current pager item instance; callers share it and do not receive a copy.
     */
    public BasePagerItem getPagerItem() {
        return pagerItem;
    }

    public void setPagerItem(BasePagerItem pagerItem) {
        this.pagerItem = pagerItem;
    }
}
