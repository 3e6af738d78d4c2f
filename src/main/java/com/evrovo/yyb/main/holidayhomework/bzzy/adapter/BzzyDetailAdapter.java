/*
 * Renders a homework detail list whose rows are titles, resource entries, video courseware, single
 * questions and nested ad lists, each row picking its layout from the item's own view type.
 * bindData fills each type from a different part of BzzyDetailItem. All child taps go to one
 * OnBaseRecyclerViewChildClick as (row position, child index). On video rows the index is 0 for
 * the right button and 1 for play. On type 7 rows it is the inner ad position. Because the two
 * uses overlap, a handler must check the row's type to tell them apart. The video image height is
 * computed once, in the constructor.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.adapter.AdvAdapter;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.BzzyDetailItem;

import java.util.List;

/**
 * 布置作业详情
 */
public class BzzyDetailAdapter extends MRecyclerAdapter<BzzyDetailItem> {

    /**
     * The second argument of childClick depends on the row type, as described for bindData.
     */
    OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    /**
     * The adv adapter of the most recently bound type 7 row. Each type 7 bind creates its own.
     */
    AdvAdapter advAdapter;
    private int imageHeight;

    public BzzyDetailAdapter(Context context, List<BzzyDetailItem> data, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        // Three quarters of the screen width minus 20dp. The division by 4 runs before the
        // multiplication, so the remainder is dropped. Example: 1080px wide at density 3 gives
        // (1080 - 60) / 4 * 3 = 255 * 3 = 765px.
        imageHeight = (Utils.getScreenWidth(context) - Utils.dip2px(context,20)) / 4 * 3;
    }

    @Override
    public int getItemViewType(int position) {
        // On an empty list the parent's type is returned instead of indexing into mData.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case -1:
                return R.layout.list_segment_item;
            case -2:
                return R.layout.list_horizontal_line_item;
            case 0:
                return R.layout.zyb_title_item;
            case 1:
                return R.layout.zyb_detail_kn_item;
            case 3:
                return R.layout.zyb_detail_kw_item;
            case 2:
                return R.layout.zyb_detail_kw_title_item;
            case 7:
                return R.layout.adv_list_item;
            default:
                return R.layout.book_item_template;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, BzzyDetailItem data) {
        switch (getItemViewType(position)) {
            case 0:
                holder.getTextView(R.id.zyb_title_tv).setText(data.getTitle());
                break;
            case 1:
                String modelId = data.getZybDetailItem().getModuleId();
                String modelTxt = "";
                // Only module ids 8, 25, 26, 20 and 13 get a bracketed module title in front of
                // the resource name. Any other id leaves the prefix empty, so only the name shows.
                switch (modelId){
                    case "8":
                        modelTxt = "[" + BookPresenter.getModelTitleByModelId("8") + "] ";
                        break;
                    case "25":
                        modelTxt = "[" + BookPresenter.getModelTitleByModelId("25") + "] ";
                        break;
                    case "26":
                        modelTxt = "[" + BookPresenter.getModelTitleByModelId("26") + "] ";
                        break;
                    case "20":
                        modelTxt = "[" + BookPresenter.getModelTitleByModelId("20") + "] ";
                        break;
                    case "13":
                        modelTxt = "[" + BookPresenter.getModelTitleByModelId("13") + "] ";
                        break;
                }
                holder.getTextView(R.id.zyb_detail_title_tv).setText(modelTxt + data.getZybDetailItem().getResourceName());
                break;
            case 2:
                // When the item has no video, none of this row's views are set or given listeners.
                if (data.getZybDetailItem().getBkVedio() != null) {
                    holder.getTextView(R.id.zyb_detail_title_tv).setText(data.getZybDetailItem().getBkVedio().getName());
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.zyb_detail_kw_iv), data.getZybDetailItem().getBkVedio().getImageUrl());
                    // The height is set on every bind so each video image keeps the same ratio to
                    // the screen width.
                    holder.getImageView(R.id.zyb_detail_kw_iv).getLayoutParams().height = imageHeight;
                    // A missing question list is shown as 0 questions. Otherwise the list size is
                    // shown, such as 5 giving "5题".
                    holder.getTextView(R.id.zyb_detail_num_tv).setText(data.getZybDetailItem().getBkVedio().getQuestionList() == null ? "0题" : data.getZybDetailItem().getBkVedio().getQuestionList().size() + "题");
                    // Preview items hide the right-side button, so taps on it come only from
                    // editable lists.
                    holder.getView(R.id.zyb_detail_right_tv).setVisibility(data.isPreview() ? View.GONE : View.VISIBLE);
                    holder.getView(R.id.zyb_detail_right_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onBaseRecyclerViewChildClick != null) {
                                onBaseRecyclerViewChildClick.childClick(position, 0);
                            }
                        }
                    });
                    holder.getView(R.id.zyb_detail_kw_playvideo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onBaseRecyclerViewChildClick != null) {
                                onBaseRecyclerViewChildClick.childClick(position, 1);
                            }
                        }
                    });
                }
                break;
            case 3:
                holder.getTextView(R.id.zyb_detail_title_tv).setText(data.getKwQuestionItem().getTitleTxt());
                holder.getTextView(R.id.zyb_detail_kw_title_tv).setText(data.getKwQuestionItem().getCaption());
                holder.getTextView(R.id.zyb_detail_kw_options_tv).setText(data.getKwQuestionItem().getOptionsTxt());
                break;
            case 7:
                // An empty title leaves the title text as the layout or the recycled row last had
                // it.
                if (!TextUtils.isEmpty(data.getTitle())) {
                    holder.getTextView(R.id.title_tv).setText(data.getTitle());
                }
                MRecyclerView mRecyclerView = holder.getMRecyclerView(R.id.recyclerview);
                // Each type 7 bind gets its own adapter built from that item's advItems. The
                // layout manager is set once per inner list.
                if (mRecyclerView.getLayoutManager() == null) {
                    mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mContext));
                }
                advAdapter = new AdvAdapter(mContext, data.getAdvItems());
                advAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position2) {
                        if (onBaseRecyclerViewChildClick != null) {
                            // position is the outer row, captured at bind time, and position2 is
                            // the tapped ad within the inner list.
                            onBaseRecyclerViewChildClick.childClick(position, position2);
                        }
                    }
                });
                mRecyclerView.setAdapter(advAdapter);
                break;
        }
    }


}
