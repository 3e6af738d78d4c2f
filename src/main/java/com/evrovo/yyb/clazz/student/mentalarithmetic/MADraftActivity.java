/*
 * Shows a full-screen scratch pad where the user draws strokes with a finger on a transparent
 * SurfaceView. Touch events on the activity add points to one shared Path, in coordinates relative
 * to the surface top, and a background thread started in surfaceCreated locks the surface canvas
 * and strokes that Path while a finger is down. mPath is guarded by synchronizing on itself, since
 * the UI thread writes it and the drawing thread reads it. The clear button and onResume wipe the
 * surface and reset the Path; the loop ends when onDestroy clears isRunning or the surface is
 * destroyed.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;

public class MADraftActivity extends BaseActivity implements SurfaceHolder.Callback {

    private Paint mPaint;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private volatile boolean isRunning = true;
    /**
     * The drawing loop keeps running only while this field points to its own thread, so replacing
     * or nulling it stops an older loop.
     */
    private volatile Thread mFormulaThread;
    private Canvas mCanvas;
    private Path mPath;
    /**
     * Screen y of the surface top and bottom, set in surfaceCreated; until then both are 0.
     */
    private int mSurfaceViewTop;
    private int mSurfaceViewBottom;
    private boolean isDrawing;

    public static Intent newIntent(Context context) {
        return new Intent(context, MADraftActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ma_draft;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusFontColorDark(true);
    }


    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mPath = new Path();
        mPaint = new Paint();
        mSurfaceView = (SurfaceView) findViewById(R.id.formula_surface);
        // Puts the surface above the window and, with the transparent format, lets the views under
        // it show wherever nothing is drawn.
        mSurfaceView.setZOrderOnTop(true);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        mSurfaceHolder.addCallback(this);
        findViewById(R.id.clean_up_textview).setOnClickListener(v -> clearCanvas());
        findViewById(R.id.close_textview).setOnClickListener(v -> finish());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the surface band are consumed and ignored; with top 200 and bottom 1000,
        // y 150 is dropped and y 500 becomes point y 300 in the Path.
        if (event.getY() < mSurfaceViewTop || event.getY() > mSurfaceViewBottom) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrawing = true;
                synchronized (mPath) {
                    mPath.moveTo(event.getX(), event.getY() - mSurfaceViewTop);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                synchronized (mPath) {
                    mPath.lineTo(event.getX(), event.getY() - mSurfaceViewTop);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDrawing = false;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // draw formula
        try {
            int[] location = new int[2];
            mSurfaceView.getLocationOnScreen(location);
            mSurfaceViewTop = location[1];
            mSurfaceViewBottom = location[1] + mSurfaceView.getHeight();
            mFormulaThread = new Thread(mFormulaRunnable);
            mFormulaThread.start();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mFormulaThread = null;
    }

    private void clearCanvas() {
        // Each of four passes locks the canvas, wipes it, resets the Path and posts the frame.
        for (int i = 0; i < 4; i++) {
            if (mSurfaceHolder != null) {
                try {
                    // 锁定画布
                    mCanvas = mSurfaceHolder.lockCanvas();
                    // CLEAR mode sets every pixel fully transparent, whatever color is given.
                    mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // 清空画布
                    synchronized (mPath) {
                        mPath.reset();// 清空path
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                } finally {
                    if (mCanvas != null) {
                        mSurfaceHolder.unlockCanvasAndPost(mCanvas);
                    }
                }
            }
        }
    }

    private void drawView() {
        // Between strokes this returns at once, so the loop does no drawing.
        if (mSurfaceHolder == null || !isDrawing) {
            return;
        }
        try {
            // 每次循环都锁定全部画布
            mCanvas = mSurfaceHolder.lockCanvas();
            // Null when the surface is not ready; the finally block then skips the unlock because
            // mCanvas is null.
            if (mCanvas == null) {
                return;
            }
            // 设置抗锯齿
            mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            mPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.textPrimary));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(15);
            synchronized (mPath) {
                // The whole Path is stroked on each frame, so earlier strokes stay visible until
                // clearCanvas resets it.
                mCanvas.drawPath(mPath, mPaint);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (mCanvas != null) {
                mSurfaceHolder.unlockCanvasAndPost(mCanvas);
            }
        }
    }

    private Runnable mFormulaRunnable = () -> {
        // Loops until onDestroy sets isRunning to false or the surface that started this thread is
        // destroyed. When nothing is being drawn, drawView returns at once.
        while (isRunning && mFormulaThread == Thread.currentThread()) {
            drawView();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
        if (mSurfaceView != null) {
            // Wipes the surface 100 ms after resuming, on the UI thread.
            mSurfaceView.postDelayed(this::clearCanvas, 100);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // drawView and clearCanvas both return or skip when the holder is null, so nothing is
        // drawn after this.
        mSurfaceHolder = null;
    }
}
