/*
 * Android ViewModel for the grammar module that runs its HTTP requests and publishes each result
 * through its own MutableLiveData. Each request method first makes sure its LiveData exists,
 * because the getters create them lazily and a response may arrive before any view has asked for
 * one. It then enqueues a call from HttpUtil with an HttpCallback. On success the obj string is
 * either parsed with fastjson or passed on raw, then set on the matching LiveData. On failure or
 * error only a toast with the message is shown and no value is set. Most requests also raise and
 * clear the shared loading flag from getUC around the call.
 */
package com.evrovo.book.grammar.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.grammar.bean.GrammarMainBean;
import com.evrovo.book.grammar.bean.GrammarReportBean;
import com.evrovo.book.grammar.bean.GrammarSearchBean;
import com.evrovo.book.grammar.bean.GrammarSecQuestionBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.mvvm.viewmodel.BaseViewModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 * 语法模块viewModel
 */
public class GrammarViewModel extends BaseViewModel {

    /**
     * Each LiveData field stays null until its getter or its request method creates it. Both use
     * the same null check, so an observer attached through the getter and the value set by the
     * callback share one instance.
     */
    private MutableLiveData<GrammarMainBean> mGrammarMainBeanLiveData;
    private MutableLiveData<List<GrammarSecQuestionBean>> mSecondQuestionLiveData;
    private MutableLiveData<List<QuestionItem>> mSpecialQuestionLiveData;
    private MutableLiveData<List<GrammarSearchBean>> mSecondSearchLiveData;
    private MutableLiveData<String> mInsertRecordLiveData;
    private MutableLiveData<Boolean> mInsertProjectRecordLiveData;
    private MutableLiveData<GrammarReportBean> mReportLiveData;
    private MutableLiveData<String> mPointbyidLiveData;
    private MutableLiveData<Boolean> mAddstudynumberLiveData;
    private MutableLiveData<List<QuestionItem>> mQuestionbysecondLiveData;
    /**
     * Paging state that callers reach through the getter and setter; none of the requests here
     * read or change it.
     */
    private BasePagerItem mBasePagerItem = new BasePagerItem();

    public GrammarViewModel(@NonNull @NotNull Application application) {
        super(application);
    }


    /**
     * This getter, like the others below, returns the same instance on every call, so a view can
     * observe before the first request and still receive later values.
     */
    public MutableLiveData<List<QuestionItem>> getQuestionbysecondLiveData() {
        if (mQuestionbysecondLiveData == null) {
            mQuestionbysecondLiveData = new MutableLiveData<>();
        }
        return mQuestionbysecondLiveData;
    }

    public MutableLiveData<Boolean> getAddstudynumberLiveData() {
        if (mAddstudynumberLiveData == null) {
            mAddstudynumberLiveData = new MutableLiveData<>();
        }
        return mAddstudynumberLiveData;
    }

    public MutableLiveData<String> getPointbyidLiveData() {
        if (mPointbyidLiveData == null) {
            mPointbyidLiveData = new MutableLiveData<>();
        }
        return mPointbyidLiveData;
    }

    public MutableLiveData<GrammarReportBean> getReportLiveData() {
        if (mReportLiveData == null) {
            mReportLiveData = new MutableLiveData<>();
        }
        return mReportLiveData;
    }

    public MutableLiveData<Boolean> getInsertProjectRecordLiveData() {
        if (mInsertProjectRecordLiveData == null) {
            mInsertProjectRecordLiveData = new MutableLiveData<>();
        }
        return mInsertProjectRecordLiveData;
    }

    public MutableLiveData<String> getInsertRecordLiveData() {
        if (mInsertRecordLiveData == null) {
            mInsertRecordLiveData = new MutableLiveData<>();
        }
        return mInsertRecordLiveData;
    }

    public MutableLiveData<List<GrammarSearchBean>> getSecondSearchLiveData() {
        if (mSecondSearchLiveData == null) {
            mSecondSearchLiveData = new MutableLiveData<>();
        }
        return mSecondSearchLiveData;
    }


    public MutableLiveData<List<QuestionItem>> getSpecialQuestionLiveData() {
        if (mSpecialQuestionLiveData == null) {
            mSpecialQuestionLiveData = new MutableLiveData<>();
        }
        return mSpecialQuestionLiveData;
    }

    public MutableLiveData<List<GrammarSecQuestionBean>> getSecondQuestionLiveData() {
        if (mSecondQuestionLiveData == null) {
            mSecondQuestionLiveData = new MutableLiveData<>();
        }
        return mSecondQuestionLiveData;
    }

    public MutableLiveData<GrammarMainBean> getGrammarMainBeanLiveData() {
        if (mGrammarMainBeanLiveData == null) {
            mGrammarMainBeanLiveData = new MutableLiveData<>();
        }
        return mGrammarMainBeanLiveData;
    }


    /**
     * 根据学科 年级 册别等信息查询简介
     */
    public void selectintroductionbygrades() {
        if (mGrammarMainBeanLiveData == null) {
            mGrammarMainBeanLiveData = new MutableLiveData<>();
        }
        // With no current book nothing is sent and no value is set, so observers of the main bean
        // see no change.
        BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
        if (bookInfoItem == null) return;
        String grade = bookInfoItem.getGrade();
        String fascicule = bookInfoItem.getFascicule();
        // Any grade other than sevenGrade is replaced, together with its fascicule, by sevenGrade
        // and up. A null grade also fails this equals test and is replaced, while a sevenGrade
        // book keeps its own fascicule.
        if (!"sevenGrade".equals(grade)) {
            grade = "sevenGrade";
            fascicule = "up";
        }
        // Subject and version still come from the book and the user id from GloableParams; the
        // literal arguments "1" and "primaryToMiddle" are sent unchanged on every call.
        HttpUtil.createReq().selectintroductionbygrades("1",
                bookInfoItem.getSubject(),
                grade,
                fascicule,
                "primaryToMiddle",
                GloableParams.getCurrUserId(),
                bookInfoItem.getVersion())
                .enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) throws JSONException {
                // A response without obj publishes null, so observers must handle a null main
                // bean.
                GrammarMainBean grammarMainBean = null;
                if (item.obj != null) {
                    grammarMainBean = JSON.parseObject(item.obj, GrammarMainBean.class);
                }
                // This request never touches the loading flag, so no spinner is raised or cleared
                // for it.
                mGrammarMainBeanLiveData.setValue(grammarMainBean);
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                // Failure and error only show a toast; the LiveData keeps whatever value it held
                // before.
                Utils.showToast(item.msg);
            }

            @Override
            public void onMyError(String msg) {
                Utils.showToast(msg);
            }
        });
    }

    /**
     * 根据一级子目录查询二级子目录及练习
     *
     * @param id 一级id
     */
    public void selectsecondandquestion(String id) {
        if (mSecondQuestionLiveData == null) {
            mSecondQuestionLiveData = new MutableLiveData<>();
        }
        // Loading is raised before the enqueue and cleared in each of the three callbacks, so
        // every outcome ends the spinner.
        getUC().getIsLoading().setValue(true);
        HttpUtil.createReq().selectsecondandquestion(id, GloableParams.getCurrUserId())
                .enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                List<GrammarSecQuestionBean> list = null;
                // A missing obj becomes an empty list, so observers never receive null from this
                // request.
                if (item.obj != null) {
                    list = JSON.parseArray(item.obj, GrammarSecQuestionBean.class);
                } else {
                    list = new ArrayList<>();
                }
                // setValue, not postValue, is used, so LiveData requires this callback to run on
                // the main thread.
                mSecondQuestionLiveData.setValue(list);
                getUC().getIsLoading().setValue(false);
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(item.msg);
            }

            @Override
            public void onMyError(String msg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(msg);
            }
        });
    }


    /**
     * 根据一级子目录查询专项练习
     *
     * @param columnId id
     */
    public void selectspecialquestion(String columnId) {
        if (mSpecialQuestionLiveData == null) {
            mSpecialQuestionLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        // Follows the same pattern as selectsecondandquestion, with the column id and the current
        // user id as query arguments and QuestionItem as the element type.
        HttpUtil.createReq().selectspecialquestion(columnId, GloableParams.getCurrUserId())
                .enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                List<QuestionItem> list = null;
                if (item.obj != null) {
                    list = JSON.parseArray(item.obj, QuestionItem.class);
                } else {
                    list = new ArrayList<>();
                }
                mSpecialQuestionLiveData.setValue(list);
                getUC().getIsLoading().setValue(false);
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(item.msg);
            }

            @Override
            public void onMyError(String msg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(msg);
            }
        });
    }


    /**
     * 根据二级子目录查询习题
     *
     * @param columnId
     */
    public void selectquestionbysecond(String columnId) {
        if (mQuestionbysecondLiveData == null) {
            mQuestionbysecondLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        // Results go to their own LiveData, separate from the special-question one, so the two
        // question queries never overwrite each other's list.
        HttpUtil.createReq().selectquestionbysecond(columnId, GloableParams.getCurrUserId())
                .enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                List<QuestionItem> list = null;
                if (item.obj != null) {
                    list = JSON.parseArray(item.obj, QuestionItem.class);
                } else {
                    list = new ArrayList<>();
                }
                mQuestionbysecondLiveData.setValue(list);
                getUC().getIsLoading().setValue(false);
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(item.msg);
            }

            @Override
            public void onMyError(String msg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(msg);
            }
        });
    }

    /**
     * 语法条件搜索二级条目
     *
     * @param term 搜索内容
     */
    public void selectsecondbysearch(String term) {
        if (mSecondSearchLiveData == null) {
            mSecondSearchLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        // The search sends only the term, with no user id; an empty result arrives as an empty
        // list, not null.
        HttpUtil.createReq().selectsecondbysearch(term).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                List<GrammarSearchBean> list = null;
                if (item.obj != null) {
                    list = JSON.parseArray(item.obj, GrammarSearchBean.class);
                } else {
                    list = new ArrayList<>();
                }
                mSecondSearchLiveData.setValue(list);
                getUC().getIsLoading().setValue(false);
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(item.msg);
            }

            @Override
            public void onMyError(String msg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(msg);
            }
        });
    }


    /**
     * 插入已浏览条目数据
     *
     * @param firstId
     * @param secondId
     * @param oLevel    列id
     */
    public void insertcategoryrecord(String firstId, String secondId, String oLevel) {
        if (mInsertRecordLiveData == null) {
            mInsertRecordLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        // The body carries firstId and secondId, oLevel under the key grammarColumnId, and a fixed
        // subject of english rather than the book's subject.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("firstId", firstId);
        jsonObject.put("secondId", secondId);
        jsonObject.put("grammarColumnId", oLevel);
        jsonObject.put("subject", "english");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());

        HttpUtil.createReq().insertcategoryrecord(body).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                getUC().getIsLoading().setValue(false);
                // The LiveData carries the server's msg text rather than obj, so observers get
                // only the returned message, and only when the insert succeeds.
                mInsertRecordLiveData.setValue(item.msg);
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(item.msg);
            }

            @Override
            public void onMyError(String msg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(msg);
            }
        });
    }

    /**
     * 插入语法项目练习记录
     * @param firstId
     * @param secondId
     * @param oLevel  列id
     * @param tf 是否通过
     * @param qIds 题目id集合
     * @param syTime 用时
     * @param tfRate 命中率
     */
    public void insertprojectrecord(String firstId, String secondId, String oLevel, String tf, List<String> qIds, String syTime, String tfRate) {
        if (mInsertProjectRecordLiveData == null) {
            mInsertProjectRecordLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("firstId", firstId);
        jsonObject.put("secondId", secondId);
        jsonObject.put("grammarColumnId", oLevel);
        jsonObject.put("tf", tf);
        // fastjson writes the list as a JSON array, e.g. ids q1 and q2 become
        // "questionIds":["q1","q2"]; syTime travels under masterSpends, and tf and tfRate are sent
        // as strings.
        jsonObject.put("questionIds", qIds);
        jsonObject.put("masterSpends", syTime);
        jsonObject.put("tfRate", tfRate);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());

        HttpUtil.createReq().insertprojectrecord(body).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                getUC().getIsLoading().setValue(false);
                // Success always sets true, and failures set nothing, so an observer is told only
                // about successful inserts.
                mInsertProjectRecordLiveData.setValue(true);
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(item.msg);
            }

            @Override
            public void onMyError(String msg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(msg);
            }
        });
    }

    /**
     * 统计项目和专项练习所有符合某个条件用户进度
     * @param firstId
     * @param secondId
     * @param oLevel
     * @param no
     */
    public void selectreportbytype(String firstId,String secondId,String oLevel,String no ){
        if (mReportLiveData == null) {
            mReportLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        // no is passed unchanged as a query argument, along with the three ids and the current
        // user id.
        HttpUtil.createReq().selectreportbytype(firstId,secondId,oLevel,no,GloableParams.getCurrUserId())
                .enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) throws JSONException {
                GrammarReportBean grammarReportBean = null;
                if (item.obj != null) {
                    grammarReportBean = JSON.parseObject(item.obj,GrammarReportBean.class);
                }
                // Loading is cleared before the report is set, so an observer reacting to the
                // report already sees loading as false.
                getUC().getIsLoading().setValue(false);
                mReportLiveData.setValue(grammarReportBean);
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(item.msg);
            }

            @Override
            public void onMyError(String msg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(msg);
            }
        });
    }


    /**
     * 专项练习根据知识点ID查询
     * @param firstId
     * @param secondId
     * @param oLevel
     * @param id 知识点id
     */
    public void getpointbyid(String firstId, String secondId, String oLevel,String id){
        if (mPointbyidLiveData == null) {
            mPointbyidLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        HttpUtil.createReq().getpointbyid(firstId,secondId,oLevel,id, GloableParams.getCurrUserId())
                .enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) throws JSONException {
                // The obj string is published as it is, without fastjson parsing, so the observer
                // receives raw JSON text or null.
                mPointbyidLiveData.setValue(item.obj);
                getUC().getIsLoading().setValue(false);
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(item.msg);
            }

            @Override
            public void onMyError(String msg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(msg);
            }
        });

    }

    /**
     * 语法专项和语法项目添加学习人数
     * @param firstId
     * @param moduleType
     */
    public void addstudynumber(String firstId, String moduleType) {
        if (mAddstudynumberLiveData == null) {
            mAddstudynumberLiveData = new MutableLiveData<>();
        }
        // Loading is raised before the book check, so the early return below has to clear it again
        // or the spinner would stay on.
        getUC().getIsLoading().setValue(true);
        JSONObject jsonObject = new JSONObject();
        BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
        if (bookInfoItem == null) {
            getUC().getIsLoading().setValue(false);
            return;
        }
        // Grade and fascicule are sent exactly as stored on the book, with none of the sevenGrade
        // substitution that selectintroductionbygrades applies.
        jsonObject.put("subject", bookInfoItem.getSubject());
        jsonObject.put("grade", bookInfoItem.getGrade());
        jsonObject.put("fascicule", bookInfoItem.getFascicule());
        jsonObject.put("moduleType", moduleType);
        jsonObject.put("firstId", firstId);
        jsonObject.put("version", bookInfoItem.getVersion());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());

        HttpUtil.createReq().addstudynumber(body).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                getUC().getIsLoading().setValue(false);
                mAddstudynumberLiveData.setValue(true);
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(item.msg);
            }

            @Override
            public void onMyError(String msg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(msg);
            }
        });
    }

    /**
     * Returns the object last passed to setBasePagerItem, or else the instance created with the
     * view model.
     */
    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    public void setBasePagerItem(BasePagerItem basePagerItem) {
        mBasePagerItem = basePagerItem;
    }
}
