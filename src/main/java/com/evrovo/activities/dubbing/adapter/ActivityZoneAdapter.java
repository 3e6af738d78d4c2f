/*
 * Binds a mixed list of activity cards and ad banners, choosing each row's layout from the item's
 * own type value. Type 1 rows show only an ad image. All other rows fill an activity card from the
 * item's info: cover, title, up to two tags, a date range, an optional applicant count and a
 * status button. The status button's gradient and default label depend on the status code.
 */
package com.evrovo.activities.dubbing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.activities.dubbing.model.bean.ActivityListItem;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.hjq.shape.view.ShapeTextView;

import java.util.List;

/**
 * Rows whose type is 1 use the ad layout, and every other type uses the activity card layout.
 * getItemViewType, bindData and getItemLayoutId therefore have to agree on that single value.
 */
public class ActivityZoneAdapter extends MRecyclerAdapter<ActivityListItem> {


    public ActivityZoneAdapter(Context context, List<ActivityListItem> datas) {
        super(context, datas);
    }

    @Override
    public int getItemViewType(int position) {

        // When the list is empty or the position is past its end, the superclass decides the view
        // type instead of indexing out of range.
        if (!TextTools.isEmpty(mData) && mData.size() > position) {
            return mData.get(position).getType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ActivityListItem item) {

        int itemViewType = getItemViewType(position);
        // view type 1 is an ad banner
        if (itemViewType == 1) {

            AdListBean adItem = item.getAdListBean();

            ImageView adIv = holder.getImageView(R.id.iv_main);

            // A missing ad or an empty URL shows the bundled placeholder. Setting it also replaces
            // whatever image a recycled holder last showed.
            if (adItem != null && !TextUtils.isEmpty(adItem.getImageUrl())) {
                Glide.with(mContext).load(Common.getOssUrl(adItem.getImageUrl())).into(adIv);
            } else {
                adIv.setImageResource(R.drawable.pic_default_1x7);
            }

        } else {
            ActivityInfoItem info = item.getInfo();
            if (info != null) {
                ImageView cover = holder.getImageView(R.id.cover_iv);
                if (!TextUtils.isEmpty(info.getListImg())) {
                    Glide.with(mContext).load(Common.getOssUrl(info.getListImg())).into(cover);
                } else {
                    cover.setImageResource(R.drawable.pic_default);
                }

                TextViewUtils.setText(holder.getTextView(R.id.name_tv), info.getTitle());

                TextView tag1Tv = holder.getTextView(R.id.tag1_tv);
                TextView tag2Tv = holder.getTextView(R.id.tag2_tv);
                // Both tags are hidden first because holders are reused. Without this, a card with
                // no tags could keep tags from an earlier row.
                ViewUtils.setVisibility(tag1Tv, View.GONE);
                ViewUtils.setVisibility(tag2Tv, View.GONE);

                // A type name goes in the first tag and a province in the second. With no type
                // name, the province moves into the first tag. For example, type "A" with province
                // "B" gives tag1=A and tag2=B, while an empty type with province "B" gives only
                // tag1=B.
                if (!TextUtils.isEmpty(info.getTypeName())) {
                    TextViewUtils.setText(tag1Tv, info.getTypeName());
                    ViewUtils.setVisibility(tag1Tv, View.VISIBLE);
                    if (!TextUtils.isEmpty(info.getProvince())) {
                        TextViewUtils.setText(tag2Tv, info.getProvince());
                        ViewUtils.setVisibility(tag2Tv, View.VISIBLE);
                    }

                } else if (!TextUtils.isEmpty(info.getProvince())) {
                    TextViewUtils.setText(tag1Tv, info.getProvince());
                    ViewUtils.setVisibility(tag1Tv, View.VISIBLE);
                }

                // The start and end times are each formatted with the "MM-dd" pattern and joined
                // by "~".
                TextViewUtils.setText(holder.getTextView(R.id.period_time_tv),
                        String.format("%s~%s", TimeUtils.formatTime(info.getStartTime(), "MM-dd"),
                                TimeUtils.formatTime(info.getEndTime(), "MM-dd")));

                TextView attendNumTv = holder.getTextView(R.id.attend_num_tv);

                // A zero or negative count hides the view and clears its text. A positive count is
                // formatted by parseNum and followed by a suffix character.
                ViewUtils.setVisibility(attendNumTv, info.getApplyNum() <= 0 ? View.GONE : View.VISIBLE);
                TextViewUtils.setText(attendNumTv,
                        info.getApplyNum() > 0 ? String.format("%s人", TimeUtils.parseNum(info.getApplyNum(), true)) : "");

                ShapeTextView attendTv = holder.itemView.findViewById(R.id.attend_tv);

                String text = TextTools.toString(info.getAcSatusName());

                // A status of "1" and a status of "2" each get their own gradient. Any other
                // value, including null, falls to the last branch. Calling equals on the literal
                // keeps a null status from throwing.
                if ("1".equals(info.getAcSatus())) {

                    attendTv.getShapeDrawableBuilder().setGradientColor(new int[]{
                            Color.parseColor("#FE9A17"),
                            Color.parseColor("#FE714B"),
                            Color.parseColor("#FE991A")}).intoBackground();
                    // A status name from the data replaces the built-in default label for this
                    // branch. The same rule applies in the other two branches.
                    if (TextUtils.isEmpty(text)) {
                        attendTv.setText("进行中");
                    } else {
                        attendTv.setText(text);
                    }
                } else if ("2".equals(info.getAcSatus())) {
                    attendTv.getShapeDrawableBuilder().setGradientColor(new int[]{
                            Color.parseColor("#CDCDCD"),
                            Color.parseColor("#B8B8B8")}).intoBackground();

                    if (TextUtils.isEmpty(text)) {
                        attendTv.setText("已结束");
                    } else {
                        attendTv.setText(text);
                    }
                } else {
                    attendTv.getShapeDrawableBuilder().setGradientColor(new int[]{
                            Color.parseColor("#FF9C1F"),
                            Color.parseColor("#FFB53F")}).intoBackground();

                    if (TextUtils.isEmpty(text)) {
                        attendTv.setText("马上参加");
                    } else {
                        attendTv.setText(text);
                    }
                }
            }
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Only type 1 maps to the ad layout, and everything else gets the activity card layout.
        if (viewType == 1) {
            return R.layout.item_activity_ad;
        }
        return R.layout.item_activity_zone;
    }
}
