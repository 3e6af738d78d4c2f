/*
 * Draws a straight line segment for each MathLineItem given to setListLine, in list order. A
 * single Paint is reused for every segment. Its colour is reset for each item, either to that
 * item's own colour or to the default gray, so one segment's colour never carries over to the
 * next.
 */
package com.evrovo.book.questionbank.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.questionbank.bean.MathLineItem;

import java.util.List;

/**
 * Description: 绘制连线的视图
 */
public class MathView extends View {

    /**
     * Holds the caller's list itself. Changes made to it later only appear after the view redraws.
     */
    private List<MathLineItem> listLine;
    Paint linePaint = new Paint();
    private Context mContext;
    private int lineColor;

    public MathView(Context context) {
        super(context);
        mContext = context;
        initLinePaint();
    }

    public MathView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLinePaint();
    }

    public MathView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLinePaint();
    }

    public void setListLine(List<MathLineItem> listLine) {
        this.listLine = listLine;
        // Requests a redraw so the new lines appear without any further call.
        invalidate();
    }

    private void initLinePaint(){
        lineColor = ContextCompat.getColor(mContext, R.color.textGray);
        linePaint.setColor(lineColor);
        // Strokes are 4 px wide with round caps, so each segment's ends reach 2 px past its start
        // and end points.
        linePaint.setStrokeWidth(4);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null or empty list draws nothing.
        if(listLine != null && !listLine.isEmpty()){
            for(int i = 0;i<listLine.size();i++){
                drawLine(listLine.get(i),canvas);
            }
        }
    }

    private void drawLine(MathLineItem item,Canvas canvas){
        // A colour of 0 means use the default, so fully transparent black cannot be chosen for a
        // line.
        if(item.getLineColor() != 0){
            linePaint.setColor(item.getLineColor());
        }else{
            linePaint.setColor(lineColor);
        }
        canvas.drawLine(
                item.getStartPoint().x,
                item.getStartPoint().y,
                item.getEndPoint().x,
                item.getEndPoint().y,
                linePaint);
    }

    public List<MathLineItem> getListLine() {
        return listLine;
    }
}
