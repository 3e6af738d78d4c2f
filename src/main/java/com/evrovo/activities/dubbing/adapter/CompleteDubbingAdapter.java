/*
 * Shows a list of users as an avatar and a name. A tap on the avatar is forwarded to the supplied
 * callback with the row position and child id 0. The name is cut at the first '&' before it is
 * displayed.
 */
package com.evrovo.activities.dubbing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.model.bean.AllUserBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class CompleteDubbingAdapter extends MRecyclerAdapter<AllUserBean> {
    /**
     * Receives avatar taps from every row. It is set once in the constructor and called without a
     * null check.
     */
    private OnBaseRecyclerViewChildClick onChildClick;

    public CompleteDubbingAdapter(Context context, List<AllUserBean> datas, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, datas);
        this.onChildClick = onChildClick;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, AllUserBean item) {
        // The listener is replaced on every bind, so it always reports the position of the current
        // bind.
        holder.getImageView(R.id.iv_user_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClick.childClick(position, 0);
            }
        });
        ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_user_image), item.getUserPhoto());

        // user names may carry extra data after '&'; only the part before it is shown
        String name = item.getUserName();
        if (!TextUtils.isEmpty(name) && name.contains("&")) {
            // With limit -1, "a&b&c" yields "a". A name starting with '&', such as "&x", yields an
            // empty string.
            name = name.split("&", -1)[0];
        }
        holder.getTextView(R.id.tv_user_name).setText(name);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.complete_dubbing_item;
    }
}
