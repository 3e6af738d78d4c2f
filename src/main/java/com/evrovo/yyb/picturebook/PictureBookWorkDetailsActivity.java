/*
 * Shows one user's picture-book recording. initData reads the work id from the launching Intent
 * and asks PictureBookPresenter for its details, and the presenter answers through onSuccess or
 * onFailure with a string tag that picks the branch. onRefreshView caches the details in
 * mWorksDetailsInfo and fills the labels, images and buttons from the recorder's info, so which
 * buttons appear depends on ownership, review state and the visibility flag. Like and publish
 * clicks send further presenter requests whose results return through the same tagged callbacks,
 * while share, record, preview and book-detail clicks act on the cached details. Like changes are
 * posted on EventBus and also received here, and onResume and onPause bracket the time reported
 * for the visit.
 */
package com.evrovo.yyb.picturebook;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.picturebook.dialog.PictureBookConfirmDialog;
import com.evrovo.yyb.picturebook.dialog.PictureBookTipsDialog;
import com.evrovo.yyb.picturebook.model.bean.PictureBookViewBean;
import com.evrovo.yyb.picturebook.model.bean.PictureBookWorksDetailsInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookWorksInfo;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;
import com.evrovo.yyb.picturebook.view.PictureBookView;

import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绘本作品详情
 */
public class PictureBookWorkDetailsActivity extends BaseActivity<PictureBookPresenter> implements PictureBookView<PictureBookViewBean>, View.OnClickListener {

    /**
     * Made visible only when the review state is "0" and a review reason exists; its click shows
     * mReviewReason in a dialog.
     */
    private TextView mReviewSuggestBtn;
    /**
     * In the teacher app mShareImageView is never looked up and stays null, so every later use
     * checks for null.
     */
    private ImageView mCoverImageView, mShareImageView, mLikeBtn;
    private TextView mLikeNumTextView;
    /**
     * Hidden again once a publish request succeeds.
     */
    private Button mPublishBtn;
    /**
     * Stays null in the teacher app, like mShareImageView.
     */
    private Button mShareBtn;
    private Button mRecordBtn;

    private String mWorkId;
    /**
     * Null until the details request succeeds, so click handlers and onPause check it first; like
     * results write back into its nested works info.
     */
    private PictureBookWorksDetailsInfo mWorksDetailsInfo;
    /**
     * Set only for review state "0" with a non-empty reason, which is also the only case where the
     * button that reads it is shown.
     */
    private String mReviewReason;
    /**
     * Start timestamp set in onResume and handed to the presenter in onPause.
     */
    private long mResumeTime;
    /**
     * Written from the loaded data, but the like toggle reads hasLike from the cached works info
     * instead.
     */
    private boolean isLike;
    /**
     * Blocks a second like request while one is pending; cleared in both the success and the
     * failure branch for the likes tag.
     */
    private boolean mLikeRequesting;

    /**
     * Opens the page with the link to the book's own detail page hidden.
     */
    public static Intent newIntent(Context context, String workId) {
        return newIntent(context, workId, false);
    }

    public static Intent newIntent(Context context, String workId, boolean isShowDetailsBtn) {
        Intent intent = new Intent(context, PictureBookWorkDetailsActivity.class);
        // These keys must match the ones read back in initView and initData.
        intent.putExtra("work_id", workId);
        intent.putExtra("is_show_detail_btn", isShowDetailsBtn);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picturebook_work_details;
    }

    @Override
    protected void initView() {
        setImageToStatus();
        findViewById(R.id.back_btn).setOnClickListener(this);

        // A missing extra reads as false, so the detail link stays hidden unless the caller asked
        // for it.
        if (getIntent().getBooleanExtra("is_show_detail_btn", false)) {
            TextView detailBtn = findViewById(R.id.detail_textview);
            detailBtn.setOnClickListener(this);
            detailBtn.setVisibility(View.VISIBLE);
        }

        mCoverImageView = findViewById(R.id.cover_imageview);
        mCoverImageView.setOnClickListener(this);

        if(!GloableParams.isIsTeacherApp()){
            mShareImageView = findViewById(R.id.share_imageview);
            mShareImageView.setOnClickListener(this);
        }

        mReviewSuggestBtn = findViewById(R.id.review_suggest_btn);
        mReviewSuggestBtn.setOnClickListener(this);

        mLikeBtn = findViewById(R.id.like_btn);
        mLikeBtn.setOnClickListener(this);

        mLikeNumTextView = findViewById(R.id.like_num_textview);

        mPublishBtn = findViewById(R.id.publish_btn);
        mPublishBtn.setOnClickListener(this);

        if(!GloableParams.isIsTeacherApp()){
            mShareBtn = findViewById(R.id.share_btn);
            mShareBtn.setOnClickListener(this);
        }

        mRecordBtn = findViewById(R.id.record_btn);
        mRecordBtn.setOnClickListener(this);

        // Registration errors are swallowed, so the page still opens but then receives no like
        // events posted by other pages.
        try{
            EventBus.getDefault().register(this);
        }catch (Throwable e){}
    }

    @Override
    protected void initData() {
        mWorkId = getIntent().getStringExtra("work_id");
        // With no work id there is nothing to load, so the page closes before a presenter is
        // created here.
        if (TextUtils.isEmpty(mWorkId)) {
            showToast("参数缺失, 请稍后重试");
            finish();
            return;
        }

        // 初始化Presenter并加载作品详情
        mPresenter = new PictureBookPresenter(this);
        // The response returns through onSuccess or onFailure tagged "PB_WORKS_DETAILS".
        mPresenter.loadPictureBookWorksDetails(mWorkId);
    }

    @Override
    public void onSuccess(PictureBookViewBean viewBean, List<PictureBookViewBean> stringList, Object... tag) {
        // Only the first tag element selects the branch; a missing tag gives null, matches no
        // branch, and the result is ignored.
        String tagStr = tag == null || tag.length <= 0 ? null : TextTools.toString(tag[0]);
        if ("PB_WORKS_DETAILS".equals(tagStr)) {
            onRefreshView(viewBean != null ? viewBean.getWorksDetailsInfo() : null, null);
        } else if ("PB_WORKS_LIKES".equals(tagStr)) {
            mLikeRequesting = false;
            if (viewBean != null && viewBean.isSuccess()) {
                PictureBookWorksInfo pictureBookWorksInfo = mWorksDetailsInfo != null ? mWorksDetailsInfo.getBookReadDubbingUserInfo() : null;

                if (pictureBookWorksInfo == null) {
                    return;
                }

                // The new state is the opposite of the cached one, not a value read from the
                // response: hasLike false with 5 likes gives liked and 6.
                boolean islike = !pictureBookWorksInfo.isHasLike();
                int likeNum = pictureBookWorksInfo.getLikes() + (!islike ? -1 : 1);
                // The clamp keeps the count from going negative and gives a liked work at least
                // one like: hasLike true with 0 likes gives -1, stored as 0; hasLike false with -1
                // likes gives 0, stored as 1.
                if (likeNum <= 0) {
                    likeNum = islike ? 1 : 0;
                }

                // Updates this page at once; because this activity is also subscribed, the event
                // posted next comes back here too and reapplies the same values, which changes
                // nothing.
                onChangeLikeStatus(pictureBookWorksInfo.getId(), islike, likeNum);
                // 通知作品列表同步点赞状态
                EventBus.getDefault().post(new Event.PictureBookLikeEvent(pictureBookWorksInfo.getId(), islike, likeNum));
            } else {
                showToast("修改点赞失败, 请稍后再试");
            }
        } else if ("PB_WORKS_VISIBLE".equals(tagStr)) {
            if (viewBean != null && viewBean.isSuccess()) {
                // After publishing, the publish button and the visibility label are hidden; the
                // label lookup is wrapped so a failure there does not stop the toast and the
                // event.
                if (mPublishBtn != null && mPublishBtn.getVisibility() != View.GONE) {
                    mPublishBtn.setVisibility(View.GONE);
                }
                try{
                    findViewById(R.id.visible_textview).setVisibility(View.GONE);
                }catch (Throwable e){}
                showToast("发布作品成功, 可在对应绘本-录音作品中查看");

                // Other pages learn of the change through the book id with operation code 2; the
                // id is null if the details never loaded.
                EventBus.getDefault().post(new Event.PictureBookOperateEvent(mWorksDetailsInfo != null ? mWorksDetailsInfo.getBookReadId() : null, 2));
            } else {
                showToast("发布作品失败, 请稍后再试");
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... tag) {
        // Same tag rule as onSuccess.
        String tagStr = tag == null || tag.length <= 0 ? null : TextTools.toString(tag[0]);
        if ("PB_WORKS_DETAILS".equals(tagStr)) {
            // A failed details load goes through onRefreshView so it takes the same error-toast
            // path.
            onRefreshView(null, errorItem);
        } else if ("PB_WORKS_LIKES".equals(tagStr)) {
            // Clears the like guard so the user can tap again.
            mLikeRequesting = false;
            if (mPresenter != null) {
                mPresenter.showHttpErrorToast(errorItem);
            }
        } else if ("PB_WORKS_VISIBLE".equals(tagStr)) {
            if (mPresenter != null) {
                mPresenter.showHttpErrorToast(errorItem);
            }
        }
    }

    private void onRefreshView(PictureBookWorksDetailsInfo detailsInfo, HttpErrorItem errorItem) {
        // Called with a null error on success and with null details on failure; the refresh
        // continues only when showHttpErrorToast returns false.
        if (mPresenter.showHttpErrorToast(errorItem)) {
            return;
        }

        // Also reached when the request succeeds but carries no details payload.
        if (detailsInfo == null) {
            showToast("暂未找到数据");
            return;
        }

        // Cached before the views are filled, so clicks and onPause use these details from now on.
        // The blurred background that follows falls back to the default cover drawable when image1
        // is empty, with both load arguments cast to Object so the conditional compiles, and
        // BlurTransformation(14, 3) blurs with radius 14 after downsampling by 3.
        mWorksDetailsInfo = detailsInfo;

        // 读取背景图
        Glide.with(getApplicationContext()).load(!TextUtils.isEmpty(detailsInfo.getImage1()) ? (Object) Common.getOssUrl(detailsInfo.getImage1()) : (Object) Integer.valueOf(R.drawable.pb_default_cover)).apply(new RequestOptions().dontAnimate()).apply(RequestOptions.bitmapTransform(new BlurTransformation(14, 3))).into((ImageView) findViewById(R.id.bg_imageview));

        // 封面
        if (mCoverImageView != null && !TextUtils.isEmpty(detailsInfo.getImage1())) {
            // The cover loads through getUserImgUrl rather than the background's getOssUrl, and
            // keeps its layout image when image1 is empty.
            Glide.with(getApplicationContext()).load(Common.getUserImgUrl(detailsInfo.getImage1())).into(mCoverImageView);
        }

        // 绘本名称
        ((TextView) findViewById(R.id.name_textview)).setText(detailsInfo.getName());
        ((TextView) findViewById(R.id.translate_name_textview)).setText(detailsInfo.getTranslateName());

        // 作品基础数据
        PictureBookWorksInfo userWorksInfo = detailsInfo.getBookReadDubbingUserInfo();
        // Without the recorder's info only the background, cover and names are filled; the like,
        // share, publish and record controls keep their layout state.
        if (userWorksInfo != null) {
            // Ownership needs a non-empty recorder id equal to the current user id.
            boolean isMyWorks = !TextUtils.isEmpty(userWorksInfo.getPuserId()) && userWorksInfo.getPuserId().equals(GloableParams.getCurrUserId());

            // 设置星级评价
            ((RatingBar) findViewById(R.id.star_rating_bar)).setRating(PictureBookPresenter.getRatingValue(userWorksInfo.getAudioScore()));

            if (isMyWorks) {
                TextView mScoreTextView = findViewById(R.id.score_textview);
                mScoreTextView.setVisibility(View.VISIBLE);
                // Owners also see the score rounded to no decimals, so 87.6 shows as "88分";
                // Locale.US keeps the digits ASCII.
                mScoreTextView.setText(String.format(Locale.US, "%.0f分", userWorksInfo.getAudioScore()));
            }

            // 显示审核标签
            if ("0".equals(userWorksInfo.getReviewState())) {
                findViewById(R.id.review_tag_imageview).setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(userWorksInfo.getReviewReason()) && mReviewSuggestBtn != null) {
                    mReviewSuggestBtn.setVisibility(View.VISIBLE);
                    mReviewReason = userWorksInfo.getReviewReason();
                }
            }

            // 点赞状态
            if (mLikeBtn != null) {
                isLike = userWorksInfo.isHasLike();
                mLikeBtn.setImageResource(isLike ? R.drawable.pb_round_like_icon: R.drawable.pb_round_not_like_icon);
            }

            mLikeNumTextView.setText(String.valueOf(userWorksInfo.getLikes()));

            // 读取录音者用户头像
            if (!TextUtils.isEmpty(userWorksInfo.getPhoto())) {
                Glide.with(getApplicationContext()).load(Common.getUserImgUrl(userWorksInfo.getPhoto())).into((ImageView) findViewById(R.id.avatar_imageview));
            }

            // 读取录音者用户昵称
            ((TextView) findViewById(R.id.nick_name_textview)).setText(userWorksInfo.getNickName());

            // 显示录音日期
            ((TextView) findViewById(R.id.record_time_textview)).setText(String.format("录音完成于 %s", PictureBookPresenter.getConvertDate(userWorksInfo.getLastPublishDate())));

            // 显示已发布
            if ("1".equals(userWorksInfo.getIsVisibility())) {
                // A flag of "1" shows the visibility label, and the same value later decides
                // whether the publish button appears.
                findViewById(R.id.visible_textview).setVisibility(View.VISIBLE);
            }

            //显示分享
            if(isMyWorks){  //自己的作品
                // Owners see the tips text here, others the share icon when it exists.
                findViewById(R.id.tips_textview).setVisibility(View.VISIBLE);
            }else{
                if(mShareImageView!=null){
                    mShareImageView.setVisibility(View.VISIBLE);
                }
            }


            // 显示分享和发布按钮
            if (isMyWorks && "2".equals(userWorksInfo.getReviewState())) {
                // Own works in review state "2" can be shared, and can be published when the
                // visibility flag is "1"; the share icon is shown to owners here as well.
                if ("1".equals(userWorksInfo.getIsVisibility()) && mPublishBtn != null) {
                    mPublishBtn.setVisibility(View.VISIBLE);
                }

                if(mShareImageView!=null){
                    mShareImageView.setVisibility(View.VISIBLE);
                }

                if (mShareBtn != null) {
                    mShareBtn.setVisibility(View.VISIBLE);
                }
            } else {
                // Otherwise the record button shows for other users' works with the first label
                // and for own works in review state "0" with the second; own works in any other
                // state get none of these buttons.
                if (mRecordBtn != null && (!isMyWorks || "0".equals(userWorksInfo.getReviewState())))
                {
                    mRecordBtn.setVisibility(View.VISIBLE);
                    mRecordBtn.setText(!isMyWorks ? "我也要录制" : "重新录音");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.review_suggest_btn: { // 显示审核理由弹框
                // The stored reason is inserted into HTML markup with a highlight colour; both
                // dialog callbacks only return true.
                PictureBookTipsDialog.showDialog(PictureBookWorkDetailsActivity.this, 0, "温馨提示", "很遗憾，你的这个绘本录音作品 存在一些问题，评定为：<font color=\"#FE6D50\">审核不 通过。</font><br />具体原因：<font color=\"#FE6D50\">" + mReviewReason + "</font><br /><br />温馨提示：你可以重新录制此绘本，系统将重新审核。", "知道了", new PictureBookTipsDialog.OnTipsListener() {
                    @Override
                    public boolean onClickCloseBtn() {
                        return true;
                    }

                    @Override
                    public boolean onClickTipsBtn() {
                        return true;
                    }
                });
                break;
            }
            case R.id.detail_textview: {
                // Opening the book page needs its id, which comes only from loaded details.
                if (mWorksDetailsInfo == null || TextUtils.isEmpty(mWorksDetailsInfo.getBookReadId())) {
                    showToast("绘本信息不完整, 请退出重试.");
                    return;
                }

                startActivity(PictureBookDetailsActivity.newIntent(PictureBookWorkDetailsActivity.this, mWorksDetailsInfo.getBookReadId()));
                break;
            }
            case R.id.like_btn: {
                PictureBookWorksInfo pictureBookWorksInfo = mWorksDetailsInfo != null ? mWorksDetailsInfo.getBookReadDubbingUserInfo() : null;
                // Requests the opposite of the cached like state; the result returns tagged
                // "PB_WORKS_LIKES".
                if (mPresenter != null && pictureBookWorksInfo != null && !mLikeRequesting) {
                    mLikeRequesting = true;
                    mPresenter.updatePictureBookUserLikes(pictureBookWorksInfo.getId(), !pictureBookWorksInfo.isHasLike());
                }
                break;
            }
            case R.id.publish_btn: {
                // Publishing happens only after confirmation; the left button does nothing else.
                PictureBookConfirmDialog.showDialog(this, R.drawable.pb_dialog_tips_icon, "温馨提示", "发布后，个人录音作品将被其他人可见，继续发布？", "取消", "确认", new PictureBookConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean onClickLeftBtn() {
                        return true;
                    }

                    @Override
                    public boolean onClickRightBtn() {
                        // 请求发布当前作品
                        PictureBookWorksInfo pictureBookWorksInfo = mWorksDetailsInfo != null ? mWorksDetailsInfo.getBookReadDubbingUserInfo() : null;

                        if (mPresenter == null || pictureBookWorksInfo == null || TextUtils.isEmpty(pictureBookWorksInfo.getId())) {
                            showToast("数据错误, 请稍后重试");
                            return true;
                        }

                        // The result returns tagged "PB_WORKS_VISIBLE".
                        mPresenter.updatePictureBookWorksVisible(pictureBookWorksInfo.getId());
                        return true;
                    }
                });
                break;
            }
            // Both share controls use one handler; in the teacher app neither has a listener, so
            // this case never runs there.
            case R.id.share_imageview:
            case R.id.share_btn: {
                PictureBookWorksInfo pictureBookWorksInfo = mWorksDetailsInfo != null ? mWorksDetailsInfo.getBookReadDubbingUserInfo() : null;
                if (pictureBookWorksInfo != null) {
                    // An empty nickname or book name becomes blank in the title.
                    String shareTitle = String.format("%s完成《%s》绘本录音，内容很精彩，推荐给你。", !TextUtils.isEmpty(pictureBookWorksInfo.getNickName()) ? pictureBookWorksInfo.getNickName() : "", !TextUtils.isEmpty(pictureBookWorksInfo.getBookReadName()) ? pictureBookWorksInfo.getBookReadName() : "");
                    String shareContent = String.format("一书一世界。在%s绘本馆畅读经典绘本，提升英语力！", GloableParams.getShowName(false));
                    // The link fills Constants.PICTURE_BOOK_SHARE with the book id, the literal
                    // "recording" and the recorder's user id.
                    String shareLink = String.format(Constants.PICTURE_BOOK_SHARE, pictureBookWorksInfo.getBookReadId(), "recording", pictureBookWorksInfo.getPuserId());

                    ShareDialog.showDialog(this, shareTitle, shareContent, shareLink, null, 0);
                }
                break;
            }
            case R.id.record_btn: { // 开启绘本录音页面
                if (mWorksDetailsInfo != null) {
                    // Opens recording for the same book with the cached book fields; isLandscape
                    // turns the screen format into the orientation flag.
                    startActivity(PictureBookRecordActivity.newIntent(PictureBookWorkDetailsActivity.this, mWorksDetailsInfo.getBookReadId(), mWorksDetailsInfo.getName(), mWorksDetailsInfo.getTranslateName(), mWorksDetailsInfo.getImage1(), mWorksDetailsInfo.getSecondCategoryName(), true, mWorksDetailsInfo.getBookReadAuth(), PictureBookPresenter.isLandscape(mWorksDetailsInfo.getScreenFormat()), ""));
                }
                break;
            }
            case R.id.cover_imageview: {
                if (mWorksDetailsInfo != null && mWorksDetailsInfo.getBookReadDubbingUserInfo() != null) {
                    // The preview is opened for the recorder's user id, so it needs the recorder's
                    // info as well as the details.
                    startActivity(PictureBookPreviewActivity.newIntent(PictureBookWorkDetailsActivity.this, mWorksDetailsInfo.getBookReadId(), mWorksDetailsInfo.getName(), mWorksDetailsInfo.getBookReadDubbingUserInfo().getPuserId(), mWorksDetailsInfo.isHasExchange(), mWorksDetailsInfo.getBookReadAuth(), PictureBookPresenter.isLandscape(mWorksDetailsInfo.getScreenFormat())));
                }
                break;
            }
        }
    }

    /**
     * Applies a like change only when workId equals the current work's id, so events about other
     * works leave this page alone; the model is updated first and the views read back from it.
     */
    private void onChangeLikeStatus(String workId, boolean isLike, int likeNum) {
        PictureBookWorksInfo pictureBookWorksInfo = mWorksDetailsInfo != null ? mWorksDetailsInfo.getBookReadDubbingUserInfo() : null;
        if (pictureBookWorksInfo != null && !TextUtils.isEmpty(workId) && workId.equals(pictureBookWorksInfo.getId())) {
            pictureBookWorksInfo.setHasLike(isLike);
            pictureBookWorksInfo.setLikes(likeNum);

            if (mLikeBtn != null) {
                mLikeBtn.setImageResource(pictureBookWorksInfo.isHasLike() ? R.drawable.pb_round_like_icon: R.drawable.pb_round_not_like_icon);
            }

            if (mLikeNumTextView != null) {
                mLikeNumTextView.setText(String.valueOf(pictureBookWorksInfo.getLikes()));
            }
        }
    }

    /**
     * 点赞操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.PictureBookLikeEvent event) {
        if (event == null) {
            return;
        }

        // Handles events posted by this page and by other pages alike.
        onChangeLikeStatus(event.getWorkId(), event.isLike(), event.getLikeNum());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumeTime = TimeUtils.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 停留时长
        if (mWorksDetailsInfo != null) {
            // Needs loaded details, so a visit that ends before loading finishes reports nothing.
            PictureBookPresenter.addUseTimeEvent(mWorksDetailsInfo.getBookReadId(), mWorksDetailsInfo.getName(), mResumeTime);
        }
        // Reset so each report uses a start time set by the next onResume.
        mResumeTime = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Unregistering is wrapped the same way as registering, so errors here are swallowed.
            EventBus.getDefault().unregister(this);
        }catch (Throwable e){}
    }
}
