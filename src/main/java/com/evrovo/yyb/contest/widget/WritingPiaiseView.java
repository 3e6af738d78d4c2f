/*
 * Like toggle drawn as a FrameLayout that stacks an icon and a hidden "+1" label, both centred on
 * top of each other. isChecked holds the state, and checkChange is the single place that changes
 * it and swaps the icon. setChecked applies a state silently, for example when binding data.
 * checkChange with show set plays the one-second pulse on the icon and slide-up on the label.
 */
package com.evrovo.yyb.contest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.anim.AnimHelper;
import com.evrovo.framework.anim.PulseAnimator;
import com.evrovo.framework.anim.SlideOutUpAnimator;
import com.evrovo.yyb.R;

public class WritingPiaiseView extends FrameLayout {

    protected   boolean isChecked=false;
    protected int padding;

    protected ImageView imageView;
    protected TextView textView;

    public WritingPiaiseView(Context context) {
        super(context);
        initalize();
    }

    public WritingPiaiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initalize();
    }

    protected void initalize() {
        imageView=new ImageView(getContext());
        imageView.setImageResource(R.drawable.dianzan_un);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutParams layoutParams=new LayoutParams(params);
        layoutParams.gravity= Gravity.CENTER;
        addView(imageView,layoutParams);

        textView=new TextView(getContext());
        textView.setTextSize(20);
        textView.getPaint().setFakeBoldText(true);
        textView.setText("+1");
        textView.setTextColor(ContextCompat.getColor(getContext(),R.color.subRed));
        textView.setGravity(Gravity.CENTER);
        // The label reuses the icon's centred layout params so both sit at the same spot, and it
        // starts GONE until a like is shown.
        addView(textView,layoutParams);
        textView.setVisibility(View.GONE);
    }

    public void setChecked(boolean checked) {
        checkChange(checked,false);
    }

    /**
     * When checked is true and show is false, only the icon changes and the label's visibility
     * stays as it was; unchecking always hides the label and restores the unliked icon.
     */
    public void checkChange(boolean checked,boolean show) {
        isChecked = checked;
        if (isChecked()){
            imageView.setImageResource(R.drawable.dianzan_ed);
            // Making the label visible first lets the slide-up animation be seen; both animations
            // run at the same time for 1000 ms.
            if (show){
                textView.setVisibility(View.VISIBLE);
                AnimHelper.with(new PulseAnimator()).setDuration(1000).playOn(imageView);
                AnimHelper.with(new SlideOutUpAnimator()).setDuration(1000).playOn(textView);
            }
        }else {
            textView.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.dianzan_un);
        }
    }

    public boolean isChecked() {
        return isChecked;
    }
}
