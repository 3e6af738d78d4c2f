/*
 * Presenter that fetches short-video lists, topic details and promotion data through
 * ShortVideoModel and passes the results to ShortVideoView. Each onSuccess or onFailure call
 * carries a string tag such as "MAIN_VIDEO" or "PLAYER_LIKE" so the view can tell the replies
 * apart. The main, search and topic list loaders all share the page counter mPageNo: a refresh
 * restarts it at page 1, a load-more moves it forward, and a failed load-more moves it back. Like
 * and share replies update the given ShortVideoInfo in place and hand it back to the view, and
 * like requests are throttled through mLikeStartTime. Static helpers map VIDEO_SOURCE constants to
 * query types and sort them into search or topic pages.
 */
package com.evrovo.yyb.clazz.student.shortvideo.presenter;

import android.text.TextUtils;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.yyb.clazz.student.shortvideo.model.ShortVideoModel;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoBean;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoInfo;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoResp;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoTopicInfo;
import com.evrovo.yyb.clazz.student.shortvideo.view.ShortVideoView;

import java.util.List;

public class ShortVideoPresenter extends BasePresenter<ShortVideoModel, ShortVideoView> {

    /**
     * 主页面
     */
    public static final int VIDEO_SOURCE_MAIN = 1;
    /**
     * 搜索页面 最新
     */
    public static final int VIDEO_SOURCE_SEARCH_NEW = 2;
    /**
     * 搜索页面 最热
     */
    public static final int VIDEO_SOURCE_SEARCH_HOT = 3;
    /**
     * 搜索页面 综合
     */
    public static final int VIDEO_SOURCE_SEARCH_COMPLEX = 4;
    /**
     * 话题短视频（最新）
     */
    public static final int VIDEO_SOURCE_TOPIC_NEW = 5;
    /**
     * 话题短视频（最热）
     */
    public static final int VIDEO_SOURCE_TOPIC_HOT = 6;

    /**
     * 静态工具方法，根据视频来源页面 VIDEO_SOURCE 转换为请求接口是所需的 qryType
     */
    public static int getQryType(int videoSourcePage){
        // The newest and hottest variants share a query type across pages, so
        // VIDEO_SOURCE_TOPIC_HOT (6) gives 3, the same as VIDEO_SOURCE_SEARCH_HOT (3). The main
        // page and any value not listed fall through to 1.
        switch (videoSourcePage){
            case VIDEO_SOURCE_SEARCH_NEW:
                return 2;
            case VIDEO_SOURCE_SEARCH_HOT:
                return 3;
            case VIDEO_SOURCE_SEARCH_COMPLEX:
                return 4;
            case VIDEO_SOURCE_TOPIC_HOT:
                return 3;
            case VIDEO_SOURCE_TOPIC_NEW:
                return 2;
            case VIDEO_SOURCE_MAIN:
            default:
                return 1;
        }
    }

    /**
     * @param videoSource 视频来源页面 VIDEO_SOURCE
     */
    public static boolean isSearchPage(int videoSource){
        return videoSource == VIDEO_SOURCE_SEARCH_NEW || videoSource == VIDEO_SOURCE_SEARCH_HOT || videoSource == VIDEO_SOURCE_SEARCH_COMPLEX;
    }

    /**
     * @param videoSource 视频来源页面 VIDEO_SOURCE
     */
    public static boolean isTopicPage(int videoSource){
        return videoSource == VIDEO_SOURCE_TOPIC_NEW || videoSource == VIDEO_SOURCE_TOPIC_HOT;
    }

    /**
     * Last page number requested by any of the three list loaders. It is reset to 0 before a
     * refresh, so the first page sent is 1.
     */
    private int mPageNo;
    /**
     * Start time of the like request in flight, taken from TimeUtils. Each callback of that
     * request sets it back to 0 once it is handled.
     */
    private long mLikeStartTime;

    /**
     * The presenter creates its own ShortVideoModel, so callers only supply the view.
     */
    public ShortVideoPresenter(ShortVideoView<ShortVideoBean> view) {
        setVM(new ShortVideoModel(), view);
    }

    public int getPageNo() {
        return mPageNo;
    }

    /**
     * The next non-refresh load requests pageNo + 1. A negative value makes the next load behave
     * like a refresh.
     */
    public void setPageNo(int pageNo) {
        mPageNo = pageNo;
    }

    public void loadShortVideoListForMain(final boolean isRefresh, String topicId){
        // Paging trace: a refresh sends page 1. If page 3 is loaded, a load-more sends 4, and if
        // that fails the error callback moves the counter back to 3 so the retry asks for 4 again.
        if(isRefresh || mPageNo < 0){
            mPageNo = 0;
        }
        mPageNo ++;

        if(mView != null){
            mView.showLoading();
        }
        // The first argument and the page size of 50 are fixed here, with topicId passed as the
        // filter. A null reply reaches the view as a null list with no next page.
        mModel.queryShortVideoInfo(5, mPageNo, 50, topicId, new BaseHttpModelListener<ShortVideoResp>() {
            @Override
            public void setItem(ShortVideoResp item) {
                if(mView != null){
                    mView.hideLoading();
                    mView.onSuccess(new ShortVideoBean().setShortVideoInfoList(item != null ? item.getList() : null), "MAIN_VIDEO",isRefresh, item != null ? item.isHasNextPage() : false);
                }

            }

            @Override
            public void setListData(List<ShortVideoResp> itemList, int listSize) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if(mView != null){
                    mView.hideLoading();
                    // Only a load-more rolls back its increment. A failed refresh leaves the
                    // counter at 1, which the next refresh resets anyway.
                    if(!isRefresh) mPageNo --;
                    mView.onFailure(errorItem, "MAIN_VIDEO",isRefresh);
                }

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    public void loadShortVideoListForSearch(final boolean isRefresh,String keyword, int videoSourcePage){
        if(isRefresh || mPageNo < 0){
            mPageNo = 0;
        }
        mPageNo ++;

        // videoSourcePage is passed to the model unchanged, not through getQryType. Unlike the
        // main loader, this path shows no loading indicator.
        mModel.queryShortVideoInfo(videoSourcePage, mPageNo, 50, keyword, new BaseHttpModelListener<ShortVideoResp>() {
            @Override
            public void setItem(ShortVideoResp item) {
                if(mView != null){
                    mView.onSuccess(new ShortVideoBean().setShortVideoInfoList(item != null ? item.getList() : null), "SEARCH_VIDEO",isRefresh, item != null ? item.isHasNextPage() : false, keyword);
                }
            }

            @Override
            public void setListData(List<ShortVideoResp> itemList, int listSize) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if(mView != null){
                    if(!isRefresh) mPageNo --;
                    // The search failure overload gets the keyword, not isRefresh, so the view
                    // knows which search failed.
                    mView.onFailure(errorItem, "SEARCH_VIDEO", keyword);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    public void loadTopicInfo(String topicId){
        mView.showLoading();
        // The topic header is fetched separately from the topic's video list and reported under
        // the "TOPIC_INFO" tag.
        mModel.queryTopicInfo(topicId, new BaseHttpModelListener<ShortVideoTopicInfo>() {
            @Override
            public void setItem(ShortVideoTopicInfo item) {
                if(mView == null) return;
                mView.hideLoading();
                mView.onSuccess(new ShortVideoBean().setTopicInfo(item), "TOPIC_INFO");

            }

            @Override
            public void setListData(List<ShortVideoTopicInfo> itemList, int listSize) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if(mView == null) return;
                mView.hideLoading();
                // An error with no message only hides the loading indicator and shows no toast.
                if(errorItem == null || TextUtils.isEmpty(errorItem.getMsg())){
                    return;
                }
                // The message is matched against two fixed substrings, each of which maps to its
                // own network toast. Any other message is shown as it stands.
                if(errorItem.getMsg().contains("连接超时")){
                    mView.showNetErrorToast("网络不给力,请稍后再试");
                }else if(errorItem.getMsg().contains("请连接网络")){
                    mView.showNetErrorToast("没有连接到网络");
                }else{
                    mView.showToast(errorItem.getMsg());
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    public void loadShortVideoListForTopic(final boolean isRefresh, int videoSourcePage, String topicId){
        if(isRefresh || mPageNo < 0){
            mPageNo = 0;
        }
        mPageNo ++;

        // The topic list uses its own model query but the same shared counter and page size of 50.
        // The success call passes an empty string in the keyword position.
        mModel.queryTopicShortVideo(videoSourcePage, mPageNo, 50, topicId, new BaseHttpModelListener<ShortVideoResp>() {
            @Override
            public void setItem(ShortVideoResp item) {
                if(mView != null){
                    mView.onSuccess(new ShortVideoBean().setShortVideoInfoList(item != null ? item.getList() : null), "TOPIC_VIDEO",isRefresh, item != null ? item.isHasNextPage() : false, "");
                }
            }

            @Override
            public void setListData(List<ShortVideoResp> itemList, int listSize) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if(mView != null){
                    if(!isRefresh) mPageNo --;
                    mView.onFailure(errorItem, "TOPIC_VIDEO",isRefresh, false);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 点赞、取消点赞
     */
    public synchronized void addShortVideoLike(final ShortVideoInfo shortVideoInfo){
        // The call returns at once unless TimeUtils.isTimeOut reports that 10 000 ms have passed
        // since mLikeStartTime. A second tap while a request is pending is therefore dropped,
        // unless that request has already been cleared or is 10 seconds old.
        if(shortVideoInfo == null || !TimeUtils.isTimeOut(mLikeStartTime, 1000 * 10)) return;
        mLikeStartTime = TimeUtils.currentTimeMillis();

        if(mView != null){
            mView.showLoading();
        }

        // The request toggles the current state: a video with havLikes 1 is unliked, and any other
        // value is liked.
        boolean isLike = shortVideoInfo.getHavLikes() != 1;
        LogUtils.d("添加短视频点赞:"+shortVideoInfo.getId()+"["+isLike + "]=>" + shortVideoInfo.getName());
        // 1 点赞，2 取消点赞
        mModel.addShortVideoLike(shortVideoInfo.getId(), isLike ? 1 : 2, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                if(mView != null && shortVideoInfo != null){
                    mView.hideLoading();

                    // Local state changes only after the server accepts the request. Unliking a
                    // video with a count of 0 leaves it at 0, so the count never goes negative.
                    shortVideoInfo.setHavLikes(isLike ? 1 : 0);
                    if(isLike){
                        shortVideoInfo.setLikesNum(shortVideoInfo.getLikesNum()+1);
                    } else if(shortVideoInfo.getLikesNum() > 0){
                        shortVideoInfo.setLikesNum(shortVideoInfo.getLikesNum()-1);
                    }

                    mView.onSuccess(new ShortVideoBean().setShortVideoInfo(shortVideoInfo), "PLAYER_LIKE");
                    // Clearing the start time at once lets the next like request go ahead without
                    // waiting out the 10-second window.
                    mLikeStartTime = 0;
                }

            }

            @Override
            public void setListData(List<String> itemList, int listSize) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if(mView == null) return;
                mView.hideLoading();
                // It is cleared before the message checks, so the user can retry right away even
                // when no toast is shown.
                mLikeStartTime = 0;
                if(errorItem == null || TextUtils.isEmpty(errorItem.getMsg())){
                    return;
                }
                if(errorItem.getMsg().contains("连接超时")){
                    mView.showNetErrorToast("网络不给力,请稍后再试");
                }else if(errorItem.getMsg().contains("请连接网络")){
                    mView.showNetErrorToast("没有连接到网络");
                }else{
                    mView.showToast(errorItem.getMsg());
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }
    /**
     * 分享
     */
    public void addShortVideoShare(ShortVideoInfo shortVideoInfo){
        // With a null info there is no id to send, so nothing is requested.
        if(shortVideoInfo == null) return;
        LogUtils.d("添加短视频分享:"+shortVideoInfo.getId() + "=>" + shortVideoInfo.getName());
        mModel.addShortVideoShare(shortVideoInfo.getId(), new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                if(mView != null && shortVideoInfo != null){
                    // The share count rises by one only when the server replies with success.
                    // Errors are ignored, and the count is left unchanged.
                    shortVideoInfo.setShareNum(shortVideoInfo.getShareNum()+1);
                    mView.onSuccess(new ShortVideoBean().setShortVideoInfo(shortVideoInfo), "PLAYER_SHARE");
                }
            }

            @Override
            public void setListData(List<String> itemList, int listSize) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 记录播放
     */
    public void addShortVideoPlay(ShortVideoInfo shortVideoInfo){
        if(shortVideoInfo == null) return;
        LogUtils.d("添加短视频播放记录:"+shortVideoInfo.getId()+ "=>" + shortVideoInfo.getName());
        // Fire-and-forget: the play record changes no local state and reports nothing to the view,
        // whether it succeeds or fails.
        mModel.addShortVideoPlay(shortVideoInfo.getId(), new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {

            }

            @Override
            public void setListData(List<String> itemList, int listSize) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    public void loadTRLivePromotionMap(){
        // The role argument is "1" when GloableParams reports the teacher app and "2" otherwise.
        mModel.queryTRLivePromotionMap(GloableParams.isIsTeacherApp() ? "1" : "2", new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {

            }

            @Override
            public void setListData(List<String> itemList, int listSize) {
                // The data comes back through setListData, not setItem, so only the list path
                // reaches the view.
                if(mView != null){
                    mView.onSuccess(new ShortVideoBean().setResultList(itemList), "TRLIVE_MAP");
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if(mView != null){
                    mView.onFailure(errorItem,"TRLIVE_MAP");
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    public void selectshortvideoallseries(BaseHttpViewListener<ShortVideoInfo> callback){
        mModel.selectshortvideoallseries(new BaseHttpModelListener<ShortVideoInfo>() {
            @Override
            public void setItem(ShortVideoInfo item) {

            }

            @Override
            public void setListData(List<ShortVideoInfo> itemList, int listSize) {
                // The series list goes straight to the caller's callback with a null item and a
                // size of 0, bypassing mView, so the callback must not be null.
                callback.setSuccess(null , itemList , 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                callback.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }
}
