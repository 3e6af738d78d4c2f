/*
 * Shows one student's holiday homework list, one row per homework with its name and completion
 * status. Only completed rows show the right-hand arrow image.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidaySingleStudentCompleteItem;

import java.util.List;

public class CheckHolidaySingleStudentCompleteAdapter extends MRecyclerAdapter<CheckHolidaySingleStudentCompleteItem>{

    public CheckHolidaySingleStudentCompleteAdapter(Context context, List<CheckHolidaySingleStudentCompleteItem> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder viewHolder, int position, CheckHolidaySingleStudentCompleteItem item) {

        viewHolder.getTextView(R.id.list_content).setText(item.getHomeworkName());

        TextView tvSub = viewHolder.getTextView(R.id.list_sub);
        ImageView rightImage = viewHolder.getImageView(R.id.list_right_image);

        // Completed rows use gray text with the arrow visible, and incomplete rows use orange text
        // with the arrow hidden. Both branches set the color, the visibility and the text, so a
        // recycled row never keeps the previous item's state.
        if(item.isStatus()){
            tvSub.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
            rightImage.setVisibility(View.VISIBLE);
            tvSub.setText("已完成");
        }else {
            tvSub.setTextColor(ContextCompat.getColor(mContext, R.color.subOrange));
            rightImage.setVisibility(View.GONE);
            tvSub.setText("未完成");
        }

        // Set on every bind whatever the status, and seen only when the completed branch has made
        // the image visible.
        rightImage.setImageResource(R.drawable.next);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.simple_list_item_margin_5;
    }

}
