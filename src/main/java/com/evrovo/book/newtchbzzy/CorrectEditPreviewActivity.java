/*
 * Shows a swipeable pager of homework images for correction. The teacher can open the current
 * image in the photo editor, and a saved edit replaces that page's path with the editor's output
 * path. Submitting uploads only the paths that do not start with "http", then adds the unchanged
 * remote URLs and sends the joined list with the homework, student, class, detail, question and
 * upVal values through the presenter, closing the screen on success. currentItem is shared by the
 * page listener, the edit button and the result handler, so an edit lands on the page that was
 * showing when Edit was tapped.
 */
package com.evrovo.book.newtchbzzy;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.photopicker.PhotoEditActivity;
import me.nereo.multi_image_selector.photopicker.PhotoPagerAdapter;
import me.nereo.multi_image_selector.photopicker.widget.ViewPagerFixed;

/**
 * 批改图片预览
 */
public class CorrectEditPreviewActivity extends BaseActivity<ModulePresenter> {

    /**
     * One entry per page, in page order; it stays empty when no imageUrl extra is given.
     */
    private List<String> paths = new ArrayList<>();
    private PhotoPagerAdapter mPagerAdapter;
    private ViewPagerFixed mViewPager;
    private String studentId;
    private String clazzId;
    private String detailId;
    private String questionId;
    private String upVal;
    /**
     * Index of the page on screen; starts at the "position" extra and follows every page change.
     */
    private int currentItem = 0;
    private String homeworkId;

    /**
     * imageUrl is a comma-separated list of images, and position is the page shown first.
     */
    public static Intent newIntent(Context context, String imageUrl, int position, String homeworkId, String studentId, String clazzId, String detailId, String questionId, String upVal) {
        Intent intent = new Intent(context, CorrectEditPreviewActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("position", position);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("studentId", studentId);
        intent.putExtra("clazzId", clazzId);
        intent.putExtra("detailId", detailId);
        intent.putExtra("questionId", questionId);
        intent.putExtra("upVal", upVal);
        return intent;
    }

    @Override
    protected void initView() {
        mPresenter = new ModulePresenter(this);
        homeworkId = getIntent().getStringExtra("homeworkId");
        String imageUrl = getIntent().getStringExtra("imageUrl");
        if (!TextUtils.isEmpty(imageUrl)) {
            paths = new ArrayList<>();
            // Each part becomes one page after Common.getOssUrl, e.g. "a.jpg,b.jpg" gives two
            // pages.
            String[] images = imageUrl.split(",");
            for (String path : images) {
                path = Common.getOssUrl(path);
                paths.add(path);
            }
        }

        studentId = getIntent().getStringExtra("studentId");
        clazzId = getIntent().getStringExtra("clazzId");
        detailId = getIntent().getStringExtra("detailId");
        questionId = getIntent().getStringExtra("questionId");
        upVal = getIntent().getStringExtra("upVal");

        currentItem = getIntent().getIntExtra("position", 0);
        // The title is 1-based: starting at position 0 with three images shows "1/3".
        setToolBarTitle((currentItem + 1) + "/" + paths.size());
        mViewPager = (ViewPagerFixed) findViewById(R.id.vp_photos);
        getButton(R.id.btn_edit).setOnClickListener(this);
        mPagerAdapter = new PhotoPagerAdapter(this, paths);
        getTextView(R.id.tv_submit).setOnClickListener(this);
        // Keeps up to five pages on each side of the current one loaded.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(final int position) {
                // currentItem changes at once so Edit targets the new page, while the title only
                // updates when a single-tick 200 ms countdown ends; all timers last the same time,
                // so after fast swipes the last selected page sets the final title.
                currentItem = position;
                CountDownTimer mCountDownTimer = new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        setToolBarTitle((position + 1) + "/" + paths.size());
                    }
                };
                mCountDownTimer.start();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The listener is added before the adapter and the jump to the start page, so that jump
        // also updates currentItem and the title.
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(currentItem);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_edit) {
            // Request code 1000 is the one onActivityResult checks to accept the edited image.
            startActivityForResult(PhotoEditActivity.newIntent(this,
                    paths.get(currentItem), ""), 1000);
        } else if (view.getId() == R.id.tv_submit) {
            saveCorrectInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful edit with a non-empty savePath replaces the page; a cancelled edit
        // leaves it unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            String outPath = data.getStringExtra("savePath");
            if (!TextUtils.isEmpty(outPath)) {
                // The page now holds the editor's output path, which saveCorrectInfo uploads if it
                // does not start with "http".
                paths.set(currentItem, outPath);
                mPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Uploads edited images first, then saves the correction; nothing is sent when no page was
     * edited.
     */
    private void saveCorrectInfo() {
        final ArrayList<String> imageUrls = new ArrayList<>();
        List<String> oldImageUrls = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            if (!paths.get(i).startsWith("http")) {
                imageUrls.add(paths.get(i));
            } else {
                oldImageUrls.add(paths.get(i));
            }
        }
        // With no edited image the user gets a toast and no upload or request is made.
        if (imageUrls.size() == 0) {
            showToast("没有批改的图片！");
            return;
        }
        UpLoadProgressDialog2.showDialog(this, imageUrls, OssUploadItem.CORRECT_KIND_IMAGE,
                (isCancel, okInfo, errorInfo) -> {
                    // Any failed file aborts the whole submission, even if other files uploaded.
                    if (errorInfo != null && errorInfo.size() > 0) {
                        showToast("上传失败！");
                        return;
                    }
                    // Uploaded URLs come first and unchanged ones after, so the saved list does
                    // not follow page order.
                    List<String> picSet = new ArrayList<>(okInfo.values());
                    if (oldImageUrls.size() > 0) {
                        picSet.addAll(oldImageUrls);
                    }
                    // Utils.listToString turns the combined URLs into the single string the save
                    // request takes.
                    mPresenter.savereviewkindpro(homeworkId, studentId, clazzId, detailId,
                            questionId, Utils.listToString(picSet), upVal, new
                                    BaseHttpViewListener<Boolean>() {
                                        @Override
                                        public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable Boolean data, @Nullable @org.jetbrains.annotations.Nullable List<Boolean> list, int op, Object... params) {
                                            showToast("批改成功！");
                                            finish();
                                        }

                                        @Override
                                        public void setError(HttpErrorItem error, Object... params) {
                                            // The screen stays open after an error; paths still
                                            // hold the edited files, so submitting again uploads
                                            // them again.
                                            showToast(error.getMsg());
                                        }
                                    });
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_preview;
    }


}
