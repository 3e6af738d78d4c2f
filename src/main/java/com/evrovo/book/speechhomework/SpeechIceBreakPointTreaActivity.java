/*
 * Shows the reward screen reached after a successful second box open, reusing the open-box layout
 * with fixed texts and a different animation. It makes no network calls. Back and Next both just
 * close it. The animation starts from initView and, when it ends, swaps to the static box image.
 */
package com.evrovo.book.speechhomework;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.evrovo.book.R;
import com.evrovo.book.speechhomework.model.NewSpeechPresenter;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

/**
 * 领取宝箱奖励
 */
public class SpeechIceBreakPointTreaActivity extends BaseActivity<NewSpeechPresenter> {

    /**
     * Carries no extras; the screen needs no input data.
     */
    public static Intent newIntent(Context context){
        Intent intent = new Intent(context,SpeechIceBreakPointTreaActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        // Shares the open-box layout, so the same view ids (tv_point, svga_box, iv_box, btn_next)
        // are found here.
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
            finish();
        });
        TextView tv_point = getTextView(R.id.tv_point);
        // Clears any icon the shared layout puts beside the points text, so only the label shows.
        tv_point.setCompoundDrawables(null,null,null,null);
        tv_point.setText("积分宝");
        SVGAImageView svgaBox = $(R.id.svga_box);
        FitUtils.setWidthAndHeight(svgaBox,250,175);
        // Starts during initView because the content is fixed and nothing has to be loaded first.
        playSvga1(svgaBox);

        getTextView(R.id.tv_tips).setText("到手一个积分宝");
        // The font tags colour the "15分钟" and "双倍积分" phrases once Utils.fromHtml renders the
        // string.
        getTextView(R.id.tv_remarks).setText(Utils.fromHtml("恭喜你完成本阶段的计划。在接下来的</br>" +
                "<font color='#FE3B14'>15分钟</font>里，做下一个阶段计划，可获得</br>" +
                "<font color='#40B1E6'>双倍积分</font>"));
    }

    /**
     * Left empty: no presenter is created and no data is fetched on this screen.
     */
    @Override
    protected void initData() {

    }

    /**
     * Same flow as the open-box screen's player, but with the ice_break_point_box asset. It plays
     * one loop, then hides the animation and shows iv_box; a decode error is ignored.
     */
    private void playSvga1(SVGAImageView mSVGAImage){
        mSVGAImage.setLoops(1);
        SVGAParser parser = new SVGAParser(this);
        parser.decodeFromAssets("ice_break_point_box.svga", new SVGAParser.ParseCompletion() {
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
