/*
 * Shows one page of a picture book for dubbing: the page image and its Chinese translation.
 * newInstance packs the page index, resource id, picture item, user audio item and the optional
 * word-course flag into the arguments, and initViewsAndEvents unpacks them and builds the local
 * folder path from the resource id. On first visibility the image is loaded from the downloaded
 * files or, failing that, from the picture item's file reference. Each time the page becomes
 * visible, the translation is shown or hidden, following either the hosting word-course activity's
 * shared flag or this fragment's own last value.
 */
package com.evrovo.yyb.dubbing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinPictureItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinUserAudioItem;
import com.evrovo.yyb.main.wordcourse.WordCourseDubbingDetailsActivity;

import java.io.File;

/**
 * 绘本配音单页面显示的Fragment
 */
public class DubbingDetailsFragment extends BaseFragment {

    /**
     * Stays -1 until the arguments are read; the host can read or overwrite it through getPosition
     * and setPosition.
     */
    private int position = -1;//页面的角标

    private KanTuPeiYinUserAudioItem userAudioItem;//对应的用户是否录制过音频的内容

    private KanTuPeiYinPictureItem pictureItem;//绘本当前页的图片

    private ImageView dubbing_image;//绘本当前页的图片view

    private TextView dubbing_translate;//中文翻译

    private String rootPath;

    private boolean isShowTranslate =false;

    private boolean isFromWordCourse;// 来自单词课的点读详情

    /**
     * Set in onCurrentAttach from the host context; stays null when the host does not implement
     * IDubbingFragmentView.
     */
    IDubbingFragmentView iListenExerciseView;

    /**
     * Values go through the arguments Bundle so they can be restored when the fragment is
     * recreated; this overload stores no word-course flag, so it is read back as false.
     */
    public static DubbingDetailsFragment newInstance(int position, String resourceId, KanTuPeiYinPictureItem pictureItem, KanTuPeiYinUserAudioItem userAudioItem) {
        DubbingDetailsFragment fragment = new DubbingDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("resourceId",resourceId);
        // The picture item is stored as Serializable and the audio item as Parcelable; the getters
        // in initViewsAndEvents must use the same kinds and keys.
        args.putSerializable("pictureItem",pictureItem);
        args.putParcelable("userAudioItem",userAudioItem);
        fragment.setArguments(args);
        return fragment;
    }

    public static DubbingDetailsFragment newInstance(int position, String resourceId, KanTuPeiYinPictureItem pictureItem, KanTuPeiYinUserAudioItem userAudioItem,boolean isFromWordCourse) {
        DubbingDetailsFragment fragment = new DubbingDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("resourceId",resourceId);
        args.putSerializable("pictureItem",pictureItem);
        args.putParcelable("userAudioItem",userAudioItem);
        args.putBoolean("isFromWordCourse",isFromWordCourse);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取fragment加载的活动的接口
     *
     * @param context
     */
    @Override
    public void onCurrentAttach(Context context) {
        // A host of the wrong type only produces a log entry, not a crash.
        try {
            iListenExerciseView = (IDubbingFragmentView) context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现IListenExerciseView");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_dubbing_details;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Without arguments every field keeps its default and rootPath stays null.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            String resourceId = getArguments().getString("resourceId");
            pictureItem = (KanTuPeiYinPictureItem) getArguments().getSerializable("pictureItem");
            userAudioItem = getArguments().getParcelable("userAudioItem");
            isFromWordCourse = getArguments().getBoolean("isFromWordCourse", false);

            // Base directory of this book's downloaded resources; loadImage appends "bookimgs/"
            // and the page's picture name to it.
            rootPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin,resourceId );
        }

        dubbing_image = getImageView(R.id.dubbing_image);
        dubbing_translate = getTextView(R.id.dubbing_translate);
        // The text is set only once here; whether it is visible is decided later by
        // showHideTranslate.
        dubbing_translate.setText(pictureItem.getTranslate());
    }

    @Override
    protected void onFirstUserVisible() {
        // The image is loaded only on the first visibility, while translation visibility is
        // applied again on every visibility.
        loadImage();

        // In word-course mode the activity holds one flag for all pages, so a toggle there is
        // picked up by each page when it is shown.
        if(isFromWordCourse && getActivity() != null) {
            showHideTranslate(((WordCourseDubbingDetailsActivity)getActivity()).isShowTranslate);
        } else {
            showHideTranslate(isShowTranslate);
        }
    }

    @Override
    protected void onUserVisible() {
        if(isFromWordCourse && getActivity() != null) {
            showHideTranslate(((WordCourseDubbingDetailsActivity)getActivity()).isShowTranslate);
        } else {
            showHideTranslate(isShowTranslate);
        }
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * 加载当前界面图片
     */
    private void loadImage() {
        // Path of the local copy: rootPath, then "bookimgs/", then the picture name passed through
        // Utils.getFileNameNoEx.
        String sourcePayh = rootPath+"bookimgs/" + Utils.getFileNameNoEx( pictureItem.getPictureName()) ;
        File file = new File(sourcePayh);
        // A downloaded file is preferred. Otherwise the picture file reference is used, and if
        // that is empty a toast is shown and the image view is left unset.
        if (file.exists()) {
            ImageLoaderUtil.getBitmap(mActivity, dubbing_image, file);
        } else {
            if(TextUtils.isEmpty(pictureItem.getPictureFile())){
                showToast("绘本资源不存在");
                return;
            }
            ImageLoaderUtil.getBitmap(mActivity, dubbing_image, pictureItem.getPictureFile());
        }
    }

    /**
     * 显示隐藏中文翻译
     * @param isShow
     */
    public void showHideTranslate(boolean isShow) {
        // Before the views exist the call is ignored completely, and the flag is not stored
        // either.
        if(dubbing_translate == null)  return;
        // Remembered so that onUserVisible applies the same state when the page shows again.
        isShowTranslate = isShow;

        // An empty translation keeps the view GONE even when showing is requested, so it takes up
        // no space.
        if(isShow && !TextUtils.isEmpty(pictureItem.getTranslate())) {
            dubbing_translate.setVisibility(View.VISIBLE);
        }else {
            dubbing_translate.setVisibility(View.GONE);
        }
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public KanTuPeiYinUserAudioItem getUserAudioItem() {
        return userAudioItem;
    }

    public void setUserAudioItem(KanTuPeiYinUserAudioItem userAudioItem) {
        this.userAudioItem = userAudioItem;
    }
}
