/*
 * A RelativeLayout that inflates a layout holding a CheckBox and implements Checkable by keeping
 * its own checked flag, which it copies into the box whenever the flag is set.
 */
package com.evrovo.yyb.clazz.teacher.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.evrovo.yyb.R;

public class CheckItem extends RelativeLayout implements Checkable {

    /**
     * isChecked and toggle read this flag, not the CheckBox's own state.
     */
    private boolean mChecked;
    private CheckBox mCheckBox;
    public CheckItem(Context context) {
        this(context,null);
    }

    public CheckItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The check_item layout must contain cb_item. Otherwise mCheckBox stays null and setChecked,
     * setText and setEnabled would throw.
     */
    public CheckItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.check_item,this);
        mCheckBox = findViewById(R.id.cb_item);
    }


    @Override
    public void setChecked(boolean checked) {
        this.mChecked = checked;
        setRes(checked);
    }

    private void setRes(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    public void setText(String text){
        mCheckBox.setText(text);
    }

    /**
     * Passes the enabled state to the inner CheckBox as well, so the box greys out along with the
     * row.
     */
    @Override
    public void setEnabled(boolean enabled) {
        mCheckBox.setEnabled(enabled);
        super.setEnabled(enabled);
    }
}
