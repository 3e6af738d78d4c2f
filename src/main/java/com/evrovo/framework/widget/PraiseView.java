/*
 * Shows a like button made of an icon centered in a frame with a hidden bold +1 label stacked over
 * it. checkChange swaps the icon between liked and unliked drawables. When asked to animate a
 * check, it reveals the label and plays a one-second pulse on the icon and a slide-out-upward on
 * the label, while unchecking hides the label. setChecked applies the state without animation.
 */
package com.evrovo.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.R;
import com.evrovo.framework.anim.AnimHelper;
import com.evrovo.framework.anim.PulseAnimator;
import com.evrovo.framework.anim.SlideOutUpAnimator;

// 点赞效果
public class PraiseView extends FrameLayout {

    protected ImageView imageView;
    protected TextView textView;

    protected boolean isChecked = false;
    protected int padding;

    public PraiseView(Context context) {
        super(context);
        initalize();
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initalize();
    }

    protected void initalize() {
        imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.like_unok);
        // One centered wrap-content params object is reused for both children, so the icon and
        // label sit over the same spot, and the label is added later so it draws above the icon.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(imageView, param);

        textView = new TextView(getContext());
        // The size 20 is in scaled pixels, the TextView default unit.
        textView.setTextSize(20);
        textView.getPaint().setFakeBoldText(true);
        textView.setText("+1");
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.subRed));
        textView.setGravity(Gravity.CENTER);
        addView(textView, param);
        // The label stays hidden until an animated check makes it visible.
        textView.setVisibility(GONE);
    }

    public void setChecked(boolean checked) {
        checkChange(checked, false);
    }

    /**
     * The animation runs on every animated check, even when the view is already checked, so
     * repeated calls replay it.
     */
    public void checkChange(boolean checked, boolean playAnimation) {
        isChecked = checked;
        if (isChecked()) {
            imageView.setImageResource(R.drawable.like_ok);
            if (playAnimation) {
                textView.setVisibility(VISIBLE);
                AnimHelper.with(new PulseAnimator()).setDuration(1000L).playOn(imageView);
                AnimHelper.with(new SlideOutUpAnimator()).setDuration(1000L).playOn(textView);
            }
        } else {
            textView.setVisibility(GONE);
            imageView.setImageResource(R.drawable.like_unok);
        }
    }

    public boolean isChecked() {
        return isChecked;
    }
}
