/*
 * Shows one picture of a dubbing item with its translation. newInstance packs position, item and a
 * root path into arguments, and initView reads them back. onFirstLoad then sets the translation
 * text and loads the picture from a local file when one exists, otherwise through
 * ImageLoader.loadImage with the item's pictureFile. The translation's visibility follows the
 * host's isShowTranslation, read through the DubbingActionView cast in onAttach;
 * updateTranslationVisibility applies it when data is ready and can be called again by the host.
 */
package com.evrovo.yyb.activies.dubbingshow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.image.ImageLoader;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.utils.FileUtils;
import com.evrovo.framework.utils.LogUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.dubbingshow.model.DubbingActionView;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingPicItem;

import java.io.File;

/**
 * 配音秀配图Fragment
 *
 */
public class DubbingFragment extends BaseFragment {

    //当前显示的配图项目
    DubbingPicItem picItem;
    //页面位置
    int position = -1;
    //宿主Activity回调
    DubbingActionView actionView;
    //中文翻译控件
    private TextView translationView;
    /**
     * Base directory for local pictures; names are appended to it directly, so its trailing
     * separator decides the exact path.
     */
    String rootPath;

    private com.evrovo.yyb.activies.dubbingshow.bean.DubbingPicData picData;

    /**
     * Arguments are read back in initView under the keys position, item and rootPath.
     */
    public static DubbingFragment newInstance(int position, DubbingPicItem picItem,String rootPath) {
        DubbingFragment fragment = new DubbingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("item", picItem);
        bundle.putString("rootPath", rootPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Created on the first call and reused afterwards, so later calls return the same object even
     * if picItem has changed since.
     */
    public com.evrovo.yyb.activies.dubbingshow.bean.DubbingPicData getPicData() {
        if (picData == null) {
            picData = new com.evrovo.yyb.activies.dubbingshow.bean.DubbingPicData();
            picData.setItem(picItem);
        }
        return picData;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement DubbingActionView is only logged; actionView stays null
        // and the translation is kept hidden.
        try {
            actionView = (DubbingActionView) context;
        } catch (ClassCastException e) {
            LogUtil.log("未实现IDubbingActionView接口");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dubbing_fragment;
    }

    @Override
    protected void initView(View root) {
        picItem = getArguments().getParcelable("item");
        // Stays -1 when no position was passed.
        position = getArguments().getInt("position", -1);
        rootPath = getArguments().getString("rootPath");
    }

    //显示翻译和配图
    @Override
    protected void onFirstLoad() {
        translationView = findTextView(R.id.translation_tv);
        translationView.setText(picItem.getTranslate());

        String pathName="";
        // The bookimgs folder is tried first, else the .g file directly under rootPath; e.g. with
        // rootPath /r/ and a converted name p1, /r/bookimgs/p1 is checked, otherwise /r//p1.g is
        // used.
        if(FileUtils.isFileExists(rootPath+"bookimgs/"+AppUtils.toFileName(picItem.getPictureName()))){
            pathName=rootPath+"bookimgs/"+AppUtils.toFileName(picItem.getPictureName());
        }else{
            pathName=rootPath+"/"+ AppUtils.toFileName(picItem.getPictureName())+".g";
        }

        if(TextUtils.isEmpty(pathName)){
            ImageLoader.loadImage(context,findImageView(R.id.dubbing_iv),picItem.getPictureFile());
        }else {

            File file = new File(pathName);
            // The chosen path may still be missing, in which case the picture is loaded from
            // pictureFile instead.
            if (file.exists()) {
                ImageLoader.loadImageFile(context, findImageView(R.id.dubbing_iv), file);
            } else {
                ImageLoader.loadImage(context,findImageView(R.id.dubbing_iv),picItem.getPictureFile());
            }
        }
    }

    //重置显示样式
    @Override
    protected void onDataReady() {
        updateTranslationVisibility();
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onRelease() {

    }

    public void updateTranslationVisibility() {
        // Does nothing until onFirstLoad has bound the view; the translation is hidden whenever
        // there is no host callback.
        if (translationView != null) {
            if (actionView != null) {
                translationView.setVisibility(actionView.isShowTranslation() ? View.VISIBLE : View.GONE);
            } else {
                translationView.setVisibility(View.GONE);
            }
        }
    }

}
