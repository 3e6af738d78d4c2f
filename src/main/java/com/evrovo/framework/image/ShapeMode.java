package com.evrovo.framework.image;

/**
 * 形状模式
 * 
 * 
 */
public interface ShapeMode {
	/** 矩形 */
	int RECT = 0;
	
	/** 圆角矩形 */
	int RECT_ROUND = 1;
	
	/** 椭圆 */
	int OVAL = 2;
	
	/** 正方形 */
	int SQUARE = 3;
}
