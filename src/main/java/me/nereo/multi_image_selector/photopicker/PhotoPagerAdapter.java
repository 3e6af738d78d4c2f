/*
 * Pager adapter that builds one zoomable PhotoView per path on demand and has Glide load that path
 * into it. The view is removed when the pager destroys the page. The page view itself serves as
 * the key object, which is why isViewFromObject compares by identity.
 */
package me.nereo.multi_image_selector.photopicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览页：每页一个可缩放的 PhotoView，路径可为网络地址或本地文件
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<String> paths;

    public PhotoPagerAdapter(Context context, List<String> paths) {
        this.mContext = context;
        this.paths = paths;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mContext);
        // Glide takes the path string as given, so a network address and a local file path both
        // load through the same call.
        Glide.with(mContext).load(paths.get(position)).into(photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * 编辑后路径被替换，notifyDataSetChanged 时重建所有页面
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
