/*
 * Collects every setting for a single image load through chained setters that each return this,
 * then hands itself to the loader from GlobalConfig.getLoader() through show() or getBitMap().
 * Some setters derive extra state as well: setUrl flags GIFs, setTarget copies an ImageView's
 * scale type, setRectRoundRadius converts dp to pixels and selects shape mode 1, and
 * setAnimationId selects animation type 1. Width and height are resolved lazily from the target's
 * measured size, then from the window size. Setter order matters wherever a later call overwrites
 * derived state.
 */
package com.evrovo.framework.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrovo.framework.utils.Utils;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType;

/**
 * Glide请求的配置类。
 * 
 */

public class SingleConfig {

	private int animationId;
	private int animationType;// animationType==0 为默认的Glide的动画；animationType==1
								// 为传递的animationId对应的动画Id
	private String assertspath;
	private int circleBorderColor = -1;
	private int circleBorderWidth;
	private String contentProvider;
	private Context context;
	private CornerType cornerType = CornerType.ALL;// 圆角的角的类型
	private DiskCacheStrategy diskCacheStrategy;
	private int errorResId;// 错误占位图Id
	private File file;
	private String filePath;
	/**
	 * A width or height of zero or less means not yet resolved; getWidth and getHeight fill these
	 * in on first use.
	 */
	private int height;
	private boolean isGif;
	private ImageLoaderListener imageLoaderListener;// 图片加载监听
	/**
	 * Stored in pixels, already converted from dp by setoWidth and setoHeight.
	 */
	private int oHeight;
	private int oWidth;
	private int placeHolderResId;// 占位图Id
	private int priority;
	private String rawPath;
	private int rectRoundRadius;
	private int resId;
	private int scaleMode;
	private ScaleType scaleType;// 放大缩小的类型
	private int shapeMode;
	private View target;
	private boolean targetIsImageView;
	private float thumbnail;// 缩略图的比例大小[0, 1]
	private String url;
	private int width;

	public SingleConfig(Context context) {
		setContext(context);
	}

	public SingleConfig setUrl(String url) {
		this.url = url;
		// The suffix check is case-sensitive and only ever sets the flag, so a later URL without
		// ".gif" leaves isGif true until setGif(false) is called.
		if (url != null && url.endsWith(".gif")) {
			isGif = true;
		}
		return this;
	}

	public SingleConfig setTarget(View target) {
		this.target = target;
		// A non-ImageView target leaves any earlier scaleType and targetIsImageView values
		// untouched, because the instanceof test is false.
		if (target != null && target instanceof ImageView) {
			this.scaleType = ((ImageView) target).getScaleType();
			this.targetIsImageView = true;
		}
		return this;
	}

	public int getWidth() {
		// Falls back in steps and caches the result. With width 0 and a target measured at 540, it
		// stores and returns 540. Before layout the measured width is 0, so it takes
		// GlobalConfig.getWinWidth() instead. Once a positive value is stored, later calls skip
		// measuring.
		if (width <= 0) {
			if (target != null) {
				this.width = target.getMeasuredWidth();
			}
			if (width <= 0) {
				width = GlobalConfig.getWinWidth();
			}
		}
		return this.width;
	}

	public int getHeight() {
		// Uses the same fallback chain as getWidth: the target's measured height, then the window
		// height, cached once positive.
		if (height <= 0) {
			if (target != null) {
				this.height = target.getMeasuredHeight();
			}
			if (height <= 0) {
				this.height = GlobalConfig.getWinHeight();
			}
		}
		return this.height;
	}

	public SingleConfig setoWidth(int width) {
		// Converts with GlobalConfig.context rather than this config's context, so setoWidth(100)
		// stores 100 dp expressed in pixels.
		this.oWidth = Utils.dip2px(GlobalConfig.context, width);
		return this;
	}

	public SingleConfig setoHeight(int height) {
		this.oHeight = Utils.dip2px(GlobalConfig.context, height);
		return this;
	}

	public SingleConfig setRectRoundRadius(int roundRadius) {
		// Reads the context field directly, not getContext(), so the GlobalConfig fallback does
		// not apply to this conversion.
		this.rectRoundRadius = Utils.dip2px(context, roundRadius);
		// Shape mode 1 is set as a side effect, so a later setShapeMode call replaces it.
		this.shapeMode = 1;
		return this;
	}

	public void show() {
		// Passes the config object itself rather than a copy, so every setter must be called
		// before show() or getBitMap().
		GlobalConfig.getLoader().request(this);
	}

	public void getBitMap() {
		GlobalConfig.getLoader().getBitMap(this);
	}

	public int getAnimationId() {
		return animationId;
	}

	public int getAnimationType() {
		return animationType;
	}

	public String getAssertspath() {
		return assertspath;
	}

	public int getCircleBorderColor() {
		return circleBorderColor;
	}

	public int getCircleBorderWidth() {
		return circleBorderWidth;
	}

	public String getContentProvider() {
		return contentProvider;
	}

	public Context getContext() {
		if (context == null) {
			// Fills in a null context from GlobalConfig on first read and keeps it for later
			// calls.
			context = GlobalConfig.context;
		}
		return context;
	}

	public CornerType getCornerType() {
		return cornerType;
	}

	public DiskCacheStrategy getDiskCacheStrategy() {
		return diskCacheStrategy;
	}

	public int getErrorResId() {
		return errorResId;
	}

	public File getFile() {
		return file;
	}

	public String getFilePath() {
		return filePath;
	}

	public ImageLoaderListener getImageLoaderListener() {
		return imageLoaderListener;
	}

	public int getPlaceHolderResId() {
		return placeHolderResId;
	}

	public int getPriority() {
		return priority;
	}

	public String getRawPath() {
		return rawPath;
	}

	public int getRectRoundRadius() {
		return rectRoundRadius;
	}

	public int getResId() {
		return resId;
	}

	public int getScaleMode() {
		return scaleMode;
	}

	public ScaleType getScaleType() {
		return scaleType;
	}

	public int getShapeMode() {
		return shapeMode;
	}

	public View getTarget() {
		return target;
	}

	public float getThumbnail() {
		return thumbnail;
	}

	public String getUrl() {
		return url;
	}

	public int getoHeight() {
		return oHeight;
	}

	public int getoWidth() {
		return oWidth;
	}

	public boolean isGif() {
		return isGif;
	}

	public boolean isTargetIsImageView() {
		return targetIsImageView;
	}

	public SingleConfig setAnimationId(int animationId) {
		// Forces animation type 1 so that the given id is used; calling setAnimationType
		// afterwards overrides this.
		this.animationType = 1;
		this.animationId = animationId;
		return this;
	}

	public SingleConfig setAnimationType(int animationType) {
		this.animationType = animationType;
		return this;
	}

	public SingleConfig setAssertspath(String assertspath) {
		this.assertspath = assertspath;
		return this;
	}

	public SingleConfig setCircleBorderColor(int circleBorderColor) {
		this.circleBorderColor = circleBorderColor;
		return this;
	}

	public SingleConfig setCircleBorderWidth(int circleBorderWidth) {
		this.circleBorderWidth = circleBorderWidth;
		return this;
	}

	public SingleConfig setContentProvider(String contentProvider) {
		this.contentProvider = contentProvider;
		return this;
	}

	public SingleConfig setContext(Context context) {
		this.context = context;
		return this;
	}

	public SingleConfig setCornerType(CornerType cornerType) {
		this.cornerType = cornerType;
		return this;
	}

	public SingleConfig setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
		this.diskCacheStrategy = diskCacheStrategy;
		return this;
	}

	public SingleConfig setErrorResId(int errorResId) {
		this.errorResId = errorResId;
		return this;
	}

	public SingleConfig setFile(File file) {
		this.file = file;
		return this;
	}

	public SingleConfig setFilePath(String filePath) {
		this.filePath = filePath;
		return this;
	}

	public SingleConfig setGif(boolean isGif) {
		this.isGif = isGif;
		return this;
	}

	public SingleConfig setHeight(int height) {
		this.height = height;
		return this;
	}

	public SingleConfig setImageLoaderListener(ImageLoaderListener imageLoaderListener) {
		this.imageLoaderListener = imageLoaderListener;
		return this;
	}

	public SingleConfig setPlaceHolderResId(int placeHolderResId) {
		this.placeHolderResId = placeHolderResId;
		return this;
	}

	public SingleConfig setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public SingleConfig setRawPath(String rawPath) {
		this.rawPath = rawPath;
		return this;
	}

	public SingleConfig setResId(int resId) {
		this.resId = resId;
		return this;
	}

	public SingleConfig setScaleMode(int scaleMode) {
		this.scaleMode = scaleMode;
		return this;
	}

	/**
	 * setTarget会用ImageView的ScaleType覆盖此值，因此需在setTarget之后调用。
	 */
	public SingleConfig setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
		return this;
	}

	public SingleConfig setShapeMode(int shapeMode) {
		this.shapeMode = shapeMode;
		return this;
	}

	public SingleConfig setTargetIsImageView(boolean targetIsImageView) {
		this.targetIsImageView = targetIsImageView;
		return this;
	}

	public SingleConfig setThumbnail(float thumbnail) {
		// Stores the value as given, without clamping it to the [0, 1] range noted on the field.
		this.thumbnail = thumbnail;
		return this;
	}

	public SingleConfig setWidth(int width) {
		this.width = width;
		return this;
	}

}
