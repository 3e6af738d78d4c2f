/*
 * Connects course, theme and study-record screens to TeachingCourseItemModel. Each method forwards
 * a request to the model and passes the model's callback on to a view listener. Four paged queries
 * share one BasePagerItem: a refresh resets its page index, a load-more either advances it or
 * returns an empty list at once, the first page's reply stores the total, and a failed load-more
 * steps the index back. Because the pager is shared, a refresh of any one paged query also resets
 * the page state the others read. The other queries are single requests whose result comes through
 * either setItem or setListData, and setMsg is ignored throughout.
 */
package com.evrovo.yyb.expand.model;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.expand.TeachingCourseListItemBean;
import com.evrovo.yyb.main.expand.model.StudyRecordBean;
import com.evrovo.yyb.tchdevelop.NewDevelopmentData;

import java.util.ArrayList;
import java.util.List;

public class TeachingCourseItemPresenter extends BasePresenter<TeachingCourseItemModel,BaseView> {
    /**
     * Pager state shared by getTeachingCourseItemList, getThemeByParentId,
     * findExpStudyRecordByUserId and queryMoreCoursePage; it holds the page index and page size
     * sent with each request and the total taken from a first-page reply.
     */
    BasePagerItem teachingCourseInfo = new BasePagerItem();//数据分页对象


    public TeachingCourseItemPresenter(BaseView view){
        // Creates the model this presenter works with and hands it, together with the view, to
        // setVM.
        setVM(new TeachingCourseItemModel(),view);
    }

    /**
     * Loads one page of courses for a theme. A refresh resets the shared pager before the request.
     * A load-more first checks whether the pager has more pages; if it has none, the listener gets
     * an empty list and total 0 at once and the model is never called.
     */
    public void getTeachingCourseItemList(boolean isLoadMore, String themeId, BaseHttpViewListener<TeachingCourseListItemBean> listener){
        if(isLoadMore){
            if(!teachingCourseInfo.hasMore()){
                listener.setSuccess(null,new ArrayList<>(),0);
                return;
            }
            // Advancing before the request means the model receives the new page number, for
            // example 2 right after page 1 has loaded.
            teachingCourseInfo.setNextPageIndex();
        }else{
            teachingCourseInfo.initPageIndex();
        }
        mModel.getTeachingCourseList(themeId,teachingCourseInfo.getPageIndex(),teachingCourseInfo.getPageSize(),new BaseHttpModelListener<TeachingCourseListItemBean>() {
            @Override
            public void setListData(List<TeachingCourseListItemBean> data, int total) {
                // Only the first page's reply sets the total, so replies for later pages leave the
                // stored total as it was.
                if(teachingCourseInfo.getPageIndex() == 1){
                    teachingCourseInfo.setTotal(total);
                }
                // The listener receives the server's total with every page, not only the first.
                listener.setSuccess(null,data,total);
            }

            @Override
            public void setItem(TeachingCourseListItemBean item) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                // A failed load-more steps the page back, so the next load-more asks for it again.
                if (isLoadMore) teachingCourseInfo.setPageIndex(teachingCourseInfo.getPageIndex() - 1);
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 查询发展拓展数据
     */
    public void getDevelopExpandData(BaseHttpViewListener<NewTeachingCourseItemModel> listener){
        // The result comes back as one item through setItem; setListData and setMsg are left
        // empty, so a list reply never reaches the listener.
        mModel.getDevelopExpandData(new BaseHttpModelListener<NewTeachingCourseItemModel>() {
            @Override
            public void setListData(List<NewTeachingCourseItemModel> data, int total) {

            }

            @Override
            public void setItem(NewTeachingCourseItemModel item) {
                listener.setSuccess(item,null,0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    public void queryEvaluatingFirst(BaseHttpViewListener<EvaluatingFirstBean> listener){
        // Like getDevelopExpandData, this relays only the single item from setItem, with a null
        // list and total 0.
        mModel.queryEvaluatingFirst(new BaseHttpModelListener<EvaluatingFirstBean>() {
            @Override
            public void setListData(List<EvaluatingFirstBean> data, int total) {

            }

            @Override
            public void setItem(EvaluatingFirstBean item) {
                listener.setSuccess(item, null ,0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    public void queryDevelopmentData(String id, BaseHttpViewListener<NewDevelopmentData> callback){
        // Unlike the two single-item queries above, this one relays setListData, passing the data
        // and total straight through, and it does not touch the pager.
        mModel.queryDevelopmentData(id, new BaseHttpModelListener<NewDevelopmentData>() {
            @Override
            public void setListData(List<NewDevelopmentData> data, int total) {
                callback.setSuccess(null,data,total);
            }

            @Override
            public void setItem(NewDevelopmentData item) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                callback.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 按父节点分页查询主题
     */
    public void getThemeByParentId(boolean isLoadMore, String parentId, String searchTerms, final BaseHttpViewListener<NewDevelopmentData.SecondEntity> listener) {
        // Same paging flow as getTeachingCourseItemList and on the same pager, so a refresh here
        // also restarts the page index used by the other paged queries.
        if(isLoadMore){
            if(!teachingCourseInfo.hasMore()){
                listener.setSuccess(null,new ArrayList<>(),0);
                return;
            }
            teachingCourseInfo.setNextPageIndex();
        }else{
            teachingCourseInfo.initPageIndex();
        }
        mModel.getThemeByParentId(parentId,searchTerms,teachingCourseInfo.getPageIndex(),teachingCourseInfo.getPageSize(),new BaseHttpModelListener<NewDevelopmentData.SecondEntity>() {
            @Override
            public void setListData(List<NewDevelopmentData.SecondEntity> data, int total) {
                if (teachingCourseInfo.getPageIndex() == 1) {
                    teachingCourseInfo.setTotal(total);
                }
                listener.setSuccess(null, data, total);
            }

            @Override
            public void setItem(NewDevelopmentData.SecondEntity item) {

            }
            @Override
            public void onError(HttpErrorItem error) {
                // Example: after page 3 has loaded, a load-more moves the index to 4; if that
                // request fails the index returns to 3, so the next load-more asks for 4 again.
                if (isLoadMore) teachingCourseInfo.setPageIndex(teachingCourseInfo.getPageIndex() - 1);
                listener.setError(error);
            }
            @Override
            public void setMsg(String msg) {

            }
        });
    }


    public void findExpStudyRecordByUserId(boolean isLoadMore, final BaseHttpViewListener<StudyRecordBean> listener) {
        if(isLoadMore){
            if(!teachingCourseInfo.hasMore()){
                listener.setSuccess(null,new ArrayList<>(),0);
                return;
            }
            teachingCourseInfo.setNextPageIndex();
        }else{
            teachingCourseInfo.initPageIndex();
        }
        // Only the page index and page size go to the model here; no filter argument is sent.
        mModel.findExpStudyRecordByUserId(teachingCourseInfo.getPageIndex(),teachingCourseInfo.getPageSize(),new BaseHttpModelListener<StudyRecordBean>() {
            @Override
            public void setListData(List<StudyRecordBean> data, int total) {
                if (teachingCourseInfo.getPageIndex() == 1) {
                    teachingCourseInfo.setTotal(total);
                }
                listener.setSuccess(null, data, total);
            }

            @Override
            public void setItem(StudyRecordBean item) {

            }
            @Override
            public void onError(HttpErrorItem error) {
                if (isLoadMore) teachingCourseInfo.setPageIndex(teachingCourseInfo.getPageIndex() - 1);
                listener.setError(error);
            }
            @Override
            public void setMsg(String msg) {

            }
        });
    }


    public void queryMoreCoursePage(boolean isLoadMore, String id, String searchTerms, final BaseHttpViewListener<NewDevelopmentData.SecondEntity> listener) {
        if(isLoadMore){
            if(!teachingCourseInfo.hasMore()){
                listener.setSuccess(null,new ArrayList<>(),0);
                return;
            }
            teachingCourseInfo.setNextPageIndex();
        }else{
            teachingCourseInfo.initPageIndex();
        }
        // The model takes searchTerms after the page size here, while getThemeByParentId passes it
        // before the page index, so keep the argument order in mind when editing either call.
        mModel.queryMoreCoursePage(id,teachingCourseInfo.getPageIndex(),teachingCourseInfo.getPageSize(),searchTerms,new BaseHttpModelListener<NewDevelopmentData.SecondEntity>() {
            @Override
            public void setListData(List<NewDevelopmentData.SecondEntity> data, int total) {
                if (teachingCourseInfo.getPageIndex() == 1) {
                    teachingCourseInfo.setTotal(total);
                }
                listener.setSuccess(null, data, total);
            }

            @Override
            public void setItem(NewDevelopmentData.SecondEntity item) {

            }
            @Override
            public void onError(HttpErrorItem error) {
                if (isLoadMore) teachingCourseInfo.setPageIndex(teachingCourseInfo.getPageIndex() - 1);
                listener.setError(error);
            }
            @Override
            public void setMsg(String msg) {

            }
        });
    }


    /**
     * 搜索主题课程信息，每页20条
     */
    public void searchTchThemeCourseInfo(int pageIndex, String searchString, String classId, final BaseHttpViewListener<TeachingThemeCourseResp> listener) {
        // The member code is read from the current user each time this method is called.
        String membercode = GloableParams.getCurrUser().getMemberCode();
        // This search does not use the shared pager. The caller supplies pageIndex, the page size
        // is fixed at 20, and a fixed string identifier is sent along with the class id.
        mModel.searchTchThemeCourseInfo(searchString, membercode, "english_teacher_android_fazhang", classId, pageIndex, 20, new BaseHttpModelListener<TeachingThemeCourseResp>() {
            @Override
            public void setListData(List<TeachingThemeCourseResp> data, int total) {

            }
            @Override
            public void setItem(TeachingThemeCourseResp item) {
                // Only this method checks for a null listener; in that case the reply is dropped.
                if (listener != null) {
                    listener.setSuccess(item, null, 0);
                }
            }
            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null) {
                    listener.setError(error);
                }
            }
            @Override
            public void setMsg(String msg) {

            }
        });
    }

    public BasePagerItem getTeachingCourseInfo() {
        // Returns the shared pager itself, so a caller who changes it changes the state that all
        // four paged queries use.
        return teachingCourseInfo;
    }

    public void setTeachingCourseInfo(BasePagerItem teachingCourseInfo) {
        // Replacing the pager swaps the page index and total for every paged query. Callbacks read
        // the field when they run, so a request already in flight updates the new pager.
        this.teachingCourseInfo = teachingCourseInfo;
    }
}
