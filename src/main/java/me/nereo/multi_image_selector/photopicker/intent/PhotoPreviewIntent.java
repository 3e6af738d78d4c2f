/*
 * Intent preset to open PhotoPreviewActivity. Its setters write extras under the activity's own
 * key constants, so the writer and the reader agree on the names.
 */
package me.nereo.multi_image_selector.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import me.nereo.multi_image_selector.photopicker.PhotoPreviewActivity;

/**
 * 打开图片预览页的 Intent
 */
public class PhotoPreviewIntent extends Intent {

    public PhotoPreviewIntent(Context packageContext) {
        super(packageContext, PhotoPreviewActivity.class);
    }

    /**
     * 预览的图片路径（网络地址或本地文件）
     */
    public void setPhotoPaths(ArrayList<String> paths) {
        // Stored as an ArrayList extra because the activity reads it back with
        // getStringArrayListExtra.
        this.putStringArrayListExtra(PhotoPreviewActivity.EXTRA_PHOTOS, paths);
    }

    /**
     * 打开时显示第几张
     */
    public void setCurrentItem(int currentItem) {
        // Zero-based index; the activity falls back to 0 when this is never set.
        this.putExtra(PhotoPreviewActivity.EXTRA_CURRENT_ITEM, currentItem);
    }

    /**
     * 预览类型，调用方均传 2（只看不改）
     */
    public void setTypes(int types) {
        this.putExtra(PhotoPreviewActivity.EXTRA_TYPES, types);
    }
}
