/*
 * Binds a list of dubbing videos. Each row shows a cover image, a title and a ticket label; all
 * rows use one layout and nothing here handles taps.
 */
package com.evrovo.activities.dubbing.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.model.bean.InterestDubbingResourceList;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class InterestDubbingResourceAdapter extends MRecyclerAdapter<InterestDubbingResourceList> {


    public InterestDubbingResourceAdapter(Context context, List<InterestDubbingResourceList> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, InterestDubbingResourceList data) {
        Utils.getScreenWidth(mContext);
        // Sizes the cover view through FitUtils before the image is loaded into it.
        FitUtils.setWidthAndHeight(holder.getView(R.id.video_iv), 187.5, 92.5);
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.video_iv), data.getVideoCove());
        holder.getTextView(R.id.video_title).setText(data.getVideoName());

        // Sets the title size to 16 dip in code on every bind.
        holder.getTextView(R.id.video_title).setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f);

        // Only authority 1 shows the ticket label. Any other value hides it, so a reused holder
        // never keeps it.
        holder.getTextView(R.id.tv_use_ticket).setVisibility(data.getAuthority() == 1 ? View.VISIBLE : View.GONE);

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.interest_dubbing_resource_item;
    }
}
