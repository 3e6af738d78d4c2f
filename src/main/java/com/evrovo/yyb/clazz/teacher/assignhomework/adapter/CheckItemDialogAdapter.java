/*
 * Binds classes as CheckItem toggles inside a dialog. Each bind starts the row unchecked and
 * disabled, then enables it if the class has no published holiday homework and isEnable is set. An
 * mPosition of -1 forces every row checked and disabled, and an item already marked checked is
 * shown checked and enabled over either case. A click flips the view unless isFromFinal1 is set or
 * the item is disEnable, copies the new state into the item, and posts a CheckClazzItemEvent when
 * mPosition is not -1. Published classes are disabled last.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CheckClazzItemEvent;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.weight.CheckItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CheckItemDialogAdapter extends MRecyclerAdapter<ClazzListNewBean> {

    private final int mPosition;
    private final boolean mIsFromFinal1;
    private boolean isClick; //能否点击
    private boolean isEnable = true;//班级状态 true代表可点击 false代表不可点击
    public CheckItemDialogAdapter(Context context, List<ClazzListNewBean> data, int position,boolean isFromFinal1) {
        super(context, data);

        this.mPosition = position;
        this.mIsFromFinal1 = isFromFinal1;

    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClazzListNewBean item) {
        final CheckItem textView = (CheckItem) holder.getView(R.id.ckeckitem);
        textView.setText(item.getClazzName());
        // Both states are reset first because holders are recycled; otherwise a row could inherit
        // the previous item's check.
        textView.setChecked(false);
        textView.setEnabled(false);
        if (!item.isPublishHolidayHomework()) {
            if (isEnable) {
                textView.setEnabled(true);
            } else {
                textView.setEnabled(false);
            }
        }

        // With -1, rows appear checked and locked, and the same value stops clicks from posting
        // events.
        if (mPosition == -1) {
            LogUtils.e(item.getClazzName());
            textView.setChecked(true);
            textView.setEnabled(false);
        }


        // A checked item overrides the -1 lock and the isEnable result and becomes enabled again.
        // The published check below can still disable it.
        if (item.isChecked()) {
            LogUtils.e(item.getClazzName());
            textView.setChecked(true);
            textView.setEnabled(true);
        }



        if (mIsFromFinal1) {
            textView.setClickable(false);
        } else {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on disEnable items change neither the view nor the model.
                    if (!item.isDisEnable()) {
                        textView.toggle();
                        item.getId();
                        // The model follows the toggled view, so the next bind redraws the same
                        // state through the isChecked branch.
                        if (textView.isChecked()) {
                            item.setChecked(true);
                        } else {
                            item.setChecked(false);
                        }
                        if (mPosition != -1) {
                            EventBus.getDefault().post(new CheckClazzItemEvent(textView.isChecked(), mPosition,
                                    position, item));
                        }

                    }
                }
            });
        }

        // Applied last, so a published class ends up disabled even when it is checked.
        if (item.isPublishHolidayHomework()) {
            textView.setEnabled(false);
            holder.getTextView(R.id.tv_is_publish).setVisibility(View.VISIBLE);
        } else {
            holder.getTextView(R.id.tv_is_publish).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_check_dialog_clazz;
    }

    public boolean isEnable() {
        return isEnable;
    }

    /**
     * Only bindData reads this flag, so a refresh is needed before the change shows.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
    }
}
