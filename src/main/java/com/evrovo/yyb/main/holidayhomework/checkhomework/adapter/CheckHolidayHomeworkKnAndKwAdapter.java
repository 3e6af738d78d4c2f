/*
 * Lays out one list as two sections, in-class practice and then out-of-class practice, each under
 * a header row, from one flat data list whose first kn entries belong to the first section.
 * getItemCount adds the two header rows, and getItemViewType picks a header or an item layout by
 * comparing the position with separatePosition. onBindViewHolder repeats the same position ranges
 * to choose what to fill in and which data index to read. When isFromTeacher is true the
 * right-hand text is not filled in; otherwise it shows accuracy or a completion label.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;

import java.util.List;

public class CheckHolidayHomeworkKnAndKwAdapter extends MRecyclerAdapter<ZybDetailItem> {
    /**
     * Adapter position of the second header, kn + 1, because position 0 is the first header and
     * positions 1..kn hold the first kn data items. kn must not exceed the data size, or the
     * in-class branch reads past the list.
     */
    private final int separatePosition ;
    private   final boolean isFromTeacher;
    public CheckHolidayHomeworkKnAndKwAdapter(Context context, List<ZybDetailItem> data,int kn,boolean isFromTeacher) {
        super(context, data);
        this.separatePosition = kn+1;
        this.isFromTeacher  = isFromTeacher;
    }

    /**
     * Left empty because onBindViewHolder is overridden below and does all the binding itself.
     */
    @Override
    public void bindData(RecyclerViewHolder viewHolder, int position, ZybDetailItem zybDetailItem) {

    }

    @Override
    public int getItemCount() {
        // Two extra rows hold the two section headers, so 5 items with kn = 3 give 7 rows.
        return mData.size()+2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a header and type 1 is an item. With kn = 3, positions 0 and 4 are headers,
        // and positions 1–3 and 5 onward are items.
        if (position == 0) return 0;
        if (position>0&&position< separatePosition) return 1;
        if (separatePosition == position) return 0;
        return 1;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        if (0 == viewType) {
            return R.layout.simple_list_item_4;
        } else return R.layout.simple_list_item_2;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
       if(position==0){
           holder.getTextView(R.id.list_name).setText("课内练习");
           holder.getImageView(R.id.list_right_image).setVisibility(View.GONE);
       }else if(position>0&&position<separatePosition){
           // Shifts by one to skip the first header, so position 1 reads data index 0.
           ZybDetailItem zybDetailItem = mData.get(position - 1);
           holder.getTextView(R.id.text1).setText(zybDetailItem.getUploadResource()!=null?zybDetailItem.getUploadResource().getName():"");
           TextView text2 = holder.getTextView(R.id.text2);
           if(!isFromTeacher){
               // Module 8 shows a completion label instead of accuracy; the id is compared as a
               // string, so it must be non-null here.
               if(zybDetailItem.getModuleId().equals("8")){//模块8显示完成状态而非正确率
                   text2.setText("已完成");
               }else{
                   text2.setText("正确率：" + zybDetailItem.getRight());
               }
               text2.setTextColor(ContextCompat.getColor(mContext, R.color.green5));
           }
       }else if(separatePosition==position){
           holder.getTextView(R.id.list_name).setText("课外练习");
           holder.getImageView(R.id.list_right_image).setVisibility(View.GONE);
       }else{
           // Shifts by two to skip both headers, so with kn = 3 position 5 reads data index 3.
           ZybDetailItem zybDetailItem = mData.get(position - 2);
           holder.getTextView(R.id.text1).setText(zybDetailItem.getBkVedio()!=null?zybDetailItem.getBkVedio().getName():"");
           if(!isFromTeacher){
               TextView text2 = holder.getTextView(R.id.text2);
               text2.setTextColor(ContextCompat.getColor(mContext, R.color.green5));
               text2.setText("正确率：" + zybDetailItem.getRight());
           }
       }

    }
}
