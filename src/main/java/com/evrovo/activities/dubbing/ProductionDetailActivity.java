/*
 * Shows one user's dubbing work: a video player at the top and, when asked for, a paged comment
 * list below it with like, share and comment input. initView reads the extras that newIntent packs
 * and wires up the player, the comment box and an orientation listener. initData then queries the
 * dubbing info, parses its stored JSON into dubbingShowSubmitBean, and plays either the local file
 * or the remote audio path. After that it either loads comments or goes straight to full screen.
 * Comment pages flow through showCommentListData, which reads mPresenter's pager item to decide
 * between rebuilding and appending. The player listener and the orientation listener share isInit
 * and isLandscape.
 */
package com.evrovo.activities.dubbing;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbing.model.bean.AllUserBean;
import com.evrovo.activities.dubbingshow.adapter.LookStudentDubbingAdapter;
import com.evrovo.activities.dubbingshow.bean.LookStudentDubbingItem;
import com.evrovo.activities.dubbingshow.bean.VideoUploadJsonItem;
import com.evrovo.activities.dubbingshow.model.DubbingShowSubmitBean;
import com.evrovo.activities.dubbingshow.model.ReviewListBean;
import com.evrovo.activities.dubbingshow.model.UserDubbingInfoItem;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Base64Utils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssManager;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.OssUploadListener;
import com.evrovo.framework.widget.ContainsNoEmojiEditText;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 作品详情列表
 */
public class ProductionDetailActivity extends BaseActivity<DubbingShowPresenter> implements CancelAdapt {

    /**
     * Result code passed to setResult after a like succeeds, so the calling screen can tell that
     * the like count changed.
     */
    public static final int LIKE_SUCCESS = 5;
    /**
     * Rows built on page 1 and handed to a new adapter; later pages are appended through
     * mAdapter.add, not through this list.
     */
    private List<LookStudentDubbingItem> lists;
    private AllUserBean allUserBean;
    private String resourceId;  //作品id
    private String videoName;   //作品名
    private String type;        //类型
    private boolean showComment;        //是否显示评论
    private MRecyclerView mRecyclerView;
    private LookStudentDubbingAdapter mAdapter;

    private ShareDialog shareDialog;

    private MyVideoPlayer expandVideo;
    /**
     * Used only to report share counts; it is created in initView, while showPresenter is created
     * separately in initData.
     */
    NationwideDubbingShowPresenter sharepresenter;

    private LinearLayout llComment;     //评论区域
    private ContainsNoEmojiEditText etComment;      //评论内容
    private TextView tvCommentSize;     //评论总结字符个数
    private String imageUrl;            //背景图
    private UserDubbingInfoItem userDubbingInfo;        //用户配音信息
    /**
     * Parsed from userDubbingInfo's dubbing JSON and set to null when parsing throws. A non-empty
     * audio path here makes the share button share at once, without uploading.
     */
    private DubbingShowSubmitBean dubbingShowSubmitBean;        //用户配音信息实体类
    /**
     * JSON written in the upload callback and read again when updateDubbingInfo succeeds, where it
     * becomes the new dubbing info.
     */
    private String mJson;
    private NationwideDubbingShowPresenter showPresenter;
    /**
     * Local video path; when the file exists it is played instead of the remote audio and uploaded
     * before sharing.
     */
    private String selfVideoUrl;    //用户本地视频文件

    @Override
    protected int getLayoutId() {
        return R.layout.look_student_dubbing_activity;
    }

    @Override
    protected boolean isFullScreen() {
        // The activity starts full screen; comment mode leaves it through the exitFullScreen call
        // in initView.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pauses; the player is released in onDestroy.
        if (expandVideo != null && expandVideo.isVideoPlayer()) {
            expandVideo.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released and the orientation listener disabled before super.onDestroy, so
        // sensor callbacks stop reaching a released player.
        if (expandVideo != null) {
            expandVideo.release();
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        super.onDestroy();
    }

    /**
     * Variant without openType; initView then reads null into openType, and TextUtils.isEmpty
     * treats that as empty, so shares opened this way are not counted.
     */
    public static Intent newIntent(Context context, AllUserBean allUserBean, String resourceId, String videoName, String imageUrl, String type, String selfVideoUrl, boolean showComment) {
        Intent intent = new Intent(context, ProductionDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("allUserBean", allUserBean);
        bundle.putString("resourceId", resourceId);
        bundle.putString("videoName", videoName);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("type", type);
        bundle.putString("selfVideoUrl", selfVideoUrl);
        bundle.putBoolean("showComment", showComment);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Variant with openType; when it is non-empty, each share-dialog click reports a share count
     * through adddubbingsharenum.
     */
    public static Intent newIntent(Context context, AllUserBean allUserBean, String resourceId, String videoName, String imageUrl, String type, String selfVideoUrl, String openType, boolean showComment) {
        Intent intent = new Intent(context, ProductionDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("allUserBean", allUserBean);
        bundle.putString("resourceId", resourceId);
        bundle.putString("videoName", videoName);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("type", type);
        bundle.putString("selfVideoUrl", selfVideoUrl);
        bundle.putString("openType", openType);
        bundle.putBoolean("showComment", showComment);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "productionDetail", "productionDetail", "productionDetail");
        allUserBean = getIntent().getParcelableExtra("allUserBean");
        resourceId = getIntent().getStringExtra("resourceId");
        videoName = getIntent().getStringExtra("videoName");
        imageUrl = getIntent().getStringExtra("imageUrl");
        type = getIntent().getStringExtra("type");
        selfVideoUrl = getIntent().getStringExtra("selfVideoUrl");
        // Replaces the "" field default, and may be null when the first newIntent built the
        // intent.
        openType = getIntent().getStringExtra("openType");
        showComment = getIntent().getBooleanExtra("showComment", false);
        setToolBarTitle(videoName);
        $(R.id.back_iv).setOnClickListener(this);
        expandVideo = (MyVideoPlayer) $(R.id.expand_video);
        expandVideo.setVideoPlayerListener(onVideoPlayerListener);
        // Player type 222 is passed as it stands.
        expandVideo.setPlayerType(222);
        ViewGroup.LayoutParams layoutParams = expandVideo.getLayoutParams();
        int scaling = Utils.scaling(Utils.getScreenWidth(this), 375.0, 209.0);
        layoutParams.height = scaling;
        expandVideo.setLayoutParams(layoutParams);
        llComment = getLinearLayout(R.id.ll_comment);
        etComment = (ContainsNoEmojiEditText) $(R.id.et_comment);
        tvCommentSize = getTextView(R.id.tv_comment_size);
        $(R.id.iv_close).setOnClickListener(this);
        $(R.id.btn_relesase).setOnClickListener(this);
        sharepresenter = new NationwideDubbingShowPresenter(this);
        // The controller is created once here and attached to the player again in each playVideo
        // call.
        mController = new TxVideoPlayerController(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        getImageView(R.id.iv_share).setOnClickListener(this);
        // Without comments the list stays hidden and the activity stays full screen;
        // queryUserDubbingInfo later puts the player itself into full screen.
        if (!showComment) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            // Refresh and load-more both end in showCommentListData, which uses the page index
            // held by mPresenter to tell a fresh load from an appended page.
            mRecyclerView.setLoadingMoreEnabled(true);
            mRecyclerView.setPullRefreshEnabled(true);
            mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
                @Override
                public void onRefresh() {
                    queryReviewList();
                }

                @Override
                public void onLoadMore() {
                    // 加载更多
                    BaseHttpViewListener<ReviewListBean> listListener = new BaseHttpViewListener<ReviewListBean>() {
                        @Override
                        public void setSuccess(@Nullable ReviewListBean item, @Nullable List<ReviewListBean> datas, int total, Object... params) {
                            showCommentListData(datas, total);
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... params) {
                            showToast(error.getMsg());
                        }
                    };
                    // Next-page query on mPresenter's pager state; any page index other than 1 is
                    // appended by showCommentListData.
                    mPresenter.queryNextDubbingReviewList(type, allUserBean.getId(), listListener);
                }

                @Override
                public void tipsClick(MRecyclerTipsItem item) {
                    // Tapping the list tip reruns initData, which rebuilds showPresenter and
                    // queries the dubbing info from the start.
                    initData();
                }
            });
            //显示评论列表，退出全屏模式
            exitFullScreen();

            etComment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // For empty text the loop never runs, so the counter is set to 0/100 below. The
                    // close and release handlers write 0/100 themselves after clearing the field.
                    Editable editable = etComment.getText();
                    String str = editable.toString();
                    // The text is cut to 101 characters so the loop below can still reach one
                    // character past the limit. For example, pasting 120 characters leaves str at
                    // 101; at i = 100, len becomes 101, and the field is reset to the first 100
                    // characters.
                    if (str.length() > 101) {
                        str = str.substring(0, 101);
                    }
                    if (str.length() == 0) {
                        tvCommentSize.setText("0/100");
                    }
                    // The cursor end is captured before any replacement, so it can be put back
                    // instead of jumping once setText runs.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    // Each character adds one, so the last counter value written equals the text
                    // length up to 100.
                    for (int i = 0, len = 0; i < str.length(); i++) {
                        // 每个字符计为1
                        len += 1;
                        if (len <= 100) { // 这里做个判断，当输入的字符串大于100时，就要对其截取
                            tvCommentSize.setText(len + "/100");
                        } else {
                            // 对字符串截取
                            str = str.substring(0, i);
                            // setText fires this watcher again; on that pass the text holds 100
                            // characters, so the loop finishes without trimming and the counter
                            // shows 100/100.
                            etComment.setText(str);
                            editable = etComment.getText();
                            // 设置新光标所在的位置
                            Selection.setSelection(editable, selEndIndex > editable.length() ? editable.length() : selEndIndex);
                            break;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        //屏幕更改时添加监听
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                // OrientationEventListener reports ORIENTATION_UNKNOWN when the device lies
                // flat, so no decision is made from it.
                if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    //手机平放时，检测不到有效的角度
                    return;
                }
                // isInit stays true until the player reports play state 1, so turning the phone
                // before playback starts changes nothing.
                if (expandVideo == null || isInit) {
                    return;
                }
                // 判断当前是否旋转到了横屏
                if (rotation <= 350 && rotation >= 10) {
                    if (rotation > 260 && rotation < 280) {
                        // isLandscape makes the switch happen once per turn instead of on every
                        // sensor event, and ties exiting to an earlier entry made by this
                        // listener.
                        if (!isLandscape) {
                            isLandscape = true;
                            if (!expandVideo.isFullScreen()) {
                                expandVideo.enterFullScreen();
                            }
                        }
                    }
                } else {
                    if (isLandscape) {
                        isLandscape = false;
                        if (expandVideo.isFullScreen()) {
                            expandVideo.exitFullScreen();
                        }
                    }
                }
            }
        };
        // 能检测方向时开启监听
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    /**
     * 显示评论列表
     */
    private void showCommentListData(List<ReviewListBean> datas, int total) {
        // The refresh or load-more indicator is stopped whether this is a first page or a later
        // one.
        mRecyclerView.refreshComplete();
        // Page index 1 means a fresh load, so the rows and the adapter are rebuilt; any other
        // index means the page is appended.
        int pageIndex = mPresenter.getUserActivityPagerItem().getPageIndex();
        if (pageIndex == 1) {
            lists = new ArrayList<>();
            //顶部用户信息
            UserDubbingInfoItem userInfo = new UserDubbingInfoItem();
            userInfo.setCreateDate(allUserBean.getCreateDate());
            userInfo.setUserName(allUserBean.getUserName());
            userInfo.setUserPhoto(allUserBean.getUserPhoto());
            // The score is shown with the 分 suffix appended to the machine score.
            userInfo.setScore(allUserBean.getMachineScore() + "分");
            // Listen count is filled only once the dubbing info query has succeeded; a pull
            // refresh before that leaves it unset.
            if (userDubbingInfo != null) {
                userInfo.setListens(userDubbingInfo.getListens());
            }
            userInfo.setVoteNum(allUserBean.getVoteNum());
            userInfo.setLike(allUserBean.isLikes());
            // Row order on page 1: header (type 0) at position 0, comment title (type 2) at
            // position 1, then one type 3 row per comment or a single type 4 row when there are
            // none. The update of the count on later pages relies on the title staying at position
            // 1.
            lists.add(new LookStudentDubbingItem().setItemViewType(0).setUserDubbingInfoItem(userInfo));
            // The no-more footer is hidden on page 1 and shown on later pages.
            mRecyclerView.setShowNoMore(false);
            //评论标题
            lists.add(new LookStudentDubbingItem().setItemViewType(2).setCommentCount(total));
            if (datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    //评论列表
                    lists.add(new LookStudentDubbingItem().setItemViewType(3).setReviewListBean(datas.get(i)));
                }
            } else {
                if (showComment) {
                    lists.add(new LookStudentDubbingItem().setItemViewType(4));
                }
            }
            // A new adapter replaces the previous one on every page-1 load; the click handler
            // reads the mAdapter field, so it always sees the current adapter.
            mAdapter = new LookStudentDubbingAdapter(ProductionDetailActivity.this, lists, false, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int postion, int id) {
                    // Branches on the row type of the tapped position. On the header, child id 0
                    // likes, 1 does nothing, and any other id shares.
                    switch (mAdapter.getItemViewType(postion)) {
                        case 0:
                            //头部用户信息
                            if (id == 0) {
                                //点赞
                                if (mAdapter.getItem(postion).getUserDubbingInfoItem().isLike()) {
                                    showToast("已经点过赞了");
                                } else {
                                    doLike(allUserBean.getId(), postion);
                                }
                            } else if (id == 1) {
                                //不处理
                            } else {
                                //分享配音
                                if (dubbingShowSubmitBean != null && !TextUtils.isEmpty(dubbingShowSubmitBean.getAudioFilePath())) {
                                    //远程文件
                                    byte[] imgUrl = Common.getOssUrl(imageUrl).getBytes(StandardCharsets.UTF_8);
                                    String openIdStr = Base64Utils.encode(imgUrl);
                                    shareDialog = ShareDialog.newDialog(allUserBean.getUserName() + "为" + videoName + "配音啦，速度围观！"
                                            , String.format("提高英语口语水平，[%s]趣味配音，让学习更有趣！", GloableParams.getShowName(GloableParams.isIsTeacherApp()))
                                            , String.format(Constants.DUBBING_SHOW_DETAIL_SHARE_URL, allUserBean.getId(), allUserBean.getUserId(), videoName, openIdStr), imageUrl, new ShareDialog.Click() {
                                        @Override
                                        public void Click(boolean share) {
                                            // The share counter is reported only when the screen
                                            // was opened with a non-empty openType.
                                            if (!TextUtils.isEmpty(openType)) {
                                                adddubbingsharenum();
                                            }
                                        }
                                    });
                                    shareDialog.showDialog(ProductionDetailActivity.this, shareDialog);
                                } else if (!TextUtils.isEmpty(selfVideoUrl) && FileHelper.fileIsExists(selfVideoUrl)) {
                                    //本地文件上传到oss
                                    VideoUploadJsonItem videoUploadJsonItem = new VideoUploadJsonItem();
                                    ArrayList<String> urls = new ArrayList<>();
                                    urls.add(selfVideoUrl);
                                    // The single local file is uploaded under the
                                    // OssUploadItem.DUBBING_SHOW_TEMP category through the
                                    // app-wide OssManager instance.
                                    OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(urls, OssUploadItem.DUBBING_SHOW_TEMP, new OssUploadListener() {
                                        @Override
                                        public void onUploadProgress(long currentSize, long totalSize, boolean done) {

                                        }

                                        @Override
                                        public void onUploadComplete(boolean success, LinkedHashMap<String, String> objects, List<String> errors) {
                                            // Each entry overwrites the same item, so only the
                                            // last URL would be kept; one file is uploaded here,
                                            // giving one entry. If no entry comes back, nothing
                                            // is updated or shared.
                                            if (objects == null || objects.isEmpty()) {
                                                showToast("上传失败");
                                                return;
                                            }
                                            for (Map.Entry<String, String> entry : objects.entrySet()) {
                                                String url = entry.getValue();
                                                videoUploadJsonItem.setAudioFilePath(url);
                                                videoUploadJsonItem.setResourceId(resourceId);
                                                // Resource address is left empty; only the uploaded
                                                // URL, resource id and image URL are carried in the
                                                // JSON.
                                                videoUploadJsonItem.setResourceAddress("");
                                                videoUploadJsonItem.setImageUrl(imageUrl);
                                                mJson = JSON.toJSONString(videoUploadJsonItem);

                                            }
                                            // Saves the uploaded JSON against the work id through
                                            // showPresenter, then shows the same share dialog as
                                            // the remote path.
                                            showPresenter.updateDubbingInfo(mJson, allUserBean.getId(), new BaseHttpViewListener<Boolean>() {
                                                @Override
                                                public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> datas, int total, Object... params) {
                                                    hideLoading();
                                                    // Local state is updated only if userDubbingInfo is
                                                    // set. Once dubbingShowSubmitBean has the uploaded
                                                    // path, the next share tap takes the remote path and
                                                    // does not upload again.
                                                    if (userDubbingInfo != null) {
                                                        userDubbingInfo.setDubbingInfo(mJson);
                                                        dubbingShowSubmitBean = new DubbingShowSubmitBean();
                                                        dubbingShowSubmitBean.setAudioFilePath(videoUploadJsonItem.getAudioFilePath());
                                                        dubbingShowSubmitBean.setResourceId(videoUploadJsonItem.getResourceId());
                                                        dubbingShowSubmitBean.setImageUrl(videoUploadJsonItem.getImageUrl());
                                                    }
                                                    //远程文件
                                                    byte[] imgUrl = Common.getOssUrl(imageUrl).getBytes(StandardCharsets.UTF_8);
                                                    String openIdStr = Base64Utils.encode(imgUrl);
                                                    shareDialog = ShareDialog.newDialog(allUserBean.getUserName() + "为" + videoName + "配音啦，速度围观！"
                                                            , String.format("提高英语口语水平，[%s]趣味配音，让学习更有趣！", GloableParams.getShowName(GloableParams.isIsTeacherApp()))
                                                            , String.format(Constants.DUBBING_SHOW_DETAIL_SHARE_URL, allUserBean.getId(), allUserBean.getUserId(), videoName, openIdStr), imageUrl, new ShareDialog.Click() {
                                                        @Override
                                                        public void Click(boolean share) {
                                                            if (!TextUtils.isEmpty(openType)) {
                                                                adddubbingsharenum();
                                                            }
                                                        }
                                                    });
                                                    shareDialog.showDialog(ProductionDetailActivity.this, shareDialog);
                                                }

                                                @Override
                                                public void setError(HttpErrorItem error, Object... params) {
                                                    showToast(error.getMsg());
                                                    hideLoading();
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    // Ownership is decided by comparing the current user id with
                                    // the work's user id.
                                    if (GloableParams.getCurrUserId().equals(allUserBean.getUserId())) {
                                        showToast("配音已被清除，请重新配音");
                                    } else {
                                        showToast("该配音已被删除");
                                    }
                                }
                            }
                            break;
                        case 2:
                            //评论输入框
                            if (llComment.getVisibility() == View.GONE) {
                                llComment.setVisibility(View.VISIBLE);
                            }
                            etComment.requestFocus();
                            showSystemKeyboard(etComment);
                            break;
                        default:
                            break;
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // On a later page the comments go after the existing rows and the title count at
            // position 1 is refreshed; an empty page appends nothing and leaves the count as it
            // was.
            mRecyclerView.setShowNoMore(true);
            if (datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    //评论列表
                    mAdapter.add(mAdapter.getItemCount(), new LookStudentDubbingItem().setItemViewType(3).setReviewListBean(datas.get(i)));
                }
                mAdapter.update(1, mAdapter.getItem(1).setCommentCount(total));
            }
        }
        // More pages remain while the index is below the total. For example, page 2 of 3 keeps
        // loading enabled, and page 3 of 3 turns it off.
        boolean hasMore = mPresenter.getUserActivityPagerItem().getPageIndex() < mPresenter.getUserActivityPagerItem().getTotalPage() ? true : false;
        mRecyclerView.setHasMore(hasMore);
    }

    /**
     * 点赞
     *
     * @param dubbingId
     * @param position
     */
    private void doLike(String dubbingId, final int position) {
        BaseHttpViewListener listener = new BaseHttpViewListener() {
            @Override
            public void setSuccess(@Nullable Object item, @Nullable List datas, int total, Object... params) {
                showToast("点赞成功");
                // The whole network disk cache is cleared, when a cache helper exists, so later
                // loads do not serve the old like state.
                if (NetWorkCacheUtils.getInstance().getDiskLruCacheHelper() != null) {
                    NetWorkCacheUtils.getInstance().delAllCacheDate();
                }
                mAdapter.getItem(position).getUserDubbingInfoItem().setLike(true);
                // The vote count is raised by one locally instead of being fetched again.
                mAdapter.getItem(position).getUserDubbingInfoItem().setVoteNum(mAdapter.getItem(position).getUserDubbingInfoItem().getVoteNum() + 1);
                mAdapter.notifyItemChanged(position);
                // allUserBean is updated too, because a page-1 rebuild takes the header's like
                // flag and vote count from it.
                setResult(LIKE_SUCCESS);
                if (allUserBean != null){
                    allUserBean.setLikes(true);
                    allUserBean.setVoteNum(mAdapter.getItem(position).getUserDubbingInfoItem().getVoteNum());
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {
                showToast(error.getMsg());
            }
        };
        // The second argument "0" is passed as it stands.
        mPresenter.addDubbingUserLikes(dubbingId, "0", listener);
    }

    @Override
    protected void initData() {
        // A presenter already set by the base class is kept; one is created here only if none
        // exists.
        if (mPresenter == null) {
            mPresenter = new DubbingShowPresenter(this);
        }
        // Replaced on every call, including retries from the list tip.
        showPresenter = new NationwideDubbingShowPresenter(this);
        queryUserDubbingInfo();
    }

    /**
     * 查询用户配音信息
     */
    private void queryUserDubbingInfo() {
        // Loads the dubbing info first; playback and the comment query start only from its success
        // branch.
        mPresenter.getUserDubbingInfo(allUserBean.getId(), new BaseHttpViewListener<UserDubbingInfoItem>() {
            @Override
            public void setSuccess(@Nullable UserDubbingInfoItem item, @Nullable List<UserDubbingInfoItem> datas, int total, Object... params) {
                // A missing record empties the list and shows a dialog whose OK button closes the
                // screen.
                if (item == null) {
                    mRecyclerView.showEmpty();
                    showErrorDialog("提示", "用户配音不存在");
                    return;
                }
                userDubbingInfo = item;
                try {
                    // A parse failure becomes null, so the checks below treat unreadable JSON like
                    // missing dubbing.
                    dubbingShowSubmitBean = JSON.parseObject(userDubbingInfo.getDubbingInfo(), DubbingShowSubmitBean.class);
                } catch (Exception e) {
                    dubbingShowSubmitBean = null;
                }
                // For the owner, missing remote audio is accepted when the local file still
                // exists. For other users, a parsed record is required.
                if (GloableParams.getCurrUserId().equals(allUserBean.getUserId())) {
                    if (dubbingShowSubmitBean == null && !FileHelper.fileIsExists(selfVideoUrl)) {
                        mRecyclerView.showEmpty();
                        showErrorDialog("提示", "配音已被清除，请重新配音");
                        return;
                    }
                    if (dubbingShowSubmitBean != null && TextUtils.isEmpty(dubbingShowSubmitBean.getAudioFilePath()) && !FileHelper.fileIsExists(selfVideoUrl)) {
                        mRecyclerView.showEmpty();
                        showErrorDialog("提示", "配音已被清除，请重新配音");
                        return;
                    }
                } else {
                    if (dubbingShowSubmitBean == null) {
                        mRecyclerView.showEmpty();
                        showErrorDialog("提示", "用户配音不存在");
                        return;
                    }
                }
                // An existing local file is played first; otherwise playVideo("") falls back to
                // the remote path in dubbingShowSubmitBean.
                if (!TextUtils.isEmpty(selfVideoUrl) && FileHelper.fileIsExists(selfVideoUrl)) {
                    playVideo(selfVideoUrl);
                } else {
                    playVideo("");
                }
                if (showComment) {
                    //查询评论列表
                    queryReviewList();
                } else {
                    //作品预览，进入全屏模式
                    expandVideo.enterFullScreen();
                }
            }

            // A failed query shows the error message and the empty tip, which retries on click.
            @Override
            public void setError(HttpErrorItem error, Object... params) {
                showToast(error.getMsg());
                mRecyclerView.showEmpty();
            }
        });
    }

    /**
     * 显示错误对话框
     */
    private void showErrorDialog(String title, String msg) {
        // The dialog's OK button finishes the activity; these dialogs are shown when the dubbing
        // cannot be played.
        AlertDialog.showDialog(ProductionDetailActivity.this, title, msg, new AlertDialog.OnAlertListener() {
            @Override
            public boolean doSureBtn() {
                finish();
                return true;
            }
        });
    }

    /**
     * 播放视频
     */
    private void playVideo(String url) {
        // Both branches pause any current or buffering playback before setting the new source,
        // then attach the cover image and controller.
        if (!TextUtils.isEmpty(url)) {
            if (expandVideo != null && (expandVideo.isPlaying() || expandVideo.isBufferingPlaying())) {
                expandVideo.pause();
            }
            expandVideo.setUp(url, null, null);
        } else {
            if (expandVideo != null && (expandVideo.isPlaying() || expandVideo.isBufferingPlaying())) {
                expandVideo.pause();
            }
            // An empty url selects the remote source: the bean's audio path resolved through
            // Common.getOssUrl.
            expandVideo.setUp(Common.getOssUrl(dubbingShowSubmitBean.getAudioFilePath()), null, null);
        }
        mController.setImage(imageUrl);
        expandVideo.setController(mController);
    }

    /**
     * 查询评论列表
     */
    private void queryReviewList() {
        //刷新
        // 下拉刷新 拉取数据
        BaseHttpViewListener<ReviewListBean> listListener = new BaseHttpViewListener<ReviewListBean>() {
            @Override
            public void setSuccess(@Nullable ReviewListBean item, @Nullable List<ReviewListBean> datas, int total, Object... params) {
                showCommentListData(datas, total);
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {
                showToast(error.getMsg());
            }
        };
        // First-page query; its result lands in showCommentListData, which rebuilds the whole list
        // when the page index is 1.
        mPresenter.refreshDubbingReviewList(type, allUserBean.getId(), listListener);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves player full screen; only a second press leaves the screen.
        if (expandVideo != null && expandVideo.isFullScreen()) {
            expandVideo.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the share dialog so it can receive share callbacks.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void adddubbingsharenum() {
        // Share counting reports the work id and openType; success and failure are both ignored.
        sharepresenter.adddubbingsharenum(resourceId, openType, new BaseHttpViewListener<BaseCallModelItem>() {
            @Override
            public void setSuccess(@Nullable BaseCallModelItem item, @Nullable List<BaseCallModelItem> datas, int total, Object... params) {

            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closing hides the box and keyboard and resets both the text and the counter.
        if (id == R.id.iv_close) {
            //关闭评论框和键盘
            llComment.setVisibility(View.GONE);
            hideSystemKeyboard(v);
            etComment.setText("");
            tvCommentSize.setText("0/100");
        } else if (id == R.id.btn_relesase) {
            //发布评论
            String reviewContent = etComment.getText().toString().trim();
            if (TextUtils.isEmpty(reviewContent)) {
                showToast("评论内容不能为空");
                return;
            }
            //发布评论并刷新信息
            BaseHttpViewListener<Boolean> listener = new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> datas, int total, Object... params) {
                    // On success the disk cache is cleared and the comments reload from the first
                    // page.
                    if (NetWorkCacheUtils.getInstance().getDiskLruCacheHelper() != null) {
                        NetWorkCacheUtils.getInstance().delAllCacheDate();
                    }
                    showToast("评论成功");
                    queryReviewList();
                }

                @Override
                public void setError(HttpErrorItem error, Object... params) {
                    showToast(error.getMsg());
                }
            };
            mPresenter.submitReview(videoName, reviewContent, type, allUserBean.getId(), listener);
            // The box is closed and cleared right after the request is sent, without waiting for
            // the reply.
            llComment.setVisibility(View.GONE);
            hideSystemKeyboard(v);
            etComment.setText("");
            tvCommentSize.setText("0/100");
        }
    }

    /**
     * 隐藏系统输入法
     *
     * @param view 视图
     */
    private void hideSystemKeyboard(View view) {
        // The keyboard is hidden using the window token of the tapped view.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示系统输入法
     *
     * @param editText
     */
    private void showSystemKeyboard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Shows the keyboard with the SHOW_IMPLICIT flag for the focused comment field.
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private String replyValue = "";
    /**
     * Default value, replaced in initView by the intent extra, which may be null.
     */
    private String openType = "";

    private OrientationEventListener mOrientationListener; // 方向改变的监听器
    private TxVideoPlayerController mController;
    /**
     * True after the orientation listener entered full screen; only then does turning back upright
     * exit it.
     */
    private boolean isLandscape = false;
    /**
     * Stays true until play state 1 arrives, which keeps the orientation listener idle until then.
     */
    private boolean isInit = true;


    // 监听播放状态
    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            // Play states are handled as they stand: 1 clears isInit and keeps the screen on, 3
            // keeps it on, 7 lets it turn off and leaves full screen, and 4 lets it turn off.
            if (playState == 1) {
                isInit = false;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 3) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 7) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (expandVideo.isFullScreen()) {
                    expandVideo.exitFullScreen();
                }
            } else if (playState == 4) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height) {

        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mediaPlayer, int bufferingProgress) {

        }
    };

}
