/*
 * A full-screen dialog fragment that shows a unit achievement card for the current user and lets
 * them share it. The static showDialog packs the ids, unit name and level type into arguments.
 * initViewsAndEvents then styles the card from the level type and calls initData, which checks the
 * ids and asks EasyWordPresenter to load the unit's share data. The presenter answers through
 * onSuccess or onFailure, and only replies labelled EW_UNIT_SHARE are handled. onRefreshView
 * either fills the statistics or closes the dialog, and it clears the cached ShareItem so the next
 * tap on a share button (WXHelper, QQShareHelper or DdHelper) builds it again from the loaded
 * data.
 */
package com.evrovo.yyb.easyword.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.evrovo.yyb.easyword.model.bean.EasyWordUnitShareInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;

import java.util.List;

public class EasyWordUnitShareDialog extends BaseDialogFragment<EasyWordPresenter> implements EasyWordView<EasyWordViewBean>, View.OnClickListener {

    /**
     * Compared ignoring case against the level_type argument, so "super" and "SUPER" both pick the
     * king artwork, text and share level, while any other value or null picks the master variant.
     */
    private static final String LEVEL_KING = "super";
    /**
     * The label the presenter passes as the first extra object of a callback; replies carrying any
     * other label are ignored here.
     */
    private static final String EW_UNIT_SHARE = "EW_UNIT_SHARE";

    /**
     * The bundle keys written here must match the ones read back in initViewsAndEvents and
     * initData, or those fields come back null.
     */
    public static EasyWordUnitShareDialog showDialog(Activity activity, String qiaoxueId, String unitId, String unitShortNam, String levelType) {
        EasyWordUnitShareDialog dialog = new EasyWordUnitShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("qiaoxue_id", qiaoxueId);
        bundle.putString("unit_id", unitId);
        bundle.putString("unit_short_name", unitShortNam);
        bundle.putString("level_type", levelType);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        return dialog;
    }


    private ImageView mShareBgImageView;
    private ConstraintLayout mMedalsLayout;
    private ImageView mMedalsImageView;
    private TextView mNickNameTextView;
    private TextView mVersionTextView;
    private TextView mContentTextView;
    private TextView mMasterWordTextView;
    private TextView mStarTextView;
    private TextView mTimeSpentTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is resized in onStart, after super.onStart, so the dialog fills the screen in
        // both directions rather than wrapping its content.
        Dialog dialog = getDialog();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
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
        return R.layout.dialog_easyword_unit_share;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getDialog().getWindow() != null) getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        // mLevelType is set here, before initData runs, because the styling below and later
        // getShareItem both depend on it.
        mLevelType = getArguments().getString("level_type");
        boolean isKing = LEVEL_KING.equalsIgnoreCase(mLevelType);
        User user = GloableParams.getCurrUser();
        mShareBgImageView = rootView.findViewById(R.id.share_bg_imageview);
        mShareBgImageView.setImageResource(isKing ? R.drawable.ew_unit_king_share_bg : R.drawable.ew_unit_master_share_bg);
        mMedalsLayout = rootView.findViewById(R.id.medals_layout);
        mMedalsLayout.setBackgroundResource(isKing ? R.drawable.ew_unit_honor_king_bg : R.drawable.ew_unit_honor_master_bg);
        mMedalsImageView = rootView.findViewById(R.id.medals_imageview);
        mMedalsImageView.setImageResource(isKing ? R.drawable.ew_break_through_king_icon : R.drawable.ew_break_through_master_icon);
        ImageView levelImageView = rootView.findViewById(R.id.level_imageview);
        levelImageView.setImageResource(isKing ? R.drawable.ew_break_through_king_text : R.drawable.ew_break_through_master_text);
        mNickNameTextView = rootView.findViewById(R.id.nick_name_textview);
        // With no current user the nickname is left empty rather than failing.
        mNickNameTextView.setText(user != null ? user.getName() : "");
        mVersionTextView = rootView.findViewById(R.id.version_textview);
        mContentTextView = rootView.findViewById(R.id.content_textview);
        mMasterWordTextView = rootView.findViewById(R.id.master_word_textview);
        mStarTextView = rootView.findViewById(R.id.star_textview);
        mTimeSpentTextView = rootView.findViewById(R.id.time_spent_textview);
        TextView tipsContentTextView = rootView.findViewById(R.id.tips_content_textview);
        tipsContentTextView.setText(isKing ? "你超棒的，五彩缤纷的奖状，你值得拥有。" : "通过持续的努力就能让优秀成为一种习惯。");
        rootView.findViewById(R.id.weichat_friend_layout).setOnClickListener(this);
        rootView.findViewById(R.id.weichat_timeline_layout).setOnClickListener(this);
        rootView.findViewById(R.id.qq_layout).setOnClickListener(this);
        rootView.findViewById(R.id.qzone_layout).setOnClickListener(this);
        rootView.findViewById(R.id.dingding_layout).setOnClickListener(this);
        rootView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        // initData runs last because the load it starts reports back into the views found above.
        initData();
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * These fields are filled from the arguments in initData, except mLevelType, which
     * initViewsAndEvents sets.
     */
    private String mQiaoxueId;
    private String mUnitId;
    private String mUnitShortName;
    private String mLevelType;

    private void initData() {
        mQiaoxueId = getArguments().getString("qiaoxue_id");
        mUnitId = getArguments().getString("unit_id");
        // Both ids are required to request the data. If either is null or empty the dialog closes
        // and no presenter or request is created.
        if (TextUtils.isEmpty(mQiaoxueId) || TextUtils.isEmpty(mUnitId)) {
            showToast("参数为空, 请稍后重试");
            closeDialog();
            return;
        }
        mUnitShortName = getArguments().getString("unit_short_name");
        // The presenter is created only after validation, which is why getShareItem checks it for
        // null.
        mPresenter = new EasyWordPresenter(this);
        mPresenter.loadEasyWordUnitShare(mQiaoxueId, mUnitId);
    }

    @Override
    public void onSuccess(EasyWordViewBean bean, List<EasyWordViewBean> list, Object... objects) {
        // A missing or empty extras array gives a null label, and EW_UNIT_SHARE.equals(null) is
        // false, so the reply is dropped.
        String label = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if (EW_UNIT_SHARE.equals(label)) {
            // A null bean is passed on as null info, which onRefreshView treats as empty data and
            // closes the dialog.
            onRefreshView(bean != null ? bean.getUnitShareInfo() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem error, Object... objects) {
        String label = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if (EW_UNIT_SHARE.equals(label)) {
            onRefreshView(null, error);
        }
    }

    private EasyWordUnitShareInfo mUnitShareInfo;

    private void onRefreshView(EasyWordUnitShareInfo unitShareInfo, HttpErrorItem error) {
        // Both failure and empty success end here: the server message is shown if it has text,
        // otherwise a fixed fallback, and then the dialog closes.
        if (unitShareInfo == null) {
            String msg = error != null ? error.getMsg() : null;
            showToast(TextUtils.isEmpty(msg) ? "数据为空, 请稍后再试" : msg);
            closeDialog();
            return;
        }
        mUnitShareInfo = unitShareInfo;
        // Dropping the cached item forces getShareItem to rebuild, because an item built before
        // this point used a rate of 0.
        mShareItem = null;
        if (mVersionTextView != null) {
            EasyWordBookInfo bookInfo = mPresenter.getEasyWordBookInfo();
            mVersionTextView.setText(bookInfo != null ? bookInfo.getBookName() : "");
        }
        if (mContentTextView != null)
            mContentTextView.setText(String.format("%s 关卡%s全星闯关", TextTools.toString(mUnitShortName), Math.round(mUnitShareInfo.getMasterRate() * 100) + "%"));
        if (mMasterWordTextView != null)
            mMasterWordTextView.setText(String.valueOf(mUnitShareInfo.getMasterWord()));
        if (mStarTextView != null)
            mStarTextView.setText(String.valueOf(mUnitShareInfo.getReceivedNum()));
        if (mTimeSpentTextView != null)
            mTimeSpentTextView.setText(TimeUtils.parseDuration(mUnitShareInfo.getSvgSpends() * 1000, false));
    }

    @Override
    public void onClick(View v) {
        // Each share target gets the same cached ShareItem, and only the QQ and Qzone paths report
        // completion, cancel or error back to the user.
        switch (v.getId()) {
            case R.id.cancel_btn:
                closeDialog();
                break;
            case R.id.weichat_friend_layout:
                WXHelper.getInstance(mActivity).shareToWeixin(getShareItem());
                break;
            case R.id.weichat_timeline_layout:
                WXHelper.getInstance(mActivity).shareToPengyouQuan(getShareItem());
                break;
            case R.id.qq_layout:
                QQShareHelper.getInstance(mActivity).qqShare(mActivity, getShareItem(), false, new ShareDialog.OnShareListener() {
                    @Override
                    public void onComplete(Object value) {
                        Utils.showShortToast("分享成功");
                    }

                    @Override
                    public void onCancel() {
                        Utils.showShortToast("分享取消");
                    }

                    @Override
                    public void onError(String error) {
                        Utils.showShortToast("分享出错");
                    }
                });
                break;
            case R.id.qzone_layout:
                // The same QQ call as above with the flag set to true, which this branch uses for
                // the Qzone button.
                QQShareHelper.getInstance(mActivity).qqShare(mActivity, getShareItem(), true, new ShareDialog.OnShareListener() {
                    @Override
                    public void onComplete(Object value) {
                        Utils.showShortToast("分享成功");
                    }

                    @Override
                    public void onCancel() {
                        Utils.showShortToast("分享取消");
                    }

                    @Override
                    public void onError(String error) {
                        Utils.showShortToast("分享出错");
                    }
                });
                break;
            case R.id.dingding_layout:
                DdHelper.getInstance(mActivity).shareToDd(getShareItem());
                break;
        }
    }

    private ShareItem mShareItem;

    private ShareItem getShareItem() {
        // Built on the first share tap and reused afterwards. It is rebuilt once the share data
        // arrives, so the rate in the link matches the loaded data.
        if (mShareItem == null) {
            EasyWordBookInfo bookInfo = mPresenter != null ? mPresenter.getEasyWordBookInfo() : null;
            mShareItem = new ShareItem();
            // The title always uses the king wording, whatever the level type.
            mShareItem.setTitle(String.format("我在【%s】巧记单词获得单元闯关王者称号，你也来试试吧！", GloableParams.getShowName(false)));
            mShareItem.setDesc("单词巧记，学得轻松 记得牢固");
            // String.format fills the URL template in argument order: book version, grade and
            // fascicule (each empty when no book info is loaded), then the learning id, user id,
            // unit id and unit short name, then the rounded rate (0 before data arrives), then "2"
            // for king or "3" for other levels.
            mShareItem.setTarget(String.format(Constants.EW_UNIT_SHARE_URL, bookInfo != null ? bookInfo.getBookVersion() : "", bookInfo != null ? bookInfo.getGrade() : "", bookInfo != null ? bookInfo.getFascicule() : "", mQiaoxueId, GloableParams.getCurrUserId(), mUnitId, mUnitShortName,
                    mUnitShareInfo != null ? Math.round(mUnitShareInfo.getMasterRate() * 100) : 0, LEVEL_KING.equalsIgnoreCase(mLevelType) ? "2" : "3"));
            mShareItem.setCover(GloableParams.getBaseConstants().getQQShareImageUrl());
        }
        return mShareItem;
    }
}
