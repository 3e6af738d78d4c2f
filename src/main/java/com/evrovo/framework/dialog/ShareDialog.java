/*
 * Bottom-anchored share dialog: factory methods pack title, summary, target URL, image path or
 * cover URL and a share type into the arguments bundle, initViewsAndEvents reads them back and
 * shows or hides rows, and onClick builds a ShareItem and hands it to the helper behind the tapped
 * button. Outcomes return two ways: the ShareListenerUtils registry calls shareResultListener, and
 * QQShareHelper reports to onQQListener through onActivityResult. Both forward to mCallback, which
 * onAttach takes from the host when the host implements OnShareListener. The registration made in
 * initViewsAndEvents is undone in detoryViewAndThing, which can also delete a temporary image
 * file.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evrovo.framework.R;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.base.ShareListenerUtils;
import com.evrovo.framework.base.ShareResultListener;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.QWHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;

/**
 * 分享的弹出框
 */
public class ShareDialog extends BaseDialogFragment {

	/**
	 * 分享图片
	 */
	public final static int SHARE_TYPE_IMAGE = 4;

	/**
	 * 标题
	 */
	private String title = "";
	/**
	 * 摘要
	 */
	private String summary = "快来给我点赞！";
	/**
	 * 跳转的地址
	 */
	private String shareUrl = "";
	/**
	 * 分享图片封面地址
	 */
	private String imageUrl = "";
	/**
	 * 关闭标识
	 */
	private boolean isExit = false;
	/**
	 * 监听
	 */
	public OnShareListener mCallback;
	/**
	 * 分享的类型
	 */
	private int myShareType = 1;
	/**
	 * 微信分享的消息体
	 */
	private WXMediaMessage msg;
	/**
	 * 图片
	 */
	private Bitmap thumbBmp;
	/**
	 * 分享结果回调监听
	 */
	public Click mClick;
	/**
	 * 是否需要删除
	 */
	private boolean isNeedDelete = false;
	/**
	 * Path used by the save_local_layout button; it is set through setFilePath rather than the
	 * bundle, so it must be set before that tap, or the tap only shows the failure toast.
	 */
	private String mFilePath;

	public ShareDialog() {

	}

	/**
	 * Builds the dialog without showing it; shareType is not stored, so initViewsAndEvents falls
	 * back to type 1.
	 */
	public static ShareDialog newDialog(String title, String summary, String shareUrl, String imageUrl) {
		ShareDialog shareDialog = new ShareDialog();

		Bundle bundle = new Bundle();

		bundle.putString("title", title);
		bundle.putString("summary", summary);
		bundle.putString("shareUrl", shareUrl);
		bundle.putString("imageUrl", imageUrl);

		shareDialog.setArguments(bundle);
		return shareDialog;
	}

	/**
	 * Click is kept in a field, not in the bundle, so a fragment the system recreates has no
	 * mClick.
	 */
	public static ShareDialog newDialog(String title, String summary, String shareUrl, String imageUrl, Click c) {
		ShareDialog shareDialog = new ShareDialog();

		Bundle bundle = new Bundle();

		bundle.putString("title", title);
		bundle.putString("summary", summary);
		bundle.putString("shareUrl", shareUrl);
		bundle.putString("imageUrl", imageUrl);

		shareDialog.setArguments(bundle);
		shareDialog.mClick = c;
		return shareDialog;
	}

	/**
	 * Stores the share type so the caller chooses which rows appear; the caller still has to show
	 * the dialog.
	 */
	public static ShareDialog newDialog(String title, String summary, String shareUrl, String imageUrl, int sharType) {
		ShareDialog shareDialog = new ShareDialog();

		Bundle bundle = new Bundle();

		bundle.putString("title", title);
		bundle.putString("summary", summary);
		bundle.putString("shareUrl", shareUrl);
		bundle.putString("imageUrl", imageUrl);
		bundle.putInt("shareType", sharType);

		shareDialog.setArguments(bundle);
		return shareDialog;
	}

	/**
	 * Image-share entry: ids becomes imageUrl, which onClick decodes as a local file for type 4,
	 * and isDelete lets detoryViewAndThing delete that file when the dialog is torn down.
	 */
	public static ShareDialog showDialog(Activity activity, String ids, boolean isDelete) {
		ShareDialog shareDialog = new ShareDialog();

		Bundle bundle = new Bundle();

		bundle.putString("title", "");
		bundle.putString("summary", "");
		bundle.putString("shareUrl", "");

		bundle.putString("imageUrl", ids);
		bundle.putInt("shareType", SHARE_TYPE_IMAGE);
		bundle.putBoolean("isNeedDelete", isDelete);

		shareDialog.setArguments(bundle);
		shareDialog.showDialog(activity, shareDialog);
		return shareDialog;
	}

	public static ShareDialog showDialog(Activity activity, String ids) {
		return showDialog(activity, ids, false);
	}

	public static ShareDialog showDialog(Activity activity, String title, String summary, String shareUrl, String imageUrl, int sharType) {
		return showDialog(activity, title, summary, shareUrl, imageUrl, sharType, 0);
	}

	/**
	 * A funType of 1 reveals other_fun_layout and wires its save button; any other value leaves
	 * that area as the layout defines it.
	 */
	public static ShareDialog showDialog(Activity activity, String title, String summary, String shareUrl, String imageUrl, int sharType, int funType) {
		ShareDialog shareDialog = new ShareDialog();

		Bundle bundle = new Bundle();

		bundle.putString("title", title);
		bundle.putString("summary", summary);
		bundle.putString("shareUrl", shareUrl);
		bundle.putString("imageUrl", imageUrl);
		bundle.putInt("shareType", sharType);
		bundle.putInt("funType", funType);

		shareDialog.setArguments(bundle);
		shareDialog.showDialog(activity, shareDialog);
		return shareDialog;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host that does not implement OnShareListener makes the cast throw, which is swallowed
		// and leaves mCallback unchanged; a host that does implement it replaces any listener
		// given earlier through setListener.
		try {
			LogUtils.e("11为实现OnShareListener");
			mCallback = (OnShareListener) context;
		} catch (Exception e) {

		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// isCancelable always returns true here, so a touch outside always dismisses.
		Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
		dialog.setCanceledOnTouchOutside(isCancelable());

		return dialog;
	}

	@Override
	protected void initViewsAndEvents(View view) {

		// Paired with removeListener in detoryViewAndThing; the registry keeps this listener until
		// then.
		ShareListenerUtils.getInstance(mActivity).addListener(shareResultListener);

		Bundle bundle = getArguments();
		// With no arguments the field defaults stay: empty strings, the default summary and type
		// 1.
		if (bundle != null) {
			title = bundle.getString("title");
			summary = bundle.getString("summary");
			shareUrl = bundle.getString("shareUrl");
			imageUrl = bundle.getString("imageUrl");
			if (!TextUtils.isEmpty(shareUrl) && !shareUrl.startsWith("http://") && !shareUrl.startsWith("https://")) {
				shareUrl = "http://" + shareUrl;
			}
			myShareType = bundle.getInt("shareType", 1);// 分享样式
			isNeedDelete = bundle.getBoolean("isNeedDelete", false);
			// getInt yields 0 when "funType" is absent, so only the seven-argument showDialog can
			// reveal the extra area.
			int isNeedOtherFun = bundle.getInt("funType");
			if (isNeedOtherFun == 1) {
				View viewById = view.findViewById(R.id.other_fun_layout);
				viewById.setVisibility(View.VISIBLE);
				view.findViewById(R.id.save_local_layout).setOnClickListener(this);
			}
		}

		$(R.id.share_btn_cancel).setOnClickListener(this);// 关闭
		$(R.id.weichat_friend).setOnClickListener(this);// 微信好友分享
		$(R.id.weichat_timeline).setOnClickListener(this);// 微信朋友圈分享
		$(R.id.qq).setOnClickListener(this);// QQ分享
		$(R.id.qzone).setOnClickListener(this);// qq空间分享
		$(R.id.iv_dingding).setOnClickListener(this);// 钉钉分享

		$(R.id.iv_qw).setOnClickListener(this);// 企业微信分享

		// Type 2 hides the ll_qq, ll_qzone and ll_dingding rows; type 4 hides ll_qw and ll_qzone;
		// otherwise a teacher or VIP user, or type 3, shows ll_qw, and everyone else gets
		// ll_qzone. Rows not touched keep the layout's visibility.
		if (myShareType == 2) {
			$(R.id.ll_qq).setVisibility(View.GONE);
			$(R.id.ll_qzone).setVisibility(View.GONE);
			$(R.id.ll_dingding).setVisibility(View.GONE);
		} else if (myShareType == SHARE_TYPE_IMAGE) {
			getLinearLayout(R.id.ll_qw).setVisibility(View.GONE);
			getLinearLayout(R.id.ll_qzone).setVisibility(View.GONE);
		} else if (Common.isTeacherOrVip() || myShareType == 3) {
			getLinearLayout(R.id.ll_qw).setVisibility(View.VISIBLE);
		} else {
			getLinearLayout(R.id.ll_qzone).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置弹出框位于底部并铺满宽度
	 */
	@Override
	public void setDialogWidth() {
		Window window = getDialog().getWindow();

		/*---------gravity---------*/
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
	}

	@Override
	public void onStart() {
		super.onStart();
		// isExit is set by shareResultListener on success, so the dialog closes when it becomes
		// visible again instead of at the moment of the callback.
		if (isExit) {
			closeDialog();
		}
	}

	/**
	 * 各种按钮的点击事件
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		ShareItem item = new ShareItem();
		item.setTitle(title);
		item.setDesc(summary);
		item.setTarget(shareUrl);
		// The field itself is overwritten with the configured default cover, so it stays replaced
		// for every later click.
		if (TextUtils.isEmpty(imageUrl)) {
			imageUrl = GloableParams.getBaseConstants().getQQShareImageUrl();
		}
		item.setCover(imageUrl);


		if (viewId == R.id.share_btn_cancel) {// 取消
			closeDialog();
		} else if(viewId == R.id.weichat_friend) {// 微信好友

			boolean b = true;
			// For type 4 imageUrl is a file path decoded here; the last argument is true for this
			// button and false for the timeline button.
			if (myShareType == SHARE_TYPE_IMAGE) {
				Bitmap b1 = BitmapFactory.decodeFile(imageUrl);
				item.setShareBitmap(b1);
				b = WXHelper.getInstance(mActivity).shareImage(item, true);
			} else {
				b = WXHelper.getInstance(mActivity).shareToWeixin(item);
			}

			// mClick receives the value returned by the helper call; final outcomes arrive
			// separately through shareResultListener or onQQListener.
			if(null!=mClick){
				mClick.Click(b);
			}

		} else if (viewId == R.id.weichat_timeline) {// 微信朋友圈
			boolean b = true;
			if (myShareType == SHARE_TYPE_IMAGE) {
				Bitmap b1 = BitmapFactory.decodeFile(imageUrl);
				item.setShareBitmap(b1);
				b = WXHelper.getInstance(mActivity).shareImage(item, false);
			} else {
				b = WXHelper.getInstance(mActivity).shareToPengyouQuan(item);
			}

			if(null!=mClick){
				mClick.Click(b);
			}
		} else if (viewId == R.id.qq) {// QQ分享
			boolean b = true;
			// The image call's result is not kept, so mClick always receives true on this path;
			// the third argument is false here and true for the qzone button.
			if (myShareType == SHARE_TYPE_IMAGE) {
				item.setShareUrl(imageUrl);
				QQShareHelper.getInstance(mActivity).shareImage(mActivity, item, false, onQQListener);
			} else {
				b = QQShareHelper.getInstance(mActivity).qqShare(mActivity, item, false, onQQListener);
			}
			if(null!=mClick){
				mClick.Click(b);
			}

		} else if (viewId == R.id.qzone) {// QQ空间分享
			boolean b = true;
			if (myShareType == SHARE_TYPE_IMAGE) {
				item.setShareUrl(imageUrl);
				QQShareHelper.getInstance(mActivity).shareImage(mActivity, item, true, onQQListener);
			} else {
				b = QQShareHelper.getInstance(mActivity).qqShare(mActivity, item, true, onQQListener);
			}
			if (null != mClick) {
				mClick.Click(b);
			}
		} else if (viewId == R.id.iv_dingding) {// 钉钉分享
			boolean b = true;
			// sendByteImage's result is not kept, so mClick receives true for image sharing.
			if(myShareType == SHARE_TYPE_IMAGE){
				Bitmap b1 = BitmapFactory.decodeFile(imageUrl);
				DdHelper.getInstance(mActivity).sendByteImage(false, b1);
			}else{
				b = DdHelper.getInstance(mActivity).shareToDd(item);
			}

			if(null!=mClick){
				mClick.Click(b);
			}
		}else if(viewId == R.id.iv_qw){
			// Uses the same item for every share type; the ll_qw row is hidden for type 4.
			boolean b = QWHelper.getInstance(mActivity).shareToQYWeixin(item);
			if(null!=mClick){
				mClick.Click(b);
			}
		} else if (viewId == R.id.save_local_layout) {
			boolean b;
			// An empty path shows a toast and returns before mClick is called.
			if (TextUtils.isEmpty(mFilePath)) {
				showToast("保存失败, 文件不存在.");
				return;
			}
			b = FileHelper.saveVideo(getContext(), mFilePath, true);
			showToast(b ? "保存到本地成功" : "保存本地失败, 请稍后重试.");
			if (null != mClick) {
				mClick.Click(b);
			}
		}
	}

	/**
	 * 分享回调：1 成功，0 取消（同时回调错误），-1 出错
	 */
	private ShareResultListener shareResultListener = new ShareResultListener() {
		@Override
		public void shareResult(int code, int type, String msg) {
			if (code != -1) {
				if (code != 0) {
					if (code != 1) {
						return;
					}
					if (mCallback != null) {
						mCallback.onComplete(true);
					}
					isExit = true;
					return;
				}
				if (mCallback != null) {
					mCallback.onCancel();
				}
			}
			if (mCallback != null) {
				mCallback.onError(msg);
			}
		}
	};

	/**
	 * QQ分享回调监听
	 */
	private OnShareListener onQQListener = new OnShareListener() {
		@Override
		public void onComplete(Object arg0) {
			Utils.showShortToast("分享成功");
			// 需要关闭分享框
			closeDialog();
			if (mCallback != null) {
				mCallback.onComplete(arg0);
			}
		}

		@Override
		public void onCancel() {
			Utils.showShortToast("分享取消");
			if (mCallback != null) {
				mCallback.onCancel();
			}
		}

		@Override
		public void onError(String arg0) {
			Utils.showShortToast("分享出错");
			if (mCallback != null) {
				mCallback.onError(arg0);
			}
		}
	};

	@Override
	protected void detoryViewAndThing() {
		// Removing the listener stops the shared registry from calling into a dialog that has been
		// torn down.
		ShareListenerUtils.getInstance(mActivity).removeListener(shareResultListener);
		deleteTempImage();
	}

	/**
	 * 删除临时图片文件
	 */
	private void deleteTempImage() {
		// Deletes only when all three hold: the delete flag, image type 4 and a non-empty path.
		if (isNeedDelete && myShareType == SHARE_TYPE_IMAGE && !TextUtils.isEmpty(imageUrl)) {
			FileHelper.deleteFile(imageUrl);
		}
	}

	private String buildTransaction(final String type) {
		// Appends the current time in milliseconds, e.g. "img" gives "img" followed by the millis
		// digits; a null type yields only the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * 将bmp转成byte[]
	 * 
	 * @param needRecycle
	 *            是否回收
	 */
	private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Quality 100 JPEG; recycling comes after compress, so the bytes are already in output,
		// but bmp must not be used afterwards when needRecycle is true.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 分享结果监听
	 */
	public interface Click{
		/**
		 * Receives the boolean each button path computes, or false from a failed local save.
		 */
		void Click(boolean b);
	}

	/**
	 * 监听回调接口
	 */
	public interface OnShareListener {
		/**
		 * 分享回调
		 */
		void onComplete(Object o);

		/**
		 * 错误回调
		 */
		void onError(String msg);

		/**
		 * 取消回调
		 */
		void onCancel();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands every activity result to QQShareHelper with onQQListener, which is how that path's
		// outcome reaches the toasts and mCallback.
		QQShareHelper.getInstance(mActivity).setListener(requestCode, resultCode, data, onQQListener);
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.dialog_share;
	}

	@Override
	protected void onFirstUserVisible() {

	}

	@Override
	protected void onUserVisible() {

	}

	@Override
	protected void onUserInvisible() {

	}

	@Override
	public int getDialogAnim() {
		return R.style.dialogUpDownAnim;
	}

	@Override
	public boolean isCancelable() {
		return true;
	}

	@Override
	public boolean isShowTitle() {
		return true;
	}

	public void setFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}

	/**
	 * onAttach replaces this value when the host implements OnShareListener, so a different
	 * listener must be set after attach to stick.
	 */
	public void setListener(OnShareListener onShareListener) {
		mCallback = onShareListener;
	}
}
