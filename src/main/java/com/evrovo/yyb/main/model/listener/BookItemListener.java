/*
 * Declares the callbacks a list uses to report clicks on a banner, the more or tips part of a
 * position, and a child inside a position.
 */
package com.evrovo.yyb.main.model.listener;

import com.evrovo.yyb.main.find.model.bean.BannerItem;

/**
 * 列表item点击回调：轮播图、更多、提示、子项
 */
public interface BookItemListener {

    void onBannerClick(BannerItem bannerItem);

    void onMoreClick(int position);

    void onTipsClick(int position);

    void onItemClick(int position, int childPosition);
}
