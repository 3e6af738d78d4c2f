/*
 * A vertical layout whose content area grows or shrinks as the user drags a handle. A touch
 * listener on the drag_iv child sets a flag on finger down and clears it on up or cancel. It
 * returns false, so the layout's own onTouchEvent can still receive the touch. While the flag is
 * set, each move changes the height of content_box by the vertical distance the finger travelled.
 * The height is kept between 0 and a limit set once from the screen width.
 */
package com.evrovo.book.questionbank.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evrovo.book.R;
import com.evrovo.framework.utils.Utils;

/**
 * Description: 按住拖动把手可调整内容区域高度的布局
 */
public class MaterialSelectDragLayoutView extends LinearLayout {

    /**
     * Shared between the handle's listener and onTouchEvent; drags are only handled while it is
     * true.
     */
    private boolean isCanDrag = false;
    private View contentView;
    /**
     * The raw screen Y of the last handled event. Moves use it to apply only the distance since
     * the previous event.
     */
    float lastY = 0f;
    private int maxHeight;

    public MaterialSelectDragLayoutView(Context context) {
        super(context);
        init();
    }

    public MaterialSelectDragLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaterialSelectDragLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public MaterialSelectDragLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The limit is computed once, at construction, from Utils.scaling with the screen width, 10
     * and 8, so later size changes do not update it.
     */
    private void init(){
        maxHeight = Utils.scaling(Utils.getScreenWidth(getContext()), 10d, 8d);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must be found in this layout, or setting the touch listener below fails with a
        // null view.
        View dragView = findViewById(R.id.drag_iv);
        contentView = findViewById(R.id.content_box);
        dragView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action){
                    case MotionEvent.ACTION_DOWN:
                        isCanDrag = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isCanDrag = false;
                        break;
                }
                // Returning false leaves the event unconsumed, so if the handle itself does not
                // take it, the down event reaches this layout.
                return false;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when no drag is active, so this layout consumes every touch that
        // reaches its onTouchEvent.
        if(isCanDrag) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isCanDrag = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    //view滑动过程
                    float currentY = event.getRawY();
                    float offsetY = currentY - lastY;
                    // The cast needs contentView's parent to supply LinearLayout parameters. The
                    // maths assumes the height is a pixel value.
                    LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
                    // Moving the finger up gives a negative offset and grows the area. From 500 to
                    // 480 the offset is -20, so the height goes up by 20. Math.ceil rounds toward
                    // +∞: an offset of 2.3 shrinks the height by 3, and -2.3 grows it by 2.
                    layoutParams.height = layoutParams.height - (int) Math.ceil(offsetY);
                    // Clamped to [0, maxHeight], so a fast drag cannot push past either end.
                    if(layoutParams.height > maxHeight){
                        layoutParams.height = maxHeight;
                    }
                    if(layoutParams.height < 0){
                        layoutParams.height = 0;
                    }
                    contentView.setLayoutParams(layoutParams);
                    // Updated after every move, so the next offset counts only the distance since
                    // this event.
                    lastY = event.getRawY();
                    break;
            }
        }
        return true;
    }
}
