/*
 * Draws a white disc with a green icon whose shape follows one flag. setPlaying stores the flag
 * and redraws; a tap flips it through setPlaying and then calls play or pause on the listener for
 * the new state, so the listener is told of a state already shown.
 */
package com.evrovo.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round play/pause button: a triangle while paused, two bars while playing. A tap switches the
 * state and tells the listener; play, pause and setPlaying only show a state.
 */
public class PlayPauseView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mPlaying;
    private PlayPauseListener mPlayPauseListener;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, so a tap while paused calls play.
                setPlaying(!mPlaying);
                if (mPlayPauseListener != null) {
                    if (mPlaying) {
                        mPlayPauseListener.play();
                    } else {
                        mPlayPauseListener.pause();
                    }
                }
            }
        });
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        this.mPlayPauseListener = listener;
    }

    public void setPlaying(boolean playing) {
        this.mPlaying = playing;
        invalidate();
    }

    /**
     * Shows the playing state (the listener is only told of taps).
     */
    public void play() {
        setPlaying(true);
    }

    public void pause() {
        setPlaying(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The disc fills the smaller side; in a 100 by 100 view r is 50 and the icon half-size s
        // is 20.
        float r = Math.min(w, h) / 2f;
        float cx = w / 2f;
        float cy = h / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setColor(Color.parseColor("#33CC66"));
        float s = r / 2.5f;
        if (mPlaying) {
            // Two bars 40 high, from cx-20 to about cx-6.7 and from about cx+6.7 to cx+20, with a
            // gap of about 13 between them.
            canvas.drawRect(cx - s, cy - s, cx - s / 3, cy + s, mPaint);
            canvas.drawRect(cx + s / 3, cy - s, cx + s, cy + s, mPaint);
        } else {
            // The shared path is reset on each draw so the triangle is not added on top of the
            // last one.
            mPath.reset();
            // The triangle runs from cx-14 to its tip at cx+20, so it sits a little right of
            // centre.
            mPath.moveTo(cx - s * 0.7f, cy - s);
            mPath.lineTo(cx + s, cy);
            mPath.lineTo(cx - s * 0.7f, cy + s);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }

    public interface PlayPauseListener {
        void play();

        void pause();
    }
}
