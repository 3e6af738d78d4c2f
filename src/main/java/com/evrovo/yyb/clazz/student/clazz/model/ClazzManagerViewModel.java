/*
 * Holds the data for the study page. getExample fetches entries for the current user's province,
 * city and address and publishes them in studyGoodlist. queryrecommendList fetches recommendations
 * and publishes them in stuRecList. Errors from both requests go to the shared getUC() error
 * LiveData. Only getExample raises and clears the loading flag, which StudyGoodMainFragment
 * observes.
 */
package com.evrovo.yyb.clazz.student.clazz.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvvm.viewmodel.BaseViewModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ClazzManagerViewModel extends BaseViewModel {

    /**
     * Paging holder kept for callers through its getter and setter; neither request below reads
     * it.
     */
    private BasePagerItem mBasePagerItem = new BasePagerItem();

    private final MutableLiveData<List<StudyGoodBean>> studyGoodlist = new MutableLiveData<>();
    private final MutableLiveData<List<StuHomeworkRecBean>> stuRecList = new MutableLiveData<>();

    public ClazzManagerViewModel(@NonNull @NotNull Application application) {
        super(application);
    }


    public void getExample(){
        // setValue must run on the main thread, so getExample has to be called from there.
        getUC().getIsLoading().setValue(true);
        User user = GloableParams.getCurrUser();
        HttpUtil.createV2Req().getexample(user.getProvince(),user.getCity(),user.getAddress()).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem result) {
                // When obj is null an empty list is published rather than null, so observers can
                // call size() safely. For the main fragment that means no pages are built.
                List<StudyGoodBean> list = new ArrayList<StudyGoodBean>();
               if(result.obj!=null){
                   list = JSON.parseArray(result.obj,StudyGoodBean.class);
               }
                // Loading is cleared before the list is published, so the spinner is hidden before
                // the observer builds the tabs.
                ClazzManagerViewModel.this.getUC().getIsLoading().setValue(false);
                studyGoodlist.setValue(list);
            }

            @Override
            public void onMyFailure(BaseCallModelItem result) {
                ClazzManagerViewModel.this.getUC().getIsLoading().setValue(false);
                ClazzManagerViewModel.this.getUC().getErrorInfo().setValue(result.msg);
            }

            @Override
            public void onMyError(String msg) {
                ClazzManagerViewModel.this.getUC().getIsLoading().setValue(false);
                ClazzManagerViewModel.this.getUC().getErrorInfo().setValue(msg);
            }
        });
    }

    public void queryrecommendList(String city, String category, String title, String category2){
        // category2 goes before category in the request, so the positional order differs from this
        // method's parameters. The app's version code is sent with every query.
        HttpUtil.createV2Req().queryrecommendList(city, category2, category, title, Utils.getVersionCode(BaseApp.getInstance())).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem result) throws JSONException {
                List<StuHomeworkRecBean> list = new ArrayList<StuHomeworkRecBean>();
                // A null obj publishes an empty list, so observers of stuRecList always get a
                // non-null list on success.
                if(result.obj!=null){
                    list = JSON.parseArray(result.obj,StuHomeworkRecBean.class);
                }
                stuRecList.setValue(list);
            }

            @Override
            public void onMyFailure(BaseCallModelItem result) {
                // This request never raised the loading flag, so failure only reports the message.
                ClazzManagerViewModel.this.getUC().getErrorInfo().setValue(result.msg);
            }

            @Override
            public void onMyError(String msg) {
                ClazzManagerViewModel.this.getUC().getErrorInfo().setValue(msg);
            }
        });
    }

    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    public MutableLiveData<List<StuHomeworkRecBean>> getStuRecList() {
        return stuRecList;
    }

    public MutableLiveData<List<StudyGoodBean>> getStudyGoodlist() {
        return studyGoodlist;
    }

    public void setBasePagerItem(BasePagerItem mBasePagerItem) {
        this.mBasePagerItem = mBasePagerItem;
    }
}
