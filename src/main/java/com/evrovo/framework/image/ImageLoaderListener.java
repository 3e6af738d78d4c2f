/*
 * Callbacks for an image request, each receiving its URI and view: started, failed with an error
 * text, completed with the bitmap, or cancelled.
 */
package com.evrovo.framework.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载的监听器接口
 * 
 * 
 */
public interface ImageLoaderListener {
	public void onLoadingStarted(String imageUri, View view);
	
	public void onLoadingFailed(String imageUri, View view, String err);
	
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
	
	public void onLoadingCancelled(String imageUri, View view);
}
