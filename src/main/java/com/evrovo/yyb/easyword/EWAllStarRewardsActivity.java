/*
 * Screen shown after a unit's levels are all cleared with full stars, offering 100 points, a drawn
 * avatar that can become the user's photo, and a share dialog. Its starting state comes from
 * Intent extras built by newIntent. initView finds the views and creates the presenter, then
 * initData reads the reward flags and sets each button's text, enabled state and background. The
 * buttons call EasyWordPresenter methods, whose replies return through onSuccess or onFailure with
 * a tag in obj[0] of EW_ADD_POINT, EW_DRAW_AVATAR or EW_REDEEM_AVATAR. Each successful reward
 * posts a RefreshBreakthroughMap EasyWordEvent on EventBus.
 */
package com.evrovo.yyb.easyword;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.dialog.EasyWordSuperKingShareDialog;
import com.evrovo.yyb.easyword.model.bean.EasyWordBookInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;
import com.evrovo.yyb.main.profile.scan.ExerciseBookHeadDialog;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseUserHeadBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 超级王者奖励页面
 */

public class EWAllStarRewardsActivity extends BaseActivity<EasyWordPresenter> implements EasyWordView<EasyWordViewBean>, View.OnClickListener {
    /**
     * Current user's photo path, shown at the top and used as the fallback reward image when the
     * drawn avatar has none.
     */
    private String mUserAvatar;
    private boolean isPointsReceived;
    /**
     * True once an avatar has been drawn; it decides whether a tap on the avatar button redeems or
     * draws.
     */
    private boolean isAvatarExtracted;
    /**
     * True once the drawn avatar has been set as the user's photo, which disables the avatar
     * button.
     */
    private boolean isRedeemedAvatar;
    /**
     * The drawn avatar, from the intent extra at start or from a draw reply; its head portrait id
     * is what a redeem sends.
     */
    private ExerciseUserHeadBean mAvatarInfo;
    /**
     * Level id sent with the points request, read from the "level_id" extra.
     */
    private String mLevelId;

    private Button mReceivePointsBtn;
    private Button mReceiveAvatarBtn;
    private Button mShowOffBtn;

    private ImageView mAvatarImageView;

    private boolean isWholeBook;

    /**
     * Builds the launch intent; these extra keys must match the ones read back in initView and
     * initData, and avatarInfo is read back with getParcelableExtra.
     */
    public static Intent newIntent(Context context, String unit, boolean isPointsReceived, boolean isAvatarExtracted, boolean isRedeemedAvatar, ExerciseUserHeadBean avatarInfo, boolean isWholeBook) {

        Intent intent = new Intent(context, EWAllStarRewardsActivity.class);
        intent.putExtra("unit_short_name", unit);
        intent.putExtra("is_points_received", isPointsReceived);
        intent.putExtra("is_avatar_extracted", isAvatarExtracted);
        intent.putExtra("is_redeemed_avatar", isRedeemedAvatar);
        intent.putExtra("avatar_info", avatarInfo);
        intent.putExtra("is_whole_book", isWholeBook);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ew_all_star_rewards;
    }

    @Override
    protected void initView() {
        setImageToStatus();

        // initData sets the buttons found below, so it depends on initView having run first.
        mPresenter = new EasyWordPresenter(this);

        User user = GloableParams.getCurrUser();
        String userName = user != null ? user.getName() : null;
        mUserAvatar = user != null ? user.getPhoto() : null;

        EasyWordBookInfo bookInfo = mPresenter.getEasyWordBookInfo();

        isWholeBook = getIntent().getBooleanExtra("is_whole_book", false);

        String unit = getIntent().getStringExtra("unit_short_name");
        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.unit_info_textview)).setText(unit + " 关卡100%全星闯关");
        ((TextView) findViewById(R.id.content_textview)).setText(Utils.fromHtml(userName + "同学，恭喜你成为巧记单词——" + (bookInfo != null ? bookInfo.getBookName() : "") + unit + "单元单词<font color='#FE6D50' size='30'>超级王者！</font>"));

        mAvatarImageView = (ImageView) findViewById(R.id.user_avatar_imageview);
        // The user's current photo goes into user_avatar_imageview; the reward avatar uses the
        // separate avatar_imageview.
        if (!TextUtils.isEmpty(mUserAvatar)) {
            Glide.with(getApplicationContext()).load(Common.getOssUrl(mUserAvatar)).into(mAvatarImageView);
        }

        mShowOffBtn = (Button) findViewById(R.id.show_off_btn);
        mShowOffBtn.setOnClickListener(this);

        mReceivePointsBtn = (Button) findViewById(R.id.receive_points_btn);
        mReceivePointsBtn.setOnClickListener(this);

        mReceiveAvatarBtn = (Button) findViewById(R.id.receive_avatar_btn);
        mReceiveAvatarBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mLevelId = getIntent().getStringExtra("level_id");
        mAvatarInfo = getIntent().getParcelableExtra("avatar_info");

        // 领取积分的状态
        isPointsReceived = getIntent().getBooleanExtra("is_points_received", false);
        mReceivePointsBtn.setText(isPointsReceived ? "已领取" : "去领取");
        mReceivePointsBtn.setEnabled(!isPointsReceived);
        mReceivePointsBtn.setBackgroundResource(isPointsReceived ? R.drawable.ccdcdcd_round_15_bg : R.drawable.cfea917_round_15_bg);

        // 抽取头像的状态
        isAvatarExtracted = getIntent().getBooleanExtra("is_avatar_extracted", false);
        isRedeemedAvatar = getIntent().getBooleanExtra("is_redeemed_avatar", false);
        // 未兑换且没有头像信息时，视为未抽取
        if (!isRedeemedAvatar) {
            // Example: is_avatar_extracted true, is_redeemed_avatar false but no avatar_info, so
            // the flag drops to false and the button offers a fresh draw rather than a redeem with
            // no id.
            if (mAvatarInfo == null || TextUtils.isEmpty(mAvatarInfo.getHeadPortraitId())) {
                isAvatarExtracted = false;
            }
        }
        if (!isAvatarExtracted) {
            mReceiveAvatarBtn.setText("抽头像");
        } else {
            // 根据是否兑换头像的状态设置不同的文案
            mReceiveAvatarBtn.setText(isRedeemedAvatar ? "已使用" : "更换成此头像");
            // 已兑换则禁用兑换按钮
            if (isRedeemedAvatar) {
                mReceiveAvatarBtn.setEnabled(false);
                mReceiveAvatarBtn.setBackgroundResource(R.drawable.ccdcdcd_round_15_bg);
            }

            // Shows the drawn avatar's image, falling back to the user's photo when it has none;
            // with neither, nothing is loaded.
            if ((mAvatarInfo != null && !TextUtils.isEmpty(mAvatarInfo.getImage())) || !TextUtils.isEmpty(mUserAvatar)) {
                Glide.with(getApplicationContext()).load(Common.getOssUrl((mAvatarInfo != null && !TextUtils.isEmpty(mAvatarInfo.getImage())) ? mAvatarInfo.getImage() : mUserAvatar)).into((ImageView) findViewById(R.id.avatar_imageview));
            }
        }
    }

    @Override
    public void onSuccess(EasyWordViewBean easyWordViewBean, List<EasyWordViewBean> beanList, Object... obj) {
        // obj[0] carries the request tag, and for a failed point reply obj[1] may carry the
        // message; a missing or unknown tag matches no branch and the reply is ignored.
        String tag = obj != null && obj.length > 0 ? TextTools.toString(obj[0]) : null;
        if ("EW_ADD_POINT".equalsIgnoreCase(tag)) {
            if (easyWordViewBean.isSuccess()) {
                // 积分增加成功
                Utils.showPointToast2("你已成功领取积分", 100);
                isPointsReceived = true;
                if (mReceivePointsBtn != null) {
                    mReceivePointsBtn.setText("已领取");
                    mReceivePointsBtn.setEnabled(false);
                    mReceivePointsBtn.setBackgroundResource(R.drawable.ccdcdcd_round_15_bg);
                }
                EventBus.getDefault().post(new Event.EasyWordEvent("RefreshBreakthroughMap"));
            } else {
                // 积分增加失败
                String error = obj != null && obj.length > 1 ? TextTools.toString(obj[1]) : null;
                showToast(!TextUtils.isEmpty(error) ? error : "添加积分失败, 请稍后重试");
            }
        } else if ("EW_DRAW_AVATAR".equalsIgnoreCase(tag)) {
            // A null bean sets mAvatarInfo to null, and an avatar without a head portrait id
            // counts as a failed draw.
            mAvatarInfo = easyWordViewBean != null ? easyWordViewBean.getDrawAvatarInfo() : null;
            if (mAvatarInfo != null && !TextUtils.isEmpty(mAvatarInfo.getHeadPortraitId())) {
                isAvatarExtracted = true;
                if (mReceiveAvatarBtn != null) {
                    mReceiveAvatarBtn.setText("更换成此头像");
                }
                // On confirm the callback redeems at once, re-checking the avatar first; declining
                // leaves the button ready to redeem on a later tap.
                ExerciseBookHeadDialog.showDialog(this, 2, mAvatarInfo, null, null, yes -> {
                    if (yes && mPresenter != null && mAvatarInfo != null && !TextUtils.isEmpty(mAvatarInfo.getHeadPortraitId())) {
                        mPresenter.redeemEasyWordSuperKingAvatar(mAvatarInfo.getHeadPortraitId());
                    }
                });
                if (!TextUtils.isEmpty(mAvatarInfo.getImage())) {
                    Glide.with(getApplicationContext()).load(Common.getOssUrl(mAvatarInfo.getImage())).into((ImageView) findViewById(R.id.avatar_imageview));
                }
                EventBus.getDefault().post(new Event.EasyWordEvent("RefreshBreakthroughMap"));
            } else {
                showToast("抽取头像失败, 请稍后重试");
            }
        } else if ("EW_REDEEM_AVATAR".equalsIgnoreCase(tag)) {
            if (easyWordViewBean != null && easyWordViewBean.isSuccess()) {
                isRedeemedAvatar = true;
                if (mReceiveAvatarBtn != null) {
                    // Any throwable while updating the button and images is swallowed, so the user
                    // update and the refresh event below still run.
                    try {
                        mReceiveAvatarBtn.setText("已使用");
                        mReceiveAvatarBtn.setEnabled(false);
                        mReceiveAvatarBtn.setBackgroundResource(R.drawable.ccdcdcd_round_15_bg);
                        if (mAvatarInfo != null && !TextUtils.isEmpty(mAvatarInfo.getImage())) {
                            if (mAvatarImageView != null) {
                                Glide.with(getApplicationContext()).load(Common.getOssUrl(mAvatarInfo.getImage())).into(mAvatarImageView);
                            }
                            Glide.with(getApplicationContext()).load(Common.getOssUrl(mAvatarInfo.getImage())).into((ImageView) findViewById(R.id.avatar_imageview));
                        }
                    } catch (Throwable e) {
                        /* Ignore */
                    }
                }
                // 更新用户头像
                if (mAvatarInfo != null && !TextUtils.isEmpty(mAvatarInfo.getImage())) {
                    // The in-memory current user takes the new photo, and a local broadcast with
                    // this action signals receivers in the app that the image changed.
                    User user = GloableParams.getCurrUser();
                    if (user != null) {
                        user.setPhoto(mAvatarInfo.getImage());
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.evrovo.image.change.success"));
                    }
                }
                EventBus.getDefault().post(new Event.EasyWordEvent("RefreshBreakthroughMap"));
            } else {
                showToast("兑换头像失败, 请稍后重试");
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... obj) {
        String tag = obj != null && obj.length > 0 ? TextTools.toString(obj[0]) : null;
        // Each tag shows the server's message when present, else a fixed fallback; other tags show
        // nothing.
        if ("EW_ADD_POINT".equals(tag)) {
            String errorMsg = httpErrorItem != null ? httpErrorItem.getMsg() : null;
            showToast(!TextUtils.isEmpty(errorMsg) ? errorMsg : "添加积分失败, 请稍后重试");
        } else if ("EW_DRAW_AVATAR".equalsIgnoreCase(tag)) {
            String errorMsg = httpErrorItem != null ? httpErrorItem.getMsg() : null;
            showToast(!TextUtils.isEmpty(errorMsg) ? errorMsg : "抽取头像失败, 请稍后重试");
        } else if ("EW_REDEEM_AVATAR".equalsIgnoreCase(tag)) {
            String errorMsg = httpErrorItem != null ? httpErrorItem.getMsg() : null;
            showToast(!TextUtils.isEmpty(errorMsg) ? errorMsg : "兑换头像失败, 请稍后重试");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.receive_avatar_btn:
                if (mPresenter == null) {
                    return;
                }
                // One button serves both steps. Example: after a successful draw,
                // isAvatarExtracted is true and the id is set, so the next tap redeems that
                // avatar; otherwise it draws.
                if (isAvatarExtracted && mAvatarInfo != null && !TextUtils.isEmpty(mAvatarInfo.getHeadPortraitId())) {
                    mPresenter.redeemEasyWordSuperKingAvatar(mAvatarInfo.getHeadPortraitId());
                } else {
                    mPresenter.drawEasyWordSuperKingAvatar();
                }
                break;

            case R.id.back_btn:
                finish();
                break;

            case R.id.receive_points_btn:
                if (mPresenter != null) {
                    // Requests 100 points of type "superKing" for mLevelId; the reply comes back
                    // tagged EW_ADD_POINT.
                    mPresenter.addEasyWordUserPoint(mLevelId, "superKing", 100);
                }
                break;

            case R.id.show_off_btn: {
                EasyWordBookInfo bookInfo = mPresenter != null ? mPresenter.getEasyWordBookInfo() : null;
                // Without book info the share dialog gets an empty book id.
                EasyWordSuperKingShareDialog.showDialog(this, bookInfo != null ? bookInfo.getBookId() : "");
                break;
            }
        }
    }
}
