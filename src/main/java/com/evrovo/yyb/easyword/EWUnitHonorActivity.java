/*
 * Shows the honor page after a unit's levels are passed. The level type carried in the launch
 * intent picks the images, the title and the greeting, and for the two top tiers it also sets up
 * the reward panel and the show-off button. initData checks the type and fills the views once.
 * After that, clicks either open the share dialog or ask the presenter to claim points for the
 * unit. Presenter results come back through onSuccess and onFailure, tagged by their first extra
 * argument.
 */
package com.evrovo.yyb.easyword;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.dialog.EasyWordPointsTipsDialog;
import com.evrovo.yyb.easyword.dialog.EasyWordUnitShareDialog;
import com.evrovo.yyb.easyword.model.bean.EasyWordBookInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordUnitPassLevelInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;
import com.evrovo.yyb.picturebook.dialog.PictureBookConfirmDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 闯关荣誉页
 */
public class EWUnitHonorActivity extends BaseActivity<EasyWordPresenter> implements EasyWordView<EasyWordViewBean>, View.OnClickListener {

    private ImageView mTopImageView;

    private TextView mTitleTextView;

    private Button mShowOffBtn;

    private TextView mUnitInfoTextView;

    private TextView mContentTextView;

    private ConstraintLayout mGiftLayout;

    private TextView mRewardContentTextView;

    private Button mReceiveBtn;

    private TextView mReceiveTipsTextView;

    private ConstraintLayout mDarenTipsLayout;

    private ImageView mMedalsImageView;

    private ConstraintLayout mMedalsLayout;

    /**
     * Copied from the launch extras in initData and passed on unchanged to the share dialog.
     */
    private String mQiaoxueId;

    /**
     * Claiming points is refused with a toast when this id is null or empty.
     */
    private String mUnitId;

    private String mUnitShortName;

    /**
     * Read from the intent as a Parcelable. Its level type drives every branch of the page, and
     * onSuccess changes its participant count after a successful claim.
     */
    private EasyWordUnitPassLevelInfo mPassLevelInfo;

    /**
     * 进入当前页面
     */
    public static Intent newIntent(Context context, String qiaoxueId, String unitId, String work_title, EasyWordUnitPassLevelInfo passLevelInfo) {
        // These extra keys must match the ones initData reads back, or the page finishes at once
        // because the level info comes back null.
        Intent intent = new Intent(context, EWUnitHonorActivity.class);
        intent.putExtra("qiaoxue_id", qiaoxueId);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("unit_short_name", work_title);
        intent.putExtra("unit_pass_level_info", passLevelInfo);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ew_unit_honor;
    }

    @Override
    protected void initView() {
        setImageToStatus();

        findViewById(R.id.back_btn).setOnClickListener(this);
        mTopImageView = (ImageView) findViewById(R.id.top_imageview);
        mTitleTextView = (TextView) findViewById(R.id.title_textview);
        mShowOffBtn = (Button) findViewById(R.id.show_off_btn);
        mShowOffBtn.setOnClickListener(this);
        mUnitInfoTextView = (TextView) findViewById(R.id.unit_info_textview);
        mContentTextView = (TextView) findViewById(R.id.content_textview);
        mGiftLayout = (ConstraintLayout) findViewById(R.id.gift_layout);
        mRewardContentTextView = (TextView) findViewById(R.id.reward_content_textview);
        mReceiveBtn = (Button) findViewById(R.id.receive_btn);
        mReceiveBtn.setOnClickListener(this);
        mReceiveTipsTextView = (TextView) findViewById(R.id.receive_tips_textview);
        mDarenTipsLayout = (ConstraintLayout) findViewById(R.id.daren_tips_layout);
        mMedalsLayout = (ConstraintLayout) findViewById(R.id.medals_layout);
        mMedalsImageView = (ImageView) findViewById(R.id.medals_imageview);
    }

    @Override
    protected void initData() {
        // The presenter is created first because the book info lookup below and every later claim
        // go through it.
        mPresenter = new EasyWordPresenter(this);
        mPassLevelInfo = getIntent().getParcelableExtra("unit_pass_level_info");
        // A missing info object yields a null type, which fails the check below, so after that
        // check mPassLevelInfo is known to be non-null.
        String levelType = mPassLevelInfo != null ? mPassLevelInfo.getLevelType() : null;
        // Only the four known types go on, and matching ignores case, so "HIGH" passes. Null,
        // empty or other values show an unsupported-level toast and close the page before any view
        // is filled.
        if ("super".equalsIgnoreCase(levelType) ||
                "high".equalsIgnoreCase(levelType) ||
                "middle".equalsIgnoreCase(levelType) ||
                "low".equalsIgnoreCase(levelType)) {
        } else {
            showToast("不支持的闯关等级");
            finish();
            return;
        }

        mQiaoxueId = getIntent().getStringExtra("qiaoxue_id");
        mUnitId = getIntent().getStringExtra("unit_id");
        mUnitShortName = getIntent().getStringExtra("unit_short_name");

        // Falls back to an empty string when there is no current user, and likewise for the book
        // name when the presenter has no book info.
        String userName = GloableParams.getCurrUser() != null ? GloableParams.getCurrUser().getName() : "";
        EasyWordBookInfo bookInfo = mPresenter.getEasyWordBookInfo();
        String bookName = bookInfo != null ? bookInfo.getBookName() : "";
        // The show-off button is made visible only for super and high. Nothing here hides it, so
        // the other tiers keep its layout default.
        if ("super".equalsIgnoreCase(levelType) ||
                "high".equalsIgnoreCase(levelType)) {
            mShowOffBtn.setVisibility(View.VISIBLE);
        }
        if ("super".equalsIgnoreCase(levelType)) {
            mTopImageView.setImageResource(R.drawable.ew_break_through_king_bg);
            mMedalsLayout.setBackgroundResource(R.drawable.ew_unit_honor_king_bg);
            mMedalsImageView.setImageResource(R.drawable.ew_break_through_king_icon);
            mTitleTextView.setText("闯关王者");
            mContentTextView.setText(Utils.fromHtml("" + userName + "同学<br/>恭喜你成为巧记单词——" + bookName + "<br/>" + mUnitShortName + "单元单词<font color='#FE6D50' size='30'>闯关王者</font>"));
            // The reward panel appears only when the show flag is the string "1". The draw button
            // gets its active style and label only when the got-reward flag is "0".
            if ("1".equalsIgnoreCase(mPassLevelInfo.getIsShowReward())) {
                mGiftLayout.setVisibility(View.VISIBLE);
                mReceiveTipsTextView.setVisibility(View.VISIBLE);
                // The super tier advertises 10 to 15 points, and a count of 37 renders as "参与人数
                // 37人". onSuccess rebuilds this same text, so the two must stay in sync.
                mRewardContentTextView.setText(String.format("随机奖励    10~15积分\n参与人数    %d人", mPassLevelInfo.getPeopleNum()));
                if ("0".equalsIgnoreCase(mPassLevelInfo.getIsGetReward())) {
                    mReceiveBtn.setEnabled(true);
                    mReceiveBtn.setBackgroundResource(R.drawable.cfea917_round_15_bg);
                    mReceiveBtn.setText("去抽奖");
                }
            }
        } else if ("high".equalsIgnoreCase(levelType)) {
            mTopImageView.setImageResource(R.drawable.ew_break_through_master_bg);
            mMedalsLayout.setBackgroundResource(R.drawable.ew_unit_honor_master_bg);
            mMedalsImageView.setImageResource(R.drawable.ew_break_through_master_icon);
            mTitleTextView.setText("闯关高手");
            mContentTextView.setText(Utils.fromHtml("" + userName + "同学<br/>恭喜你成为巧记单词——" + bookName + "<br/>" + mUnitShortName + "单元单词<font color='#3DADE4' size='30'>闯关高手</font>"));
            if ("1".equalsIgnoreCase(mPassLevelInfo.getIsShowReward())) {
                mGiftLayout.setVisibility(View.VISIBLE);
                mReceiveTipsTextView.setVisibility(View.VISIBLE);
                // The high tier advertises 5 to 10 points, and onSuccess repeats this text after a
                // claim.
                mRewardContentTextView.setText(String.format("随机奖励    5~10积分\n参与人数    %d人", mPassLevelInfo.getPeopleNum()));
                if ("0".equalsIgnoreCase(mPassLevelInfo.getIsGetReward())) {
                    mReceiveBtn.setEnabled(true);
                    mReceiveBtn.setBackgroundResource(R.drawable.cfea917_round_15_bg);
                    mReceiveBtn.setText("去抽奖");
                }
            }
        } else if ("middle".equalsIgnoreCase(levelType)) {
            mTopImageView.setImageResource(R.drawable.ew_break_through_daren_bg);
            mMedalsLayout.setBackgroundResource(R.drawable.ew_unit_honor_daren_bg);
            mMedalsImageView.setImageResource(R.drawable.ew_break_through_daren_icon);
            mTitleTextView.setText("闯关达人");
            mContentTextView.setText(Utils.fromHtml("" + userName + "同学<br/>恭喜你成为巧记单词——" + bookName + "<br/>" + mUnitShortName + "单元单词<font color='#3DADE4' size='30'>闯关达人</font>"));
            // The middle and low tiers show the tips layout instead of a reward panel, and this
            // method never enables their draw button.
            mDarenTipsLayout.setVisibility(View.VISIBLE);
        } else if ("low".equalsIgnoreCase(levelType)) {
            mTopImageView.setImageResource(R.drawable.ew_break_through_xuanshou_bg);
            mMedalsLayout.setBackgroundResource(R.drawable.ew_unit_honor_xuanshou_bg);
            mMedalsImageView.setImageResource(R.drawable.ew_break_through_xuanshou_icon);
            mTitleTextView.setText("闯关选手");
            mContentTextView.setText(Utils.fromHtml("" + userName + "同学<br/>恭喜你成为巧记单词——" + bookName + "<br/>" + mUnitShortName + "单元单词<font color='#3DADE4' size='30'>闯关选手</font>"));
            mDarenTipsLayout.setVisibility(View.VISIBLE);
        }
        // The master rate is a fraction scaled to a whole percent. For example, 0.956 gives
        // round(95.6) = 96, so a unit named "U1" reads "U1 关卡96%全星闯关".
        mUnitInfoTextView.setText(String.format("%s 关卡%s全星闯关", mUnitShortName, Math.round(mPassLevelInfo.getMasterRate() * 100.0F) + "%"));
    }

    @Override
    public void onSuccess(EasyWordViewBean easyWordViewBean, List<EasyWordViewBean> list, Object... objects) {
        // Results are routed by a tag string taken from the first extra argument. Calls with no
        // extras return at once, and only the EW_RECEIVE_POINTS tag is handled.
        String mark = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if (mark == null) {
            return;
        }

        if ("EW_RECEIVE_POINTS".equals(mark)) {
            // A non-empty result is shown in a dialog as the points won. An empty result only
            // gives a completion toast.
            if (easyWordViewBean != null && !TextUtils.isEmpty(easyWordViewBean.getResult())) {
                EasyWordPointsTipsDialog.showDialog(EWUnitHonorActivity.this,
                        "本次你抽中<font color='#F86A06'>" + easyWordViewBean.getResult() + "</font>积分",
                        "确定", null);
            } else {
                showToast("领取奖励完成");
            }
            // The button is disabled and relabeled as claimed, so further taps on it do nothing.
            if (mReceiveBtn != null) {
                mReceiveBtn.setEnabled(false);
                mReceiveBtn.setBackgroundResource(R.drawable.ccdcdcd_round_15_bg);
                mReceiveBtn.setText("已领奖");
            }
            // Posted on the default EventBus with the RefreshLadder tag, after every successful
            // claim.
            EventBus.getDefault().post(new Event.EasyWordEvent("RefreshLadder"));
            if (mPassLevelInfo != null && mRewardContentTextView != null) {
                // The count is raised locally rather than refetched, so 37 becomes 38. The line is
                // rebuilt only for super and high, the tiers that show the panel.
                mPassLevelInfo.setPeopleNum(mPassLevelInfo.getPeopleNum() + 1);
                if ("super".equalsIgnoreCase(mPassLevelInfo.getLevelType())) {
                    mRewardContentTextView.setText(String.format("随机奖励    10~15积分\n参与人数    %d人", mPassLevelInfo.getPeopleNum()));
                } else if ("high".equalsIgnoreCase(mPassLevelInfo.getLevelType())) {
                    mRewardContentTextView.setText(String.format("随机奖励    5~10积分\n参与人数    %d人", mPassLevelInfo.getPeopleNum()));
                }
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... objects) {
        String mark = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if (mark == null) {
            return;
        }

        // Uses the presenter's error toast when a presenter exists, and otherwise a generic retry
        // message.
        if ("EW_RECEIVE_POINTS".equals(mark)) {
            if (mPresenter != null) {
                mPresenter.showHttpErrorToast(httpErrorItem);
            } else {
                showToast("领取奖励失败, 请稍后再试");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.show_off_btn:
                EasyWordUnitShareDialog.showDialog(EWUnitHonorActivity.this,
                        mQiaoxueId,
                        mUnitId,
                        mUnitShortName,
                        mPassLevelInfo != null ? mPassLevelInfo.getLevelType() : null);
                break;
            case R.id.receive_btn: {
                // For the high tier, a dialog first suggests chasing the top title at 100%
                // full-star. Its left button claims points as usual and its right button closes
                // the page. Every other tier claims directly.
                String levelType = mPassLevelInfo != null ? mPassLevelInfo.getLevelType() : null;
                if ("high".equalsIgnoreCase(levelType)) {
                    PictureBookConfirmDialog.showDialog(EWUnitHonorActivity.this, R.drawable.pb_dialog_tips_icon,
                            "温馨提示",
                            "告诉你个小秘密，你可去挑战本单元的闯关王者称号（<font color='#FE6D50'>关卡100% 全星闯关</font>），获取更多的抽奖积分。",
                            "去抽奖",
                            "去挑战",
                            new PictureBookConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean onClickLeftBtn() {
                                    if (mPresenter != null && !TextUtils.isEmpty(mUnitId)) {
                                        mPresenter.queryEasyWordReceivePoints(mUnitId);
                                    } else {
                                        showToast("参数错误, 请稍后重试");
                                    }
                                    return true;
                                }

                                @Override
                                public boolean onClickRightBtn() {
                                    finish();
                                    return true;
                                }
                            });
                } else {
                    // The claim needs both a presenter and a non-empty unit id. This check is the
                    // same one the high tier's dialog uses.
                    if (mPresenter != null && !TextUtils.isEmpty(mUnitId)) {
                        mPresenter.queryEasyWordReceivePoints(mUnitId);
                    } else {
                        showToast("参数错误, 请稍后重试");
                    }
                }
            }
            break;
        }
    }
}
