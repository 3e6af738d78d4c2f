/*
 * Shows a full-screen super-king share card and lets the user send it to WeChat, Moments, QQ,
 * Qzone or DingTalk. showDialog passes the id in the fragment arguments. initViewsAndEvents binds
 * the views and calls initData, which creates the presenter and queries the super-king share data.
 * The presenter's callback tagged EW_SUPER_KING_SHARE reaches onRefreshView, which either closes
 * the dialog with a toast or fills in the totals. getShareItem builds the share payload once from
 * fixed text, the presenter's book info and the id, then reuses it for every later share.
 */
package com.evrovo.yyb.easyword.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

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
import com.evrovo.yyb.easyword.model.bean.EasyWordSuperKingShareInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;

import java.util.List;

/**
 * 描述：超级王者分享弹出框
 */

public class EasyWordSuperKingShareDialog extends BaseDialogFragment<EasyWordPresenter> implements EasyWordView<EasyWordViewBean>, View.OnClickListener {

    private TextView mNickNameTextView;
    private TextView mVersionTextView;
    private TextView mContentTextView;
    private TextView mMasterWordTextView;
    private TextView mStarTextView;
    private TextView mTimeSpentTextView;

    /**
     * Built on the first share tap and never reset afterwards.
     */
    private ShareItem mShareItem;

    /**
     * Id from the arguments, used for the query and in the share link.
     */
    private String mQiaoxueId;

    /**
     * Stores the id under the qiaoxue_id key that initData reads back, then hands the dialog to
     * the base class's showDialog.
     */
    public static EasyWordSuperKingShareDialog showDialog(Activity context, String qiaoxueId) {
        EasyWordSuperKingShareDialog dialog = new EasyWordSuperKingShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("qiaoxue_id", qiaoxueId);
        dialog.setArguments(bundle);
        dialog.showDialog(context, dialog);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart, so it can be stretched here to full screen.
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
        // Must contain every id looked up in initViewsAndEvents; the nickname view and the share
        // buttons are used without null checks.
        return R.layout.dialog_easyword_super_king_share;
    }

    @Override
    protected void detoryViewAndThing() {
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // A transparent window background leaves only the layout's own drawing visible.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        // A null user leaves the nickname empty; no avatar is loaded in this dialog.
        final User user = GloableParams.getCurrUser();

        mNickNameTextView = rootView.findViewById(R.id.nick_name_textview);
        mNickNameTextView.setText(user != null ? user.getName() : "");

        // These views are filled later by onRefreshView, which null-checks each one.
        mVersionTextView = rootView.findViewById(R.id.version_textview);
        mContentTextView = rootView.findViewById(R.id.content_textview);
        mMasterWordTextView = rootView.findViewById(R.id.master_word_textview);
        mStarTextView = rootView.findViewById(R.id.star_textview);
        mTimeSpentTextView = rootView.findViewById(R.id.time_spent_textview);

        // All five share targets and the cancel button route to onClick by view id.
        rootView.findViewById(R.id.weichat_friend_layout).setOnClickListener(this);
        rootView.findViewById(R.id.weichat_timeline_layout).setOnClickListener(this);
        rootView.findViewById(R.id.qq_layout).setOnClickListener(this);
        rootView.findViewById(R.id.qzone_layout).setOnClickListener(this);
        rootView.findViewById(R.id.dingding_layout).setOnClickListener(this);

        rootView.findViewById(R.id.cancel_btn).setOnClickListener(this);

        initData();

    }


    private void initData() {
        mQiaoxueId = getArguments().getString("qiaoxue_id");


        // The presenter answers through onSuccess or onFailure with the EW_SUPER_KING_SHARE tag.
        mPresenter = new EasyWordPresenter(this);
        mPresenter.queryEasyWordSuperKingShare(mQiaoxueId);
    }

    @Override
    public void onSuccess(EasyWordViewBean data, List<EasyWordViewBean> listData, Object... objects) {
        // The first extra argument is the request tag; results with any other tag or no tag are
        // ignored.
        String tag = null;
        if (objects != null && objects.length > 0) {
            tag = TextTools.toString(objects[0]);
        }
        if ("EW_SUPER_KING_SHARE".equals(tag)) {
            // A null bean, or one without super-king info, sends onRefreshView down its failure
            // path.
            EasyWordSuperKingShareInfo shareInfo = data != null ? data.getSuperKingShareInfo() : null;
            onRefreshView(shareInfo, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... objects) {
        // Same tag filter as onSuccess; the error item supplies the toast text.
        String tag = null;
        if (objects != null && objects.length > 0) {
            tag = TextTools.toString(objects[0]);
        }
        if ("EW_SUPER_KING_SHARE".equals(tag)) {
            onRefreshView(null, errorItem);
        }
    }

    private void onRefreshView(EasyWordSuperKingShareInfo shareInfo, HttpErrorItem errorItem) {
        // Null info ends the dialog: the server message, or a fixed empty-data text, is toasted
        // and the dialog closes before any view is touched.
        if (shareInfo == null) {
            String msg = errorItem != null ? errorItem.getMsg() : null;
            showToast(TextUtils.isEmpty(msg) ? "数据为空, 请稍后再试" : msg);
            closeDialog();
            return;
        }

        if (mVersionTextView != null) {
            // The book name comes from the presenter's cached book info; it is empty when none is
            // cached.
            EasyWordBookInfo bookInfo = mPresenter.getEasyWordBookInfo();
            mVersionTextView.setText(bookInfo != null ? bookInfo.getBookName() : "");
        }

        if (mContentTextView != null) {
            // 100% is passed as an argument so its percent sign is not parsed as a format
            // conversion; the text is the same for every response.
            mContentTextView.setText(String.format("全册 关卡%s全星闯关", "100%"));
        }

        if (mMasterWordTextView != null) {
            // The counts are shown as plain numbers with no total beside them.
            mMasterWordTextView.setText(String.valueOf(shareInfo.getTotalMaster()));
        }

        if (mStarTextView != null) {
            mStarTextView.setText(String.valueOf(shareInfo.getStarsNum()));
        }

        if (mTimeSpentTextView != null) {
            // The total seconds value is multiplied by 1000 for parseDuration, e.g. 3600 becomes
            // 3600000.
            mTimeSpentTextView.setText(TimeUtils.parseDuration(shareInfo.getTatolSeconds() * 1000, false));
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
                // toasts the outcome.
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
        if (mShareItem == null) {
            // With no presenter the book info stays null, and each book part of the link becomes
            // an empty string.
            EasyWordBookInfo bookInfo = null;
            if (mPresenter != null) {
                bookInfo = mPresenter.getEasyWordBookInfo();
            }

            mShareItem = new ShareItem();
            // The title inserts only the show name; it carries no numbers from the response.
            mShareItem.setTitle(String.format("我在【%s】巧记单词获得超级王者称号，你也来试试吧！", GloableParams.getShowName(false)));
            mShareItem.setDesc("单词巧记，学得轻松 记得牢固");
            // EW_UNIT_SHARE_URL is filled in order with book version, grade, fascicule, the id,
            // the current user id, an empty string, then the fixed values 全册, 100 and 1.
            mShareItem.setTarget(String.format(Constants.EW_UNIT_SHARE_URL,
                    bookInfo != null ? bookInfo.getBookVersion() : "",
                    bookInfo != null ? bookInfo.getGrade() : "",
                    bookInfo != null ? bookInfo.getFascicule() : "",
                    mQiaoxueId, GloableParams.getCurrUserId(), "",
                    "全册", "100", "1"));
            // The cover is the QQ share image URL from the base constants.
            mShareItem.setCover(GloableParams.getBaseConstants().getQQShareImageUrl());
        }
        return mShareItem;
    }

}
