/*
 * Binds a mixed home-page list of ChineseCategoryItem rows for one Chinese textbook. Each item
 * reports its own view type, getItemLayoutId maps that number to a layout, and bindData fills the
 * matching views, handing the larger row kinds to private init helpers. Book fields are read once
 * in the constructor and reused by the function-module click handler. Some taps go to
 * OnBaseRecyclerViewChildClick as a row position plus a sub-index, while others open modules
 * directly through OpenModuleUtil, ModuleListActivity or ChineseHomeFragment. Several rows embed a
 * nested RecyclerView with a fresh inner adapter on every bind, and card sizes come from the
 * screen width and the item's own getPos index.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.BookModuleExpandInfo;
import com.evrovo.framework.bean.book.BookStudyRecordInfo;
import com.evrovo.framework.image.ImageLoaderListener;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CustomRoundAngleImageView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyStaggeredGridLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.ChineseHomeFragment;
import com.evrovo.yyb.main.chinese.model.ChineseCategoryItem;
import com.evrovo.yyb.main.chinese.model.ChineseCourseBean;
import com.evrovo.yyb.main.chinese.model.ChineseHomeFuncModuleInfo;
import com.evrovo.yyb.main.chinese.model.ChineseHomeInterestCategoryInfo;
import com.evrovo.yyb.main.chinese.model.ChineseHomeInterestModuleInfo;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;

import java.util.List;

/**
 * The list lives in the inherited mData. The type numbers in bindData and getItemLayoutId must
 * stay in step: type 18 has a layout but no bindData case, so its row is inflated and nothing is
 * bound into it.
 */
public class ChineseSyncAdapter extends MRecyclerAdapter<ChineseCategoryItem> {

    /**
     * Kept only as a gate. Function-module clicks in initSyncContentItem are ignored while it is
     * null, even though the string fields below already fall back to empty strings.
     */
    private BookInfoItem mBookInfoItem;

    /**
     * Receives (row position, sub-index). Sub-index 0 is the title's right text, the book info
     * area or a banner page index, and 1 is the chapter name or the study button. The field may be
     * null, and every call site checks it first.
     */
    private OnBaseRecyclerViewChildClick mChildClick;

    /**
     * Copies of the book's subject, id, name, version, grade and fascicule. Each is the empty
     * string when no book was given, so the OpenModuleUtil calls never read the BookInfoItem
     * directly.
     */
    private String mSubject;
    private String mBookId;
    private String mBookName;
    private String mBookVersion;
    private String mBookGrade;
    private String mBookFascicule;
    /**
     * Screen width measured once at construction and used by the type 21 and type 24 card sizing.
     * Types 5, 10, 11, 13, 14 and 17 query Utils.getScreenWidth again on every bind.
     */
    private int mScreenWidth;

    /**
     * A null book is accepted; every derived string then becomes "". The screen width is taken
     * from the given context at this point only.
     */
    public ChineseSyncAdapter(Context mContext, List<ChineseCategoryItem> mData, BookInfoItem mBookInfoItem, OnBaseRecyclerViewChildClick mChildClick) {
        super(mContext, mData);
        this.mBookInfoItem = mBookInfoItem;
        this.mChildClick = mChildClick;
        this.mSubject = mBookInfoItem != null ? mBookInfoItem.getSubject() : "";
        this.mBookId = mBookInfoItem != null ? mBookInfoItem.getId() : "";
        this.mBookName = mBookInfoItem != null ? mBookInfoItem.getName() : "";
        this.mBookVersion = mBookInfoItem != null ? mBookInfoItem.getVersion() : "";
        this.mBookGrade = mBookInfoItem != null ? mBookInfoItem.getGrade() : "";
        this.mBookFascicule = mBookInfoItem != null ? mBookInfoItem.getFascicule() : "";
        this.mScreenWidth = Utils.getScreenWidth(mContext);
    }


    /**
     * Appends a page of rows and redraws the whole list. Null or empty input is ignored and causes
     * no refresh. When mData is still null, the caller's list object itself becomes mData, so
     * later appends grow that same list.
     */
    public void addList(List<ChineseCategoryItem> data) {
        if (data != null && data.size() > 0) {
            if (mData == null) {
                mData = data;
            } else {
                mData.addAll(data);
            }
            // A full refresh rather than an insert range, so every visible row is rebound,
            // including banners and nested grids.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With data present, the item decides its own type. The super fallback only runs for an
        // empty list.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    /**
     * Fills one row according to the type returned by getItemViewType for pos. Most branches size
     * views from the item's getPos value instead of the adapter position, so the column placement
     * follows the item's index inside its own group. Types with no case, such as 18, fall to
     * default and bind nothing.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, final int pos, ChineseCategoryItem item) {
        switch (getItemViewType(pos)) {
            case 0:
                initBannerItem(holder, pos, item);
                break;
            case 1:
                initBookItem(holder, pos, item);
                break;
            case 2:
                initTipsTime(holder, pos, item);
                break;
            case 3:
                // Type 3 is a section title row with an optional right-hand text and arrow.
                holder.getTextView(R.id.book_item_title_tv).setText(item.getListTitleItem().getTitle());
                holder.getImageView(R.id.iv_new).setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
                // Empty right text hides both the text and the arrow, so a recycled title row
                // never shows stale text.
                if (TextUtils.isEmpty(item.getListTitleItem().getRightText())) {
                    holder.getTextView(R.id.book_item_right_tv).setVisibility(View.GONE);
                    holder.getView(R.id.book_item_right_iv).setVisibility(View.GONE);
                } else {
                    holder.getTextView(R.id.book_item_right_tv).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.book_item_right_tv).setText(item.getListTitleItem().getRightText());
                    // A "date" title shows the text as plain information: the arrow is hidden and
                    // the listener cleared. Clearing matters because a recycled view could still
                    // carry a click listener from an earlier non-date title.
                    if ("date".equalsIgnoreCase(item.getListTitleItem().getType())) {
                        holder.getView(R.id.book_item_right_iv).setVisibility(View.GONE);
                        holder.getTextView(R.id.book_item_right_tv).setOnClickListener(null);
                    } else {
                        holder.getView(R.id.book_item_right_iv).setVisibility(View.VISIBLE);
                        // Any other non-empty right text acts as a "more" link and reports
                        // sub-index 0 for this row.
                        holder.getTextView(R.id.book_item_right_tv).setOnClickListener(v -> {
                            if (mChildClick != null) {
                                mChildClick.childClick(pos, 0);
                            }
                        });
                    }
                }
                break;
            case 4:
                try {
                    // Type 4 is a video card; the whole branch is wrapped so a missing list info
                    // does not abort binding of the list.
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.advanced_iv), Common.getOssUrl(item.getListInfo().getImage()));
                    holder.getTextView(R.id.tv_video_name).setText(item.getListInfo().getName());
                    holder.getTextView(R.id.tv_remarks).setText(item.getListInfo().getDescrption());
                    // Html.fromHtml is used only to colour the play count inside the sentence; the
                    // count is concatenated straight into the markup.
                    holder.getTextView(R.id.tv_hits).setText(Html.fromHtml("已播放<font color=\"#37CE8D\">" + item.getListInfo().getViewNum() + "</font>次"));
                    holder.getTextView(R.id.tv_time).setText(Html.fromHtml("课时<font color=\"#37CE8D\">" + item.getListInfo().getPeriodCount() + "</font>"));
                    holder.getTextView(R.id.tv_time).setVisibility(View.VISIBLE);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case 5:
            case 10:
            case 13:
                try {
                    // Types 5, 10 and 13 are two-column cards. Width is half of the screen minus
                    // 120 px, height keeps a 1.77 ratio: on a 1080 px screen the width is (1080 -
                    // 120) / 2 = 480 and the height is (int)(480 / 1.77) = 271.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getCardView(R.id.cardview)
                            .getLayoutParams();
                    int width = (Utils.getScreenWidth(mContext) - 60 * 2) / 2;
                    params.width = width;
                    params.height = (int) (width / 1.77);
                    // Even getPos values are the left column (outer margin 20, inner 10) and odd
                    // ones the right column (inner 10, outer 20), which keeps the gutter
                    // symmetric.
                    if (item.getPos() % 2 == 0) {
                        params.setMargins(20, 0, 10, 10);
                    } else {

                        params.setMargins(10, 0, 20, 10);
                    }
                    holder.getCardView(R.id.cardview).setLayoutParams(params);
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_icon), Common.getOssUrl(item.getListInfo().getImage()));
                    holder.getTextView(R.id.tv_title).setText(item.getListInfo().getName());
                    // The episode count label appears only for a positive count and is hidden
                    // otherwise, so recycled cards do not keep an old count.
                    if (item.getListInfo().getEntryNum() > 0) {
                        holder.getTextView(R.id.tv_entry_num).setText(item.getListInfo().getEntryNum() + "集全");
                        holder.getTextView(R.id.tv_entry_num).setVisibility(View.VISIBLE);
                    } else {
                        holder.getTextView(R.id.tv_entry_num).setVisibility(View.GONE);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                // Type 7 shares the book-module layout with type 1 but is filled from list info,
                // with the index image URL passed to the loader unchanged.
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.module_Img), item.getListInfo().getIndexImg());
                holder.getTextView(R.id.module_Name).setText(item.getListInfo().getName());
                break;
            case 8:
                // Type 8 shows the first page image of the book analysis item, loaded without a
                // placeholder.
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_chinese_grounding), Common.getOssUrl(item.getBookAnalysisItem().getPageImage1()));
                break;
            case 9:
            case 12:
            case 15:
            case 16:
            case 19:
                // Types 9, 12, 15, 16 and 19 are single image banners: height is set through
                // FitUtils with 81.0, and the image URL is passed unchanged, not through
                // Common.getOssUrl.
                FitUtils.setHeight(holder.getImageView(R.id.iv_image), 81.0);
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), item.getImageUrl());
                break;
            case 11:
                // Type 11 is a two-column module tile with a 2.6 ratio: on a 1080 px screen the
                // width is 480 and the height is (int)(480 / 2.6) = 184. Margins alternate by
                // getPos parity, as for types 5, 10 and 13.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getView(R.id.fl_container)
                        .getLayoutParams();
                int width = (Utils.getScreenWidth(mContext) - 60 * 2) / 2;
                params.width = width;
                params.height = (int) (width / 2.6);
                if (item.getPos() % 2 == 0) {
                    params.setMargins(20, 17, 10, 30);
                } else {

                    params.setMargins(10, 17, 20, 30);
                }
                holder.getView(R.id.fl_container).setLayoutParams(params);
                // The model item may be null here; the icon load is skipped, and both badges then
                // end up hidden by the branch below.
                if (null != item.getModelItem()) {
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), item.getModelItem().getStuIcon());
                }

                // The free tag wins over the new badge. The new badge is hidden when the item is
                // free, and otherwise shows only for a new flag of exactly "1".
                if (item.getModelItem() != null && item.getModelItem().isShowFreeTag()) {
                    holder.getView(R.id.iv_free).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_new).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.iv_free).setVisibility(View.GONE);
                    holder.getView(R.id.iv_new).setVisibility(item.getModelItem() != null && "1".equals(item.getModelItem().getNewFlag()) ? View.VISIBLE : View.GONE);
                }
                break;
            case 14:
                // Type 14 is a three-column tile: on a 1080 px screen the width is 1080 / 3 - 50 =
                // 310 and the height is (int)(310 / 2.14) = 144. Unlike type 11, this branch reads
                // getModelItem() without a null check.
                LinearLayout.LayoutParams params14 = (LinearLayout.LayoutParams) holder.getView(R.id.fl_container)
                        .getLayoutParams();
                int width14 = Utils.getScreenWidth(mContext) / 3 - 50;
                params14.width = width14;
                params14.height = (int) (width14 / 2.14);
                // getPos % 3 picks the column: 0 gets the outer left margin 15, 1 gets 8 on both
                // sides, and 2 gets the outer right margin 15.
                if (item.getPos() % 3 == 0) {
                    params14.setMargins(15, 10, 0, 10);
                } else if (item.getPos() % 3 == 1) {

                    params14.setMargins(8, 10, 8, 10);
                } else {

                    params14.setMargins(0, 10, 15, 10);
                }
                holder.getView(R.id.fl_container).setLayoutParams(params14);
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), item.getModelItem().getStuIcon());
                // Same badge rule as type 11: the free tag hides the new badge, and otherwise the
                // new badge needs a flag of exactly "1".
                if (item.getModelItem().isShowFreeTag()) {
                    holder.getView(R.id.iv_free).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_new).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.iv_free).setVisibility(View.GONE);
                    holder.getView(R.id.iv_new).setVisibility("1".equals(item.getModelItem().getNewFlag()) ? View.VISIBLE : View.GONE);
                }
                break;

            case 17:
                // Type 17 is a series card in a three-item row.
                View fl = holder.getFrameLayout(R.id.cardview);
                TextView tvName = holder.getTextView(R.id.tv_title);
                // 只显示一行
                tvName.setMaxLines(1);
                tvName.setEllipsize(TextUtils.TruncateAt.END);

                LinearLayout.LayoutParams params17 = (LinearLayout.LayoutParams) fl.getLayoutParams();
                // On a 1080 px screen the width is 1080 / 3 - 80 = 280 and the height is (int)(280
                // / 1.1) = 254.
                int width17 = Utils.getScreenWidth(mContext) / 3 - 80;
                params17.width = width17;
                params17.height = (int) (width17 / 1.1);
                // Placement uses exact positions, not a modulo: 0 gets the left edge margin, 1 the
                // middle, and every later position gets the right edge margin.
                if (item.getPos() == 0) {
                    params17.setMargins(17, 10, 8, 10);
                } else if (item.getPos() == 1) {

                    params17.setMargins(0, 10, 0, 10);
                } else {
                    params17.setMargins(8, 10, 17, 10);
                }
                fl.setLayoutParams(params17);
                holder.setText(R.id.tv_title, item.getSeriesName());
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getView(R.id.iv_icon), Common.getOssUrl(item.getImageUrl()));
                break;
            case 20:
                initSyncContentItem(holder, pos, item);
                break;
            case 21:
                initReadWritingItem(holder, pos, item);
                break;
            case 24:
                // Type 24 is a two-column course card. The cover's existing layout params object
                // is changed in place; the width is half the screen minus a FitUtils-scaled 22.
                ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) holder.getImageView(R.id.cover_imageview).getLayoutParams());
                try {
                    // 适配卡片间隔
                    layoutParams.width = (mScreenWidth / 2) - FitUtils.getRealSize(22.0);
                    // The initial height is 70% of the width, for example 350 for a width of 500,
                    // until the image arrives.
                    layoutParams.height = (int) (layoutParams.width * 0.7);
                    layoutParams.leftMargin = FitUtils.getRealSize(15.0);
                    // Even getPos values are the left card (outer 15, inner 7) and odd ones the
                    // right card (inner 7, outer 15), all FitUtils-scaled.
                    if(item.getPos() % 2 == 0){
                        layoutParams.leftMargin = FitUtils.getRealSize(15.0);
                        layoutParams.rightMargin = FitUtils.getRealSize(7.0);
                    }
                    else{
                        layoutParams.leftMargin = FitUtils.getRealSize(7.0);
                        layoutParams.rightMargin = FitUtils.getRealSize(15.0);
                    }

                }catch (Throwable e){

                }
                ChineseCourseBean.ObjBean info = item.getListInfo();
                if (info != null) {
                    // The teacher icon is used only in the teacher app and only when it is
                    // non-empty; otherwise the student icon is loaded.
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.cover_imageview), Common.getOssUrl(GloableParams.isIsTeacherApp() && !TextUtils.isEmpty(info.getTeaIcon()) ? info.getTeaIcon() : info.getStuIcon()), new ImageLoaderListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, String s1) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            try{
                                // Once loaded, the height follows the bitmap's aspect ratio: a
                                // width of 500 with a 400 x 300 bitmap gives 500 * 0.75 = 375. The
                                // float cast keeps the ratio from being truncated by integer
                                // division.
                                layoutParams.height = (int) (layoutParams.width * ((float) bitmap.getHeight() / bitmap.getWidth()));
                            }catch (Throwable e){

                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
                // A missing info object leaves the title empty rather than showing a previous
                // card's text.
                holder.setText(R.id.title_textview, info != null ? info.getAliasName() : "");
                break;
            case 27:
                // Type 27 is a four-column grid of function modules. The layout manager and
                // adapter are replaced on every bind.
                RecyclerView moduleRV = holder.itemView.findViewById(R.id.module_rv);
                moduleRV.setLayoutManager(new GridLayoutManager(mContext, 4));
                // The tag marks a RecyclerView that already carries the spacing decoration.
                // Without it, each rebind of a recycled row would add another decoration and the
                // gaps would grow.
                if (moduleRV.getTag(R.id.module_rv) == null) {
                    moduleRV.addItemDecoration(new SpaceItemDecoration(FitUtils.getRealSize(3.0)));
                    moduleRV.setTag(R.id.module_rv, Boolean.TRUE);
                }
                ChineseJDSDModuleAdapter jdsdModuleAdapter = new ChineseJDSDModuleAdapter(mContext, item.getFuncModuleInfoList());
                jdsdModuleAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A null entry shows the "data error" toast and opens nothing.
                        ChineseHomeFuncModuleInfo funcModuleInfo = jdsdModuleAdapter != null ? jdsdModuleAdapter.getItem(position) : null;
                        if (funcModuleInfo == null) {
                            Utils.showToast("数据错误，请退出App后重试~");
                            return;
                        }

                        // Opens the module list for the current user with the fixed id "72" and
                        // the module's id, name and free count. Any failure to start it is logged,
                        // not thrown.
                        try {
                            (mContext).startActivity(ModuleListActivity.newIntent(mContext,
                                    GloableParams.getCurrUserId(),
                                    TextTools.toString(funcModuleInfo.getName()),
                                    "72",
                                    "",
                                    TextTools.toString(funcModuleInfo.getId()),
                                    "",
                                    funcModuleInfo.getFreeCount(), true, true));
                        } catch (Throwable e) {
                            LogUtils.e(e);
                        }
                    }
                });
                moduleRV.setAdapter(jdsdModuleAdapter);
                break;
            case 28:
                // Type 28 is an interest category with a titled two-column staggered grid. A null
                // category returns from bindData before any view is set.
                ChineseHomeInterestCategoryInfo interestCategoryInfo = item.getInterestCategoryInfo();
                if (interestCategoryInfo == null) {
                    return;
                }

                TextViewUtils.setText(holder.getTextView(R.id.name_tv), interestCategoryInfo.getTypeName());

                RecyclerView moduleRecyclerView = holder.itemView.findViewById(R.id.module_rv);
                moduleRecyclerView.setLayoutManager(new MyStaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
                ChineseYCQXModuleAdapter ycqxModuleAdapter = new ChineseYCQXModuleAdapter(mContext, interestCategoryInfo.getModuleVOS());
                ycqxModuleAdapter.setOnItemClickListener((view, position) -> {

                    ChineseHomeInterestModuleInfo moduleInfo = ycqxModuleAdapter != null ? ycqxModuleAdapter.getItem(position) : null;
                    if (moduleInfo == null) {
                        return;
                    }

                    // When the module id is empty and typeStr is "bbgsc", "bbxgw" or "ywgskx", the
                    // typeStr is written into the item as its module id. This changes the data
                    // object, so later taps see it already set.
                    if (TextUtils.isEmpty(moduleInfo.getModuleId()) && ("bbgsc".equals(moduleInfo.getTypeStr()) || "bbxgw".equals(moduleInfo.getTypeStr()) || "ywgskx".equals(moduleInfo.getTypeStr()))) {
                        moduleInfo.setModuleId(moduleInfo.getTypeStr());
                    }

                    // The id passed on is resolved in steps: module id, then the item's own id,
                    // then typeStr. For example, with an empty module id, typeStr "other" and id
                    // "55", "55" is used, and with id also empty, "other" is used.
                    final String moduleId = !TextUtils.isEmpty(moduleInfo.getModuleId()) ? moduleInfo.getModuleId() : moduleInfo.getId();

                    try {
                        // The context is cast to Activity here, so this row expects an Activity
                        // context. The book info is taken from GloableParams, not from this
                        // adapter's mBookInfoItem, and any failure is logged.
                        ChineseHomeFragment.clickYCQXModule(((Activity) mContext), GloableParams.getCnBookInfoItem(), TextTools.toString(TextUtils.isEmpty(moduleId) ? moduleInfo.getTypeStr() : moduleId),
                                TextTools.toString(moduleInfo.getId()),
                                TextTools.toString(moduleInfo.getName()),
                                moduleInfo.getFreeCount());
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                });
                moduleRecyclerView.setAdapter(ycqxModuleAdapter);
                break;
            default:
                break;
        }
    }


    /**
     * Type 0 row: sets up an auto-playing carousel from the item's ad list and returns early when
     * the item is null or the list is empty.
     */
    private void initBannerItem(RecyclerViewHolder holder, final int pos, ChineseCategoryItem item) {
        if (item == null || TextTools.isEmpty(item.getListBanner())) {
            return;
        }
        try {
            Banner banner = (Banner) holder.getView(R.id.banner);

            // 设置样式
            banner.setBannerStyle(0);
            banner.setAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(3000);
            banner.setOffscreenPageLimit(3);
            banner.setBannerAnimation(Transformer.Scale);
            // A tap reports this row's position together with the tapped page index as the
            // sub-index.
            banner.setOnBannerClickListener((view, position) -> {
                if (mChildClick != null) {
                    mChildClick.childClick(pos, position);
                }
            });
            banner.setPages(item.getListBanner(),
                    new CustomBannerViewHolder());
            // start is called last, after the style, listener and pages have been set.
            banner.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 row: a textbook function module tile. Without a model item it returns and leaves the
     * views as they are.
     */
    private void initBookItem(RecyclerViewHolder holder, final int pos, ChineseCategoryItem item) {
        BookModelPermissionItem modelItem = item != null ? item.getModelItem() : null;
        if (modelItem == null) {
            return;
        }
        try {
            // With no student icon, a thumbnail of the general image is loaded instead; with one,
            // the student icon is loaded without a placeholder.
            if (TextUtils.isEmpty(modelItem.getStuIcon())) {
                ImageLoaderUtil.getThumbnailBitmap(mContext, holder.getView(R.id.module_Img), modelItem.getImage());
            } else {
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getView(R.id.module_Img), modelItem.getStuIcon());
            }
            // The free tag takes precedence, and the new badge needs a flag of exactly "1",
            // matching the rule used by the other module tiles.
            if (modelItem.isShowFreeTag()) {
                holder.getView(R.id.free_tag_iv).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_new).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.free_tag_iv).setVisibility(View.GONE);
                holder.getView(R.id.iv_new).setVisibility("1".equals(modelItem.getNewFlag()) ? View.VISIBLE : View.GONE);
            }
            holder.getTextView(R.id.module_Name).setText(modelItem.getAliasName());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 2 row: a tip message with an optional image and background. A null tips item still
     * clears the text and hides the image.
     */
    private void initTipsTime(RecyclerViewHolder holder, final int pos,
                              ChineseCategoryItem item) {
        try {
            MRecyclerTipsItem tipsItem = item != null ? item.getTipsItem() : null;
            View tipBoxView = holder.getView(R.id.recyclerview_tip_box);
            ViewGroup.LayoutParams params = tipBoxView.getLayoutParams();
            // The tip box height is forced back to wrap content on its existing params object,
            // whatever height it was given before.
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.getTextView(R.id.recyclerview_tip_tv)
                    .setText(tipsItem != null ? tipsItem.getTipsText() : "");
            // A colour, image resource or background of 0 is treated as "not set", so those
            // properties are only applied for non-zero values.
            if (tipsItem != null && tipsItem.getTextColor() != 0) {
                holder.getTextView(R.id.recyclerview_tip_tv).setTextColor(
                        tipsItem.getTextColor());
            }
            if (tipsItem != null && tipsItem.getImageResourceId() != 0) {
                holder.getImageView(R.id.recyclerview_tip_iv).setVisibility(
                        View.VISIBLE);
                // The gif flag chooses the animated loader; both branches load by resource id, not
                // by URL.
                if (tipsItem.isGif()) {
                    ImageLoaderUtil.getGifBitmap(mContext, holder.getImageView(R.id.recyclerview_tip_iv),
                            tipsItem.getImageResourceId());
                } else {
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.recyclerview_tip_iv),
                            tipsItem.getImageResourceId());
                }
            } else {
                holder.getImageView(R.id.recyclerview_tip_iv).setVisibility(
                        View.GONE);
            }

            if (tipsItem != null && tipsItem.getBackgroundRes() != 0) {
                tipBoxView.setBackgroundResource(tipsItem.getBackgroundRes());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 20 row: the current textbook card with the last studied unit and chapter, plus a
     * four-column grid of book functions. The study record may be null, and then the texts are
     * empty and the catalogue, study button and grid are hidden.
     */
    private void initSyncContentItem(RecyclerViewHolder holder, final int pos, ChineseCategoryItem item) {
        try {
            BookStudyRecordInfo info = item != null ? item.getStudyRecordInfo() : null;
            // The book info area reports sub-index 0 and only fires when a study record exists.
            holder.setClickListener(R.id.book_info_layout, view -> {
                if (mChildClick != null && info != null) {
                    mChildClick.childClick(pos, 0);
                }
            });
            //教材封面
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                // Glide shows the default book cover while loading; an empty URL sets that same
                // default directly, so a recycled card never keeps another book's cover.
                Glide.with(mContext)
                        .load(Common.getOssUrl(item.getImageUrl()))
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.icon_book_default))
                        .into(holder.getImageView(R.id.book_imageview));
            } else {
                holder.getImageView(R.id.book_imageview).setImageResource(R.drawable.icon_book_default);
            }
            holder.setText(R.id.unit_name_textview, info != null ? TextTools.toString(info.getChapterUnitName()) : "");


            TextView chapterNameTextView = holder.getTextView(R.id.chapter_name_textview);
            chapterNameTextView.setText(info != null ? TextTools.toString(info.getChapterName()) : "");
            chapterNameTextView.setOnClickListener(view -> {
                if (mChildClick != null && info != null) {
                    mChildClick.childClick(pos, 1);
                }
            });


            ViewUtils.setVisibility(holder.getView(R.id.catalogue_textview), info != null ? View.VISIBLE : View.GONE);
            // The visit count is formatted by TimeUtils.parseNum and followed by the "people
            // studied" suffix.
            holder.setText(R.id.study_number_textview, info != null ? TimeUtils.parseNum(info.getVisitNum(), true) + "人已学" : "");
            ViewUtils.setVisibility(holder.getView(R.id.study_btn), info != null ? View.VISIBLE : View.GONE);
            // Unlike the chapter name, this listener does not check the record, but the button is
            // already hidden when the record is null.
            holder.setClickListener(R.id.study_btn, view -> {
                if (mChildClick != null) {
                    mChildClick.childClick(pos, 1);
                }
            });


            MRecyclerView moduleRv = holder.getMRecyclerView(R.id.func_recyclerview);
            // No record or an empty module list hides the grid and ends the bind. The visibility
            // checks only avoid setting a value that is already in place.
            if (info == null || TextTools.isEmpty(info.getBookModuleInfoList())) {
                if (moduleRv.getVisibility() != View.GONE) {
                    moduleRv.setVisibility(View.GONE);
                }

                return;
            }

            if (moduleRv.getVisibility() != View.VISIBLE) {
                moduleRv.setVisibility(View.VISIBLE);
            }
            moduleRv.setLayoutManager(new GridLayoutManager(mContext, 4));
            ChineseBookFuncAdapter adapter = new ChineseBookFuncAdapter(mContext, info.getBookModuleInfoList());
            adapter.setOnItemClickListener((view, position) -> {
                BookModelPermissionItem clickItem = adapter != null ? adapter.getItem(position) : null;

                // Clicks are ignored for a missing item, an empty module id, or when the adapter
                // was built without a book. In that last case all the book strings would be empty.
                if (clickItem == null || TextUtils.isEmpty(clickItem.getModuleId()) || mBookInfoItem == null) {
                    return;
                }


                // Module ids are matched as strings, and any id not listed does nothing. Most
                // branches pass the book's id, subject, version, grade and fascicule plus the
                // module's free count, and some pass their own id as a fixed string.
                switch (clickItem.getModuleId()) {
                    case "67":// 字词听写
                        OpenModuleUtil.openZiCiTingXie(mContext, mSubject, mBookVersion, mBookGrade, mBookFascicule, "primary");
                        break;
                    case "108":// 基础训练
                        OpenModuleUtil.openJiChuXunLian(mContext, mBookId, mSubject, mBookVersion, mBookGrade, mBookFascicule, clickItem.getFreeCount(), clickItem.getQuickMatchId());
                        break;
                    case "114":// 单元评价
                        OpenModuleUtil.openDanYuanPingJia(mContext, mBookId, mSubject, mBookVersion, mBookGrade, mBookFascicule, clickItem.getFreeCount(), "114");
                        break;
                    case "140":// 单元作文
                        OpenModuleUtil.openDanYuanZuoWen(mContext, mBookId, mSubject, mBookVersion, mBookGrade, mBookFascicule, clickItem.getFreeCount(), "140");
                        break;
                    case "146":// 可可练
                        OpenModuleUtil.openKeKeLian(mContext, mBookId, mSubject, mBookVersion, mBookGrade, mBookFascicule, clickItem.getFreeCount(), "146");
                        break;
                    case "147":// 语文点读
                        OpenModuleUtil.openYuWenDianDu(mContext, mBookId, clickItem.getFreeCount());
                        break;
                    case "1181":// 同步阅读
                        BookModuleExpandInfo module = clickItem.getExpand();
                        // The sync-reading module opens with the id from the expand info, or ""
                        // when there is none, and the "chinese_home" source tag.
                        OpenModuleUtil.openTongBuYueDu(mContext, module != null ? module.getId() : "", "chinese_home");
                        break;
                    default:
                        break;
                }
            });
            moduleRv.setAdapter(adapter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 21 row: a two-column reading and writing module tile. A null item returns before any
     * sizing.
     */
    private void initReadWritingItem(RecyclerViewHolder holder, int pos, ChineseCategoryItem item) {
        if (item == null) {
            return;
        }

        View layout = holder.itemView.findViewById(R.id.content_layout);
        ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) layout.getLayoutParams());
        // 适配卡片间隔
        int width = (mScreenWidth - FitUtils.getRealSize(44.0)) / 2;
        params.width = width;
        params.height = (int) (width / 2.6);
        if (item.getPos() % 2 == 0) {
            params.leftMargin = FitUtils.getRealSize(15.0);
            params.rightMargin = FitUtils.getRealSize(7.0);
        } else {

            params.leftMargin = FitUtils.getRealSize(7.0);
            params.rightMargin = FitUtils.getRealSize(15.0);
        }


        BookModelPermissionItem modelItem = item.getModelItem();
        if (modelItem != null) {
            // Same icon choice as type 24: the teacher icon is used in the teacher app when
            // present, otherwise the student icon. Nothing is loaded when the model item is null.
            Glide.with(mContext)
                    .load(Common.getOssUrl(GloableParams.isIsTeacherApp() && !TextUtils.isEmpty(modelItem.getTeaIcon()) ? modelItem.getTeaIcon() : modelItem.getStuIcon()))
                    .into(holder.getImageView(R.id.module_imageview));
        }
        holder.setText(R.id.module_textview, modelItem != null ? modelItem.getName() : "");
        if (modelItem != null && modelItem.isShowFreeTag()) {
            holder.getView(R.id.free_imageview).setVisibility(View.VISIBLE);
            holder.getView(R.id.new_imageview).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.free_imageview).setVisibility(View.GONE);
            holder.getView(R.id.new_imageview).setVisibility(modelItem != null && "1".equals(modelItem.getNewFlag()) ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Maps a view type to its row layout. Several types share one layout (1 and 7; 5, 10 and 13;
     * 9, 12, 15, 16 and 19; 11 and 14), and any unlisted type gets the plain white segment layout.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.book_banner_item;
            case 1:
            case 7:
                return R.layout.chinese_book_module_item_stu;
            case 2:
                return R.layout.simple_recyclerview_tip;
            case 3:
                return R.layout.item_chinese_sync_title;
            case 4:
                return R.layout.advanced_video_item;
            case 5:
            case 10:
            case 13:
                return R.layout.english_wei_class_list;
            case 17:
                return R.layout.english_wei_class_list2;
            case 18:
                return R.layout.chinese_love_list_title_item;
            case 8:
                return R.layout.item_chinese_grounding;
            case 9:
            case 12:
            case 15:
            case 16:
            case 19:
                return R.layout.simple_img_item;
            case 11:
            case 14:
                return R.layout.test_break_img_item;
            case 20:
                return R.layout.item_chinese_sync_content;
            case 21:
                return R.layout.item_chinese_read_writing;
            case 24:
                return R.layout.item_chinese_sync_ycqx;
            case 27:
                return R.layout.item_chinese_home_jdsd;
            case 28:
                return R.layout.item_chinese_sync_ycqx_new;
            default:
                return R.layout.list_segment_item_white;
        }
    }


    /**
     * Builds one carousel page per ad. The page layout is inflated without a parent and its
     * rounded image is filled from the ad's image URL through Common.getOssUrl.
     */
    private static class CustomBannerViewHolder implements BannerViewHolder<AdListBean> {
        @Override
        public View createView(Context context, int i, AdListBean data) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            CustomRoundAngleImageView bannerImageView = view.findViewById(R.id.banner_iv);
            ImageLoaderUtil.getBitmap(context, bannerImageView, Common.getOssUrl(data.getImageUrl()));
            return view;
        }
    }
}
