package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * Binds module list rows. Each item supplies its own view type, and that type picks both the
 * layout and the binding branch.
 */
public class UnitTestAssignModuleAdapter extends MRecyclerAdapter<AssignModuleItem>{

    OnAssignModuleListener onAssignModuleListener;

    public UnitTestAssignModuleAdapter(Context mContext, List<AssignModuleItem> mData,OnAssignModuleListener onAssignModuleListener) {
        super(mContext, mData);
        this.onAssignModuleListener = onAssignModuleListener;
    }

    @Override
    public int getItemViewType(final int position) {

        // With an empty list, the base adapter's type is used instead of reading an item.
        if(mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }

        return super.getItemViewType(position);
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final AssignModuleItem item) {
        // Only types 0, 2 and 3 get bound here. The other layout types are inflated but left as
        // they are.
        int type = getItemViewType(position);
        switch (type) {

            case 0://文本
                holder.getTextView(R.id.unit_name_tv).setText(item.getTitle());
                // The header's right box reports viewId 0, the same id the module checkbox sends.
                // The listener has to tell them apart by position.
                holder.getView(R.id.title_right_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onAssignModuleListener != null) {
                            onAssignModuleListener.doItemChildClick(position, 0);
                        }
                    }
                });
                break;
            case 2://项目
            case 3://项目
                holder.getImageView(R.id.iv_already_bzzy).setVisibility(item.isArranged() ? View.VISIBLE : View.GONE);
                holder.getCheckBox(R.id.module_cb).setChecked(item.isChecked());

                // The suffix is coloured from the end of the title to the end of the string. For
                // example, title "Unit 1" (6 chars) with count 3 gives "Unit 1/已选3题", coloured
                // from index 6 to the end.
                if (item.getSelectCount() != 0){
                    SpannableString spannableString = new SpannableString(item.getTitle()+"/已选"+item.getSelectCount()+"题");
                    spannableString.setSpan(new ForegroundColorSpan (Color.parseColor("#FE934E")),item.getTitle().length(),spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.getTextView(R.id.module_title_tv).setText(spannableString);
                }else {
                    holder.getTextView(R.id.module_title_tv).setText(item.getTitle());
                }

                if (!TextUtils.isEmpty(item.getMainTitle())){
                    holder.getTextView(R.id.tv_main_title).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_main_title).setText(item.getMainTitle());
                }else {
                    holder.getTextView(R.id.tv_main_title).setVisibility(View.GONE);

                }
                // A max count of 1 means single choice, and the checkbox toggles between the two
                // fixed labels. Any other max count shows the item's format template filled with
                // the chosen count.
                if(item.getDoHomeworkMaxCount() == 1) {
                    // 如果是单选状态
                    //选中显示，还没选择显示选择
                    holder.getCheckBox(R.id.module_cb).setText(item.isChecked() ? "移除":"选择");
                }else{
                    // 是多选状态
                    holder.getCheckBox(R.id.module_cb).setText(item.isChecked() ? String.format(item.getDoHomeworkCountListContent(),item.getDoHomeworkCount()):"选择");
                }

                holder.getCheckBox(R.id.module_cb).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // In single choice the item flips its own checked state here. In multi
                        // choice the checkbox is forced back to the item's state, so only the
                        // listener changes it.
                        if(item.getDoHomeworkMaxCount() == 1) {

                            // 如果是单选状态
                            //选中显示，还没选择显示选择
                            item.setChecked(!item.isChecked());
                            holder.getCheckBox(R.id.module_cb).setChecked(item.isChecked());
                            holder.getCheckBox(R.id.module_cb).setText(item.isChecked() ? "移除":"选择");
                        }else{
                            // 是多选状态
                            holder.getCheckBox(R.id.module_cb).setChecked(item.isChecked());
                        }




                        if(onAssignModuleListener != null) {
                            onAssignModuleListener.doItemChildClick(position, 0);
                        }
                    }
                });
                holder.getView(R.id.module_details_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onAssignModuleListener != null) {
                            onAssignModuleListener.doItemChildClick(position, 1);
                        }
                    }
                });

                // The sub text is cleared when it is empty, so a recycled holder does not keep
                // the previous row's text.
                if (!TextUtils.isEmpty(item.getSub())){
                    holder.getTextView(R.id.module_sub_tv).setText(item.getSub());
                }else {
                    holder.getTextView(R.id.module_sub_tv).setText("");
                }

                // 是否显示预览
                holder.getView(R.id.module_details_btn).setVisibility(item.isHideDetailBtn() ? View.GONE : View.VISIBLE);

                // A background of 0 means none is given, and the row keeps whatever background it
                // already had.
                if (item.getBgRes() != 0){
                    holder.getView(R.id.ll_box).setBackgroundResource(item.getBgRes());
                }
                break;
        }
    }

    @Override
    public int getItemLayoutId(int i) {

        int type = i;
        switch (type) {
            case -1:
                return R.layout.list_segment_item;
            case 0:
                return R.layout.assign_module_header_item;
            case 2:
                return R.layout.unit_assign_module_list_item;
            case 3:
                return R.layout.assign_module_list2_item;
            case 1:
                return R.layout.assign_module_set_item;
            default:
                return R.layout.list_horizontal_line_item;
        }
    }

    /**
     * viewId is 0 for the header box or the checkbox, and 1 for the preview button.
     */
    public interface OnAssignModuleListener {
        //0点击整个view 1：点击预览
        void doItemChildClick(int position,int viewId);
    }
}
