/*
 * Lets a student view a plan's example image, attach up to six images of their own by camera or
 * gallery, and submit them against the plan. initData reads the plan from the intent and fetches
 * any earlier submission. If that submission has images, they are loaded as server URLs,
 * isChangeClock is set and serverImageCount is recorded. The load result and both picker callbacks
 * all write into mUserImageList and then call showImages, which rebuilds the grid. On submit,
 * onClick splits the list into server URLs and local paths. It then either saves the server URLs
 * alone through saveServerImages, or uploads the local files first in uploadFile and saves the
 * full set.
 */
package com.evrovo.yyb.clazz.student.homework.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.datalist.model.ModuleModel;
import com.evrovo.book.datalist.model.bean.ClassmateCodeBean;
import com.evrovo.book.datalist.model.bean.ClassmatePlanBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.custom.adapter.CustomImageAdapter;
import com.evrovo.yyb.clazz.student.homework.presenter.HomeworkPresenter2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nereo.multi_image_selector.photopicker.intent.PhotoPreviewIntent;

public class MineMapHomeworkActivity extends BaseActivity<HomeworkPresenter2> {

    private MRecyclerView answerRecyclerview;
    private CustomImageAdapter answerImageAdapter;
    /**
     * Displayed images in display order; entries beginning with http came from the server, and the
     * rest are local file paths from the camera or gallery.
     */
    private ArrayList<String> mUserImageList;
    private SelectPhotoDialog selectPhotoDialog;
    private ImageView ivAddPic;
    /**
     * Set only when the earlier submission returned a non-empty image string; after a successful
     * save it decides between simply finishing and also recording a first-time job result.
     */
    private boolean isChangeClock;
    /**
     * Rebuilt on every submit from the http entries of mUserImageList; uploadFile and
     * saveServerImages both read it, so it must be filled before either runs.
     */
    private ArrayList<String> ossImagePaths;
    private ClassmatePlanBean planBean;
    /**
     * Number of images the earlier submission had. On submit it is compared with the kept server
     * URLs to tell whether any of them was removed.
     */
    private int serverImageCount;

    /**
     * The plan is stored as a Parcelable under "planBean" and read back in initData, which calls
     * methods on it without a null check, so callers must pass a plan.
     */
    public static Intent newIntent(Context context, ClassmatePlanBean planBean) {
        Intent intent = new Intent(context, MineMapHomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("planBean", planBean);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_map_homework_activity;
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundResource(R.color.map_yellow);
        mToolbarTitleTv.setTextColor(ContextCompat.getColor(this, R.color.map_title_color));
        getButton(R.id.bottom_btn).setOnClickListener(this);
        setStatusBarColor(R.color.map_yellow);
        setToolbarCustomTheme();
        setStatusFontColorDark(true);
        ivAddPic = getImageView(R.id.iv_add_pic);
        ivAddPic.setOnClickListener(this);


        setToolBarTitle("思维导图作业");
        answerRecyclerview = getMRecyclerView(R.id.stu_answer_recyclerview);
        GridLayoutManager gridLayoutManagerAnswer = new GridLayoutManager(MineMapHomeworkActivity.this, 3);
        answerRecyclerview.setLayoutManager(gridLayoutManagerAnswer);
        // The spacing decoration is added only here; showImages swaps the adapter and layout
        // manager but adds no decoration, so spacing is not applied twice.
        answerRecyclerview.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
        answerRecyclerview.setNestedScrollingEnabled(false);

    }

    @Override
    protected void setToolbarCustomTheme() {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_back_black);
        if (drawable != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
        }
    }


    @Override
    protected void initData() {
        planBean = getIntent().getParcelableExtra("planBean");
        ImageView ivDemo = getImageView(R.id.iv_example);
        ImageLoaderUtil.getBitmap(this, ivDemo, Common.getOssUrl(planBean.getImageUrl()));

        ivDemo.setOnClickListener(v -> showBigImage(Common.getOssUrl(planBean.getImageUrl())));

        mUserImageList = new ArrayList<>();

        mPresenter = new HomeworkPresenter2(this);
        // Loads the student's earlier submission for this plan, if any, so it can be shown and
        // edited.
        mPresenter.selectclassmateimagerecord(planBean, new BaseHttpViewListener<ClassmatePlanBean>() {
            @Override
            public void setSuccess(@Nullable ClassmatePlanBean item, @Nullable List<ClassmatePlanBean> listData, int allPages, Object... params) {
                if (item == null) {
                    return;
                }
                String imgs = item.getImageUrl();
                if (!TextUtils.isEmpty(imgs)) {
                    isChangeClock = true;
                    // A stored value such as "a.png,b.png" yields two entries, each turned into a
                    // full URL, and serverImageCount becomes 2.
                    List<String> imgList = Arrays.asList(imgs.split(","));
                    for (int i = 0; i < imgList.size(); i++) {
                        mUserImageList.add(Common.getOssUrl(imgList.get(i)));
                    }
                    serverImageCount = imgList.size();
                    showImages();

                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                showToast(errorItem.getMsg());
            }

        });
    }

    protected void showBigImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ArrayList<String> photoPaths = new ArrayList<>();
        photoPaths.add(path);
        PhotoPreviewIntent intent = new PhotoPreviewIntent(this);
        intent.setTypes(2);
        intent.setPhotoPaths(photoPaths);
        intent.setCurrentItem(0);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered during onCreate, before the activity starts, as
        // registerForActivityResult requires. Every result is handed to PhotoPickerMgr, which
        // reports back through mPhotoPickerListener.
        mActivityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    PhotoPickerMgr.getInstance()
                            .onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener);
                });
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.bottom_btn) { //上传图片

            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }
            if (!GloableParams.getNetConnect()) {
                showToast("请连接到网络");
                return;
            }
            // Guards run in order: a fast repeat tap is ignored, an offline device is told to
            // connect, and an empty list is refused before any work starts.
            if (mUserImageList.size() == 0) {
                showToast("请先点击左边的图标选择图片！");
                return;
            }

            //先找出原始的图片
            ossImagePaths = new ArrayList<>();
            ArrayList<String> systemPaths = new ArrayList<>();

            // Entries starting with "http" were loaded from the server and are kept as they are.
            // The rest are local files still to upload. Both lists keep display order.
            if (mUserImageList.size() > 0) {
                //找到网络图片，先做记录
                for (int i = 0; i < mUserImageList.size(); i++) {
                    if (mUserImageList.get(i).startsWith("http")) {
                        ossImagePaths.add(mUserImageList.get(i));
                    } else {
                        systemPaths.add(mUserImageList.get(i));
                    }
                }
            }
            // systemPaths holds only local paths. If there are none and no server image was
            // removed, nothing changed and there is nothing to upload.
            if (systemPaths.size() == 0 && ossImagePaths.size() == serverImageCount) {
                showToast("请修改图片后再进行提交！");
                return;
            }
            // Example: two server images were loaded, one was removed and nothing was added. The
            // counts then differ (1 against 2), so only the remaining URL is saved.
            if (systemPaths.size() == 0) {
                saveServerImages();
                return;
            }

            uploadFile();

        }else if (v.getId() == R.id.iv_add_pic) { //选择图片
            openSelectOptions();
        }
    }

    private void uploadFile() {
        // Starts from the full list and removes every entry equal to a kept server URL, which
        // leaves only the local files to upload.
        ArrayList<String> localPaths = new ArrayList<>(mUserImageList);
        localPaths.removeAll(ossImagePaths);
        UpLoadProgressDialog2.showDialog(this, null, null, localPaths, (isOK, resultMap, list) -> {
            // A non-empty third callback argument is treated as a failed upload, and nothing is
            // saved.
            if (list != null && list.size() > 0) {
                showToast("上传失败！");
                return;
            }
            showLoading();
            // The saved list puts the newly uploaded values first and the kept server URLs after
            // them, so the saved order can differ from the display order.
            ArrayList<String> adapterImageList = new ArrayList<>(resultMap.values());
            if (ossImagePaths != null && ossImagePaths.size() > 0) {
                adapterImageList.addAll(ossImagePaths);
            }
            planBean.setImageUrl(Utils.listToString(adapterImageList));



            mPresenter.insertclassmateimagerecord(planBean, new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> listData, int allPages, Object... params) {
                    // Editing an earlier submission just finishes. A first submission also starts
                    // two independent requests. The first returns its result to the caller through
                    // setResult under "classMateCodeVo". The second's result is ignored.
                    if (isChangeClock) {
                        showToast("修改成功！");
                        finish();
                    } else {
                        new ModuleModel().adduserjobrecord(planBean, new BaseHttpModelListener<ClassmateCodeBean>() {
                            @Override
                            public void setListData(List<ClassmateCodeBean> listData, int allPages) {

                            }

                            @Override
                            public void setItem(ClassmateCodeBean item) {
                                Intent intent = new Intent();
                                intent.putExtra("classMateCodeVo", item);
                                setResult(RESULT_OK, intent);
                                finish();
                                showToast("打卡成功！");
                            }

                            @Override
                            public void setMsg(String msg) {

                            }

                            @Override
                            public void onError(HttpErrorItem errorItem) {

                            }
                        });
                        new ModuleModel().saveuserrecord(planBean.getStudyPlanId(), "0", "word_ztz", "englishName", "", new BaseHttpModelListener<Boolean>() {
                            @Override
                            public void setListData(List<Boolean> listData, int allPages) {
                            }

                            @Override
                            public void setItem(Boolean item) {

                            }

                            @Override
                            public void setMsg(String msg) {

                            }

                            @Override
                            public void onError(HttpErrorItem errorItem) {

                            }
                        });
                    }
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... params) {
                    showToast(errorItem.getMsg());
                }
            });

        });
    }

    /**
     * Used when nothing new needs uploading. Only the kept server URLs are saved, and success is
     * always reported as an edit.
     */
    private void saveServerImages() {
        planBean.setImageUrl(Utils.listToString(ossImagePaths));
        mPresenter.insertclassmateimagerecord(planBean, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> listData, int allPages, Object... params) {
                showToast("修改成功！");
                finish();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                showToast(errorItem.getMsg());
            }
        });
    }

    //选择图片
    private void openSelectOptions() {

        // The dialog is dismissed before the picker opens. Position 0 takes a photo into a file
        // under "Homework". Any other position opens the gallery with a limit of six and the
        // current list as the prior selection.
        selectPhotoDialog = SelectPhotoDialog.showDialog(this, itemPosition -> {

            selectPhotoDialog.dismiss();
            if (itemPosition == 0) {
                PhotoPickerMgr.getInstance().takePhotoWrapper(this, mActivityLauncher, FileHelper.crSDFile("Homework"));
            } else {
                PhotoPickerMgr.getInstance().choicePhotoWrapper(this, mActivityLauncher, 6, mUserImageList);
            }
        });
    }

    // 处理选图返回结果
    private final PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {

        @Override
        public void onTakePhoto(String photoPath) {
            // A missing path or file leaves the list unchanged and only shows a message.
            if (TextUtils.isEmpty(photoPath) || !FileHelper.fileIsExists(photoPath)) {
                showToast("图片不存在!");
            } else {
                if (mUserImageList != null) {
                    mUserImageList.add(photoPath);
                    showImages();
                }
            }
        }

        @Override
        public void onChoicePhoto(ArrayList<String> photoList) {
            // The gallery result replaces the list reference outright instead of merging into it.
            mUserImageList = photoList;
            showImages();
        }
    };

    /**
     * Recreates the adapter on every call so it always wraps the current list reference, which
     * onChoicePhoto may have replaced. Child action 0 previews an image, and any other action
     * removes it.
     */
    private void showImages() {

        answerImageAdapter = new CustomImageAdapter(MineMapHomeworkActivity.this, mUserImageList, false, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int action) {
                if (action == 0) {
                    PhotoPickerMgr.getInstance().previewPhotoWrapper(MineMapHomeworkActivity.this, mUserImageList, position);
                } else {

                    mUserImageList.remove(position);
                    answerImageAdapter.notifyItemRemoved(position);
                    // Rebinds the items after the removed one so their positions stay in step with
                    // the list.
                    answerImageAdapter.notifyItemRangeChanged(position, mUserImageList.size() - position);
                    if (mUserImageList.size() == 0) {
                        answerRecyclerview.setVisibility(View.GONE);
                    }
                    // After a removal the count is below six, so adding is enabled again.
                    ivAddPic.setImageResource(R.drawable.do_custom_add_pic);
                    ivAddPic.setClickable(true);
                }
            }
        });

        GridLayoutManager gridLayoutManagerAnswer = new GridLayoutManager(MineMapHomeworkActivity.this, 3);
        answerRecyclerview.setLayoutManager(gridLayoutManagerAnswer);
        answerRecyclerview.setAdapter(answerImageAdapter);
        answerRecyclerview.setVisibility(mUserImageList.size() > 0 ? View.VISIBLE : View.GONE);
        // Six matches the gallery limit; at six the add icon is greyed out and ignores taps.
        if (mUserImageList.size() == 6) {
            ivAddPic.setImageResource(R.drawable.do_custom_un_add_pic);
            ivAddPic.setClickable(false);
        } else {
            ivAddPic.setImageResource(R.drawable.do_custom_add_pic);
            ivAddPic.setClickable(true);
        }
    }
}
