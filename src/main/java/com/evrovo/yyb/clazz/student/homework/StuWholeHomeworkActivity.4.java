package com.evrovo.yyb.clazz.student.homework;
import android.app.Activity;
import android.text.TextUtils;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.dubbing.NewVideoDubbingActivity;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbing.model.bean.DubbingDataBean;
import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;
import com.evrovo.activities.dubbingshow.TextDubbingDetailActivity;
import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.bean.FunExerciseBean;
import com.evrovo.book.exercises.ListenExerciseActivity;
import com.evrovo.book.listentext.ListenTextActivity;
import com.evrovo.book.newspeechassessment.RecitePrepareActivity;
import com.evrovo.book.newspeechassessment.StuHomeworkSpeechActivity;
import com.evrovo.book.practise.PractiseActivity;
import com.evrovo.book.questionbank.BaseQuestionActivity;
import com.evrovo.book.readquestion.ExtendReadDiscActivity;
import com.evrovo.book.speechhomework.NewHomeworkSpeechActivity;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.book.worddictation.HomeworkWordTestActivity;
import com.evrovo.book.worddictation.bean.WordDictationItem;
import com.evrovo.book.worddictation.bean.WordDictationShowItem;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.yyb.clazz.student.grouphomework.group.GroundingHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.custom.NewDoCustomHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.custom.TchCheckCustomHomeworkActivity;
import com.evrovo.yyb.dubbing.DubbingDetailsActivity;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.main.holidayhomework.bean.ChapterNoBean;
import com.evrovo.yyb.main.holidayhomework.bean.ExListBean;
import com.evrovo.yyb.main.holidayhomework.bean.HomeworkQuestionBean;
import com.evrovo.yyb.main.holidayhomework.bean.UnitTestBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.kw.ZzyKwActivity;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.ZzyPresenter;
import com.evrovo.yyb.main.holidayhomework.zzy.view.IzzyView;
import com.evrovo.yyb.microclass.view.IMicroClassView;
import com.evrovo.yyb.news.BilingualActivity;
import com.evrovo.yyb.webpager.WebActivity;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the modules of one homework and opens the screen for each module, based on its module id,
 * its completion status and the kind of user.
 */
public class StuWholeHomeworkActivity extends BaseActivity<ZzyPresenter> implements IzzyView,
        IMicroClassView {

    private Button mStartDoHomeworkBtn;
    private boolean mIsFromTeacher;
    private String subjectType;
    private HomeworkSubmitItem submitItem;
    /**
     * Holds the student's dictation answers split from the stored result string.
     */
    private String[] userAnswerInfo;
    ZybPackageItem mZybPackageItem;

    private FunExerciseBean funExerciseBean;
    private String funExerciseResourceId;
    private String resourceName;

    private String funChapterNo;
    private String funChapterPage;
    HomeworkListItem mHomeworkListItem;
    private DubbingShowPresenter dubbingShowPresenter;

    /**
     * Module ids whose question data must be fetched before their screen can open.
     */
    private List<String> homeworkModuleList;

    // 按模块 id 和完成状态打开对应的作业页面
    private void openHomeworkActivity(ZybDetailItem item,boolean mode){
        // A null item does nothing. Without network, it shows a toast before any fetch or state
        // change.
        if(null==item){
            return;
        }
        if (!GloableParams.getNetConnect()) {
            Utils.showNetErrorToast("网络连接失败,请检查后重试");
            return;
        }
        // 部分模块需先加载题目数据
        if (homeworkModuleList.contains(item.getModuleId())) {
            if("51".equals(item.getModuleId())){
                //单元测试
                if(item.getSubjectCount()>0&&(item.getExamQuestionList()==null||item.getExamQuestionList().isEmpty())){
                    getQuestionList(item);
                    return;
                }
            }else if("511".equals(item.getModuleId())){
                if(item.getAppExamPaperBean()==null){
                    getExamData(item);
                    return;
                }
            }else if("74".equals(item.getModuleId())){
                if(item.getFunExerciseBean()==null){
                    getFunExerciseData(item);
                    return;
                }
            }else if("70".equals(item.getModuleId())||"7011".equals(item.getModuleId())){
                if(item.getSubjectCount()>0&&(item.getQuestionList()==null||item.getQuestionList().isEmpty())){
                    getQuestionList(item);
                    return;
                }
            }else{
                // "721" and "73" are forced to a subject count of 1. This way they always fetch
                // when their question list is null or empty, even if the server reported zero
                // subjects.
                if("721".equals(item.getModuleId())||"73".equals(item.getModuleId())){
                    item.setSubjectCount(1);
                }
                if (item.getSubjectCount() > 0 && (item.getQuestionList() == null || item.getQuestionList().isEmpty())) {
                    getQuestionList(item);
                    return;
                }
            }
        }

        // A new submit record is built on every open, and its start time is the moment of opening,
        // not the moment of submitting.
        submitItem = new HomeworkSubmitItem();
        submitItem.setDoHomworkStartTime(Calendar.getInstance().getTimeInMillis());
        submitItem.setHomeworkId(mHomeworkListItem.getId());
        submitItem.setType(mHomeworkListItem.getType());
        submitItem.setUserId(GloableParams.getCurrUserId());
        submitItem.setModuleId(item.getModuleId());
        submitItem.setClazzId(mHomeworkListItem.getClazzId());
        submitItem.addDetailId(item.getId());

        // Flattens the sectioned unit test data into one ordered list, and only case "51" reads
        // it. Every element of the exam list must be a UnitTestBean and every exList entry an
        // ExListBean, or the casts throw. Example: sections of 3 and 2 questions give 5 items,
        // each tagged with its own section's type name. A null exam list leaves this list empty.
        List<QuestionItem> mQuestionList = new ArrayList<>();
        if(item.getExamQuestionList()!=null&&item.getExamQuestionList().size()>0){
            for(int i=0;i<item.getExamQuestionList().size();i++){
                if(((UnitTestBean) item.getExamQuestionList().get(i)).getExList()!=null){
                    for(int j=0;j<((UnitTestBean) item.getExamQuestionList().get(i)).getExList().size();j++){
                        QuestionItem questionItem = ((ExListBean) ((UnitTestBean) item.getExamQuestionList().get(i)).getExList().get(j)).getQuestion();
                        questionItem.setQuestionTypeName(((UnitTestBean) item.getExamQuestionList().get(i)).getQuestionTypeName());
                        mQuestionList.add(questionItem);
                    }
                }
            }
        }
        // Publishes the new submit record before any screen is chosen. This happens even on paths
        // that then stop without opening anything.
        HomeworkListenerUtils.getInstance().setmSubmitItem(submitItem);

        EventsBean.KvBean mKvBean = new EventsBean.KvBean();
        mKvBean.setModuleId(item.getModuleId());
        mKvBean.setModuleName(item.getModuleName());
        mKvBean.setGroupId(mHomeworkListItem.getId());
        mKvBean.setUnitId(item.getUnitId());
        mKvBean.setUnitName(item.getUnitName());
        GloableParams.setUserActionParams(mKvBean);
        // Teacher or VIP accounts stop here on any unfinished item, so every status "0" branch
        // below runs only when Common.isTeacherOrVip() is false. submitItem and the user action
        // params have already been set by this point.
        if(Common.isTeacherOrVip()&&"0".equals(item.getStatus())){
            showToast("当前练习未完成");
            return;
        }
        switch (submitItem.getModuleId()) {
            case "24": //双语学习
            case "2411": //双语学习
                if(!"0".equals(item.getStatus())){
                    if(mIsFromTeacher){
                        //老师端跳批阅页面
                        SerializableMap myMap = new SerializableMap();
                        HashMap<String, String> map = new HashMap<>(7);
                        map.put("moduleId", submitItem.getModuleId());
                        map.put("moduleName", item.getModuleName());
                        map.put("stuUserId",mHomeworkListItem.getUserId());
                        map.put("homeworkId", mHomeworkListItem.getId());
                        map.put("clazzId", mHomeworkListItem.getClazzId());
                        map.put("detailId", item.getId());
                        // The student name is passed through getUTF8XMLString twice here. Case
                        // "74" and case "721" apply it once, and case "51" passes it raw.
                        map.put("userName", Utils.getUTF8XMLString(Utils.getUTF8XMLString(mHomeworkListItem.getStudentName())));
                        myMap.setMap(map);
                        startActivity(WebActivity.newIntent(StuWholeHomeworkActivity.this,item.getModuleName(), "38",false,true,true,false,false,myMap,"","queryUserExam.html"));
                    }else{
                        startActivity(BilingualActivity.newIntent(
                                StuWholeHomeworkActivity.this,
                                item.getResourceId(),
                                true,
                                (ArrayList<QuestionItem>) item.getQuestionList(),
                                mHomeworkListItem.getBookId(),
                                item.getStudentResults(),
                                item.getTfs(),
                                item.getSysResults(),
                                getNameByModelId(submitItem.getModuleId()),
                                item.getResourceName()));
                    }
                }else{
                    // Unfinished work uses request code 1. Activity.RESULT_FIRST_USER is also 1,
                    // so results from these launches cannot be told apart by request code alone.
                    startActivityForResult(
                            BilingualActivity.newIntent(
                                    StuWholeHomeworkActivity.this,
                                    item.getResourceId(),
                                    true,
                                    (ArrayList<QuestionItem>) item.getQuestionList(),
                                    item.getResourceName(),
                                    item.getId()),
                            1);
                }
                break;
            case "13": //视频教学
            case "29":
            case "1311":
                // With no uploaded resource, nothing opens and there is no message.
                if(item.getUploadResource()==null){
                    return;
                }
                if("0".equals(item.getStatus())){
                    startActivityForResult(VideoPlayActivity.newIntent(StuWholeHomeworkActivity.this, mHomeworkListItem.getBookId(), item.getUploadResource().getName(), item.getUploadResource().getOssFilePath(), true), Activity.RESULT_FIRST_USER);
                }else{
                    startActivity(VideoPlayActivity.newIntent(StuWholeHomeworkActivity.this, mHomeworkListItem.getBookId(), item.getUploadResource().getName(), item.getUploadResource().getOssFilePath(), false));
                }
                break;
            case "31":
            case "3131":
                if ("0".equals(item.getStatus())) {
                    startActivityForResult(GroundingHomeworkActivity.newIntent(StuWholeHomeworkActivity.this
                            , mHomeworkListItem.getBookId()
                            , item.getUnitName()
                            , item.getModuleName()
                            , submitItem.getModuleId()
                            , item.getQuestionList()
                            , null)
                            , Activity.RESULT_FIRST_USER);
                } else {
                    // The review screen reads class, student and user ids from the item, so they
                    // are copied onto it before launch.
                    item.setClazzId(mHomeworkListItem.getClazzId());
                    item.setStudentName(mHomeworkListItem.getStudentName());
                    item.setUserId(mHomeworkListItem.getUserId());
                    startActivityForResult(GroundingHomeworkActivity.newIntent(StuWholeHomeworkActivity.this
                            , mHomeworkListItem.getBookId()
                            , item.getUnitName()
                            , item.getModuleName()
                            , submitItem.getModuleId()
                            , item.getQuestionList()
                            , item.getImageLists(),item)
                            , 0);
                }
                break;
            case "32":
                if(item.getUploadResource()==null){
                    return;
                }
                // An empty file path shows a dialog instead of opening the listening screen.
                if(TextUtils.isEmpty(item.getUploadResource().getOssFilePath())){
                    AlertDialog.showDialog(StuWholeHomeworkActivity.this, "", "下载地址不存在");
                    return;
                }
                if("0".equals(item.getStatus())){
                    startActivityForResult(ListenTextActivity.newIntent(
                            StuWholeHomeworkActivity.this,
                            mHomeworkListItem.getBookId(),
                            item.getUploadResource().getId(),
                            item.getUploadResource().getName(),
                            item.getUploadResource().getOssFilePath(),
                            item.getUploadResource().getUpdateDate(),
                            item.getChapterNos(),
                            item.getListenTimes() ,true,item.getId()),Activity.RESULT_FIRST_USER);
                }else{
                    startActivity(ListenTextActivity.newIntent(
                            StuWholeHomeworkActivity.this,
                            mHomeworkListItem.getBookId(),
                            item.getUploadResource().getId(),
                            item.getUploadResource().getName(),
                            item.getUploadResource().getOssFilePath(),
                            item.getUploadResource().getUpdateDate(),
                            item.getChapterNos(),
                            item.getListenTimes()
                            ,false));
                }
                break;
            case "25": //伴练
                if(item.getUploadResource()==null){
                    return;
                }
                if("0".equals(item.getStatus())){
                    startActivityForResult(PractiseActivity.newIntent(
                            StuWholeHomeworkActivity.this,
                            mHomeworkListItem.getBookId(),
                            item.getUnitId(),
                            item.getUploadResource().getId(),
                            item.getUploadResource().getOssFilePath(),
                            item.getUploadResource().getUpdateDate(),
                            true),Activity.RESULT_FIRST_USER);
                }else{
                    // A teacher viewing finished practice gets no screen at all.
                    if (!mIsFromTeacher) {
                        startActivity(PractiseActivity.newIntent(StuWholeHomeworkActivity.this,
                                mHomeworkListItem.getBookId(),
                                item.getUnitId(),
                                item.getUploadResource().getId(),
                                item.getUploadResource().getOssFilePath(),
                                item.getUploadResource().getUpdateDate(),
                                false));
                    }
                }
                break;
            case "26":
            case "55":
            case "56":
            case "5611":
                if("0".equals(item.getStatus())){
                    startActivityForResult(BaseQuestionActivity.newIntent(
                            StuWholeHomeworkActivity.this,
                            mHomeworkListItem.getBookId(),
                            item.getResourceId(),
                            item.getQuestionList(),
                            true,
                            null,
                            null,
                            null,
                            false,false, getNameByModelId(submitItem.getModuleId()),item.getId()),Activity.RESULT_FIRST_USER);
                }else{
                    // Teacher or VIP accounts see the student's name plus "同学练习" as the title.
                    // Everyone else sees the module name.
                    String modelName=Common.isTeacherOrVip()?
                            mHomeworkListItem.getStudentName()+"同学练习":
                            getNameByModelId(submitItem.getModuleId());
                    startActivity(ListenExerciseActivity.newIntent(
                            StuWholeHomeworkActivity.this,
                            mHomeworkListItem.getBookId(),
                            item.getResourceId(),
                            item.getQuestionList(),
                            false,
                            item.getStudentResults(),
                            item.getTfs(),
                            item.getSysResults(),
                            true,false,modelName));
                }
                break;
            case "23": //单词听写
                if(item.getUnitWord()==null){
                    return;
                }
                // Word dictation loads its word list asynchronously. Every launch happens in the
                // callback, and loading is hidden on both success and error.
                showLoading();
                mPresenter.gethomeworkdetaildata(item.getId(),item.getModuleId(), new BaseHttpViewListener<HomeworkQuestionBean>() {
                    @Override
                    public void setSuccess(@Nullable HomeworkQuestionBean result, @Nullable List<HomeworkQuestionBean> resultList, int code, Object... obj) {
                        hideLoading();
                        // A null result, or an empty or missing word list, shows a retry toast and
                        // opens nothing.
                        if (result != null&&result.getWordList()!=null&&result.getWordList().size()>0) {
                            if("0".equals(item.getStatus())){
                                // Reached only by non-teacher, non-VIP users, because the guard
                                // above already stopped the others.
                                teacherCheckWordDication(result.getWordList(),item);
                            }else{
                                if(mIsFromTeacher){
                                    // userAnswerInfo is split on "#@" only when the student result
                                    // is non-empty. Otherwise the field keeps whatever it held
                                    // before.
                                    if(!TextUtils.isEmpty(item.getStudentResult())){
                                        userAnswerInfo = item.getStudentResult().split("#@");
                                    }
                                    teacherCheckWordDication(result.getWordList(),item);
                                }else{
                                    List<WordDictationItem>dictationItems = result.getWordList();
                                    List<WordDictationShowItem> mShowUnits = new ArrayList<>();
                                    // The per-word audio path is this directory string with the
                                    // word id appended directly, with no separator added.
                                    String savePath= DownLoadFileDefine.getSaveDownLoadPathByName(mHomeworkListItem.getBookId(), DownLoadFileDefine.eDownLoadFileName.eDownLoadWord,"23",item.getUnitWord().getId());
                                    for (int i = 0; i < dictationItems.size(); i++) {
                                        WordDictationItem unit = new WordDictationItem();
                                        unit.setId(dictationItems.get(i).getId());
                                        unit.setAudio(dictationItems.get(i).getAudio());
                                        unit.setAudioFile(dictationItems.get(i).getAudioFile());
                                        unit.setName(dictationItems.get(i).getName());
                                        unit.setParaphrase(dictationItems.get(i).getParaphrase());
                                        String filePath=savePath+unit.getId();
                                        // View type 2 is used for every word row built here.
                                        mShowUnits.add( new WordDictationShowItem().setItemViewType(2).setItem(unit).setSavePath(filePath));
                                    }
                                    startActivity(HomeworkWordTestActivity.newIntent(StuWholeHomeworkActivity.this,
                                            mHomeworkListItem.getBookId(),"",
                                            item.getUnitWord().getId(),
                                            item.getUnitName(),
                                            mShowUnits,false,
                                            item.getStudentResult(),true));
                                }
                            }
                        } else {
                            showToast("加载失败请重试");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... obj) {
                        hideLoading();
                        showToast(errorItem.getMsg());
                    }

                });
                break;
            case "20": //口语练习
                ModuleSubUnitItem item1 = new ModuleSubUnitItem();
                item1.setName(item.getResourceName());
                item1.setLanguage("0");
                item1.setParentId(item.getResourceId());
                item1.setChapterNo(item.getChapterNo());
                item1.setOralunitId(item.getUnitId());
                item1.setId(item.getId());
                if("0".equals(item.getStatus())){
                    startActivityForResult(StuHomeworkSpeechActivity.newIntent(
                            StuWholeHomeworkActivity.this,
                            GloableParams.getCurrUserId(),
                            mHomeworkListItem.getBookId(),
                            item1,
                            true,
                            false,submitItem),Activity.RESULT_FIRST_USER);
                }else{
                    if(!mIsFromTeacher){
                        startActivity(StuHomeworkSpeechActivity.newIntent(
                                StuWholeHomeworkActivity.this,
                                GloableParams.getCurrUserId(),
                                mHomeworkListItem.getBookId(),
                                item1,
                                item.getStudentResults(),
                                item.getAudioLists(),
                                item.getPyMoreJson(),
                                false,true));
                    }else{
                        item.setClazzId(mHomeworkListItem.getClazzId());
                        item.setStudentName(mHomeworkListItem.getStudentName());
                        item.setUserId(mHomeworkListItem.getUserId());
                        startActivityForResult(SpeechResultActivity.newIntent(
                                StuWholeHomeworkActivity.this,
                                item1,
                                item),0);
                    }
                }
                break;
            case "40":
                if(item.getBkVedio()==null
                        ||item.getBkVedio().getQuestionList()==null
                        ||item.getBkVedio().getQuestionList().isEmpty()){
                    AlertDialog.showDialog(StuWholeHomeworkActivity.this, "", "没找到题目，请重试");
                }else{
                    if("0".equals(item.getStatus())){
                        startActivityForResult(ZzyKwActivity.newIntent(StuWholeHomeworkActivity.this,item,submitItem),Activity.RESULT_FIRST_USER);
                    }else{
                        startActivity(ZzyKwActivity.newIntent(StuWholeHomeworkActivity.this,item,null));
                    }
                }
                break;
            case "47"://课文配音
            case "4711":
                if (!"0".equals(item.getStatus())) {
                    if (Common.isTeacherOrVip()) {
                        item.setClazzId(mHomeworkListItem.getClazzId());
                        item.setStudentName(mHomeworkListItem.getStudentName());
                        item.setUserId(mHomeworkListItem.getUserId());
                        // This branch checks Common.isTeacherOrVip(), not mIsFromTeacher like the
                        // neighbouring cases.
                        startActivityForResult(TeacherTextDubbingDetailActivity.newIntent(this, item), 0);
                    } else {
                        HomeworkDetailFinishItem newItem=new HomeworkDetailFinishItem();
                        newItem.setVedioLists(item.getVedioLists());
                        newItem.setStudentResults(item.getStudentResults());
                        newItem.setPyMessage(item.getPyMessage());
                        newItem.setPyAudios(item.getPyAudios());
                        newItem.setPyAudioLists(item.getPyAudioLists());
                        startActivity(TextDubbingDetailActivity.newIntent(StuWholeHomeworkActivity.this,newItem));
                    }
                } else {
                    // Unfinished dubbing needs a base resource, otherwise it shows a toast and
                    // stops.
                    if (item.getBaseDubbingResource() == null) {
                        showToast("练习资源不存在");
                        return;
                    }
                    // The presenter is created lazily on first use and reused for later opens.
                    if(dubbingShowPresenter==null){
                        dubbingShowPresenter=new DubbingShowPresenter(this);
                    }
                    showLoading();
                    // Dubbing details are fetched by resource id, and the recording screen opens
                    // only from the callback. A null result shows a toast and opens nothing.
                    dubbingShowPresenter.getByResourceIdInfo(item.getBaseDubbingResource().getId(), new BaseHttpViewListener<DubbingDataBean>() {
                        @Override
                        public void setSuccess(@Nullable DubbingDataBean result, @Nullable List<DubbingDataBean> resultList, int code, Object... obj) {
                            hideLoading();
                            if(result==null){
                                showToast("数据异常！");
                                return;
                            }
                            DubbingResourceInfo dubbingResoure=result.getDubbingResoure();
                            DivisionSourceBean bean=new DivisionSourceBean();
                            bean.setResourceId(dubbingResoure.getId());
                            bean.setResourceAddress(dubbingResoure.getResourceAddress());
                            bean.setUpdateTime(dubbingResoure.getUpdateTime());
                            bean.setResourceName(dubbingResoure.getVideoName());
                            bean.setResourceCover(dubbingResoure.getVideoCove());
                            startActivity(NewVideoDubbingActivity.newIntent(StuWholeHomeworkActivity.this,bean,dubbingResoure,true,submitItem,item.getId()));
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... obj) {
                            hideLoading();
                            showToast(errorItem.getMsg());
                        }
                    });
                }
                break;
            case "52":
            case "5211":
                if(!"0".equals(item.getStatus())){
                    if(mIsFromTeacher){
                        //老师端跳批阅页面
                        SerializableMap myMap = new SerializableMap();
                        HashMap<String, String> map = new HashMap<>(7);
                        map.put("moduleName", item.getModuleName());
                        map.put("moduleId", submitItem.getModuleId());
                        map.put("stuUserId",mHomeworkListItem.getUserId());
                        map.put("homeworkId", mHomeworkListItem.getId());
                        map.put("clazzId", mHomeworkListItem.getClazzId());
                        map.put("detailId", item.getId());
                        map.put("userName", Utils.getUTF8XMLString(Utils.getUTF8XMLString(mHomeworkListItem.getStudentName())));
                        myMap.setMap(map);
                        startActivity(WebActivity.newIntent(StuWholeHomeworkActivity.this,
                                item.getModuleName(),
                                "38",
                                false,true,true,false,false,myMap,"","queryUserExam.html"));
                    }else{
                        KanTuPeiYinListItem peiYinListItem = new KanTuPeiYinListItem();
                        peiYinListItem.setId(item.getResourceId());
                        if (!TextUtils.isEmpty(item.getChapterPage())) {
                            // chapterPage, when non-empty, must be an integer string.
                            // Integer.valueOf throws on anything else.
                            peiYinListItem.setScreenFormat(Integer.valueOf(item.getChapterPage()));
                        }
                        startActivityForResult(DubbingDetailsActivity.newInstance(StuWholeHomeworkActivity.this, true, true,
                                peiYinListItem, null, item.getQuestionList(), null, false,
                                mHomeworkListItem.getBookId(),item.getResourceId(), item.getStudentResults(),
                                item.getTfs(), item.getSysResults(), getNameByModelId(submitItem.getModuleId())),
                                1);
                    }
                }else{
                    KanTuPeiYinListItem peiYinListItem = new KanTuPeiYinListItem();
                    peiYinListItem.setId(item.getResourceId());
                    if (!TextUtils.isEmpty(item.getChapterPage())) {
                        peiYinListItem.setScreenFormat(Integer.valueOf(item.getChapterPage()));
                    }
                    startActivityForResult(DubbingDetailsActivity.newInstance(StuWholeHomeworkActivity.this, true, true,
                            peiYinListItem, null, item.getQuestionList(), null, true, item.getId()), 1);
                }
                break;
            case "41": //自定义
                if (!"0".equals(item.getStatus())) {
                    // The item counts as ended only when nowTime is strictly greater than endTime.
                    // When the two are equal, it is not ended.
                    item.setEnd(mHomeworkListItem.getNowTime() > mHomeworkListItem.getEndTime());
                    item.setClazzId(mHomeworkListItem.getClazzId());
                    item.setSubjectType(mHomeworkListItem.getSubjectType());
                    item.setModuleId("41");
                    item.setStudentName(mHomeworkListItem.getStudentName());
                    item.setUserId(mHomeworkListItem.getUserId());
                    item.setHomeworkId(mHomeworkListItem.getId());
                    if (mIsFromTeacher) {
                        startActivityForResult(TchCheckCustomHomeworkActivity.newIntent(StuWholeHomeworkActivity.this, item, null), 1);
                    } else {
                        startActivityForResult(NewDoCustomHomeworkActivity.newIntent(StuWholeHomeworkActivity.this, item, null), 1);
                    }
                } else {
                    // The redo flag comes from comparing the start button's current text to
                    // "重做练习", so it depends on what that button currently shows.
                    startActivityForResult(NewDoCustomHomeworkActivity.newIntent(StuWholeHomeworkActivity.this, item, "重做练习".equals(this.mStartDoHomeworkBtn.getText().toString()), new HomeworkSubmitItem()), 1);
                }
                break;
            case "51": //单元测试
                // Unit tests pass the flattened mQuestionList, not item.getQuestionList().
                if("0".equals(item.getStatus())){
                    startActivityForResult(BaseQuestionActivity.newIntent(
                            StuWholeHomeworkActivity.this,
                            mHomeworkListItem.getBookId(),
                            item.getResourceId(),
                            mQuestionList,
                            true,
                            null,
                            null,
                            null,
                            false,false,true,getNameByModelId(submitItem.getModuleId()),item.getId()),Activity.RESULT_FIRST_USER);
                }else{
                    if(mIsFromTeacher){
                        //老师端跳批阅页面
                        SerializableMap myMap = new SerializableMap();
                        HashMap<String, String> map = new HashMap<>(6);
                        map.put("moduleId", submitItem.getModuleId());
                        map.put("stuUserId",mHomeworkListItem.getUserId());
                        map.put("homeworkId", mHomeworkListItem.getId());
                        map.put("clazzId", mHomeworkListItem.getClazzId());
                        map.put("detailId", item.getId());
                        map.put("userName", mHomeworkListItem.getStudentName());
                        myMap.setMap(map);
                        startActivity(WebActivity.newIntent(StuWholeHomeworkActivity.this,
                                "单元测试",
                                "38",
                                false,true,true,false,false,myMap,"","unitUserExam.html"));
                    }else{
                        startActivity(ListenExerciseActivity.newIntent(
                                StuWholeHomeworkActivity.this,
                                mHomeworkListItem.getBookId(),
                                item.getResourceId(),
                                mQuestionList,
                                false,
                                item.getStudentResults(),
                                item.getTfs(),
                                item.getSysResults(),
                                true,false,getNameByModelId(submitItem.getModuleId()),true));
                    }
                }
                break;
            case "53": //自定义
                // The activity's subjectType fills in the item's only when the item has none of
                // its own.
                if (!TextUtils.isEmpty(subjectType) && TextUtils.isEmpty(item.getSubjectType())) {
                    item.setSubjectType(subjectType);
                }
                item.setModuleId("53");
                item.setClazzId(mHomeworkListItem.getClazzId());
                item.setUserId(mHomeworkListItem.getUserId());
                item.setStudentName(mHomeworkListItem.getStudentName());
                item.setHomeworkId(mHomeworkListItem.getId());
                if (!"0".equals(item.getStatus())) {
                    startActivityForResult(TchCheckCustomHomeworkActivity.newIntent(StuWholeHomeworkActivity.this, false, item, null), 0);
                } else {
                    startActivityForResult(NewDoCustomHomeworkActivity.newIntent(StuWholeHomeworkActivity.this, true, item, new HomeworkSubmitItem()), 1);
                }
                break;
            case "54":
            case "5411":
                // Needs both a video and a question list. An empty, non-null question list still
                // opens the question screen.
                if(item.getBkVedio() == null||item.getQuestionList() == null){
                    AlertDialog.showDialog(StuWholeHomeworkActivity.this, "", "没找到题目，请重试");
                }else{
                    if("0".equals(item.getStatus())){
                        startActivityForResult(BaseQuestionActivity.newIntent(StuWholeHomeworkActivity.this,
                                mHomeworkListItem.getBookId(),
                                item.getResourceId(),
                                item.getQuestionList(),
                                true,
                                null,
                                null,
                                null,
                                false,
                                false,
                                getNameByModelId(submitItem.getModuleId()),
                                item.getBkVedio().getVedioUrl(),
                                item.getBkVedio().getImageUrl(),item.getId()),Activity.RESULT_FIRST_USER);
                    }else{
                        startActivity(BaseQuestionActivity.newIntent(StuWholeHomeworkActivity.this,
                                mHomeworkListItem.getBookId(),
                                item.getResourceId(),
                                item.getQuestionList(),
                                false,
                                item.getStudentResults(),
                                item.getTfs(),
                                item.getSysResults(),
                                true,
                                false,
                                getNameByModelId(submitItem.getModuleId()),
                                item.getBkVedio().getVedioUrl(),
                                item.getBkVedio().getImageUrl()));
                    }
                }
                break;
            case "57":
                //单词跟读
                if("0".equals(item.getStatus())){
                    // The global word-read flag is set to true before launching. Nothing in this
                    // method resets it.
                    GloableParams.setIsWordRead(true);
                    startActivityForResult(BaseQuestionActivity.newIntent(
                            StuWholeHomeworkActivity.this,
                            mHomeworkListItem.getBookId(),
                            item.getResourceId(),
                            item.getQuestionList(),
                            true,
                            null,
                            null,
                            null,
                            false,false,getNameByModelId(submitItem.getModuleId()),item.getId()),Activity.RESULT_FIRST_USER);
                }else{
                    if(mIsFromTeacher){
                        //老师端跳批阅页面
                        SerializableMap myMap = new SerializableMap();
                        HashMap<String, String> map = new HashMap<>(7);
                        map.put("moduleName", "单词跟读");
                        map.put("moduleId", submitItem.getModuleId());
                        map.put("stuUserId",mHomeworkListItem.getUserId());
                        map.put("homeworkId", mHomeworkListItem.getId());
                        map.put("clazzId", mHomeworkListItem.getClazzId());
                        map.put("detailId", item.getId());
                        map.put("userName", Utils.getUTF8XMLString(Utils.getUTF8XMLString(mHomeworkListItem.getStudentName())));
                        myMap.setMap(map);
                        startActivity(WebActivity.newIntent(StuWholeHomeworkActivity.this,
                                item.getModuleName(),
                                "38",
                                false,true,true,false,false,myMap,"","queryUserExam.html"));
                    }else{
                        startActivity(ListenExerciseActivity.newIntent(
                                StuWholeHomeworkActivity.this,
                                mHomeworkListItem.getBookId(),
                                item.getResourceId(),
                                item.getQuestionList(),
                                false,
                                item.getStudentResults(),
                                item.getTfs(),
                                item.getSysResults(),
                                true,false,getNameByModelId(submitItem.getModuleId())));
                    }
                }
                break;
            case "71": //跟读
                ModuleSubUnitItem newItem = new ModuleSubUnitItem();
                newItem.setName(item.getResourceName());
                newItem.setLanguage("0");
                newItem.setParentId(item.getResourceId());
                newItem.setChapterNo(item.getChapterNo());
                newItem.setId(item.getId());
                if("0".equals(item.getStatus())){
                    // A stored boolean keyed by the resource id chooses the flow. True opens
                    // repeat-reading directly, and false, the default, opens listen-first
                    // preparation.
                    if(Utils.getBooleanValue(BaseApp.getInstance(),item.getResourceId(),false)){
                        //直接跟读
                        startActivityForResult(StuHomeworkSpeechActivity.newIntent(
                                StuWholeHomeworkActivity.this,
                                GloableParams.getCurrUserId(),
                                mHomeworkListItem.getBookId(),
                                newItem,
                                true,false,true,submitItem),Activity.RESULT_FIRST_USER);
                    }else{
                        //先听后跟
                        startActivity(RecitePrepareActivity.newIntent(StuWholeHomeworkActivity.this,mHomeworkListItem.getBookId(), newItem, submitItem, true));
                    }
                }else{
                    if(mIsFromTeacher){
                        item.setClazzId(mHomeworkListItem.getClazzId());
                        item.setStudentName(mHomeworkListItem.getStudentName());
                        item.setUserId(mHomeworkListItem.getUserId());
                        startActivityForResult(SpeechResultActivity.newIntent(
                                StuWholeHomeworkActivity.this,
                                newItem,
                                item),0);
                    }else{
                        startActivity(StuHomeworkSpeechActivity.newIntent(
                                StuWholeHomeworkActivity.this,
                                GloableParams.getCurrUserId(),
                                mHomeworkListItem.getBookId(),
                                newItem,
                                item.getStudentResults(),
                                item.getAudioLists(),
                                item.getPyMoreJson(),
                                false,true));
                    }
                }
                break;
            case "58":
            case "59":
            case "60":
            case "61":
            case "62":
            case "63":
            case "64":
            case "65":
            case "66":
            case "1111":
            case "2222":
            case "2223":
            case "2224":
            case "3333":
                //其他题型
                if("0".equals(item.getStatus())){
                    // mode is forwarded only on this path, to the question screen for these types.
                    startActivityForResult(BaseQuestionActivity.newIntent(
                            StuWholeHomeworkActivity.this,
                            mHomeworkListItem.getBookId(),
                            item.getResourceId(),
                            item.getQuestionList(),
                            true,
                            null,
                            null,
                            null,
                            false,false,getNameByModelId(submitItem.getModuleId()),null,null,false,item.getId(),mode),Activity.RESULT_FIRST_USER);
                }
                else{
                    if(mIsFromTeacher){
                        //老师端跳批阅页面
                        SerializableMap myMap = new SerializableMap();
                        HashMap<String, String> map = new HashMap<>(7);
                        map.put("moduleName", item.getModuleName());
                        map.put("moduleId", submitItem.getModuleId());
                        map.put("stuUserId",mHomeworkListItem.getUserId());
                        map.put("homeworkId", mHomeworkListItem.getId());
                        map.put("clazzId", mHomeworkListItem.getClazzId());
                        map.put("detailId", item.getId());
                        map.put("userName", Utils.getUTF8XMLString(Utils.getUTF8XMLString(mHomeworkListItem.getStudentName())));
                        myMap.setMap(map);
                        startActivity(WebActivity.newIntent(StuWholeHomeworkActivity.this,
                                item.getModuleName(),
                                "38",
                                false,true,true,false,false,myMap,"","queryUserExam.html"));
                    }else{
                        startActivity(ListenExerciseActivity.newIntent(StuWholeHomeworkActivity.this,
                                mHomeworkListItem.getBookId(),
                                item.getResourceId(),
                                item.getQuestionList(),
                                false,
                                item.getStudentResults(),
                                item.getTfs(),
                                item.getSysResults(),
                                true,false,getNameByModelId(submitItem.getModuleId())));
                    }
                }
                break;
            case "2000":
                ModuleSubUnitItem newItem1 = new ModuleSubUnitItem();
                newItem1.setName(item.getModuleName());
                newItem1.setLanguage("0");
                newItem1.setTypeStr(item.getTypeStr());
                newItem1.setParentId(item.getResourceId());
                newItem1.setChapterNo(item.getChapterNo());
                newItem1.setOralunitId(item.getUnitId());
                newItem1.setId(item.getId());
                if("0".equals(item.getStatus())){
                    startActivityForResult(NewHomeworkSpeechActivity.newIntent(
                            StuWholeHomeworkActivity.this,
                            mHomeworkListItem.getBookId(),
                            newItem1,
                            submitItem,item.getResourceName(),true),Activity.RESULT_FIRST_USER);
                }else{
                    if(mIsFromTeacher){
                        item.setClazzId(mHomeworkListItem.getClazzId());
                        item.setStudentName(mHomeworkListItem.getStudentName());
                        item.setUserId(mHomeworkListItem.getUserId());
                        startActivityForResult(NewSpeechResultActivity.newIntent(
                                StuWholeHomeworkActivity.this,
                                newItem1,
                                item),0);
                    }else{
                        startActivity(NewHomeworkSpeechActivity.newIntent(
                                StuWholeHomeworkActivity.this,
                                mHomeworkListItem.getBookId(),
                                newItem1,
                                item.getStudentResults(),
                                item.getAudioLists(),
                                item.getPyMoreJson(),
                                false,true,item.getResourceName()));
                    }
                }
                break;
            case "70":
            case "7011":
                if(item.getBkVedio()==null){
                    AlertDialog.showDialog(StuWholeHomeworkActivity.this, "", "没找到题目，请重试");
                }else{
                    // A non-empty question list opens the question screen with the video. Without
                    // questions, only the video player opens.
                    if(item.getQuestionList()!=null&&item.getQuestionList().size()>0){
                        if("0".equals(item.getStatus())){
                            startActivityForResult(BaseQuestionActivity.newIntent(
                                    StuWholeHomeworkActivity.this,
                                    mHomeworkListItem.getBookId(),
                                    item.getResourceId(),
                                    item.getQuestionList(),
                                    true,
                                    null,
                                    null,
                                    null,
                                    false,false,getNameByModelId(submitItem.getModuleId()),item.getBkVedio().getVedioUrl(),item.getBkVedio().getImageUrl(),true,item.getId()),Activity.RESULT_FIRST_USER);
                        }else{
                            startActivity(BaseQuestionActivity.newIntent(
                                    StuWholeHomeworkActivity.this,
                                    mHomeworkListItem.getBookId(),
                                    item.getResourceId(),
                                    item.getQuestionList(),
                                    false,
                                    item.getStudentResults(),
                                    item.getTfs(),
                                    item.getSysResults(),
                                    true,
                                    false,
                                    getNameByModelId(submitItem.getModuleId()),item.getBkVedio().getVedioUrl(),item.getBkVedio().getImageUrl()));
                        }
                    }else{
                        if("0".equals(item.getStatus())){
                            startActivityForResult(VideoPlayActivity.newIntent(StuWholeHomeworkActivity.this, mHomeworkListItem.getBookId(), item.getBkVedio().getName(), item.getBkVedio().getVedioUrl(),true,true), Activity.RESULT_FIRST_USER);
                        }else{
                            startActivity(VideoPlayActivity.newIntent(StuWholeHomeworkActivity.this, mHomeworkListItem.getBookId(), item.getBkVedio().getName(), item.getBkVedio().getVedioUrl(), false,true));
                        }
                    }
                }
                break;
            case "42": //测试卷
                if(item.getBkTestPaper()==null){
                    return;
                }
                // The test paper is loaded by id together with the chapter numbers. A missing test
                // paper does nothing.
                getTestPagerData(item.getBkTestPaper().getId(),item.getChapterNos(),item);
                break;
            case "74":
                // These fields keep the fun exercise data for openFunExercise, which takes no
                // arguments.
                funExerciseBean = item.getFunExerciseBean();
                funExerciseResourceId = item.getResourceId();
                resourceName = item.getResourceName();
                funChapterNo = item.getChapterNo();
                funChapterPage = item.getChapterPage();
                if("0".equals(item.getStatus())){
                    openFunExercise();
                }else{
                    SerializableMap myMap = new SerializableMap();
                    HashMap<String, String> map = new HashMap<>(10);
                    map.put("moduleName", item.getModuleName());
                    map.put("moduleId", submitItem.getModuleId());
                    // stuUserId is left out of the map when the user id is empty. The other review
                    // maps always include it.
                    if (!TextUtils.isEmpty(mHomeworkListItem.getUserId())) {
                        map.put("stuUserId", mHomeworkListItem.getUserId());
                    }
                    map.put("homeworkId", mHomeworkListItem.getId());
                    map.put("clazzId", mHomeworkListItem.getClazzId());
                    map.put("detailId", item.getId());
                    map.put("userName", Utils.getUTF8XMLString(mHomeworkListItem.getStudentName()));
                    map.put("chapterNo", Utils.getUTF8XMLString(item.getChapterNo()));
                    map.put("chapterPage", item.getChapterPage());
                    map.put("type", "6");
                    myMap.setMap(map);
                    startActivity(WebActivity.newIntent(StuWholeHomeworkActivity.this,
                            item.getModuleName(),
                            "38",
                            false,true,true,false,false,myMap,"","queryUserExam.html"));
                }
                break;
            case "2225":
            case "73":
                //快乐阅读
                if (GloableParams.isIsTeacherApp()) {
                    if (!"0".equals(item.getStatus())) {
                        SerializableMap myMap = new SerializableMap();
                        HashMap<String, String> map = new HashMap<>(11);
                        map.put("id", item.getId());
                        map.put("moduleId", submitItem.getModuleId());
                        map.put("moduleName", item.getModuleName());
                        map.put("discourseId", item.getResourceId());
                        map.put("homeworkId", mHomeworkListItem.getId());
                        map.put("clazzId", mHomeworkListItem.getClazzId());
                        map.put("studentUserId", mHomeworkListItem.getUserId());
                        map.put("chapterNo", Utils.getUTF8XMLString(item.getChapterNo()));
                        map.put("pageType", "0");
                        map.put("chapterPage", item.getChapterPage());
                        map.put("type", "6");
                        myMap.setMap(map);
                        startActivity(WebActivity.newIntent(StuWholeHomeworkActivity.this,
                                "快乐阅读",
                                "38",
                                false, true, true, false, false, myMap, "", "queryExtensiveReadingExam.html"));
                    } else {
                        startActivityForResult(ExtendReadDiscActivity.newIntent(StuWholeHomeworkActivity.this,
                                item.getQuestionList(), item.getDisCourseBean(),
                                item.getResourceName(),
                                item.getStudentResults(),
                                item.getTfs(), item.getSysResults(),
                                "73".equals(item.getModuleId()), "1".equals(item.getChapterPage())), Activity.RESULT_FIRST_USER);
                    }
                } else {
                    startActivityForResult(ExtendReadDiscActivity.newIntent(StuWholeHomeworkActivity.this,
                            item.getQuestionList(),
                            item.getDisCourseBean(),
                            item.getResourceName(), item.getStudentResults(), item.getTfs(), item.getSysResults(), "73".equals(item.getModuleId()), "1".equals(item.getChapterPage())), Activity.RESULT_FIRST_USER);
                }
                break;
            case "721":
                // For "721", chapterNo holds a JSON array of ChapterNoBean, not a plain chapter
                // number.
                List<ChapterNoBean> contentsList= JSON.parseArray(item.getChapterNo(),ChapterNoBean.class);
                String questionType="";
                //题型取第一道题的类型
                List<QuestionItem> questionList=item.getQuestionList();
                if(questionList!=null&&questionList.size()>0){
                    // The whole item's question type is taken from the first question only, and it
                    // decides the express view later on.
                    questionType=questionList.get(0).getQuestionType();
                    for(int i=0;i<questionList.size();i++){
                        QuestionItem questionBean=questionList.get(i);
                        // Copies isMust from the first ChapterNoBean whose id equals the question
                        // id. Questions with no match keep their own value. Each question id must
                        // be non-null for the equals call.
                        for(int j=0;j<contentsList.size();j++){
                            if(questionBean.getId().equals(contentsList.get(j).getId())){
                                questionBean.setIsMust(contentsList.get(j).getIsMust());
                                break;
                            }
                        }
                    }
                }
                // Null or empty entries in tfs become "0", and the list length and order are kept.
                // Example: ["1", "", null] becomes ["1", "0", "0"].
                List<String> tfs=item.getTfs();
                if(tfs!=null&&tfs.size()>0){
                    List<String> mNewTfs = new ArrayList<>();
                    for(int i=0;i<tfs.size();i++){
                        String mTf = tfs.get(i);
                        if( TextUtils.isEmpty(mTf)){
                            mTf = "0";
                        }
                        mNewTfs.add(mTf);
                    }
                    item.setTfs(mNewTfs);
                }
                if("0".equals(item.getStatus())){
                    //跳转没做的界面
                    startActivityForResult(ObjectiveQuestionActivity.newIntent(StuWholeHomeworkActivity.this,
                            questionList,
                            item.getModuleName(),
                            item.getId(),
                            item.getChapterNo()),Activity.RESULT_FIRST_USER);
                }else{
                    // A completed item whose first question is "question_type_express" always
                    // opens the kind details view. This applies to teachers too, who would
                    // otherwise go to the web review page.
                    if("question_type_express".equals(questionType)){
                        openKindDetails(item.getModuleName());
                    }else{
                        //跳转到看结果的界面
                        if(mIsFromTeacher){
                            //老师端跳批阅页面
                            SerializableMap myMap = new SerializableMap();
                            HashMap<String, String> map = new HashMap<>(8);
                            map.put("moduleName",item.getModuleName());
                            map.put("moduleId", submitItem.getModuleId());
                            map.put("stuUserId",mHomeworkListItem.getUserId());
                            map.put("homeworkId", mHomeworkListItem.getId());
                            map.put("clazzId", mHomeworkListItem.getClazzId());
                            map.put("detailId", item.getId());
                            map.put("chapterNo", Utils.getUTF8XMLString(item.getChapterNo()));
                            map.put("userName", Utils.getUTF8XMLString(mHomeworkListItem.getStudentName()));
                            map.put("type","6");
                            myMap.setMap(map);
                            startActivity(WebActivity.newIntent(StuWholeHomeworkActivity.this,
                                    item.getModuleName(),
                                    "38",
                                    false,true,true,false,false,myMap,"","queryUserExam.html"));
                        }else{
                            startActivity(ListenExerciseActivity.newIntent(StuWholeHomeworkActivity.this,
                                    mHomeworkListItem.getBookId(),
                                    item.getResourceId(),
                                    item.getQuestionList(),
                                    false,
                                    item.getStudentResults(),
                                    item.getTfs(),
                                    item.getSysResults(),
                                    true,false,getNameByModelId(submitItem.getModuleId())));
                        }
                    }
                }
                break;
            case "511":
                // These writes overwrite fields on the shared mHomeworkListItem. Note that
                // teacherRemarks takes the item's chapterPage and holidayId takes its progressId.
                // mZybPackageItem must be non-null here.
                mHomeworkListItem.setActivityId(item.getId());
                mHomeworkListItem.setResourceId(item.getResourceId());
                mHomeworkListItem.setFileVal(mZybPackageItem.getFileVal());
                mHomeworkListItem.setTeacherRemarks(item.getChapterPage());
                mHomeworkListItem.setHolidayId(item.getProgressId());
                mHomeworkListItem.setRemainingTime(item.getRemainingTime());
                // A finish rate of exactly 0 opens a fresh stage test. Any other rate goes through
                // addAnswerToQuestion instead.
                if (mZybPackageItem.getFinishRate() == 0) {
                    startActivityForResult(StageTestActivity.newIntent(StuWholeHomeworkActivity.this, item.getAppExamPaperBean(), mHomeworkListItem), 0);
                } else {
                    addAnswerToQuestion(item);
                }
                // This screen closes on both paths, right after the stage test launch or the
                // answer merge.
                finish();
                break;
            // Unknown module ids open nothing, but submitItem has already been published and the
            // action params set.
            default:
                break;
        }
    }
}
