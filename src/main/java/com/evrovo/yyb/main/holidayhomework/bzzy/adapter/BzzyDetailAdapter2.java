/*
 * Renders the items of a published homework as a list of ZybHWData rows, each supplying its own
 * view type. Types 0 and 9 show a plain title, and type 8 uses a bottom layout with nothing bound
 * to it. Types 1 and 10 are resource rows, and any other type gets the resource layout by default
 * but is never bound. A resource row shows an optional unit name, plus a next arrow only when the
 * adapter was built with isFromPublishDetails. Its title comes from a different field depending on
 * the module id.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybHWData;
import com.evrovo.yyb.main.holidayhomework.bean.ZybknData;

import java.util.List;

/**
 * 布置作业详情
 */
public class BzzyDetailAdapter2 extends MRecyclerAdapter<ZybHWData> {

    /**
     * Affects only the visibility of the next arrow on resource rows.
     */
    private boolean isFromPublishDetails;

    public BzzyDetailAdapter2(Context context, List<ZybHWData> data, boolean isFromPublishDetails) {
        super(context, data);
        this.isFromPublishDetails = isFromPublishDetails;
    }

    @Override
    public int getItemViewType(int position) {
        // On an empty list the parent's type is returned instead of indexing into mData.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.zyb_title_item;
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

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ZybHWData data) {


        switch (getItemViewType(position)) {
            case 0:
                holder.getTextView(R.id.zyb_title_tv).setText(data.getTitle());
                break;
            case 1:
            case 10:
                holder.getImageView(R.id.iv_next).setVisibility(isFromPublishDetails ? View.VISIBLE : View.GONE);
                // The unit name view is hidden, not just left blank, so a recycled row cannot show
                // a stale unit name.
                if (!TextUtils.isEmpty(data.getUnitName())) {
                    holder.getTextView(R.id.tv_unitName).setText(data.getUnitName());
                    holder.getTextView(R.id.tv_unitName).setVisibility(View.VISIBLE);
                } else {
                    holder.getTextView(R.id.tv_unitName).setVisibility(View.GONE);
                }
                TextView titleTv = holder.getTextView(R.id.zyb_detail_title_tv);
                ZybknData.KnHomeworkListBean zybknData = data.getZybknData();
                // For upload modules the title prefers the uploaded resource's name, and for
                // dubbing it prefers the video name, each falling back to the resource name.
                // Module 5611 shows a question count, so a count of 12 gives "共12题". Four modules
                // render the resource name as HTML. Any other module id leaves the title text
                // unchanged.
                switch (data.getModuleId()) {
                    case "1311":
                    case "3211":
                    case "7111":
                        if (zybknData.getUploadResource() != null) {
                            titleTv.setText(zybknData.getUploadResource().getName());
                        } else {
                            titleTv.setText(zybknData.getResourceName());
                        }
                        break;
                    case "4711":
                        if (zybknData.getBaseDubbingResource() != null) {
                            titleTv.setText(zybknData.getBaseDubbingResource().getVideoName());
                        } else {
                            titleTv.setText(zybknData.getResourceName());
                        }
                        break;
                    case "5611":
                        titleTv.setText("共" + zybknData.getSubjectCount() + "题");
                        break;
                    case "2411":
                    case "5211":
                    case "5411":
                    case "7011":
                        titleTv.setText(Utils.fromHtml(zybknData.getResourceName()));
                        break;

                }
                break;
            case 9:
                holder.getTextView(R.id.zyb_title_tv).setText(data.getTitle());
                break;
        }
    }
}
