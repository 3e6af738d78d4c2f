/*
 * Draws a record player: a square disc bitmap with the cover cut to a circle in its middle, a
 * backing circle behind it, and a pointer arm drawn over it. onSizeChanged builds the scaled
 * bitmaps and anchor points that onDraw reads, and a cover that finishes loading later rebuilds
 * them the same way. startPlay and stopPlay set a target angle for the arm (45 degrees stopped,
 * -10 playing) and run a 400 ms swing. When a swing ends at -10 the disc starts turning; otherwise
 * the disc animator is cancelled. Detaching cancels both animators.
 */
package com.evrovo.framework.media.videoplayer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.R;
import com.evrovo.framework.image.ImageLoaderListener;
import com.evrovo.framework.image.ImageLoaderUtil;

/**
 * 音频显示View
 */

public class MyAudioPlayerView extends View {
    private Context mContext;
    /**
     * Holds the cover image URL handed to loadCover, not a bitmap.
     */
    private String mCoverBitmap;

    // 封面
    private Bitmap bpCover = null;
    private Bitmap bpPointer = null;// 指针
    private Bitmap bpPanel = null;  // 唱盘
    /**
     * Disc scaled to the view with the round cover drawn into it, built by getPanelBitmap and
     * drawn by onDraw. It stays null until the first size change, which loadCover's callback
     * checks before rebuilding.
     */
    Bitmap newPanelBitmap = null;
    /**
     * Pointer scaled to 0.38 of the disc width, built alongside newPanelBitmap.
     */
    Bitmap newPointerBitmap = null;

    // 唱盘旋转角度
    float panelRotate = 0;
    // 指针旋转角度
    float pointerRotate = 45;
    /**
     * Angle the current or next swing heads for; startPlay and stopPlay read it as the play state,
     * -10 meaning playing and 45 stopped.
     */
    float targetRotate = 45;
    Matrix matrix;
    /**
     * Counts cancelled cover loads across all calls and is never reset, so it caps retries for the
     * view's whole life.
     */
    int loadCoverNum = 0;

    // 唱盘点坐标（左上角坐标）
    private Point mPanelPoint = new Point();
    // 指针点坐标（左上角坐标）
    private Point mPointerPoint = new Point();
    // 唱盘中心点坐标
    private Point mPanelCenterPoint = new Point();
    // 指针中心点坐标
    private Point mPointerCenterPoint = new Point();
    // 背景矩阵
    private Matrix mBgMatrix = new Matrix();
    // 唱盘矩阵
    private Matrix mPanelMatrix = new Matrix();
    // 指针矩阵
    private Matrix mPointerMatrix = new Matrix();

    private Canvas panelCanvas;
    private Canvas pointerCanvas;
    private ValueAnimator valueAnimator;
    ValueAnimator pointerAnimator;

    /**
     * Only keeps the context: unlike the cover constructor it decodes no bitmaps and creates no
     * matrix, so bpPanel, bpPointer and bpCover stay null.
     */
    public MyAudioPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MyAudioPlayerView(Context context, String cover) {
        super(context);
        mContext = context;
        mCoverBitmap = cover;

        matrix = new Matrix();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sample size 2 decodes each resource at half its width and height, a quarter of the
        // pixels.
        options.inSampleSize = 2;
        // A drawable stands in as the cover until a remote cover loads.
        bpCover = BitmapFactory.decodeResource(getResources(), R.drawable.translucent, options);
        bpPointer = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_cd_pointer, options);
        bpPanel = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_cd_panel, options);

        loadCover(mCoverBitmap);
    }

    /**
     * Loads the cover asynchronously; a null or empty URL leaves the placeholder in place.
     * Failures are ignored, while cancellations retry the same URL until loadCoverNum reaches 5,
     * so at most five requests are made in total.
     */
    private void loadCover(String url){
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtil.getBitmap(mContext, url, new ImageLoaderListener() {
                @Override
                public void onLoadingStarted(String imageUrl, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUrl, View view, String failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUrl, View view, Bitmap loadedImage) {
                    bpCover = loadedImage;
                    // 已经测量过时，用新封面重新生成唱盘
                    if (newPanelBitmap != null) {
                        // No invalidate follows, so the rebuilt disc shows at the next redraw,
                        // such as the next rotation frame.
                        getPanelBitmap(getMeasuredWidth(), getMeasuredHeight());
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUrl, View view) {
                    // 最多重试5次
                    loadCoverNum++;
                    if (loadCoverNum<5){
                        loadCover(imageUrl);
                    }
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getContext(),R.color.colorTranslucent_white));
            // The backing circle's radius is 20 px more than half the disc: a 390 px disc gives
            // radius 215. If newPanelBitmap is still null the exception is caught below and
            // nothing more is drawn.
            canvas.drawCircle(mPanelCenterPoint.x, mPanelCenterPoint.y, newPanelBitmap.getWidth() / 2 + 20, paint);

//rotate
            mPanelMatrix.setRotate(panelRotate, mPanelCenterPoint.x, mPanelCenterPoint.y);
            // preTranslate applies the move to the top-left corner before the rotation, so the
            // disc, centred on the view, spins about its own centre rather than about its corner.
            mPanelMatrix.preTranslate(mPanelPoint.x, mPanelPoint.y);// 平移
            canvas.drawBitmap(newPanelBitmap, mPanelMatrix, null);

            // The pointer turns about mPointerCenterPoint, a pivot a sixth of the way into its
            // bitmap, so changing pointerRotate swings the arm around that point rather than its
            // middle.
            mPointerMatrix.setRotate(pointerRotate, mPointerCenterPoint.x, mPointerCenterPoint.y);
            mPointerMatrix.preTranslate(mPointerPoint.x, mPointerPoint.y);
            canvas.drawBitmap(newPointerBitmap, mPointerMatrix, null);
        }catch (Exception e){
            Log.e("MyAudioPlayerView -dw","error");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change rebuilds the scaled bitmaps and anchor points so onDraw matches the new
        // size.
        getPanelBitmap(w, h);
    }

    private void getPanelBitmap(int measuredWidth, int measuredHeight) {
        float f = 0.65f;
        // The disc edge is 0.65 of the shorter side: an 800 x 600 view gives 390 px.
        float mPanelBitmapWidth = measuredHeight*f;
        if (measuredWidth<measuredHeight){
            mPanelBitmapWidth = measuredWidth*f;
        }
        try {
            //remove old bitmap
            if (newPanelBitmap != null) {
                newPanelBitmap = null;
            }
            f = 0.6f;
            // The cover is stretched to a square 0.6 of the disc (234 px for a 390 px disc),
            // without keeping its aspect ratio, then clipped to a circle.
            Bitmap newCoverBitmap = createCircleImage(Bitmap.createScaledBitmap(bpCover, (int) (mPanelBitmapWidth*f), (int) (mPanelBitmapWidth*f),true),(int) (mPanelBitmapWidth*f));//缩放图唱盘片
            newPanelBitmap = Bitmap.createScaledBitmap(bpPanel,(int) mPanelBitmapWidth, (int) mPanelBitmapWidth,true);
            Canvas canvas1 = new Canvas(newPanelBitmap);
            Paint paint1 = new Paint();
            paint1.setColor(Color.TRANSPARENT);
            canvas1.drawRect(0, 0, newPanelBitmap.getWidth(), newPanelBitmap.getHeight(), paint1);
            Paint paint = new Paint();
            // Centres the cover inside the disc: (390 - 234) / 2 = 78 px from the top and left
            // edges. Both offsets use the height, which equals the width for this square.
            canvas1.drawBitmap(newCoverBitmap, (int) ((mPanelBitmapWidth - newCoverBitmap.getHeight()) / 2.0f) , (int) ((mPanelBitmapWidth - newCoverBitmap.getHeight())/2.0f), paint);
            canvas1.save();
            canvas1.restore();

            //remove old bitmap
            if (newPointerBitmap != null) {
                newPointerBitmap = null;
            }

            // The pointer is square at 0.38 of the disc width, 148 px for a 390 px disc after
            // truncation.
            newPointerBitmap = Bitmap.createScaledBitmap(bpPointer,(int) (mPanelBitmapWidth*0.38), (int) (mPanelBitmapWidth*0.38),true);

            // Uses the view's current size, not the parameters; in the 800 x 600 example the
            // disc's corner is (205, 105) and its centre (400, 300).
            mPanelPoint.x = (getWidth() - newPanelBitmap.getWidth()) / 2;
            mPanelPoint.y = (getHeight() - newPanelBitmap.getHeight()) / 2;
            mPanelCenterPoint.x = getWidth() / 2;
            mPanelCenterPoint.y = getHeight() / 2;

            // The pointer's middle sits on the disc's left edge and its top a sixth of its height
            // below the view centre: x = 400 - 195 - 74 = 131, y = 300 + 24 = 324, giving pivot
            // (155, 348).
            mPointerPoint.x = mPanelCenterPoint.x - newPanelBitmap.getWidth() / 2 - newPointerBitmap.getWidth() / 2;
            mPointerPoint.y = mPanelCenterPoint.y + (newPointerBitmap.getHeight() / 6);
            mPointerCenterPoint.x = mPointerPoint.x + newPointerBitmap.getWidth() / 6;
            mPointerCenterPoint.y = mPointerPoint.y + (newPointerBitmap.getHeight() / 6);
        }catch (Exception e){
            Log.e("MyAudioPlayerView-cr","error");
        }
    }

    /**
     * 将网络获取到bitmap转换为圆形图片
     *
     * @param minEdgeSize 设置圆形图片的大小，直径
     */
    private Bitmap createCircleImage(Bitmap source, int minEdgeSize) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // ARGB_4444 stores 16 bits per pixel, keeping alpha at reduced colour depth.
        Bitmap target = Bitmap
                .createBitmap(minEdgeSize, minEdgeSize, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(target);
        // The opaque white disc marks the pixels to keep; SRC_IN then paints the source only where
        // that disc already is, leaving the corners transparent. The source is drawn unscaled at
        // 0,0, so it must already be minEdgeSize square, as the caller makes it.
        canvas.drawCircle(minEdgeSize / 2, minEdgeSize / 2, minEdgeSize / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

    private void startAnimator() {
        // The animated value is never read; the animator serves as a one-second, endlessly
        // restarting frame clock.
        valueAnimator = ValueAnimator.ofFloat(0, 1.684304E7F, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame adds one degree, so speed follows the frame rate: at 60 frames per
                // second a turn takes six seconds. After passing 360 the angle wraps back to 1.
                if (panelRotate > 360) {
                    panelRotate = 0;
                }
                panelRotate += 1;
                invalidate();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }

    /**
     * Cancels and drops the disc animator; panelRotate keeps its angle, so the next startAnimator
     * resumes from there.
     */
    private void stopAnimator() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    private void startPointerAnimator() {
        // A swing still running is cancelled and the arm jumps to the new target, so the
        // replacement animator runs from target to target and only its end callback has any
        // effect.
        if (pointerAnimator != null) {
            pointerAnimator.cancel();
            pointerAnimator = null;
            pointerRotate = targetRotate;
            invalidate();
        }
        // A 400 ms linear swing from the current angle to targetRotate, redrawing every frame.
        pointerAnimator = ValueAnimator.ofFloat(pointerRotate,targetRotate);
        pointerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointerRotate = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        pointerAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pointerAnimator = null;
                // Ending at -10 means the play swing finished, so the disc begins turning; any
                // other final angle, including the stop swing's 45, stops it.
                if (pointerRotate==-10f){
                    startAnimator();
                } else {
                    stopAnimator();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        pointerAnimator.setRepeatMode(ValueAnimator.RESTART);
        pointerAnimator.setDuration(400);
        pointerAnimator.setInterpolator(new LinearInterpolator());
        pointerAnimator.start();
    }

    /**
     * 开始
     */
    public void startPlay() {
        // Acts only from the stopped state, so repeated calls do nothing; the arm is set to 45
        // before swinging to -10, after which the disc starts.
        if (targetRotate == 45f) {
            pointerRotate = 45;
            targetRotate = -10f;
            startPointerAnimator();
        }
    }

    /**
     * 停止
     */
    public void stopPlay() {
        // Acts only while playing: the arm is set to -10 and swung back to 45, after which the
        // disc stops.
        if (targetRotate == -10f){
            pointerRotate = -10f;
            targetRotate = 45;
            startPointerAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A swing still running would start the disc when it ends. It is cancelled first, so the
        // disc stopped below stays stopped.
        if (pointerAnimator != null) {
            pointerAnimator.cancel();
        }
        stopAnimator();
    }
}
