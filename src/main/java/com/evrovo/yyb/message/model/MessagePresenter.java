/*
 * Connects a view to MessageModel requests for the message list, read and delete actions,
 * new-message status, comments and awards, homework and feedback lookups, share images,
 * recommendations and advertisements. Each public method forwards its arguments to one model call
 * with an anonymous BaseHttpModelListener, and that listener passes the result or error on to the
 * caller's BaseHttpViewListener. Most handlers also hide the view's loading indicator. The message
 * list is the only stateful flow: one shared BasePagerItem keeps the page index and total.
 * queryMessageList must start a listing, and queryNextMessageList then moves forward from where it
 * left off.
 */
package com.evrovo.yyb.message.model;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.CompletionDataBean;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.main.home.model.AdvertiseInfo;
import com.evrovo.yyb.me.feedback.NewMyFeedbackBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * The view type is the plain BaseView, so the presenter can only hide or show loading and show
 * toasts on it. All data goes back through the per-call listeners.
 */
public class MessagePresenter extends BasePresenter<MessageModel, BaseView> {

    /**
     * Paging state for the message list. It is shared by queryMessageList, queryNextMessageList
     * and queryNewsUserReceive. It can be swapped out through setBasePagerItem.
     */
    private BasePagerItem mBasePagerItem = new BasePagerItem();
    public MessagePresenter(BaseView view) {
        // Passes a new MessageModel and the given view to the base class. The methods below then
        // use them as mModel and mView.
        setVM(new MessageModel(),view);
    }

    /**
     * Fetches one page of received messages, using the page size and index currently held in
     * mBasePagerItem. Callers normally set the index first through queryMessageList or
     * queryNextMessageList.
     */
    public void queryNewsUserReceive(final  BaseHttpViewListener<MessageListBean> baseHttpViewListener){
        // Only setListData and onError forward anything here. A response delivered through setItem
        // or setMsg produces no callback, and the loading indicator stays visible.
        mModel.queryNewsUserReceive(mBasePagerItem.getPageSize(), mBasePagerItem.getPageIndex(), new BaseHttpModelListener<MessageListBean>() {
            @Override
            public void setItem(MessageListBean messageListBean) {

            }

            @Override
            public void setListData(List<MessageListBean> messageListBean, int totalnum) {
                mView.hideLoading();
                // A null list is replaced with an empty one, so the view always gets a non-null
                // list. For example, an empty server page reaches the caller as size 0 rather than
                // null.
                if (messageListBean == null) {
                    messageListBean = new ArrayList<>();
                }
                // The total is stored only when the first page arrives. Later pages do not
                // overwrite it, so hasMore works from the count reported at the start of the
                // listing. For example, if page 1 reports 45, that 45 stays in place while pages 2
                // and 3 load.
                if (mBasePagerItem.getPageIndex() == 1) {
                    mBasePagerItem.setTotal(totalnum);
                }
                // The total is passed on for every page, including pages after the first. The item
                // argument is always null because this is a list result.
                baseHttpViewListener.setSuccess(null,messageListBean,totalnum);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                // On failure the page index has already been advanced by queryNextMessageList.
                // Retrying that method would therefore skip the failed page unless the caller
                // resets the index.
                mView.hideLoading();
                baseHttpViewListener.setError(error);
            }
        });
    }
    /**
     * 加载信息列表
     */
    public void queryMessageList(final BaseHttpViewListener<MessageListBean> viewListener) {
        // The index is reset before the request, so this call always reloads from the first page.
        // That first page is also what lets the handler store the total.
        mBasePagerItem.initPageIndex();
        queryNewsUserReceive(viewListener);
    }
    /**
     * 加载下一页
     */
    public void queryNextMessageList(final BaseHttpViewListener<MessageListBean> viewListener) {
        // The decision rests on BasePagerItem's own view of the index against the stored total. No
        // request is sent when it reports nothing further to load.
        if(mBasePagerItem.hasMore()){
            mBasePagerItem.setNextPageIndex();
            queryNewsUserReceive(viewListener);
        } else {
            // With no further pages, the view still gets a success callback, with an empty list
            // and total 0. A pull-to-load control can finish the same way as after a real request.
            mView.hideLoading();
            viewListener.setSuccess(null,new ArrayList<MessageListBean>(),0);
        }
    }

    /**
     * 更改消息的未读状态
     */
    public void updateReadStatus(String[] ids, final BaseHttpViewListener<Boolean> baseHttpViewListener){
        // Marks the given message ids as read. The result arrives as a single Boolean through
        // setItem, and list responses are ignored.
        mModel.updateReadStatus(ids, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean b) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(b,null,0);
            }

            @Override
            public void setListData(List<Boolean> booleans, int totalnum) {
        
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                baseHttpViewListener.setError(error);
            }
        });
    }
    /**
     * 删除消息
     */
    public void deleteNewsUserReceive(String[] userNewsRecordId, final BaseHttpViewListener<Boolean> baseHttpViewListener){
        // Deletes the given received-message records. It follows the same single-Boolean path as
        // updateReadStatus.
        mModel.deleteNewsUserReceive(userNewsRecordId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean b) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(b,null,0);
            }

            @Override
            public void setListData(List<Boolean> booleans, int totalnum) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                baseHttpViewListener.setError(error);
            }
        });
    }

    /**
     * 查询用户新消息状态
     */
    public void queryNewsStatus(final BaseHttpViewListener<Boolean> viewListener){
        User user = GloableParams.getCurrUser();
        // Without a current user, the method fails immediately with error code 1 and does not call
        // the server. The view gets setError just as it would for a network failure.
        if(user == null){
            mView.hideLoading();
            viewListener.setError(new HttpErrorItem(1,"","未登录！"));
            return;
        }
        // The member code is read from GloableParams a second time, while the other fields come
        // from the user checked above. The numeric type is turned into a string by concatenation,
        // so a type of 2 is sent as "2".
        mModel.queryNewsStatus(GloableParams.getCurrUser().getMemberCode(), user.getType() + "", user.getProvince(),
                user.getCity(), user.getAddress(), new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean b) {
                mView.hideLoading();
                viewListener.setSuccess(b,null,0);
            }

            @Override
            public void setListData(List<Boolean> booleans, int totalnum) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                viewListener.setError(error);
            }
        });
    }

    public void sendSubmitCommentsOrAwards(String[] userPapaerRecordExtId, String comment,String login, final BaseHttpViewListener<Boolean> baseHttpViewListener){
        // Sends a comment for the given record ids, with the login value passed through unchanged.
        // The Boolean result is forwarded from setItem.
        mModel.sendSubmitCommentsOrAwards(userPapaerRecordExtId, comment, login, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean b) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(b,null,0);
            }

            @Override
            public void setListData(List<Boolean> booleans, int totalnum) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                baseHttpViewListener.setError(error);
            }
        });
    }

    public void sendSubmitCommentsOrAwards1(String[] userPapaerRecordExtId, String comment,String login, final BaseHttpViewListener<Boolean> baseHttpViewListener){
        // Same flow as sendSubmitCommentsOrAwards but through the model's second variant. The
        // callback handling is identical.
        mModel.sendSubmitCommentsOrAwards1(userPapaerRecordExtId, comment, login, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean b) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(b,null,0);
            }

            @Override
            public void setListData(List<Boolean> booleans, int totalnum) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                baseHttpViewListener.setError(error);
            }
        });
    }

    public void rewardAndMarkHoliday(String userCode, String userName,String classId,String remark,String awardType,String score,
                                     String type,final BaseHttpViewListener<Boolean> baseHttpViewListener){
        // All parameters, including score and awardType, go to the model as strings without any
        // checks here. Only a single Boolean result is forwarded.
        mModel.rewardAndMarkHoliday(userCode, userName, classId, remark, awardType, score,type, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean b) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(b,null,0);
            }

            @Override
            public void setListData(List<Boolean> booleans, int totalnum) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                baseHttpViewListener.setError(error);
            }
        });
    }

    public void addToBusinessMessage(String classCode,BaseHttpViewListener<Boolean> bhvl){
        mModel.addToBusinessMessage(classCode, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                // Here only the error path hides the loading indicator. On success the Boolean
                // goes straight to the listener, and the indicator is left as it was.
                bhvl.setSuccess(aBoolean, null, 0);
            }

            @Override
            public void setListData(List<Boolean> booleans, int totalnum) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                bhvl.setError(error);
            }
        });
    }

    public void queryNewFinishNext(String templateLinkId, String type, String teacherId, String classId, final BaseHttpViewListener<HomeworkListItem> callback) {
        // Failures in this method are shown as a toast, and the callback is not told about them.
        // Callers waiting on setError for this request will get nothing.
        mModel.queryNewFinishNext(templateLinkId, type, teacherId, classId, new BaseHttpModelListener<HomeworkListItem>() {
            @Override
            public void setItem(HomeworkListItem homeworkListItem) {
                mView.hideLoading();
                callback.setSuccess(homeworkListItem, null, 0);
            }

            @Override
            public void setListData(List<HomeworkListItem> homeworkListItems, int prevPageTotal) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                // error.getMsg() is shown directly. The error item supplied by the model must
                // therefore not be null.
                mView.showToast(error.getMsg());
            }
        });
    }
    public void queryStudentCompletion(String personCode, String type, String teacherId, final BaseHttpViewListener<CompletionDataBean> callback) {
        // Unlike most methods here, this one shows the loading indicator itself before the
        // request. Its own handlers then hide it again.
        mView.showLoading();
        mModel.queryStudentCompletion(personCode, type, teacherId, new BaseHttpModelListener<CompletionDataBean>() {
            @Override
            public void setItem(CompletionDataBean completionDataBean) {
                mView.hideLoading();
                callback.setSuccess(completionDataBean, null, 0);
            }

            @Override
            public void setListData(List<CompletionDataBean> completionDataBeans, int prevPageTotal) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                // As in queryNewFinishNext, an error becomes a toast and the callback is never
                // invoked.
                mView.showToast(error.getMsg());
            }
        });
    }
    public void finduseradvices(String homeworkCode,String personCode, String class_id,String type, final BaseHttpViewListener<NewMyFeedbackBean> callback) {
        // Feedback may arrive either as one item or as a list, and both are forwarded. Only the
        // list path hides the loading indicator.
        mModel.finduseradvices(homeworkCode, personCode ,class_id, type,new BaseHttpModelListener<NewMyFeedbackBean>() {
            @Override
            public void setItem(NewMyFeedbackBean newMyFeedbackBean) {

                callback.setSuccess(newMyFeedbackBean, null, 0);

            }

            @Override
            public void setListData(List<NewMyFeedbackBean> newMyFeedbackBeans, int prevPageTotal) {
                mView.hideLoading();
                // A list result is reported with a null item and a total of 0, whatever count the
                // model supplied.
                callback.setSuccess(null,newMyFeedbackBeans,0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                mView.showToast(error.getMsg());
            }
        });
    }
    public void addAdvice(RequestBody body,final  BaseHttpViewListener<Boolean> listener) {
        // The prepared request body is posted without changes. Loading state is left entirely to
        // the caller.
        mModel.addadvice(body, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                // Success is always reported as true once setItem is reached, whatever Boolean the
                // model delivered.
                listener.setSuccess(true,  null, 0);
            }

            @Override
            public void setListData(List<Boolean> booleans, int totalnum) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }
        });
    }

    public void getShareImage(String personCode, String classCode,String bookCode,int[] homeworkCodes, int type, boolean isTkwFlag, final BaseHttpViewListener<String> listener) {
        // The flag picks one of two share-image requests. The first uses the homework codes and
        // ignores type, and the second uses type and ignores the homework codes. In both, images
        // are expected as a list of strings.
        if (isTkwFlag) {
            // Note the argument order: bookCode comes after homeworkCodes here, while in
            // getYypcShareImage it comes after type.
            mModel.getTkwShareImage(personCode,classCode,homeworkCodes, bookCode, new BaseHttpModelListener<String>() {
                @Override
                public void setItem(String s) {

                }

                @Override
                public void setListData(List<String> strings, int totalnum) {
                    listener.setSuccess(null,strings,totalnum);
                }

                @Override
                public void setMsg(String msg) {

                }

                @Override
                public void onError(HttpErrorItem error) {
                    listener.setError(error);
                }
            });
        } else {
            // setItem is ignored in both branches, so a single-string response produces no
            // callback.
            mModel.getYypcShareImage(personCode,classCode,type,bookCode, new BaseHttpModelListener<String>() {
                @Override
                public void setItem(String s) {

                }

                @Override
                public void setListData(List<String> strings, int totalnum) {
                    listener.setSuccess(null,strings,totalnum);
                }

                @Override
                public void setMsg(String msg) {

                }

                @Override
                public void onError(HttpErrorItem error) {
                    listener.setError(error);
                }
            });
        }



    }

    public void loadRecommendList(String studentCode,String studentId,String bookCode,String unitCode,BaseHttpViewListener<StuHomeworkRecBean> listener) {

        // Recommendations are forwarded only as a list. The loading indicator is not touched in
        // this method.
        mModel.loadRecommendList(studentCode,studentId, bookCode, unitCode, new BaseHttpModelListener<StuHomeworkRecBean>() {
            @Override
            public void setItem(StuHomeworkRecBean recList) {

            }

            @Override
            public void setListData(List<StuHomeworkRecBean> recLists, int totalnum) {
                // A null listener is allowed. The request still runs and its result is dropped.
                if (listener != null) {
                    listener.setSuccess(null, recLists,totalnum);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null) {
                    listener.setError(error);
                }
            }
        });
    }

    public void loadAdvertiseList(String classCode,BaseHttpViewListener<AdvertiseInfo> listener) {
        // Advertisements for a class are forwarded as a list along with the model's total, and a
        // null listener is allowed. No loading handling is done here.
        mModel.loadAdvertiseList(classCode, new BaseHttpModelListener<AdvertiseInfo>() {
            @Override
            public void setItem(AdvertiseInfo advertiseInfo) {

            }

            @Override
            public void setListData(List<AdvertiseInfo> advertiseInfos, int totalnum) {
                if(listener != null) {
                   listener.setSuccess(null,advertiseInfos,totalnum);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if(listener != null) {
                    listener.setError(error);
                }
            }
        });
    }

    /**
     * Exposes the shared paging state, for example so a view can read the stored total or index.
     */
    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    /**
     * Replacing the pager resets what later list calls use for page size, index and total. Pass a
     * new one before queryMessageList rather than in the middle of paging.
     */
    public void setBasePagerItem(BasePagerItem mBasePagerItem) {
        this.mBasePagerItem = mBasePagerItem;
    }
}
