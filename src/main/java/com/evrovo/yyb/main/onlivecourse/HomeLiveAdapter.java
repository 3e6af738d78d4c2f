/*
 * Binds a mixed list of LiveCategoryItem rows into a RecyclerView. Each item's own view-type
 * number chooses both the layout in getItemLayoutId and the branch taken in bindData. Type 2
 * drives an image carousel whose Banner is kept in mBanner, so startBannerAutoPlay and
 * stopBannerAutoPlay can pause and resume it later. Types 1, 3, 4 and 5 fill text and images from
 * the item's nested bean, and type 6 wires two tappable areas. Carousel taps and type 6 taps are
 * forwarded to the listener passed to the constructor and are dropped while that listener is null.
 */
package com.evrovo.yyb.main.onlivecourse;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CustomRoundAngleImageView;
import com.evrovo.framework.widget.VerticalImageSpan;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.onlivecourse.model.LiveCategoryItem;
import com.evrovo.yyb.main.onlivecourse.model.LiveCourseBean;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.text.MessageFormat;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeLiveAdapter extends MRecyclerAdapter<LiveCategoryItem> {

    /**
     * May be null; every use checks it at tap time, not at bind time.
     */
    private onItemChildClickListener onItemChildClickListener;

    /**
     * Holds the carousel from the most recent type 2 bind. It stays null until such a row is bound
     * and is overwritten if another type 2 row binds.
     */
    Banner mBanner;

    public HomeLiveAdapter(Context context, List<LiveCategoryItem> data, onItemChildClickListener onItemChildClickListener) {
        super(context, data);

        this.onItemChildClickListener = onItemChildClickListener;

    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the data list fall back to the base adapter's view type instead of
        // indexing past the list.
        if (position >= 0 && mData.size() > position){
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final LiveCategoryItem d) {

        // The item reports the same number here that getItemViewType returned, so the holder's
        // layout always matches the branch taken. A type with no case gets no binding.
        switch (d.getItemViewType()){
            case 2:

                // mBanner is assigned even when the list turns out empty, so the play controls act
                // on this view either way.
                mBanner = (Banner) holder.getView(R.id.banner);
                // The carousel is configured and started only when the banner list is non-null and
                // non-empty. Otherwise the view keeps its laid-out state.
                if (null != d.getListBanner() && d.getListBanner().size() > 0) {
                    mBanner.setBannerStyle(0);
                    mBanner.setAutoPlay(true);
                    // Pages advance every 3000 ms, and three pages on each side are kept alive off
                    // screen.
                    mBanner.setDelayTime(3000);
                    mBanner.setOffscreenPageLimit(3);
                    mBanner.setBannerAnimation(Transformer.Scale);

                    // Only the tapped page position is forwarded. The list argument is ignored.
                    mBanner.setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void onBannerClick(List list, int position) {
                            if (onItemChildClickListener != null) {
                                onItemChildClickListener.onBannerClick(position);
                            }
                        }
                    });

                    // Pages must be set before start(). Every rebind repeats the whole setup,
                    // including a fresh click listener.
                    mBanner.setPages(d.getListBanner(), new CustomViewHolder());
                    mBanner.start();

                }

                break;
            case 3:

                holder.getTextView(R.id.book_item_title_tv).setText(d.getSeriesName());
                // The right-hand text is only resized to 15 sp; its content comes from the layout.
                holder.getTextView(R.id.book_item_right_tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                break;

            case 1:

                //用学科图标替换标题开头的学科名
                int drawable = R.drawable.icon_tag_english;
                // Defaults to the English icon. Only the exact subject keys "chinese" and "math"
                // switch it.
                if("chinese".equals(d.getCourseLiveShareListBean().getSubject())) {
                    drawable = R.drawable.icon_tag_chinese;
                } else if("math".equals(d.getCourseLiveShareListBean().getSubject())) {
                    drawable = R.drawable.icon_tag_math;
                }

                // The prefix uses the same subject test as the icon and is always two characters.
                // That lets the image span over 0 to 2 cover it exactly. For example, subject
                // "math" with name "X" gives "数学X", and the icon replaces "数学". Any other subject
                // falls to the English prefix, which matches the English icon.
                SpannableString title2 = new SpannableString(

                        MessageFormat.format("{0}{1}",

                                "chinese".equals(d.getCourseLiveShareListBean().getSubject()) ? "语文"
                                        : "math".equals(d.getCourseLiveShareListBean().getSubject()) ? "数学" : "英语"
                                , d.getCourseLiveShareListBean().getName()) );
                VerticalImageSpan imageSpan = new VerticalImageSpan(mContext,drawable);
                title2.setSpan(imageSpan,0,2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.getTextView(R.id.tv_live_title).setText(title2);

                // Shows the begin date with its year and the end date without one, followed by a
                // trailing space.
                String time = MessageFormat.format("{0}-{1} ",
                        Utils.dateToString(Utils.stringToDate(d.getCourseLiveShareListBean().getBeginDate()), "yyyy年MM月dd日")
                        , Utils.dateToString(Utils.stringToDate(d.getCourseLiveShareListBean().getEndDate()), "MM月dd日"));
                String courseTime = MessageFormat.format("共{0}课时", d.getCourseLiveShareListBean().getPeriodCount());
                holder.setText(R.id.tv_live_courese,time);
                holder.setText(R.id.tv_period_count,courseTime);
                holder.setText(R.id.tv_teacher_name,d.getCourseLiveShareListBean().getTeacherName());
                // The count is concatenated as text followed by the sign-up suffix.
                holder.getTextView(R.id.tv_apply_num).setText(d.getCourseLiveShareListBean().getApplyCount() + "人报名");

                // An empty or null photo URL shows the bundled default avatar instead of loading.
                if (!TextUtils.isEmpty(d.getCourseLiveShareListBean().getTeacherPhoto())) {
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_teacher_photo), d.getCourseLiveShareListBean().getTeacherPhoto());
                } else {
                    holder.getImageView(R.id.iv_teacher_photo).setImageResource(R.drawable.user_default);
                }
                // Status "0" shows the price row and hides the action button with INVISIBLE, so
                // the button still keeps its space. Every other status hides the price row with
                // GONE and shows the button.
                if("0".equals(d.getCourseLiveShareListBean().getCourseStatus())){
                    holder.getLinearLayout(R.id.lin_member).setVisibility(View.VISIBLE);
                    String sPrice = MessageFormat.format("￥{0}", d.getCourseLiveShareListBean().getSalePrice());
                    holder.getTextView(R.id.tv_sale_price).setText(sPrice);
                    holder.getTextView(R.id.tv_study_now).setVisibility(View.INVISIBLE);
                }else {
                    holder.getTextView(R.id.tv_study_now).setVisibility(View.VISIBLE);
                    holder.getLinearLayout(R.id.lin_member).setVisibility(View.GONE);

                    // Statuses "1" to "4" each set their own label, text colour and background.
                    // Any other value leaves the button exactly as it already was in this possibly
                    // recycled view.
                    switch (d.getCourseLiveShareListBean().getCourseStatus()){
                        case  "1":
                            //已买
                            holder.getTextView(R.id.tv_study_now).setText("已购买");
                            holder.getTextView(R.id.tv_study_now).setTextColor(ContextCompat.getColor(mContext,R.color.textGray));
                            holder.getTextView(R.id.tv_study_now).setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_color_eeeeee_20dp_bg));
                            break;
                        case  "2":
                            // 去上课
                            holder.getTextView(R.id.tv_study_now).setText("去上课");
                            holder.getTextView(R.id.tv_study_now).setTextColor(ContextCompat.getColor(mContext,R.color.white));
                            holder.getTextView(R.id.tv_study_now).setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_color_suborange3_20dp_bg));
                            break;
                        case  "3":
                            // 已结课
                            holder.getTextView(R.id.tv_study_now).setText("已结课");
                            holder.getTextView(R.id.tv_study_now).setTextColor(ContextCompat.getColor(mContext,R.color.white));
                            holder.getTextView(R.id.tv_study_now).setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_color_f08523_20dp_bg));
                            break;
                        case  "4":
                            // 报名已结束
                            holder.getTextView(R.id.tv_study_now).setText("报名已结束");
                            holder.getTextView(R.id.tv_study_now).setTextColor(ContextCompat.getColor(mContext,R.color.textGray));
                            holder.getTextView(R.id.tv_study_now).setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_color_eeeeee_20dp_bg));
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 4:
                // The cover image gets rounded top corners with radius 5, loaded from the URL that
                // Common.getOssUrl builds from the stored path.
                ImageLoaderUtil.getRectRoundBitmap(mContext, holder.getImageView(R.id.iv_main), 5, RoundedCornersTransformation.CornerType.TOP, Common.getOssUrl(d.getPublicClassBean().getFrontCoverImage()));
                holder.getTextView(R.id.tv_live_title).setText(d.getPublicClassBean().getTitle());
                String classTime = "";
                // The time text is built only when a start time is present; otherwise the field is
                // cleared to an empty string. It joins the formatted start date, characters 10 to
                // 15 of the start time and characters 11 to 15 of the end time. Both strings must
                // therefore be at least 16 characters long, and the end time is read without its
                // own emptiness check.
                if (!TextUtils.isEmpty(d.getPublicClassBean().getStartTime())) {
                    classTime = Utils.dateToString(Utils.stringToDate(d.getPublicClassBean().getStartTime()), "yy-MM-dd ")
                            + d.getPublicClassBean().getStartTime().substring(10, 16) + "-"
                            + d.getPublicClassBean().getEndTime().substring(11, 16);
                }
                holder.getTextView(R.id.tv_live_courese).setText(classTime);
                // The label is rendered grey and the speaker name dark through HTML font colours.
                // The name is inserted into the markup as is.
                holder.getTextView(R.id.tv_apply_num).setText(Html.fromHtml("<font color=\"#999999\">主讲  </font><font color=\"#333333\">"
                        + d.getPublicClassBean().getSpeaker() + "</font><font color=\"#999999\">"));
                break;
            case 5:
                holder.getTextView(R.id.tv_title).setText(d.getMyclassBean().getName());
                // Both dates use a month and day pattern with a space on the inner side, so a
                // separator surrounds the dash.
                String text =  MessageFormat.format("{0}-{1} ",
                        Utils.dateToString(Utils.stringToDate(d.getMyclassBean().getBeginDate()), "MM月dd日 "),
                        Utils.dateToString(Utils.stringToDate(d.getMyclassBean().getEndDate())," MM月dd日"));
                holder.getTextView(R.id.tv_time).setText(text);
                break;
            case 6:
                LinearLayout lin_about = holder.getLinearLayout(R.id.ll_select_class_about);
                // Both areas report the row position captured at bind time. The about area passes
                // type code 4 and the consult area passes 5, and the receiver tells them apart by
                // that code.
                lin_about.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onItemChildClickListener != null){
                            onItemChildClickListener.onChildClick(position,4);
                        }
                    }
                });
                LinearLayout lin_consult = holder.getLinearLayout(R.id.ll_select_class_consult);
                lin_consult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onItemChildClickListener != null){
                            onItemChildClickListener.onChildClick(position,5);
                        }
                    }
                });
                break;

        }


    }



    /**
     * Builds one carousel page per AdListBean. It inflates banner_item without a parent and loads
     * the bean's image through the OSS URL helper.
     */
    private static class CustomViewHolder implements BannerViewHolder<AdListBean> {
        @Override
        public View createView(Context context, int position, AdListBean bean) {

            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            CustomRoundAngleImageView imageView = view.findViewById(R.id.banner_iv);
            ImageLoaderUtil.getBitmap(context, imageView, Common.getOssUrl(bean.getImageUrl()));
            return view;

        }
    }

    public void startBannerAutoPlay() {
        // Does nothing until a type 2 row has been bound and set mBanner.
        if (mBanner!=null){
            mBanner.startAutoPlay();
        }
    }

    public void stopBannerAutoPlay(){
        // Like startBannerAutoPlay, this is a no-op while no carousel has been bound.
        if (mBanner!=null){
            mBanner.stopAutoPlay();
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        // View types 1 to 6 each map to their own layout. Any other type gets the plain white
        // segment layout, and bindData leaves it untouched.
        switch (viewType) {

            case 3:
                return R.layout.live_list_title_item;

            case 1:
                return R.layout.item_live;
            case 2:
                return R.layout.newonline_item_banner;
            case 4:
                return R.layout.item_newonline_publicclass;
            case 5:
                return R.layout.item_newonline_myclass;
            case 6:
                return R.layout.item_online_play_about;
            default:
                return R.layout.list_segment_item_white;
        }
    }



    /**
     * Callbacks the host implements. Carousel taps arrive as onBannerClick and the type 6 areas
     * arrive as onChildClick with codes 4 or 5.
     */
    public interface onItemChildClickListener {
        void onLiveForeshowClick(int position, String courseID,String periodID, String periodType, LiveCourseBean.CourseLiveForeshowListBean.CourseLivePeriodForeshowListBean dataBean);

        void onBannerClick(int position);

        void onChildClick(int position, int type);
    }
}
