package com.evrovo.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The tap area of a video that likes it: a tap goes to the click listener and gives the view a
 * short bounce.
 */
public class LikeAnimView extends FrameLayout {

    private OnClickListener mClickListener;

    public LikeAnimView(Context context) {
        this(context, null);
    }

    public LikeAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animate().scaleX(1.1f).scaleY(1.1f).setDuration(100).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                    }
                }).start();
                if (mClickListener != null) {
                    mClickListener.onClick(v);
                }
            }
        });
    }

    public void setClickListener(OnClickListener listener) {
        this.mClickListener = listener;
    }
}
