/*
 * Shows the paths passed in EXTRA_PHOTOS in a full-screen ViewPagerFixed backed by
 * PhotoPagerAdapter, opening at the page given by EXTRA_CURRENT_ITEM.
 */
package me.nereo.multi_image_selector.photopicker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import me.nereo.multi_image_selector.photopicker.widget.ViewPagerFixed;

/**
 * 图片预览页：左右滑动查看 PhotoPreviewIntent 传入的图片，可缩放
 */
public class PhotoPreviewActivity extends AppCompatActivity {

    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_CURRENT_ITEM = "extra_current_item";
    public static final String EXTRA_TYPES = "extra_types";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        // A missing extra becomes an empty list, so the pager shows no pages instead of failing.
        if (paths == null) {
            paths = new ArrayList<>();
        }
        ViewPagerFixed viewPager = new ViewPagerFixed(this);
        // The pager is given an id so the framework can save and restore its current page.
        viewPager.setId(android.R.id.list);
        setContentView(viewPager);
        viewPager.setAdapter(new PhotoPagerAdapter(this, paths));
        // ViewPager clamps out-of-range positions; for example, 5 with three photos opens the last
        // one.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0));
    }
}
