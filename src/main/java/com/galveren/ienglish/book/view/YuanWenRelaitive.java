/*
 * Overlay that shows a text in a scrolling box. setScreenWidth and setScreenHeight should be
 * called before show to size it, and tapping the text hides the panel again.
 */
package com.galveren.ienglish.book.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galveren.ienglish.book.listener.UpdateListener;

/**
 * 原文面板：盖在书页上显示一段原文（最高为书页区域的一半），点面板关闭
 */
public class YuanWenRelaitive extends RelativeLayout {

    private final TextView textView;
    private final ScrollView scrollView;
    private UpdateListener listener;
    /**
     * Both stay 0 until set; show then uses the parent's width and applies no height limit.
     */
    private int screenHeight;
    private int screenWidth;

    public YuanWenRelaitive(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Color.parseColor("#EEFFFFFF"));
        textView = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        scrollView.addView(textView);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE rather than GONE, so the panel keeps its layout space.
                setVisibility(INVISIBLE);
            }
        });
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void show() {
        // A set width is used exactly; otherwise the box matches its parent.
        LayoutParams params = new LayoutParams(screenWidth > 0 ? screenWidth : LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(params);
        if (screenHeight > 0) {
            // Measuring with the target width and unlimited height gives the text's full height.
            // E.g. with screenHeight 1200, text measuring 900 px exceeds 600, so the box is capped
            // at 600 and scrolls; shorter text keeps WRAP_CONTENT.
            scrollView.measure(MeasureSpec.makeMeasureSpec(params.width > 0 ? params.width : getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (scrollView.getMeasuredHeight() > screenHeight / 2) {
                params.height = screenHeight / 2;
            }
        }
        // Reset to the top so new text does not open at the previous scroll offset.
        scrollView.scrollTo(0, 0);
        setVisibility(VISIBLE);
    }
}
