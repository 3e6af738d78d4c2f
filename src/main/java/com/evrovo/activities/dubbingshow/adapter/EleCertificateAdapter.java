/*
 * Binds each certificate bean to a row showing its image and name. Taps go to the callback given
 * at construction as a position plus an action code: 2 for the image, 0 for the share button and 1
 * for the apply button. The apply button's label switches between a fixed "applied" text and
 * whatever label the layout first gave it. That first label is cached on the view so that recycled
 * rows can restore it.
 */
package com.evrovo.activities.dubbingshow.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.model.CertificateListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

/**
 * 电子证书
 */

public class EleCertificateAdapter extends MRecyclerAdapter<CertificateListBean> {

    /**
     * Receives every click from the rows. The click handlers call it without a null check, so the
     * caller must pass a non-null listener.
     */
    private OnBaseRecyclerViewChildClick onChildClick;

    public EleCertificateAdapter(Context mContext, List<CertificateListBean> mData, OnBaseRecyclerViewChildClick onChildClick) {
        super(mContext, mData);
        this.onChildClick = onChildClick;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, CertificateListBean bean) {

        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), bean.getUrl() );

        holder.getImageView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClick.childClick(position,2);
            }
        });

        holder.getTextView(R.id.tv_title).setText(bean.getName());

        holder.getButton(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClick.childClick(position,0);
            }
        });

        holder.getTextView(R.id.btn_apply_certificate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClick.childClick(position,1);
            }
        });

        // The first bind of a view stores the label from its layout in a keyed tag, and later
        // binds never overwrite it. This lets a recycled row that showed the applied text get its
        // original label back.
        if(holder.getTextView(R.id.btn_apply_certificate).getTag(R.id.btn_apply_certificate)==null){
            holder.getTextView(R.id.btn_apply_certificate).setTag(R.id.btn_apply_certificate, holder.getTextView(R.id.btn_apply_certificate).getText());
        }
        // Any non-null receive list counts as applied, even an empty one; only null restores the
        // cached label.
        if(bean.getReceiveList()!=null){
            holder.getTextView(R.id.btn_apply_certificate).setText("已申请纸质证书");
        }else{
            holder.getTextView(R.id.btn_apply_certificate).setText((CharSequence) holder.getTextView(R.id.btn_apply_certificate).getTag(R.id.btn_apply_certificate));
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_ele_certificate;
    }

}
