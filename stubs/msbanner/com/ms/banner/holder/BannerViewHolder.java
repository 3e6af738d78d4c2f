// Stands in for the com.ms.banner library's holder.BannerViewHolder (library not served here).
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes the page view for one item of a {@link com.ms.banner.Banner}.
 */
public interface BannerViewHolder<T> {
    View createView(Context context, int position, T data);
}
