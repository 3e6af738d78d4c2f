/*
 * Binds each search result row. It shows the name with every occurrence of the search keyword
 * wrapped in an orange font tag and rendered as HTML, hides the label when it is empty, and shows
 * a two-star difficulty indicator.
 */
package com.evrovo.yyb.main.math;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.MathVideoBean;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class MathSearchListAdapter extends MRecyclerAdapter<MathVideoBean.ResultVoListBean.InfoVoList> {

    /**
     * Fixed for the adapter's lifetime; the activity builds a new adapter for each new search.
     */
    private final String searchContent;

    public MathSearchListAdapter(Context context, List<MathVideoBean.ResultVoListBean.InfoVoList> mData, String searchContent) {
        super(context, mData);
        this.searchContent = searchContent;
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.math_search_list_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MathVideoBean.ResultVoListBean.InfoVoList itemBean) {
        String dataName = itemBean.getName();
        if (!TextUtils.isEmpty(dataName)) {
            // String.replace wraps every literal, case-sensitive occurrence. For example, name
            // "add and add" with keyword "add" gets both words tagged.
            dataName = dataName.replace(searchContent, "<font color='#FE6D50'>" + searchContent + "</font>");
            holder.getTextView(R.id.tv_name).setText(Utils.fromHtml(dataName));
        } else {
            // Clearing the text keeps a recycled row from showing an earlier item's name.
            holder.getTextView(R.id.tv_name).setText("");
        }
        TextView lableName = holder.getTextView(R.id.tv_lable);
        String labelName = itemBean.getLabelName();
        if (!TextUtils.isEmpty(labelName)) {
            lableName.setVisibility(View.VISIBLE);
            lableName.setText(labelName);
        } else {
            // GONE removes the label's space when there is no label.
            lableName.setVisibility(View.GONE);
        }

        ImageView ivStar1 = holder.getImageView(R.id.iv_star_1);
        ImageView ivStar2 = holder.getImageView(R.id.iv_star_2);

        // Difficulty "1" shows two star1 images, "2" shows star1 then star2, and any other value,
        // including null, shows two star2 images.
        if ("1".equals(itemBean.getDifficulty())) {
            ivStar1.setImageResource(R.drawable.math_level_star1);
            ivStar2.setImageResource(R.drawable.math_level_star1);
        } else if ("2".equals(itemBean.getDifficulty())) {
            ivStar1.setImageResource(R.drawable.math_level_star1);
            ivStar2.setImageResource(R.drawable.math_level_star2);
        } else {
            ivStar1.setImageResource(R.drawable.math_level_star2);
            ivStar2.setImageResource(R.drawable.math_level_star2);
        }
    }
}
