/*
 * Binds SetFixDateBean rows, each with a class-hour label, a weekday chooser and two editable
 * fields for hour and minute. Text watchers write edits in the fields straight into the bound
 * bean. Picking a weekday from the inline expandable list updates both the label and the bean, so
 * the data list itself holds the user's input. Each bean's isExpand() flag decides whether its
 * weekday list is open when the row is bound.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.TextItemAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.SetFixDateBean;

import java.util.ArrayList;
import java.util.List;

public class TextSelectItemAdapter extends MRecyclerAdapter<SetFixDateBean> {

    private OnBaseRecyclerViewChildClick childClick;
    private List<String> weekList;

    public TextSelectItemAdapter(Context context, List<SetFixDateBean> mData, OnBaseRecyclerViewChildClick childClick) {
        super(context, mData);
        this.childClick = childClick;
        // Seven fixed weekday labels, starting with 星期一; the text of the chosen entry is what gets
        // stored in the bean.
        weekList=new ArrayList<>();
        weekList.add("星期一");
        weekList.add("星期二");
        weekList.add("星期三");
        weekList.add("星期四");
        weekList.add("星期五");
        weekList.add("星期六");
        weekList.add("星期日");
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SetFixDateBean item) {
        holder.getTextView(R.id.tv_class_hour).setText(item.getClassHour());
        TextView tv_week = holder.getTextView(R.id.tv_week);
        // The layout's initial text is saved in a view tag the first time the view is bound, so a
        // row whose bean has no week can fall back to it after recycling.
        if (tv_week.getTag(R.id.tv_week) == null) {
            tv_week.setTag(R.id.tv_week, tv_week.getText());
        }
        if (!TextUtils.isEmpty(item.getWeek())) {
            tv_week.setText(item.getWeek());
        } else {
            tv_week.setText((CharSequence) tv_week.getTag(R.id.tv_week));
        }
        TextView tv_hour = holder.getEditText(R.id.hour_et);
        // The watcher from the view's previous bind is removed first; otherwise a recycled field
        // would also keep writing edits into the old bean.
        if (tv_hour.getTag(R.id.hour_et) instanceof TextWatcher) {
            tv_hour.removeTextChangedListener((TextWatcher) tv_hour.getTag(R.id.hour_et));
        }
        TextWatcher hourWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                item.setHour(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        tv_hour.addTextChangedListener(hourWatcher);
        // The watcher is attached before setText, so filling the field at once calls setHour with
        // the shown text. A null hour shows as empty text and is written back to the bean as "".
        tv_hour.setTag(R.id.hour_et, hourWatcher);
        tv_hour.setText(item.getHour());
        TextView tv_min = holder.getEditText(R.id.min_et);
        if (tv_min.getTag(R.id.min_et) instanceof TextWatcher) {
            tv_min.removeTextChangedListener((TextWatcher) tv_min.getTag(R.id.min_et));
        }
        TextWatcher minWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                item.setMin(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        tv_min.addTextChangedListener(minWatcher);
        tv_min.setTag(R.id.min_et, minWatcher);
        // As with the hour field, the watcher is already attached, so this setText writes the
        // value back into the bean through setMin.
        tv_min.setText(item.getMin());
        MRecyclerView recyclerview = holder.getMRecyclerView(R.id.recyclerview);
        // Restores the open or closed state from the bean on every bind.
        recyclerview.setVisibility(item.isExpand() ? View.VISIBLE : View.GONE);

        // Each tap builds a fresh TextItemAdapter over the full week list for the nested list and
        // then toggles it.
        holder.getView(R.id.ll_container).setOnClickListener(v -> {
            TextItemAdapter textItemAdapter = new TextItemAdapter(mContext, weekList);
            recyclerview.setAdapter(textItemAdapter);

            // position1 indexes weekList. Picking a day stores its label, closes the list and
            // clears the expand flag.
            textItemAdapter.setOnItemClickListener((view, position1) -> {
                tv_week.setText(weekList.get(position1));
                item.setWeek(weekList.get(position1));
                recyclerview.setVisibility(View.GONE);
                item.setExpand(false);
            });
            // The toggle reads the bean's flag: a closed row opens on the first tap and closes on
            // the second.
            item.setExpand(!item.isExpand());
            recyclerview.setVisibility(item.isExpand() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.text_select_detail_item;
    }
}
