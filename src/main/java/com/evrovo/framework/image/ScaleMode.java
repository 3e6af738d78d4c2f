package com.evrovo.framework.image;

/**
 * 填充模式
 * 
 * 
 */
public interface ScaleMode {
	/** FitCenter */
	int FIT_CENTER = 2;
	
	/** CenterCrop */
	int CENTER_CROP = 1;
}
