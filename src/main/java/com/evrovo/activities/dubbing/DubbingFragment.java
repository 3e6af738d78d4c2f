/*
 * The page data is stored as arguments in newFragment and read back in initViewsAndEvents, which
 * also binds the translation view. On first visibility the page fills the translation and loads
 * the picture. After that, each visit only re-applies the host's isShowTranslate setting. An
 * action item handed out through getDubbingActionItem is shared with its caller and is rebound
 * once the real picItem is known.
 */
package com.evrovo.activities.dubbing;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.bean.DubbingActionItem;
import com.evrovo.activities.dubbing.model.IDubbingActionView;
import com.evrovo.activities.dubbing.model.bean.DubbingPicItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.utils.FileUtils;

import java.io.File;

/**
 * One page of a picture dubbing: the picture (from the downloaded resource folder when it is
 * there, else from its url) and its translation, shown while the host says so.
 */
public class DubbingFragment extends BaseFragment {

    //当前显示的配图项目
    private DubbingPicItem picItem;
    //页面位置
    private int position = -1;
    //宿主Activity回调
    private IDubbingActionView actionView;
    //中文翻译控件
    private TextView translationView;
    /**
     * Prefix for both picture lookups built in onFirstUserVisible.
     */
    private String rootPath;

    /**
     * Every call to getDubbingActionItem returns this one instance.
     */
    private DubbingActionItem dubbingActionItem;

    /**
     * Values go into the arguments bundle so the framework keeps them when it re-creates the
     * fragment; the keys must match those read in initViewsAndEvents.
     */
    public static DubbingFragment newFragment(int position, DubbingPicItem picItem, String rootPath) {
        DubbingFragment fragment = new DubbingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("item", picItem);
        bundle.putString("rootPath", rootPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Created on first request and bound to picItem, which is null until the arguments are read.
     */
    public DubbingActionItem getDubbingActionItem() {
        if (dubbingActionItem == null) {
            dubbingActionItem = new DubbingActionItem();
            dubbingActionItem.setPicItem(picItem);
        }
        return dubbingActionItem;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host lacks the interface, actionView stays null and showTranslate always hides
        // the translation.
        if (context instanceof IDubbingActionView) {
            actionView = (IDubbingActionView) context;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dubbing_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // picItem, position and rootPath stay unset until this runs, and onFirstUserVisible needs
        // them; position falls back to -1 when its argument is missing.
        picItem = getArguments().getParcelable("item");
        position = getArguments().getInt("position", -1);
        rootPath = getArguments().getString("rootPath");
        // An action item requested before this point holds a null picItem, so it is bound to the
        // real item here.
        if (dubbingActionItem != null) {
            dubbingActionItem.setPicItem(picItem);
        }
        translationView = (TextView) $(R.id.translation_tv);
    }

    //显示翻译和配图
    @Override
    protected void onFirstUserVisible() {
        translationView.setText(picItem.getTranslate());
        String pathName;
        // Example: with rootPath "/data/book/" and a name that toFileName turns into "p1", the
        // code tries "/data/book/bookimgs/p1" first and then falls back to "/data/book//p1.g".
        if (FileUtils.isFileExists(rootPath + "bookimgs/" + AppUtils.toFileName(picItem.getPictureName()))) {
            pathName = rootPath + "bookimgs/" + AppUtils.toFileName(picItem.getPictureName());
        } else {
            pathName = rootPath + "/" + AppUtils.toFileName(picItem.getPictureName()) + ".g";
        }
        File file = new File(pathName);
        // The bookimgs path already passed its check, so only the ".g" fallback can fail here; in
        // that case the item's own picture file is loaded.
        if (file.exists()) {
            ImageLoaderUtil.getBitmap(mActivity, getImageView(R.id.dubbing_iv), file);
        } else {
            ImageLoaderUtil.getBitmap(mActivity, getImageView(R.id.dubbing_iv), picItem.getPictureFile());
        }
        showTranslate();
    }

    @Override
    protected void onUserVisible() {
        // A later visit re-checks the host setting, which may have changed while this page was
        // hidden.
        showTranslate();
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Does nothing until the views are set up; the translation shows only while the host says so.
     */
    public void showTranslate() {
        if (translationView != null) {
            // GONE rather than INVISIBLE, so a hidden translation takes no layout space.
            translationView.setVisibility(actionView != null && actionView.isShowTranslate() ? View.VISIBLE : View.GONE);
        }
    }
}
