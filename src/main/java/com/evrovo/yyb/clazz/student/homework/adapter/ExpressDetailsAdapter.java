/*
 * Binds one row per subjective homework item, with a progress ring and a status text that together
 * show whether the item is unsubmitted, submitted or graded. The ring is always drawn full. The
 * status appears only in the ring's color and in the text, and graded items can also show up to
 * three flower icons.
 */
package com.evrovo.yyb.clazz.student.homework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;

import java.util.List;

public class ExpressDetailsAdapter extends MRecyclerAdapter<ZybPackageItem> {

    public ExpressDetailsAdapter(Context context, List<ZybPackageItem> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.express_details_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ZybPackageItem item) {
        holder.getTextView(R.id.tv_sort).setText(item.getNum() + " 主观题");
        CircleProgressView circleProgressView = (CircleProgressView) holder.getView(R.id.circleprogressview);
        TextView tvTips = holder.getTextView(R.id.progress_tv);
        // The ring always shows 100 of 100. Only its color changes from state to state: gray4,
        // primary or orange.
        circleProgressView.setmCircleLineStrokeWidth(4);
        circleProgressView.setMaxProgress(100);
        circleProgressView.setProgress(100);
        View llFlowerContainer = holder.getLinearLayout(R.id.ll_flower_container);
        ImageView ivFlower1 = holder.getImageView(R.id.iv_flower1);
        ImageView ivFlower2 = holder.getImageView(R.id.iv_flower2);
        ImageView ivFlower3 = holder.getImageView(R.id.iv_flower3);
        // All flower views are hidden first so that a recycled row does not keep flowers from an
        // earlier graded item.
        llFlowerContainer.setVisibility(View.GONE);
        ivFlower1.setVisibility(View.GONE);
        ivFlower2.setVisibility(View.GONE);
        ivFlower3.setVisibility(View.GONE);
        // A non-empty tfRate marks the item as submitted, and a non-empty rankName on top of it
        // marks it as graded. The rank name is then used as the status text.
        if (!TextUtils.isEmpty(item.getTfRate())) {//已完成
            if (!TextUtils.isEmpty(item.getRankName())) {//已批改
                tvTips.setText(item.getRankName());
                tvTips.setTextColor(ContextCompat.getColor(mContext, R.color.subOrange3));
                circleProgressView.setProgressColor(ContextCompat.getColor(mContext, R.color.subOrange3));
                // planNum 1 shows one flower and 2 shows two. Any other non-zero value, including
                // negatives or values above 3, shows all three.
                if (item.getPlanNum() != 0) {
                    llFlowerContainer.setVisibility(View.VISIBLE);
                    if (item.getPlanNum() == 1) {
                        ivFlower1.setVisibility(View.VISIBLE);
                    } else if (item.getPlanNum() == 2) {
                        ivFlower1.setVisibility(View.VISIBLE);
                        ivFlower2.setVisibility(View.VISIBLE);
                    } else {
                        ivFlower1.setVisibility(View.VISIBLE);
                        ivFlower2.setVisibility(View.VISIBLE);
                        ivFlower3.setVisibility(View.VISIBLE);
                    }
                }
            } else {//已提交
                tvTips.setText("已提交");
                tvTips.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
                circleProgressView.setProgressColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
            }
        } else {//未提交
            tvTips.setText("未提交");
            tvTips.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
            circleProgressView.setProgressColor(ContextCompat.getColor(mContext, R.color.gray4));
        }
        // Type 0 is shown as optional (选做). Any other type value is shown as required (必做).
        holder.getTextView(R.id.tv_type).setText(item.getType() == 0 ? "选做" : "必做");
    }
}
