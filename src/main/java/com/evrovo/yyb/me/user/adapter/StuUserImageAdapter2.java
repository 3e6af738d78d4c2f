/*
 * Binds paid avatar rows with a 100 by 100 image, a name, a subtitle, an optional details link and
 * an exchange button, and marks the avatar in use. Every tap goes to the constructor's click
 * handler with an action code: 0 details, 1 exchange, 2 switch to an owned avatar, 3 image tap, 4
 * button tap on the owned avatar already in use.
 */
package com.evrovo.yyb.me.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.user.bean.HeadInfoBean;

import java.util.List;

public class StuUserImageAdapter2 extends MRecyclerAdapter<HeadInfoBean.VosBean> {

    /**
     * Every tap calls this without a null check, so a handler must be supplied.
     */
    private OnBaseRecyclerViewChildClick onChildClick;

    public StuUserImageAdapter2(Context context, List<HeadInfoBean.VosBean> dataItem, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, dataItem);
        this.onChildClick = onChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.stu_user_image_item2;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final HeadInfoBean.VosBean item) {
        // The mark is set both ways so that a recycled row does not keep the previous mark.
        if (item.getUsed() == 1) {
            holder.getImageView(R.id.iv_select).setVisibility(View.VISIBLE);
        } else holder.getImageView(R.id.iv_select).setVisibility(View.INVISIBLE);

        final ImageView imageView = holder.getImageView(R.id.iv_user_image);
        ImageLoaderUtil.getUserBitmap(mContext,imageView,item.getImage());
        FitUtils.setWidthAndHeight(imageView, 100, 100);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image tap always sends 3, whatever the ownership or use state.
                onChildClick.childClick(position, 3);
            }
        });

        holder.getTextView(R.id.tv_image_name).setText(item.getName());
        holder.getTextView(R.id.tv_sub_name).setText(item.getContent());
        View tv_details = holder.getTextView(R.id.tv_details);
        // The details link appears only when the item has a non-empty card image; the else branch
        // hides it again on recycled rows.
        if (!TextUtils.isEmpty(item.getCardImage())) {
            tv_details.setVisibility(View.VISIBLE);
            tv_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onChildClick.childClick(position, 0);
                }
            });
        } else {
            tv_details.setVisibility(View.GONE);
        }
        // The price text is set for every row and stays visible even once the avatar is owned.
        holder.getTextView(R.id.tv_point).setText(item.getPoint() + "积分");
        if (item.getHas() == 1) {
            holder.getTextView(R.id.tv_exchange).setBackgroundResource(R.drawable.btn_gray_round_corners);
            holder.getTextView(R.id.tv_exchange).setText("已兑换");
            holder.getTextView(R.id.tv_exchange).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: an owned avatar not in use sends 2, and an owned avatar already in
                    // use sends 4 from this button.
                    if (item.getUsed() == 0) {
                        onChildClick.childClick(position, 2);
                    } else onChildClick.childClick(position, 4);
                }
            });

        } else {
            // An unowned avatar gets the orange button, whose tap always asks for an exchange with
            // action 1.
            holder.getTextView(R.id.tv_exchange).setBackgroundResource(R.drawable.btn_orange_round_corners6);
            holder.getTextView(R.id.tv_exchange).setText("兑换");
            holder.getTextView(R.id.tv_exchange).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onChildClick.childClick(position, 1);
                }
            });
        }
    }
}
