/*
 * Groups the callback interface the main list uses to report refreshes, child and right-side
 * clicks, banner clicks and search.
 */
package com.evrovo.yyb.main.model;

import com.evrovo.yyb.main.find.model.bean.BannerItem;

/**
 * 首页列表回调
 */
public class Listener {

    public interface OnMainListListener {

        void onRefresh(int type);

        void childItemClick(int parentPos, int childPos);

        void childRightClick(int parentPos);

        void bannerClick(BannerItem bannerItem);

        void doSearch();
    }
}
