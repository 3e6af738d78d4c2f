/*
 * Shows the result of opening an ice-break box and lets the user move on to the reward screen.
 * initData reads the IceBreakerBean from the launching intent and works out whether today is still
 * on or before the bean's end day. It then calls openbox with the bean's own type; on success it
 * plays the box animation and sound and fills in the points and tips. The Next button posts a
 * refresh event. While still in date, it calls openbox again with type "2" and on success replaces
 * this screen with SpeechIceBreakPointTreaActivity; once past the end day it just closes.
 */
package com.evrovo.book.speechhomework;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.evrovo.book.R;
import com.evrovo.book.speechhomework.bean.IceBreakBoxBean;
import com.evrovo.book.speechhomework.bean.IceBreakerBean;
import com.evrovo.book.speechhomework.model.NewSpeechPresenter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 开宝箱界面
 */
public class SpeechIceBreakPointActivity extends BaseActivity<NewSpeechPresenter> {

    /**
     * Read from the intent in initData; the click handlers and both openbox calls dereference it,
     * so it must be present in the intent.
     */
    private IceBreakerBean iceBreakerBean;
    private SVGAImageView svgaBox;
    /**
     * Stays false unless the end-day parse succeeds and today is not past it, so a bad date string
     * makes Next simply close the screen.
     */
    private boolean isCanContinue;

    /**
     * The extra key must match the one initData reads back with getParcelableExtra.
     */
    public static Intent newIntent(Context context,IceBreakerBean iceBreakerBean){
        Intent intent = new Intent(context,SpeechIceBreakPointActivity.class);
        intent.putExtra("iceBreakerBean",iceBreakerBean);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.speech_ice_break_point_activity;
    }

    @Override
    protected void initView() {
        setStatusFontColorDark(true);
        setStatusBarColor(R.color.white);
        getImageView(R.id.iv_back).setOnClickListener(v->{
            finish();
        });

        getButton(R.id.btn_next).setOnClickListener(v->{
            // Posted on every Next tap, before the date check, so listeners refresh whether or not
            // a second openbox follows.
            EventBus.getDefault().post(new Event.RefreshIceBreakEvent());
            if (isCanContinue){
                //还可以打点
                mPresenter.openbox(iceBreakerBean.getTimeStr(),iceBreakerBean.getId(), "2", new BaseHttpViewListener<IceBreakBoxBean>() {
                    // The returned box data is not read here; success only hands off to the reward
                    // screen and closes this one, so back does not return here.
                    @Override
                    public void setSuccess(@Nullable IceBreakBoxBean data, @Nullable List<IceBreakBoxBean> dataList, int page, Object... ext) {
                        startActivity(SpeechIceBreakPointTreaActivity.newIntent(SpeechIceBreakPointActivity.this));
                        finish();
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... ext) {
                        // On failure the screen stays open, so the user can tap Next again.
                        showToast(errorItem.getMsg());
                    }
                });
            }else {
                //到期
                finish();
            }

        });

        svgaBox = $(R.id.svga_box);
        FitUtils.setWidthAndHeight(svgaBox,250,175);
    }

    @Override
    protected void initData() {
        // The Next handler set up in initView uses this presenter, so clicks depend on it being
        // assigned here.
        mPresenter = new NewSpeechPresenter(this);
        iceBreakerBean = getIntent().getParcelableExtra("iceBreakerBean");

        try {
            // Both dates use the "yyyy-MM-dd" pattern; today is formatted with it and parsed back
            // so that the time of day is dropped.
            long l = Utils.stringToLong(iceBreakerBean.getOneEndTime(), "yyyy-MM-dd");
            long l1 = Utils.dateToLong(Utils.longToDate(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd"));

            // The comparison is inclusive, so on the end day itself the user can still continue;
            // from the next day on, Next only closes.
            isCanContinue = l1<=l;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // This first call passes the bean's own type string, while the Next button always passes
        // "2".
        mPresenter.openbox(iceBreakerBean.getTimeStr(),iceBreakerBean.getId(), iceBreakerBean.getTypeStr(), new BaseHttpViewListener<IceBreakBoxBean>() {
            @Override
            public void setSuccess(@Nullable IceBreakBoxBean data, @Nullable List<IceBreakBoxBean> dataList, int page, Object... ext) {
                // A null result leaves the animation, sound and texts untouched, so nothing is
                // shown for that open.
                if (data!=null){
                    playSvga1(svgaBox);
                    SoundPoolUtils.playSpeciesOpen();

                    // For example, a point value of 5 shows "+5 积分" here and "本次开宝箱获得5积分" in the
                    // remark line.
                    getTextView(R.id.tv_point).setText("+"+data.getPoint()+" 积分");
                    getTextView(R.id.tv_remarks).setText("本次开宝箱获得"+data.getPoint()+"积分");
                    getTextView(R.id.tv_tips).setText(data.getTips());
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... ext) {
                showToast(errorItem.getMsg());
            }
        });
    }

    /**
     * Plays the open-box asset once. When it finishes, the animated view is hidden and the static
     * iv_box image is shown in its place. Decoding is asynchronous and a decode error is ignored,
     * so this code then never reveals iv_box.
     */
    private void playSvga1(SVGAImageView mSVGAImage){
        mSVGAImage.setLoops(1);
        SVGAParser parser = new SVGAParser(this);
        parser.decodeFromAssets("ice_break_open_box.svga", new SVGAParser.ParseCompletion() {
            @RequiresApi(api = Build.VERSION_CODES.P)
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                mSVGAImage.setImageDrawable(drawable);
                mSVGAImage.startAnimation();
            }
            @Override
            public void onError() {

            }
        },null);
        mSVGAImage.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                mSVGAImage.setVisibility(View.GONE);
                getImageView(R.id.iv_box).setVisibility(View.VISIBLE);
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }
        });
    }


}
