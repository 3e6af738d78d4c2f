package com.evrovo.activities.dubbingshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.activities.R;
import com.evrovo.framework.image.ImageLoaderListener;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;

import java.util.regex.Pattern;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 文件查看
 */
public class SimplePhotoViewActivity extends FragmentActivity {

	/**
	 * Holds the raw "url" extra, which may be a web address or a local path.
	 */
	private String filePath;

	private PhotoViewAttacher mAttacher;

	public static Intent newIntent(Context context, String fileName) {
		Intent intent = new Intent(context, SimplePhotoViewActivity.class);
		intent.putExtra("url", fileName);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 要放在setContentView()之前
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_simple_photo_view);
		// 初始化控件
		initControl();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAttacher != null) {
			mAttacher.cleanup();
		}
	}

	private void initControl() {
		filePath = getIntent().getStringExtra("url");
		// With no path, a toast is shown and no attacher is made; the screen stays open and empty,
		// and onDestroy's null check covers the missing attacher.
		if (TextUtils.isEmpty(filePath)) {
			Utils.showShortToast("文件不存在");
			return;
		}
		final ImageView mImageView = (ImageView) findViewById(R.id.iv_photo);
		Pattern pagePttern = Pattern.compile("https?:\\/\\/.*");
		if (!pagePttern.matcher(filePath).matches()) {
			Tiny.getInstance().source(filePath).asBitmap().withOptions(new Tiny.BitmapCompressOptions()).compress(new BitmapCallback() {
				@Override
				public void callback(boolean isSuccess, Bitmap bitmap) {
					// A failed compression closes the viewer after the toast.
					if (isSuccess) {
						mImageView.setImageBitmap(bitmap);
					} else {
						Toast.makeText(SimplePhotoViewActivity.this, "图片压缩失败！", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			});
		} else {
			ImageLoaderListener imageLoadingListener = new ImageLoaderListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, String failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Refreshes the attacher's zoom state for the newly set bitmap; mAttacher is
					// assigned at the end of initControl, after the load has started.
					mAttacher.update();
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			};
			ImageLoaderUtil.getBitmap(this, mImageView, filePath, imageLoadingListener);
		}

		mAttacher = new PhotoViewAttacher(mImageView);
		mAttacher.setOnPhotoTapListener(new PhotoTapListener());
	}

	/**
	 * Any tap inside the photo area ends the activity.
	 */
	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
		@Override
		public void onPhotoTap(View view, float x, float y) {
			finish();
		}
	}
}
