/*
 * Runs one lucky draw: an idle animation loops until the draw image is tapped. A second animation
 * then plays once, and the draw request is sent through the BookPresenter only when that animation
 * finishes. The reply's type picks the prize dialog: points, a coupon that leads to the member
 * center, or, for any other type, an avatar that can be redeemed and then becomes the user's photo
 * across the app. initView reads the launch extras into fields that the later click and animation
 * callbacks depend on. The rules text is fetched on first request and cached in ruleInfo.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.book.bean.UserSemesterBean;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.common.AppManager;
import com.evrovo.common.CouponInfo;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.dialog.BottomCopyWritingDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.scan.ExerciseBookHeadDialog;
import com.evrovo.yyb.main.profile.scan.ExerciseBookPointDialog;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseUserHeadBean;
import com.evrovo.yyb.message.CouponDialog;
import com.evrovo.yyb.webpager.WebActivity;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * mPresenter is created in initData and carries the rules, draw and avatar-redeem requests made
 * from this screen's callbacks.
 */
public class UnitSyncDrawActivity extends BaseActivity<BookPresenter> {

    /**
     * Kept as a field so a redeemed avatar can be loaded into the header from inside the network
     * callback.
     */
    private ImageView userImage;

    /**
     * After a points prize its text is replaced with the new total.
     */
    private TextView tvPoint;

    /**
     * Point total read once in initView from the global sign-in point info; a points prize is
     * added to this snapshot.
     */
    private int userPoint;

    /**
     * Semester from the launch intent; its academic year, semester and homework gear id go to the
     * rules request, and the whole object goes to the draw request and the record screen.
     */
    private SemesterBean.SemesterDataBean semesterDataBean;

    /**
     * Idle animation view, looping from initView until the draw image is tapped.
     */
    private SVGAImageView svga1;

    /**
     * One-shot draw animation; the end of its single pass triggers the draw request.
     */
    private SVGAImageView svga2;

    /**
     * Draw trigger: it is disabled on the first tap and hidden once the draw animation ends, so
     * one tap starts the draw.
     */
    private ImageView ivDraw;

    /**
     * Passed unchanged to drawusersemester together with ids.
     */
    private int unitNum;

    private ArrayList<String> ids;

    /**
     * Cached rules text; it stays null until a non-empty reply arrives, so every tap before that
     * asks the server again.
     */
    private String ruleInfo;

    /**
     * ids must be an ArrayList or null, because it is cast for putStringArrayListExtra and any
     * other List implementation throws ClassCastException; number is used only in the chance-count
     * text.
     */
    public static Intent newIntent(Context context, int number, int unitNum, SemesterBean.SemesterDataBean semesterDataBean, List<String> ids, String version, String grade) {
        Intent intent = new Intent(context, UnitSyncDrawActivity.class);
        intent.putExtra("number", number);
        intent.putExtra("unitNum", unitNum);
        intent.putExtra("semesterDataBean", semesterDataBean);
        intent.putStringArrayListExtra("ids", (ArrayList<String>) ids);
        intent.putExtra("version", version);
        intent.putExtra("grade", grade);
        return intent;
    }

    @Override
    protected void initView() {

        setStatusFontColorDark(true);

        setStatusBarColor(R.color.black);

        // Defaults to 0 when the extra is absent, and unitNum does the same.
        int number = getIntent().getIntExtra("number", 0);

        unitNum = getIntent().getIntExtra("unitNum", 0);

        semesterDataBean = getIntent().getParcelableExtra("semesterDataBean");

        String version = getIntent().getStringExtra("version");

        String grade = getIntent().getStringExtra("grade");

        ids = getIntent().getStringArrayListExtra("ids");

        getImageView(R.id.iv_back).setOnClickListener(v -> finish());

        // The current user is dereferenced directly, so this screen assumes a user is logged in.
        User currUser = GloableParams.getCurrUser();
        userImage = getImageView(R.id.iv_user_image);
        ImageLoaderUtil.getUserBitmap(this, userImage, currUser.getPhoto());

        getTextView(R.id.tv_user_name).setText(currUser.getNickName());

        userPoint = GloableParams.getSignPointInfo().getUserPoint();
        tvPoint = getTextView(R.id.tv_point);

        // Label, two spaces, then the total; with 150 points the text is seven characters long.
        SpannableString ss = new SpannableString("积分  " + userPoint);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
        // Start index 4 skips the two label characters and the two spaces, so only the number is
        // colored: with 150 points the span covers indexes 4 to 7, which is "150".
        ss.setSpan(colorSpan, 4, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPoint.setText(ss);

        /*积分商城*/
        View tvOpenShop = getTextView(R.id.tv_open_shop);
        tvOpenShop.setVisibility(View.VISIBLE);
        // Opens the points shop web page with the fixed arguments that WebActivity.newIntent
        // expects.
        tvOpenShop.setOnClickListener(v -> startActivity(WebActivity.newIntent(this, "", "12",
                false, true, true,
                false, "")));

        getImageView(R.id.iv_rule).setOnClickListener(v -> {
            // A cached rules text is shown at once with no request.
            if (!TextUtils.isEmpty(ruleInfo)) {
                BottomCopyWritingDialog.showDialog(this, "抽奖规则", ruleInfo);
            } else {
                // Loads the rules for this semester's year, semester and homework gear id.
                mPresenter.querysemestercontent(semesterDataBean.getAcademicYear(), semesterDataBean.getSemester(), semesterDataBean.getHomeworkGearId(), new BaseHttpViewListener<String>() {
                    @Override
                    public void setSuccess(@Nullable String s, @Nullable List<String> list, int status, Object... object) {
                        if (!TextUtils.isEmpty(s)) {
                            // Cached so later taps skip the request.
                            ruleInfo = s;
                            BottomCopyWritingDialog.showDialog(UnitSyncDrawActivity.this, "抽奖规则", ruleInfo);
                        } else {
                            // On an empty reply ruleInfo is left untouched, so the next tap
                            // retries.
                            showToast("未配置文案！");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... object) {
                        showToast(httpErrorItem.getMsg());
                    }
                });
            }

        });

        /*抽奖记录*/
        getImageView(R.id.iv_record).setOnClickListener(v -> {
            startActivity(UnitSyncDrawRecordActivity.newIntent(this, version, grade, semesterDataBean));
        });

        TextView tvCount = getTextView(R.id.tv_count);
        // number comes only from the launch intent and is used for nothing else.
        tvCount.setText("恭喜你获得第" + number + "次抽奖机会");

        svga1 = (SVGAImageView) $(R.id.svga_play1);

        // Started right away so the idle animation plays while the screen waits for a tap.
        playSvga1(svga1);

        svga2 = (SVGAImageView) $(R.id.svga_play2);

        ivDraw = getImageView(R.id.iv_draw);
        ivDraw.setOnClickListener((v) -> {
            // Disabled before anything else so a second tap cannot start another animation and
            // another draw request.
            ivDraw.setEnabled(false);
            svga1.setVisibility(View.GONE);
            svga2.setVisibility(View.VISIBLE);
            playSvga2(svga2);
        });

    }

    private void playSvga1(SVGAImageView mSVGAImage) {
        // A loop count of 0 makes the SVGA player repeat the animation until it is hidden.
        mSVGAImage.setLoops(0);
        SVGAParser svgaParser1 = new SVGAParser(this);
        // Parsing from assets reports back through onComplete, which attaches the drawable and
        // starts playback; onError does nothing.
        svgaParser1.decodeFromAssets("unit_sync_draw_anim1.svga", new SVGAParser.ParseCompletion() {
            @RequiresApi(api = Build.VERSION_CODES.P)
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                mSVGAImage.setImageDrawable(drawable);
                mSVGAImage.startAnimation();
            }

            @Override
            public void onError() {

            }
        }, null);
    }

    private void playSvga2(SVGAImageView mSVGAImage) {
        // One loop means onFinished runs after a single pass, and that callback is what sends the
        // draw request.
        mSVGAImage.setLoops(1);
        SVGAParser svgaParser1 = new SVGAParser(this);
        svgaParser1.decodeFromAssets("unit_sync_draw_anim2.svga", new SVGAParser.ParseCompletion() {
            @RequiresApi(api = Build.VERSION_CODES.P)
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                mSVGAImage.setImageDrawable(drawable);
                mSVGAImage.startAnimation();
            }

            @Override
            public void onError() {

            }
        }, null);
        // The callback is attached to the view, and only onFinished acts: it turns the finished
        // animation into the draw result.
        mSVGAImage.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // The animation and the trigger are swapped for the result image and text before
                // the request goes out.
                svga2.setVisibility(View.GONE);
                ivDraw.setVisibility(View.GONE);
                getImageView(R.id.iv_image).setVisibility(View.VISIBLE);
                getTextView(R.id.tv_draw).setVisibility(View.VISIBLE);
                // The draw is requested only after the animation ends, using the semester, ids and
                // unitNum captured in initView.
                mPresenter.drawusersemester(semesterDataBean, ids, unitNum, new BaseHttpViewListener<UserSemesterBean>() {
                    @Override
                    public void setSuccess(@Nullable UserSemesterBean userSemesterBean, @Nullable List<UserSemesterBean> list, int status, Object... object) {
                        if (userSemesterBean != null) {
                            int type = userSemesterBean.getType();
                            // Only types 1 and 2 are checked explicitly, so any other value, such
                            // as 3 or 0, is handled as an avatar prize built from headData.
                            if (type != 1 && type != 2) {/*头像*/
                                UserSemesterBean.HeadDataBean headData = userSemesterBean.getHeadData();
                                ExerciseUserHeadBean headBean = new ExerciseUserHeadBean();
                                headBean.setHeadPortraitId(headData.getHeadPortraitId());
                                headBean.setUserLevel(headData.getUserLevel());
                                headBean.setName(headData.getName());
                                headBean.setImage(headData.getImage());
                                headBean.setPoint(headData.getPoint());
                                headBean.setContent(headData.getContent());
                                // confirmResult is true only when the user accepts the avatar;
                                // declining redeems nothing.
                                ExerciseBookHeadDialog.showDialog(UnitSyncDrawActivity.this, 2, headBean, "","", confirmResult -> {
                                    if (confirmResult) {
                                        mPresenter.redeemEasyWordSuperKingAvatar(headData.getHeadPortraitId(), new BaseHttpViewListener<Boolean>() {
                                            @Override
                                            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int status, Object... object) {
                                                // The header loads the image through
                                                // Common.getOssUrl, but the stored user record keeps
                                                // the raw image value from headData.
                                                ImageLoaderUtil.getUserBitmap(UnitSyncDrawActivity.this, userImage, Common.getOssUrl(headData.getImage()));
                                                User currUser = GloableParams.getCurrUser();
                                                currUser.setPhoto(headData.getImage());
                                                GloableParams.setCurrUser(currUser);
                                                // The local broadcast tells other registered screens
                                                // in this process that the user's photo changed.
                                                Intent intentChange = new Intent("com.evrovo.image.change.success");
                                                LocalBroadcastManager.getInstance(UnitSyncDrawActivity.this).sendBroadcast(intentChange);
                                            }

                                            @Override
                                            public void setError(HttpErrorItem httpErrorItem, Object... object) {
                                                showToast(httpErrorItem.getMsg());
                                            }
                                        });
                                    }
                                });
                            } else if (type == 1) {/*积分*/
                                int pointVal;
                                if (!TextUtils.isEmpty(userSemesterBean.getDrawVal())) {
                                    // drawVal is parsed as a double and truncated: "5.0" gives 5
                                    // and "2.9" gives 2; an empty or null value counts as 0.
                                    pointVal = (int) Double.parseDouble(userSemesterBean.getDrawVal());
                                } else {
                                    pointVal = 0;
                                }
                                // Shows the snapshot plus the prize as plain text: 150 points plus
                                // 5 gives "155".
                                tvPoint.setText("" + (userPoint + pointVal));
                                ExerciseBookPointDialog.showDialog(UnitSyncDrawActivity.this, pointVal, "", "");
                            } else if (type == 2) {/*优惠券*/
                                // The coupon fields are copied into CouponInfo for the dialog; the
                                // end date comes from userValidEndDate and the grant id from
                                // couponUserId.
                                UserSemesterBean.CouponBean couponBean = userSemesterBean.getCoupon();

                                CouponInfo couponInfo = new CouponInfo();
                                couponInfo.setDenomination(couponBean.getDenomination());
                                couponInfo.setName(couponBean.getName());
                                couponInfo.setValidType(couponBean.getValidType());
                                couponInfo.setValidEndDate(couponBean.getUserValidEndDate());
                                couponInfo.setValidDay(couponBean.getValidDay());
                                couponInfo.setCouponGrantId(couponBean.getCouponUserId());
                                couponInfo.setId(couponBean.getId());
                                CouponDialog.showDialog(UnitSyncDrawActivity.this, couponInfo, (grantId, couponUserId) -> {

                                    // Runs when the coupon dialog calls back: the coupon is saved
                                    // for the user, then the member center opens with these module
                                    // parameters.
                                    AppManager.getInstance().savecouponuser(grantId, couponUserId);
                                    SerializableMap vip = new SerializableMap();
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("moduleConfigId", "981");
                                    map.put("type", Utils.getVipType("english"));
                                    map.put("channel", GloableParams.getChannel());
                                    map.put("promote_group", "981");
                                    // The fully qualified name picks this AppManager over the
                                    // imported com.evrovo.common.AppManager.
                                    map.put("moduleType", com.evrovo.yyb.base.model.AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                                    vip.setMap(map);

                                    startActivity(WebActivity.newIntent(UnitSyncDrawActivity.this, "会员中心", "20", false,
                                            true, true,false,false, vip, "", ""));
                                });

                            }
                        } else {
                            // A null prize only shows a toast; the result image and text stay
                            // visible.
                            showToast("没有抽奖内容！");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... object) {
                        showToast(httpErrorItem.getMsg());
                    }
                });
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
    }

    @Override
    protected void initData() {
        // Every request in this screen goes through this presenter.
        mPresenter = new BookPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.unit_sync_draw_activity;
    }
}
