/*
 * Grade picker adapter with one selectable row at selePosition. Binding writes the selection back
 * into each ChooseGradeItemBean through setSele, then uses that flag to pick between the two icon
 * URLs, so a bean's isSele reflects selePosition only as of its last bind. The type string passed
 * to the constructor decides whether the entry-year line is shown at all.
 */
package com.evrovo.yyb.base.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.ChooseGradeItemBean;

import java.util.List;

public class NewRegChooseSubjectAdapater extends MRecyclerAdapter<ChooseGradeItemBean> {

    public NewRegChooseSubjectAdapater(Context context, List<ChooseGradeItemBean> datas, String type) {
        super(context, datas);
        this.type = type;
    }

    /**
     * -1 leaves every row unselected.
     */
    private int selePosition = -1;
    /**
     * Only the exact value "statu" shows the year line; any other value, including null, hides it.
     */
    private String type;// statu   选择入学年份

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ChooseGradeItemBean item) {

        if ("statu".equals(type)) {
            holder.getTextView(R.id.tv_year).setVisibility(View.VISIBLE);
            if (item.isJuniorHighSchool()) {
                holder.getTextView(R.id.tv_year).setText("初中入学年份" + item.getJoinYear());
            } else {
                holder.getTextView(R.id.tv_year).setText("小学入学年份" + item.getJoinYear());
            }
        } else {
            holder.getTextView(R.id.tv_year).setVisibility(View.GONE);
        }
        holder.getTextView(R.id.tv_grade).setText(item.getGradeLabel());
        // A selected row turns both texts colorPrimary; the year text is recoloured even when it
        // is hidden.
        if (selePosition == position) {
            item.setSele(true);
            holder.getTextView(R.id.tv_year).setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            holder.getTextView(R.id.tv_grade).setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else {
            item.setSele(false);
            holder.getImageView(R.id.iv_icon).setSelected(false);
            holder.getTextView(R.id.tv_year).setTextColor(ContextCompat.getColor(mContext, R.color.colorBack));
            holder.getTextView(R.id.tv_grade).setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
        }

        // Runs after setSele above, so a selected row loads getIcon1 and every other row loads
        // getIcon.
        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_icon),
                item.isSele() ? item.getIcon1() : item.getIcon());

    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.newreg_item_choosesubject;
    }


    public int getSelePosition() {
        return selePosition;
    }

    public void setSelePosition(int selePosition) {
        this.selePosition = selePosition;
    }


}
