package com.evrovo.framework.image;

/**
 * 请求图片优先级
 * 
 * 
 */
public interface PriorityMode {
	/** 低 */
	int PRIORITY_LOW = 1;
	
	/** 中 */
	int PRIORITY_NORMAL = 2;
	
	/** 高 */
	int PRIORITY_HIGH = 3;

	/** 立即 */
	int PRIORITY_IMMEDIATE = 4;
}
