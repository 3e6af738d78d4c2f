/*
 * A selectable list row for one student. It inflates student_check_item into itself and shows a
 * photo, name, student number, a percentage and award and comment labels. It also tracks a checked
 * flag, drawn as a blue or gray selector background. The content setters return the row so calls
 * can be chained. mChecked holds the state: setChecked and setEnabled redraw the selector through
 * setRes, and toggle also reports the new state to the registered listener.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.yyb.R;

/**
 * Implementing Checkable lets a container that manages choice state read and set this row's
 * checked flag through isChecked and setChecked.
 */
public class StudentCheckItem extends RelativeLayout implements Checkable {



    private ImageView mIvUserPhoto=null;
    private ImageView mSelcetView=null;
    /**
     * Only record of the checked state. It starts false, and the selector image only mirrors it.
     */
    private boolean mChecked;
    private Context mContext;
    private final TextView percent;
    /**
     * Notified only from toggle; direct setChecked calls do not reach it.
     */
    private OncheckedChangeListener mOnCheckedChangeListener;
    private TextView mTvName;
    private final TextView tv_comment;
    private final TextView tv_award;
    private final TextView tvNumber;

    public interface OncheckedChangeListener {
        void onCheckedChange(boolean isChecked);
    }

    public StudentCheckItem(Context context) {
        this(context, null, 0);
    }

    public StudentCheckItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here with null attributes and/or style 0.
     */
    public StudentCheckItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with this as root attaches the layout's children to this RelativeLayout, so
        // every findViewById below must run after this line.
        LayoutInflater.from(context).inflate(R.layout.student_check_item, this);
        mIvUserPhoto = (ImageView) findViewById(R.id.iv_user_photo);
        mSelcetView = (ImageView) findViewById(R.id.widget_title_icon);
        mTvName = (TextView) findViewById(R.id.tv_name);
        percent = (TextView) findViewById(R.id.percent);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_award = (TextView) findViewById(R.id.tv_award);
        tvNumber = (TextView) findViewById(R.id.tv_number);

    }


    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        // Redrawing here keeps the selector background in step with mChecked on every change.
        setRes(checked);
    }

    private void setRes(boolean checked) {
        mSelcetView.setBackgroundResource(checked?R.drawable.blue_rect:R.drawable.gray_rect);
    }

    @Override
    public boolean isChecked() {

        return mChecked;
    }

    @Override
    public void toggle() {
        // Flips first and then notifies with the new value: an unchecked row becomes checked and
        // the listener receives true.
        setChecked(!mChecked);
        mOnCheckedChangeListener.onCheckedChange(mChecked);
    }

    /**
     * Disabling hides the selector entirely. Enabling shows it again and redraws its background
     * from the stored checked state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // A disabled row hides the selector, so a GONE selector keeps no visible checked look
        // until the row is enabled again.
        if (!enabled) {//有不可修改的时候隐藏checkbox
            mSelcetView.setVisibility(View.GONE);
        } else {
            mSelcetView.setVisibility(View.VISIBLE);
            setRes(isChecked());
        }
        // Visibility and background are settled before the base class records the enabled flag.
        super.setEnabled(enabled);
    }

    public StudentCheckItem setUserPhoto(String url) {
        ImageLoaderUtil.getUserBitmap(mContext, mIvUserPhoto, url);

        return this;
    }


    public StudentCheckItem setName(String name) {
        mTvName.setText(name);
        return this;
    }

    public StudentCheckItem setPercenterVisiable(int Visiable) {
        percent.setVisibility(Visiable);
        return this;
    }

    /**
     * A score of 85 shows "85%", and the label is made visible in the same call, so callers need
     * not call setPercenterVisiable as well.
     */
    public StudentCheckItem setPercenter(int score) {
        percent.setText(score+"%");
        return setPercenterVisiable(View.VISIBLE);
    }

    public StudentCheckItem setStuNumber(int number) {
        // -1 means no number and shows the label with "--". Every other value, including 0, is
        // printed as given.
        if(number!=-1) {
            tvNumber.setText("学号 "+number);
        }else{
            tvNumber.setText("学号 --");
        }
        return this;
    }
    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, as does
     * setCommentisiable.
     */
    public StudentCheckItem setAwardVisiable(int Visiable) {
        tv_award.setVisibility(Visiable);
        return this;
    }

    public StudentCheckItem setCommentisiable(int Visiable) {
        tv_comment.setVisibility(Visiable);
        return this;
    }

    public void setOnCheckedChangeListener(OncheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }
}
