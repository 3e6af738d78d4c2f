/*
 * Translucent black overlay that, once given a rectangle, draws a dashed white outline around it.
 * Inside the outline it draws a slide-hint image, shrunk to fit and centred, with a hint line of
 * text below it. All layout is recomputed in each `onDraw` from the rectangle. `drawAL` with
 * `rotateVec` draws a line ending in a triangular arrowhead.
 */
package com.evrovo.yyb.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

public class TipsView extends FrameLayout {
    private final Context mContext;

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Setting a background also makes this ViewGroup draw, which is what lets onDraw run.
        setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorTranslucent_black));
    }

    private int[] mCircleLocation;

    public void setCircleLocation(int[] circleLocation) {
        this.mCircleLocation = circleLocation;
        // Forces a redraw so onDraw uses the new rectangle.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != this.mCircleLocation) {
            // The array is read as left, top, right, bottom, so it needs at least four entries.
            int width = mCircleLocation[2] - mCircleLocation[0];
            int height = mCircleLocation[3] - mCircleLocation[1];

            //选区
            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            //下面这两句设置绘制的是空心
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(2f);

            //虚线
            PathEffect effect = new DashPathEffect(new float[]{10, 10}, 0);
            mPaint.setPathEffect(effect);
            canvas.drawRect(this.mCircleLocation[0],this.mCircleLocation[1],this.mCircleLocation[2],this.mCircleLocation[3], mPaint);

            //图片
            Paint mPiP = new Paint(Paint.ANTI_ALIAS_FLAG);
            Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_tips_slide);
            int bitmapWidth = mBitmap.getWidth();
            int bitmapHeight = mBitmap.getHeight();

            //文字
            int fontSize=Utils.dip2px(mContext,20) ;
            String tv_note="左右滑动选择课本";
            Paint mPiT = new Paint();
            mPiT.setAntiAlias(true);
            mPiT.setFilterBitmap(true);
            mPiT.setColor(Color.WHITE);
            mPiT.setTypeface(Typeface.create("宋体", Typeface.BOLD));
            mPiT.setTextSize(fontSize);
            Rect bounds = new Rect();
            mPiT.getTextBounds(tv_note, 0,tv_note.length(),bounds);
            int textWidth = bounds.width();
            int textHeight = bounds.height();

            //居中
            int left = 0;
            // The text is centred only when narrower than the box; otherwise it starts at the
            // box's left edge. For example, a box 300 wide with text 200 wide gives left 50.
            if (width>textWidth) {
                int extra = width-textWidth;
                left = extra/2;
            }

            // Height left for the image after reserving the text height plus one font size of gap.
            // For example, a box 400 high, text 50 and font 60 leave 290.
            int lastHeight=height-textHeight-fontSize;

            //图片缩小
            if(bitmapWidth>width||bitmapHeight>lastHeight) {
                float widthScale = (float) bitmapWidth/width;
                float heightScale = lastHeight>0 ? (float) bitmapHeight/lastHeight : Float.POSITIVE_INFINITY;
                float scale = widthScale>heightScale ? widthScale : heightScale;
                bitmapWidth = (int) (bitmapWidth/scale);
                bitmapHeight = (int) (bitmapHeight/scale);
            }
            //居中
            int extraLeft = width-bitmapWidth;
            int areaLeft = extraLeft/2;
            int startLeft = this.mCircleLocation[0]+areaLeft;

            int extraTop = lastHeight-bitmapHeight;
            int areaTop = extraTop/2;
            int startTop = this.mCircleLocation[1]+areaTop;

            int endLeft = startLeft+bitmapWidth;
            int endTop = startTop+bitmapHeight;

            //图片
            Rect src = new Rect();
            src.left = startLeft;
            src.top = startTop;
            src.right = endLeft;
            src.bottom = endTop;
            canvas.drawBitmap(mBitmap, null, src, mPiP);

            //文字
            canvas.drawText(tv_note, this.mCircleLocation[0]+left, endTop+fontSize, mPiT);
        }
    }

    /**
     * Head edges are the reversed line direction rotated by plus and minus atan(0.4375), about
     * 23.6 degrees, scaled to sqrt(76.25), about 8.7 px, and offset from the tip. Whether the
     * triangle is filled depends on the paint style.
     */
    public void drawAL(Canvas canvas,Paint mPaint,int x1,int y1,int x2,int y2) {
        double aborth = 0.4375;
        double arrowAngle = Math.atan(aborth);
        double arrowLength = Math.sqrt(76.25);
        double[] point = rotateVec(x2 - x1, y2 - y1, arrowAngle, true, arrowLength);
        double[] point2 = rotateVec(x2 - x1, y2 - y1, -arrowAngle, true, arrowLength);
        double x3 = x2 - point[0];
        double y3 = y2 - point[1];
        double x4 = x2 - point2[0];
        double y4 = y2 - point2[1];
        // Head corners are truncated toward zero to ints.
        Double X3 = new Double(x3);
        int ix3 = X3.intValue();
        Double Y3 = new Double(y3);
        int iy3 = Y3.intValue();
        Double X4 = new Double(x4);
        int ix4 = X4.intValue();
        Double Y4 = new Double(y4);
        int iy4 = Y4.intValue();
        canvas.drawLine(x1, y1, x2, y2, mPaint);
        Path triangle = new Path();
        triangle.moveTo(x2, y2);
        triangle.lineTo(ix3, iy3);
        triangle.lineTo(ix4, iy4);
        triangle.close();
        canvas.drawPath(triangle, mPaint);
    }

    /**
     * Standard 2D rotation by ang radians. The result is filled only when isChLen is true,
     * rescaled to newLen; otherwise both entries stay 0. A zero vector gives NaN from the
     * division.
     */
    public double[] rotateVec(int px, int py, double ang, boolean isChLen, double newLen) {
        double mathstr[] = new double[2];
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0] = vx;
            mathstr[1] = vy;
        }
        return mathstr;
    }
}
