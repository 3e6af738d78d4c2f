/*
 * Shows each child checkpoint as one checkbox row whose size comes from the screen width and whose
 * look depends on the bean's free, bought, finished and current flags. The constructor computes
 * the row width, height and right padding once. bindData then applies those sizes and picks the
 * background, checked state, enabled state and padding for each row.
 */
package com.evrovo.book.easywords.adapter;

import android.content.Context;

import com.evrovo.book.R;
import com.evrovo.book.easywords.bean.ChildCheckPointsBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class ChildEasyWordsAdapter extends MRecyclerAdapter<ChildCheckPointsBean> {

    /**
     * Computed once in the constructor and shared by every row, so a change in screen width after
     * construction is not picked up.
     */
    private int imageWidth;//列表背景的宽度
    private int imageHeight;//列表背景的高度
    private int paddingRight; //列表底部对齐


    public ChildEasyWordsAdapter(Context context, List<ChildCheckPointsBean> list) {
        super(context, list);
        int baseWidth = Utils.getScreenWidth(context);
        // The screen width is scaled with the 750/640 pair, a 20dp margin is removed, the result
        // is scaled with the 3/1 pair, and another 20dp is removed; all steps go through
        // Utils.scaling and Utils.dip2px.
        imageWidth = Utils.scaling(Utils.scaling(baseWidth, 750.0, 640.0) - Utils.dip2px(context, 20), 3.0, 1.0) - Utils.dip2px(context, 20);
        // Height and right padding are both derived from imageWidth with the 132/53 and 132/30
        // pairs, so they follow any change to the width formula.
        imageHeight = Utils.scaling(imageWidth, 132.0, 53.0);
        paddingRight = Utils.scaling(imageWidth, 132.0, 30.0);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ChildCheckPointsBean bean) {
        holder.getCheckBox(R.id.unitname_cb).setText(bean.getName());

        // Width and height are always written together, so checking the width alone is enough to
        // tell whether this recycled view already has the computed size.
        if (holder.getView(R.id.unitname_cb).getLayoutParams().width != imageWidth) {
            holder.getView(R.id.unitname_cb).getLayoutParams().width = imageWidth;
            holder.getView(R.id.unitname_cb).getLayoutParams().height = imageHeight;
        }


        // Each branch sets the background, enabled, checked and padding values, because recycled
        // holders keep whatever the previous row left on them. A free or bought row that is
        // finished is shown disabled and unchecked. An unfinished one is checked only when it is
        // the current point.
        if (bean.isFree() || bean.isBuy()) {
            holder.getCheckBox(R.id.unitname_cb).setBackgroundResource(R.drawable.easy_word_child_bg);
            if (bean.isFinish()) {
                holder.getCheckBox(R.id.unitname_cb).setChecked(false);
                holder.getCheckBox(R.id.unitname_cb).setEnabled(false);
                holder.getView(R.id.unitname_cb).setPadding(0, 0, paddingRight, 0);
            } else {
                holder.getCheckBox(R.id.unitname_cb).setEnabled(true);
                holder.getCheckBox(R.id.unitname_cb).setChecked(bean.isNowPoint());
                holder.getView(R.id.unitname_cb).setPadding(0, 0, 0, 0);
            }
        } else {
            // A row that is neither free nor bought gets the lock background but stays enabled, so
            // taps still reach the checkbox.
            holder.getCheckBox(R.id.unitname_cb).setBackgroundResource(R.drawable.easywords_point_lock);
            holder.getCheckBox(R.id.unitname_cb).setEnabled(true);
            holder.getCheckBox(R.id.unitname_cb).setChecked(false);
            holder.getView(R.id.unitname_cb).setPadding(0, 0, paddingRight, 0);

        }


    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.easy_word_child_item;
    }
}
