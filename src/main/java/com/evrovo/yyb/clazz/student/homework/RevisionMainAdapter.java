/*
 * Binds the flat header and item rows that RevisionMainActivity builds, using one layout in which
 * one of two sections is shown per row. A row with a non-empty status name is drawn as an item
 * with its name, status text, status colour and icon. Any other row is drawn as a group header
 * with its title and question count. When the header's tfRate is 100, it also shows a link that
 * reports the row position, with tag 0, to the child-click callback.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.RevisionDataBean;

import java.util.List;

public class RevisionMainAdapter extends MRecyclerAdapter<RevisionDataBean.DataBean.ListBean> {

    /**
     * This may be null, and then taps on the header link do nothing.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    RevisionMainAdapter(Context context, List<RevisionDataBean.DataBean.ListBean> mDataList, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, mDataList);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.revision_main_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, RevisionDataBean.DataBean.ListBean item) {
        View ll_main_title = holder.getView(R.id.ll_main_title);
        View ll_sub_title = holder.getView(R.id.ll_sub_title);

        // The status name decides the row kind. Header rows built by the activity get no status
        // name, so they take the else branch.
        if(!TextUtils.isEmpty(item.getStatusName())) {
            ll_main_title.setVisibility(View.GONE);
            ll_sub_title.setVisibility(View.VISIBLE);

            holder.getTextView(R.id.tv_name).setText(item.getTitle());
            holder.getTextView(R.id.tv_status).setText(item.getStatusName());

            // Status "0" gets the error icon, and status "1" gets the right icon in the primary
            // colour. The activity ignores taps on status "1" rows.
            switch (item.getStatus()) {
                case "0":
                    holder.getTextView(R.id.tv_status).setTextColor(ContextCompat.getColor(mContext, R.color.tch_exp_color));
                    holder.getImageView(R.id.iv_image).setImageResource(R.drawable.revision_error_icon);
                    holder.getImageView(R.id.iv_image).setVisibility(View.VISIBLE);
                    break;
                case "1":
                    holder.getTextView(R.id.tv_status).setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
                    holder.getImageView(R.id.iv_image).setImageResource(R.drawable.revision_right_icon);
                    holder.getImageView(R.id.iv_image).setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.getTextView(R.id.tv_status).setTextColor(ContextCompat.getColor(mContext, R.color.tch_exp_color));
                    // The icon is hidden explicitly because holders are recycled, and a holder
                    // that last showed "0" or "1" would otherwise keep its old icon.
                    holder.getImageView(R.id.iv_image).setVisibility(View.GONE);
                    break;
            }
        } else {
            ll_main_title.setVisibility(View.VISIBLE);
            ll_sub_title.setVisibility(View.GONE);

            holder.getTextView(R.id.tv_title).setText(item.getTitle());
            holder.getTextView(R.id.tv_num).setText("(" + item.getNum() + "道题)");
            // Only the activity's all-correct state sets tfRate to 100 on headers, so the review
            // link appears just there.
            if(item.getTfRate() == 100) {
                holder.getTextView(R.id.tv_error_revision).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_error_revision).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onBaseRecyclerViewChildClick != null) {
                            // The position is the one captured when the row was bound. The
                            // activity uses it to read the header's type through getItem.
                            onBaseRecyclerViewChildClick.childClick(position, 0);
                        }
                    }
                });
            } else {
                // Hidden on every other header, so a recycled holder does not keep a link from an
                // earlier all-correct row.
                holder.getTextView(R.id.tv_error_revision).setVisibility(View.GONE);
            }
        }


    }
}
