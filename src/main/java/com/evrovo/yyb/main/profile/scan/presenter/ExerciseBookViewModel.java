/*
 * Exposes the server calls for exercise books, semesters, classes and teacher remarks to the UI as
 * LiveData. Each public request method first creates its target MutableLiveData if needed and
 * raises the shared loading flag from getUC(). It then enqueues a call built by
 * HttpUtil.createV2Req(). On success it parses the JSON string in the response's obj field with
 * fastjson into a bean or list and posts it. Failure and error callbacks lower the loading flag
 * and show a toast, but leave the LiveData as it was. Several request methods post into the same
 * holder, so an observer sees whichever response arrives last.
 */
package com.evrovo.yyb.main.profile.scan.presenter;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.statistics.bean.StaProgressDataBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.BookUnitBean;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.ExerciseVersionBean;
import com.evrovo.framework.bean.book.SemesterBookBean;
import com.evrovo.framework.mvvm.viewmodel.BaseViewModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.UserSemesterDataBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.CreateOrJoinNumBean;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.profile.scan.ListErcisereLatedBean;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseClazzsBean;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseUnitBean;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseUserHeadBean;
import com.evrovo.yyb.main.profile.scan.bean.ListUnitBean;
import com.evrovo.yyb.main.profile.scan.bean.ListvolumeunitBean;
import com.evrovo.yyb.main.profile.scan.bean.PracticedataBean;
import com.evrovo.yyb.main.profile.scan.bean.SemesterhkBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Keeps one MutableLiveData per kind of result, with each field declared next to its getter. Every
 * holder starts null. It is created either by its getter or by the request method that posts to
 * it, so the UI can subscribe before or after the request runs and still get the same instance.
 */
public class ExerciseBookViewModel extends BaseViewModel {

    /**
     * Starts as a fresh BasePagerItem, so getBasePagerItem returns a non-null value until
     * setBasePagerItem replaces it.
     */
    private BasePagerItem mBasePagerItem = new BasePagerItem();

    /**
     * Only passes the Application to BaseViewModel. No LiveData is created here; each holder
     * appears on the first call to its getter or to a request method that fills it.
     */
    public ExerciseBookViewModel(@NonNull @NotNull Application application) {
        super(application);
    }

    /**
     * These seven holders start null like all the others. Their getters are declared further down,
     * after the class-specific holders.
     */
    private MutableLiveData<AppExamPaperBean> appExamPaperLiveData;
    private MutableLiveData<SemesterhkBean> semesterhkLiveData;
    private MutableLiveData<Integer> submitExerciseLiveData;
    /**
     * Filled only by queryexerciseunitpro, which posts a StaProgressDataBean, or a freshly
     * constructed one when the response has no payload.
     */
    private MutableLiveData<StaProgressDataBean> exerciseUnitProLiveData;
    private MutableLiveData<ExerciseUnitBean> exerciseUnitLiveData;
    /**
     * Shared by listunit and listteacherunit. Both post a ListvolumeunitBean here, so if both run,
     * the response that arrives second replaces the first.
     */
    private MutableLiveData<ListvolumeunitBean> listUnitLiveData;
    /**
     * Shared by listunitsemester, listmetaunits and listoverallunits. Each posts a
     * List<BookUnitBean> and never null, because a missing payload becomes an empty ArrayList.
     */
    private MutableLiveData<List<BookUnitBean>> bookUnitBeanLiveData;

    /**
     * Every getter in this class follows this lazy pattern: it checks for null, creates the holder
     * once, then returns the same instance on every later call. There is no locking, so the
     * check-then-create step assumes all calls come from one thread, which LiveData's setValue
     * already requires to be the main thread.
     */
    public MutableLiveData<List<BookUnitBean>> getBookUnitBeanLiveData() {
        if (bookUnitBeanLiveData == null) {
            bookUnitBeanLiveData = new MutableLiveData<>();
        }
        return bookUnitBeanLiveData;
    }

    /**
     * Declared above its field, which Java allows because field names resolve across the whole
     * class body. queryClazzNum posts a list of CreateOrJoinNumBean here, empty rather than null
     * when the response has no payload.
     */
    public MutableLiveData<List<CreateOrJoinNumBean>> getQueryClazzNumLiveData() {
        if (queryClazzNumLiveData == null) {
            queryClazzNumLiveData = new MutableLiveData<>();
        }
        return queryClazzNumLiveData;
    }

    private MutableLiveData<List<CreateOrJoinNumBean>> queryClazzNumLiveData;

    /**
     * Can hold null. listunitbyid posts null when the response obj is null, unlike most holders
     * here, which receive an empty bean in that case.
     */
    private MutableLiveData<ListUnitBean> listUnitByIdLiveData;

    public MutableLiveData<ListUnitBean> getListUnitByIdLiveData() {
        if (listUnitByIdLiveData == null) {
            listUnitByIdLiveData = new MutableLiveData<>();
        }
        return listUnitByIdLiveData;
    }

    /**
     * Receives the version list from listexerciseversion. A missing payload becomes an empty list.
     */
    private MutableLiveData<List<ExerciseVersionBean>> listexerciseversionLiveData;

    public MutableLiveData<List<ExerciseVersionBean>> getListexerciseversionLiveData() {
        if (listexerciseversionLiveData == null) {
            listexerciseversionLiveData = new MutableLiveData<>();
        }
        return listexerciseversionLiveData;
    }

    /**
     * Shared by querysemesterbook, listmetafascicule and listoverallfascicule. All three post a
     * List<SemesterBookBean>, so an observer cannot tell which call produced the current value.
     */
    private MutableLiveData<List<SemesterBookBean>> semesterbookLiveData;

    public MutableLiveData<List<SemesterBookBean>> getSemesterbookLiveData() {
        if (semesterbookLiveData == null) {
            semesterbookLiveData = new MutableLiveData<>();
        }
        return semesterbookLiveData;
    }


    /**
     * Only updatemarksemester posts here, and it posts true on success. No path in this class
     * posts false.
     */
    private MutableLiveData<Boolean> updatemarkexerciseLiveData;

    public MutableLiveData<Boolean> getUpdatemarkexerciseLiveData() {
        if (updatemarkexerciseLiveData == null) {
            updatemarkexerciseLiveData = new MutableLiveData<>();
        }
        return updatemarkexerciseLiveData;
    }

    /**
     * Shared by addmarkexercise and addmarksemester. Both post true on success and nothing on
     * failure.
     */
    private MutableLiveData<Boolean> addmarkexerciseLiveData;

    public MutableLiveData<Boolean> getAddmarkexerciseLiveData() {
        if (addmarkexerciseLiveData == null) {
            addmarkexerciseLiveData = new MutableLiveData<>();
        }
        return addmarkexerciseLiveData;
    }


    /**
     * Shared by sendexerciseunitremind and sendsemesterremind. Each posts true when its request
     * succeeds.
     */
    private MutableLiveData<Boolean> sendexerciseunitremindLiveData;

    public MutableLiveData<Boolean> getSendexerciseunitremindLiveData() {
        if (sendexerciseunitremindLiveData == null) {
            sendexerciseunitremindLiveData = new MutableLiveData<>();
        }
        return sendexerciseunitremindLiveData;
    }


    /**
     * Posted by queryusersemesternext. The value is null when the response has no payload, so
     * observers must handle null.
     */
    private MutableLiveData<UserSemesterDataBean.ListBean> userNextLiveData;

    public MutableLiveData<UserSemesterDataBean.ListBean> getUserNextLiveData() {
        if (userNextLiveData == null) {
            userNextLiveData = new MutableLiveData<>();
        }
        return userNextLiveData;
    }


    /**
     * Posted by querybkpracticenext. As with userNextLiveData, a response without a payload posts
     * null.
     */
    private MutableLiveData<ExerciseClazzsBean.UserBean> practicenextLiveData;

    public MutableLiveData<ExerciseClazzsBean.UserBean> getPracticenextLiveData() {
        if (practicenextLiveData == null) {
            practicenextLiveData = new MutableLiveData<>();
        }
        return practicenextLiveData;
    }


    /**
     * Filled by querybkpracticemarks with a list of UserBean. The list is empty, not null, when
     * obj is missing.
     */
    private MutableLiveData<List<ExerciseClazzsBean.UserBean>> racticemarksLiveData;

    public MutableLiveData<List<ExerciseClazzsBean.UserBean>> getRacticemarksLiveData() {
        if (racticemarksLiveData == null) {
            racticemarksLiveData = new MutableLiveData<>();
        }
        return racticemarksLiveData;
    }


    /**
     * Filled by queryusersemestermarks with UserSemesterDataBean.ListBean entries. The fallback is
     * an empty list.
     */
    private MutableLiveData<List<UserSemesterDataBean.ListBean>> usersemestermarksLiveData;

    public MutableLiveData<List<UserSemesterDataBean.ListBean>> getUsersemestermarksLiveData() {
        if (usersemestermarksLiveData == null) {
            usersemestermarksLiveData = new MutableLiveData<>();
        }
        return usersemestermarksLiveData;
    }


    /**
     * Holds the single PracticedataBean from querybkpracticedata, or a freshly constructed one
     * when the payload is null.
     */
    private MutableLiveData<PracticedataBean> practicedataLiveData;

    public MutableLiveData<PracticedataBean> getPracticedataLiveData() {
        if (practicedataLiveData == null) {
            practicedataLiveData = new MutableLiveData<>();
        }
        return practicedataLiveData;
    }


    /**
     * Holds the UserSemesterDataBean from queryusersemesterdata. A null payload gives a new empty
     * instance, not null.
     */
    private MutableLiveData<UserSemesterDataBean> userSemesterDataLiveData;

    public MutableLiveData<UserSemesterDataBean> getUserSemesterDataLiveData() {
        if (userSemesterDataLiveData == null) {
            userSemesterDataLiveData = new MutableLiveData<>();
        }
        return userSemesterDataLiveData;
    }


    /**
     * Filled by listclazzstudents, which posts null rather than an empty list when the response
     * has no payload.
     */
    private MutableLiveData<List<ExerciseClazzsBean.UserBean>> clazzstudentsLiveData;

    public MutableLiveData<List<ExerciseClazzsBean.UserBean>> getClazzstudentsLiveData() {
        if (clazzstudentsLiveData == null) {
            clazzstudentsLiveData = new MutableLiveData<>();
        }
        return clazzstudentsLiveData;
    }


    /**
     * Shared by listexerciseclazzs and listsemesterclazzs. Both parse the payload into
     * List<ExerciseClazzsBean> and fall back to an empty list.
     */
    private MutableLiveData<List<ExerciseClazzsBean>> listexerciseclazzsLiveData;

    public MutableLiveData<List<ExerciseClazzsBean>> getListexerciseclazzsLiveData() {
        if (listexerciseclazzsLiveData == null) {
            listexerciseclazzsLiveData = new MutableLiveData<>();
        }
        return listexerciseclazzsLiveData;
    }

    /**
     * Filled by queryClazzByClazzNo. A missing payload gives an empty ClazzInfoBean, so this
     * holder never receives null from that method.
     */
    private MutableLiveData<ClazzInfoBean> clazzByClazzNoLiveData;

    public MutableLiveData<ClazzInfoBean> getClazzByClazzNoLiveData() {
        if (clazzByClazzNoLiveData == null) {
            clazzByClazzNoLiveData = new MutableLiveData<>();
        }
        return clazzByClazzNoLiveData;
    }


    /**
     * Filled by getJoinedClazzList, with an empty list as the fallback.
     */
    private MutableLiveData<List<ClazzInfoBean>> joinedClazzListLiveData;

    public MutableLiveData<List<ClazzInfoBean>> getJoinedClazzListLiveData() {
        if (joinedClazzListLiveData == null) {
            joinedClazzListLiveData = new MutableLiveData<>();
        }
        return joinedClazzListLiveData;
    }

    /**
     * Shared by updelflagerciserelated and updelflagsemesterrelated. Each posts true on success
     * only.
     */
    private MutableLiveData<Boolean> updelflagerciserelatedLiveData;

    public MutableLiveData<Boolean> getUpdelflagerciserelatedLiveData() {
        if (updelflagerciserelatedLiveData == null) {
            updelflagerciserelatedLiveData = new MutableLiveData<>();
        }
        return updelflagerciserelatedLiveData;
    }

    /**
     * Shared by updateerciserelated and updatesemesterrelated. Each posts true on success only.
     */
    private MutableLiveData<Boolean> updateerciserelatedLiveData;

    public MutableLiveData<Boolean> getUpdateerciserelatedLiveData() {
        if (updateerciserelatedLiveData == null) {
            updateerciserelatedLiveData = new MutableLiveData<>();
        }
        return updateerciserelatedLiveData;
    }

    /**
     * Set to true by usehead on success.
     */
    private MutableLiveData<Boolean> useheadLiveData;

    public MutableLiveData<Boolean> getUseheadLiveData() {
        if (useheadLiveData == null) {
            useheadLiveData = new MutableLiveData<>();
        }
        return useheadLiveData;
    }

    /**
     * Posted by drawexerciseuserhead, which substitutes a new ExerciseUserHeadBean when the
     * payload is null. This value is therefore never null from that method.
     */
    private MutableLiveData<ExerciseUserHeadBean> drawExerciseUserheadLiveData;

    public MutableLiveData<ExerciseUserHeadBean> getDrawExerciseUserheadLiveData() {
        if (drawExerciseUserheadLiveData == null) {
            drawExerciseUserheadLiveData = new MutableLiveData<>();
        }
        return drawExerciseUserheadLiveData;
    }

    /**
     * Carries the same bean type as drawExerciseUserheadLiveData, but findexerciseuserhead posts
     * null here when the payload is missing. Observers of the two holders need different null
     * handling.
     */
    private MutableLiveData<ExerciseUserHeadBean> exerciseUserHeadLiveData;

    public MutableLiveData<ExerciseUserHeadBean> getExerciseUserHeadLiveData() {
        if (exerciseUserHeadLiveData == null) {
            exerciseUserHeadLiveData = new MutableLiveData<>();
        }
        return exerciseUserHeadLiveData;
    }

    /**
     * Can exist without ever receiving a value: queryappexamPaper creates it and then returns
     * early when the paper id is empty.
     */
    public MutableLiveData<AppExamPaperBean> getAppExamPaperLiveData() {
        if (appExamPaperLiveData == null) {
            appExamPaperLiveData = new MutableLiveData<>();
        }
        return appExamPaperLiveData;
    }

    public MutableLiveData<SemesterhkBean> getSemesterhkLiveData() {
        if (semesterhkLiveData == null) {
            semesterhkLiveData = new MutableLiveData<>();
        }
        return semesterhkLiveData;
    }

    /**
     * Holds the integer parsed from the drawexerciseunit response, or 0 when the payload is null.
     */
    public MutableLiveData<Integer> getSubmitExerciseLiveData() {
        if (submitExerciseLiveData == null) {
            submitExerciseLiveData = new MutableLiveData<>();
        }
        return submitExerciseLiveData;
    }


    /**
     * Lazily created, like every holder here. queryexerciseunitpro also creates it before posting.
     */
    public MutableLiveData<StaProgressDataBean> getExerciseUnitProLiveData() {
        if (exerciseUnitProLiveData == null) {
            exerciseUnitProLiveData = new MutableLiveData<>();
        }
        return exerciseUnitProLiveData;
    }

    public MutableLiveData<ExerciseUnitBean> getExerciseUnitLiveData() {
        if (exerciseUnitLiveData == null) {
            exerciseUnitLiveData = new MutableLiveData<>();
        }
        return exerciseUnitLiveData;
    }

    /**
     * Returns the instance that listunit and listteacherunit also write to, whichever of the three
     * runs first creates it.
     */
    public MutableLiveData<ListvolumeunitBean> getListUnitLiveData() {
        if (listUnitLiveData == null) {
            listUnitLiveData = new MutableLiveData<>();
        }
        return listUnitLiveData;
    }

    /**
     * 查询学期单元列表
     */
    public void listunit(String academicYear, String fascicule) {
        // Repeats the getter's lazy creation so the success callback can call setValue without a
        // null check, even if no observer has asked for the holder yet.
        if (listUnitLiveData == null) {
            listUnitLiveData = new MutableLiveData<>();
        }
        // Loading is raised before the call is enqueued. Every callback below lowers it, so a
        // spinner bound to this flag closes on success, on failure and on error alike.
        getUC().getIsLoading().setValue(true);
        // Sends the current user id from GloableParams together with the two filters. The result
        // is one ListvolumeunitBean, not a list.
        HttpUtil.createV2Req().listunit(
                GloableParams.getCurrUserId(), academicYear, fascicule
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                // The payload arrives as a JSON string in obj. A null payload becomes a freshly
                // constructed ListvolumeunitBean, so observers of this holder never receive null
                // from this method.
                String obj = t.obj;
                ListvolumeunitBean bean;
                if (obj != null) {
                    bean = JSON.parseObject(obj, ListvolumeunitBean.class);
                } else {
                    bean = new ListvolumeunitBean();
                }
                // Posts the value before lowering the loading flag, so an observer watching both
                // sees the data arrive while loading is still true.
                listUnitLiveData.setValue(bean);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                // The failure callback gets a response model, and only its msg is used, shown as a
                // toast. listUnitLiveData keeps whatever value it had before.
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                // The error callback receives only a message string, with no model to parse. The
                // holder again keeps its previous value.
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });

    }

    /**
     * 老师查询学期单元列表
     */
    public void listteacherunit(String academicYear, String fascicule) {
        // Same flow as listunit but calls a different endpoint method. Both post into
        // listUnitLiveData, so the later of two overlapping responses wins.
        if (listUnitLiveData == null) {
            listUnitLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        HttpUtil.createV2Req().listteacherunit(
                GloableParams.getCurrUserId(), academicYear, fascicule
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                ListvolumeunitBean bean;
                if (obj != null) {
                    bean = JSON.parseObject(obj, ListvolumeunitBean.class);
                } else {
                    bean = new ListvolumeunitBean();
                }
                listUnitLiveData.setValue(bean);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });

    }

    /**
     * 根据年级、学期、教材查询教材单元列表
     */
    public void listunitsemester(String academicYear, String fascicule, String subject) {
        // No user id is sent. This request is keyed only by academic year, fascicule and subject.
        if (bookUnitBeanLiveData == null) {
            bookUnitBeanLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        HttpUtil.createV2Req().listunitsemester(
                academicYear, fascicule, subject
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                List<BookUnitBean> bean;
                // parseArray gives a List<BookUnitBean>. A null obj becomes an empty ArrayList, so
                // observers can iterate without a null check.
                if (obj != null) {
                    bean = JSON.parseArray(obj, BookUnitBean.class);
                } else {
                    bean = new ArrayList<>();
                }
                bookUnitBeanLiveData.setValue(bean);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });

    }

    /**
     * 根据年级、学期、教材查询教材单元列表不带做班
     */
    public void listmetaunits(String academicYear, String fascicule) {
        // Posts into the same bookUnitBeanLiveData as listunitsemester and listoverallunits. It
        // passes two filters, with no subject and no user id.
        if (bookUnitBeanLiveData == null) {
            bookUnitBeanLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        HttpUtil.createV2Req().listmetaunits(
                academicYear, fascicule
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                List<BookUnitBean> bean;
                if (obj != null) {
                    bean = JSON.parseArray(obj, BookUnitBean.class);
                } else {
                    bean = new ArrayList<>();
                }
                bookUnitBeanLiveData.setValue(bean);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });

    }


    /**
     * 根据年级、学期、查询教材所有单元列表
     */
    public void listoverallunits(String academicYear) {
        // Takes a single filter, the academic year, and posts into the same holder as the other
        // two unit-list requests.
        if (bookUnitBeanLiveData == null) {
            bookUnitBeanLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        HttpUtil.createV2Req().listoverallunits(
                academicYear
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                List<BookUnitBean> bean;
                if (obj != null) {
                    bean = JSON.parseArray(obj, BookUnitBean.class);
                } else {
                    bean = new ArrayList<>();
                }
                bookUnitBeanLiveData.setValue(bean);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });

    }


    /**
     * 获取用户单元练习积分
     */
    public void mpexerciseunitdata(String exerciseBookId, String exerciseUnitId) {
        // Sends the current user id together with the book and unit ids. The result is a single
        // ExerciseUnitBean, replaced by an empty one when obj is null.
        if (exerciseUnitLiveData == null) {
            exerciseUnitLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        HttpUtil.createV2Req().mpexerciseunitdata(
                GloableParams.getCurrUserId(), exerciseBookId, exerciseUnitId
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                ExerciseUnitBean bean;
                if (obj != null) {
                    bean = JSON.parseObject(obj, ExerciseUnitBean.class);
                } else {
                    bean = new ExerciseUnitBean();
                }
                exerciseUnitLiveData.setValue(bean);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });

    }

    /**
     * 根据试卷id查询试卷问题列表
     */
    public void queryappexamPaper(String examPaperId) {
        // The holder is created before the id check. A caller who observes after an empty-id call
        // still gets a real instance, even though nothing is posted to it.
        if (appExamPaperLiveData == null) {
            appExamPaperLiveData = new MutableLiveData<>();
        }
        // TextUtils.isEmpty is true for both null and "". Either case shows a toast and returns
        // before the loading flag is raised, so no spinner is left open and no request is sent.
        if (TextUtils.isEmpty(examPaperId)) {
            Utils.showToast("试卷id为空！");
            return;
        }

        getUC().getIsLoading().setValue(true);
        HttpUtil.createV2Req().queryappexamPaper(
                examPaperId
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                AppExamPaperBean bean;
                if (obj != null) {
                    bean = JSON.parseObject(obj, AppExamPaperBean.class);
                } else {
                    bean = new AppExamPaperBean();
                }
                // An empty AppExamPaperBean is posted when obj is null, so observers never see
                // null from a request that reached the success path.
                appExamPaperLiveData.setValue(bean);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });

    }

    /**
     * 获取用户单元练习完成度
     */
    public void queryexerciseunitpro(String exerciseBookId, String unitId, String type) {
        // Unlike most reads here, this one sends no user id. The type string is passed unchanged
        // as the third argument of the request.
        if (exerciseUnitProLiveData == null) {
            exerciseUnitProLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        HttpUtil.createV2Req().queryexerciseunitpro(
                exerciseBookId, unitId, type
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                StaProgressDataBean bean;
                if (obj != null) {
                    bean = JSON.parseObject(obj, StaProgressDataBean.class);
                } else {
                    bean = new StaProgressDataBean();
                }
                exerciseUnitProLiveData.setValue(bean);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });

    }

    /**
     * 查找用户单元头像
     */
    public void findexerciseuserhead(String exerciseBookId, String exerciseUnitId) {
        // Sends the current user id with the book and unit ids to look up a single head record.
        if (exerciseUserHeadLiveData == null) {
            exerciseUserHeadLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        HttpUtil.createV2Req().findexerciseuserhead(
                GloableParams.getCurrUserId(), exerciseBookId, exerciseUnitId
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                ExerciseUserHeadBean data;
                // A null obj posts null rather than an empty bean. drawexerciseuserhead handles
                // the same case by posting an empty bean, so code observing both holders cannot
                // share one null check.
                if (obj != null) {
                    data = JSON.parseObject(obj, ExerciseUserHeadBean.class);
                } else {
                    data = null;
                }
                exerciseUserHeadLiveData.setValue(data);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });

    }

    /**
     * 列出相关练习版本属性
     */
    public void listerciserelated(String exerciseBookId, String clazzId) {
        // The getter for listerciserelatedLiveData never creates it, so this method and
        // listsemesterrelated are the only places it is created. Until one of them has run,
        // getListerciserelatedLiveData returns null.
        if (listerciserelatedLiveData == null) {
            listerciserelatedLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        HttpUtil.createV2Req().listerciserelated(
                GloableParams.getCurrUserId(), exerciseBookId, clazzId
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                List<ListErcisereLatedBean> bean;
                if (obj != null) {
                    // Parses a list of ListErcisereLatedBean and falls back to an empty list, so
                    // the posted value is never null.
                    bean = JSON.parseArray(obj, ListErcisereLatedBean.class);
                } else {
                    bean = new ArrayList<>();
                }
                listerciserelatedLiveData.setValue(bean);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });

    }

    /**
     * 列出相关练习版本属性
     */
    public void listsemesterrelated(String academicYear, String fascicule) {
        // Shares listerciserelatedLiveData with listerciserelated, but queries by academic year
        // and fascicule instead of book and class. The user id is still taken from GloableParams.
        if (listerciserelatedLiveData == null) {
            listerciserelatedLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        HttpUtil.createV2Req().listsemesterrelated(
                GloableParams.getCurrUserId(), academicYear, fascicule
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                List<ListErcisereLatedBean> bean;
                if (obj != null) {
                    bean = JSON.parseArray(obj, ListErcisereLatedBean.class);
                } else {
                    bean = new ArrayList<>();
                }
                listerciserelatedLiveData.setValue(bean);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });

    }

    /**
     * Declared after the two methods that create and fill it.
     */
    private MutableLiveData<List<ListErcisereLatedBean>> listerciserelatedLiveData;

    /**
     * Returns the field without lazy creation. An observer must subscribe after listerciserelated
     * or listsemesterrelated has run at least once, because calling observe on a null result would
     * throw a NullPointerException.
     */
    public MutableLiveData<List<ListErcisereLatedBean>> getListerciserelatedLiveData() {
        return listerciserelatedLiveData;
    }

    /**
     * 获取加入的班级列表
     */
    public void getJoinedClazzList() {
        // Returns nothing. The class list arrives through joinedClazzListLiveData, which this
        // method creates if needed.
        if (joinedClazzListLiveData == null) {
            joinedClazzListLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        // Only the current user id is sent. The parsed List<ClazzInfoBean> is empty rather than
        // null when obj is missing.
        HttpUtil.createV2Req().getJoinedClazzList(
                GloableParams.getCurrUserId()
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                List<ClazzInfoBean> bean;
                if (obj != null) {
                    bean = JSON.parseArray(obj, ClazzInfoBean.class);
                } else {
                    bean = new ArrayList<>();
                }
                joinedClazzListLiveData.setValue(bean);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });

    }


    /**
     * 根据班级号查询班级
     */
    public void queryClazzByClazzNo(String clazzNo) {
        // The class number is passed unchanged to the queryClassByClazzNo endpoint method. No
        // empty check is made here, unlike the paper id in queryappexamPaper.
        if (clazzByClazzNoLiveData == null) {
            clazzByClazzNoLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        HttpUtil.createV2Req().queryClassByClazzNo(
                clazzNo
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                ClazzInfoBean bean;
                if (obj != null) {
                    bean = JSON.parseObject(obj, ClazzInfoBean.class);
                } else {
                    // Because a missing payload still posts a ClazzInfoBean, an observer that
                    // needs to know whether a class was found must inspect the bean's fields
                    // rather than test for null.
                    bean = new ClazzInfoBean();
                }
                clazzByClazzNoLiveData.setValue(bean);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });

    }

    /**
     * 段落练习抽奖
     */
    public void drawexerciseunit(String exerciseUnitId) {
        // This write sends a JSON body instead of plain arguments. The reply is read as a single
        // integer.
        if (submitExerciseLiveData == null) {
            submitExerciseLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        // The JSONObject here is fastjson's, written fully qualified because org.json.JSONObject
        // is the imported name used as the callback's type parameter. For unit id u1 the body
        // holds userId set to the current user and exerciseUnitId set to u1.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("userId", GloableParams.getCurrUserId());
        object.put("exerciseUnitId", exerciseUnitId);
        // toString renders the map as JSON text. The media type labels it as UTF-8 JSON, and
        // OkHttp sends those bytes as the request body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().drawexerciseunit(
                requestBody
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {

                int result;
                String obj = t.obj;
                // The payload is parsed as a bare Integer and stored in an int. A null obj gives
                // 0, so an observer receives 0 when the response carries no number.
                if (obj != null) {
                    result = JSON.parseObject(obj, Integer.class);
                } else {
                    result = 0;
                }
                // This method lowers the loading flag before posting, the reverse of the read
                // methods. An observer of the result already sees loading as false.
                getUC().getIsLoading().setValue(false);
                submitExerciseLiveData.setValue(result);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });

    }

    /**
     * 段落练习提交
     */
    public void drawexerciseuserhead(String exerciseUnitId, String exerciseBookId) {
        // Besides the user, unit and book ids, this body also carries appId from GloableParams.
        if (drawExerciseUserheadLiveData == null) {
            drawExerciseUserheadLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("userId", GloableParams.getCurrUserId());
        object.put("exerciseUnitId", exerciseUnitId);
        object.put("exerciseBookId", exerciseBookId);
        object.put("appId", GloableParams.getAppId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().drawexerciseuserhead(
                requestBody
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                ExerciseUserHeadBean data;
                String obj = t.obj;
                // A null obj becomes a new ExerciseUserHeadBean rather than null. This differs
                // from findexerciseuserhead, which posts null in the same case.
                if (obj != null) {
                    data = JSON.parseObject(obj, ExerciseUserHeadBean.class);
                } else {
                    data = new ExerciseUserHeadBean();
                }
                // The loading flag is cleared before drawExerciseUserheadLiveData is set, the same
                // order as drawexerciseunit.
                getUC().getIsLoading().setValue(false);
                drawExerciseUserheadLiveData.setValue(data);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });

    }

    /**
     * 更新相关练习版本属性
     */
    public void updateerciserelated(String bookId, String subject, int copy, String uuid, String clazzId) {
        // Takes five arguments and sends each under its own key in the JSON body, plus the current
        // user id.
        if (updateerciserelatedLiveData == null) {
            updateerciserelatedLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        // Parameter names differ from the keys they are sent under: bookId becomes exerciseBookId,
        // subject becomes grade, copy becomes type and uuid becomes inviterCode. Only clazzId
        // keeps its name.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("userId", GloableParams.getCurrUserId());
        object.put("exerciseBookId", bookId);
        object.put("grade", subject);
        // copy is an int, so fastjson writes it as a JSON number. Passing 1 gives "type":1, not
        // "type":"1".
        object.put("type", copy);
        object.put("inviterCode", uuid);
        object.put("clazzId", clazzId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());

        HttpUtil.createV2Req().updateerciserelated(
                requestBody
        ).enqueue(new HttpCallback<JSONObject>() {
            // The response payload is not read. Success only lowers loading and posts true, so any
            // emission on this holder means a completed update.
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                getUC().getIsLoading().setValue(false);
                updateerciserelatedLiveData.setValue(true);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * 更新相关练习版本属性
     */
    public void updatesemesterrelated(String bookId, String subject, int copy, String uuid, String clazzId) {
        // Has the same parameter list as updateerciserelated, but uses the first two arguments
        // differently in the body.
        if (updateerciserelatedLiveData == null) {
            updateerciserelatedLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        // Here bookId is sent as academicYear and subject as fascicule. For example, ("y1", "f1",
        // 1, "code", "c9") produces academicYear y1, fascicule f1, type 1, inviterCode code and
        // clazzId c9.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("userId", GloableParams.getCurrUserId());
        object.put("academicYear", bookId);
        object.put("fascicule", subject);
        object.put("type", copy);
        object.put("inviterCode", uuid);
        object.put("clazzId", clazzId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());

        HttpUtil.createV2Req().updatesemesterrelated(
                requestBody
        ).enqueue(new HttpCallback<JSONObject>() {
            // Posts to the same updateerciserelatedLiveData as the exercise-book variant, so one
            // observer covers both kinds of update.
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                getUC().getIsLoading().setValue(false);
                updateerciserelatedLiveData.setValue(true);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * 头像使用
     */
    public void usehead(String headId) {
        // Sends a single head id and reports success as a Boolean.
        if (useheadLiveData == null) {
            useheadLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        // Only appId and headId go in this body. Unlike the other writes here, no user id is
        // added.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("appId", GloableParams.getAppId());
        object.put("headId", headId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().usehead(
                requestBody
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                // Posts true before lowering loading, the same order as the other Boolean writes
                // except updateerciserelated and updatesemesterrelated.
                useheadLiveData.setValue(true);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });

    }


    /**
     * 删除相关练习版本属性
     */
    public void updelflagerciserelated(String exerciseBookId, int del) {
        // Sends the book id and a numeric flag, keyed together with the current user id.
        if (updelflagerciserelatedLiveData == null) {
            updelflagerciserelatedLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        // The int del is sent as type, unchanged. For example, del 1 yields "type":1 in the JSON
        // body.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("userId", GloableParams.getCurrUserId());
        object.put("exerciseBookId", exerciseBookId);
        object.put("type", del);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());

        HttpUtil.createV2Req().updelflagerciserelated(
                requestBody
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                updelflagerciserelatedLiveData.setValue(true);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }


    /**
     * 删除相关练习版本属性
     */
    public void updelflagsemesterrelated(String academicYear, String fascicule, int del) {
        // Shares updelflagerciserelatedLiveData with the exercise-book variant. The body swaps
        // exerciseBookId for academicYear and fascicule, and still sends del as type.
        if (updelflagerciserelatedLiveData == null) {
            updelflagerciserelatedLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("academicYear", academicYear);
        object.put("fascicule", fascicule);
        object.put("userId", GloableParams.getCurrUserId());
        object.put("type", del);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());

        HttpUtil.createV2Req().updelflagsemesterrelated(
                requestBody
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                updelflagerciserelatedLiveData.setValue(true);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * 查找一个单元及对应单元所有版本数据
     */
    public void listunitbyid(String unitId, String exerciseBookId) {
        // Sends only the unit and book ids, with no user id.
        if (listUnitByIdLiveData == null) {
            listUnitByIdLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        HttpUtil.createV2Req().listunitbyid(
                unitId, exerciseBookId
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                ListUnitBean data;
                // The payload parses into one ListUnitBean. A null obj posts null, so observers of
                // listUnitByIdLiveData must check for it.
                if (obj != null) {
                    data = JSON.parseObject(obj, ListUnitBean.class);
                } else {
                    data = null;
                }
                listUnitByIdLiveData.setValue(data);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * 查找用户创建班级数目
     */
    public void queryClazzNum() {
        // Takes no arguments. The current user id from GloableParams is the only thing sent.
        if (queryClazzNumLiveData == null) {
            queryClazzNumLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        HttpUtil.createV2Req().queryClazzNum(
                GloableParams.getCurrUserId()
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                List<CreateOrJoinNumBean> datas;
                // The null test reads the obj field while parsing goes through getObj(). A null
                // payload posts an empty list instead of null.
                if (t.obj != null) {
                    datas = JSON.parseArray(t.getObj(), CreateOrJoinNumBean.class);
                } else {
                    datas = new ArrayList<>();
                }
                queryClazzNumLiveData.setValue(datas);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * 列出相关练习班级
     */
    public void listexerciseclazzs(String academicYear, String fascicule, String exerciseBookId) {
        // Sends four values: the current user id, then academic year, fascicule and book id.
        if (listexerciseclazzsLiveData == null) {
            listexerciseclazzsLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        // Argument order here is user id, year, fascicule, book id. listsemesterclazzs below puts
        // the user id third, so the two argument lists are not interchangeable.
        HttpUtil.createV2Req().listexerciseclazzs(
                GloableParams.getCurrUserId(), academicYear, fascicule,exerciseBookId
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                List<ExerciseClazzsBean> data;
                if (obj != null) {
                    data = JSON.parseArray(obj, ExerciseClazzsBean.class);
                } else {
                    data = new ArrayList<>();
                }
                listexerciseclazzsLiveData.setValue(data);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * 列出相关学期班级
     */
    public void listsemesterclazzs(String academicYear, String fascicule, String bookId, String hmbookId) {
        // Shares listexerciseclazzsLiveData with listexerciseclazzs. It passes two book ids in
        // addition to the year, fascicule and user id.
        if (listexerciseclazzsLiveData == null) {
            listexerciseclazzsLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        // The current user id is the third argument here, between fascicule and bookId.
        HttpUtil.createV2Req().listsemesterclazzs(
                academicYear, fascicule, GloableParams.getCurrUserId(), bookId, hmbookId
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                List<ExerciseClazzsBean> data;
                if (obj != null) {
                    data = JSON.parseArray(obj, ExerciseClazzsBean.class);
                } else {
                    data = new ArrayList<>();
                }
                listexerciseclazzsLiveData.setValue(data);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });

    }

    /**
     * 查询学期回顾数据
     */
    public void querysemesterhk(String academicYear, String fascicule, String bookId, String hmbookId) {
        // Sends no user id; the four filters are passed as they are. The SemesterhkBean result
        // falls back to a new instance when obj is null.
        if (semesterhkLiveData == null) {
            semesterhkLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        HttpUtil.createV2Req().querysemesterhk(
                academicYear, fascicule, bookId, hmbookId
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                SemesterhkBean data;
                if (obj != null) {
                    data = JSON.parseObject(obj, SemesterhkBean.class);
                } else {
                    data = new SemesterhkBean();
                }
                semesterhkLiveData.setValue(data);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });

    }

    /**
     * 班级成员
     */
    public void listclazzstudents(String clazzId) {
        // Sends only the class id.
        if (clazzstudentsLiveData == null) {
            clazzstudentsLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        HttpUtil.createV2Req().listclazzstudents(
                clazzId
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                List<ExerciseClazzsBean.UserBean> data;
                // A null obj posts null instead of an empty list, unlike the other list reads in
                // this class, so observers of clazzstudentsLiveData must check for null before
                // iterating.
                if (obj != null) {
                    data = JSON.parseArray(obj, ExerciseClazzsBean.UserBean.class);
                } else {
                    data = null;
                }
                clazzstudentsLiveData.setValue(data);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });

    }

    /**
     * 查询教材版本
     */
    public void listexerciseversion() {
        // Lists versions for the current user and posts an empty list when there is no payload.
        if (listexerciseversionLiveData == null) {
            listexerciseversionLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        HttpUtil.createV2Req().listexerciseversion(
                GloableParams.getCurrUserId()
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                List<ExerciseVersionBean> data;
                if (obj != null) {
                    data = JSON.parseArray(obj, ExerciseVersionBean.class);
                } else {
                    data = new ArrayList<>();
                }
                listexerciseversionLiveData.setValue(data);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * 查询学期教材版本
     */
    public void querysemesterbook() {
        // Takes no arguments, and the request carries none either. The result shares
        // semesterbookLiveData with the two fascicule listings below.
        if (semesterbookLiveData == null) {
            semesterbookLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        HttpUtil.createV2Req().querysemesterbook(
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                List<SemesterBookBean> data;
                if (obj != null) {
                    data = JSON.parseArray(obj, SemesterBookBean.class);
                } else {
                    data = new ArrayList<>();
                }
                semesterbookLiveData.setValue(data);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * 查询教材版本(缺少具体版本号的)
     */
    public void listmetafascicule() {
        if (semesterbookLiveData == null) {
            semesterbookLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        // The subject is fixed to the string english. A caller has no way to request another
        // subject through this method.
        HttpUtil.createV2Req().listmetafascicule(
                "english"
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                List<SemesterBookBean> data;
                if (obj != null) {
                    data = JSON.parseArray(obj, SemesterBookBean.class);
                } else {
                    data = new ArrayList<>();
                }
                semesterbookLiveData.setValue(data);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * 查询教材版本（返回全部）
     */
    public void listoverallfascicule() {
        if (semesterbookLiveData == null) {
            semesterbookLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        // Also fixed to english. The result overwrites whatever querysemesterbook or
        // listmetafascicule last posted to semesterbookLiveData.
        HttpUtil.createV2Req().listoverallfascicule(
                "english"
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                List<SemesterBookBean> data;
                if (obj != null) {
                    data = JSON.parseArray(obj, SemesterBookBean.class);
                } else {
                    data = new ArrayList<>();
                }
                semesterbookLiveData.setValue(data);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * 查询段落练习回顾数据
     */
    public void querybkpracticedata(String id, List<ExerciseClazzsBean.UserBean> users) {
        // Sends an id together with a list of users in a JSON body and reads back one
        // PracticedataBean.
        if (practicedataLiveData == null) {
            practicedataLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("id", id);
        // users is put into the map as a Java list. fastjson turns it into a JSON array of
        // UserBean objects when toString runs on the next line.
        object.put("users", users);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());

        HttpUtil.createV2Req().querybkpracticedata(
                requestBody
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                PracticedataBean data;
                if (obj != null) {
                    data = JSON.parseObject(obj, PracticedataBean.class);
                } else {
                    // A null payload posts a new PracticedataBean, so practicedataLiveData never
                    // receives null from this method.
                    data = new PracticedataBean();
                }
                practicedataLiveData.setValue(data);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * 查询学期数据
     */
    public void queryusersemesterdata(String academicYear, String fascicule, String bookId, String hmbookId, List<ExerciseClazzsBean.UserBean> users) {
        // Builds a semester-scoped body. It has no current-user field and uses the caller's users
        // list to choose whose data to return.
        if (userSemesterDataLiveData == null) {
            userSemesterDataLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("academicYear", academicYear);
        object.put("fascicule", fascicule);
        // bookId is sent as homeworkGearId and hmbookId as homeworkPackageId. The same mapping
        // appears in queryusersemestermarks, sendsemesterremind and addmarksemester, and
        // queryusersemesternext uses it for bookId1 and bookId2.
        object.put("homeworkGearId", bookId);
        object.put("homeworkPackageId", hmbookId);
        object.put("users", users);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());

        HttpUtil.createV2Req().queryusersemesterdata(
                requestBody
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                UserSemesterDataBean data;
                if (obj != null) {
                    data = JSON.parseObject(obj, UserSemesterDataBean.class);
                } else {
                    // A null payload gives an empty UserSemesterDataBean rather than null.
                    data = new UserSemesterDataBean();
                }
                userSemesterDataLiveData.setValue(data);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * 查询班级段落得分
     */
    public void querybkpracticemarks(String id, List<ExerciseClazzsBean.UserBean> users) {
        // The body has the same shape as in querybkpracticedata, an id plus the users list, but
        // the reply is read as a list of UserBean instead of one bean.
        if (racticemarksLiveData == null) {
            racticemarksLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);

        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("id", id);
        object.put("users", users);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());

        HttpUtil.createV2Req().querybkpracticemarks(
                requestBody
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                List<ExerciseClazzsBean.UserBean> data;
                if (obj != null) {
                    data = JSON.parseArray(obj, ExerciseClazzsBean.UserBean.class);
                } else {
                    // Falls back to an empty list, so racticemarksLiveData receives a list even
                    // when the reply has no payload.
                    data = new ArrayList<>();
                }
                racticemarksLiveData.setValue(data);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * 查询班级学期得分
     */
    public void queryusersemestermarks(String academicYear, String fascicule, String bookId, String hmbookId, List<ExerciseClazzsBean.UserBean> users) {
        // Has the same body as queryusersemesterdata, but the reply parses as a list of
        // UserSemesterDataBean.ListBean entries.
        if (usersemestermarksLiveData == null) {
            usersemestermarksLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("academicYear", academicYear);
        object.put("fascicule", fascicule);
        object.put("homeworkGearId", bookId);
        object.put("homeworkPackageId", hmbookId);
        object.put("users", users);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().queryusersemestermarks(
                requestBody
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                List<UserSemesterDataBean.ListBean> data;
                if (obj != null) {
                    data = JSON.parseArray(obj, UserSemesterDataBean.ListBean.class);
                } else {
                    data = new ArrayList<>();
                }
                usersemestermarksLiveData.setValue(data);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * 班级段落查询下个学生
     */
    public void querybkpracticenext(String id, String userId, List<ExerciseClazzsBean.UserBean> users) {
        // Adds a single user id to the id and users list that the other practice queries send.
        if (practicenextLiveData == null) {
            practicenextLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("id", id);
        // userId comes from the argument, not from GloableParams, so it names whichever user the
        // caller passes in, not necessarily the signed-in one.
        object.put("userId", userId);
        object.put("users", users);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().querybkpracticenext(
                requestBody
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                ExerciseClazzsBean.UserBean data;
                if (obj != null) {
                    data = JSON.parseObject(obj, ExerciseClazzsBean.UserBean.class);
                } else {
                    // No payload posts null to practicenextLiveData, unlike the neighbouring
                    // practice queries, which post an empty value.
                    data = null;
                }
                practicenextLiveData.setValue(data);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * 班级学期查询下个学生
     */
    public void queryusersemesternext(String academicYear, String fascicule, String bookId1, String bookId2, String userId, List<ExerciseClazzsBean.UserBean> users) {
        // The semester counterpart of querybkpracticenext, carrying the same userId and users pair
        // plus semester keys.
        if (userNextLiveData == null) {
            userNextLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("userId", userId);
        object.put("users", users);
        object.put("academicYear", academicYear);
        object.put("fascicule", fascicule);
        // bookId1 maps to homeworkGearId and bookId2 to homeworkPackageId, matching the bookId and
        // hmbookId pairs of the other semester bodies.
        object.put("homeworkGearId", bookId1);
        object.put("homeworkPackageId", bookId2);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().queryusersemesternext(
                requestBody
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                String obj = t.obj;
                UserSemesterDataBean.ListBean data;
                if (obj != null) {
                    data = JSON.parseObject(obj, UserSemesterDataBean.ListBean.class);
                } else {
                    // A missing payload posts null, so observers of userNextLiveData must check
                    // for null.
                    data = null;
                }
                userNextLiveData.setValue(data);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * 通知一批学生完成单元提醒
     */
    public void sendexerciseunitremind(String id, String unitId, List<String> userIds, String teacherName, String unitName, String type) {
        // Sends one request for a whole list of recipients and reports completion as a single true
        // value.
        if (sendexerciseunitremindLiveData == null) {
            sendexerciseunitremindLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        // The body carries both the recipients in userIds and the sender in userId, taken from
        // GloableParams. Here type is a String, while most other writes in this class send type as
        // an int.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("id", id);
        object.put("unitId", unitId);
        object.put("teacherName", teacherName);
        object.put("unitName", unitName);
        object.put("type", type);
        object.put("userIds", userIds);
        object.put("userId", GloableParams.getCurrUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().sendexerciseunitremind(
                requestBody
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                sendexerciseunitremindLiveData.setValue(true);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * 通知一批学生完成学期提醒
     */
    public void sendsemesterremind(String academicYear, String fascicule, String bookId, String hmbookId, List<String> userIds, String teacherName, String hmbookName, String type) {
        // Shares sendexerciseunitremindLiveData with the unit version, so one observer handles
        // both kinds of reminder.
        if (sendexerciseunitremindLiveData == null) {
            sendexerciseunitremindLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("academicYear", academicYear);
        object.put("fascicule", fascicule);
        object.put("homeworkGearId", bookId);
        object.put("homeworkPackageId", hmbookId);
        // hmbookName is sent under the key homeworkName. The unit reminder uses unitName instead.
        object.put("homeworkName", hmbookName);
        object.put("type", type);
        object.put("teacherName", teacherName);
        object.put("userIds", userIds);
        object.put("userId", GloableParams.getCurrUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().sendsemesterremind(
                requestBody
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                sendexerciseunitremindLiveData.setValue(true);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }


    /**
     * 增加练习册点评
     */
    public void addmarkexercise(String exerciseUnitId, String unitId, List<String> studentIds, String teacherName, String unitName, String unitTitle, String comment, int star, String voice, String imgs) {
        // Takes ten arguments, which go into a single JSON body together with the current user id
        // and a fixed subject.
        if (addmarkexerciseLiveData == null) {
            addmarkexerciseLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        // Several arguments are renamed on the wire: star goes as point, voice as audios and imgs
        // as pics. The subject key is always english. For example, star 4 with voice "a.mp3"
        // yields "point":4 and "audios":"a.mp3".
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("exerciseUnitId", exerciseUnitId);
        object.put("unitId", unitId);
        object.put("userId", GloableParams.getCurrUserId());
        object.put("subject", "english");
        object.put("unitTitle", unitTitle);
        object.put("comment", comment);
        object.put("point", star);
        object.put("audios", voice);
        object.put("pics", imgs);
        object.put("teacherName", teacherName);
        object.put("unitName", unitName);
        // studentIds is a list, so fastjson writes it as a JSON array. Passing [s1, s2] adds one
        // remark entry covering both students in the same body.
        object.put("studentIds", studentIds);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().addmarkexercise(
                requestBody
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                addmarkexerciseLiveData.setValue(true);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * 增加练习册点评
     */
    public void addmarksemester(String academicYear, String fascicule, String bookId, String hmbookId, List<String> studentIds, String teacherName, String comment, int star, String voice, String imgs) {
        // Has the same remark fields as addmarkexercise, but keyed by semester and homework ids
        // instead of unit ids, and without unitTitle or unitName.
        if (addmarkexerciseLiveData == null) {
            addmarkexerciseLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("academicYear", academicYear);
        object.put("fascicule", fascicule);
        object.put("homeworkGearId", bookId);
        object.put("homeworkPackageId", hmbookId);
        object.put("userId", GloableParams.getCurrUserId());
        object.put("subject", "english");
        object.put("comment", comment);
        object.put("point", star);
        object.put("audios", voice);
        object.put("pics", imgs);
        object.put("teacherName", teacherName);
        object.put("studentIds", studentIds);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().addmarksemester(
                requestBody
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                // Posts to addmarkexerciseLiveData, the same holder the unit remark uses.
                addmarkexerciseLiveData.setValue(true);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * 编辑学期表现点评
     */
    public void updatemarksemester(String academicYear, String fascicule, String hmbookId, String studentId, String comment, String audios, String pics) {
        // Edits one student's remark. It sends no point, no user id and no homeworkGearId, only
        // homeworkPackageId from hmbookId.
        if (updatemarkexerciseLiveData == null) {
            updatemarkexerciseLiveData = new MutableLiveData<>();
        }
        getUC().getIsLoading().setValue(true);
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("academicYear", academicYear);
        object.put("fascicule", fascicule);
        object.put("homeworkPackageId", hmbookId);
        // A single studentId is sent here, while the add methods send a list in studentIds.
        object.put("studentId", studentId);
        object.put("comment", comment);
        object.put("audios", audios);
        object.put("pics", pics);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().updatemarksemester(
                requestBody
        ).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> t) {
                // updatemarkexerciseLiveData is written only here, so an emission on it always
                // comes from a semester remark edit.
                updatemarkexerciseLiveData.setValue(true);
                getUC().getIsLoading().setValue(false);
            }


            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> baseCallModel) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(baseCallModel.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                getUC().getIsLoading().setValue(false);
                Utils.showToast(errorMsg);
            }
        });
    }

    /**
     * Returns the current pager item. It is never null unless setBasePagerItem was given null.
     */
    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    /**
     * Replaces the stored reference. Anyone still holding the previous item keeps that object and
     * does not see the new one.
     */
    public void setBasePagerItem(BasePagerItem mBasePagerItem) {
        this.mBasePagerItem = mBasePagerItem;
    }
}
