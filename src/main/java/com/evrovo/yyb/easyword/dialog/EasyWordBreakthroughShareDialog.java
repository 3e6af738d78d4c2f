/*
 * Shows a full-screen share card after a word-level breakthrough. showDialog packs the ids into
 * arguments, and initViewsAndEvents binds the views and fills in the current user's avatar and
 * name. initData then checks the ids and asks EasyWordPresenter to load the share stats. The
 * presenter answers through onSuccess or onFailure, and both lead into onRefreshView, which either
 * closes the dialog with a toast or writes the stats into the bound text views. Tapping a share
 * target builds one cached ShareItem from the ids, the presenter's book info and the current user
 * id, and passes it to the matching share helper.
 */
package com.evrovo.yyb.easyword.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.evrovo.yyb.easyword.model.bean.EasyWordBreakthroughShareInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;

import java.util.List;

/**
 * 通关分享弹框
 */
public class EasyWordBreakthroughShareDialog extends BaseDialogFragment<EasyWordPresenter> implements EasyWordView<EasyWordViewBean>, View.OnClickListener {

    /**巧学ID*/
    private String mQiaoxueId;

    /**关卡ID*/
    private String mCheckpointId;

    /**关卡下标*/
    private String mLevelShortName;

    private TextView mNickNameTextView;

    private TextView mContentTextView;

    private TextView mMasterWordTextView;

    private TextView mAccuracyTextView;

    private TextView mTimeTextView;

    private TextView mTotalMasterTextView;

    private TextView mTotalStarTextView;

    /**
     * Built lazily by getShareItem on the first share tap and reused afterwards, so every target
     * gets the same title and link, fixed by the values read at that first tap.
     */
    private ShareItem mShareItem;

    /**
     * Stores only the three id-like arguments; initData reads them back under the same keys, so
     * the keys here must stay in step with that method.
     */
    public static EasyWordBreakthroughShareDialog showDialog(Activity activity, String qiaoxueId, String checkpointId, String levelShortName) {
        EasyWordBreakthroughShareDialog dialog = new EasyWordBreakthroughShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("qiaoxue_id", qiaoxueId);
        bundle.putString("checkpoint_id", checkpointId);
        bundle.putString("level_short_name", levelShortName);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    public static EasyWordBreakthroughShareDialog showDialog(Activity activity, String qiaoxueId, String checkpointId, String levelShortName,
                                                             String userAvatar, String nickName, String content, int masterWordNum, int accuracy,
                                                             String time, int totalMasterNum, int totalStarNum) {
        EasyWordBreakthroughShareDialog dialog = new EasyWordBreakthroughShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("qiaoxue_id", qiaoxueId);
        bundle.putString("checkpoint_id", checkpointId);
        bundle.putString("level_short_name", levelShortName);
        bundle.putString("user_avatar", userAvatar);
        bundle.putString("nick_name", nickName);
        bundle.putString("content", content);
        bundle.putInt("master_word_num", masterWordNum);
        bundle.putInt("accuracy", accuracy);
        bundle.putString("time", time);
        bundle.putInt("total_master_num", totalMasterNum);
        bundle.putInt("total_star_num", totalStarNum);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar, and a theme of 0 keeps the default dialog
        // theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is done in onStart because the dialog window exists by then; stretching it to match
        // the parent in both directions lets the layout cover the whole screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    @Override
    protected void initViewsAndEvents(View contentView) {
        // The window background is made transparent so that only the layout's own drawing shows.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        // With no user or no photo, the avatar view keeps whatever the layout sets; otherwise
        // Glide loads the URL built by Common.getUserImgUrl and shows the default avatar as a
        // placeholder.
        User user = GloableParams.getCurrUser();
        if (user != null && !TextUtils.isEmpty(user.getPhoto())) {
            ImageView avatarImageView = contentView.findViewById(R.id.avatar_imageview);
            Glide.with(getContext()).load(Common.getUserImgUrl(user.getPhoto())).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(avatarImageView);
        }

        mNickNameTextView = contentView.findViewById(R.id.nick_name_textview);
        // A missing user shows an empty name rather than failing.
        mNickNameTextView.setText(user != null ? user.getName() : "");

        mContentTextView = contentView.findViewById(R.id.content_textview);
        mMasterWordTextView = contentView.findViewById(R.id.master_word_textview);
        mAccuracyTextView = contentView.findViewById(R.id.accuracy_textview);
        mTimeTextView = contentView.findViewById(R.id.time_textview);
        mTotalMasterTextView = contentView.findViewById(R.id.total_master_textview);
        mTotalStarTextView = contentView.findViewById(R.id.total_star_textview);

        contentView.findViewById(R.id.weichat_friend_layout).setOnClickListener(this);
        contentView.findViewById(R.id.weichat_timeline_layout).setOnClickListener(this);
        contentView.findViewById(R.id.qq_layout).setOnClickListener(this);
        contentView.findViewById(R.id.qzone_layout).setOnClickListener(this);
        contentView.findViewById(R.id.dingding_layout).setOnClickListener(this);
        contentView.findViewById(R.id.cancel_btn).setOnClickListener(this);

        // Called last so the text views are already bound when the presenter's callbacks reach
        // onRefreshView.
        initData();
    }

    private void initData() {
        mQiaoxueId = getArguments().getString("qiaoxue_id");
        mCheckpointId = getArguments().getString("checkpoint_id");
        // Both ids are needed for the request; if either is null or empty, the dialog shows a
        // toast and closes without creating a presenter, which leaves mPresenter null.
        if (TextUtils.isEmpty(mQiaoxueId) || TextUtils.isEmpty(mCheckpointId)) {
            showToast("参数为空, 请稍后重试");
            closeDialog();
            return;
        }

        mLevelShortName = getArguments().getString("level_short_name");

        // The same presenter instance is later asked for book info in onRefreshView and
        // getShareItem.
        mPresenter = new EasyWordPresenter(this);
        mPresenter.loadEasyWordBreakthroughShare(mQiaoxueId, mCheckpointId);
    }

    @Override
    public void onSuccess(EasyWordViewBean resultObject, List<EasyWordViewBean> resultList, Object... params) {
        // The first extra param tags which request finished, and results for any other tag are
        // ignored; a null payload is passed on so that onRefreshView treats it as an error.
        String action = params != null && params.length > 0 ? TextTools.toString(params[0]) : null;
        if ("EW_BT_SHARE".equals(action)) {
            EasyWordBreakthroughShareInfo shareInfo = resultObject != null ? resultObject.getBreakthroughShareInfo() : null;
            onRefreshView(shareInfo, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... params) {
        // Failures of the share request take the same path with no data, so the error item's
        // message, if any, is shown before closing.
        String action = params != null && params.length > 0 ? TextTools.toString(params[0]) : null;
        if ("EW_BT_SHARE".equals(action)) {
            onRefreshView(null, httpErrorItem);
        }
    }

    private void onRefreshView(EasyWordBreakthroughShareInfo easyWordBreakthroughShareInfo, HttpErrorItem httpErrorItem) {
        // A null share info covers both a failed request and an empty success; the toast prefers
        // the error item's message and falls back to a fixed text.
        if (easyWordBreakthroughShareInfo == null) {
            String errMsg = httpErrorItem != null ? httpErrorItem.getMsg() : null;
            showToast(TextUtils.isEmpty(errMsg) ? "数据为空, 请稍后再试" : errMsg);
            closeDialog();
            return;
        }

        if (mContentTextView != null) {
            EasyWordBookInfo easyWordBook = mPresenter.getEasyWordBookInfo();
            String bookName = easyWordBook != null && !TextUtils.isEmpty(easyWordBook.getBookName()) ? easyWordBook.getBookName() : "";
            // The sentence is filled with the app display name, the book name (empty when the
            // presenter has no book info), the level short name and the star count. For example,
            // level short name 3 with 2 stars puts 3 and 2 into the two level slots.
            mContentTextView.setText(String.format("在%s——巧记单词【%s】第%s关%d星闯关成功。", GloableParams.getShowName(false), bookName, mLevelShortName, easyWordBreakthroughShareInfo.getStarsNum()));
        }

        if (mMasterWordTextView != null) {
            mMasterWordTextView.setText(String.valueOf(easyWordBreakthroughShareInfo.getMasterCount()));
        }

        if (mAccuracyTextView != null) {
            // The success rate is scaled to a whole percentage and rounded, so 0.876 becomes 87.6
            // and shows as 88.
            mAccuracyTextView.setText(String.valueOf(Math.round(easyWordBreakthroughShareInfo.getSuccessRate() * 100)));
        }

        if (mTimeTextView != null) {
            // Spent seconds are multiplied by 1000 because parseDuration is given milliseconds, so
            // 95 seconds becomes 95000.
            mTimeTextView.setText(TimeUtils.parseDuration(easyWordBreakthroughShareInfo.getSpendSeconds() * 1000, true));
        }

        if (mTotalMasterTextView != null) {
            mTotalMasterTextView.setText(String.valueOf(easyWordBreakthroughShareInfo.getTotalMasterNum()));
        }

        if (mTotalStarTextView != null) {
            mTotalStarTextView.setText(String.valueOf(easyWordBreakthroughShareInfo.getTotalStarsNum()));
        }
    }

    @Override
    public void onClick(View v) {
        // Every share target uses the same cached item. The two QQShareHelper calls differ only in
        // the boolean flag, false for qq_layout and true for qzone_layout, and both report the
        // outcome through short toasts. Ids not listed do nothing.
        switch (v.getId()) {
            case R.id.weichat_friend_layout:
                WXHelper.getInstance(mActivity).shareToWeixin(getShareItem());
                break;
            case R.id.weichat_timeline_layout:
                WXHelper.getInstance(mActivity).shareToPengyouQuan(getShareItem());
                break;
            case R.id.dingding_layout:
                DdHelper.getInstance(mActivity).shareToDd(getShareItem());
                break;
            case R.id.qq_layout:
                QQShareHelper.getInstance(mActivity).qqShare(mActivity, getShareItem(), false, new ShareDialog.OnShareListener() {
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
            case R.id.qzone_layout:
                QQShareHelper.getInstance(mActivity).qqShare(mActivity, getShareItem(), true, new ShareDialog.OnShareListener() {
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
            case R.id.cancel_btn:
                closeDialog();
                break;
        }
    }

    /**
     * mPresenter can be null when initData closed early, so each book field then falls back to an
     * empty string.
     */
    private ShareItem getShareItem() {
        if (mShareItem == null) {
            EasyWordBookInfo easyWordBook = mPresenter != null ? mPresenter.getEasyWordBookInfo() : null;
            mShareItem = new ShareItem();
            mShareItem.setTitle(String.format("我在%s巧记单词闯关中成功斩获一关，你也来试一试吧~", GloableParams.getShowName(false)));
            mShareItem.setDesc("单词巧记，学得轻松 记得牢固");
            // The format arguments are passed in a fixed order: book version, grade, fascicule,
            // qiaoxue id, checkpoint id, current user id, level short name. The placeholders in
            // Constants.EW_BREAKTHROUGH_SHARE_URL must follow that order.
            mShareItem.setTarget(String.format(Constants.EW_BREAKTHROUGH_SHARE_URL, easyWordBook != null ? easyWordBook.getBookVersion() : "", easyWordBook != null ? easyWordBook.getGrade() : "", easyWordBook != null ? easyWordBook.getFascicule() : "", mQiaoxueId, mCheckpointId, GloableParams.getCurrUserId(), mLevelShortName));
            mShareItem.setCover(GloableParams.getBaseConstants().getQQShareImageUrl());
        }
        return mShareItem;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_easyword_breakthrough_share;
    }

    /**
     * These lifecycle hooks are left empty; all setup happens in initViewsAndEvents and initData.
     */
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
    protected void detoryViewAndThing() {

    }
}
