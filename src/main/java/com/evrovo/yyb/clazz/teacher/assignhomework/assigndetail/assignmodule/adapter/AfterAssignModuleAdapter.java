/*
 * Renders the rows of one expanded module group: unit headers, module rows and separator lines,
 * with the row type read from each item. A module row shows a checkbox, an optional "arranged"
 * badge, a details button and a title. When any questions are selected, the title carries an
 * orange selection count. Taps are not handled here. They go to OnAssignModuleListener as the row
 * position plus an action code, and the parent adapter maps those to the group. bgType must be set
 * before binding, because it decides whether the last row gets the rounded bottom of the card.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.AssignModuleItem;

import java.util.List;

/**
 * 分配题目二级模块适配器
 */

public class AfterAssignModuleAdapter extends MRecyclerAdapter<AssignModuleItem> {

    /**
     * Fixed at construction. It only picks the module title colour in bindData: black when true,
     * the textPrimary colour when false.
     */
    private boolean isShowArrow;

    /**
     * Set by the owning adapter before the list is attached. The value 1 makes the last row take a
     * rounded-bottom background so this list closes the white card.
     */
    public int bgType;

    /**
     * May be null, and every click handler checks it first. Calls carry the row position and an
     * action code: 0 for the header's right box or the checkbox, 1 for the details button.
     */
    private OnAssignModuleListener onAssignModuleListener;

    public AfterAssignModuleAdapter(Context context, List<AssignModuleItem> list, boolean isShowArrow, OnAssignModuleListener onAssignModuleListener) {
        super(context, list);
        this.onAssignModuleListener = onAssignModuleListener;
        this.isShowArrow = isShowArrow;
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0) {
            AssignModuleItem item = mData.get(position);
            return item.getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        int layoutId = 0;
        switch (viewType) {
            case 0:
                layoutId = R.layout.assign_module_header_item;
                break;
            case 1:
                layoutId = R.layout.assign_module_set_item;
                break;
            case 2:
                layoutId = R.layout.assign_module_list_item;
                break;
            case 3:
                layoutId = R.layout.assign_module_list2_item;
                break;
            case -1:
                layoutId = R.layout.list_segment_item;
                break;
            default:
                layoutId = R.layout.list_horizontal_line_item;
                break;
        }
        return layoutId;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final AssignModuleItem item) {
        // 0：单元标题；2、3：模块条目
        switch (getItemViewType(position)) {
            case 0:
                holder.getTextView(R.id.unit_name_tv).setText(item.getTitle());
                holder.getView(R.id.title_right_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onAssignModuleListener != null) {
                            onAssignModuleListener.doItemChildClick(position, 0);
                        }
                    }
                });
                break;
            case 2:
            case 3:
                holder.getImageView(R.id.iv_already_bzzy).setVisibility(item.isArranged() ? View.VISIBLE : View.GONE);
                holder.getCheckBox(R.id.module_cb).setChecked(item.isChecked());
                // A nonzero selection count replaces the plain title with a span coloured orange.
                if (item.getSelectCount() != 0) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FE934E"));
                    SpannableString spannableString;
                    // For modules 2222 and 2223 the title is dropped and the whole "已选N题" text is
                    // coloured.
                    if ("2222".equals(item.getModuleId()) || "2223".equals(item.getModuleId())) {
                        spannableString = new SpannableString("已选" + item.getSelectCount() + "题");
                        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        String suffix = "题";
                        if ("2000".equals(item.getModuleId())) {
                            suffix = "组";
                        }
                        // Other modules keep the title followed by "/". Module 2000 counts in 组
                        // instead of 题. An empty title leaves only the count text.
                        spannableString = new SpannableString((TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle() + "/") + "已选" + item.getSelectCount() + suffix);
                        // Colouring starts at the title's length, so the "/" and the count turn
                        // orange but the title does not. Example: title "Unit1" with count 3 gives
                        // "Unit1/已选3题", coloured from 5 to 10. An empty title gives "已选3题",
                        // coloured from 0.
                        spannableString.setSpan(colorSpan, TextUtils.isEmpty(item.getTitle()) ? 0 : item.getTitle().length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    holder.getTextView(R.id.module_title_tv).setText(spannableString);
                } else {
                    // The plain title is set again so a recycled row does not keep an earlier
                    // count span.
                    holder.getTextView(R.id.module_title_tv).setText(item.getTitle());
                }
                //根据 isShowArrow 设置标题颜色
                if (isShowArrow) {
                    holder.getTextView(R.id.module_title_tv).setTextColor(ContextCompat.getColor(mContext, R.color.black));
                } else {
                    holder.getTextView(R.id.module_title_tv).setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
                }
                // A single-pass item toggles between 移除 and 选择. Otherwise a checked row shows the
                // item's format string filled with getDoHomeworkCount, so a format "%d" with count
                // 2 reads "2".
                if (item.getDoHomeworkMaxCount() == 1) {
                    holder.getCheckBox(R.id.module_cb).setText(item.isChecked() ? "移除" : "选择");
                } else {
                    holder.getCheckBox(R.id.module_cb).setText(item.isChecked() ? String.format(item.getDoHomeworkCountListContent(), item.getDoHomeworkCount()) : "选择");
                }
                holder.getCheckBox(R.id.module_cb).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For single-pass items the tap's own toggle is undone: the box and its
                        // label are reset from item.isChecked(). The shown state then only changes
                        // when the item itself changes. Code 0 is sent either way.
                        if (item.getDoHomeworkMaxCount() == 1) {
                            holder.getCheckBox(R.id.module_cb).setChecked(item.isChecked());
                            holder.getCheckBox(R.id.module_cb).setText(item.isChecked() ? "移除" : "选择");
                        }
                        if (onAssignModuleListener != null) {
                            onAssignModuleListener.doItemChildClick(position, 0);
                        }
                    }
                });
                holder.getView(R.id.module_details_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onAssignModuleListener != null) {
                            onAssignModuleListener.doItemChildClick(position, 1);
                        }
                    }
                });
                // An empty sub is cleared explicitly so a recycled row does not show the previous
                // module's text.
                if (!TextUtils.isEmpty(item.getSub())) {
                    holder.getTextView(R.id.module_sub_tv).setText(item.getSub());
                } else {
                    holder.getTextView(R.id.module_sub_tv).setText("");
                }
                holder.getView(R.id.module_details_btn).setVisibility(item.isHideDetailBtn() ? View.GONE : View.VISIBLE);

                // Only the final row gets the rounded bottom, and only when bgType is 1.
                if (bgType == 1 && position == mData.size() - 1) {
                    holder.getView(R.id.ll_box).setBackgroundResource(R.drawable.bottom_round_square_white_x2_bg);
                }
                break;

        }
    }

    /**
     * No refresh happens here, so set it before rows bind or rebind afterwards.
     */
    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public int getBgType() {
        return bgType;
    }

    /**
     * Receives a row position and an action code: 0 for checkbox or header box, 1 for details.
     */
    public interface OnAssignModuleListener {
        void doItemChildClick(int position, int type);
    }
}
