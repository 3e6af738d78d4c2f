/*
 * Converts sizes given in design units, against a base width of 375, into pixels for the current
 * screen width, and writes them into a View's layout params, padding or margins. The screen width
 * is read once from BaseApp through Utils.getScreenWidth and cached in a static field, and every
 * setter routes its numbers through getRealSize. Each setter compares first and writes only when a
 * value differs. Width, height and margins are changed in place on the existing LayoutParams
 * object without calling setLayoutParams or requestLayout.
 */
package com.evrovo.framework.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.framework.app.BaseApp;
import com.google.android.flexbox.FlexboxLayout;

/**
 * 根据设备的宽度大小来拉伸View 的大小
 *
 */
public class FitUtils {


	/**
	 * m 基准手机屏宽
	 */
	private static int baseDpi = 375;
	/**
	 * m) 屏幕的宽度
	 */
	private static int windowWidth;

	/**
	 * m) 获取屏幕的宽度
	 */
	private static int getWindowWidth() {
		// Zero means not read yet; nothing ever resets the cache, so a later change of screen
		// width is not picked up.
		if (windowWidth == 0) {
			windowWidth = Utils.getScreenWidth(BaseApp.getInstance());
		}
		return windowWidth;
	}

	/**
	 * m 根据屏宽拉伸方式
	 */
	public static int getRealSize(double size) {
		// The pixel result comes from Utils.scaling with the cached screen width, the 375 base and
		// the requested size.
		return Utils.scaling(getWindowWidth(), baseDpi, size);
	}

	/**
	 * m 设置宽度  单位dp
	 */
	public static void setWidth(View mView, double width) {
		int realSize = getRealSize(width);
		// Requires the view to already hold layout params, otherwise getLayoutParams() is null and
		// this line throws.
		if (mView.getLayoutParams().width != realSize) {
			mView.getLayoutParams().width = realSize;
		}
	}

	/**
	 * m 设置高度  单位dp
	 */
	public static void setHeight(View mView, double height) {
		int realSize = getRealSize(height);
		if (mView.getLayoutParams().height != realSize) {
			mView.getLayoutParams().height = realSize;
		}
	}

	/**
	 * m 设置宽高  单位dp
	 */
	public static void setWidthAndHeight(View mView, double width, double height) {
		int libWidth = getRealSize(width);
		// Equal width and height reuse the first result and skip a second scaling call.
		int libHeight = width == height ? libWidth : getRealSize(height);
		if (mView.getLayoutParams().width != libWidth
				|| mView.getLayoutParams().height != libHeight) {
			mView.getLayoutParams().width = libWidth;
			mView.getLayoutParams().height = libHeight;
		}
	}


	/**
	 * m 设置内边距  单位dp
	 */
	public static void setPadding(View mView, double paddingStart, double paddingTop, double paddingEnd, double paddingBottom) {
		// Start and end are passed to setPadding, which takes absolute left and right, so they are
		// not mirrored for right-to-left layouts.
		int reStart = getRealSize(paddingStart);
		int reTop = getRealSize(paddingTop);
		int reEnd = getRealSize(paddingEnd);
		int reBottom = getRealSize(paddingBottom);
		//再次检查防止重复设置
		if (mView.getPaddingLeft() != reStart
				|| mView.getPaddingTop() != reTop
				|| mView.getPaddingRight() != reEnd
				|| mView.getPaddingBottom() != reBottom) {
			//设置
			mView.setPadding(reStart, reTop, reEnd, reBottom);
		}
	}

	/**
	 * m 设置外边距  单位dp
	 */
	public static void setMargin(View mView, double marginStart, double marginTop, double marginEnd, double marginBottom) {
		int reStart = getRealSize(marginStart);
		int reTop = getRealSize(marginTop);
		int reEnd = getRealSize(marginEnd);
		int reBottom = getRealSize(marginBottom);
		//设置
		if (mView.getLayoutParams() != null) {
			if (mView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
				ConstraintLayout.LayoutParams provv = (ConstraintLayout.LayoutParams) mView.getLayoutParams();
				//再次进行监测
				if (provv.leftMargin != reStart || provv.topMargin != reTop
						|| provv.rightMargin != reEnd || provv.bottomMargin != reBottom) {
					provv.setMargins(reStart, reTop, reEnd, reBottom);
				}
			} else if (mView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
				LinearLayout.LayoutParams provv = (LinearLayout.LayoutParams) mView.getLayoutParams();
				//再次进行监测
				if (provv.leftMargin != reStart || provv.topMargin != reTop
						|| provv.rightMargin != reEnd || provv.bottomMargin != reBottom) {
					provv.setMargins(reStart, reTop, reEnd, reBottom);
				}
			} else if (mView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
				RelativeLayout.LayoutParams provv = (RelativeLayout.LayoutParams) mView.getLayoutParams();
				//再次进行监测
				if (provv.leftMargin != reStart || provv.topMargin != reTop
						|| provv.rightMargin != reEnd || provv.bottomMargin != reBottom) {
					provv.setMargins(reStart, reTop, reEnd, reBottom);
				}
			} else if (mView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
				FrameLayout.LayoutParams provv = (FrameLayout.LayoutParams) mView.getLayoutParams();
				//再次进行监测
				if (provv.leftMargin != reStart || provv.topMargin != reTop
						|| provv.rightMargin != reEnd || provv.bottomMargin != reBottom) {
					provv.setMargins(reStart, reTop, reEnd, reBottom);
				}
			} else if (mView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
				ConstraintLayout.LayoutParams provv = (ConstraintLayout.LayoutParams) mView.getLayoutParams();
				//再次进行监测
				if (provv.leftMargin != reStart || provv.topMargin != reTop
						|| provv.rightMargin != reEnd || provv.bottomMargin != reBottom) {
					provv.setMargins(reStart, reTop, reEnd, reBottom);
				}
			} else if (mView.getLayoutParams() instanceof FlexboxLayout.LayoutParams) {
				FlexboxLayout.LayoutParams provv = (FlexboxLayout.LayoutParams) mView.getLayoutParams();
				//再次进行监测
				if (provv.leftMargin != reStart || provv.topMargin != reTop
						|| provv.rightMargin != reEnd || provv.bottomMargin != reBottom) {
					provv.setMargins(reStart, reTop, reEnd, reBottom);
				}
			}
		}
	}


	/**
	 * m 设置视频图片大小
	 */
	public static void setVideoImageSize(View mView) {
		// The default width is 116 design units, scaled to pixels before the height is derived.
		setVideoImageSize(mView, getRealSize(116));
	}

	/**
	 * m 设置视频图片大小
	 */
	public static void setVideoImageSize(View mView, int width) {
		// Here width is already in pixels and is not scaled again; the height comes from
		// Utils.scaling of that width with 16.0 and 9.0.
		int height = Utils.scaling(width, 16.0, 9.0);
		if (mView.getLayoutParams().width != width
				|| mView.getLayoutParams().height != height) {
			mView.getLayoutParams().width = width;
			mView.getLayoutParams().height = height;
		}
	}
}
