/*
 * Shows the device's images in a three-column grid, newest first, and lets the user toggle up to a
 * maximum number of them. onCreate reads the limit and any preselected paths from the intent,
 * fills mPhotos once through loadPhotos, then builds the layout in code. mPhotos and
 * mSelectedPhotos are shared by the item-click handler, the adapter and renderSubmit. Each click
 * changes the selection, then redraws the grid tint and the confirm button's count. Confirming
 * finishes with result code RESULT_CHOICE_PHOTO and the selection under EXTRA_SELECTED_PHOTOS.
 */
package com.android.yyb.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.yyb.photopicker.util.BGAPhotoPickerUtil;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Photo picker (BGAPhotoPicker copy): a grid of the device's pictures; tapping one selects it (up to the
 * maximum), the confirm button hands the chosen paths back under EXTRA_SELECTED_PHOTOS with result code 2001,
 * which PhotoPickerMgr.onActivityResult reads.
 */
public class BGAPhotoPickerActivity extends Activity {
    private static final String EXTRA_CAMERA_FILE_DIR = "EXTRA_CAMERA_FILE_DIR";
    private static final String EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";
    private static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    private static final String EXTRA_PAUSE_ON_SCROLL = "EXTRA_PAUSE_ON_SCROLL";
    /**
     * Not RESULT_OK (-1), so a caller that compares with RESULT_OK will not see the selection.
     */
    private static final int RESULT_CHOICE_PHOTO = 2001;

    /**
     * Every image path found at creation, in display order; a grid position indexes straight into
     * this list.
     */
    private final ArrayList<String> mPhotos = new ArrayList<>();
    /**
     * Starts from the caller's list, or empty, and is returned as is on confirm, so preselected
     * paths absent from mPhotos stay in the result.
     */
    private ArrayList<String> mSelectedPhotos;
    /**
     * At least 1 once onCreate has run.
     */
    private int mMaxChooseCount;
    private Button mSubmitBtn;

    /**
     * Each setter stores one extra on the same Intent and returns the builder for chaining; build
     * returns that Intent itself.
     */
    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPickerActivity.class);
        }

        /** Directory for photos taken from the picker; null: no taking photos. */
        public IntentBuilder cameraFileDir(File cameraFileDir) {
            mIntent.putExtra(EXTRA_CAMERA_FILE_DIR, cameraFileDir);
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            mIntent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selectedPhotos);
            return this;
        }

        public IntentBuilder pauseOnScroll(boolean pauseOnScroll) {
            mIntent.putExtra(EXTRA_PAUSE_ON_SCROLL, pauseOnScroll);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing, zero or negative limit becomes 1: for example 0 gives max(1, 0) = 1, while 9
        // stays 9.
        mMaxChooseCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1));
        mSelectedPhotos = getIntent().getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
        if (mSelectedPhotos == null) {
            mSelectedPhotos = new ArrayList<>();
        }
        // Runs before the adapter is created, so the first layout already has every path.
        loadPhotos();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mSubmitBtn = new Button(this);
        // Returns the current selection even when the user changed nothing; the button is disabled
        // while it is empty.
        mSubmitBtn.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, mSelectedPhotos);
            setResult(RESULT_CHOICE_PHOTO, data);
            finish();
        });
        root.addView(mSubmitBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setGravity(Gravity.CENTER);
        PhotoAdapter adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        // A tap toggles the path. A selected path is removed, and an unselected one is added only
        // while fewer than mMaxChooseCount are chosen. With a limit of 3 and 3 chosen, a fourth
        // tap shows a toast naming the limit and returns before any redraw.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = mPhotos.get(position);
            if (mSelectedPhotos.contains(path)) {
                mSelectedPhotos.remove(path);
            } else if (mSelectedPhotos.size() < mMaxChooseCount) {
                mSelectedPhotos.add(path);
            } else {
                BGAPhotoPickerUtil.show("最多只能选择" + mMaxChooseCount + "张图片");
                return;
            }
            // The cell tint in getView depends on the selection, so the whole grid is redrawn.
            adapter.notifyDataSetChanged();
            renderSubmit();
        });
        // Height 0 with weight 1 gives the grid all the space left under the button.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Sets the initial count and disables the button when nothing was preselected.
        renderSubmit();
    }

    /**
     * Reads the MediaStore file-path column sorted by DATE_ADDED descending and keeps only
     * non-null paths whose file still exists. Try-with-resources closes the cursor. Any exception,
     * such as a missing storage permission, leaves mPhotos with whatever was read so far, possibly
     * nothing.
     */
    private void loadPhotos() {
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    mPhotos.add(path);
                }
            }
        } catch (Exception e) {
            // no readable picture store
        }
    }

    private void renderSubmit() {
        // Shows chosen/limit, so 2 of a limit of 9 reads 2/9. At zero the button is disabled, so
        // an empty selection cannot be confirmed.
        mSubmitBtn.setText("完成(" + mSelectedPhotos.size() + "/" + mMaxChooseCount + ")");
        mSubmitBtn.setEnabled(!mSelectedPhotos.isEmpty());
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public Object getItem(int position) {
            return mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled ImageView when one is given.
            ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            // Cells are square at a third of the grid width, so a width of 1080 gives 360 px.
            // Before the grid is measured its width is 0, and WRAP_CONTENT is used instead.
            int size = parent.getWidth() / 3;
            iv.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String path = mPhotos.get(position);
            // Selected cells get a black overlay at alpha 120 of 255. Other cells are cleared
            // explicitly, which matters because views are recycled.
            iv.setColorFilter(mSelectedPhotos.contains(path) ? Color.argb(120, 0, 0, 0) : Color.TRANSPARENT);
            Glide.with(iv).load(path).into(iv);
            return iv;
        }
    }
}
