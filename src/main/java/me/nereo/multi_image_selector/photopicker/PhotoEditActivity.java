/*
 * Loads the image named by the "url" extra into a PhotoEditorView and lets the user mark it up:
 * undo, stamp one of two drawable icons, draw with a fixed brush, or add text from a dialog.
 * Confirm saves the composed image to a new timestamped PNG and returns its path as "savePath"
 * with RESULT_OK, which EditPreviewActivity reads for request 1000. Cancel and the toolbar home
 * button both ask for confirmation and then finish without setting a result. mPhotoEditor is built
 * in initView and used by every click branch, so clicks depend on initView having run first.
 */
package me.nereo.multi_image_selector.photopicker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.ui.BaseActivity;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.SaveSettings;
import ja.burhanrashid52.photoeditor.TextStyleBuilder;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.io.IOException;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.TextEditorDialogFragment;

public class PhotoEditActivity extends BaseActivity implements OnPhotoEditorListener {
	private PhotoEditorView photoEditorView;
	private PhotoEditor mPhotoEditor;

	public static Intent newIntent(Context context, String url, String title) {
		Intent i = new Intent(context, PhotoEditActivity.class);
		i.putExtra("url", url);
		i.putExtra("title", title);
		return i;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_photo_edit;
	}

	@Override
	protected String[] getNeedPermissions() {
		// Declares storage write permission to BaseActivity, which saving to a file needs.
		return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
	}

	@Override
	protected boolean permissionGrantedFail(String[] permissions) {
		return super.permissionGrantedFail(permissions);
	}

	@Override
	protected void initView() {

		setToolBarTitle(getIntent().getStringExtra("title"));
		photoEditorView = findViewById(R.id.photoEditorView);
		getImageView(R.id.iv_back).setOnClickListener(this);
		getImageView(R.id.iv_right).setOnClickListener(this);
		getImageView(R.id.iv_error).setOnClickListener(this);
		getImageView(R.id.iv_pen).setOnClickListener(this);
		getImageView(R.id.iv_text).setOnClickListener(this);
		getButton(R.id.btn_cancel).setOnClickListener(this);
		getButton(R.id.btn_confirm).setOnClickListener(this);

		String url = getIntent().getStringExtra("url");
		// A null or empty url skips loading and leaves the source image blank.
		if (!TextUtils.isEmpty(url)) {
			Glide.with(this)
					.asBitmap()
					.load(url)
					.into(photoEditorView.getSource());
		}
		// Built over the view found above. With pinch scaling on, added text can be resized by
		// gesture.
		mPhotoEditor = new PhotoEditor.Builder(this, photoEditorView)
				.setPinchTextScalable(true) // set flag to make text scalable when pinch
				.build(); // build photo editor sdk
		// Registers this activity as the listener. Every callback below has an empty body, so
		// editor events cause no action here.
		mPhotoEditor.setOnPhotoEditorListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {

	}

	@Override
	public void onEditTextChangeListener(View rootView, String text, int colorCode) {

	}

	@Override
	public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {

	}

	@Override
	public void onStartViewChangeListener(ViewType viewType) {

	}

	@Override
	public void onStopViewChangeListener(ViewType viewType) {

	}

	@Override
	public void onTouchSourceImage(MotionEvent event) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {//撤销
			// Asks the editor to undo its latest change.
			mPhotoEditor.undo();
		} else if (id == R.id.iv_right) {
			// Decodes the drawable on each click and adds it to the editor as a new image.
			mPhotoEditor.addImage(BitmapFactory.decodeResource(getResources(),R.drawable.icon_edit_right));
		} else if (id == R.id.iv_error) {
			mPhotoEditor.addImage(BitmapFactory.decodeResource(getResources(),R.drawable.icon_eidt_error));
		} else if (id == R.id.iv_pen) {//画笔
			// Brush mode, colour and size are set only here, all at once, with size 6 and the
			// shared annotation colour.
			mPhotoEditor.setBrushDrawingMode(true);
			mPhotoEditor.setBrushColor(getResources().getColor(R.color.tch_exp_color));
			mPhotoEditor.setBrushSize(6);
		} else if (id == R.id.iv_text) {//文字
			// The dialog opens with empty text and the brush colour. onDone adds the text in
			// whatever colour the dialog returns.
			TextEditorDialogFragment.show(this,"",getResources().getColor(R.color.tch_exp_color)).
					setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
						@Override
						public void onDone(String text, int colorCode) {
							TextStyleBuilder styleBuilder = new TextStyleBuilder();
							styleBuilder.withTextColor(colorCode);
							mPhotoEditor.addText(text, styleBuilder);
						}
					});
		} else if (id == R.id.btn_cancel) {
			// The left button only closes the dialog. The right one finishes with no result, so
			// the caller's RESULT_OK branch is skipped.
			ConfirmDialog.showDialog(this, "", "您尚未保存批改记录，确认要退出吗？", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
				@Override
				public boolean doLeftBtn() {
					return true;
				}

				@Override
				public boolean doRightBtn() {
					finish();
					return true;
				}
			});
		} else if (id == R.id.btn_confirm) {
			saveImage();
		}
	}

	/**
	 * Shows a loader, and only on success returns the saved path under "savePath" and closes. On
	 * IOException or a failed save, the loader is hidden, 保存失败 is shown and the screen stays
	 * open with no result set.
	 */
	private void saveImage() {
		showLoading("正在保存...");
		// The millisecond count is joined straight onto this path with no separator, so any
		// directory separator must already be at the end of the returned path.
		String path = DownLoadFileDefine.getSaveDownLoadPathByName("photoEdit", DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu);
		File saveFile = new File(path + System.currentTimeMillis() + ".png");
		try {
			// Creates the empty target file first. An IOException from this call is caught below.
			saveFile.createNewFile();
			// Both the clear-views and transparency flags are turned on for the save.
			SaveSettings saveSettings = new SaveSettings.Builder()
					.setClearViewsEnabled(true)
					.setTransparencyEnabled(true)
					.build();
			// The save completes through the listener, so the loader stays shown until onSuccess
			// or onFailure runs.
			mPhotoEditor.saveAsFile(saveFile.getAbsolutePath(), saveSettings, new PhotoEditor.OnSaveListener() {
				@Override
				public void onSuccess(@NonNull String imagePath) {
					hideLoading();
					showToast("保存成功");
					Intent intent = new Intent();
					intent.putExtra("savePath", imagePath);
					// The result is set before finish so that it reaches the caller.
					setResult(RESULT_OK, intent);
					finish();
				}

				@Override
				public void onFailure(@NonNull Exception exception) {
					exception.printStackTrace();
					hideLoading();
					showToast("保存失败");

				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			hideLoading();
			showToast("保存失败");
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home gets the same confirmation as the cancel button, and returning true consumes the
		// event.
		if (item.getItemId() == android.R.id.home) {
			ConfirmDialog.showDialog(this, "", "您尚未保存批改记录，确认要退出吗？", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
				@Override
				public boolean doLeftBtn() {
					return true;
				}

				@Override
				public boolean doRightBtn() {
					finish();
					return true;
				}
			});

			return true;
		}
		// Every other menu item is handled by the superclass.
		return super.onOptionsItemSelected(item);
	}
}
