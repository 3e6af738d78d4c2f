/*
 * Binds a mixed list of extracurricular entries to a RecyclerView, where each item carries its own
 * integer view type that picks both the row layout and how the row is filled. getItemLayoutId
 * turns that type into a layout, and bindData switches on the same type to load images, set texts
 * and size cards from the screen width. Cell width and margins come from the item's position
 * within its row (getPos) and, for type 14, from its span size. The load-more button and subtitled
 * title rows report clicks to the listener passed in at construction, giving it the bound adapter
 * position.
 */
package com.evrovo.yyb.main.extracurricular;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.extracurricular.model.bean.ExtracurricularItem;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ExtracurricularAdapter extends MRecyclerAdapter<ExtracurricularItem> {

    /**
     * Callback for rows that ask for more content; it receives the adapter position captured when
     * the row was bound.
     */
    public interface OnExtracurricularListenter {
        void doMore(int position);
    }

    /**
     * May be null; each click handler checks for null before calling it.
     */
    private final OnExtracurricularListenter onExtracurricularListenter;
    /**
     * Set once in the constructor; type 14 cells use it as the unit for their gaps and margins.
     */
    private int mPadding10;

    public ExtracurricularAdapter(Context context, List<ExtracurricularItem> data, OnExtracurricularListenter onExtracurricularListenter) {
        super(context, data);
        this.onExtracurricularListenter = onExtracurricularListenter;
        mPadding10 = Utils.dip2px(context, 10);
    }

    @Override
    public int getItemViewType(int position) {
        // Each item supplies its own type; when the list is empty the base adapter's type is used
        // instead.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Each type bound in bindData needs a layout here. Type 3 and any other unlisted value
        // fall back to the title layout.
        switch (viewType) {
            case 0:
                return R.layout.extracurricular_activity_item;
            case 1:
                return R.layout.extracurricular_model_item;
            case 2:
                return R.layout.extracurricular_video_item;
            case 5:
                return R.layout.extracurricular_title_item;
            case 4:
                return R.layout.extracurricular_more_item;
            case 6:
                return R.layout.advanced_sentence_student_item;
            case 7:
            case 8:
            case 9:
            case 11:
            case 13:
                return R.layout.english_wei_class_list;
            case 10:
                return R.layout.advanced_video_item;
            case 12:
                return R.layout.item_stu_english_spoken;
            case 14: // 3个一行样式
                return R.layout.english_wei_class_list3;
            // The two negative types give a white segment row and a horizontal divider line.
            // bindData has no case for them, so they only show their layout.
            case -1:
                return R.layout.list_segment_item_white;
            case -2:
                return R.layout.list_horizontal_line_item;
            default:
                return R.layout.extracurricular_title_item;
        }


    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ExtracurricularItem data) {
        // The type is read again per position, so the switch below always matches the layout
        // chosen in getItemLayoutId.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                ImageView bgImageView = holder.getImageView(R.id.extracurricular_activity_bg);
                // The banner is sized to a 344 by 115 design ratio before the image loads, so the
                // row height does not jump when the bitmap arrives.
                FitUtils.setWidthAndHeight(bgImageView, 344, 115);
                if (data.getActivityItem() != null) {
                    ImageLoaderUtil.getBitmap(mContext, bgImageView, Common.getOssUrl(data.getActivityItem().getImage()));
                }
                break;
            case 1:
                // A news entry takes priority over a subject entry. If both are null, the recycled
                // views keep whatever they showed before.
                if (data.getAppNewsListItem() != null) {
                    ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.model_iv), data.getAppNewsListItem().getImage());
                    holder.getTextView(R.id.title_tv).setText(data.getAppNewsListItem().getName());
                    holder.getTextView(R.id.remark_tv).setText(data.getAppNewsListItem().getSubTitle());
                    holder.getTextView(R.id.has_new_box).setVisibility(data.getAppNewsListItem().isHasNew() ? View.VISIBLE : View.GONE);
                    holder.getLinearLayout(R.id.ll_model_item);
                } else if (data.getSubjectItem() != null) {
                    ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.model_iv), data.getSubjectItem().getBgkImg());
                    holder.getTextView(R.id.title_tv).setText(data.getSubjectItem().getName());
                    holder.getTextView(R.id.remark_tv).setText(data.getSubjectItem().getSubName());
                    holder.getTextView(R.id.has_new_box).setVisibility(data.getSubjectItem().isHasNew() ? View.VISIBLE : View.GONE);
                }
                break;
            case 2:
                FitUtils.setWidthAndHeight(holder.getView(R.id.video_iv), 169,
                        96);
                // Left and right cells get mirrored padding (13.5 outside, 5 or 8 on the inner
                // side), which keeps the gutter between the two columns narrower than the screen
                // edges.
                FitUtils.setPadding(holder.getView(R.id.extracurricular_ll), data.isLeftItem() ? 13.5 : 5, 0, data.isLeftItem() ? 8 : 13.5, 0);
                holder.getView(R.id.video_iv).getLayoutParams();
                if (data.getModelThemeItem() != null) {
                    ImageLoaderUtil.getRectRoundBitmap(mContext, holder.getImageView(R.id.video_iv), 10, RoundedCornersTransformation.CornerType.ALL, Common.getOssUrl(data.getModelThemeItem().getBgkImg()));
                    holder.getTextView(R.id.video_title).setText(data.getModelThemeItem().getName());
                    holder.getTextView(R.id.video_num).setText(data.getModelThemeItem().getEntryNum() + "集全");
                }
                break;
            case 4:
                // The listener captures the position at bind time; a fresh listener replaces the
                // old one on every bind, so a recycled holder reports its current position.
                holder.getButton(R.id.loadmore_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onExtracurricularListenter != null) {
                            onExtracurricularListenter.doMore(position);
                        }
                    }
                });
                break;
            case 5:
                // Visibility is set in both directions because holders are reused, and a row left
                // hidden by an earlier item would otherwise stay hidden.
                holder.getView(R.id.recommend_box).setVisibility(data.isShowLeftImage() ? View.VISIBLE : View.GONE);
                holder.getTextView(R.id.title_tv).setText(data.getTitle());

                // A non-empty subtitle makes the whole title row act as a more link, showing the
                // arrow and forwarding clicks to doMore.
                if (!TextUtils.isEmpty(data.getSubTitle())) {
                    holder.getTextView(R.id.tv_sub).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_sub).setText(data.getSubTitle());
                    holder.getImageView(R.id.iv_arrow).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_title).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onExtracurricularListenter != null) {
                                onExtracurricularListenter.doMore(position);
                            }
                        }
                    });
                } else {
                    // Subtitle, arrow and click handler are reset together. Otherwise a recycled
                    // row would keep the previous item's link.
                    holder.getTextView(R.id.tv_sub).setVisibility(View.GONE);
                    holder.getImageView(R.id.iv_arrow).setVisibility(View.GONE);
                    holder.getView(R.id.ll_title).setOnClickListener(null);
                    holder.getView(R.id.ll_title).setClickable(false);
                }

                break;
            case 6:
                // This type and types 7 through 14 (12 excepted) read getInterestBean() without a
                // null check, so such items are expected to carry one.
                holder.getTextView(R.id.tv_english).setText(data.getInterestBean().getName());
                holder.getTextView(R.id.tv_chinese).setText(data.getInterestBean().getTranslate());
                if (!TextUtils.isEmpty(data.getInterestBean().getPublishDateStr())) {
                    holder.getTextView(R.id.tv_date).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_date).setText(data.getInterestBean().getPublishDateStr());
                } else {
                    // INVISIBLE rather than GONE keeps the date's space, so rows with and without
                    // a date keep the same layout.
                    holder.getTextView(R.id.tv_date).setVisibility(View.INVISIBLE);
                }
                break;
            case 10: //视频
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.advanced_iv), Common.getOssUrl(data.getInterestBean().getImage()));
                holder.getTextView(R.id.tv_video_name).setText(data.getInterestBean().getName());
                holder.getTextView(R.id.tv_remarks).setText(data.getInterestBean().getTranslate());
                // The hit count is wrapped in a font color tag and parsed as HTML, so only the
                // number is drawn in the accent color.
                holder.getTextView(R.id.tv_hits).setText(Html.fromHtml("已播放<font color=\"#37CE8D\">" + data.getInterestBean().getHits() + "</font>次"));
                break;
            case 8:
            case 9:
            case 11:
            case 13: {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getCardView(R.id.cardview).getLayoutParams();
                // Two cards share the screen width minus 120 px of margins. On a 1080 px screen:
                // 960 / 2 = 480 wide, and 480 / 1.77 ≈ 271 high after truncation.
                int totalWidth = Utils.getScreenWidth(mContext) - 120;
                int itemWidth = totalWidth / 2;
                layoutParams.width = itemWidth;
                layoutParams.height = (int) (layoutParams.width / 1.77);
                // Even positions are left-column cells with the 20 px margin on the outer edge;
                // odd positions mirror it. The two cells plus margins fill the 120 px.
                if (data.getPos() % 2 == 0) {
                    layoutParams.setMargins(20, 10, 10, 10);
                } else {
                    layoutParams.setMargins(10, 10, 20, 10);
                }
                holder.getCardView(R.id.cardview).setLayoutParams(layoutParams);

                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_icon), Common.getOssUrl(data.getInterestBean().getImage()));
                holder.getTextView(R.id.tv_title).setText(data.getInterestBean().getName());
                // A zero episode count hides the label instead of showing a zero.
                if (data.getInterestBean().getEntryNum() != 0) {
                    holder.getTextView(R.id.tv_entry_num).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_entry_num).setText(data.getInterestBean().getEntryNum() + "集全");
                } else {
                    holder.getTextView(R.id.tv_entry_num).setVisibility(View.GONE);
                }
            }
            break;
            case 7: {
                boolean isRedeemCodeType = "1".equals(data.getInterestBean().getIsRedeemCode());
                // Badge priority is bought, then redeem code, then a positive point price,
                // otherwise no badge. A bought item shows the bought badge even if it is a
                // redeem-code item.
                if (data.getInterestBean().isBuy()) {
                    holder.getTextView(R.id.dubbing_tip_tv).setText("已兑换");
                    holder.getView(R.id.dubbing_tip_tv)
                            .setBackgroundResource(R.drawable.square_round_bgprimary_x2_bg);
                    holder.getView(R.id.dubbing_tip_tv).setVisibility(View.VISIBLE);
                } else if (isRedeemCodeType) {
                    holder.getTextView(R.id.dubbing_tip_tv).setText("兑换码");
                    holder.getView(R.id.dubbing_tip_tv).setBackgroundResource(R.drawable.square_round_primary_x2_bg);
                    holder.getView(R.id.dubbing_tip_tv).setVisibility(View.VISIBLE);
                } else if (data.getInterestBean().getCommodityPoint() > 0) {
                    holder.getTextView(R.id.dubbing_tip_tv).setText(data.getInterestBean().getCommodityPoint() + "积分");
                    holder.getView(R.id.dubbing_tip_tv).setBackgroundResource(R.drawable.square_round_primary_x2_bg);
                    holder.getView(R.id.dubbing_tip_tv).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.dubbing_tip_tv).setVisibility(View.GONE);
                }

                int offset = 4;
                // w is the fit-scaled size of 4 and serves as the unit for every margin in this
                // three-column layout.
                int w = FitUtils.getRealSize(offset);
                ViewGroup cardview = holder.getCardView(R.id.cardview);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) cardview.getLayoutParams();

                TextView textView = holder.getTextView(R.id.tv_title);
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();

                // Each cell takes a third of the screen minus 4.5 w of gaps, with height 1.2 times
                // its width. On a 1080 px screen with w = 8: 360 − 36 = 324 wide and 388 high.
                int px55 = Utils.getScreenWidth(mContext) / 3;
                int px56 = (int) (px55 - w * 4.5);
                int px57 = (int) (px56 * 1.2);
                params2.width = px56;
                params2.height = px57;
                layoutParams.width = px56;

                // Position 0 is the left column, 1 the middle and anything else the right. Outer
                // edges get 3 w and inner edges 1.5 w, so the three cells' margins add up to the
                // 13.5 w subtracted above.
                if (data.getPos() == 0) {
                    params2.setMargins(w * 3, 0, (int) (w * 1.5), 0);
                    layoutParams.setMargins(w * 3, w, (int) (w * 1.5), 0);
                } else if (data.getPos() == 1) {
                    params2.setMargins((int) (w * 1.5), 0, (int) (w * 1.5), 0);
                    // The middle title has no side margins because the card's margins already
                    // center the column.
                    layoutParams.setMargins(0, w, 0, 0);
                } else {
                    params2.setMargins((int) (w * 1.5), 0, w * 3, 0);
                    layoutParams.setMargins((int) (w * 1.5), w, w * 3, 0);
                }
                cardview.setLayoutParams(params2);
                textView.setLayoutParams(layoutParams);

                // 名称含有"-"时取后半部分作为标题
                String longTitle = data.getInterestBean().getName();
                // With a hyphen, only the text between the first and second hyphen is kept. For
                // example, "Unit-Title-Part" shows "Title", and "Intro-" shows an empty title.
                holder.setText(R.id.tv_title, !TextUtils.isEmpty(longTitle) && longTitle.contains("-") ? longTitle.split("-", -1)[1] : longTitle);
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getView(R.id.iv_icon),
                        Common.getOssUrl(data.getInterestBean().getImage()));
            }
            break;

            case 12:
            // 大图片 宽为屏幕宽度减去两侧边距，高为宽/3.5
            // 下面是标题
            {
                ImageView imageView = holder.getImageView(R.id.iv_main);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();

                // The banner spans the screen minus a fit-scaled 15 on each side, with height
                // width / 3.5. For 1080 px and sides of 45, that gives 990 by 282.
                layoutParams.width = Utils.getScreenWidth(mContext) - FitUtils.getRealSize(15) * 2;
                layoutParams.height = (int) (layoutParams.width / 3.5);

                imageView.setLayoutParams(layoutParams);

                // Unlike most other cases, this image URL is passed as is, without the
                // Common.getOssUrl wrapper.
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_main),
                        data.getImage());

                // 设置标题文字
                holder.getTextView(R.id.tv_title).setText(data.getTitle());
            }
            break;
            case 14: {
                ViewGroup cardView = holder.getCardView(R.id.cardview);
                TextView textView = holder.getTextView(R.id.tv_title);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
                // Span size 2 gives three cells per row; any other span size uses the two-column
                // sizing.
                if (data.getSpanSize() == 2) {
                    // 3个一行
                    layoutParams.width = (Utils.getScreenWidth(mContext) - mPadding10 * 8) / 3;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // pos % 3 picks the column: 0 gets the double margin on the left, 2 on the
                    // right, and 1 gets single margins on both sides.
                    layoutParams.setMargins(data.getPos() % 3 == 0 ? mPadding10 * 2 : mPadding10, 0,
                            data.getPos() % 3 == 2 ? mPadding10 * 2 : mPadding10, 0);
                } else {
                    // Two-column fallback: (1080 − 120) / 2 = 480 wide and 480 / 2.73 ≈ 175 high,
                    // with the same 20/10 mirrored margins as the other two-column types.
                    layoutParams.width = (Utils.getScreenWidth(mContext) - 120) / 2;
                    layoutParams.height = (int) (layoutParams.width / 2.73);
                    if (data.getPos() % 2 == 0) {
                        layoutParams.setMargins(20, 0, 10, 10);
                    } else {
                        layoutParams.setMargins(10, 0, 20, 10);
                    }
                }
                cardView.setLayoutParams(layoutParams);

                ImageView tagImageView = holder.getImageView(R.id.tag_imageview);
                // The new flag outranks the hot flag; both compare against the string "1", so null
                // or any other value counts as not set.
                if ("1".equals(data.getInterestBean().getNewFlag())) {
                    tagImageView.setImageResource(R.drawable.module_title_new);
                } else if ("1".equals(data.getInterestBean().getHotFlag())) {
                    tagImageView.setImageResource(R.drawable.dubbing_hot_tag_icon);
                } else {
                    // Clearing the bitmap keeps a recycled cell from showing the previous item's
                    // tag.
                    tagImageView.setImageBitmap(null);
                }
                // The title is hidden in this layout even though its line count and width were
                // configured above; only the image and tag are shown.
                holder.getTextView(R.id.tv_title).setVisibility(View.GONE);
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getView(R.id.iv_icon),
                        Common.getOssUrl(data.getInterestBean().getImageUrl()));
            }
            break;
            default:
                break;
        }

    }

}
