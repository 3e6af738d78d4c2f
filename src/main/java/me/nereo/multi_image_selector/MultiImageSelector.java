/*
 * Fluent builder that collects a maximum count and the already chosen paths. start packs them into
 * an intent for MultiImageSelectorActivity and launches it for a result. count and origin only
 * overwrite fields, so the last call of each wins.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 图片选择器入口：MultiImageSelector.create().count(n).origin(已选).start(activity, requestCode)，
 * 选择结果以 "select_result" 字符串列表回到 onActivityResult
 */
public class MultiImageSelector {

    /**
     * Same key the activity writes its result under, so callers read
     * data.getStringArrayListExtra(EXTRA_RESULT).
     */
    public static final String EXTRA_RESULT = MultiImageSelectorActivity.EXTRA_RESULT;

    /**
     * Defaults to 9 when count is never called, matching the activity's own fallback.
     */
    private int mMaxCount = 9;
    private ArrayList<String> mOriginData;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /**
     * 最多可选几张（含已选）
     */
    public MultiImageSelector count(int count) {
        mMaxCount = count;
        return this;
    }

    /**
     * 已选的图片
     */
    public MultiImageSelector origin(ArrayList<String> images) {
        mOriginData = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, mMaxCount);
        // Left out when origin was never given, so the activity starts with an empty list.
        if (mOriginData != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mOriginData);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
