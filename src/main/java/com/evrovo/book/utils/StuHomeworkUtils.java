/*
 * Sets a three-star rating from a speech score and, for high scores, can play a one-time SVGA star
 * animation in place of the static stars. setEvaluatorStar picks icons by score band and decides
 * whether to animate. startStarSvga hides the static stars, decodes an animation from assets and
 * brings the stars back when it finishes. It clears the SpeechItem's show-star-animation flag
 * after playback, so later calls for the same item show only the static icons.
 */
package com.evrovo.book.utils;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.evrovo.book.R;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

public class StuHomeworkUtils {

    /*
     * 根据分数设置星级图标：40分以下无星，40-60分半星，60-70分一星，70-80分一星半，
     * 80分及以上时可播放星星动画（90分及以上金星，否则银星）
     */
    public static void setEvaluatorStar(float score, ImageView headStar, ImageView star1, ImageView star2) {
        // With no animation view or item, no animation plays and only the static icons are set.
        setEvaluatorStar(score, headStar, star1, star2, null, null);
    }
    /**
     * Returns without changing anything unless both star1 and star2 are non-null; headStar and
     * svgaStart may be null.
     */
    public static void setEvaluatorStar(float score, ImageView headStar, ImageView star1, ImageView star2, SVGAImageView svgaStart, SpeechItem speechItem) {

        if (star1 == null || star2 == null) {
            return;
        }

        LogUtils.d("setEvaluatorStar(" + score + ")");

        if(headStar != null) {
            // headStar is full by default and is replaced only in the 80-to-below-90 band.
            headStar.setImageResource(R.mipmap.hw_full_star_icon);
        }

        if (score < 40) {
            star1.setImageResource(R.mipmap.hw_empty_star_icon);
            star2.setImageResource(R.mipmap.hw_empty_star_icon);
        } else if (score < 60) {
            star1.setImageResource(R.mipmap.hw_half_star_icon);
            star2.setImageResource(R.mipmap.hw_empty_star_icon);
        } else if (score < 70) {
            star1.setImageResource(R.mipmap.hw_full_star_icon);
            star2.setImageResource(R.mipmap.hw_empty_star_icon);
        } else if (score < 80) {
            star1.setImageResource(R.mipmap.hw_full_star_icon);
            star2.setImageResource(R.mipmap.hw_half_star_icon);
        } else if (score < 90) {
            // From 80 up to below 90 all three views use the half_star_yb icon; at 90 or more the
            // two stars go back to full icons.
            if(headStar != null) {
                headStar.setImageResource(R.mipmap.hw_half_star_yb_icon);
            }
            star1.setImageResource(R.mipmap.hw_half_star_yb_icon);
            star2.setImageResource(R.mipmap.hw_half_star_yb_icon);
        } else {
            star1.setImageResource(R.mipmap.hw_full_star_icon);
            star2.setImageResource(R.mipmap.hw_full_star_icon);
        }

        boolean isShowStartAnim = false;
        // Animating needs a score of at least 80, both optional arguments, and the item's flag
        // still set. For example, 85 with the flag set plays the silver file, and 95 plays the
        // gold one.
        if(score >= 80 && svgaStart != null && speechItem != null && speechItem.isShowStarAnim()) {
            isShowStartAnim = true;
            String svgaName;
            if(score >= 90) {
                // 金星
                svgaName = "speech_star_three_venus.svga";
            } else {
                // 银星
                svgaName = "speech_three_silver_stars.svga";
            }
            startStarSvga(svgaStart, headStar, star1, star2, svgaName, speechItem);
        } else {
            ViewUtils.setVisibility(svgaStart,View.GONE);
            ViewUtils.setVisibility(headStar,View.VISIBLE);
            ViewUtils.setVisibility(star1,View.VISIBLE);
            ViewUtils.setVisibility(star2,View.VISIBLE);
        }

        // Below 80 the static stars are shown again, even if an earlier call hid them for an
        // animation.
        if (score < 80) {
            ViewUtils.setVisibility(headStar,View.VISIBLE);
            ViewUtils.setVisibility(star1,View.VISIBLE);
            ViewUtils.setVisibility(star2,View.VISIBLE);
        }
        if(!isShowStartAnim) {
            ViewUtils.setVisibility(svgaStart,View.GONE);
        }
    }

    private static void startStarSvga(SVGAImageView svgaStart, ImageView headStar, ImageView star1, ImageView star2, String svgaName, SpeechItem speechItem) {
        if(svgaStart != null && !TextUtils.isEmpty(svgaName)) {
            ViewUtils.setVisibility(svgaStart,View.VISIBLE);
            ViewUtils.setVisibility(headStar,View.GONE);
            ViewUtils.setVisibility(star1,View.GONE);
            ViewUtils.setVisibility(star2,View.GONE);

            // Plays once, so onFinished fires and restores the static stars.
            svgaStart.setLoops(1);

            SVGAParser parser = new SVGAParser(BaseApp.getInstance());
            // Decoding runs asynchronously; the drawable is set and started only when parsing
            // completes, and a failed parse leaves the views as set above.
            parser.decodeFromAssets(svgaName, new SVGAParser.ParseCompletion() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.P)
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    svgaStart.setImageDrawable(drawable);
                    svgaStart.startAnimation();
                }

                @Override
                public void onError() {

                }
            }, null);

            svgaStart.setCallback(new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    // Clearing the flag keeps later calls for this item from playing the animation
                    // again.
                    if(speechItem != null) {
                        speechItem.setShowStarAnim(false);
                    }

                    ViewUtils.setVisibility(svgaStart,View.GONE);
                    ViewUtils.setVisibility(headStar,View.VISIBLE);
                    ViewUtils.setVisibility(star1,View.VISIBLE);
                    ViewUtils.setVisibility(star2,View.VISIBLE);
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
}
