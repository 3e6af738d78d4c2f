/*
 * Bar with a message area and a close label. The message is set from outside through setContentTv.
 * The close label only notifies the OnClosedListener, so hiding the bar is up to that listener.
 */
package com.galveren.ienglish.book.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 复读选择提示条（“选择复读的起点”等），带关闭按钮
 */
public class SpeechChooseRelative extends RelativeLayout {

    public interface OnClosedListener {
        void onClose();
    }

    private final TextView contentTv;
    /**
     * May be null; the close click is then ignored.
     */
    private OnClosedListener listener;

    public SpeechChooseRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#CC30324B"));
        contentTv = new TextView(context);
        contentTv.setTextColor(Color.WHITE);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        contentTv.setPadding(pad, pad, pad, pad);
        // Width 0 with weight 1 lets the message fill the remaining width and wrap, keeping the
        // close label on screen.
        bar.addView(contentTv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        bar.addView(close);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(OnClosedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole message.
     */
    public void setContentTv(String content) {
        contentTv.setText(content);
    }
}
