/*
 * Renders a homework detail list in which each item carries its own view type. Title rows (0 and
 * 9) show a heading, and detail rows (1 and 10) show a unit name and a title chosen by module id.
 * getItemViewType reads the type from the item, getItemLayoutId maps it to a layout, and bindData
 * fills views by the same codes, so all three must agree. The constructor flag decides whether
 * detail rows show an arrow.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybHWData;

import java.util.List;

public class UnitSyncDetailAdapter extends MRecyclerAdapter<ZybHWData> {
    /**
     * Set only in the constructor; when true detail rows show iv_next, otherwise it is hidden.
     */
    private boolean isFromPublishDetails = false;//是否是从教师发布作业查看作业详情的地方过来的

    public UnitSyncDetailAdapter(Context mContext, List<ZybHWData> mData, boolean isFromPublishDetails) {
        super(mContext, mData);
        this.isFromPublishDetails = isFromPublishDetails;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list there is no item to ask, so the base adapter's type is used.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ZybHWData content) {
        // The type decides which view ids exist in the holder; types with no case here, such as 8,
        // bind nothing.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
            case 9:
                TextView nameTv = holder.getTextView(R.id.zyb_title_tv);
                nameTv.setText(content.getTitle());
                break;
            case 1:
            case 10:
                ImageView ivNext = holder.getImageView(R.id.iv_next);
                ivNext.setVisibility(isFromPublishDetails?View.VISIBLE:View.GONE);
                // Visibility is set in both branches so a recycled row does not show another
                // item's unit name.
                if(!TextUtils.isEmpty(content.getUnitName())){
                    holder.getTextView(R.id.tv_unitName).setText(content.getUnitName());
                    holder.getTextView(R.id.tv_unitName).setVisibility(View.VISIBLE);
                }else {
                    holder.getTextView(R.id.tv_unitName).setVisibility(View.GONE);
                }
                String title = "";
                TextView zybDetailTitle = holder.getTextView(R.id.zyb_detail_title_tv);
                ZybDetailItem zybDetailItem = content.getZybDetailItem();
                String moduleId = content.getModuleId();
                // Module ids not listed here leave the title view as it was.
                switch (moduleId) {
                    case "1311":
                    case "7111":
                    case "3211":
                        // These modules prefer the uploaded resource's name and fall back to the
                        // plain resource name when no upload is attached.
                        if (zybDetailItem.getUploadResource() != null) {
                            title = zybDetailItem.getUploadResource().getName();
                        } else {
                            title = zybDetailItem.getResourceName();
                        }
                        zybDetailTitle.setText(title);
                        break;
                    case "4711":
                        // Here the base dubbing resource's video name is preferred, with the same
                        // fallback.
                        if (zybDetailItem.getBaseDubbingResource() != null) {
                            title = zybDetailItem.getBaseDubbingResource().getVideoName();
                        } else {
                            title = zybDetailItem.getResourceName();
                        }
                        zybDetailTitle.setText(title);
                        break;
                    case "2411":
                    case "5211":
                    case "5411":
                    case "7011":
                        // The resource name is run through Utils.fromHtml instead of being set as
                        // plain text.
                        title = zybDetailItem.getResourceName();
                        zybDetailTitle.setText(Utils.fromHtml(title));
                        break;
                    case "5611":
                        // A question count replaces the name: a subject count of 12 gives 共12题.
                        zybDetailTitle.setText("共" + zybDetailItem.getSubjectCount() + "题");
                        break;
                }
                break;
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        // The switch keys on the view-type codes from getItemViewType, not a list index; 8 maps to
        // a bottom layout and unknown codes fall back to the type-1 detail layout.
        switch (position) {
            case 0:
                return R.layout.zyb_title_item;
            case 1:
                return R.layout.zyb_detail_kn_item;
            case 8:
                return R.layout.stu_homework_model_bottom_item;
            case 9:
                return R.layout.zyb_new_title_item;
            case 10:
                return R.layout.zyb_detail_kn_new_item;
            default:
                return R.layout.zyb_detail_kn_item;
        }
    }


}
