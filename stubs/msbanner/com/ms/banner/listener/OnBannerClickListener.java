// Stands in for the com.ms.banner library's listener.OnBannerClickListener (library not served here).
package com.ms.banner.listener;

import java.util.List;

/**
 * Told which page was tapped: the banner's item list and the item's index in it.
 */
public interface OnBannerClickListener {
    void onBannerClick(List datas, int position);
}
