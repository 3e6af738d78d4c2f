/*
 * Drives a mixed-type RecyclerView for a discovery screen, picking a layout and binding code from
 * each FindCategoryItem's own view type. A banner row auto-plays images, and title rows can show a
 * clickable right-hand text. Two kinds of row host nested lists: a horizontal contest list and a
 * vertical news list, and each shows a tip instead of its list when the item carries a tips item.
 * A tab row is rebuilt from the fixed informationTypes list on each bind. User actions reach the
 * owner through BookItemListener as the outer row position plus, for nested lists and tabs, an
 * inner index. The adapter keeps the last bound banner and news adapter so the owner can pause the
 * banner or append news pages later.
 */
package com.evrovo.yyb.main.find;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.adapter.BaseRecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.widget.recyclerview.DividerItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.contest.module.bean.ContestItemBean;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.main.find.presenter.InformationPresenter;
import com.evrovo.yyb.main.model.listener.BookItemListener;
import com.evrovo.yyb.news.model.NewsListItem;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 找一找
 */

public class FindAdapter extends BaseRecyclerAdapter<FindCategoryItem> {

    /**
     * Nested adapter created by the last news-row bind. addNews and getNewsItem work through it,
     * and it is set back to null whenever the news row shows a tip, so those calls do nothing or
     * return null until a list is bound again.
     */
    private FindNewsAdapter newsAdapter;
    /**
     * Last banner view bound. startBanner and stopBanner act on it and do nothing before the first
     * banner bind.
     */
    private Banner bannerView;

    /**
     * Order here defines tab indexes. Tab i shows informationTypes.get(i), and the index reported
     * through onItemClick is used by the owner to look the type up in this same list.
     */
    private List<InformationPresenter.InformationType> informationTypes = new ArrayList<>();

    /**
     * Half the screen width, so the banner keeps a 2:1 shape; for example, a 1080 px wide screen
     * gives 540 px.
     */
    private int bannerHeight = 0;
    private int itemPadding = 0;

    /**
     * Index of the tab selected when the tab row is bound. It must stay within 0 to
     * informationTypes.size() - 1, because getTabAt returns null outside that range and select()
     * would then throw.
     */
    private int selectedTab = 0;

    private BookItemListener clickListener;

    public FindAdapter(Context context, List<FindCategoryItem> mList, BookItemListener listener) {
        super(context, mList);

        clickListener = listener;
        // 7 dp converted to pixels, used as left and right padding of the contest list.
        itemPadding = AppUtils.dpToPx(context, 7);

        bannerHeight = AppUtils.getScreenWidth(context) / 2;

        informationTypes.add(InformationPresenter.InformationType.ERECOMMEND);
        informationTypes.add(InformationPresenter.InformationType.EINFORMATION);
        informationTypes.add(InformationPresenter.InformationType.EFUNTIME);
        informationTypes.add(InformationPresenter.InformationType.EPUZZLE);

    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public List<InformationPresenter.InformationType> getInformationTypes() {
        return informationTypes;
    }

    public void addNews(NewsListItem item) {
        if (newsAdapter != null) newsAdapter.addItem(item);
    }

    public NewsListItem getNewsItem(int position) {
        return newsAdapter != null ? newsAdapter.getItem(position) : null;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Mapping: 0 banner, 1 section title, 3 tab row, -1 segment separator. Types 2 and 4 and
        // any other value fall back to book_item_template, from which the contest and news
        // bindings fetch R.id.recyclerview.
        int res = R.layout.book_item_template;
        switch (viewType) {
            case 0:
                res = R.layout.book_banner_item;
                break;
            case 1:
                res = R.layout.main_list_title_item;
                break;
            case 3:
                res = R.layout.find_tablayout_item;
                break;
            case -1:
                res = R.layout.list_segment_item;
                break;
            default:
                break;
        }
        return res;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, so the list built by the owner decides each row's
        // layout. An empty list falls back to the base class.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position, FindCategoryItem item) {
        // Dispatches on the same view type that chose the layout, so each case can assume the
        // views of its layout exist.
        switch (getItemViewType(position)) {
            case 0:

                bannerView = (Banner) holder.getView(R.id.banner);

                // Height is forced to bannerHeight only when it differs, so a recycled view keeps
                // its params untouched once set.
                if (bannerView.getLayoutParams().height != bannerHeight) {
                    bannerView.getLayoutParams().height = bannerHeight;
                }

                // With no banner entries, the banner is not started and just shows a background
                // drawable.
                if (item.getListBanner() != null && item.getListBanner().size() > 0) {

                    bannerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                    bannerView.setBannerStyle(1);
                    bannerView.setImageLoader(new GlideImageLoader());
                    bannerView.setBannerAnimation(Transformer.Default);

                    bannerView.isAutoPlay(true);
                    bannerView.setDelayTime(5000);
                    bannerView.setIndicatorGravity(6);
                    bannerView.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Here position is the banner page index, not the adapter row. The
                            // anonymous class reads the item captured at bind time.
                            BannerItem info = item.getListBanner().get(position);
                            if (clickListener != null) {
                                clickListener.onBannerClick(info);
                            }
                        }
                    });

                    bannerView.setImages(item.getListBanner());
                    bannerView.start();

                } else {
                    bannerView.setBackgroundResource(R.drawable.dubbing_header_bg);
                }

                break;
            case 1:

                holder.getTextView(R.id.book_item_title_tv).setText(item.getListTitleItem().getTitle());
                // An empty right text hides the "more" view entirely, so only titles given a right
                // text can trigger onMoreClick.
                if (TextUtils.isEmpty(item.getListTitleItem().getRightText())) {
                    holder.getTextView(R.id.book_item_right_tv).setVisibility(View.GONE);
                } else {
                    holder.getTextView(R.id.book_item_right_tv).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.book_item_right_tv).setText(item.getListTitleItem().getRightText());

                    holder.getTextView(R.id.book_item_right_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the row position so the owner can tell which title was
                            // tapped. Unlike other calls here, clickListener is not checked for
                            // null.
                            clickListener.onMoreClick(position);
                        }
                    });

                }

                break;
            case 2:

                MRecyclerView contestRecyclerView = (MRecyclerView) holder.getView(R.id.recyclerview);

                contestRecyclerView.setPadding(itemPadding, 0, itemPadding, 0);

                // A tips item means the row is in a loading or error state: the inner list shows
                // the tip, and the contests are not bound.
                if (item.getTipsItem() != null) {

                    contestRecyclerView.setRecyclerViewListener(new RecyclerViewListener() {
                        @Override
                        public void onRefresh() {
                        }

                        @Override
                        public void onLoadMore() {
                        }

                        @Override
                        public void onTipsClick(MRecyclerTipsItem tipsItem) {
                            // Only tips with a non-zero id are forwarded, and they carry the outer
                            // row position so the owner can tell contest and news tips apart by
                            // view type.
                            if (tipsItem.getId() != 0) {
                                if (clickListener != null) clickListener.onTipsClick(position);
                            }
                        }
                    });
                    contestRecyclerView.showTips(item.getTipsItem());

                } else {

                    List<ContestItemBean> mListContest = item.getListContest();
                    // A null contest list becomes an empty one, so the nested adapter is never
                    // given null.
                    if (mListContest == null) mListContest = new ArrayList<>();

                    MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mContext);
                    // horizontal orientation
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    contestRecyclerView.setLayoutManager(linearLayoutManager);

                    // A new contest adapter and layout manager are created on each bind, so
                    // changes to the item's contest list show after the row is rebound.
                    FindContestAdapter contestAdapter = new FindContestAdapter(mContext, mListContest);
                    contestAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position2) {
                            // Passes the outer row position and the tapped contest index, which
                            // the owner uses to index into that row's contest list.
                            clickListener.onItemClick(position, position2);
                        }
                    });
                    contestRecyclerView.setAdapter(contestAdapter);

                }
                break;
            case 3:
                TabLayout tabLayout = (TabLayout) holder.getView(R.id.table_layout);
                // All tabs are removed first because this row is rebuilt on each bind; without
                // this, tabs would pile up on every rebind.
                tabLayout.removeAllTabs();

                // The listener is attached before tabs are added, so selections made while
                // rebuilding also reach clickListener. The owner therefore compares the chosen
                // type with the one already loaded before reloading.
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        if (tab.getCustomView() != null) {
                            // The parent of the custom view is the tab's own view, which carries
                            // the index tag set while building the tabs.
                            View itemView = (View) tab.getCustomView().getParent();
                            TextView textView = (TextView) itemView.findViewById(R.id.find_module_title_btn);
                            textView.setBackgroundResource(R.drawable.find_tab_selectd);
                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.orange2));

                            // The tag holds the tab index as an Integer, which is unboxed and
                            // reported as position2.
                            clickListener.onItemClick(position, (int) itemView.getTag());
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        if (tab.getCustomView() != null) {
                            View itemView = (View) tab.getCustomView().getParent();
                            TextView textView = (TextView) itemView.findViewById(R.id.find_module_title_btn);
                            textView.setBackgroundResource(R.drawable.find_tab_normal);
                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });

                // One tab per information type, in list order, each with a custom title view whose
                // text matches the type value.
                for (int i = 0; i < informationTypes.size(); i++) {

                    TabLayout.Tab tabObj = tabLayout.newTab();
                    tabObj.setText(informationTypes.get(i).getValue());
                    tabObj.setCustomView(createTitleView(i));
                    ((View) tabObj.getCustomView().getParent()).setTag(i);
                    tabLayout.addTab(tabObj);
                }

                // Restores the remembered selection after rebuilding; see the range rule on
                // selectedTab.
                tabLayout.getTabAt(selectedTab).select();

                break;
            case 4:

                MRecyclerView informationRecyclerView = (MRecyclerView) holder.getView(R.id.recyclerview);

                // Same tip handling as the contest row. Clearing newsAdapter means later page
                // appends are dropped until a real list is bound.
                if (item.getTipsItem() != null) {
                    informationRecyclerView.setRecyclerViewListener(new RecyclerViewListener() {
                        @Override
                        public void onRefresh() {
                        }

                        @Override
                        public void onLoadMore() {
                        }

                        @Override
                        public void onTipsClick(MRecyclerTipsItem tipsItem) {
                            if (tipsItem.getId() != 0) {
                                if (clickListener != null) clickListener.onTipsClick(position);
                            }
                        }
                    });

                    newsAdapter = null;
                    informationRecyclerView.showTips(item.getTipsItem());

                } else {

                    List<NewsListItem> mListNews = item.getListNews();
                    if (mListNews == null) mListNews = new ArrayList<>();

                    informationRecyclerView.setLayoutManager(new MyLinearLayoutManager(mContext));

                    // An existing adapter is reused and the item's list is then ignored. The
                    // divider is added once per view, so rebinds do not stack dividers.
                    if (newsAdapter == null) {
                        if (informationRecyclerView.getTag(R.id.recyclerview) == null) {
                            informationRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 0));
                            informationRecyclerView.setTag(R.id.recyclerview, Boolean.TRUE);
                        }

                        // The listener captures this bind's row position, so it stays correct only
                        // while the news row keeps its place in the list.
                        newsAdapter = new FindNewsAdapter(mContext, mListNews);
                        newsAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position2) {
                                clickListener.onItemClick(position, position2);
                            }
                        });
                    }

                    // Set on every bind, so a reused adapter keeps the items appended through
                    // addNews across rebinds.
                    informationRecyclerView.setAdapter(newsAdapter);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates with no parent, so the tab layout supplies the layout params. The text is
     * informationTypes.get(position).getValue(), so position must be a valid index.
     */
    public View createTitleView(int position) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.find_module_title_item, null);
        TextView textView = (TextView) view.findViewById(R.id.find_module_title_btn);
        textView.setText(informationTypes.get(position).getValue());

        return view;
    }


    /**
     * Resumes auto-play on the last bound banner.
     */
    public void startBanner() {
        if (bannerView != null) bannerView.startAutoPlay();
    }

    public void stopBanner() {
        if (bannerView != null) bannerView.stopAutoPlay();
    }


    /**
     * Each banner entry is cast to NewsListItem, and its image is loaded into the view stretched
     * with FIT_XY, using the adapter's context rather than the one passed in.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            NewsListItem item = (NewsListItem) path;

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoaderUtil.getBitmap(mContext, imageView, item.getImage());
        }
    }

}
