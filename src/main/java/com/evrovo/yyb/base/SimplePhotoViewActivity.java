package com.evrovo.yyb.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.framework.image.ImageLoaderListener;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.yyb.R;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SimplePhotoViewActivity extends FragmentActivity {
	
	private PhotoViewAttacher mAttacher;
	private ImageView mImageView;
	public static Intent newIntent(Context context,String url){
		Intent intent=new Intent(context,SimplePhotoViewActivity.class);
		intent.putExtra("url",url);
		return intent;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these two calls come first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_simple_photo_view);
		initControl();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAttacher.cleanup();
	}

	private void initControl(){

		String url = getIntent().getStringExtra("url");
		mImageView = (ImageView)findViewById(R.id.iv_photo);
		Pattern pattern = Pattern.compile("https?:\\/\\/.*");
		Matcher matcher = pattern.matcher(url);
		if(!matcher.matches()){
			Tiny.getInstance().source(url).asBitmap().withOptions(new Tiny.BitmapCompressOptions())
					.compress(new BitmapCallback() {
						@Override
						public void callback(boolean isSuccess, Bitmap bitmap) {
							if (isSuccess) {
								mImageView.setImageBitmap(bitmap);
								// Refreshes the attacher's matrix for the newly set bitmap so zoom
								// and fit use its real size.
								mAttacher.update();
							} else {
								Toast.makeText(SimplePhotoViewActivity.this,"图片压缩失败！",Toast.LENGTH_SHORT).show();
								finish();
							}
						}
					});
		}else {
			ImageLoaderUtil.getBitmap(this, mImageView, url, new ImageLoaderListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
				}
				@Override
				public void onLoadingFailed(String s, View view, String s1) {

				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					mAttacher.update();
				}

				@Override
				public void onLoadingCancelled(String s, View view) {

				}
			});
		}

	    // Attached after the load is started; the load callbacks run later and reuse this
	    // attacher.
	    mAttacher = new PhotoViewAttacher(mImageView);

	    mAttacher.setOnPhotoTapListener(new PhotoTapListener());
			
	}
	
	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener{

		@Override
		public void onPhotoTap(View view, float x, float y) {
			// Any tap on the photo closes the viewer.
			finish();
		}
		
	}
}
