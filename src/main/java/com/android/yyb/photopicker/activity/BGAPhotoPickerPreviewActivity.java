/*
 * Shows a list of photo paths full screen, one per page, with a position counter above, starting
 * at the requested position. All input comes from intent extras written by IntentBuilder. onCreate
 * optionally fixes the screen orientation, then builds the title and the pager. When opened after
 * taking a photo it also adds a confirm button, which returns the selected-photo list it was
 * given, unchanged, with result code RESULT_TAKE_PHOTO. Without that button the activity sets no
 * result.
 */
package com.android.yyb.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Photo preview (BGAPhotoPicker copy): pages through the given photos from the current position. Opened after
 * taking a photo (isFromTakePhoto), its confirm button hands the selection back with result code 2000, which
 * PhotoPickerMgr.onActivityResult answers with onTakePhoto.
 */
public class BGAPhotoPickerPreviewActivity extends Activity {
    private static final String EXTRA_PREVIEW_PHOTOS = "EXTRA_PREVIEW_PHOTOS";
    private static final String EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";
    private static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";
    private static final String EXTRA_IS_FROM_TAKE_PHOTO = "EXTRA_IS_FROM_TAKE_PHOTO";
    private static final String EXTRA_IS_PREVIEW_PHOTO = "EXTRA_IS_PREVIEW_PHOTO";
    private static final String EXTRA_SCREEN_ORIENTATION = "EXTRA_SCREEN_ORIENTATION";
    /**
     * Used only by the confirm button; it is not RESULT_OK.
     */
    private static final int RESULT_TAKE_PHOTO = 2000;

    /**
     * Each setter stores one extra on the same Intent and returns the builder for chaining; build
     * returns that Intent.
     */
    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> previewPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, previewPhotos);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selectedPhotos);
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            mIntent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            mIntent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
            return this;
        }

        public IntentBuilder isFromTakePhoto(boolean isFromTakePhoto) {
            mIntent.putExtra(EXTRA_IS_FROM_TAKE_PHOTO, isFromTakePhoto);
            return this;
        }

        public IntentBuilder isPreviewPhoto(boolean isPreviewPhoto) {
            mIntent.putExtra(EXTRA_IS_PREVIEW_PHOTO, isPreviewPhoto);
            return this;
        }

        /** An ActivityInfo.SCREEN_ORIENTATION_* value as text; null keeps the default. */
        public IntentBuilder setScreenOrientation(String screenOrientation) {
            mIntent.putExtra(EXTRA_SCREEN_ORIENTATION, screenOrientation);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation arrives as decimal text and is parsed to the int that
        // setRequestedOrientation takes; null or empty leaves the default.
        String orientation = getIntent().getStringExtra(EXTRA_SCREEN_ORIENTATION);
        if (!TextUtils.isEmpty(orientation)) {
            setRequestedOrientation(Integer.parseInt(orientation));
        }
        ArrayList<String> photos = getIntent().getStringArrayListExtra(EXTRA_PREVIEW_PHOTOS);
        // A missing list becomes empty, so the adapter and the counter never see null.
        final ArrayList<String> previewPhotos = photos != null ? photos : new ArrayList<>();
        // Handed back untouched on confirm; nothing in this activity changes it.
        final ArrayList<String> selectedPhotos = getIntent().getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView title = new TextView(this);
        root.addView(title);
        ViewPager pager = new ViewPager(this);
        // The ViewPager creates pages lazily. Each page is a fresh ImageView added to the
        // container and returned as the page key, which is why isViewFromObject compares by
        // identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return previewPhotos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Glide.with(iv).load(previewPhotos.get(position)).into(iv);
                return iv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes a page view once it leaves the pager's kept range, so only nearby pages
                // hold images.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so page index 2 of 5 reads 3/5.
                title.setText((position + 1) + "/" + previewPhotos.size());
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Only the post-capture flow gets a confirm button.
        if (getIntent().getBooleanExtra(EXTRA_IS_FROM_TAKE_PHOTO, false)) {
            Button submit = new Button(this);
            submit.setText("完成");
            submit.setOnClickListener(v -> {
                Intent data = new Intent();
                data.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selectedPhotos);
                setResult(RESULT_TAKE_PHOTO, data);
                finish();
            });
            root.addView(submit);
        }
        setContentView(root);
        // The page listener does not fire when the pager stays at position 0, so the title is also
        // set here. For example, position 0 of 4 reads 1/4, and an empty list leaves the title
        // blank.
        int current = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
        pager.setCurrentItem(current);
        title.setText(previewPhotos.isEmpty() ? "" : (current + 1) + "/" + previewPhotos.size());
    }
}
