/*
 * Binds a list that mixes activity entries and ad banners, keyed by each item's type. Type 1 rows
 * show the title, a participant total, a date range, a status background chosen by comparing
 * times, and a cover image. Other rows load only an ad image. In the teacher app, two icons are
 * swapped.
 */
package com.evrovo.activities.dubbing.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.model.bean.ActivityListItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.text.ParseException;
import java.util.List;

public class DubbingShowListAdapter extends MRecyclerAdapter<ActivityListItem> {

    private ImageView mImageView;

    /**
     * Computed from the screen width in the constructor and not read anywhere in this class.
     */
    private int screenHeight;

    @Override
    public int getItemViewType(int position) {
        // Reads the type straight from the item, with no bounds check.
        return mData.get(position).getType();
    }

    public DubbingShowListAdapter(Context context, List<ActivityListItem> datas) {
        super(context, datas);
        screenHeight = Utils.scaling(Utils.getScreenWidth(context), 2.0, 1.0);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ActivityListItem item) {
        if (item.getType() == 1) {
            holder.getTextView(R.id.tv_content).setText(item.getInfo().getTitle());
            // The displayed total is the initial number plus the apply count. For example, 100 and
            // 25 give "125".
            holder.getTextView(R.id.tv_num).setText("" + (item.getInfo().getInitNumber() + item.getInfo().getApplyNum()));
            // These placeholder labels stay in place if parsing the start or end time throws.
            String time1 = "开始时间";
            try {
                time1 = Utils.longToString(item.getInfo().getStartTime(), "yyyy.MM.dd");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String time2 = "结束时间";
            try {
                time2 = Utils.longToString(item.getInfo().getEndTime(), "yyyy.MM.dd");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.getTextView(R.id.tv_time).setText(time1 + " - " + time2);
            TextView textView = holder.getTextView(R.id.tv_status);
            // Status is judged against the item's own system time, not the device clock.
            // Not-started is tested first. When the start and end equal the system time, the item
            // counts as in progress. For example, start 10, end 20 and system time 20 gives in
            // progress.
            if (item.getInfo().getStartTime() > item.getInfo().getSystime()) {//未开始
                // The text is blanked in every branch, so the status is shown only by the
                // background drawable.
                textView.setText("");
                textView.setBackgroundResource(R.drawable.jidanci_weikaishi);

            } else if (item.getInfo().getEndTime() < item.getInfo().getSystime()) {//已结束
                textView.setText("");
                textView.setBackgroundResource(R.drawable.jidanci_yijieshu);
            } else {//进行中
                textView.setText("");
                textView.setBackgroundResource(R.drawable.jidanci_jinxingzhong);
            }

            // The field always holds the image view from the most recent type 1 bind.
            mImageView = holder.getImageView(R.id.iv_main);
            ImageLoaderUtil.getBitmap(mContext, mImageView, Common.getOssUrl(item.getInfo().getImage()));

            //教师版显示修改
            if (GloableParams.isIsTeacherApp()) {
                holder.getImageView(R.id.icon_class).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_az_person_num));
                holder.getImageView(R.id.iv_time).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_az_time));
            }
        } else {
            // Every type other than 1 is treated as an ad, and its image URL comes from the ad
            // bean.
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_main), Common.getOssUrl(item.getAdListBean().getImageUrl()));
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // 1: activity content, 2: ad banner
        switch (viewType) {
            case 1:
                return R.layout.item_dubbing_show;
            case 2:
                return R.layout.item_activity_ad;
            // Unknown types fall back to the content layout.
            default:
                return R.layout.item_dubbing_show;
        }
    }
}
