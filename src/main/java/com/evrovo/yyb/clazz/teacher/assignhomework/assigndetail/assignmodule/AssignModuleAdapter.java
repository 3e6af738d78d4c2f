/*
 * Binds a list of AssignModuleItem rows to a RecyclerView, and each row takes its layout from the
 * item's own view type code. Only the header row and the two module-row kinds have data bound to
 * them; set, segment and line rows just show their layout. Taps are not handled here. They are
 * passed to OnAssignModuleListener as a position and a click id: 0 for the header box or the row
 * checkbox, 1 for the details button. The adapter only reads item state, so changes such as the
 * checked flag must be written into the items and the row rebound before they show.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 模块设置
 */
public class AssignModuleAdapter extends MRecyclerAdapter<AssignModuleItem> {

    /**
     * 单个列表按钮回调
     */
    public interface OnAssignModuleListener {
        /**
         * Receives the position given at bind time and 0 for a header or checkbox tap, or 1 for a
         * details tap.
         */
        void doItemChildClick(int position, int clickId);
    }

    /**
     * May be null; each click handler checks it before calling.
     */
    OnAssignModuleListener onAssignModuleListener;

    public AssignModuleAdapter(Context context, List<AssignModuleItem> mData, OnAssignModuleListener onAssignModuleListener) {
        // The list goes to MRecyclerAdapter, whose mData field the methods below read.
        super(context, mData);
        this.onAssignModuleListener = onAssignModuleListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item carries its own type code, so one list can mix headers, modules and
        // separators; with an empty list the base adapter's type is used.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, AssignModuleItem item) {
        // The type is read again from the item so one switch serves every layout; rows of other
        // types match no case and get nothing bound.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case AssignModuleItemType.MODULE_HEADER:
                holder.getTextView(R.id.unit_name_tv).setText(item.getTitle());
                // The click reports the position captured when the row was bound.
                holder.getView(R.id.title_right_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onAssignModuleListener != null)
                            onAssignModuleListener.doItemChildClick(position, 0);
                    }
                });
                break;
            case AssignModuleItemType.MODULE_ITEM:
            case AssignModuleItemType.MODULE_SUB_ITEM:
                //是否显示已被布置作业标识
                holder.getImageView(R.id.iv_already_bzzy).setVisibility(item.isArranged() ? View.VISIBLE : View.GONE);
                //选择
                holder.getCheckBox(R.id.module_cb).setChecked(item.isChecked());
                //标题
                if (item.getSelectCount() != 0) {
                    // Example: the title "Unit 1" with selectCount 3 gives "Unit 1/已选3题"; the span
                    // starts at the title's length, 6, so only the appended "/已选3题" takes the
                    // colour.
                    SpannableString str = new SpannableString(item.getTitle() + "/已选" + item.getSelectCount() + "题");
                    str.setSpan(new ForegroundColorSpan(Color.parseColor("#FE934E")), item.getTitle().length(), str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.getTextView(R.id.module_title_tv).setText(str);
                } else {
                    holder.getTextView(R.id.module_title_tv).setText(item.getTitle());
                }

                if (!TextUtils.isEmpty(item.getMainTitle())) {
                    holder.getTextView(R.id.tv_main_title).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_main_title).setText(item.getMainTitle());
                } else {
                    // The else branches reset text and visibility because holders are reused
                    // across rows; without them a recycled row would keep the previous item's main
                    // title.
                    holder.getTextView(R.id.tv_main_title).setVisibility(View.GONE);
                }


                // With a max count of 1 the checkbox reads remove or select; otherwise a checked
                // item shows its count through the list format, so the default "%1$s遍" with count
                // 2 gives "2遍".
                if (item.getDoHomeworkMaxCount() == 1) {
                    holder.getCheckBox(R.id.module_cb).setText(item.isChecked() ? "移除" : "选择");
                } else {
                    holder.getCheckBox(R.id.module_cb).setText(

                            item.isChecked() ? String.format(item.getDoHomeworkCountListContent(), item.getDoHomeworkCount())   //已选遍
                                    : "选择");
                }

                holder.getCheckBox(R.id.module_cb).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getDoHomeworkMaxCount() == 1) {
                            // A CheckBox toggles itself when tapped; this sets it back to the
                            // item's flag so the model, not the widget, decides the checked look,
                            // and the listener is told afterwards.
                            holder.getCheckBox(R.id.module_cb).setChecked(item.isChecked());
                            holder.getCheckBox(R.id.module_cb).setText(item.isChecked() ? "移除" : "选择");
                        }
                        OnAssignModuleListener listener = onAssignModuleListener;
                        if (listener != null)
                            listener.doItemChildClick(position, 0);
                    }
                });
                //查看详情
                holder.getView(R.id.module_details_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onAssignModuleListener != null) {
                            onAssignModuleListener.doItemChildClick(position, 1);
                        }
                    }
                });
                //子标题
                if (!TextUtils.isEmpty(item.getSub())) {
                    holder.getTextView(R.id.module_sub_tv).setText(item.getSub());
                } else {
                    // Cleared explicitly for the same reuse reason, so an empty sub never leaves
                    // old text behind.
                    holder.getTextView(R.id.module_sub_tv).setText("");
                }

                holder.getView(R.id.module_details_btn).setVisibility(item.isHideDetailBtn() ? View.GONE : View.VISIBLE);

                // A value of 0 means no override, and the layout's own background is kept.
                if (item.getBgRes() != 0) {
                    holder.getView(R.id.ll_box).setBackgroundResource(item.getBgRes());
                }
                break;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // MODULE_SET and LIST_SEGMENT get layouts but no binding above; LIST_LINE and any unknown
        // code fall through to the line layout.
        switch (viewType) {
            //模块标题
            case AssignModuleItemType.MODULE_HEADER:
                return R.layout.assign_module_header_item;
            //一级模块
            case AssignModuleItemType.MODULE_SET:
                return R.layout.assign_module_set_item;
            //二级模块
            case AssignModuleItemType.MODULE_ITEM:
                return R.layout.assign_module_list_item;
            //三级模块
            case AssignModuleItemType.MODULE_SUB_ITEM:
                return R.layout.assign_module_list2_item;
            case AssignModuleItemType.LIST_SEGMENT:
                return R.layout.list_segment_item;
            default:
                return R.layout.list_horizontal_line_item;
        }

    }

}
