/*
 * Shows student join requests. Each row has a photo, a name, and accept and refuse buttons. A tap
 * on either button is passed to the single listener set through setOnBtnClickListener, along with
 * the request id and the row's current position. Until a listener is set, taps do nothing.
 */
package com.evrovo.yyb.clazz.teacher.clazz.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStudentBean;

import java.util.List;

public class ApplyStudentAdapter extends RecyclerAdapter<ApplyStudentBean> {

    /**
     * This stays null until setOnBtnClickListener is called, and both click handlers check it
     * before use.
     */
    private OnBtnClickListener mOnBtnClickListener;

    public ApplyStudentAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, int position, final ApplyStudentBean item) {
        // A null entry returns early and leaves the recycled row exactly as it was last bound.
        if (item == null) {
            return;
        }
        ImageView image = holder.getImageView(R.id.circle_image);
        // A null or empty photo string shows the bundled default avatar instead of starting a
        // load.
        if (image != null && item.getPhoto() != null && item.getPhoto().length() != 0) {
            ImageLoaderUtil.getUserBitmap(mContext, image, item.getPhoto());
        } else {
            image.setImageResource(R.drawable.user_default);
        }

        holder.getTextView(R.id.tv_clazz_name).setText(item.getStudentName());

        holder.getButton(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnBtnClickListener != null) {
                    // getLayoutPosition is read at click time rather than captured at bind time,
                    // so the reported index follows the row's place in the current layout.
                    mOnBtnClickListener.onSureClick(item.getId(), holder.getLayoutPosition());
                }
            }
        });

        holder.getButton(R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnBtnClickListener != null) {
                    mOnBtnClickListener.onRefuseClick(item.getId(), holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_apply_student;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        mOnBtnClickListener = onBtnClickListener;
    }

    /**
     * Each callback receives the entry's getId value and the row's layout position.
     */
    public interface OnBtnClickListener {
        void onSureClick(String contentId, int position);

        void onRefuseClick(String contentId, int position);
    }
}
