/*
 * Binds a mixed list of book-page rows to a RecyclerView, picking a layout and binding branch from
 * each BookCategoryItem's own view type: a banner carousel, section titles, nested three-column
 * grids of volumes or classes, store images, and teacher or student homework cards. Pixel sizes
 * are computed once in the constructor from the screen width and written into child layout params
 * during binding. Row clicks go to the BookItemListener as a row position plus an inner index. The
 * last bound banner and a single guide overlay are kept in fields, so startBanner, stopBanner,
 * showGuide and dismissGuide act only after the matching rows have been bound.
 */
package com.evrovo.yyb.main.book;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.adapter.BaseRecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.UserInfo;
import com.evrovo.framework.guideview.GuideView;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.book.model.BookCategoryItem;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.main.model.listener.BookItemListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class BookAdapter extends BaseRecyclerAdapter<BookCategoryItem> {

    private int bannerHeight = 0; //Banner高度
    private int storeImageHeight = 0; //商城高度
    private int padding = 0;
    private int zybBgBoxHeight = 0;//在家作业关联教师背景高度
    private int zybStudentBgBoxHeight = 0;//在家作业关联学生背景高度
    private int zybBtnWidth = 0; //在家作业 关联教师按钮宽度
    private int zybBtnHeight = 0; //在家作业关联教师按钮高度
    private int zybHomeworkWidth = 0; //在家作业关联按钮宽
    private int zybHomeworkHeight = 0; //在家作业关联按钮高
    /**
     * Last banner view bound by a type 0 row; stays null until one is bound, so startBanner and
     * stopBanner do nothing before then.
     */
    private Banner banner;
    /**
     * Points at the adapter created by the latest type 2 bind, or null when that row had no volume
     * list.
     */
    private BookTextbookAdapter bookModelAdapter;//分册
    private BookClassAdapter classAdapter;//班级

    /**
     * Built at most once, by the first bind of a class row that has a list; the null check in
     * bindItem depends on it never being reset.
     */
    private GuideView guideView;

    /**
     * Receives every click; several paths check it for null, but the title "more" text and the
     * nested grid item clicks call it directly.
     */
    private BookItemListener listener;

    /**
     * Side length of the square percent box on student homework cards.
     */
    private int percentBoxSize;


    public BookAdapter(Context context, List<BookCategoryItem> data, BookItemListener listener) {
        super(context, data);
        this.listener = listener;

        // Every size is derived once from the screen width through AppUtils.getScaledSize with a
        // pair of ratio arguments, so later bindings reuse these values instead of measuring
        // views.
        bannerHeight = AppUtils.getScaledSize(AppUtils.getScreenWidth(context), 2d, 1d);
        storeImageHeight = AppUtils.getScaledSize(AppUtils.getScreenWidth(context), 5d, 1d);
        padding = AppUtils.dpToPx(context, 5);
        zybBgBoxHeight = AppUtils.getScaledSize(AppUtils.getScreenWidth(context), 750d, 180d);
        zybBtnWidth = AppUtils.getScaledSize(AppUtils.getScreenWidth(context), 750d, 290d);
        zybBtnHeight = AppUtils.getScaledSize(zybBtnWidth, 290d, 180d);
        // Uses the same arguments as zybBgBoxHeight, so teacher and student card backgrounds get
        // the same height.
        zybStudentBgBoxHeight = AppUtils.getScaledSize(AppUtils.getScreenWidth(context), 750d, 180d);
        zybHomeworkWidth = AppUtils.getScaledSize(AppUtils.getScreenWidth(context), 750d, 290d);
        zybHomeworkHeight = AppUtils.getScaledSize(zybHomeworkWidth, 290d, 180d);
        percentBoxSize = AppUtils.getScaledSize(AppUtils.getScreenWidth(context), 750d, 110d);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Types without a case, such as 2 and 3, fall back to this template, which must contain
        // R.id.recyclerview for the grid branches in bindItem.
        int resource = R.layout.book_item_template;
        switch (viewType) {
            case -1:
                resource = R.layout.list_segment_item;
                break;
            case 0:
                resource = R.layout.book_banner_item;
                break;
            case 1:
                resource = R.layout.main_list_title_item;
                break;
            // Types 4, 5 and 6 share one layout, but bindItem has no branch for 5 or for -1, so
            // those rows keep the layout exactly as inflated.
            case 4:
            case 5:
                resource = R.layout.book_store_item;
                break;
            case 6:
                resource = R.layout.book_store_item;
                break;
            case 7:
                resource = R.layout.zyb_teacher_book_item;
                break;
            case 8:
                resource = R.layout.zyb_student_book_item;
                break;
        }
        return resource;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item carries its own view type; the range check sends out-of-range positions to the
        // base class rather than indexing past the list.
        if (position >= 0 && mData.size() > position)
            return mData.get(position).getItemViewType();
        return super.getItemViewType(position);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, final int position, final BookCategoryItem item) {

        switch (getItemViewType(position)) {
            case 0:
                banner = (Banner) holder.getView(R.id.banner);
                // Height is written only when it differs, so a recycled banner view that already
                // has the right height is left unchanged.
                if (banner.getLayoutParams().height != bannerHeight) {
                    banner.getLayoutParams().height = bannerHeight;
                }
                // With a null or empty banner list the carousel is not configured or started, and
                // only a placeholder background is shown.
                if (item.getListBanner() != null && item.getListBanner().size() > 0) {
                    banner.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));

                    banner.setBannerStyle(1);
                    banner.setImageLoader(new GlideImageLoader());
                    banner.setBannerAnimation(Transformer.Default);
                    banner.isAutoPlay(true);
                    banner.setDelayTime(5000);
                    banner.setIndicatorGravity(6);
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Casting through Object lets the list element be cast to BannerItem
                            // whatever the list's declared element type is.
                            BannerItem bannerItem = (BannerItem) (Object) item.getListBanner().get(position);
                            if (listener != null)
                                listener.onBannerClick(bannerItem);
                        }
                    });
                    // Each element passed here reaches GlideImageLoader.displayImage as its path
                    // argument.
                    banner.setImages(item.getListBanner());
                    banner.start();
                } else {
                    banner.setBackgroundResource(R.drawable.dubbing_header_bg);
                }
                break;
            case 1:
                holder.getTextView(R.id.book_item_title_tv).setText(item.getListTitleItem().getTitle());
                // An empty or null right-hand text hides both the text and its icon, so the title
                // row has no "more" link.
                if (TextUtils.isEmpty(item.getListTitleItem().getRightText())) {
                    holder.getTextView(R.id.book_item_right_tv).setVisibility(View.GONE);
                    holder.getView(R.id.book_item_right_iv).setVisibility(View.GONE);
                } else {
                    holder.getTextView(R.id.book_item_right_tv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.book_item_right_iv).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.book_item_right_tv).setText(item.getListTitleItem().getRightText());
                    holder.getTextView(R.id.book_item_right_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the row position so the listener can tell which section's
                            // "more" was tapped.
                            listener.onMoreClick(position);
                        }
                    });
                }
                if (item.getListTitleItem().isShowFree()) {
                    holder.getView(R.id.title_free).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.title_free).setVisibility(View.GONE);
                }

                break;
            case 2://分册
                MRecyclerView listBook = (MRecyclerView) holder.getView(R.id.recyclerview);
                // Only top padding is compared, because after the first pass top padding equals
                // padding. Example: padding 5dp gives 10dp left and right and 5dp top and bottom.
                if (listBook.getPaddingTop() != padding) {
                    listBook.setPadding(padding * 2, padding, padding * 2, padding);
                }
                // The listener is replaced on every bind so a recycled view reports the position
                // of its current row.
                listBook.setRecyclerViewListener(new RecyclerViewListener() {
                    @Override
                    public void onTipsClick(MRecyclerTipsItem item) {
                        // Tips whose id is 0 are ignored; any other tip reports this row position.
                        if (item.getId() == 0) return;
                        if (listener != null)
                            listener.onTipsClick(position);
                    }

                    @Override
                    public void onRefresh() {

                    }

                    @Override
                    public void onLoadMore() {

                    }
                });
                // A new three-column grid adapter is built on each bind; its clicks report both
                // the outer row position and the tapped cell index.
                if (item.getListBookModel() != null) {
                    listBook.setLayoutManager(new GridLayoutManager(mContext, 3));
                    bookModelAdapter = new BookTextbookAdapter(mContext, item.getListBookModel());
                    bookModelAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int pos) {
                            listener.onItemClick(position, pos);
                        }
                    });
                    listBook.setAdapter(bookModelAdapter);
                } else {
                    // Without a volume list the field is cleared and the row shows the item's
                    // tips, or removes stale tips left on a recycled view.
                    bookModelAdapter = null;
                    if (item.getTipsItem() != null) {
                        listBook.showTips(item.getTipsItem());
                    } else {
                        listBook.clearTips();
                    }
                }
                break;
            case 3://班级
                MRecyclerView listClass = (MRecyclerView) holder.getView(R.id.recyclerview);
                // Same padding rule as the volume grid: a mismatched top padding resets all four
                // sides.
                if (listClass.getPaddingTop() != padding) {
                    listClass.setPadding(padding * 2, padding, padding * 2, padding);
                }
                listClass.setRecyclerViewListener(new RecyclerViewListener() {
                    @Override
                    public void onTipsClick(MRecyclerTipsItem item) {
                        if (item.getId() == 0) return;
                        if (listener != null)
                            listener.onTipsClick(position);
                    }

                    @Override
                    public void onRefresh() {

                    }

                    @Override
                    public void onLoadMore() {

                    }
                });
                if (item.getListClass() != null) {
                    listClass.setLayoutManager(new GridLayoutManager(mContext, 3));
                    classAdapter = new BookClassAdapter(mContext, item.getListClass());
                    classAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int pos) {
                            listener.onItemClick(position, pos);
                        }
                    });

                    listClass.setAdapter(classAdapter);

                    // The guide is built once, targeting this grid, using a class notice image for
                    // teachers and a mistakes notice image otherwise; it is built but not shown
                    // here.
                    if (guideView == null) {
                        if (UserInfo.isTeacher()) {
                            showGuide(listClass, R.drawable.notice_clazz);
                        } else {
                            showGuide(listClass, R.drawable.notice_mistakes);
                        }
                    }
                } else {
                    // Same fallback as the volume row: clear the adapter field and show or clear
                    // tips.
                    classAdapter = null;
                    if (item.getTipsItem() != null) {
                        listClass.showTips(item.getTipsItem());
                    } else {
                        listClass.clearTips();
                    }
                }
                break;
            case 4:
                // The height is written into the existing params object rather than through
                // setLayoutParams.
                ViewGroup.LayoutParams layoutParams = holder.getImageView(R.id.book_store_iv).getLayoutParams();
                if (layoutParams.height != storeImageHeight) {
                    layoutParams.height = storeImageHeight;
                }
                // Loads the banner item's image, or a default picture when the item has none.
                if (item.getBannerItem() != null) {
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.book_store_iv), item.getBannerItem().getImage());
                } else {
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.book_store_iv), R.drawable.pic_default);
                }
                holder.getView(R.id.book_store_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // Store rows report inner index 0, as do the homework card buttons
                            // below.
                            listener.onItemClick(position, 0);
                        }
                    }
                });
                break;
            case 6:
                // Padding is set in the same branch, so it is applied when the height is first
                // corrected.
                if (holder.getImageView(R.id.book_store_iv).getLayoutParams().height != storeImageHeight) {
                    holder.getImageView(R.id.book_store_iv).getLayoutParams().height = storeImageHeight;
                    holder.getImageView(R.id.book_store_iv).setPadding(padding, padding, padding, padding);
                }
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.book_store_iv), item.getPcImage());

                holder.getImageView(R.id.book_store_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(position, 0);
                        }
                    }
                });
                break;
            case 7:
                if (holder.getView(R.id.zyb_item_bg_box).getLayoutParams().height != zybBgBoxHeight) {
                    holder.getView(R.id.zyb_item_bg_box).getLayoutParams().height = zybBgBoxHeight;
                }

                // Width alone gates the update; height is written together with it from the same
                // ratio.
                if (holder.getView(R.id.book_zyb_btn).getLayoutParams().width != zybBtnWidth) {
                    holder.getView(R.id.book_zyb_btn).getLayoutParams().width = zybBtnWidth;
                    holder.getView(R.id.book_zyb_btn).getLayoutParams().height = zybBtnHeight;
                }
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.zyb_item_bg_iv), R.drawable.zyb_teacher_book_item_bg);

                holder.getImageView(R.id.book_zyb_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(position, 0);
                        }
                    }
                });
                break;
            case 8:
                if (holder.getView(R.id.zyb_item_bg_box).getLayoutParams().height != zybStudentBgBoxHeight) {
                    holder.getView(R.id.zyb_item_bg_box).getLayoutParams().height = zybStudentBgBoxHeight;
                }

                if (holder.getView(R.id.zyb_student_homework_btn).getLayoutParams().width != zybHomeworkWidth) {
                    holder.getImageView(R.id.zyb_student_homework_btn).getLayoutParams().width = zybHomeworkWidth;
                    holder.getImageView(R.id.zyb_student_homework_btn).getLayoutParams().height = zybHomeworkHeight;
                }
                // getZybPercent chooses one of three states: negative shows the teacher
                // background, hides the percent box and uses the ckxq button; zero uses the xsd
                // background and qzzy button with the box hidden; positive shows progress.
                if (item.getZybPercent() < 0) {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.zyb_item_bg_iv), R.drawable.zyb_teacher_book_item_bg);
                    holder.getView(R.id.zyb_student_book_percent_box).setVisibility(View.GONE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.zyb_student_homework_btn), R.drawable.zyb_ckxq);
                } else if (item.getZybPercent() == 0) {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.zyb_item_bg_iv), R.drawable.zyb_xsd);
                    holder.getView(R.id.zyb_student_book_percent_box).setVisibility(View.GONE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.zyb_student_homework_btn), R.drawable.zyb_qzzy);
                } else {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.zyb_item_bg_iv), R.drawable.zyb_xsd2);
                    // The cast requires the percent box's parent to be a FrameLayout;
                    // setLayoutParams is called so the new size and left margin are applied.
                    if (holder.getView(R.id.zyb_student_book_percent_box).getLayoutParams().height != percentBoxSize) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.getView(R.id.zyb_student_book_percent_box).getLayoutParams();
                        params.width = percentBoxSize;
                        params.height = percentBoxSize;
                        params.setMargins(AppUtils.getScaledSize(AppUtils.getScreenWidth(mContext), 750d, 36d), 0, 0, 0);
                        holder.getView(R.id.zyb_student_book_percent_box).setLayoutParams(params);
                    }

                    holder.getView(R.id.zyb_student_book_percent_box).setVisibility(View.VISIBLE);
                    // Example: a percent of 45 shows "45%", fills the ring to 45 of 100 and keeps
                    // the qzzy button; 100 or more switches the button to ckxq.
                    holder.getTextView(R.id.zyb_student_book_percent_tv).setText(item.getZybPercent() + "%");
                    CircleProgressView progress = (CircleProgressView) holder.getView(R.id.zyb_student_book_percent_cpv);
                    progress.setMaxProgress(100);
                    progress.setProgressColor(Color.parseColor("#ffbe04"));
                    progress.setProgress(item.getZybPercent());
                    if (item.getZybPercent() >= 100) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.zyb_student_homework_btn), R.drawable.zyb_ckxq);
                    } else {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.zyb_student_homework_btn), R.drawable.zyb_qzzy);
                    }
                }

                holder.getView(R.id.zyb_student_homework_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(position, 0);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Image loader handed to the banner; each path is one element of the banner list, so it must
     * be a BannerItem.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            BannerItem bannerItem = (BannerItem) path;
            // FIT_XY stretches every banner image to the banner bounds whatever its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoaderUtil.getBitmap(BookAdapter.this.mContext, imageView, bannerItem.getImage());
        }
    }

    /**
     * Resumes auto-play on the last bound banner.
     */
    public void startBanner() {
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    public void stopBanner() {
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    /**
     * Builds the guide overlay only; the public showGuide() displays it later. The custom view is
     * an image that wraps its content.
     */
    private void showGuide(View view, int resourceId) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(resourceId);

        guideView = GuideView.Builder.newInstance(mContext)
                .setTargetView(view)//目标控件
                .setCustomGuideView(imageView)//弹窗的布局
                .setOffset(0, AppUtils.dpToPx(mContext, 20))//x，y偏移量
                .setDirction(GuideView.Direction.RECT_BOTTOM)//引导弹窗相对目标控件的位置
                .setShape(GuideView.MyShape.RECTANGULAR)//目标控件形状 矩形
                .setBgColor(ContextCompat.getColor(mContext, R.color.colorTranslucent_black4))//蒙版颜色
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView(View view) {
                        // Tapping anywhere on the overlay hides it, but guideView stays set, so
                        // bindItem never builds a second one.
                        guideView.hide();
                    }
                })//弹窗点击监听器
                .build();//实例化一个guideview


    }

    /**
     * Does nothing until a class row with a list has been bound and has built the guide.
     */
    public void showGuide() {
        if (guideView != null) {
            guideView.show();
        }
    }

    /**
     * Hides the guide without clearing it, so showGuide() can display it again.
     */
    public void dismissGuide() {
        if (guideView != null) {
            guideView.hide();
        }
    }
}
