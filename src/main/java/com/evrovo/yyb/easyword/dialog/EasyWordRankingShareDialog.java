/*
 * Shows a full-screen share card for one word-challenge ranking and lets the user send it to
 * WeChat, Moments, QQ, Qzone or DingTalk. showDialog stores the id in the fragment arguments.
 * initViewsAndEvents binds the views and calls initData, which creates the presenter and requests
 * the ranking share data. The presenter's tagged onSuccess or onFailure callback reaches
 * onRefreshView, which either closes the dialog with a toast or fills the card and stores the
 * info. getShareItem later builds the share payload from that stored info and the presenter's book
 * info, and caches it until the next refresh.
 */
package com.evrovo.yyb.easyword.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.model.bean.EasyWordBookInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordRankingShareInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;

import java.util.List;

/**
 * 描述：排行榜分享弹出框
 */

public class EasyWordRankingShareDialog extends BaseDialogFragment<EasyWordPresenter> implements EasyWordView<EasyWordViewBean>, View.OnClickListener {

    private TextView mNickNameTextView;
    private TextView mTimeTextView;
    private TextView mVersionTextView;
    private TextView mMasterWordTextView;
    private TextView mStarTextView;
    private TextView mTimeSpentTextView;
    private TextView mContentTextView;

    /**
     * Share payload cached by getShareItem; onRefreshView sets it back to null so the next share
     * picks up the newly loaded ranking info.
     */
    private ShareItem mShareItem;

    /**
     * Id read from the arguments in initData; it is sent with the ranking request and placed in
     * the share link.
     */
    private String mQiaoxueId;

    /**
     * Last non-null ranking info passed to onRefreshView; getShareItem reads its beat rate for the
     * share title.
     */
    private EasyWordRankingShareInfo mRankingShareInfo;

    /**
     * Creates the dialog, stores the id under the qiaoxue_id key that initData reads back, and
     * hands the dialog to the base class's showDialog for display.
     */
    public static EasyWordRankingShareDialog showDialog(Activity context, String qiaoxueId) {
        EasyWordRankingShareDialog dialog = new EasyWordRankingShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("qiaoxue_id", qiaoxueId);
        dialog.setArguments(bundle);
        dialog.showDialog(context, dialog);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog title bar; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart, so it can be stretched here to fill the screen in
        // both directions.
        Window window = getDialog().getWindow();
        //$ 设置窗口尺寸
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {
    }


    @Override
    protected int getContentViewLayoutID() {
        // Layout inflated by the base class; it must contain every id looked up in
        // initViewsAndEvents, because the nickname view and the share buttons are used without
        // null checks.
        return R.layout.dialog_easyword_ranking_share;
    }

    @Override
    protected void detoryViewAndThing() {
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // A transparent window background leaves only the layout's own drawing visible around the
        // full-screen card.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        // The user may be null; in that case the avatar keeps the layout's image and the nickname
        // is set empty.
        final User user = GloableParams.getCurrUser();

        //设置头像
        if (user != null && !TextUtils.isEmpty(user.getPhoto())) {
            ImageView avatarImageView = rootView.findViewById(R.id.avatar_imageview);
            // user_default is shown while Glide loads the photo URL built by Common.getUserImgUrl.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.user_default);
            Glide.with(getContext()).load(Common.getUserImgUrl(user.getPhoto())).apply(options).into(avatarImageView);
        }

        mNickNameTextView = rootView.findViewById(R.id.nick_name_textview);
        mNickNameTextView.setText(user != null ? user.getName() : "");

        // These views are filled later by onRefreshView, which null-checks each one.
        mTimeTextView = rootView.findViewById(R.id.time_textview);
        mVersionTextView = rootView.findViewById(R.id.version_textview);
        mMasterWordTextView = rootView.findViewById(R.id.master_word_textview);
        mStarTextView = rootView.findViewById(R.id.star_textview);
        mTimeSpentTextView = rootView.findViewById(R.id.time_spent_textview);
        mContentTextView = rootView.findViewById(R.id.content_textview);

        // All five share targets and the cancel button route to onClick, which tells them apart by
        // view id.
        rootView.findViewById(R.id.weichat_friend_layout).setOnClickListener(this);
        rootView.findViewById(R.id.weichat_timeline_layout).setOnClickListener(this);
        rootView.findViewById(R.id.qq_layout).setOnClickListener(this);
        rootView.findViewById(R.id.qzone_layout).setOnClickListener(this);
        rootView.findViewById(R.id.dingding_layout).setOnClickListener(this);

        rootView.findViewById(R.id.cancel_btn).setOnClickListener(this);


        // Called last, so the text views are already bound when a response reaches onRefreshView.
        initData();

    }


    private void initData() {
        mQiaoxueId = getArguments().getString("qiaoxue_id");
        // With no id there is nothing to request: toast, close, and leave mPresenter unset, so
        // getShareItem then finds no presenter.
        if (TextUtils.isEmpty(mQiaoxueId)) {
            showToast("参数为空, 请稍后重试");
            closeDialog();
            return;
        }

        // The presenter answers this dialog through onSuccess or onFailure, tagged
        // EW_RANKING_SHARE for this request.
        mPresenter = new EasyWordPresenter(this);
        mPresenter.loadEasyWordRankingShare(mQiaoxueId);
    }


    @Override
    public void onSuccess(EasyWordViewBean data, List<EasyWordViewBean> listData, Object... objects) {
        // The first extra argument is the request tag; results with another tag or with no tag are
        // ignored.
        String tag = null;
        if (objects != null && objects.length > 0) {
            tag = TextTools.toString(objects[0]);
        }

        if ("EW_RANKING_SHARE".equals(tag)) {
            // A null bean, or a bean without ranking info, sends onRefreshView down its failure
            // path.
            EasyWordRankingShareInfo rankingShareInfo = data != null ? data.getRankingShareInfo() : null;
            onRefreshView(rankingShareInfo, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... objects) {
        // Same tag filter as onSuccess; the error item supplies the toast text.
        String tag = null;
        if (objects != null && objects.length > 0) {
            tag = TextTools.toString(objects[0]);
        }

        if ("EW_RANKING_SHARE".equals(tag)) {
            onRefreshView(null, errorItem);
        }
    }

    private void onRefreshView(EasyWordRankingShareInfo rankingShareInfo, HttpErrorItem errorItem) {
        // Null info ends the dialog: the server message is shown if present, else a fixed
        // empty-data message, and the dialog closes before any view is touched.
        if (rankingShareInfo == null) {
            String msg = errorItem != null ? errorItem.getMsg() : null;
            showToast(TextUtils.isEmpty(msg) ? "数据为空, 请稍后再试" : msg);
            closeDialog();
            return;
        }
        mRankingShareInfo = rankingShareInfo;
        // Cleared so a share after this refresh is rebuilt with this info's beat rate.
        mShareItem = null;
        if (mTimeTextView != null) {
            // The card shows the device's current date, not a date from the response.
            String simpleDate = TimeUtils.getCurrentDate("yyyy-MM-dd");
            mTimeTextView.setText(simpleDate);
        }

        if (mVersionTextView != null) {
            // The book name comes from the presenter's cached book info, not from the ranking
            // response; it is empty when none is cached.
            EasyWordBookInfo bookInfo = mPresenter.getEasyWordBookInfo();
            mVersionTextView.setText(bookInfo != null ? bookInfo.getBookName() : "");
        }

        if (mMasterWordTextView != null) {
            // Shows the mastered count in the default colour followed by the total in grey, e.g.
            // 120 and 300 give 120 then a grey /300.
            mMasterWordTextView.setText(Utils.fromHtml(String.format("%d<font color='#AEAEAE'>/%d</font>", rankingShareInfo.getTotalMaster(), rankingShareInfo.getQiaoxueTotalWords())));
        }

        if (mStarTextView != null) {
            mStarTextView.setText(Utils.fromHtml(String.format("%d<font color='#AEAEAE'>/%d</font>",
                    rankingShareInfo.getTotalStars(), rankingShareInfo.getQiaoxueTotalStars())));
        }

        if (mTimeSpentTextView != null) {
            // The seconds value is multiplied by 1000 before it goes to parseDuration, e.g. 95
            // becomes 95000.
            mTimeSpentTextView.setText(TimeUtils.parseDuration(rankingShareInfo.getSvgSeconds() * 1000, false));
        }

        if (mContentTextView != null) {

            // A beat rate of 0.876 gives 87.6, which Math.round turns into 88, shown as 88%.
            int beatRate = Math.round(rankingShareInfo.getBeatRate() * 100);
            // The percent sign travels inside the %s argument, since a bare % in the format string
            // would be read as a conversion.
            String htmlText = String.format("我在【%s】巧记单词同步闯关中勇夺全站第<font color='#FE6D50'>%d</font>名，击败<font color='#FE6D50'>%s</font>的闯关小将，不服来战！",
                    GloableParams.getShowName(false),
                    rankingShareInfo.getRanking(),
                    beatRate + "%");
            mContentTextView.setText(Utils.fromHtml(htmlText));
        }


    }


    @Override
    public void onClick(View v) {
        // Each share branch calls getShareItem, so the first tap builds the payload and later taps
        // reuse it.
        int viewId = v.getId();
        switch (viewId) {
            //微信好友
            case R.id.weichat_friend_layout:
                WXHelper.getInstance(mActivity).shareToWeixin(getShareItem());
                break;

            //朋友圈
            case R.id.weichat_timeline_layout:
                WXHelper.getInstance(mActivity).shareToPengyouQuan(getShareItem());
                break;

            //QQ好友
            case R.id.qq_layout:
                // The third argument is false here and true in the Qzone branch; the listener only
                // reports the outcome as a toast.
                QQShareHelper.getInstance(mActivity).qqShare(mActivity, getShareItem(), false,
                        new ShareDialog.OnShareListener() {
                            @Override
                            public void onCancel() {
                                Utils.showShortToast("分享取消");
                            }

                            @Override
                            public void onComplete(Object o) {
                                Utils.showShortToast("分享成功");
                            }

                            @Override
                            public void onError(String s) {
                                Utils.showShortToast("分享出错");
                            }
                        });
                break;

            //QQ空间
            case R.id.qzone_layout:
                QQShareHelper.getInstance(mActivity).qqShare(mActivity, getShareItem(), true,
                        new ShareDialog.OnShareListener() {
                            @Override
                            public void onCancel() {
                                Utils.showShortToast("分享取消");
                            }

                            @Override
                            public void onComplete(Object o) {
                                Utils.showShortToast("分享成功");
                            }

                            @Override
                            public void onError(String s) {
                                Utils.showShortToast("分享出错");
                            }
                        });
                break;

            //钉钉
            case R.id.dingding_layout:
                DdHelper.getInstance(mActivity).shareToDd(getShareItem());
                break;

            // Closes without sharing.
            case R.id.cancel_btn:
                closeDialog();
                break;
        }

    }

    private ShareItem getShareItem() {
        // Built on first share and reused afterwards. If no ranking info has arrived yet, the
        // title says 0% until the info arrives and the item is rebuilt.
        if (mShareItem == null) {
            // Book info stays null when initData returned before creating the presenter, and each
            // book part of the link then becomes an empty string.
            EasyWordBookInfo bookInfo = null;
            if (mPresenter != null) {
                bookInfo = mPresenter.getEasyWordBookInfo();
            }

            mShareItem = new ShareItem();
            // The cast to int truncates, so a beat rate of 0.876 puts 87 in the title.
            mShareItem.setTitle("我在【" + GloableParams.getShowName(false) + "】巧记单词同步闯关中击败"
                    + (int) (mRankingShareInfo != null ? mRankingShareInfo.getBeatRate() * 100 : 0) + "%的闯关小将，你也来试试吧！");
            mShareItem.setDesc("单词巧记，学得轻松 记得牢固");
            // EW_RANKING_SHARE_URL is filled in order with book version, grade, fascicule, the id
            // and the current user id.
            mShareItem.setTarget(String.format(Constants.EW_RANKING_SHARE_URL,
                    bookInfo != null ? bookInfo.getBookVersion() : "",
                    bookInfo != null ? bookInfo.getGrade() : "",
                    bookInfo != null ? bookInfo.getFascicule() : "",
                    mQiaoxueId,
                    GloableParams.getCurrUserId()));
            // The cover is the QQ share image URL from the base constants.
            mShareItem.setCover(GloableParams.getBaseConstants().getQQShareImageUrl());
        }
        return mShareItem;
    }

}
