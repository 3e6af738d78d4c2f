/*
 * Plays SVGA animations from the app's assets in an SVGAImageView, with optional replacement text
 * drawn by a TextPaint such as the one createSVGATextPaint builds. The shorter playSvga overloads
 * pass null text settings and a start percent of 0 to the full one. That one asks SVGAParser to
 * decode the asset, then in the completion callback sets the drawable and starts playback.
 */
package com.evrovo.framework.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * SVGA播放工具类
 */
public class SVGAUtils {
    public static void playSvga(Context context, SVGAImageView imageView, String svaPath, SVGACallback callback) {
        playSvga(context, imageView, svaPath, null, null, null, callback);
    }
    public static void playSvga(Context context, SVGAImageView imageView, String svaPath, String tag, TextPaint textPaint, String textKey, SVGACallback callback) {
        playSvga(context, imageView, svaPath, tag, textPaint, textKey, 0, callback);
    }
    public static void playSvga(Context context, SVGAImageView imageView, String svaPath, String tag, TextPaint textPaint, String textKey, float startPercent, SVGACallback callback) {
        // A null view or an empty path returns before the callback is attached.
        if(imageView == null) {
            return;
        }
        if(TextUtils.isEmpty(svaPath)) {
            return;
        }
        SVGAParser svgaParser = new SVGAParser(context);
        svgaParser.decodeFromAssets(svaPath, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                try {
                    SVGADrawable drawable;
                    // Text replaces the layer named textKey only when a key is given; tag supplies
                    // the text and textPaint its style.
                    if(!TextUtils.isEmpty(textKey)) {
                        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                        dynamicEntity.setDynamicText(TextTools.toString(tag), textPaint, textKey);

                        drawable = new SVGADrawable(videoItem, dynamicEntity);
                    }
                    else {
                        drawable = new SVGADrawable(videoItem);
                    }

                    imageView.setImageDrawable(drawable);
                    // A percent in (0, 100] jumps to that point and plays on; 0, negative values
                    // and values above 100 play from the start.
                    if(startPercent > 0 && startPercent <= 100) {
                        imageView.stepToPercentage(startPercent, true);
                    }
                    else {
                        imageView.startAnimation();
                    }
                } catch (Throwable ignored) { }
            }
            // Parse errors, and exceptions while building the drawable, are dropped, so the caller
            // hears nothing when an asset fails.
            @Override
            public void onError() {
            }
        }, null);
        // The callback is attached right after decoding is requested, not inside onComplete.
        imageView.setCallback(callback);
    }

    /**
     * 创建用于SVGA的文本画笔
     * @param textSize 字体大小，dp单位
     * @param color 文本颜色
     * @param bold 是否加粗
     * @return 创建的文本笔
     */
    public static TextPaint createSVGATextPaint(int textSize, int color, boolean bold) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(Utils.dp2px(textSize));
        paint.setColor(color);
        paint.setFakeBoldText(bold);
        paint.setTextAlign(Paint.Align.CENTER);
        // A zero radius removes any shadow layer from the paint.
        paint.setShadowLayer(0, 0, 0, Color.WHITE);
        return paint;
    }

    public static void stopAnimation(SVGAImageView imageView) {
        if(imageView == null) {
            return;
        }
        imageView.stopAnimation();
    }
}
