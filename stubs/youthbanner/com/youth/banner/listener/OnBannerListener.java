// Stands in for youth5201314 Banner 1.x's listener.OnBannerListener (library not served here).
package com.youth.banner.listener;

/**
 * Told the index (in setImages' list) of the page tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
