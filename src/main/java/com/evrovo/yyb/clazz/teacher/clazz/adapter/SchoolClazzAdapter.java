/*
 * Binds school class rows showing name, number, a join or quit button and a three-column grid of
 * subject teachers. Each bind builds a fresh ClassInfoTeacherAdapter from three ClassTeacherItem
 * entries derived from the row's teacher list, filling gaps with placeholder items for subjects
 * not yet covered. Button taps go to the registered child-click listener with action code 1,
 * except for graduated classes, which get a toast instead. Further pages are appended through
 * addList.
 */
package com.evrovo.yyb.clazz.teacher.clazz.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.model.bean.SchoolClazzListBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClassTeacherItem;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SchoolClazzAdapter extends MRecyclerAdapter<SchoolClazzListBean> {
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public SchoolClazzAdapter(Context context, List mData) {
        super(context, mData);
    }

    /**
     * Null or empty pages are ignored; otherwise the items are appended and the whole list is
     * redrawn.
     */
    public void addList(List<SchoolClazzListBean> list) {
        if (list != null && list.size() > 0) {
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SchoolClazzListBean item) {
        boolean isJoin;
        TextView clazzName = holder.getTextView(R.id.tv_clazz_name);
        // Graduate type "1" or "2" marks a graduated class: its name gets a graduation suffix and
        // isJoin blocks the button callback below.
        if ("1".equals(item.getGraduateType())) {
            isJoin = true;
            clazzName.setText(item.getClazzFullName() + "（小学已毕业）");
        } else if ("2".equals(item.getGraduateType())) {
            isJoin = true;
            clazzName.setText(item.getClazzFullName() + "（初中已毕业）");
        } else {
            isJoin = false;
            clazzName.setText(item.getClazzFullName());
        }
        holder.getTextView(R.id.tv_clazz_number).setText(item.getClazzNo());
        // The lambda captures position and isJoin as of this bind, but reads the listener field at
        // click time, so a listener set later is still used and a null listener makes the tap do
        // nothing.
        holder.getTextView(R.id.btn_apply_or_cancel).setOnClickListener(v -> {
            if (isJoin) {
                Utils.showToast("很抱歉，毕业班无法加入班级，请重新选择。");
            } else {
                if (onBaseRecyclerViewChildClick != null) {
                    onBaseRecyclerViewChildClick.childClick(position, 1);
                }
            }

        });
        // hasApply switches the button between quit and join, and shows the joined-state label
        // only for classes already applied to.
        if (item.isHasApply()) {
            holder.getButton(R.id.btn_apply_or_cancel).setText("退出");
            holder.getTextView(R.id.tv_join_state).setVisibility(View.VISIBLE);
        } else {
            holder.getButton(R.id.btn_apply_or_cancel).setText("加入");
            holder.getTextView(R.id.tv_join_state).setVisibility(View.GONE);
        }
        List<ClassTeacherItem> dataList = new ArrayList<>(3);
        if (item.getTeacherList() != null && item.getTeacherList().size() > 0) {
            // Subjects not yet covered; each placed teacher removes its subject, so placeholders
            // take the leftovers in chinese, math, english order.
            List<String> list = new ArrayList<>(Arrays.asList("chinese", "math", "english"));
            for (int i = 0; i < 3; i++) {
                // Slot 0 always holds the first teacher, and its type decides the trusteeship
                // label: type "0" hides it and uses view type -1, any other type shows it and uses
                // view type 0.
                if (i == 0) {
                    if ("0".equals(item.getTeacherList().get(i).getType())) {
                        holder.getTextView(R.id.tv_trusteeship).setVisibility(View.GONE);
                        dataList.add(new ClassTeacherItem()
                                .setItemViewType(-1)
                                .setTeacherBean(item.getTeacherList().get(i))
                                .setSubject(item.getTeacherList().get(i).getSubject()));
                    } else {
                        holder.getTextView(R.id.tv_trusteeship).setVisibility(View.VISIBLE);
                        dataList.add(new ClassTeacherItem()
                                .setItemViewType(0)
                                .setTeacherBean(item.getTeacherList().get(i))
                                .setSubject(item.getTeacherList().get(i).getSubject()));
                    }
                    list.remove(item.getTeacherList().get(i).getSubject());
                } else {
                    // Slots 1 and 2 get a view type 1 placeholder for the next uncovered subject
                    // when the list is too short or holds null there. Example: a single math
                    // teacher of type "0" gives math (-1), then placeholders chinese and english.
                    if (item.getTeacherList().size() <= i || item.getTeacherList().get(i) == null) {
                        dataList.add(new ClassTeacherItem()
                                .setItemViewType(1)
                                .setSubject(list.get(0)));
                        list.remove(0);
                    } else {
                        dataList.add(new ClassTeacherItem()
                                .setItemViewType(0)
                                .setTeacherBean(item.getTeacherList().get(i))
                                .setSubject(item.getTeacherList().get(i).getSubject()));
                        list.remove(item.getTeacherList().get(i).getSubject());
                    }
                }
            }
        } else {
            // With no teachers at all, the trusteeship label shows and all three slots are
            // placeholders, in english, chinese, math order.
            if (item.getTeacherList() == null || item.getTeacherList().size() == 0) {
                holder.getTextView(R.id.tv_trusteeship).setVisibility(View.VISIBLE);
                dataList.add(new ClassTeacherItem()
                        .setItemViewType(1)
                        .setSubject("english"));
                dataList.add(new ClassTeacherItem()
                        .setItemViewType(1)
                        .setSubject("chinese"));
                dataList.add(new ClassTeacherItem()
                        .setItemViewType(1)
                        .setSubject("math"));
            }
        }
        // A new inner adapter and 3-column grid are built on every bind, so the teacher grid
        // always reflects the current item.
        ClassInfoTeacherAdapter classInfoTeacherAdapter = new ClassInfoTeacherAdapter(mContext, false, dataList);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(classInfoTeacherAdapter);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_school_class_list;
    }

    public OnBaseRecyclerViewChildClick getOnBaseRecyclerViewChildClick() {
        return onBaseRecyclerViewChildClick;
    }

    public void setOnBaseRecyclerViewChildClick(OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }
}
