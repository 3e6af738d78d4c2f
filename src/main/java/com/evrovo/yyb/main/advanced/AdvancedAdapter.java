/*
 * Drives a mixed RecyclerView list of section titles, a banner carousel, course cards, a
 * horizontal letter-course strip and two-column cards. Each AdvancedItem supplies its own type
 * code. getItemLayoutId turns that code into a layout, and bindData fills the layout using the
 * same code. Title and banner clicks go back through OnMainListListener with the row position,
 * while the letter strip opens a web page itself. The most recently bound banner is kept in a
 * field so the host can start and stop its auto-play.
 */
package com.evrovo.yyb.main.advanced;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CustomRoundAngleImageView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.advanced.model.EnglishCourseBean;
import com.evrovo.yyb.main.model.Listener.OnMainListListener;
import com.evrovo.yyb.webpager.WebActivity;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.HashMap;
import java.util.List;

public class AdvancedAdapter extends MRecyclerAdapter<AdvancedItem> {

    /**
     * Holds the banner from the most recently bound type 8 row and stays null until one is bound.
     * The auto-play methods act only on this one banner.
     */
    private Banner mBanner;

    /**
     * Receives the row position for title right-text clicks and banner page clicks. Only the
     * banner handler checks it for null.
     */
    private OnMainListListener onMainListListener;

    public AdvancedAdapter(Context context, List<AdvancedItem> mData, OnMainListListener onMainListListener) {
        super(context, mData);
        this.onMainListListener = onMainListListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the superclass type is returned. Otherwise the item's own code is
        // used, and it must match a case in getItemLayoutId and bindData.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, AdvancedItem item) {
        // Each case fills the layout chosen for the same code in getItemLayoutId. A code with no
        // case here, such as -1, is inflated but left as it is laid out.
        switch (getItemViewType(position)) {
            case 3:
                holder.getTextView(R.id.book_item_title_tv).setText(item.getListTitleItem().getTitle());
                // Empty or null right text hides both the text and its arrow. The other branch
                // must make both visible again, because a recycled holder keeps the visibility it
                // was last given.
                if (TextUtils.isEmpty(item.getListTitleItem().getRightText())) {
                    holder.getTextView(R.id.book_item_right_tv).setVisibility(View.GONE);
                    holder.getView(R.id.book_item_right_iv).setVisibility(View.GONE);
                } else {
                    holder.getTextView(R.id.book_item_right_tv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.book_item_right_iv).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.book_item_right_tv).setText(item.getListTitleItem().getRightText());
                    // A new listener is set on every bind, so the captured position matches the
                    // row now shown.
                    holder.getTextView(R.id.book_item_right_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onMainListListener.childRightClick(position);
                        }
                    });
                }
                break;
            case 8:
                // The field is assigned before the empty check, so it points at this row's banner
                // even when that banner gets no pages.
                mBanner = (Banner) holder.getView(R.id.banner);
                // With no pages the banner is neither configured nor started.
                if (item.getBanners() != null && item.getBanners().size() > 0) {
                    mBanner.setBannerStyle(0);
                    //自动切换
                    mBanner.setAutoPlay(true);
                    //自动切换间隔
                    mBanner.setDelayTime(3000);
                    //Banner轮播动画
                    mBanner.setOffscreenPageLimit(3);
                    mBanner.setBannerAnimation(Transformer.Scale);

                    mBanner.setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void onBannerClick(List list, int pos) {
                            if (onMainListListener != null) {
                                // Passes the list row position and the index of the clicked page
                                // within item.getBanners().
                                onMainListListener.childItemClick(position, pos);
                            }
                        }
                    });

                    // Each AdListBean page is built by CustomViewHolder.createView.
                    mBanner.setPages(item.getBanners(), new CustomViewHolder());

                    mBanner.start();
                }
                break;
            case 9:
                // An empty series name is hidden, so the card closes up instead of keeping a blank
                // line.
                if (!TextUtils.isEmpty(item.getCourseBean().getSeriesName())) {
                    holder.getTextView(R.id.tv_series_name).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_series_name).setText(item.getCourseBean().getSeriesName());
                } else {
                    holder.getTextView(R.id.tv_series_name).setVisibility(View.GONE);
                }
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.advanced_iv), Common.getOssUrl(item.getCourseBean().getImage()));
                holder.getTextView(R.id.tv_video_name).setText(item.getCourseBean().getVersionAndGradeStr());
                holder.getTextView(R.id.tv_remarks).setText(item.getCourseBean().getDescrption());
                // Html.fromHtml shows the period count in green after the label.
                holder.getTextView(R.id.tv_time).setText(Html.fromHtml("课时" + "<font color=\"#37CE8D\">" + item.getCourseBean().getPeriodCount() + "</font>"));
                holder.getTextView(R.id.tv_time).setVisibility(View.VISIBLE);
                break;
            case 11:
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.advanced_iv), Common.getOssUrl(item.getCourseBean().getImage()));
                holder.getTextView(R.id.tv_video_name).setText(item.getCourseBean().getName());
                holder.getTextView(R.id.tv_remarks).setText(item.getCourseBean().getDescrption());
                // For example, a view count of 25 renders the label, then 25 in green, then the
                // trailing character.
                holder.getTextView(R.id.tv_hits).setText(Html.fromHtml("已播放" + "<font color=\"#37CE8D\">" + item.getCourseBean().getViewNum() + "</font>次"));
                holder.getTextView(R.id.tv_time).setText(Html.fromHtml("课时" + "<font color=\"#37CE8D\">" + item.getCourseBean().getPeriodCount() + "</font>"));
                holder.getTextView(R.id.tv_time).setVisibility(View.VISIBLE);
                break;
            case 10:
                // A nested horizontal list whose ZMRMAdapter is rebuilt from the item's English
                // course list on every bind.
                RecyclerView mRecyclerView = (RecyclerView) holder.getView(R.id.recyclerview);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                ZMRMAdapter adapter = new ZMRMAdapter(mContext, item.getEnglishCourseBeans());
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Here position is the index inside the nested adapter and shadows the
                        // outer row position.
                        EnglishCourseBean.CourseBean courseBean = adapter.getItem(position);
                        SerializableMap myMap = new SerializableMap();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("courseId", courseBean.getId());
                        // The subject is read from the global book info at click time, so that
                        // info must already be set.
                        map.put("subject", GloableParams.getBookInfoItem().getSubject());
                        myMap.setMap(map);
                        // Opens the course detail page, passing courseId and subject in a
                        // serializable map.
                        mContext.startActivity(WebActivity.newIntent(mContext, "字母入门", "21", false, false, true, myMap, "", "course_details.html"));
                    }
                });
                mRecyclerView.setAdapter(adapter);
                break;
            case 12:
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.getCardView(R.id.cardview).getLayoutParams();
                // 每行两张卡片，宽高比 1.77
                int widthPx = (Utils.getScreenWidth(mContext) - 40 * 3) / 2;
                linearParams.width = widthPx;
                linearParams.height = (int) (linearParams.width / 1.77);
                // Even item positions form the left column with the wider margin on the left. Odd
                // positions form the right column with the wider margin on the right, so each pair
                // is mirrored.
                if (item.getPos() % 2 == 0) {
                    linearParams.setMargins(20, 10, 10, 10);
                } else {
                    linearParams.setMargins(10, 10, 20, 10);
                }
                holder.getCardView(R.id.cardview).setLayoutParams(linearParams);

                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_icon), Common.getOssUrl(item.getCourseBean().getImage()));
                // Falls back to the class-system title when the course has no name.
                if (!TextUtils.isEmpty(item.getCourseBean().getName())) {
                    holder.getTextView(R.id.tv_title).setText(item.getCourseBean().getName());
                } else {
                    holder.getTextView(R.id.tv_title).setText(item.getCourseBean().getClassSystemTitle());
                }
                break;
        }
    }


    /**
     * 开启自动播放
     */
    public void startBannerAutoPlay() {
        // Does nothing until a banner row has been bound.
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }

    /**
     * 停止自动播放
     */
    public void stopBannerAutoPlay() {
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Types 3, 8, 9, 10, 11, 12 and -1 each have a layout, and any other code falls back to
        // the title layout.
        switch (viewType) {
            case 3:
                return R.layout.advanced_list_title_item;
            case 8:
                return R.layout.book_banner_item;
            case 9:
                return R.layout.interact_course_item;
            case 11:
                return R.layout.advanced_video_item;
            case 12:
                return R.layout.english_wei_class_list;
            case 10:
                return R.layout.letter_zmrm;
            case -1:
                return R.layout.list_segment_item_white;
        }
        return R.layout.advanced_list_title_item;
    }


    /**
     * 自定义Banner视图
     */
    private static class CustomViewHolder implements BannerViewHolder<AdListBean> {

        /**
         * The view is inflated with no parent, so the root's layout attributes in banner_item are
         * not applied. The image path is turned into a full URL by Common.getOssUrl.
         */
        @Override
        public View createView(Context context, int position, AdListBean data) {
            // 返回自定义的布局
            View mView = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            ImageLoaderUtil.getBitmap(context, (CustomRoundAngleImageView) mView.findViewById(R.id.banner_iv), Common.getOssUrl(data.getImageUrl()));
            return mView;
        }
    }
}
